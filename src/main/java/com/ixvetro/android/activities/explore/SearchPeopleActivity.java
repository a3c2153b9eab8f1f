/*
 * Searches users by text and lists the matches; tapping a row opens that user's profile. Each text
 * change of more than two characters cancels the previous search and sends a new one.
 * onRequestFinished puts the results, without the signed-in user, into the adapter, or shows a
 * no-match toast. Shorter text clears the shown results, and the screen does no paging.
 */
package com.ixvetro.android.activities.explore;

import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.adapters.TUsersAdapter;
import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.SearchUserIxvetroRequest;
import com.ixvetro.app.thrift.data.SearchUserResponse;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.search_people_activity)
public class SearchPeopleActivity extends AbstractExploreActivity {
	/**
	 * Created with the field, before afterViews runs, so it already exists when the list view is
	 * given it.
	 */
	private TUsersAdapter searchPeopleAdapter = new TUsersAdapter(this);
	private SearchUserIxvetroRequest searchUserIxvetroRequest = null;
	/**
	 * Holds the latest result list. It is null until the first response and is cleared in place
	 * when the query shortens or is reset.
	 */
	private List<TUser> searchedUsersList = null;
	@ViewById
	public EditText searchEditText;

	@ViewById
	public ListView searchlistView;

	@ViewById
	public NavigationTabsExploreHolder exploreNavigationTabs;

	/**
	 * Holds the last text handled. It is saved with instance state, so a restored field with the
	 * same text sends no new search.
	 */
	@InstanceState
	protected String currentSearch = "";

	@Override
	protected int activityExploreTab() {
		return NavigationTabsExploreHolder.SEARCH_TAB;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		searchEditText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.search_loupe, 0, 0, 0);
		searchEditText.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.view_spacer));
		exploreNavigationTabs.setTab(NavigationTabsExploreHolder.SEARCH_TAB);
		searchlistView.setAdapter(searchPeopleAdapter);
		searchPeopleAdapter.notifyDataSetChanged();
		searchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int pos, long id) {
				// Only rows that are TUserHolder views react to a click.
				if (view instanceof TUserHolder) {
					((TUserHolder) view).goToUserProfile();
				}
			}

		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IxvetroApplication.adapter = searchPeopleAdapter;
	}
	
	@Override
	protected int getFixedItemHeight() {
		// Every row has the user item height.
		return getResources().getDimensionPixelSize(
				R.dimen.ixvetro_user_item_height);
	}

	@AfterTextChange
	public void searchEditText(Editable edit) {
		// Callbacks whose text equals the last handled text do nothing.
		if (currentSearch.compareTo(edit.toString()) != 0) {
			// At least three characters are needed: "ab" clears the results, while "abc" sends a
			// search.
			if (edit.length() > 2) {
				// The previous search is cancelled by its request id before a newer one is sent,
				// so outdated queries do not keep running.
				if (searchUserIxvetroRequest != null) {
					IxvetroApplication.iclient
							.cancelRequestRunnable(searchUserIxvetroRequest
									.getRequestId());
				}
				searchUserIxvetroRequest = new SearchUserIxvetroRequest(this,
						edit.toString());
				sendRequest(searchUserIxvetroRequest);
			} else {
				if (searchedUsersList != null) {
					searchedUsersList.clear();
					searchPeopleAdapter.setUsers(searchedUsersList);
				}
			}
		}
		currentSearch = edit.toString();
	}

	@Click
	public void resetSearch() {
		if (searchedUsersList != null) {
			searchedUsersList.clear();
			searchPeopleAdapter.setUsers(searchedUsersList);
		}
		// If the field held text, clearing it fires searchEditText with an empty value, which also
		// clears the results.
		searchEditText.setText(null);
		this.searchEditText.setHint(getString(R.string.placeholder_default_search_people));
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
	}

	/**
	 * Left empty because this screen has no pull-to-refresh or load-more state to close.
	 */
	@Override
	public void completePulltorefreshAndLoadmore() {
	}
	
	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		if (response != null) {
			if ((response instanceof SearchUserResponse)) {
				final SearchUserResponse searchUserResponse = (SearchUserResponse) response;
				searchedUsersList = searchUserResponse.getListUser();
				if (searchedUsersList != null && !searchedUsersList.isEmpty()) {
					// Drops the signed-in user from the matches; breaking right after the removal
					// keeps the for-each from moving on over the changed list.
					for (TUser user : searchedUsersList) {
						if (user.getUserId() == IxvetroApplication.me.getUserId()) {
							searchedUsersList.remove(user);
							break;
						}
					}
					IxvetroApplication.setSearchPeopleList(searchedUsersList);
					searchPeopleAdapter.setUsers(searchedUsersList);
					searchPeopleAdapter.notifyDataSetChanged();
				} else {
					if (searchedUsersList == null) {
						searchedUsersList = new ArrayList<TUser>();
					}
					searchedUsersList.clear();
					searchPeopleAdapter.setUsers(searchedUsersList);			
					Toast noMatchFound = Toast.makeText(this, getString(R.string.search_emtpy), Toast.LENGTH_SHORT);
					noMatchFound.setGravity(Gravity.CENTER, 0, 0);
					noMatchFound.show();
				}
			}
		}
	}
}
