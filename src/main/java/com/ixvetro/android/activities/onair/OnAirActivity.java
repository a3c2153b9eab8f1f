/*
 * Shows a paged list of public bobles for the on-air tab. Each refresh sends a fetch request for
 * the current page, and onRequestFinished turns the returned TBoble entries into BobleItem rows: a
 * fresh load replaces the list and load-more appends to it. The merged list goes to the adapter,
 * is shared with IxvetroApplication and is saved to a file cache keyed by this class name, which
 * afterViews can read back later. onResume publishes this screen's adapter as the application-wide
 * adapter, and setAsPlayerPlaylistFrom hands part of the list to the audio player.
 */
package com.ixvetro.android.activities.onair;

import android.view.View;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.adapters.PublicBoblesAdapter;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchOnAirIxvetroRequest;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.FetchOnAirResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.apache.thrift.TBase;

/**
 * Lists public bobles page by page, keeps the merged list in a file cache and shares its adapter
 * through IxvetroApplication.
 */
@EActivity(R.layout.list_view_with_navigation_tabs)
public class OnAirActivity extends AbstractAuthentifiedActivity {

	protected PublicBoblesAdapter publicBobleAdapter;

	/**
	 * Null until the cache is read or the first response arrives; afterwards it holds every page
	 * received since the last fresh load.
	 */
	private List<BobleItem> bobleItemList = null;

	@Override
	protected int activityTab() {
		return NavigationTabsHolder.ONAIR_TAB;
	}

	@Override
	protected void afterViews() {
		super.afterViews();

		publicBobleAdapter = new PublicBoblesAdapter(this);
		listView.setAdapter(publicBobleAdapter);

		// The cached list is read only when the application already holds a non-empty boble list;
		// otherwise the adapter stays empty until a response comes.
		if (IxvetroApplication.getBobleItemList() != null && !IxvetroApplication.getBobleItemList().isEmpty()) {
			bobleItemList = (List<BobleItem>) Cache.load(this, ArrayList.class, OnAirActivity.class.getName());
			publicBobleAdapter.setList(bobleItemList);
			publicBobleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		IxvetroApplication.adapter = publicBobleAdapter;
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView listView) {
		sendRequest(new FetchOnAirIxvetroRequest(this, String.valueOf(getPage())));
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result) {
		if (result != null && result instanceof FetchOnAirResponse) {
			final FetchOnAirResponse fetchOnAirResponse = (FetchOnAirResponse) result;

			final List<TBoble> boblesList = fetchOnAirResponse.getListBoble();

			if (bobleItemList == null) {
				bobleItemList = new ArrayList<BobleItem>();
			}

			// A fresh load drops the earlier pages, while load-more keeps them so the new page is
			// appended after them.
			if (!isLoadMore()) {
				bobleItemList.clear();
			}

			if (boblesList != null) {
				for (TBoble boble : boblesList) {
					BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
					bobleItemList.add(bobleItem);
				}
			}

			publicBobleAdapter.setList(bobleItemList);
			IxvetroApplication.setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);
			publicBobleAdapter.notifyDataSetChanged();
			refreshHeader();

			// Saved after every response so that a later afterViews can restore the whole merged
			// list.
			Cache.save(this, bobleItemList, OnAirActivity.class.getName());

			completePulltorefreshAndLoadmore();

			// Sets the on-air badge count to zero before resetBadges is called.
			IxvetroApplication.onAirBadgeNb = 0;
			resetBadges();
		}
	}

	public void refreshHeader() {
		TextView header = (TextView) findViewById(R.id.headerListView);

		if (header != null) {
			// The header is visible only while the adapter has no items.
			header.setVisibility(publicBobleAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
		}
	}

	public void setAsPlayerPlaylistFrom(BobleItem boble) {
		ArrayList<BobleItem> bobles = new ArrayList<BobleItem>();

		// The playlist starts at the given boble and holds at most 20 items. For example, index 5
		// in a list of 30 gives items 5 to 24, and index 25 gives the last 5. If the boble is not
		// in the list, the player's playlist is left unchanged.
		if (bobleItemList != null && bobleItemList.contains(boble)) {
			int bobleIndex = bobleItemList.indexOf(boble);
			for (int i = bobleIndex; i < bobleItemList.size() && bobles.size() < 20; i++)
				bobles.add(bobleItemList.get(i));
		}

		if (!bobles.isEmpty()) {
			IxvetroApplication.ixvetroAudioPlayer.setPlaylist(bobles);
		}
	}
}
