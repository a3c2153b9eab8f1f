/*
 * Shows trending people and a people search in one list view, swapping the list's adapter
 * according to the searchMode flag. afterViews first shows the trending list saved by an earlier
 * run and then requests a fresh page. onRequestFinished stores, shows and re-saves each trending
 * response, and puts search results into the search adapter. Typing more than two characters
 * switches to search mode and sends a user search, and shorter text switches back to trending.
 * Item clicks open a profile only in search mode.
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
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.adapters.TUsersAdapter;
import com.ixvetro.android.activities.explore.adapters.TrendingPeopleAdapter;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchTrendingPeopleIxvetroRequest;
import com.ixvetro.android.requests.impl.SearchUserIxvetroRequest;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.FetchTrendingPeopleResponse;
import com.ixvetro.app.thrift.data.SearchUserResponse;
import com.ixvetro.app.thrift.data.TTrendingPeople;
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

@EActivity(R.layout.explore_with_search)
public class ExploreActivity extends AbstractAuthentifiedActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Both adapters are built in afterViews, and only one of them is attached to exploreListView
	 * at a time.
	 */
	private TUsersAdapter searchPeopleAdapter;
	private TrendingPeopleAdapter trendingPeopleAdapter;
	/**
	 * Holds the last search request sent, so the next keystroke can cancel it by request id.
	 */
	private SearchUserIxvetroRequest searchUserIxvetroRequest = null;
	/**
	 * Holds the latest search result list. It is null until the first search response arrives, and
	 * it is cleared in place when the query gets short or is reset.
	 */
	private List<TUser> searchedUsersList = null;
	/**
	 * Trending entries gathered over all pages; a fresh load clears it and a load more appends to
	 * it.
	 */
	private final List<TTrendingPeople> usersList = new ArrayList<TTrendingPeople>();

	@ViewById
	public EditText searchEditText;

	@ViewById
	public NavigationTabsHolder navigationTabs;

	@ViewById
	public ListView exploreListView;

	/**
	 * Holds the text seen by the previous text-change callback. It is kept across state restores,
	 * so unchanged text triggers no new search.
	 */
	@InstanceState
	protected String currentSearch = "";
	
	/**
	 * True while exploreListView shows search results; getFixedItemHeight also uses it to pick the
	 * row height.
	 */
	@InstanceState
	protected boolean searchMode = false;
	

	@Override
	protected void afterViews() {
		searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_loupe, 0, 0, 0);
		searchEditText.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.view_spacer));
		searchPeopleAdapter = new TUsersAdapter(this);
		trendingPeopleAdapter = new TrendingPeopleAdapter(this);

		exploreListView.setAdapter(trendingPeopleAdapter);
		// The cache entry is keyed by this class's name and written in onRequestFinished, so saved
		// trending people show before the network answers.
		trendingPeopleAdapter.setList(Cache.load(this, ArrayList.class, ExploreActivity.class.getName()));
		trendingPeopleAdapter.notifyDataSetChanged();

		// The page number is sent as a string, and the response is handled in onRequestFinished.
		sendRequest(new FetchTrendingPeopleIxvetroRequest(this, getPage() + ""));
		exploreListView.setOnItemClickListener(this);
		super.afterViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IxvetroApplication.adapter = trendingPeopleAdapter;
		navigationTabs.onResume();
	}

	@Override
	protected int activityTab() {
		return NavigationTabsHolder.EXPLORE_TAB;
	}

	@Override
	protected int getFixedItemHeight() {
		// Search rows use the user item height, while trending rows use the trending item height
		// plus one divider.
		return searchMode ? getResources().getDimensionPixelSize(R.dimen.ixvetro_user_item_height)
				: getResources().getDimensionPixelSize(
						R.dimen.trending_people_boble_item_height)
						+ getResources().getDimensionPixelSize(
								R.dimen.list_item_divider);
	}

	@AfterTextChange
	public void searchEditText(Editable edit) {
		// Only text that differs from the last value does any work, so a callback with unchanged
		// text neither resends nor resets.
		if (currentSearch.compareTo(edit.toString()) != 0) {
			// A query needs at least three characters: "ab" goes back to trending, while "abc"
			// sends a search.
			if (edit.length() > 2) {
				if (!searchMode) {
					exploreListView.setAdapter(searchPeopleAdapter);
					searchMode = true;
				}
				// Cancels the previous search by its id, so typing quickly does not leave one
				// request per keystroke running.
				if (searchUserIxvetroRequest != null) {
					IxvetroApplication.iclient
							.cancelRequestRunnable(searchUserIxvetroRequest
									.getRequestId());
				}
				searchUserIxvetroRequest = new SearchUserIxvetroRequest(this,
						edit.toString());
				sendRequest(searchUserIxvetroRequest);
			} else {
				if (searchMode) {
					exploreListView.setAdapter(trendingPeopleAdapter);
					searchMode = false;
				}
				// Emptying the held list and handing it to the adapter drops old results, so a
				// later return to search mode does not show them.
				if (searchedUsersList != null) {
					searchedUsersList.clear();
					searchPeopleAdapter.setUsers(searchedUsersList);
				}
			}
		}
		// Stored after the checks, so the comparison above always sees the previous text.
		currentSearch = edit.toString();
	}

	@Click
	public void resetSearch() {
		if (searchedUsersList != null) {
			searchedUsersList.clear();
			searchPeopleAdapter.setUsers(searchedUsersList);
		}
		// If the field held text, clearing it fires searchEditText with an empty value, which
		// switches back to the trending adapter when in search mode.
		searchEditText.setText(null);
		this.searchEditText.setHint(getString(R.string.placeholder_default_search_people));
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		if (response != null) {
			if ((response instanceof FetchTrendingPeopleResponse)) {
				final FetchTrendingPeopleResponse fetchTrendingPeopleResponse = (FetchTrendingPeopleResponse) response;
				final List<TTrendingPeople> trendingList = fetchTrendingPeopleResponse
						.getListTrendingPeople();
				if (trendingList != null) {
					// A fresh load replaces the gathered list, while load more appends the new
					// page to it.
					if (!isLoadMore()) {
						usersList.clear();
					}
					for (TTrendingPeople trendingPeople : trendingList) {
						// Null entries and entries without a user are left out.
						if (trendingPeople != null && trendingPeople.getUser() != null) {
							usersList.add(trendingPeople);
						}
					}
				}
				// The same list goes to the application, the adapter and the cache, and the
				// explore badge count drops to zero on each trending response.
				IxvetroApplication.setTrendingPeopleList(usersList);
				trendingPeopleAdapter.setList(usersList);
				trendingPeopleAdapter.notifyDataSetChanged();
				Cache.save(this, usersList, ExploreActivity.class.getName());
				IxvetroApplication.exploreBadgeNb = 0;
				resetBadges();
			} else if ((response instanceof SearchUserResponse)) {
				final SearchUserResponse searchUserResponse = (SearchUserResponse) response;
				searchedUsersList = searchUserResponse.getListUser();
				if (searchedUsersList != null && !searchedUsersList.isEmpty()) {
					// Removes the signed-in user from the results; stopping at the first match
					// keeps the for-each from going on over the list it just changed.
					for (TUser user : searchedUsersList) {
						if (user.getUserId() == IxvetroApplication.me.getUserId()) {
							searchedUsersList.remove(user);
							break;
						}
					}
					IxvetroApplication.setSearchPeopleList(searchedUsersList);
					searchPeopleAdapter.setUsers(searchedUsersList);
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

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int pos, long id) {
		// Trending items do nothing on click; search rows that are TUserHolder views open that
		// user's profile.
		if (searchMode) {
			if (view instanceof TUserHolder) {
				((TUserHolder) view).goToUserProfile();
			}
		}
	}
}
