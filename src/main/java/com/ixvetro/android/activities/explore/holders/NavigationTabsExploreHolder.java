/*
 * Draws the explore screen's tab bar of trending, around me, interests and search, and moves
 * between those activities. The shown tab comes from the shared
 * IxvetroApplication.currentExploreTab, read once the views are injected. A tap on an unselected
 * tab writes the new main and explore tab into that shared state, starts the matching activity and
 * finishes the current one. The new activity's own tab bar then reads the stored value and selects
 * the tapped tab.
 */
package com.ixvetro.android.activities.explore.holders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractActivity;
import com.ixvetro.android.activities.explore.AroundMeActivity_;
import com.ixvetro.android.activities.explore.InterestsPickerActivity_;
import com.ixvetro.android.activities.explore.SearchPeopleActivity_;
import com.ixvetro.android.activities.explore.TrendingPeopleActivity_;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.explore_navigation_tabs)
public class NavigationTabsExploreHolder extends LinearLayout
{
	/**
	 * Kept so navigateFromTabBar can cast it to AbstractActivity to start and finish activities; a
	 * context of any other type would fail that cast.
	 */
	private Context context;
	/**
	 * Tab indices kept in IxvetroApplication.currentExploreTab. setTab selects the view for each
	 * one, and any other value selects nothing.
	 */
	public static final int TRENDING_TAB = 0;
	public static final int AROUNDME_TAB = 1;
	public static final int INTERESTS_TAB = 2;
	public static final int SEARCH_TAB = 3;

	@ViewById
	public TextView trendingPeopleTab;

	@ViewById
	public TextView aroundMeTab;

	@ViewById
	public TextView interestsTab;

	@ViewById
	public TextView searchTab;

	/**
	 * One-shot guard: the shown code sets it false and never back, so a second tap before the
	 * activity finishes cannot start a second activity.
	 */
	private boolean canOpenNewTab = true;

	public NavigationTabsExploreHolder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The bar takes the parent's full width and only the height its content needs.
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@AfterViews
	protected void afterViews()
	{
		// Each tab gets its icon as the top compound drawable; 0 leaves the left, right and bottom
		// positions empty.
		trendingPeopleTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.custom_trending_tab, 0, 0);

		aroundMeTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.custom_aroundme_tab, 0, 0);

		interestsTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.custom_interests_tab, 0, 0);

		searchTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.custom_search_tab, 0, 0);

		// Selection is applied only after the icons are set, from the value the previous tab tap
		// stored.
		setTab(IxvetroApplication.currentExploreTab);
	}

	/**
	 * It only marks one view as selected and never clears the others, so calling it twice with
	 * different values leaves two tabs selected.
	 */
	public void setTab(int currentTab)
	{
		switch (currentTab)
		{
		case TRENDING_TAB:
			trendingPeopleTab.setSelected(true);
			break;
		case AROUNDME_TAB:
			aroundMeTab.setSelected(true);
			break;
		case INTERESTS_TAB:
			interestsTab.setSelected(true);
			break;
		case SEARCH_TAB:
			searchTab.setSelected(true);
			break;
		}
	}

	@Click
	protected void trendingPeopleTab()
	{
		// A tap on the tab already shown does nothing, so the current activity is not restarted.
		if (!trendingPeopleTab.isSelected())
		{
			// The shared state is written before navigating because the next activity reads it in
			// afterViews to decide which tab to select.
			IxvetroApplication.currentTab = NavigationTabsHolder.EXPLORE_TAB;
			IxvetroApplication.currentExploreTab = TRENDING_TAB;
			navigateFromTabBar(TrendingPeopleActivity_.class);
		}
	}

	@Click
	protected void aroundMeTab()
	{
		if (!aroundMeTab.isSelected())
		{
			IxvetroApplication.currentTab = NavigationTabsHolder.EXPLORE_TAB;
			IxvetroApplication.currentExploreTab = AROUNDME_TAB;
			navigateFromTabBar(AroundMeActivity_.class);
		}
	}

	@Click
	protected void interestsTab()
	{
		if (!interestsTab.isSelected())
		{
			IxvetroApplication.currentTab = NavigationTabsHolder.EXPLORE_TAB;
			IxvetroApplication.currentExploreTab = INTERESTS_TAB;
			navigateFromTabBar(InterestsPickerActivity_.class);
		}
	}

	@Click
	protected void searchTab()
	{
		if (!searchTab.isSelected())
		{
			IxvetroApplication.currentTab = NavigationTabsHolder.EXPLORE_TAB;
			IxvetroApplication.currentExploreTab = SEARCH_TAB;
			navigateFromTabBar(SearchPeopleActivity_.class);
		}
	}

	/**
	 * Starts the target activity with no extra data and then finishes this one, so the tab
	 * activities replace each other instead of piling up on the back stack.
	 */
	protected void navigateFromTabBar(Class<?> clazz)
	{
		if (canOpenNewTab)
		{
			canOpenNewTab = false;
			((AbstractActivity) context).startNewActivity(clazz, null);
			((AbstractActivity) context).finish();
		}
	}
}
