/*
 * Lists the users followed by the user given by the userId extra, page by page. Each refresh
 * requests userId's followings for the current page. onRequestFinished adds that page to
 * allFollowingsList, or replaces the list on a fresh load, and gives the whole list to the
 * adapter. The page is also passed to IxvetroApplication, with a flag telling whether userId is
 * the user held in IxvetroApplication.me. onResume publishes this adapter as the application-wide
 * adapter, and tapping a user row opens that profile.
 */
package com.ixvetro.android.activities.profile;

import android.view.View;
import android.widget.AdapterView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.activities.profile.adapters.FollowingsAdapter;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchUserFollowingsIxvetroRequest;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.FetchUserFollowingsResponse;
import com.ixvetro.app.thrift.data.TFollowed;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_activity)
public class FollowingsActivity extends AbstractAuthentifiedActivity {

	@InstanceState
	@Extra
	public long userId;

	FollowingsAdapter followingsAdapter = new FollowingsAdapter(this);

	/**
	 * Accumulates every page since the last fresh load; this is the list the adapter shows.
	 */
	List<TFollowed> allFollowingsList = new ArrayList<TFollowed>();

	@Override
	public void afterViews() {
		// The adapter is attached before super.afterViews() so the inherited list setup finds it
		// already set.
		listView.setAdapter(followingsAdapter);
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

		IxvetroApplication.adapter = followingsAdapter;
	}

	@Override
	protected int getFixedItemHeight() {
		return getResources().getDimensionPixelSize(R.dimen.ixvetro_user_item_height);
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView listView) {
		sendRequest(new FetchUserFollowingsIxvetroRequest(this, Long.toString(userId), String.valueOf(getPage())));
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result) {

		if (result != null) {
			if (result instanceof FetchUserFollowingsResponse) {
				final FetchUserFollowingsResponse fetchUserFollowingsResponse = (FetchUserFollowingsResponse) result;

				// A response with any other code leaves the lists unchanged and skips
				// completePulltorefreshAndLoadmore.
				if (fetchUserFollowingsResponse.code == IxvetroErrorCode.OK) {
					List<TFollowed> followingsList = fetchUserFollowingsResponse.getListFollowed();

					// A missing list is treated as an empty page, so the load still completes.
					if (followingsList == null) {
						followingsList = new ArrayList<TFollowed>();
					}

					if (!isLoadMore()) {
						allFollowingsList.clear();
					}

					allFollowingsList.addAll(followingsList);
					// Only this page is passed on. The flag is true only when userId equals the id
					// of IxvetroApplication.me.
					IxvetroApplication.setFollowingsList(followingsList, userId == IxvetroApplication.me.getUserId());

					// Only when the user's own followings come back as an empty page is every user
					// from getAllUsers passed to IxvetroApplication.update.
					if (userId == IxvetroApplication.me.getUserId() && followingsList.isEmpty()) {
						for (IxvetroUser user : IxvetroApplication.getAllUsers()) {
							IxvetroApplication.update(user);
						}
					}
					followingsAdapter.setFollowingsList(allFollowingsList);
					followingsAdapter.notifyDataSetChanged();

					completePulltorefreshAndLoadmore();
				}
			}
		}
	}
}
