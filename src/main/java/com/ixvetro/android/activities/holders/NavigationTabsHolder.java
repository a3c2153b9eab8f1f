/*
 * Draws the bottom tab bar and ties it to state held statically in IxvetroApplication. After the
 * views bind, afterViews selects the tab stored in currentTab. It then calls resetBadges, which
 * points the application's badge fields at this bar's badge views and shows or hides each badge
 * from its count. A tap on an unselected tab writes the new id to currentTab before starting the
 * destination activity without animation, so any bar bound afterwards selects that tab. onResume
 * re-runs resetBadges, which moves the shared badge fields back to this bar's views.
 */
package com.ixvetro.android.activities.holders;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractActivity;
import com.ixvetro.android.activities.explore.ExploreActivityV2_;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.onair.OnAirActivity_;
import com.ixvetro.android.activities.profile.ProfileActivity_;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Bottom tab bar. The selected tab comes from IxvetroApplication.currentTab when the views are
 * bound.
 */
@EViewGroup(R.layout.custom_navigation_tabs)
public class NavigationTabsHolder extends LinearLayout{

	@ViewById
	protected ImageView exploreTab, messagesTab, publicFeedTab, profileTab;
	@ViewById
	protected TextView exploreBadge, messagesBadge, publicFeedBadge, profileBadge;
	
	public NavigationTabsHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept because navigateFromTabBar starts activities from it and casts it to
		// AbstractActivity.
		this.context = context;
		// FILL_PARENT width with WRAP_CONTENT height makes the bar span its parent horizontally
		// while staying as tall as its content.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private Context context;

	/**
	 * These ids are the values stored in IxvetroApplication.currentTab and matched in setTab.
	 */
	public final static int MESSAGES_TAB = 0;
	public final static int ONAIR_TAB = 1;
	public final static int EXPLORE_TAB = 2;
	public final static int PROFILE_TAB = 3;

	@AfterViews
	protected void afterViews() {
		setTab(IxvetroApplication.currentTab);
		resetBadges();
	}

	public void onResume() {
		resetBadges();
	}

	/**
	 * The static badge fields are overwritten on each call, so code that updates badges through
	 * IxvetroApplication reaches whichever bar called this last. A count above zero is shown as
	 * its number, so a profileBadgeNb of 3 shows "3". A count of zero or less hides the badge.
	 */
	public void resetBadges() {
		
		//Reset object
		IxvetroApplication.messagesBadge = messagesBadge;
		IxvetroApplication.onAirBadge = publicFeedBadge;
		IxvetroApplication.exploreBadge = exploreBadge;
		IxvetroApplication.profileBadge = profileBadge;
				
		//Reset text
		if(IxvetroApplication.profileBadgeNb > 0){
			IxvetroApplication.profileBadge.setText(Integer.toString(IxvetroApplication.profileBadgeNb));
			IxvetroApplication.profileBadge.setVisibility(View.VISIBLE);
		}
		else{
			IxvetroApplication.profileBadge.setVisibility(View.GONE);
		}
		if(IxvetroApplication.onAirBadgeNb > 0){
			IxvetroApplication.onAirBadge.setText(Integer.toString(IxvetroApplication.onAirBadgeNb));
			IxvetroApplication.onAirBadge.setVisibility(View.VISIBLE);
		}
		else{
			IxvetroApplication.onAirBadge.setVisibility(View.GONE);
		}
		if(IxvetroApplication.exploreBadgeNb > 0){
			IxvetroApplication.exploreBadge.setText(Integer.toString(IxvetroApplication.exploreBadgeNb));
			IxvetroApplication.exploreBadge.setVisibility(View.VISIBLE);
		}
		else{
			IxvetroApplication.exploreBadge.setVisibility(View.GONE);
		}
		if(IxvetroApplication.messagesBadgeNb > 0){
			IxvetroApplication.messagesBadge.setText(Integer.toString(IxvetroApplication.messagesBadgeNb));
			IxvetroApplication.messagesBadge.setVisibility(View.VISIBLE);
		}
		else{
			IxvetroApplication.messagesBadge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only ever selects a tab and never clears another one. An id outside the four constants
	 * leaves every tab unselected.
	 */
	private void setTab(int tabId) {
		switch (tabId) {
		case MESSAGES_TAB:
			messagesTab.setSelected(true);
			break;
		case ONAIR_TAB:
			publicFeedTab.setSelected(true);
			break;
		case EXPLORE_TAB:
			exploreTab.setSelected(true);
			break;
		case PROFILE_TAB:
			profileTab.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Each tab handler ignores taps on the tab that is already selected, so the current screen is
	 * not started again. Otherwise it stores the tab id first, then navigates, then tracks.
	 */
	@Click
	protected void messagesTab() {
		if (!messagesTab.isSelected()) {
			IxvetroApplication.currentTab = MESSAGES_TAB;
			navigateFromTabBar(DiscussionsActivity_.class);
			IxvetroApplication.track(getResources().getString(R.string.tags_messages));
		}
	}
	
	@Click
	protected void publicFeedTab() {
		if (!publicFeedTab.isSelected()) {
			IxvetroApplication.currentTab = ONAIR_TAB;
			navigateFromTabBar(OnAirActivity_.class);
			IxvetroApplication.track(getResources().getString(R.string.tags_on_air));
		}
	}
	@Click
	protected void exploreTab() {
		if (!exploreTab.isSelected()) {
			IxvetroApplication.currentTab = EXPLORE_TAB;
			navigateFromTabBar(ExploreActivityV2_.class);
			IxvetroApplication.track(getResources().getString(R.string.tags_explore));
		}
	}

	@Click
	protected void profileTab() {
		if (!profileTab.isSelected()) {
			IxvetroApplication.currentTab = PROFILE_TAB;
			navigateFromTabBar(ProfileActivity_.class);
			IxvetroApplication.track(getResources().getString(R.string.tags_profil));
		}
	}
	
	/**
	 * The context must be an AbstractActivity or the cast throws. overridePendingTransition(0, 0)
	 * suppresses the switch animation.
	 */
	protected void navigateFromTabBar(Class<?> destination) {
		Intent intent = new Intent(context, destination);
		context.startActivity(intent);
		((AbstractActivity) context).overridePendingTransition(0, 0);
	}

}
