/*
 * Registers the device with Google Cloud Messaging and sends registration, unregistration, listing
 * and state-update requests through a supplied MNotifierMobileService.Client. init must run first:
 * it stores the delegate and context, reads the device's ANDROID_ID, and, when Play services are
 * available, obtains a GCM token on a background task and reports it through tokenReceived. The
 * stored token and device type are then passed into the registration request. Static fields are
 * shared with GcmIntentService, which reads appInterface and the resumed-activity count kept by
 * onResume and onPause to decide how to deliver incoming messages.
 */
package com.dordetra.mnotifierandroid;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationState;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.request.GetNotificationsRequest;
import com.dordetra.mnotifierandroid.request.RegisterRequest;
import com.dordetra.mnotifierandroid.request.UnregisterDeviceRequest;
import com.dordetra.mnotifierandroid.request.UnregisterUserRequest;
import com.dordetra.mnotifierandroid.request.UpdateNotificationStateRequest;

import java.io.IOException;

public class MNotifierAndroid {

	/**
	 * Returned by getVersion and inserted into the release-note header.
	 */
	private static final String VERSION = "1.2";
	/**
	 * GcmIntentService nests the original push intent under this key in the launch intent, so the
	 * opened activity can read it back.
	 */
	public static final String EXTRA_NOTIFICATION_INTENT = "com.dordetra.mnotifierandroid.EXTRA_NOTIFICATION_INTENT";
	public static String url = null;
	public static String android_id = null; 
	/**
	 * Each activity must call onResume and onPause in matching pairs. A missing onPause leaves the
	 * count above zero, and incoming messages then go to notificationReceived instead of the
	 * status bar.
	 */
	public static int numberOfResumedActivity = 0;

	/**
	 * Set by init and read by GcmIntentService; while it is null, every incoming message is posted
	 * as a system notification.
	 */
	public static MNotifierTargetApp appInterface;

	private Context context;

	/**
	 * Null until the GCM registration task finishes; it is written on the AsyncTask worker thread.
	 */
	private String token = null;
	private TCMNotifierDeviceType deviceType = null;
	private MNotifierMobileService.Client iclient;

	public MNotifierAndroid(MNotifierMobileService.Client iclient){
		this.iclient = iclient;
	}

	public void onResume(){
		numberOfResumedActivity ++;
	}

	public void onPause() {
		numberOfResumedActivity --;
	}

	/**
	 * delegate and deviceType must be non-null, since both are dereferenced for the log line
	 * before anything is stored.
	 */
	public void init(MNotifierTargetApp delegate, final String senderId, final TCMNotifierDeviceType deviceType){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][init] Parameters = { MNotifierTargetApp : " + delegate.toString() + ", SenderId : " + senderId + ", TMDeviceType : " + deviceType.toString() + "}");
		this.context = delegate.getContext();
		android_id = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
		appInterface = delegate;
		this.deviceType = deviceType;
		initPlayServices(senderId);
	}

	private void initPlayServices(final String senderId){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][initPlayServices] Parameters = { SenderId : " + senderId + "}");
		// If Play services are missing or unusable, no registration starts and tokenReceived is
		// never called.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
			registerSenderId(senderId);
		}
	}

	private void registerSenderId(final String senderId){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][registerSenderId] Parameters = { SenderId : " + senderId + "}");
		@SuppressWarnings("rawtypes")
		AsyncTask<Object, Object, Object> backgroundThread = (AsyncTask) new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
					token = gcm.register(senderId);
				} catch (IOException ex) {
					Log.e(null, ex.getMessage());
				}
				return token;
			}

			@Override
			protected void onPostExecute(Object result) {
				appInterface.tokenReceived(token);
			}
		};

		backgroundThread.execute(null, null, null);
	} 

	public String getVersion(){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][getVersion] Version = " + VERSION);
		return VERSION;
	}

	public String getReleaseNote(){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][getReleaseNote]");
		// The %s is filled by getVersion(), so this call also logs the version line; with VERSION
		// 1.2 the header reads mNotifierAndroid 1.2.
		return String.format(
				"\n---------------------------- mNotifierAndroid %s ---------------------------- \n" +
						"Methodes :\n" +
						"v1.2 iClient can be set on mNotifier instanciate\n" +
						"-------------------------------------------------------------------------------------)\n" +
						"- init(final Application app, final String senderId, final TMDeviceType deviceType)\n" +
						"- getVersion()\n- getReleaseNote()\n- registerToRemoteNotificationWithAppKey(String appKey, String userIdentifier)\n" + 
						"- unregisterDeviceToRemoteNotificationWithAppKey(String appKey, String userIdentifier)\n" + 
						"- didReadNotificationWithAppKey(String appKey, String userIdentifier, String nri)\n- getToken()\n" +
						"------------------------------------------------------------------------------------\n", getVersion());
	} 

	public void registerToRemoteNotificationWithAppKey(String appKey, String userIdentifier){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][registerToRemoteNotificationWithAppKey] Parameters = { AppKey : " + appKey + ", UserIdentifier : " + userIdentifier + "}");
		// Uses the token field as it stands, so calling this before tokenReceived has fired sends
		// a null token.
		RegisterRequest registerRequest = new RegisterRequest(appKey, userIdentifier, deviceType, token, true);
		registerRequest.sendRequest(iclient);
	}

	public void unregisterToRemoteNotificationWithAppKey(String appKey, String userIdentifier){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][unregisterToRemoteNotificationWithAppKey] Parameters = { AppKey : " + appKey + ", UserIdentifier : " + userIdentifier + "}");
		// A null userIdentifier unregisters the whole device for the app key; otherwise only that
		// user is unregistered.
		if(userIdentifier != null){
			UnregisterUserRequest unregisterUserRequest = new UnregisterUserRequest(appKey, userIdentifier);
			unregisterUserRequest.sendRequest(iclient);
		} else {
			UnregisterDeviceRequest unregisterDeviceRequest = new UnregisterDeviceRequest(appKey);
			unregisterDeviceRequest.sendRequest(iclient);
		}
	}

	public void getNotifications(String appKey, String userIdentifier, int limit, long fromTimestamp, long toTimestamp,
			boolean onlyUnread, boolean deleted){
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][getNotifications] Parameters = { AppKey : " + appKey + ", UserIdentifier : " + userIdentifier
				+ ", Limit : " + limit + ", FromTimeStamp : " + fromTimestamp + ", ToTimeStamp : " + toTimestamp + ", OnlyUnread : " + onlyUnread + ", Deleted : " + deleted + "}");
		GetNotificationsRequest getNotificationsRequest = new GetNotificationsRequest(appKey, userIdentifier, limit, fromTimestamp,
				toTimestamp, onlyUnread, deleted);
		getNotificationsRequest.sendRequest(iclient);
	}

	public void updateNotificationState(String appKey, int notificationId, String userIdentifier, long timestamp, TCMNotifierNotificationState notificationState) {
		Log.d(MNotifierLogTag.TAG, "[MNotifierAndroid][updateNotificationState] Parameters = { AppKey : " + appKey + ", NotificationId : " + notificationId
				+ ", UserIdentifier : " + userIdentifier + ", NotificationState : " + notificationState + "}");
		UpdateNotificationStateRequest updateNotificationStateRequest = new UpdateNotificationStateRequest(appKey, notificationId,
				userIdentifier, timestamp, notificationState);
		updateNotificationStateRequest.sendRequest(iclient);
	}

	public String getToken(){
		return this.token;
	}

	/**
	 * Writes the static field, so the new URL applies to every instance.
	 */
	public void setUrl(String url){
		MNotifierAndroid.url = url;
	}
}
