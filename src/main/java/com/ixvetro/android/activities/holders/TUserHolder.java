/*
 * Binds one TUser into a list row and handles follow taps. setValues stores the user id, loads the
 * circular picture, sets the username and derives the follow button. The button is hidden on your
 * own row; otherwise it is selected when the application records you as following that id. A tap
 * flips the button at once, sends the follow or unfollow request, records the new state and asks
 * the shared adapter to refresh. goToUserProfile opens your own profile from your own row and the
 * other-profile screen from anyone else's.
 */
package com.ixvetro.android.activities.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.explore.ExploreActivity;
import com.ixvetro.android.activities.profile.FollowersActivity;
import com.ixvetro.android.activities.profile.FollowingsActivity;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.activities.profile.ProfileActivity_;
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

/**
 * List row for one user, with a follow toggle. Follow state is kept locally through
 * IxvetroApplication.setFollowing and isFollowing.
 */
@EViewGroup(R.layout.item_user)
public class TUserHolder extends AbstractHolder {

	@ViewById
	public TextView userName;
	@ViewById
	public ImageView userPicture;
	@ViewById
	public CustomFollowButton followButton;

	/**
	 * Set only by setValues from a non-null user; both handlers read it.
	 */
	private long userId;

	public TUserHolder(AbstractRequestActivity activity) {
		super(activity, null);
	}

	public void goToUserProfile() {
		if (IxvetroApplication.me.userId == userId) {
			ProfileActivity_.intent(activity).start();
		} else {
			// Tracked only when the host is ExploreActivity.
			if(activity instanceof ExploreActivity) {	
				IxvetroApplication.track(getResources().getString(R.string.tags_search_people_profile_other));				
			}
			OtherProfileActivity_.intent(activity).userId(userId).start();
		}
	}
	
	@Click
	public void followButton() {
		// The button's selection stands for the current follow state and changes before the server
		// replies. Tracking is limited by host type: unfollow only from FollowingsActivity, and
		// follow only from ExploreActivity or FollowersActivity.
		if (followButton.isSelected()) {
			activity.sendRequest(new UnfollowUserIxvetroRequest(activity, Long
					.toString(userId)));
			followButton.setSelected(false);
			// setFollowing and isFollowing both receive the id narrowed to int, so the stored
			// state and later lookups use the same key.
			IxvetroApplication.setFollowing((int)userId, false);
			if(activity instanceof FollowingsActivity) {
				IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_unfollow_following));
			}
		} else {
			activity.sendRequest(new FollowUserIxvetroRequest(activity, Long
					.toString(userId)));
			followButton.setSelected(true);
			
			// Keep the followed state locally
			IxvetroApplication.setFollowing((int)userId, true);
			
			if(activity instanceof ExploreActivity) {
				IxvetroApplication.track(getResources().getString(R.string.tags_search_people_follow));					
			} else if(activity instanceof FollowersActivity) {
				IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_follow_followers));
			}
		}
		// Refreshing through the shared adapter lets the rows bound to it rebind and read the
		// updated local follow state.
		IxvetroApplication.adapter.notifyDataSetChanged();
	}

	@Override
	public void setValues(Object... items) {
		TUser item = (TUser) items[0];
		// A null user leaves the row and userId as they were.
		if (item != null) {
			// Props for follow button
			userId = item.getUserId();
			// view
			Picasso.with(activity)
					.load(IxvetroUtils.getUrlPhotoForUser(item))
					.placeholder(R.drawable.default_profile_pic)
					.error(R.drawable.default_profile_pic)
					.transform(
							new CircleTransform(activity)
									.borderColor(getResources().getColor(
											R.color.grey_light_ixvetro)))
					.into(userPicture);

			userName.setText(item.getUserName());

			// Your own row gets no follow button; other rows take their selection from the locally
			// recorded state.
			if (IxvetroApplication.me.userId == userId) {
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.VISIBLE);
				if (IxvetroApplication.isFollowing((int)userId)) {
					followButton.setSelected(true);
				} else {
					followButton.setSelected(false);
				}
			}

		}

	}

}
