/*
 * Shows the signed-in user's profile as three swipeable lists (own bobles, liked bobles and
 * notifications), each in its own flipper page holder, and switches which list view and adapter
 * the base class drives when a tab is tapped. afterViews fills the first two adapters from the
 * cache, styles the tabs and asks for fresh user data. Refresh and load-more go through
 * doRefreshAction, which sends fetch requests; onRequestFinished dispatches each reply by its
 * type, rebuilds the lists, saves them back to the cache and updates the tab counts. requestCount
 * tracks requests in flight so the refresh indicator completes only when the last one returns or
 * fails. currentPage decides which holder's page number getPage and setPage use.
 */
package com.ixvetro.android.activities.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.profile.adapters.LikedBoblesAdapter;
import com.ixvetro.android.activities.profile.adapters.MyBoblesAdapter;
import com.ixvetro.android.activities.profile.adapters.NotificationsAdapter;
import com.ixvetro.android.activities.profile.holders.LikedBobleHolder;
import com.ixvetro.android.activities.profile.holders.MiniBoblesViewFlipperHolder;
import com.ixvetro.android.activities.profile.holders.MiniBoblesViewFlipperHolder_;
import com.ixvetro.android.activities.profile.holders.MyBobleHolder;
import com.ixvetro.android.activities.profile.holders.ProfileHeader;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.customviews.SwipeViewFlipper;
import com.ixvetro.android.requests.impl.DeleteBobleIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchMyBoblesIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchMyLikesIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchNotificationsIxvetroRequest;
import com.ixvetro.android.requests.impl.MeIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.ChangeProfilePictureResponse;
import com.ixvetro.app.thrift.data.FetchMyBoblesResponse;
import com.ixvetro.app.thrift.data.FetchMyLikesResponse;
import com.ixvetro.app.thrift.data.FetchNotificationsResponse;
import com.ixvetro.app.thrift.data.MeResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TNotification;
import com.ixvetro.ixvetro.R;
import com.dordetra.android.common.dialog.ErrorDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.profile_activity)
public class ProfileActivity extends AbstractAuthentifiedActivity {

	@InstanceState
	protected int screenWidth;

	@InstanceState
	protected float profileArrowWidth;

	@ViewById
	public NavigationTabsHolder navigationTabs;

	@ViewById
	public SwipeViewFlipper profileViewFlipper;

	/**
	 * Created in afterViews and added to the flipper in this order, which fixes the indices at 0
	 * for own bobles, 1 for likes and 2 for notifications; the step counts in the tab handlers
	 * depend on that order.
	 */
	private MiniBoblesViewFlipperHolder myBoblesViewFlipperHolder;
	private MiniBoblesViewFlipperHolder myLikesViewFlipperHolder;
	private MiniBoblesViewFlipperHolder notificationsViewFlipperHolder;

	@ViewById
	public ProfileHeader profileHeader;
	@ViewById
	public TextView myBoblesTab;
	@ViewById
	public TextView likesTab;
	@ViewById
	public TextView notificationsTab;

	/**
	 * The adapters live as long as the activity and keep their data across tab switches; only the
	 * one attached to listView is on screen.
	 */
	private MyBoblesAdapter myBoblesAdapter = new MyBoblesAdapter(this);
	private LikedBoblesAdapter myLikesAdapter = new LikedBoblesAdapter(this);
	private NotificationsAdapter notificationsAdapter = new NotificationsAdapter(this);

	@InstanceState
	protected float arrowCurrentPosition = 0f;
	/**
	 * Number of requests still awaited: reset to zero in doRefreshAction, raised for each counted
	 * send, and lowered on every non-null reply and on every error.
	 */
	@InstanceState
	protected int requestCount = 0;
	/**
	 * Until a list's first fetch has succeeded, every refresh fetches it whatever tab is showing;
	 * after that, only the current tab's list is fetched.
	 */
	@InstanceState
	protected boolean firstMyBoblesRequestDone = false;
	@InstanceState
	protected boolean firstMyLikesRequestDone = false;
	@InstanceState
	protected boolean firstMyNotifRequestDone = false;

	/**
	 * These are the same list objects the adapters hold, so the response handlers change them in
	 * place. They stay null until they are taken from a cached adapter list or created by the
	 * first reply that carries items.
	 */
	private List<BobleItem> myBobleItemList = null;
	private List<BobleItem> myLikesItemList = null;

	public enum CurrentPage {
		MY_BOBLES, MY_LIKES, NOTIFICATIONS
	}

	@InstanceState
	public CurrentPage currentPage = CurrentPage.MY_BOBLES;

	@Override
	protected int activityTab() {
		return NavigationTabsHolder.PROFILE_TAB;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void afterViews() {
		IxvetroApplication.currentTab = NavigationTabsHolder.PROFILE_TAB;

		// The first holder is built with true and the other two with false.
		myBoblesViewFlipperHolder = MiniBoblesViewFlipperHolder_.build(this, true);
		myLikesViewFlipperHolder = MiniBoblesViewFlipperHolder_.build(this, false);
		notificationsViewFlipperHolder = MiniBoblesViewFlipperHolder_.build(this, false);

		profileViewFlipper.addView(myBoblesViewFlipperHolder);
		profileViewFlipper.addView(myLikesViewFlipperHolder);
		profileViewFlipper.addView(notificationsViewFlipperHolder);

		// initial list view
		listView = myBoblesViewFlipperHolder.listView;
		listView.setAdapter(myBoblesAdapter);

		// load cache
		myBoblesAdapter.setList(Cache.load(this, ArrayList.class, MyBobleHolder.class.getName()));
		myBoblesAdapter.notifyDataSetInvalidated();
		myLikesAdapter.setList(Cache.load(this, ArrayList.class, LikedBobleHolder.class.getName()));
		myLikesAdapter.notifyDataSetInvalidated();

		myBobleItemList = myBoblesAdapter.getList();
		myLikesItemList = myLikesAdapter.getList();

		// update nbs
		setTabsCount();
		// Starts on the first tab. If the profile has pending badges, the page jumps straight to
		// notifications, which from MY_BOBLES flips forward by two pages.
		setTab(0);
		if (IxvetroApplication.profileBadgeNb > 0)
			notificationsTab();

		// refresh
		sendRequest(new MeIxvetroRequest(this));

		super.afterViews();
	}

	private void setTabsCount() {
		// Counts are stored as long values. They are cast to int only to choose the plural form,
		// and the full value is passed as the format argument: a count of 1 picks the singular
		// string. The likes count comes from the adapter's current size instead.
		myBoblesTab.setText(getResources().getQuantityString(R.plurals.count_bobles, (int) IxvetroApplication.me.getNbBubbles(),
				IxvetroApplication.me.getNbBubbles()));
		likesTab.setText(getResources().getQuantityString(R.plurals.count_likes, myLikesAdapter.getCount(), myLikesAdapter.getCount()));
		notificationsTab.setText(getResources().getQuantityString(R.plurals.count_notifications, (int) IxvetroApplication.me.getNbNotifs(),
				IxvetroApplication.me.getNbNotifs()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		profileHeader.onResume();
		// Half a second after resuming, all three adapters are told their data changed so their
		// rows redraw. The no-argument Handler posts to the main thread's looper because onResume
		// runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				myBoblesAdapter.notifyDataSetChanged();
				myLikesAdapter.notifyDataSetChanged();
				notificationsAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		// The header is paused before the base class and resumed after it, which mirrors onResume.
		profileHeader.onPause();
		super.onPause();
	}

	@Override
	public int getPage() {
		// Each tab keeps its own page number in its holder, so paging one list leaves the others
		// where they were.
		switch (currentPage) {
		case MY_BOBLES:
			return myBoblesViewFlipperHolder.page;
		case MY_LIKES:
			return myLikesViewFlipperHolder.page;
		case NOTIFICATIONS:
			return notificationsViewFlipperHolder.page;
		}
		Log.e("Ixvetro", "INVALID PAGE");
		return 0;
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
		case NOTIFICATIONS:
			notificationsViewFlipperHolder.page = page;
			break;
		default:
			Log.e("Ixvetro", "INVALID PAGE");
			break;
		}
	}

	@Override
	protected int getFixedItemHeight() {
		// A row's height is the mini holder height plus one divider; for example, 80 px and 1 px
		// give 81 px.
		int itemH = getResources().getDimensionPixelSize(R.dimen.boble_mini_holder_height)
				+ getResources().getDimensionPixelSize(R.dimen.list_item_divider);
		return itemH;
	}

	@Click
	public void myBoblesTab() {
		// Hides the keyboard the profile description field may have opened before the page moves.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(profileHeader.profileDescription.getWindowToken(), 0);
		// The flipper moves by the distance between page indices: from NOTIFICATIONS (2) to
		// MY_BOBLES (0) it goes back two. Tapping the tab that is already current returns here, so
		// nothing is reset.
		switch (currentPage) {
		case MY_LIKES:
			profileViewFlipper.showPrevious(1);
			break;
		case NOTIFICATIONS:
			profileViewFlipper.showPrevious(2);
			break;
		default:
			return;
		}
		// Once the flip is done, the base list view, its adapter, the global adapter reference,
		// the tab styling and the tracking tag all follow the new page.
		currentPage = CurrentPage.MY_BOBLES;
		setListView(myBoblesViewFlipperHolder.listView);
		listView.setAdapter(myBoblesAdapter);
		IxvetroApplication.adapter = myBoblesAdapter;
		setTab(0);
		IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_my_bobles));
	}

	@Click
	public void likesTab() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(profileHeader.profileDescription.getWindowToken(), 0);
		// From page 0 the flipper goes forward one; from page 2 it goes back one.
		switch (currentPage) {
		case MY_BOBLES:
			profileViewFlipper.showNext(1);
			break;
		case NOTIFICATIONS:
			profileViewFlipper.showPrevious(1);
			break;
		default:
			return;
		}
		currentPage = CurrentPage.MY_LIKES;
		setListView(myLikesViewFlipperHolder.listView);
		listView.setAdapter(myLikesAdapter);
		myLikesAdapter.notifyDataSetChanged();
		IxvetroApplication.adapter = myLikesAdapter;
		setTab(1);
		IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_my_likes));
	}

	@Click
	public void notificationsTab() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(profileHeader.profileDescription.getWindowToken(), 0);
		// From page 0 the flipper goes forward two; from page 1 it goes forward one.
		switch (currentPage) {
		case MY_BOBLES:
			profileViewFlipper.showNext(2);
			break;
		case MY_LIKES:
			profileViewFlipper.showNext(1);
			break;
		default:
			return;
		}
		currentPage = CurrentPage.NOTIFICATIONS;
		setListView(notificationsViewFlipperHolder.listView);
		listView.setAdapter(notificationsAdapter);
		notificationsAdapter.notifyDataSetChanged();
		IxvetroApplication.adapter = notificationsAdapter;
		setTab(2);
	}

	// When the user click on the delete button for a boble in my_bobles.
	// We must ask for confirmation.
	public void proposeDeleteBoble(final BobleItem bobleItem, final String position) {
		// position is the row index as a decimal string. On Yes it is parsed with
		// Integer.parseInt, and the row is removed from the adapter's list at once, before the
		// server answers. Either button hides the item's delete button and redraws the list.
		final ErrorDialog dlg = new ErrorDialog(this);
		// Kept so the anonymous click listener can call sendDeleteBoble on this activity.
		final ProfileActivity activity = this;
		dlg.show(getString(R.string.profil_delete_boble_title), getString(R.string.profil_delete_boble_message),
				getString(R.string.profil_delete_boble_btn_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.d("Ixvetro", "Confirm Delete Boble Position:" + position.toString() + " BobleId:"
								+ bobleItem.getBobleId());
						bobleItem.setDeleteButtonVisible(false);
						activity.sendDeleteBoble(bobleItem);
						myBoblesAdapter.getList().remove(Integer.parseInt(position));
						myBoblesAdapter.notifyDataSetChanged();
					}
				}, getString(R.string.profil_delete_boble_btn_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.d("Ixvetro", "Cancel Delete Boble Position:" + position.toString());
						bobleItem.setDeleteButtonVisible(false);
						myBoblesAdapter.notifyDataSetChanged();
					}
				});
	}

	// le boble a ete confirme pour suppression, on envoie la commande au serveur.
	private void sendDeleteBoble(BobleItem bobleItem) {
		Long bobleId = bobleItem.getBobleId();
		// Counted in requestCount because onRequestFinished lowers the counter for any non-null
		// reply, whatever its type.
		requestCount++;
		sendRequest(new DeleteBobleIxvetroRequest(this, bobleId.toString()));
	}

	@Override
	protected void doRefreshAction(final AbstractCustomListView lv) {
		// Starts a fresh count, then adds one for each request actually sent, so the last reply or
		// error brings it back to zero.
		requestCount = 0;
		if (!firstMyBoblesRequestDone || currentPage == CurrentPage.MY_BOBLES) {
			requestCount++;
			// The page number is sent as a decimal string; it is the current tab's page, taken
			// from getPage.
			sendRequest(new FetchMyBoblesIxvetroRequest(ProfileActivity.this, getPage() + ""));
		}
		if (!firstMyLikesRequestDone || currentPage == CurrentPage.MY_LIKES) {
			requestCount++;
			sendRequest(new FetchMyLikesIxvetroRequest(ProfileActivity.this, getPage() + ""));
		}
		if (!firstMyNotifRequestDone || currentPage == CurrentPage.NOTIFICATIONS) {
			// Notifications are paged by time. Page 1 uses the current time; later pages use the
			// creation time of the last loaded notification. For example, on page 2 with a
			// non-empty createdAt, the request carries that date in milliseconds; an empty
			// createdAt or an empty adapter keeps the current time.
			long timestamp = new Date().getTime();
			if (notificationsAdapter.getCount() > 0) {
				TNotification lastItem = notificationsAdapter.getItem(notificationsAdapter.getCount() - 1);
				if (getPage() > 1 && !TextUtils.isEmpty(lastItem.createdAt))
					timestamp = IxvetroUtils.getDateFromCreatedAt(lastItem.createdAt).getTime();
			}
			requestCount++;
			sendRequest(new FetchNotificationsIxvetroRequest(this, String.valueOf(timestamp)));
		}
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		// A null reply changes nothing, not even requestCount.
		if (response != null) {
			if (response instanceof MeResponse) {
				// The email is not part of the reply, so it is restored from the encrypted store
				// before the header redraws.
				IxvetroApplication.me = new IxvetroUser(((MeResponse) response).user);
				IxvetroApplication.me.setEmail(IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
				profileHeader.invalidate();
				setTabsCount();
			} else if (response instanceof FetchMyBoblesResponse) {
				FetchMyBoblesResponse fetchMyBoblesResponse = ((FetchMyBoblesResponse) response);
				List<TBoble> boblesList = fetchMyBoblesResponse.getListBoble();
				if (boblesList != null) {
					if (myBobleItemList == null) {
						myBobleItemList = new ArrayList<BobleItem>();
					}
					// A refresh replaces the list contents; a load-more appends to them. A reply
					// without a list leaves the old items but still reassigns, registers and
					// caches the list.
					if (!isLoadMore())
						myBobleItemList.clear();
					for (TBoble boble : boblesList) {
						BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
						myBobleItemList.add(bobleItem);
					}
				}
				// The list is registered globally, handed to the adapter and cached under the key
				// afterViews loads from.
				IxvetroApplication.setBobleList(myBobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				myBoblesAdapter.setList(myBobleItemList);
				com.ixvetro.android.utils.Cache.save(this, myBobleItemList,
						com.ixvetro.android.activities.profile.holders.MyBobleHolder.class.getName());
				firstMyBoblesRequestDone = true;
			} else if (response instanceof FetchMyLikesResponse) {
				FetchMyLikesResponse fetchMyLikesResponse = ((FetchMyLikesResponse) response);
				List<TBoble> boblesList = fetchMyLikesResponse.getListBoble();
				if (boblesList != null) {
					if (myLikesItemList == null) {
						myLikesItemList = new ArrayList<BobleItem>();
					}
					if (!isLoadMore())
						myLikesItemList.clear();
					for (TBoble boble : boblesList) {
						BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
						myLikesItemList.add(bobleItem);
					}
					// Here the likes count comes from the server's total, not the adapter size
					// that setTabsCount uses.
					likesTab.setText(getResources().getQuantityString(R.plurals.count_likes, (int) fetchMyLikesResponse.count,
							fetchMyLikesResponse.count));
				}
				IxvetroApplication.setBobleList(myLikesItemList, BobleItem.BobleType.PUBLIC_BOBLE);
				myLikesAdapter.setList(myLikesItemList);
				com.ixvetro.android.utils.Cache.save(this, myLikesItemList,
						com.ixvetro.android.activities.profile.holders.LikedBobleHolder.class.getName());
				firstMyLikesRequestDone = true;
			} else if (response instanceof FetchNotificationsResponse) {
				FetchNotificationsResponse fetchNotificationsResponse = ((FetchNotificationsResponse) response);
				List<TNotification> notificationsList = fetchNotificationsResponse.getListNotification();
				if (notificationsList != null) {
					notificationsTab.setText(getResources().getQuantityString(R.plurals.count_notifications,
							(int) fetchNotificationsResponse.getCount(), fetchNotificationsResponse.getCount()));
					// Each notification's igniter, when present, is passed to the application's
					// global update.
					for (TNotification notification : notificationsList)
						if (notification.getIgniter() != null)
							IxvetroApplication.update(notification.getIgniter());
				}
				// Page 1 replaces the notifications; any later page appends to them. After the
				// reply, the profile badge is cleared.
				if (getPage() == 1)
					notificationsAdapter.setList(notificationsList);
				else
					notificationsAdapter.addList(notificationsList);
				firstMyNotifRequestDone = true;
				IxvetroApplication.profileBadgeNb = 0;
				resetBadges();
			} else if (response instanceof ChangeProfilePictureResponse) {
				ChangeProfilePictureResponse changeProfilePictureResponse = (ChangeProfilePictureResponse) response;
				// Only IxvetroErrorCode.OK counts as success; any other code shows the failure
				// message.
				if (changeProfilePictureResponse.code == IxvetroErrorCode.OK) {
					Toast.makeText(this, R.string.changes_saved_sucess_message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.changes_saved_failed_message, Toast.LENGTH_SHORT).show();
				}
			}
			// The indicator completes only when the count reaches exactly zero, that is, when the
			// last awaited reply arrives.
			if (--requestCount == 0)
				completePulltorefreshAndLoadmore();
		}
	}

	@Override
	public void onRequestError(int requestId, Exception e) {
		// Failed requests are counted as answered before the base class handles the error.
		requestCount--;
		super.onRequestError(requestId, e);
	}

	@Override
	protected void resetBadges() {
		navigationTabs.resetBadges();
	}

	/*
	 * Pour intercepter 4 (PICK_IMAGE) et 5 (TAKE_PICTURE)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and picker results go to the header after the base class has seen them; other
		// request codes are not forwarded.
		if (requestCode == CAMERA_PICKER_REQUEST_CODE || requestCode == IMAGE_PICKER_REQUEST_CODE)
			profileHeader.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a playlist of up to 20 items, starting at the given boble and running to the end of
	 * its list. With 30 items, a boble at index 25 gives 5 items and one at index 3 gives 20.
	 * contains and indexOf use equals and take the first match. A NOTIFICATIONS page, a null list
	 * or a boble not in the list leaves the player's playlist unchanged.
	 */
	public void setAsPlayerPlaylistFrom(BobleItem boble, CurrentPage page) {
		ArrayList<BobleItem> bobles = new ArrayList<BobleItem>();
		if (page == CurrentPage.MY_BOBLES) {
			if (myBobleItemList != null && myBobleItemList.contains(boble)) {
				int bobleIndex = myBobleItemList.indexOf(boble);
				for (int i = bobleIndex; i < myBobleItemList.size() && bobles.size() < 20; i++)
					bobles.add(myBobleItemList.get(i));
			}
		} else if (page == CurrentPage.MY_LIKES) {
			if (myLikesItemList != null && myLikesItemList.contains(boble)) {
				int bobleIndex = myLikesItemList.indexOf(boble);
				for (int i = bobleIndex; i < myLikesItemList.size() && bobles.size() < 20; i++)
					bobles.add(myLikesItemList.get(i));
			}
		}
		if (!bobles.isEmpty())
			IxvetroApplication.ixvetroAudioPlayer.setPlaylist(bobles);
	}

	/**
	 * Positions 0 to 2 make that tab bold and black and the others normal and dark grey; any other
	 * value leaves every tab normal.
	 */
	private void setTab(int position) {
		myBoblesTab.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);
		myBoblesTab.setTextColor(position == 0 ? getResources().getColor(android.R.color.black) : getResources().getColor(
				R.color.grey_dark_ixvetro));
		likesTab.setTypeface(null, position == 1 ? Typeface.BOLD : Typeface.NORMAL);
		likesTab.setTextColor(position == 1 ? getResources().getColor(android.R.color.black) : getResources().getColor(
				R.color.grey_dark_ixvetro));
		notificationsTab.setTypeface(null, position == 2 ? Typeface.BOLD : Typeface.NORMAL);
		notificationsTab.setTextColor(position == 2 ? getResources().getColor(android.R.color.black) : getResources().getColor(
				R.color.grey_dark_ixvetro));
	};
}
