/*
 * Shows one public item in a list row and handles the taps on it. setValues runs the base class
 * first and then fills the row from this.boble: the author's name and follow state, the first
 * liker with a readable name, the counts, the description, the background photo and the time and
 * place line. The like and follow handlers change the view and the local state at once, send a
 * request through the hosting activity, and write the change into application-wide state
 * (replaceBobleItem, setFollowing) so other screens show it too. Which activity hosts the row
 * decides whether the follow button is shown.
 */
package com.ixvetro.android.activities.holders.publicboble;

import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.BobleActivity;
import com.ixvetro.android.activities.explore.InterestActivity;
import com.ixvetro.android.activities.holders.AbstractPlayerHolder;
import com.ixvetro.android.activities.onair.BobleCommentsActivity_;
import com.ixvetro.android.activities.onair.BobleLikesActivity_;
import com.ixvetro.android.activities.onair.OnAirActivity;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.customviews.ConfirmedImageView;
import com.ixvetro.android.customviews.CustomFollowButton;
import com.ixvetro.android.requests.impl.FollowUserIxvetroRequest;
import com.ixvetro.android.requests.impl.LikeBobleIxvetroRequest;
import com.ixvetro.android.requests.impl.UnfollowUserIxvetroRequest;
import com.ixvetro.android.requests.impl.UnlikeBobleIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.TLike;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.public_boble_holder)
public class PublicBobleHolder extends AbstractPlayerHolder {

    @ViewById
    public TextView userName;

    @ViewById
    public TextView description;

    @ViewById
    public TextView lastUserBobleTime;

    @ViewById
    public ImageView commentButton;

    @ViewById
    public TextView likesCount;

    @ViewById
    public TextView commentsCount;

    @ViewById
    public TextView likeByUsers;

    @ViewById
    public ConfirmedImageView likeButton;

    @ViewById
    public CustomFollowButton followButton;

    /**
     * Set again on every setValues call and used only to load the background picture.
     */
    private String urlPhoto = null;

    public PublicBobleHolder(AbstractRequestActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterViews() {
        // Only in InterestActivity is the button made visible here. setValues sets its visibility
        // again whenever the item has an author.
        if (activity instanceof InterestActivity) {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Click
    public void userName() {
        // Tapping your own name does nothing. Only another author's name opens a profile.
        if (IxvetroApplication.me.userId != this.boble.getAuteur().getUserId()) {
            // Log to analytics
            IxvetroApplication.track(getResources().getString(R.string.tags_on_air_go_to_profile_other));
            
            // Start profile activity
            OtherProfileActivity_.intent(activity).userId(boble.getAuteur().getUserId()).start();
        }
    }

    @Click
    public void likeButton() {

        // The toggle happens before any reply: the button, the count and the flag all flip right
        // away. For example, a liked item with 3 likes becomes unliked with 2, and an unlike
        // request is sent.
        if (this.boble.isHasLiked()) {
            // Déjà liké donc on clic je veux unliker
            likeButton.setConfirmed(false);
            this.boble.likeCounts--;
            activity.sendRequest(new UnlikeBobleIxvetroRequest(activity, Long.toString(this.boble.getBobleId())));
        } else {
            // Pas liké donc je veux liker
            likeButton.setConfirmed(true);
            this.boble.likeCounts++;
            activity.sendRequest(new LikeBobleIxvetroRequest(activity, Long.toString(this.boble.getBobleId())));
        }
        // INVISIBLE keeps the view's space in the row, while setValues uses GONE for a zero count.
        likesCount.setVisibility(this.boble.likeCounts <= 0 ? View.INVISIBLE : View.VISIBLE);
        likesCount.setText("" + this.boble.likeCounts);

        // hasLiked is copied from the button state set just above, so the two always match after a
        // tap.
        this.boble.setHasLiked(likeButton.isConfirmed());
        // Stores the changed item in the application's list so other screens read the new like
        // state and count.
        IxvetroApplication.replaceBobleItem(this.boble, BobleItem.BobleType.PUBLIC_BOBLE);

        // Log to analytics
        IxvetroApplication.track(getResources().getString(R.string.tags_on_air_like_boble));

    }

    @Click
    public void commentButton() {
        // This and commentsCount() open the same comments screen for this item's id.
        BobleCommentsActivity_.intent(activity).bobleId(this.boble.bobleId).start();
    }

    @Click
    public void likesCount() {
    	BobleLikesActivity_.intent(activity).bobleId(this.boble.bobleId).start();
    }
    
    @Click
    public void commentsCount() {
    	BobleCommentsActivity_.intent(activity).bobleId(this.boble.bobleId).start();
    }

    @Click
    public void shareButton() {
        IxvetroUtils.shareLink(getContext(), boble.getUrl());
    }

    @Click
    public void followButton() {
        // Does nothing without an item or an author. That includes the adapter refresh below.
        if (boble != null && boble.getAuteur() != null) {
            // If the author is not in the user cache, no request is sent, but the adapter is still
            // refreshed.
            TUser tuser = IxvetroApplication.getUserById(boble.getAuteur().getUserId());
            if (tuser != null) {
                // The follow state is read from the application's following map. setValues reads
                // tuser.isFollowed() instead.
                if (IxvetroApplication.isFollowing((int) tuser.getUserId())) {
                    activity.sendRequest(new UnfollowUserIxvetroRequest(activity, String.valueOf(tuser.getUserId())));
                    followButton.setSelected(false);
                    IxvetroApplication.setFollowing((int) tuser.getUserId(), false);
                } else {
                    activity.sendRequest(new FollowUserIxvetroRequest(activity, String.valueOf(tuser.getUserId())));
                    followButton.setSelected(true);
                    // After a follow, the button is hidden in an OnAirActivity that is not a
                    // BobleActivity. Elsewhere it stays visible and selected.
                    if (activity instanceof OnAirActivity && !(activity instanceof BobleActivity)) {
                        followButton.setVisibility(View.GONE);
                    }
                    IxvetroApplication.setFollowing((int) tuser.getUserId(), true);
                    
                    // Log to analytics
                    IxvetroApplication.track(getResources().getString(R.string.tags_on_air_follow));
                }
            }

            // Redraws the shared list so every row shows the changed follow state.
            IxvetroApplication.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setValues(Object... params) {
        super.setValues(params);
        // Everything below reads this.boble and is skipped when it is null, which leaves the views
        // as they were.
        if (this.boble != null) {
            if (this.boble.getAuteur() != null) {
                // Name and follow state come from the cached user. Without one, the name is cleared
                // and the follow button hidden.
                TUser tuser = IxvetroApplication.getUserById((int) this.boble.auteur.getUserId());
                if (tuser != null && tuser.getUserName() != null) {
                    userName.setText(tuser.getUserName());

                    int visibility = View.VISIBLE;
                    // Your own item never shows a follow button.
                    if (IxvetroApplication.me.userId == tuser.getUserId()) {
                        visibility = View.GONE;
                    } else {
                        if (tuser.isFollowed()) {
                            followButton.setSelected(true);
                            // An author you already follow has the button hidden in OnAirActivity
                            // or BobleActivity. In other hosts it stays visible but selected.
                            if (activity instanceof OnAirActivity || activity instanceof BobleActivity) {
                                visibility = View.GONE;
                            }
                        } else {
                            followButton.setSelected(false);
                        }
                    }

                    followButton.setVisibility(visibility);
                } else {
                    userName.setText("");
                    followButton.setSelected(false);
                    followButton.setVisibility(View.GONE);
                }
            }

            // Recherche du 1er user de la liste qui a like.
            if (this.boble.listLike != null && !this.boble.listLike.isEmpty()) {
                TLike user = null;
                StringBuilder likedByText = new StringBuilder();
                // Picks the first like that has a userName, or else both a first and a last name.
                // Likes with neither are skipped. If none qualify, the line is hidden.
                for (TLike userLike : boble.listLike) {
                    if (!TextUtils.isEmpty(userLike.userName)
                            || (!TextUtils.isEmpty(userLike.userFirstName) && !TextUtils.isEmpty(userLike.userLastName))) {
                        user = userLike;
                        break;
                    }
                }

                if (user != null) {
                    boolean youLiked = false;
                    
                    // If that liker is the current user, the text is the "you" string plus
                    // you_liked_it, and no name is shown.
                    if (user.userId == IxvetroApplication.me.userId) {
                        likedByText.append(activity.getString(R.string.you));
                        youLiked = true;
                    } else {
                        if (!TextUtils.isEmpty(user.userName)) {
                            likedByText.append("<b>").append(user.userName).append("</b>");
                        } else {
                            // With no userName, both names are joined with a space in bold. For
                            // example, first "A" and last "B" give "<b>A B</b>", followed by the
                            // x1_liked_it string.
                            likedByText.append("<b>").append(user.userFirstName).append(" ").append(user.userLastName)
                                    .append("</b>");
                        }
                    }
                            
                    likedByText.append(" ").append(activity.getString((youLiked) ? R.string.you_liked_it : R.string.x1_liked_it));

                    // Html.fromHtml turns the <b> tags added above into bold text.
                    likeByUsers.setText(Html.fromHtml(likedByText.toString()));
                    likeByUsers.setVisibility(View.VISIBLE);
                } else {
                    likeByUsers.setVisibility(View.GONE);
                }

            } else {
                likeByUsers.setVisibility(View.GONE);
            }

            commentsCount.setText("" + this.boble.commentsCount);
            // A count of zero hides the view entirely.
            commentsCount.setVisibility((this.boble.commentsCount > 0) ? View.VISIBLE : View.GONE);

            IxvetroUtils.setTextWithLinksSupport(description, this.boble.getDesc());

            this.urlPhoto = IxvetroUtils.getUrlPhoto(this.boble);
            // The placeholder picture shows until the photo has loaded.
            Picasso.with(activity).load(urlPhoto).placeholder(R.drawable.bg_scotland_picture).into(this.bobleBackground);

            // With no creation date, the time view is not touched and keeps whatever text it had
            // before.
            if (this.boble.getDate_crea_b() != null) {
                String timeSpent = IxvetroUtils.getPrintableTimeSpentSinceCreationDate(activity,
                        this.boble.getDate_crea_b());

                // A non-empty address is merged with the elapsed time through the
                // boble_date_location_format string.
                if (this.boble.getAdresse() != null && !this.boble.getAdresse().isEmpty()) {
                    timeSpent = String.format(activity.getString(R.string.boble_date_location_format), timeSpent,
                            this.boble.getAdresse());
                }

                lastUserBobleTime.setText(timeSpent);
            }

            // The like button and count are reset from the item each time, so a reused row never
            // shows the previous item's state.
            likeButton.setConfirmed(this.boble.isHasLiked());
            likesCount.setVisibility(this.boble.likeCounts > 0 ? View.VISIBLE : View.GONE);
            likesCount.setText("" + this.boble.likeCounts);
        }
    }
}
