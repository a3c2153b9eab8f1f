/*
 * Reuses the On Air list screen for the single public boble named by bobleKey. afterViews shows
 * the copy found locally, and each refresh sends one request for that key. onRequestFinished
 * stores the server's answer in the shared public boble list before showing it. Load more has
 * nothing to fetch, so it only ends the indicators.
 */
package com.ixvetro.android.activities;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.onair.OnAirActivity;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.GetPublicBobleIxvetroRequest;
import com.ixvetro.app.thrift.data.GetPublicBobleResponse;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.apache.thrift.TBase;

/**
 * Shows one public boble, as the On Air list shows it, but without playlist: the boble known
 * locally is shown at once, then the server's copy replaces it.
 */
@EActivity(R.layout.public_boble_activity)
public class BobleActivity extends OnAirActivity {

	@Extra
	public String bobleKey;

	/**
	 * The tab bar keeps the tab of the screen that opened this boble.
	 */
	@Override
	protected int activityTab() {
		return IxvetroApplication.currentTab;
	}

	@Override
	protected void afterViews() {
		// The superclass sets up the list and its adapter first, so showBoble can use
		// publicBobleAdapter.
		super.afterViews();

		// May be null when the boble is not known locally; showBoble then shows an empty list
		// until the server answers.
		BobleItem bobleItem = IxvetroApplication.getBobleItemByKey(bobleKey, BobleItem.BobleType.PUBLIC_BOBLE);
		showBoble(bobleItem);
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView listView) {
		// There is only one boble: nothing more to load
		if (isLoadMore()) {
			completePulltorefreshAndLoadmore();
			return;
		}
		sendRequest(new GetPublicBobleIxvetroRequest(this, bobleKey));
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result) {
		// Responses of any other type are ignored here.
		if (result != null && result instanceof GetPublicBobleResponse) {
			GetPublicBobleResponse getPublicBobleResponse = (GetPublicBobleResponse) result;

			// If the response holds no boble, the list keeps what it already shows, but the
			// indicators still end.
			if (getPublicBobleResponse.getBoble() != null) {
				List<BobleItem> bobleItemList = new ArrayList<BobleItem>();
				bobleItemList.add(new BobleItem(getPublicBobleResponse.getBoble(), BobleItem.BobleType.PUBLIC_BOBLE));
				// Keeps the playing state of the copy already known
				IxvetroApplication.setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				showBoble(bobleItemList.get(0));
			}

			completePulltorefreshAndLoadmore();
		}
	}

	/**
	 * This screen plays its boble alone.
	 */
	@Override
	public void setAsPlayerPlaylistFrom(BobleItem boble) {
	}

	private void showBoble(BobleItem bobleItem) {
		// A new list is built on each call, holding zero or one item, and it replaces the
		// adapter's list.
		List<BobleItem> bobleItemList = new ArrayList<BobleItem>();
		if (bobleItem != null) {
			bobleItemList.add(bobleItem);
		}
		publicBobleAdapter.setList(bobleItemList);
		publicBobleAdapter.notifyDataSetChanged();
	}
}
