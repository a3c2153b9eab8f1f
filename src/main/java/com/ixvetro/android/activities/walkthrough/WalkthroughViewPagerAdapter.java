/*
 * Supplies pager pages from a list of slides, creating one WalkthroughBobleFragment per position
 * through newInstance so each page receives its slide as a fragment argument.
 */
package com.ixvetro.android.activities.walkthrough;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class WalkthroughViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<WalkthroughBoble> mBobles;

	public WalkthroughViewPagerAdapter(FragmentManager fm, ArrayList<WalkthroughBoble> bobles) {
		super(fm);
		mBobles = bobles;
	}

	@Override
	public Fragment getItem(int position) {
		return WalkthroughBobleFragment.newInstance(mBobles.get(position));
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving the pager zero pages.
		return (mBobles != null) ? mBobles.size() : 0;
	}
}
