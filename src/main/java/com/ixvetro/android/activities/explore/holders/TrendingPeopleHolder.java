/*
 * Shows one trending user in a list row: the name, an optional description, a circular profile
 * picture and a follow button. setValues looks up the user by id and the row position, and both
 * later actions depend on that lookup. Opening a profile goes to the own or the other profile
 * screen. Following sends a request, records the follow in shared state and refreshes the shared
 * adapter, so rebound rows hide the button.
 */
package com.ixvetro.android.activities.explore.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.explore.ExploreActivity;
import com.ixvetro.android.activities.holders.AbstractHolder;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.activities.profile.ProfileActivity_;
import com.ixvetro.android.customviews.CustomFollowButton;
import com.ixvetro.android.requests.impl.FollowUserIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.trending_people_boble_holder)
public class TrendingPeopleHolder extends AbstractHolder
{
	/**
	 * Stays null when setValues has not run yet or getUserById found nothing. Both actions then
	 * return early.
	 */
	private TUser user = null;
	@ViewById
	public RelativeLayout trendingLayout;
	
	@ViewById
	public ImageView trendingPicture;
	
	@ViewById
	public TextView trendingUserName;
	
	@ViewById
	public TextView trendingUserDescription;
	
	@ViewById
	public CustomFollowButton trendingFollow;
	
	/**
	 * Zero-based row index; tracking reports it plus one, so the first row is logged as 1.
	 */
	private int positionInList;

	public TrendingPeopleHolder(AbstractRequestActivity activity)
	{
		super(activity, null);
	}

	/**
	 * Does nothing until setValues has found a user. The user is null before any bind, or when the
	 * id was unknown.
	 */
	public void goToUserProfile()
	{
		if (user == null)
		{
			return;
		}
		// Comparing with the logged-in user's id picks the own profile screen instead of the
		// other-user screen.
		if (IxvetroApplication.me.userId == user.getUserId())
		{
			ProfileActivity_.intent(activity).start();
		} else
		{
			if (activity instanceof ExploreActivity)
			{
				// The search-people tracking tag is only sent when the host activity is an
				// ExploreActivity.
				IxvetroApplication.track(getResources().getString(R.string.tags_search_people_profile_other));
			}
			OtherProfileActivity_.intent(activity)
					.userId(user.getUserId()).start();
		}
	}
	
	@Click
	public void trendingFollow()
	{
		if (user == null)
		{
			return;
		}
		activity.sendRequest(new FollowUserIxvetroRequest(activity, Long
				.toString(user.getUserId())));
		// INVISIBLE hides the button at once but keeps its space until the adapter refresh rebinds
		// the row, where setValues sets GONE.
		trendingFollow.setVisibility(View.INVISIBLE);
		// setFollowing and isFollowing both receive the id cast to int, so the follow recorded
		// here is the one the check in setValues reads.
		IxvetroApplication.setFollowing((int) user.getUserId(), true);
		IxvetroApplication.track(
				getResources().getString(
						R.string.tags_trending_people_follow_profile,
						positionInList+1));
		IxvetroApplication.adapter.notifyDataSetChanged();
	}

	@Override
	public void setValues(Object... args)
	{
		// args[0] must be a Long user id and args[1] an Integer position, or the casts throw. An
		// unknown id leaves every view with what it showed before.
		user = IxvetroApplication.getUserById((Long) args[0]);
		positionInList = (Integer) args[1];

		if (user != null)
		{
			if (user.getUserName() != null)
			{
				trendingUserName.setText(user.getUserName());
			}

			// The description is hidden when the text is null or empty and shown otherwise.
			trendingUserDescription.setVisibility(TextUtils.isEmpty(user
					.getTexte()) ? View.GONE : View.VISIBLE);
			trendingUserDescription.setText(user.getTexte());

			// Loads the user's photo cropped to a circle with a 1.0 light-grey border. The default
			// profile picture shows while loading and on error.
			Picasso.with(activity)
					.load(IxvetroUtils.getUrlPhotoForUser(user))
					.placeholder(R.drawable.default_profile_pic)
					.error(R.drawable.default_profile_pic)
					.transform(
							new CircleTransform(activity)
									.borderColor(
											getResources().getColor(
													R.color.grey_light_ixvetro))
									.borderWidth(1.0f))
					.into(trendingPicture);

			// The selected state and text are reset on each bind, so a reused row does not keep
			// them from an earlier user.
			trendingFollow.setSelected(false);
			trendingFollow.setText("");
			
			// The follow button shows only for another user who is not yet followed. Your own row
			// and followed users hide it.
			if(IxvetroApplication.me.userId != user.getUserId() && !IxvetroApplication.isFollowing((int) user.getUserId()))
			{
			    trendingFollow.setVisibility(View.VISIBLE);
			} else
			{
			    trendingFollow.setVisibility(View.GONE);
			}
		}
	}

}
