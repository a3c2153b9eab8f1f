/*
 * Adds action bar controls for the shared audio player and the recorder to screens built on the
 * pull-and-more request base. On resume it registers two receivers that refresh the play/pause
 * item, the author icon and the record item when the PLAY_PAUSE_REFRESH or REC_REFRESH broadcast
 * arrives, saves this screen's tabs into application state and attaches the current item's player
 * timer to this activity. On pause both receivers are removed. The menu items are injected and may
 * still be null, so each refresh checks them and runs again from the menu creation and preparation
 * callbacks.
 */
package com.ixvetro.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;

/**
 * Abstract class for activities that need authentication, and add local
 * playback controls
 */

@EActivity
@OptionsMenu(R.menu.menu)
public abstract class AbstractAuthentifiedActivity extends
        AbstractPullAndMoreRequestActivity {

    /**
     * Broadcast actions that trigger a refresh of the player items and the record item; they are
     * received only while the activity is resumed.
     */
    public static final String PLAY_PAUSE_REFRESH = "PLAY_PAUSE_REFRESH";
    public static final String REC_REFRESH = "REC_REFRESH";

    /**
     * Set once in onCreate from activityTab() and activityExploreTab() and written back to
     * application state on every resume, so returning to this screen restores its tabs.
     */
    protected int activityTab;
    protected int activityExploreTab;

    @OptionsMenuItem
    protected MenuItem recButton;

    @OptionsMenuItem
    protected MenuItem currentPlayingAuthorIcon;

    @OptionsMenuItem
    protected MenuItem playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Ixvetro", "onCreate");
        // By default these return the tabs current when the screen is created; subclasses override
        // the two methods to pin a fixed tab.
        activityTab = activityTab();
        activityExploreTab = activityExploreTab();
    }

    @Override
    protected void onResume() {

        // The receivers are registered before super.onResume, so they already listen when the base
        // class's resume steps run.
        Log.v("Ixvetro", "onResume");
        // RECEIVER designed to refresh player buttons status
        IxvetroUtils.registerBroadcastReceiver(this,
                playPauseActionBarRefresh, PLAY_PAUSE_REFRESH);

        // RECEIVER designed to refresh rec button status
        IxvetroUtils.registerBroadcastReceiver(this, recActionBarRefresh,
                REC_REFRESH);
        super.onResume();
        IxvetroApplication.currentTab = activityTab;
        IxvetroApplication.currentExploreTab = activityExploreTab;

        // Hands the current item's timer this activity as the one now in front, when an item and a
        // timer exist.
        if (IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem() != null
                && IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem()
                        .getBoblePlayerTimer() != null) {
            IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem()
                    .getBoblePlayerTimer().setActivity(this);
        }

        // Broadcasts sent while paused were missed, so the items are refreshed here.
        playerControlsRefresh();
        recButtonRefresh();

    }

    @Override
    protected void onPause() {
        IxvetroUtils
                .unregisterBroadcastReceiver(this, playPauseActionBarRefresh);
        IxvetroUtils.unregisterBroadcastReceiver(this, recActionBarRefresh);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both refreshes do nothing while the items are null; onPrepareOptionsMenu runs each time
        // the menu is shown again, which keeps the icons current.
        playerControlsRefresh();
        recButtonRefresh();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        playerControlsRefresh();
        recButtonRefresh();
        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * activityTab returns the tab that is being displayed.
     */
    protected int activityTab() {
        return IxvetroApplication.currentTab;
    }

    /**
     * Same as activityTab, for the explore sub-tab.
     */
    protected int activityExploreTab() {
        return IxvetroApplication.currentExploreTab;
    }

    public void playerControlsRefresh() {
        playPauseRefresh();
        currentPlayingAuthorIconRefresh();
    }

    /**
     * Shows the item only when the player allows the play item and has a current item; the icon is
     * play when stopped and pause when playing. Nothing changes when the item or the player is
     * null.
     */
    public void playPauseRefresh() {

        if (playButton != null
                && IxvetroApplication.ixvetroAudioPlayer != null) {

            if (IxvetroApplication.ixvetroAudioPlayer
                    .isShowPlayMenuItem() && IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem() != null) {
                playButton.setVisible(true);
                if (!IxvetroApplication.ixvetroAudioPlayer
                        .isPlaying()) {
                    playButton
                            .setIcon(R.drawable.ic_menu_play_active);
                } else {
                    playButton
                            .setIcon(R.drawable.ic_menu_pause_active);
                }

            } else {
                // nothing to play: hide the play button
                playButton.setVisible(false);
            }
        }
    }

    /**
     * Shows the current author's photo, cropped to a circle and sized to the menu item dimension;
     * the item is clickable only for public items, and it is hidden when nothing is loaded in the
     * player.
     */
    public void currentPlayingAuthorIconRefresh() {

        if (currentPlayingAuthorIcon != null) {

            if (IxvetroApplication.ixvetroAudioPlayer != null
                    && IxvetroApplication.ixvetroAudioPlayer
                            .getCurrentBobleItem() != null) {

                currentPlayingAuthorIcon.setVisible(true);
                currentPlayingAuthorIcon
                        .setEnabled(IxvetroApplication.ixvetroAudioPlayer
                                .getCurrentBobleItem().getBobleType() == BobleItem.BobleType.PUBLIC_BOBLE);
                Picasso.with(this)
                        .load(IxvetroUtils
                                .getUrlPhotoForUser(IxvetroApplication.ixvetroAudioPlayer
                                        .getCurrentBobleItem().getAuteur()))
                        .placeholder(R.drawable.default_profile_pic)
                        .error(R.drawable.default_profile_pic)
                        .transform(new CircleTransform(this))
                        .resizeDimen(R.dimen.menu_item_size,
                                R.dimen.menu_item_size).centerCrop()
                        .into(new Target() {

                            // The placeholder, loaded bitmap and error drawables each become the
                            // menu icon, since a menu item is not an ImageView Picasso can load
                            // into.
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                currentPlayingAuthorIcon
                                        .setIcon(placeHolderDrawable);

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap,
                                    Picasso.LoadedFrom arg1) {
                                currentPlayingAuthorIcon
                                        .setIcon(new BitmapDrawable(
                                                getBaseContext()
                                                        .getResources(),
                                                bitmap));
                            }

                            @Override
                            public void onBitmapFailed(
                                    Drawable errorDrawable) {
                                currentPlayingAuthorIcon
                                        .setIcon(errorDrawable);

                            }
                        });
            } else {
                currentPlayingAuthorIcon.setVisible(false);
            }
        }

    }

    /**
     * While publishing, the icon is replaced by a progress layout as the action view; otherwise
     * the action view is cleared and the record icon comes back.
     */
    public void recButtonRefresh() {

        if (recButton != null) {

            if (IxvetroApplication.recorderSyncManager.isPublishingBoble()) {
                recButton.setIcon(null);
                View view = getLayoutInflater().inflate(
                        R.layout.actionbar_recorder_progress, null);
                // An action view does not pass clicks to the menu item, so the click is forwarded
                // to recButton by hand.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        recButton();
                    }
                });
                recButton.setActionView(view);
            } else {
                recButton.setActionView(null);
                recButton.setIcon(R.drawable.ic_menu_rec_button);
            }
        }

    }

    /**
     * Both receivers only refresh; the actual player and recorder state lives in application-wide
     * objects.
     */
    private BroadcastReceiver playPauseActionBarRefresh = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            playerControlsRefresh();
        }
    };

    private BroadcastReceiver recActionBarRefresh = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            recButtonRefresh();

        }
    };

    // Menu
    @OptionsItem
    protected void playButton(MenuItem item) {

        if (IxvetroApplication.ixvetroAudioPlayer != null
                && IxvetroApplication.ixvetroAudioPlayer
                        .getCurrentBobleItem() != null) {

            BobleItem boble = IxvetroApplication.ixvetroAudioPlayer
                    .getCurrentBobleItem();

            if (boble != null) {
                if (boble.getBoblePlayerTimer() != null) {

                    // The icon changes right away to the state being entered: a paused item is
                    // resumed and shows pause, a playing one is paused and shows play.
                    if (boble.isPaused()) {
                        item.setIcon(R.drawable.ic_menu_pause_active);
                        boble.getBoblePlayerTimer().play();
                    } else {
                        item.setIcon(R.drawable.ic_menu_play_active);
                        boble.getBoblePlayerTimer().pause();
                    }
                }
            } else {
                // this must not appear
                playerControlsRefresh();
            }
        }
        // The tap is tracked even when nothing is loaded in the player.
        IxvetroApplication.track(getResources().getString(
                R.string.tags_play_pause));
    }

    @OptionsItem
    protected void currentPlayingAuthorIcon(MenuItem item) {

        if (IxvetroApplication.ixvetroAudioPlayer != null
                && IxvetroApplication.ixvetroAudioPlayer
                        .getCurrentBobleItem() != null) {
            // Opens the screen of the playing item unless this activity is already a BobleActivity
            // showing the same key.
            if (!(this instanceof BobleActivity)
                    || !((BobleActivity) this).bobleKey
                            .equals(IxvetroApplication.ixvetroAudioPlayer
                                    .getCurrentBobleItem().getBobleKey())) {
                BobleActivity_
                        .intent(this)
                        .bobleKey(
                                IxvetroApplication.ixvetroAudioPlayer
                                        .getCurrentBobleItem().getBobleKey())
                        .start();
            }
        }
    }

    @OptionsItem
    protected void recButton() {

        // Stops all playback before the recorder opens; opening passes null for both extra
        // arguments, and the tap is tracked.
        if (IxvetroApplication.ixvetroAudioPlayer != null) {
            IxvetroApplication.ixvetroAudioPlayer.stopAll();
        }
        IxvetroUtils.openRecorderIfPossible(this, null, null);
        IxvetroApplication.track(getResources().getString(R.string.tags_rec));
    }
}
