/*
 * Base for the explore-tab activities. It marks the explore tab as active and, before the parent's
 * view set-up, loads its arguments from the launch intent's nested "EXTRAS" bundle. The interest
 * keys and string codes are shared by its subclasses.
 */
package com.ixvetro.android.activities.explore;

import android.os.Bundle;

import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class AbstractExploreActivity extends AbstractAuthentifiedActivity
{
	protected static final String INTEREST_CATEGORY = "INTEREST_CATEGORY";
	protected static final String INTEREST_CODE = "INTEREST_CODE";
	
	protected static final String NEWS_POLITICS_CODE = "1";
	protected static final String ARTS_CULTURE_CODE = "2";
	protected static final String LIFESTYLE_CODE = "3";
	protected static final String FUN_ENTERTAINMENT_CODE = "4";
	
	/**
	 * Starts as an empty bundle so subclasses can read it when no extras were passed.
	 */
	protected Bundle args = new Bundle();
	
	@Override
	protected int activityTab() 
	{
		// explore tab
		return NavigationTabsHolder.EXPLORE_TAB;
	}
	
	@Override
	protected void afterViews() 
	{
		if(getIntent().getExtras() != null)
		{
			// When the intent has extras but no "EXTRAS" entry, getBundle returns null and args
			// becomes null.
			args = getIntent().getExtras().getBundle("EXTRAS");
		}
		
		super.afterViews();
	}
}
