/*
 * Builds a navigation tab bar as the header; the id lets the base class place the list below that
 * header.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvetro.android.activities.holders.NavigationTabsHolder_;
import com.ixvetro.ixvetro.R;

public class CustomNavigationTabsListView extends AbstractCustomListView {

	public CustomNavigationTabsListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		header = NavigationTabsHolder_.build(context, null);
		header.setId(R.id.navigationTabs);
	}
}
