/*
 * Lists the public bobles of one interest category, whose title and code InterestsPickerActivity
 * stores in args. Each refresh sends the code and the page number. onRequestFinished wraps the
 * returned bobles as public BobleItems, appending them on load more and replacing the list
 * otherwise, then shares the list and closes the refresh state.
 */
package com.ixvetro.android.activities.explore;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.adapters.PublicBoblesAdapter;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchCategoryIxvetroRequest;
import com.ixvetro.app.thrift.data.FetchCategoryResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_with_explore_navigation_tabs)
public class InterestActivity extends AbstractExploreActivity {

	private PublicBoblesAdapter publicBobleAdapter;
	/**
	 * Created on the first response that carries a list, and reused for later pages.
	 */
	private List <BobleItem> bobleItemList = null;

	@Override
	protected int activityExploreTab() {
		return NavigationTabsExploreHolder.INTERESTS_TAB;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// The title is the category label the picker stored.
		setTitle(args.getString("INTEREST_CATEGORY"));
		publicBobleAdapter = new PublicBoblesAdapter(this);
		listView.setAdapter(publicBobleAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IxvetroApplication.adapter = publicBobleAdapter;
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
			// The request carries the category code and the current page, both as strings.
			sendRequest(new FetchCategoryIxvetroRequest(this, args.getString("INTEREST_CODE"), getPage() + ""));
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		if(response != null && ((response instanceof FetchCategoryResponse))){

			final FetchCategoryResponse fetchCategoryResponse = (FetchCategoryResponse) response;
			if (fetchCategoryResponse != null ) {
				final List<TBoble> boblesList = fetchCategoryResponse.getListBoble();
				if (boblesList != null) {
					if(this.bobleItemList == null){
						bobleItemList = new ArrayList<BobleItem>();
					}
					// A fresh load starts over, while load more keeps earlier pages and appends
					// the new one.
					if(!isLoadMore()){
						bobleItemList.clear();
					}
					for (TBoble boble : boblesList) {
						BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
						bobleItemList.add(bobleItem);
					}
				}
				// The adapter and the application get the same gathered list, and pull-to-refresh
				// and load-more are closed after each category response.
				publicBobleAdapter.setList(bobleItemList);
				IxvetroApplication.setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				publicBobleAdapter.notifyDataSetChanged();	
				completePulltorefreshAndLoadmore();
			}
		}
	}

}
