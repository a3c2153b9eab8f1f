/*
 * Lists trending people page by page, and each refresh requests the current page.
 * onRequestFinished replaces the gathered list on a fresh load or appends to it on load more,
 * skipping entries without a user. It then shares the list with the application and the adapter
 * and closes the refresh state.
 */
package com.ixvetro.android.activities.explore;

import android.widget.LinearLayout;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.explore.adapters.TrendingPeopleAdapter;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchTrendingPeopleIxvetroRequest;
import com.ixvetro.app.thrift.data.FetchTrendingPeopleResponse;
import com.ixvetro.app.thrift.data.TTrendingPeople;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_with_explore_navigation_tabs)
public class TrendingPeopleActivity extends AbstractExploreActivity {

	private TrendingPeopleAdapter trendingPeopleAdapter;
	/**
	 * Final: each response clears and refills the same list object instead of replacing it.
	 */
	private final List<TTrendingPeople> usersList = new ArrayList<TTrendingPeople>();

	@ViewById
	public LinearLayout exploreNavigationBar;

	@Override
	protected int activityExploreTab() {
		return NavigationTabsExploreHolder.TRENDING_TAB;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		trendingPeopleAdapter = new TrendingPeopleAdapter(this);
		listView.setAdapter(trendingPeopleAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IxvetroApplication.adapter = trendingPeopleAdapter;
	}


	@Override
	protected int getFixedItemHeight() {
		// Each row is the trending item height plus one divider; for example, a 100 px item with a
		// 1 px divider gives 101.
		int itemH = getResources().getDimensionPixelSize(R.dimen.trending_people_boble_item_height) + getResources().getDimensionPixelSize(R.dimen.list_item_divider);
		return itemH;
	}


	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
		// The page number is sent as a string.
		sendRequest(new FetchTrendingPeopleIxvetroRequest(this, getPage() + ""));
	}


	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		if (response != null && (response instanceof FetchTrendingPeopleResponse)) {
			final FetchTrendingPeopleResponse fetchTrendingPeopleResponse = (FetchTrendingPeopleResponse) response;
			final List<TTrendingPeople> trendingList = fetchTrendingPeopleResponse.getListTrendingPeople();
			if (trendingList != null) {
				// A fresh load clears earlier pages, while load more keeps them.
				if (!isLoadMore()){
					usersList.clear();
				}
				for (TTrendingPeople trendingPeople : trendingList) {
					// Null entries and entries without a user are left out.
					if (trendingPeople != null && trendingPeople.getUser() != null) {
						usersList.add(trendingPeople);
					}
				}

			}
			IxvetroApplication.setTrendingPeopleList(usersList);
			// The adapter shows every page gathered so far.
			trendingPeopleAdapter.setList(usersList);
			trendingPeopleAdapter.notifyDataSetChanged();
			// Refresh and load-more are closed after every trending response, even one that
			// carries no list.
			completePulltorefreshAndLoadmore();
		}	
	}
}
