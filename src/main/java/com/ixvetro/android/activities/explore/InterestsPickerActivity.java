/*
 * Shows four interest choices. Clicking one stores its label and a fixed code in args and opens
 * InterestActivity with them. This screen sends no requests, so its refresh and response hooks do
 * nothing.
 */
package com.ixvetro.android.activities.explore;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.interests_picker)
public class InterestsPickerActivity extends AbstractExploreActivity {

	@ViewById
	public TextView newsAndPoliticsInterest;

	@ViewById
	public TextView funAndEnterInterest;

	@ViewById
	public TextView artsAndCultureInterest;

	@ViewById
	public TextView lifestyleInterest;

	@ViewById
	public NavigationTabsExploreHolder exploreNavigationTabs;

	@Override
	protected int activityExploreTab() {
		return NavigationTabsExploreHolder.INTERESTS_TAB;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		exploreNavigationTabs.setTab(NavigationTabsExploreHolder.INTERESTS_TAB);
		// Replaces args after the base setup. Each click overwrites both keys, so reusing one
		// bundle across clicks carries no earlier values.
		args = new Bundle();
	}

	@Click
	public void newsAndPoliticsInterest() {
		// The visible label becomes the title of InterestActivity.
		args.putString("INTEREST_CATEGORY", newsAndPoliticsInterest.getText()
				.toString());
		// InterestActivity sends this code in FetchCategoryIxvetroRequest.
		args.putString("INTEREST_CODE", "1");
		startNewActivity(InterestActivity_.class, args);
	}

	@Click
	public void funAndEnterInterest() {
		args.putString("INTEREST_CATEGORY", funAndEnterInterest.getText()
				.toString());
		args.putString("INTEREST_CODE", "4");
		startNewActivity(InterestActivity_.class, args);
	}

	@Click
	public void artsAndCultureInterest() {
		args.putString("INTEREST_CATEGORY", artsAndCultureInterest.getText()
				.toString());
		args.putString("INTEREST_CODE", "2");
		startNewActivity(InterestActivity_.class, args);
	}

	@Click
	public void lifestyleInterest() {
		args.putString("INTEREST_CATEGORY", lifestyleInterest.getText()
				.toString());
		args.putString("INTEREST_CODE", "3");
		startNewActivity(InterestActivity_.class, args);
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
	}

	/**
	 * Nothing is requested here, so any response is ignored.
	 */
	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
	}

}
