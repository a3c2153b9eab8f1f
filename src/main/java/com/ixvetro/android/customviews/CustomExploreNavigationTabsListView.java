/*
 * A list whose header is a tab bar for the explore screen, built in the constructor; setTab
 * forwards the chosen tab index to that holder.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder;
import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder_;
import com.ixvetro.ixvetro.R;

public class CustomExploreNavigationTabsListView extends AbstractCustomListView {

	public CustomExploreNavigationTabsListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		header = NavigationTabsExploreHolder_.build(context, null);
		// The id is needed because the base class lays the list out BELOW this id.
		header.setId(R.id.exploreNavigationTabs);
	}

	/**
	 * The cast works only while header is still the holder built in the constructor, and not a
	 * view passed to setHeader.
	 */
	public void setTab(int tabIndex) {
		((NavigationTabsExploreHolder) header).setTab(tabIndex);
	}
}
