/*
 * Shows another user's profile: a header plus two swipeable lists, the user's own bobles and the
 * bobles they liked, switched by tabs. afterViews shows any cached user, sends a get-user request,
 * adds both list pages to the flipper and selects the first tab. Refreshes send bobles and likes
 * requests, and onRequestFinished fills the matching list and adapter. requestCount counts
 * outstanding requests: tab clicks do nothing while it is above zero, and when it drops back to
 * zero pull-to-refresh and load-more are completed. getPage and setPage keep a separate page
 * counter for each list, chosen by currentPage.
 */
package com.ixvetro.android.activities.profile;

import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.profile.adapters.LikedBoblesAdapter;
import com.ixvetro.android.activities.profile.adapters.OtherBoblesAdapter;
import com.ixvetro.android.activities.profile.holders.MiniBoblesViewFlipperHolder;
import com.ixvetro.android.activities.profile.holders.MiniBoblesViewFlipperHolder_;
import com.ixvetro.android.activities.profile.holders.OtherProfileHeader;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.customviews.SwipeViewFlipper;
import com.ixvetro.android.requests.impl.FetchUserLikesIxvetroRequest;
import com.ixvetro.android.requests.impl.GetUserBobleIxvetroRequest;
import com.ixvetro.android.requests.impl.GetUserIxvetroRequest;
import com.ixvetro.app.thrift.data.FetchUserLikesResponse;
import com.ixvetro.app.thrift.data.GetUserBoblesResponse;
import com.ixvetro.app.thrift.data.GetUserResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.other_profile_activity)
public class OtherProfileActivity extends AbstractAuthentifiedActivity {
	
	/**
	 * The two list pages, in the same order as the flipper children and tab positions 0 and 1.
	 */
	public static enum CurrentPage{
		MY_BOBLES,MY_LIKES
	}
	
	@ViewById
	public OtherProfileHeader profileHeader;

	@ViewById
	public SwipeViewFlipper profileViewFlipper;

	@ViewById
	public View notificationsTabSeparator;

	@ViewById
	public TextView myBoblesTab, likesTab, notificationsTab;

	@ViewById
	public NavigationTabsHolder navigationTabs;

	/**
	 * Flipper pages, added bobles first (index 0) and likes second (index 1); each holds its own
	 * list view and page counter.
	 */
	private MiniBoblesViewFlipperHolder myBoblesViewFlipperHolder, myLikesViewFlipperHolder;

	// Extras:
	@Extra
	@InstanceState
	public long userId = -1;
	
	/**
	 * Used to look the user up only when userId is not above -1.
	 */
	@Extra
	@InstanceState
	public String userName = null;

	/**
	 * Comes from the application cache or from a GetUserResponse; it is not kept in instance
	 * state.
	 */
	TUser user = null;

	private OtherBoblesAdapter otherBoblesAdapter = new OtherBoblesAdapter(this);
	private LikedBoblesAdapter myLikesAdapter = new LikedBoblesAdapter(this);

	/**
	 * Requests still awaited; it is incremented on send and decremented on both success and error.
	 */
	@InstanceState
	protected int requestCount = 0;
	/**
	 * Lets onRequestError tell a failed user lookup apart from a failed list request.
	 */
	@InstanceState
	protected int getUserRequestId = -1;

	/**
	 * The first refresh loads both lists whatever the page; after that, only the visible page's
	 * list is refetched.
	 */
	@InstanceState
	protected boolean firstBoblesRequestDone = false, firstLikesRequestDone = false;

	/**
	 * Null until a response with a non-null list arrives; also read by setAsPlayerPlaylistFrom.
	 */
	private List<BobleItem> myBobleItemList = null, myLikesItemList = null;
	
	@InstanceState
	public CurrentPage currentPage = CurrentPage.MY_BOBLES;
	
	@Override
	protected void onResume() {
		super.onResume();
		profileHeader.onResume();
		
		// The adapters are told to redraw 500 ms after resuming.
		Handler h = new Handler();

		// Refresh both lists shortly after resuming
		h.postDelayed(new Runnable() {
			public void run() {
				otherBoblesAdapter.notifyDataSetChanged();
				myLikesAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	protected void afterViews() {
		// A userId of -1 means no id was passed, so no cached user is looked up.
		if (userId > -1) {
			user = IxvetroApplication.getUserById(userId);
		}
		if (user != null) {
			profileHeader.initialize(user);
			myBoblesTab.setText(getResources().getQuantityString(R.plurals.count_bobles, (int) user.getNbBubbles(), user.getNbBubbles()));
		}

		// Counts the get-user request, so tab clicks are ignored until it finishes or fails.
		requestCount++;
		
		// Example: userId 42 sends "42"; userId -1 sends userName instead.
		GetUserIxvetroRequest getUserIxvetroRequest = new GetUserIxvetroRequest(this, userId>-1 ? Long.toString(userId) : userName);
		getUserRequestId = getUserIxvetroRequest.getRequestId();
		sendRequest(getUserIxvetroRequest);
				
		// Adding bobles before likes makes showNext and showPrevious in the tab handlers move
		// between exactly these two pages.
		myBoblesViewFlipperHolder = MiniBoblesViewFlipperHolder_.build(this, false);
		myLikesViewFlipperHolder = MiniBoblesViewFlipperHolder_.build(this, false);

		profileViewFlipper.addView(myBoblesViewFlipperHolder);
		profileViewFlipper.addView(myLikesViewFlipperHolder);

		// Only two tabs apply to another user's profile, so the notifications tab and its
		// separator are hidden.
		notificationsTabSeparator.setVisibility(View.GONE);
		notificationsTab.setVisibility(View.GONE);

		// MyLikes
		likesTab.setText(getResources().getQuantityString(R.plurals.count_likes, 0, 0));

		// Points the inherited listView at the bobles page before super.afterViews runs.
		listView = myBoblesViewFlipperHolder.listView;
		myBoblesViewFlipperHolder.listView.setAdapter(otherBoblesAdapter);
		setTab(0);
		
		super.afterViews();
	}
	
	@Override
	protected int getFixedItemHeight() {
		// Every row has the same height, the holder plus its divider; for example 80 px + 1 px
		// gives 81 px.
		int itemH = getResources().getDimensionPixelSize(R.dimen.boble_mini_holder_height) + getResources().getDimensionPixelSize(R.dimen.list_item_divider);
		return itemH;
	}

	@Click
	public void myBoblesTab(){		
		// Switching is ignored while any request is outstanding.
		if (requestCount <= 0)
		{
			switch (currentPage) {
			case MY_LIKES:
				// Steps back from the likes page (index 1) to the bobles page (index 0).
				profileViewFlipper.showPrevious(1);
				currentPage = CurrentPage.MY_BOBLES;
				// Swapping the active list view and adapter makes paging and refresh act on the
				// visible page.
				setListView(myBoblesViewFlipperHolder.listView);
				listView.setAdapter(otherBoblesAdapter);
				setTab(0);
				break;
				
			case MY_BOBLES:
				// Same page : ignore
				break;
			}
		}
	}
	
	@Click
	public void likesTab(){		
		if (requestCount <= 0)
		{
			switch (currentPage) {
			case MY_BOBLES:
				// Steps forward from the bobles page to the likes page.
				profileViewFlipper.showNext(1);
				currentPage = CurrentPage.MY_LIKES;
				setListView(myLikesViewFlipperHolder.listView);
				listView.setAdapter(myLikesAdapter);
				setTab(1);
				break;
				
			case MY_LIKES:
				// Same page : ignore
				break;
			}
		}
	}
	
	@Override
	public int getPage() {
		int page;
		
		switch (currentPage) {
		case MY_BOBLES:
			// Returns the counter of the visible page, so each list pages independently.
			page = myBoblesViewFlipperHolder.page;
			break;
		case MY_LIKES:
			page = myLikesViewFlipperHolder.page;
			break;

		default:
			// Logs the problem and falls back to page 0.
			Log.e("Ixvetro", "INVALID PAGE");
			page = 0;
			break;
		}
		
		return page;
	}

	@Override
	public void setPage(int page) {
		
		switch (currentPage) {
		case MY_BOBLES:
			myBoblesViewFlipperHolder.page = page;
			break;
		case MY_LIKES:
			myLikesViewFlipperHolder.page = page;
			break;

		default:
			Log.e("Ixvetro", "INVALID PAGE");
			break;
		}
	}
	
	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
		// Restarts the count so that it covers only the requests sent below.
		requestCount = 0;
		
		// With no id, for example when only userName was given, no list requests are sent.
		if (userId != -1)
		{
			// Get my bobles
			if(!firstBoblesRequestDone || currentPage == CurrentPage.MY_BOBLES)
			{
				// Example: on the first refresh, with the bobles page shown at page 0, both
				// requests go out with "0".
				requestCount++;
				sendRequest(new GetUserBobleIxvetroRequest(this, Long.toString(userId), Integer.toString(getPage())));
			}
			
			if(!firstLikesRequestDone || currentPage == CurrentPage.MY_LIKES)
			{
				// The likes request also uses getPage(), the counter of whichever page is
				// currently shown.
				requestCount++;
				sendRequest(new FetchUserLikesIxvetroRequest(this, Long.toString(userId), Integer.toString(getPage())));
			}
		}
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		// A null response is ignored entirely, and requestCount is not decremented.
		if (response != null) {
			if (response instanceof GetUserResponse) {
				GetUserResponse getUserResponse = (GetUserResponse) response;
				user = getUserResponse.getUser();
				profileHeader.initialize(user);
				
				// Stores the fetched user in the application, where afterViews looks users up by
				// id.
				IxvetroApplication.update(user);
				
				myBoblesTab.setText(getResources().getQuantityString(R.plurals.count_bobles, (int) user.getNbBubbles(), user.getNbBubbles()));
			} else if (response instanceof GetUserBoblesResponse) {
				GetUserBoblesResponse getUserBoblesResponse = (GetUserBoblesResponse) response;
				List<TBoble> boblesList = getUserBoblesResponse.getListBoble();
				if (boblesList != null) {
					// The list is created lazily and then reused for later pages.
					if (myBobleItemList == null) {
						myBobleItemList = new ArrayList<BobleItem>();
					}
					
					// Clear if not loading more
					if(!isLoadMore())
						myBobleItemList.clear();
					
					for (TBoble boble : boblesList){
						BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
						myBobleItemList.add(bobleItem);
					}
				}

				// If the response list was null, the adapter receives the existing list unchanged,
				// which may still be null.
				otherBoblesAdapter.setList(myBobleItemList);
				IxvetroApplication.setBobleList(myBobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				
				// Load-more only appends, so a change notice is enough; a fresh load replaces the
				// list, so the data set is invalidated.
				if(isLoadMore())
					otherBoblesAdapter.notifyDataSetChanged();
				else
					otherBoblesAdapter.notifyDataSetInvalidated();
				
				firstBoblesRequestDone = true;
			} else if (response instanceof FetchUserLikesResponse) {
				FetchUserLikesResponse fetchUserLikesResponse = (FetchUserLikesResponse) response;
				List<TBoble> boblesList = fetchUserLikesResponse.getListBoble();
				if (boblesList != null) {
					if (myLikesItemList == null) {
						myLikesItemList = new ArrayList<BobleItem>();
					}
					
					// Clear if not loading more
					if(!isLoadMore())
						myLikesItemList.clear();
					
					for (TBoble boble : boblesList){
						BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
						myLikesItemList.add(bobleItem);
					}
					
					// The like count is the number of items loaded so far, for example 20 after
					// one page and 40 after a load-more.
					likesTab.setText(getResources().getQuantityString(R.plurals.count_likes, myLikesItemList.size(), myLikesItemList.size()));
				}
				
				myLikesAdapter.setList(myLikesItemList);
				IxvetroApplication.setBobleList(myLikesItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				
				if(isLoadMore())
					myLikesAdapter.notifyDataSetChanged();
				else
					myLikesAdapter.notifyDataSetInvalidated();
				
				firstLikesRequestDone = true;
			}
			
			// Every non-null response, including get-user, counts down; when the count reaches
			// zero the refresh indicators are completed.
			requestCount--;
			if(requestCount == 0)
				completePulltorefreshAndLoadmore();
		}
	}

	@Override
	public void onRequestError(int requestId, Exception e) {
		// Errors count down too, so the tabs are not blocked by a failed request.
		requestCount--;

		// A failed user lookup shows an error toast and closes the screen; other failures go to
		// the parent handler.
		if (requestId == getUserRequestId) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.profil_error_unknown), Toast.LENGTH_LONG).show();
			finish();
		} else {
			super.onRequestError(requestId, e);
		}
	}

	/**
	 * Builds a playlist from the tapped boble to the end of the chosen list, capped at 20 items.
	 * For example, in a list of 30 with the boble at index 25, items 25 to 29 are queued. If the
	 * boble is not in the list, the player is left untouched.
	 */
	public void setAsPlayerPlaylistFrom(BobleItem boble, CurrentPage page) {
		ArrayList<BobleItem> bobles = new ArrayList<BobleItem>();
		
		if(page == CurrentPage.MY_BOBLES)
		{
			if(myBobleItemList!=null && myBobleItemList.contains(boble))
			{
				int bobleIndex = myBobleItemList.indexOf(boble);
	
				for(int i=bobleIndex; i<myBobleItemList.size() && bobles.size() < 20; i++)
					bobles.add(myBobleItemList.get(i));
			}
		}
		else if(page == CurrentPage.MY_LIKES)
		{
			if(myLikesItemList!=null && myLikesItemList.contains(boble))
			{
				int bobleIndex = myLikesItemList.indexOf(boble);
	
				for(int i=bobleIndex; i<myLikesItemList.size() && bobles.size() < 20; i++)
					bobles.add(myLikesItemList.get(i));
			}
		}
		
		if(!bobles.isEmpty()) IxvetroApplication.ixvetroAudioPlayer.setPlaylist(bobles);
	}
	
	/**
	 * Renders the tab at position 0, 1 or 2 bold and black and the others normal and dark grey;
	 * the hidden notifications tab is styled as well.
	 */
	private void setTab(int position){
		myBoblesTab.setTypeface(null, (position==0 ? Typeface.BOLD : Typeface.NORMAL));
		myBoblesTab.setTextColor(position == 0 ? getResources().getColor(android.R.color.black) : getResources().getColor(R.color.grey_dark_ixvetro));
		
		likesTab.setTypeface(null, (position==1 ? Typeface.BOLD : Typeface.NORMAL));
		likesTab.setTextColor(position == 1 ? getResources().getColor(android.R.color.black) : getResources().getColor(R.color.grey_dark_ixvetro));
		
		notificationsTab.setTypeface(null, (position==2 ? Typeface.BOLD : Typeface.NORMAL));
		notificationsTab.setTextColor(position == 2 ? getResources().getColor(android.R.color.black) : getResources().getColor(R.color.grey_dark_ixvetro));
	}
}
