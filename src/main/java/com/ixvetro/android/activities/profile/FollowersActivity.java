/*
 * Lists the followers of the user given by the userId extra, page by page. Each refresh requests
 * userId's followers for the current page. onRequestFinished adds that page to allFollowersList,
 * or replaces the list on a fresh load, and gives the whole list to the adapter. onResume
 * publishes this adapter as the application-wide adapter, and tapping a user row opens that user's
 * profile.
 */
package com.ixvetro.android.activities.profile;

import android.view.View;
import android.widget.AdapterView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.activities.profile.adapters.FollowersAdapter;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchUserFollowersIxvetroRequest;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.FetchUserFollowersResponse;
import com.ixvetro.app.thrift.data.TFollower;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_activity)
public class FollowersActivity extends AbstractAuthentifiedActivity {

	@InstanceState
	@Extra
	public long userId;

	FollowersAdapter followersAdapter = new FollowersAdapter(this);

	/**
	 * Accumulates every page since the last fresh load; this is the list the adapter shows.
	 */
	List<TFollower> allFollowersList = new ArrayList<TFollower>();

	@Override
	public void afterViews() {
		// The adapter is attached before super.afterViews() so the inherited list setup finds it
		// already set.
		listView.setAdapter(followersAdapter);
		super.afterViews();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows whose view is a TUserHolder react to a tap.
				if (view instanceof TUserHolder) {
					((TUserHolder) view).goToUserProfile();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		IxvetroApplication.adapter = followersAdapter;
	}

	@Override
	protected int getFixedItemHeight() {
		return getResources().getDimensionPixelSize(R.dimen.ixvetro_user_item_height);
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView listView) {
		sendRequest(new FetchUserFollowersIxvetroRequest(this, Long.toString(userId), String.valueOf(getPage())));
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result) {
		if (result != null) {
			if (result instanceof FetchUserFollowersResponse) {
				final FetchUserFollowersResponse followersResponse = (FetchUserFollowersResponse) result;

				// A response with any other code leaves the lists unchanged and skips
				// completePulltorefreshAndLoadmore.
				if (followersResponse.code == IxvetroErrorCode.OK) {
					List<TFollower> followersList = followersResponse.getListFollower();

					// A missing list is treated as an empty page, so the load still completes.
					if (followersList == null) {
						followersList = new ArrayList<TFollower>();
					}

					if (!isLoadMore()) {
						allFollowersList.clear();
					}

					allFollowersList.addAll(followersList);
					// The application receives only this page, not the accumulated list.
					IxvetroApplication.setFollowersList(followersList);
					followersAdapter.setFollowersList(allFollowersList);
					followersAdapter.notifyDataSetChanged();

					completePulltorefreshAndLoadmore();
				}
			}
		}
	}

}
