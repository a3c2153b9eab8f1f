/*
 * Keeps the app's process-wide state in static fields and starts it once from onCreate. That state
 * covers audio setup, analytics, the push notifier, and two in-memory caches: one for boble items
 * and one for users. onCreate sets the static application reference first and then calls
 * initGlobals. initGlobals creates both caches before feeding them the lists saved on disk, and
 * every later list setter pushes each item through updateBobleItem and update in the same way. A
 * foreground listener turns the network-state receiver component on and off. The notifier
 * callbacks register the push token through iclient and route incoming pushes to
 * NotificationsUtils.
 */
package com.ixvetro.android;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetro.android.activities.explore.ExploreActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.messages.BobleMessageItem;
import com.ixvetro.android.activities.messages.DiscussionsActivity;
import com.ixvetro.android.activities.onair.OnAirActivity;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.profile.holders.LikedBobleHolder;
import com.ixvetro.android.activities.profile.holders.MyBobleHolder;
import com.ixvetro.android.activities.recorder.RecorderSyncManager;
import com.ixvetro.android.application.Foreground;
import com.ixvetro.android.customobjects.IxvetroAudioPlayer;
import com.ixvetro.android.customobjects.IxvetroAudioRecord;
import com.ixvetro.android.datas.BobleItemCache;
import com.ixvetro.android.datas.UsersCache;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.android.requests.impl.RegisterToNotificationIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.android.utils.NetworkStateReceiver;
import com.ixvetro.android.utils.notifications.NotificationsUtils;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TDiscussion;
import com.ixvetro.app.thrift.data.TFollowed;
import com.ixvetro.app.thrift.data.TFollower;
import com.ixvetro.app.thrift.data.TTrendingPeople;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.crashlytics.android.Crashlytics;
import com.dordetra.iclientandroid.IClientAndroid;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;
import com.dordetra.mnotifierandroid.MNotifierAndroid;
import com.dordetra.mnotifierandroid.MNotifierTargetApp;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Implements MNotifierTargetApp so the notifier library can call back into the application:
 * initGlobals stores this instance as MNotifierAndroid.appInterface, and the callbacks below
 * handle tokens, pushes and registration results.
 */
public class IxvetroApplication extends Application implements MNotifierTargetApp {

	/**
	 * Sent as the application key in the notification registration request built in tokenReceived.
	 */
	public static final String APP_KEY = "ixvetro";

	/**
	 * Set to true at the end of initGlobals and cleared by the first foreground callback, so the
	 * connectivity check is skipped only on that first foreground after launch.
	 */
	public static boolean appLaunch;
    public static IxvetroSharedPreferences_ ixvetroSharedPreferences;
	/**
	 * Assigned in onCreate before initGlobals runs, because initGlobals hands this instance to
	 * MNotifierAndroid.appInterface.
	 */
	public static IxvetroApplication ixvetroApplicationContext = null;
	public static MixpanelAPI mixpanel = null;

	public static int currentTab = -1;
	public static int currentExploreTab = -1;
	
	public static IClientAndroid iclient = null;
	public static MNotifierAndroid mNotifier = null;

	public static Intent pendingNotification = null;
	public static Handler handler = null;
	
	public static TextView messagesBadge = null;
	public static TextView onAirBadge = null;
	public static TextView exploreBadge = null;
	public static TextView profileBadge = null;

	public static int messagesBadgeNb = 0;
	public static int onAirBadgeNb = 0;
	public static int exploreBadgeNb = 0;
	public static int profileBadgeNb = 0;

	/**
	 * Both caches stay null until initGlobals runs, and every setter and getter below dereferences
	 * them without a check, so none may be called before initGlobals.
	 */
	private static BobleItemCache bobleItemCache = null;
	private static UsersCache usersCache = null;
	/**
	 * setDiscussions replaces this reference with the list it is given rather than copying
	 * elements into it, so later changes the caller makes to that list show up here.
	 */
	public static List<TDiscussion> discussions = new ArrayList<TDiscussion>();
	public static IxvetroUser me = null;

	public static RecorderSyncManager recorderSyncManager = null;

	public static AlertDialog showPublishBobleFailedDialog = null;
	public static AlertDialog requestErrorDialog = null;
    public static AudioManager am = null;
    public static  IxvetroAudioRecord ixvetroAudioRecord = null;
    public static IxvetroAudioPlayer ixvetroAudioPlayer = null;
	public static BaseAdapter adapter = null;

	@Override
	public void onCreate() {

		super.onCreate();
        Log.v("Ixvetro", "onCreate");
        Crashlytics.start(this);

        // The Calligraphy default font is installed only on API level 19 and below.
        if (Build.VERSION.SDK_INT <= 19)
            CalligraphyConfig.initDefault("fonts/HelveticaNeue.ttf", R.attr.fontPath);
		ixvetroApplicationContext = this;
		initGlobals(this);

        // The receiver component is enabled while the app is in the foreground and disabled in the
        // background; DONT_KILL_APP keeps the running process alive when that setting changes.
        final ComponentName networkStateReceiver =  new ComponentName(this, NetworkStateReceiver.class);
        Foreground.init(this);
        Foreground.get(this).addListener(new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                IxvetroApplication.onBecameForeground();
                getPackageManager().setComponentEnabledSetting(networkStateReceiver,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
                // The first foreground event after initGlobals only clears the flag; every later
                // return to the foreground calls checkConnectivity.
                if (appLaunch) {
                    appLaunch = false;
                } else {
                    NetworkStateReceiver.checkConnectivity(IxvetroApplication.this);
                }
            }

            @Override
            public void onBecameBackground() {
                IxvetroApplication.onBecameBackground();
                getPackageManager().setComponentEnabledSetting(networkStateReceiver,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            }
        });
	}

	public static List<TDiscussion> getDiscussions() {
		return discussions;
	}

	public static void initGlobals(Context context) {

        Log.v("Ixvetro", "initGlobals");
        mixpanel =
                MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));

		IxvetroUtils.fillIxvetroUtils();

        IntentFilter iFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);

        // Registering a null receiver registers nothing and returns the last sticky headset-plug
        // broadcast, or null if there has been none; its "state" extra is 1 while a headset is
        // plugged in.
        Intent iStatus = context.registerReceiver(null, iFilter);
        boolean isConnected = iStatus != null && iStatus.getIntExtra("state", 0) == 1;

        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a headset connected the audio mode becomes MODE_IN_CALL, otherwise MODE_NORMAL;
        // this is read only once, here.
        am.setMode(isConnected ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);

        ixvetroAudioPlayer = new IxvetroAudioPlayer();
        recorderSyncManager = new RecorderSyncManager(context);
		// The caches must exist before the disk-loaded lists below are passed to the setters,
		// since each setter writes into them.
		bobleItemCache = new BobleItemCache();
		usersCache = new UsersCache();

        //Local Cache for Discussions List
        setDiscussions(Cache.load(context, ArrayList.class, DiscussionsActivity.class.getName()), false);

        //Local Cache for TrendingPeople List
        setTrendingPeopleList(Cache.load(context, ArrayList.class, ExploreActivity.class.getName()));

        //Local Cache for List of My Bobles
        List<BobleItem> bobleItemList = (ArrayList<BobleItem>) Cache.load(context, ArrayList.class, MyBobleHolder.class.getName());
        // This list and the two that follow are all registered as PUBLIC_BOBLE whatever screen
        // saved them, and setBobleList skips any list that comes back null.
        setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);

        //Local Cache for List of Bobles I like
        bobleItemList = (ArrayList<BobleItem>) Cache.load(context, ArrayList.class, LikedBobleHolder.class.getName());
        setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);

        //Local Cache for List of Bobles On Air
        bobleItemList = (ArrayList<BobleItem>) Cache.load(context, ArrayList.class, OnAirActivity.class.getName());
        setBobleList(bobleItemList, BobleItem.BobleType.PUBLIC_BOBLE);

        //Local Cache for Profile
        me = Cache.load(context, IxvetroUser.class, IxvetroUser.class.getName());
        MNotifierAndroid.appInterface = ixvetroApplicationContext;
        // Constructed only after appInterface is assigned on the line above.
        mNotifier = new MNotifierAndroid(null);
		// new Handler() binds to the looper of the calling thread, which is the main thread when
		// initGlobals is called from onCreate.
		handler = new Handler();

        appLaunch = true;
	}

	public static void onBecameForeground() {

		Log.d("Ixvetro", "onBecameForeground");
	}

	public static void onBecameBackground() {

		Log.d("Ixvetro", "onBecameBackground");
	}

	/***
	 * Update all Lists according to a new discussion List
	 */
    public static void setDiscussions(List<TDiscussion> theDiscussions, boolean isWelcomeBoble) {
        if (theDiscussions != null) {
            discussions = theDiscussions;
            TBoble aBoble = null;
            BobleItem bobleItem = null;
            for (TDiscussion aDiscussion : discussions) {
                if (aDiscussion.getLastMessage() != null) {
                    aBoble = aDiscussion.getLastMessage().getBoble();
                    if (aBoble != null) {
                        bobleItem = new BobleItem(aBoble, isWelcomeBoble ? BobleItem.BobleType.PUBLIC_BOBLE : BobleItem.BobleType.PRIVATE_BOBLE);
                        if (bobleItem != null) {
                            updateBobleItem(bobleItem, bobleItem.getBobleType());
                            if (bobleItem.auteur != null)
                                IxvetroApplication.update(bobleItem.auteur);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every message's boble is cached as PRIVATE_BOBLE; messages without a BobleItem are skipped,
     * and a null list does nothing.
     */
    public static void setBobleMessageList(List<BobleMessageItem> theBobleMessageList) {

        if (theBobleMessageList != null){
            BobleItem bobleItem = null;
            for (BobleMessageItem aBobleMessage : theBobleMessageList) {
                bobleItem = aBobleMessage.getBobleItem();
                if (bobleItem != null) {
                    IxvetroApplication.updateBobleItem(bobleItem, BobleItem.BobleType.PRIVATE_BOBLE);
                    if (bobleItem.auteur != null)
                        update(bobleItem.auteur);
                }
            }
        }
    }

	/***
	 * Set bobles into bobleItemCache
	 * @param theBobleList
	 */
	public static void setBobleList(List<BobleItem> theBobleList, BobleItem.BobleType bobleType) {
		if(theBobleList != null) {
			BobleItem bobleItem = null;
			for(BobleItem aBobleItem : theBobleList) {
				bobleItem = aBobleItem;
				updateBobleItem(bobleItem, bobleType);
				if (bobleItem.auteur != null) {
					IxvetroApplication.update(bobleItem.auteur);
				}
			}
		}
	}

	/***
	 * Set trending people into usersCache
	 * @param trendingPeople
	 */
	public static void setTrendingPeopleList(List<TTrendingPeople> trendingPeople) {

        if (trendingPeople != null) {
            for (TTrendingPeople aTrendingPeople : trendingPeople) {
                if (aTrendingPeople.getUser() != null)
                    update(aTrendingPeople.getUser());
            }
        }
	}

	/***
	 * Set all followers into usersCache
	 * @param theFollowers
	 */
	public static void setFollowersList(List<TFollower> theFollowers) {

        if (theFollowers != null) {
            for (TFollower aFollower : theFollowers) {
                if (aFollower.getFollowed() != null)
                    update(aFollower.getFollowed());
            }
        }
	}

	/***
	 * Set all followings into usersCache
	 * @param theFollowings
	 */
	public static void setFollowingsList(List<TFollowed> theFollowings, boolean bRefreshFollower) {

        if (theFollowings != null) {
            for (TFollowed aFollowing : theFollowings) {
                if (aFollowing.getFollower() != null) {
                    update(aFollowing.getFollower());
                    if(bRefreshFollower)
                        setFollowing((int) aFollowing.getFollower().getUserId(), true);
                }
            }
        }
	}

    /***
     * Update usersCache with the result of a search engine
     * @param searchedPeople
     */
	public static void setSearchPeopleList(List<TUser> searchedPeople) {

        if (searchedPeople != null) {
            for (TUser aUser : searchedPeople) {
                update(aUser);
            }
        }
	}

    /***
     * @param userId
     * @return the user if it exists
     */
	public static TUser getUserById(long userId) {
        // The long id is narrowed to int for the lookup, which keeps only the low 32 bits, so an
        // id of 2^32 + 5 is looked up as 5.
        return usersCache.get((int) userId);
	}

	/***
	 * @return a List containing all cached users
	 */
	public static ArrayList<IxvetroUser> getAllUsers() {
		// Delegates to UsersCache, so whether the returned list is shared with the cache depends
		// on getAllUsers there.
		return usersCache.getAllUsers();
	}

	/***
	 * Update usersCache with the user
	 * @param theUser
	 */
	public static void update(TUser theUser) {
		usersCache.update(theUser);
	}

    /***
     * Update usersCache for following user
     * @param userId
     * @param isFollowed
     */
	public static void setFollowing(int userId, boolean isFollowed) {

		IxvetroUser aUser = usersCache.get(userId);
		if (aUser != null && aUser.isFollowed() != isFollowed) {
			long newNbFollowed = isFollowed ? me.getNbFollowed()+1 : me.getNbFollowed()-1;
			aUser.setFollowed(isFollowed);
			me.setNbFollowed(newNbFollowed);
		}
	}

	/**
	 * Returns false for a user that is not in the cache.
	 */
	public static boolean isFollowing(int userId){
        IxvetroUser aUser = usersCache.get(userId);
        return aUser != null && aUser.isFollowed();
	}

    /***
     * Update usersCache with the user first name
     * @param userId
     * @param userFirstName
     */
	public static void setUserFirstName(int userId, String userFirstName){

        IxvetroUser aUser = usersCache.get(userId);
        if (aUser != null) {
            aUser.setUserFirstName(userFirstName);
        }
	}

    /***
     * @param userId
     * @return the user first name if it exists
     */
	public static String getUserFirstName(long userId){
		IxvetroUser aUser = usersCache.get((int) userId);
		return aUser != null ? aUser.getUserFirstName() : "";
	}

    /***
     * Update usersCache with the user last name
     * @param userId
     * @param userLastName
     */
	public static void setUserLastName(int userId, String userLastName){

        IxvetroUser aUser = usersCache.get(userId);
        if (aUser != null) {
            aUser.setUserLastName(userLastName);
        }
	}

    /***
     * @param userId
     * @return the user last name if it exists
     */
	public static String getUserLastName(long userId){
		IxvetroUser aUser = usersCache.get((int) userId);
		return aUser != null ? aUser.getUserLastName() : "";
	}

    /***
     * Update usersCache with the user description
     * @param userId
     * @param userDescription
     */
	public static void setUserDescription(int userId, String userDescription){

        // The description is stored in the user's texte field.
        IxvetroUser aUser = usersCache.get(userId);
        if (aUser != null) {
            aUser.setTexte(userDescription);
        }
	}

	public static ArrayList<BobleItem> getBobleItemList(){
		return bobleItemCache.getList();
	}

	/**
	 * The lookup takes a type as well as a key. setDiscussions (when false) and
	 * setBobleMessageList register items as PRIVATE_BOBLE, while the disk-loaded lists register
	 * them as PUBLIC_BOBLE.
	 */
	public static BobleItem getBobleItemByKey(String bobleKey, BobleItem.BobleType bobleType){
		return bobleItemCache.get(bobleKey, bobleType);
	}

    /***
     * update a bobleItem into bobleItemCache
     * @param bobleItem
     */
	public static void updateBobleItem(BobleItem bobleItem, BobleItem.BobleType bobleType) {
		bobleItemCache.update(bobleItem, bobleType);
	}

    /***
     * replace a bobleItem in bobleItemCache
     * @param bobleItem
     */
    public static void replaceBobleItem(BobleItem bobleItem, BobleItem.BobleType bobleType) {
        bobleItemCache.replace(bobleItem, bobleType);
    }

	/**
	 * Always writes the event to the log, but sends it to Mixpanel only once initGlobals has
	 * created the instance, and always without properties.
	 */
	public static void track(String event) {

		Log.v("MixPanel", event);
		if (mixpanel != null) {
				mixpanel.track(event, null);
		}
	}

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void tokenReceived(String token) {

        Log.d("Ixvetro", "Token GCM recu, je tente de m'enregistrer aux notifications avec mon device");
        RegisterToNotificationIxvetroRequest req = new RegisterToNotificationIxvetroRequest(null, APP_KEY, null, TCMNotifierDeviceType.PHONE, token, true);
        if (iclient != null)
            iclient.sendRequestRunnable(req);
    }

    @Override
    public void notificationReceived(Intent intent) {

        // customFields is a JSON string; a push without it is ignored. "p" is required and gives
        // the notification type. "r" (target user) and "p1" (object id) default to 0 when absent.
        String customFieldsStr = intent.getStringExtra("customFields");
        if (customFieldsStr == null) {
            return;
        }
        // Malformed JSON or a missing "p" throws JSONException; the catch below only prints the
        // stack trace, so no in-app notification is dispatched for that push.
        try {
            JSONObject customFields = new JSONObject(customFieldsStr);
            String type = customFields.getString("p");
            long targetUserId = customFields.optLong("r");
            long objectId = customFields.optLong("p1");

            Log.d("Ixvetro", "notificationReceived : targetUserId = " + targetUserId + ", type = " + type + ", objectId = " + objectId);
            NotificationsUtils.notificationReceivedInApp(this, targetUserId, type, objectId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This callback and most of the ones below only log, and those that receive an object call
     * toString() on it, so they expect a non-null argument.
     */
    @Override
    public void registerToiServerNotificationDidSuccess(Object o) {

        Log.d("Ixvetro", o.toString());
    }

    @Override
    public void registerToiServerNotificationDidFail(Object o) {

        Log.d("Ixvetro", o.toString());
    }

    @Override
    public void unregisterDeviceToiServerNotificationDidSuccess(Object o) {

        Log.d("Ixvetro", "unregisterDeviceToiServerNotificationDidSuccess " + o.toString());
    }

    @Override
    public void unregisterDeviceToiServerNotificationDidFail(Object o) {

        Log.e("Ixvetro", "unregisterDeviceToiServerNotificationDidFail " + o.toString());
    }

    @Override
    public void unregisterUserToiServerNotificationDidSuccess(Object o) {

        Log.d("Ixvetro", "unregisterUserToiServerNotificationDidSuccess " + o.toString());
    }

    @Override
    public void unregisterUserToiServerNotificationDidFail(Object o) {

        Log.e("Ixvetro", "unregisterUserToiServerNotificationDidFail " + o.toString());
    }

    @Override
    public void getNotificationsDidSucess(Object o) {

        Log.d("Ixvetro", "getNotificationsDidSucess " + o.toString());
    }

    @Override
    public void getNotificationsDidFail(Object o) {

        Log.e("Ixvetro", "getNotificationsDidFail " + o.toString());
    }

    @Override
    public void updateNotificationStateDidSuccess() {

        Log.d("Ixvetro", "updateNotificationStateDidSuccess");
    }

    @Override
    public void updateNotificationStateDidFail() {

        Log.e("Ixvetro", "updateNotificationStateDidFail");
    }

	/**
	 * Flushes queued Mixpanel events before termination; Android calls onTerminate only in
	 * emulated processes, not on production devices.
	 */
	@Override
	public void onTerminate() {

		if(mixpanel != null) {
			mixpanel.flush();
		}
		super.onTerminate();
	}

}
