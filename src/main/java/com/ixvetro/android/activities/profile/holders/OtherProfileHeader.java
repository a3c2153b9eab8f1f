/*
 * Header of another user's profile. initialize(TUser) fills the picture, the name, a read-only
 * description and the follower and following counts, and stores the user id that every click
 * handler and onResume use. The follow button toggles against the server and IxvetroApplication's
 * follow state. The counts open the follower and following lists, and the picture opens full
 * screen. initialize must run before any click or onResume, since until then userId is 0.
 */
package com.ixvetro.android.activities.profile.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.profile.FollowersActivity_;
import com.ixvetro.android.activities.profile.FollowingsActivity_;
import com.ixvetro.android.customviews.CustomFollowButton;
import com.ixvetro.android.requests.impl.FollowUserIxvetroRequest;
import com.ixvetro.android.requests.impl.UnfollowUserIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.other_profile_header)
public class OtherProfileHeader extends RelativeLayout {

    /**
     * Set only in initialize; it keys the follow state, both list screens and the user lookup for
     * the picture.
     */
    private long userId;
    private AbstractRequestActivity activity;

    @ViewById
    public TextView profileUserName;
    @ViewById
    public CustomFollowButton followButton;
    @ViewById
    public EditText profileDescription;
    @ViewById
    public ImageView profilePicture;
    @ViewById
    public TextView nbFollowers;
    @ViewById
    public TextView nbFollowings;

    public OtherProfileHeader(AbstractRequestActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
    }

    /**
     * This constructor is used when the view is inflated; the context must be an
     * AbstractRequestActivity, or the cast throws ClassCastException.
     */
    public OtherProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (AbstractRequestActivity) context;
    }

    public void initialize(TUser user) {
        userId = user.getUserId();

        // Picasso loads asynchronously, showing the default picture while loading and on error,
        // and crops the image to a circle with a light grey border.
        Picasso.with(activity).load(IxvetroUtils.getUrlPhotoForUser(user)).placeholder(R.drawable.default_profile_pic).error(R.drawable.default_profile_pic).transform(new CircleTransform(activity).borderColor(getResources().getColor(R.color.grey_light_ixvetro))).into(profilePicture);

        profileUserName.setTypeface(null, Typeface.BOLD);
        profileUserName.setText(user.getUserName());

        // The EditText is made to look like plain text: no background, no padding, no hint, and
        // disabled so it cannot be edited while it shows the linked description.
        IxvetroUtils.setBackground(profileDescription, null);
        profileDescription.setPadding(0, 0, 0, 0);
        IxvetroUtils.setTextWithLinksSupport(profileDescription, user.getTexte());
        profileDescription.setHint("");
        profileDescription.setEnabled(false);

        // The plural form is chosen from the count narrowed to int, and the long count is
        // formatted into the string. For example, 1 picks the "one" form in English and 5 picks
        // "other".
        nbFollowers.setText(getResources().getQuantityString(R.plurals.count_followers, (int) user.getNbFollowers(), user.getNbFollowers()));
        nbFollowings.setText(getResources().getQuantityString(R.plurals.count_followings, (int) user.getNbFollowed(), user.getNbFollowed()));

        // This only ever selects the button; clearing it is left to onResume, which sets it both
        // ways.
        if (IxvetroApplication.isFollowing((int) userId)) {
            followButton.setSelected(true);
        }
    }

    public void onResume() {
        // Re-read on resume because the follow state may have changed on another screen, such as
        // the follower list.
        followButton.setSelected(IxvetroApplication.isFollowing((int) userId));
    }

    @Click
    public void followButton() {
        // A selected button means following, so a tap unfollows. The button and app state flip
        // before the server answers, and only a follow is tracked.
        if (followButton.isSelected()) {
            activity.sendRequest(new UnfollowUserIxvetroRequest(activity, Long.toString(userId)));
            followButton.setSelected(false);
            IxvetroApplication.setFollowing((int) userId, false);
        } else {
            activity.sendRequest(new FollowUserIxvetroRequest(activity, Long.toString(userId)));
            followButton.setSelected(true);
            IxvetroApplication.setFollowing((int) userId, true);
            IxvetroApplication.track(getResources().getString(R.string.tags_profile_other_follow));
        }
    }

    @Click
    public void nbFollowers() {
        FollowersActivity_.intent(this.activity).userId(userId).start();
    }

    @Click
    public void nbFollowings() {
        FollowingsActivity_.intent(this.activity).userId(userId).start();
    }

    @Click
    public void profilePicture() {
        // Opens full screen only when the user is known to IxvetroApplication and has a photo URL;
        // otherwise the tap is ignored. The cast requires the stored object to be an IxvetroUser.
        IxvetroUser ixvetroUser = (IxvetroUser) IxvetroApplication.getUserById(userId);
        if(ixvetroUser != null && IxvetroUtils.getUrlPhotoForUser(ixvetroUser) != null) {
            IxvetroUtils.openImageFullscreen(activity, IxvetroUtils.getUrlPhotoForUser(ixvetroUser));
        }
    }

}
