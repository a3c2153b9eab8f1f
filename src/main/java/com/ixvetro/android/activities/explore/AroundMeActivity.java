/*
 * Lists public bobles near the device. A refresh either reuses the last known location or asks the
 * LocationManager for a single coarse fix. The listener then sends a fetch request with the
 * coordinates, the fixed range and the current page. The response replaces or extends the item
 * list, depending on whether more items are being loaded. The list is then pushed to the adapter
 * and to the application. The listener is removed on stop so a late fix cannot trigger a request.
 */
package com.ixvetro.android.activities.explore;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.adapters.PublicBoblesAdapter;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchAroundMeIxvetroRequest;
import com.ixvetro.app.thrift.data.FetchAroundMeResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.explore.holders.NavigationTabsExploreHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_with_explore_navigation_tabs)
public class AroundMeActivity extends AbstractExploreActivity
{
	/**
	 * Sent as the range parameter of every around-me fetch.
	 */
	private static final String RANGE = "1";
	
	@SystemService
	public LocationManager locationManager; 
	
	/**
	 * Stays null until the first fix arrives, which decides whether a refresh must ask for a
	 * location.
	 */
	private Location currentLocation;
	
	@ViewById
	public LinearLayout exploreNavigationBar;

	private PublicBoblesAdapter publicBobleAdapter;

	private List<BobleItem> bobleItemList = new ArrayList<BobleItem>();
	
	private LocationListener locationListener = new LocationListener() 
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) 
		{
			// Unregisters at once so only one fix triggers a fetch.
			locationManager.removeUpdates(locationListener);
			
			currentLocation = location;
			
			// Coordinates and page are sent as strings, for example latitude 48.85 becomes
			// "48.85".
			sendRequest(new FetchAroundMeIxvetroRequest(AroundMeActivity.this, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), RANGE, String.valueOf(getPage())));
		}
	};

	@Override
	protected int activityExploreTab()
	{
		return NavigationTabsExploreHolder.AROUNDME_TAB;
	}
	
	@Override
	protected void afterViews() 
	{
		super.afterViews();
		
		publicBobleAdapter = new PublicBoblesAdapter(this);

		listView.setAdapter(publicBobleAdapter);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Each adapter constructor overwrites the application-wide adapter, so this one is
		// re-registered whenever the screen comes back to the front.
		IxvetroApplication.adapter = publicBobleAdapter;
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) 
	{
		// Once a location is cached, refreshes and further pages reuse it without asking for a new
		// fix.
		if (currentLocation != null)
		{
			FetchAroundMeIxvetroRequest aroundRequest= new FetchAroundMeIxvetroRequest(AroundMeActivity.this, String.valueOf(currentLocation.getLatitude()), String.valueOf(currentLocation.getLongitude()), RANGE, String.valueOf(getPage()));
			
			sendRequest(aroundRequest);
		}
		else
		{
			// Asks for coarse accuracy at medium power, since a nearby list does not need a
			// precise position.
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
			
			try
			{
				// A null looper delivers the fix on the calling thread's looper.
				locationManager.requestSingleUpdate(criteria, locationListener, null);
			}
			catch (Exception exception)
			{
				Log.e("Ixvetro", "locationManager exception="+exception.toString());	    	
				// If the location request throws, the refresh and load-more indicators are stopped
				// so they do not spin forever, then the alert is shown.
				completePulltorefreshAndLoadmore();
				
				createAlertDialog(getString(R.string.recorder_no_geolocation_access_title), getString(R.string.recorder_no_geolocation_access_message), getString(R.string.recorder_no_geolocation_access_btn)).show();
			}
		}
	}	

	@Override
	public void onStop()
	{
		super.onStop();
		
		// Cancels a pending single-fix request so no fetch starts after the screen stops.
		locationManager.removeUpdates(locationListener);
	}
	
	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result) 
	{
		if(result != null)
		{
			if(result instanceof FetchAroundMeResponse) 
			{
				FetchAroundMeResponse fetchAroundMeResponse = (FetchAroundMeResponse) result;

				List<TBoble> boblesList = fetchAroundMeResponse.getListBoble();

				// An empty or null list leaves the current items unchanged, yet the indicators
				// below still stop.
				if(boblesList != null && boblesList.size() > 0) 
				{
					// A plain refresh replaces the items, while loading more keeps them. For
					// example, 10 items plus a load-more of 5 gives 15, and a later refresh of 8
					// gives 8.
					if (!isLoadMore()) {
						bobleItemList.clear();
					}

					for (TBoble boble : boblesList) 
					{
						BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);

						bobleItemList.add(bobleItem);
					}
				}
				publicBobleAdapter.setList(bobleItemList);
				// Publishes the same list to the application, tagged as public bobles.
				IxvetroApplication.setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				// setList does not notify, so the view is told here that the data changed.
				publicBobleAdapter.notifyDataSetChanged();

				completePulltorefreshAndLoadmore();
			}			
		}
	}
}
