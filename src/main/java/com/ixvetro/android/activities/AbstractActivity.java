/*
 * Base activity for the app's screens. On create it publishes the injected preferences to
 * application-wide state, asks for an action bar and wraps the context so Calligraphy can apply
 * fonts. Between onResume and onPause it listens to the proximity sensor and to a broadcast that
 * shows the shared publish-failure dialog. It also provides helpers to start activities without
 * animation, a reference-counted progress dialog, and a double back press to quit from the task
 * root. Its startActivity override sends profile and hashtag view links that come from this app to
 * in-app screens instead of the system.
 */
package com.ixvetro.android.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.explore.ExploreActivityV2_;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.activities.profile.ProfileActivity_;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Super class for all Ixvetro Activities. Contains common functionality
 */
@EActivity
public abstract class AbstractActivity extends Activity implements
        SensorEventListener {

    /**
     * Request codes 2 through 7 are all different so onActivityResult can tell results apart; a
     * new code should not reuse these values.
     */
    protected static final int POSITION_REQUEST_CODE = 3;
    protected static final int LOGIN_REQUEST_CODE = 2;
    /**
     * Key under which the start helpers put the caller's Bundle; target activities read their data
     * from this extra.
     */
    public static final String EXTRAS = "EXTRAS";
    public static final int EDIT_REQUEST_CODE = 7;
    protected static final String EMAIL = "email";
    public static final int CAMERA_PICKER_REQUEST_CODE = 4;
    public static final int IMAGE_PICKER_REQUEST_CODE = 5;
    public static final int SEND_PRIVATE_RECORDING_SMS = 6;

    protected ActionBar actionBar;
    /**
     * Length in milliseconds of the window for the second back press; it is also passed to
     * Toast.setDuration.
     */
    private static final int QUIT_TIME = 3500;
    /**
     * True only between the first back press on the task root and the moment the QUIT_TIME timer
     * fires.
     */
    private boolean canQuit = false;
    private Handler quitTimer;
    private ProgressDialog mProgressDialog = null;
    /**
     * Number of showProgressDialog calls not yet matched by hideProgressDialog; the single dialog
     * stays up while this is above zero.
     */
    private int mNbDialog = 0;

    @Pref
    protected IxvetroSharedPreferences_ ixvetroSharedPreferences;

    @ViewById
    protected ImageView backButton;

    private SensorManager mSensorManager = null;
    private Sensor mProximitySensor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies the injected preferences into a static field so code without an activity can
        // reach them; every new activity sets it again.
        IxvetroApplication.ixvetroSharedPreferences = ixvetroSharedPreferences;

        // requestFeature must run before any content is set, so subclasses must call
        // super.onCreate before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        actionBar = getActionBar();
        // Sends the hardware volume keys to the music stream, which the player uses, instead of
        // the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Gestion du proximity sensor
        mSensorManager = (SensorManager) this
                .getSystemService(Context.SENSOR_SERVICE);
        mProximitySensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to every view this
        // activity inflates.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (IxvetroApplication.mNotifier != null) {
            IxvetroApplication.mNotifier.onResume();
        }

        // Registered here and removed in onPause, so proximity events arrive only while this
        // activity is in the foreground.
        mSensorManager.registerListener(this, mProximitySensor,
                SensorManager.SENSOR_DELAY_UI);

        // Only the resumed activity is registered, so the publish-failure dialog opens in the
        // screen the user is looking at.
        IxvetroUtils.registerBroadcastReceiver(this,
                showPublishBobleFailedDialogReceiver,
                "SHOW_PUBLISH_BOBLE_FAILURE_DIALOG");
    }

    @Override
    protected void onPause() {

        if (IxvetroApplication.mNotifier != null)
            IxvetroApplication.mNotifier.onPause();

        IxvetroUtils.unregisterBroadcastReceiver(this,
                showPublishBobleFailedDialogReceiver);

        // stop listening to the proximity sensor
        mSensorManager.unregisterListener(this, mProximitySensor);

        super.onPause();
    }

    /**
     * Shows the single publish-failure dialog kept in a static application field that all
     * activities share.
     */
    private BroadcastReceiver showPublishBobleFailedDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The dialog is rebuilt when none exists or when it belongs to another activity,
            // because a dialog tied to another activity's window cannot be shown here.
            if (IxvetroApplication.showPublishBobleFailedDialog == null
                    || IxvetroApplication.showPublishBobleFailedDialog
                            .getOwnerActivity() != AbstractActivity.this) {
                createPublishFailedDialog();
            }
            try {

                // Dismissing before show means a second broadcast leaves one visible dialog
                // instead of failing on one already showing.
                if (IxvetroApplication.showPublishBobleFailedDialog.isShowing())
                    IxvetroApplication.showPublishBobleFailedDialog.dismiss();

                IxvetroApplication.showPublishBobleFailedDialog.show();
            } catch (Exception e) {

                // Showing the existing dialog failed, so rebuild it
                createPublishFailedDialog();
                // When showing the stored dialog throws, a fresh one bound to this activity is
                // built and shown instead.
                IxvetroApplication.showPublishBobleFailedDialog.show();

                e.printStackTrace();

            }

        }
    };

    /**
     * Builds the retry/delete dialog, stores it in the shared static field and makes this activity
     * its owner, which the receiver checks before reusing it.
     */
    private void createPublishFailedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.recorder_publish_boble_failed_title)
                .setMessage(R.string.recorder_publish_boble_failed_message);

        // Retry asks the recorder sync manager to publish again.
        builder.setPositiveButton(R.string.recorder_publish_boble_failed_retry,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IxvetroApplication.recorderSyncManager.retryPublish();
                        dialog.dismiss();
                    }
                });
        // Delete drops the pending publish by clearing the sync manager.
        builder.setNegativeButton(
                R.string.recorder_publish_boble_failed_delete,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IxvetroApplication.recorderSyncManager.clearManager();
                        dialog.dismiss();
                    }
                });

        // Cancelling by back or an outside touch shows the dialog again, so the user has to pick
        // retry or delete; a BadTokenException, raised when the window is gone, is only printed.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {

                try {
                    IxvetroApplication.showPublishBobleFailedDialog.show();
                } catch (WindowManager.BadTokenException btex) {
                    btex.printStackTrace();
                }

            }
        });

        IxvetroApplication.showPublishBobleFailedDialog = builder.create();
        IxvetroApplication.showPublishBobleFailedDialog.setOwnerActivity(this);
    }

    /**
     * Reads the last URI path segment as a user id: a path ending in 42 gives 42, and a
     * non-numeric or missing segment gives null, because Long.parseLong throws
     * NumberFormatException for both.
     */
    private static Long parseProfileUserId(Uri uri) {
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The no-animation flag together with overridePendingTransition(0, 0) removes the transition;
     * the intent still goes through this class's startActivity override.
     */
    public void startNewActivity(Class<?> targetClass, Bundle data) {
        Intent i = new Intent(AbstractActivity.this, targetClass);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra(EXTRAS, data);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * Same as startNewActivity, but requestCode comes back in onActivityResult.
     */
    protected void startNewActivityForResult(Class<?> targetClass, Bundle data,
            int requestCode) {
        Intent i = new Intent(AbstractActivity.this, targetClass);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra(EXTRAS, data);
        startActivityForResult(i, requestCode);
        overridePendingTransition(0, 0);
    }

    @Click
    public void backButton() {

        // The back button signs out of Facebook before closing the screen.
        FacebookUtils.logOutFromFacebook();
        finish();
    }

    /**
     * The action bar home item closes the activity.
     */
    @OptionsItem(android.R.id.home)
    public void homeBack() {
        finish();
    }

    /**
     * Returns the dialog without showing it; the caller must call show, and the neutral button
     * only dismisses it.
     */
    public AlertDialog createAlertDialog(String title, String message,
            String neutralString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutralString,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
        return builder.create();
    }

    /**
     * At the task root the first press shows a toast and sets canQuit; a second press within
     * QUIT_TIME finishes. Other activities keep the normal back behavior.
     */
    @Override
    public void onBackPressed() {
        if (this.isTaskRoot()) {
            if (canQuit) {
                finish();
            } else {
                Toast toast = Toast.makeText(this, R.string.quit_message,
                        Toast.LENGTH_LONG);
                toast.setDuration(QUIT_TIME);
                toast.show();
                canQuit = true;
                // Each first press posts a new reset on the main thread, and it clears canQuit
                // after 3500 ms.
                quitTimer = new Handler();

                quitTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canQuit = false;
                    }
                }, QUIT_TIME);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the first call builds the non-cancelable dialog, so the text of later calls is ignored;
     * a resource id of 0 or less gives an empty message.
     */
    public void showProgressDialog(int resTextId) {

        if (!hasProgressDialogActive()) {
            String resText = "";
            if (resTextId > 0) {
                resText = getResources().getString(resTextId);
            }
            mProgressDialog = ProgressDialog.show(this, "", resText, true);
            mProgressDialog.setCancelable(false);
        }
        mNbDialog++;
    }

    /**
     * Does nothing when no dialog exists; otherwise the dialog is dismissed only when the count
     * drops below 1, e.g. after two shows the second hide closes it.
     */
    public void hideProgressDialog() {
        if (hasProgressDialogActive()) {
            mNbDialog--;
            if (mNbDialog < 1) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    public boolean hasProgressDialogActive() {
        return mProgressDialog != null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Moves playback between earpiece and speaker when the proximity sensor reports something
     * close, unless a wired headset is plugged in.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (!IxvetroApplication.am.isWiredHeadsetOn()) {

                // Si c'est différent de 0 c'est que l'on est devant
                boolean isEarListening = false;
                // A reading of exactly 0 means the phone is against the ear; then speakerphone is
                // turned off and the earpiece mode is used.
                if (event.values[0] == 0) {
                    isEarListening = true;
                }

                // Pausing is needed only when something is playing and the current item has a
                // timer to pause and resume.
                boolean needPlayerPause = IxvetroApplication.ixvetroAudioPlayer
                        .isPlaying()
                        && IxvetroApplication.ixvetroAudioPlayer
                                .getCurrentBobleItem() != null
                        && IxvetroApplication.ixvetroAudioPlayer
                                .getCurrentBobleItem().getBoblePlayerTimer() != null;

                if (needPlayerPause) {
                    IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem()
                            .getBoblePlayerTimer().pause();
                }

                // Changing the audio mode happens between the pause and the play, so playback
                // resumes on the new route.
                IxvetroApplication.am
                        .setMode(IxvetroApplication.am.isWiredHeadsetOn() ? AudioManager.MODE_NORMAL
                                : AudioManager.MODE_IN_CALL);
                IxvetroApplication.am.setSpeakerphoneOn(!isEarListening);

                if (needPlayerPause) {
                    IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem()
                            .getBoblePlayerTimer().play();
                }
            }
        }

    }

    /**
     * Every start from this activity, the helpers included, comes here; only ACTION_VIEW intents
     * carrying this package as application id are checked for in-app links.
     */
    @Override
    public void startActivity(Intent intent) {

        boolean isIxvetroIntent = false;
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            String application_id = intent
                    .getStringExtra(Browser.EXTRA_APPLICATION_ID);

            // It's a ixvetro Intent
            if (TextUtils.equals(getApplicationContext().getPackageName(),
                    application_id)) {

                Uri uriData = intent.getData();
                // Parsed before the prefix test, but the id is used only when the URI starts with
                // the profile prefix.
                Long profileUserId = parseProfileUserId(uriData);
                if (uriData.toString().startsWith(
                        "http://www.sample-site.example/profile/")
                        && profileUserId != null) {

                    // Launch ixvetro Profile
                    long userId = profileUserId;

                    // A link to the signed-in user opens their own profile and selects the profile
                    // tab; any other id opens the other-user profile.
                    if (IxvetroApplication.me != null
                            && userId == IxvetroApplication.me.getUserId()) {
                        IxvetroApplication.currentTab = NavigationTabsHolder.PROFILE_TAB;
                        ProfileActivity_.intent(this).start();
                    } else {
                        OtherProfileActivity_.intent(this).userId(userId)
                                .start();
                    }

                    isIxvetroIntent = true;
                } else if (uriData.toString().startsWith(
                        "http://www.sample-site.example/hashtag/")) {

                    // Launch ixvetro Search
                    String searchText = uriData.toString()
                            .replace(
                                    "http://www.sample-site.example/hashtag/", "");
                    // The search text is whatever follows the hashtag prefix, e.g. a link ending
                    // in hashtag/music gives music.
                    ExploreActivityV2_.intent(this).searchText(searchText)
                            .start();
                    isIxvetroIntent = true;
                }
            }
        }

        // Intents that were not handled go to the system; any exception from that start, such as
        // no matching activity, is caught and ignored.
        if (!isIxvetroIntent) {
            try {
                super.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
