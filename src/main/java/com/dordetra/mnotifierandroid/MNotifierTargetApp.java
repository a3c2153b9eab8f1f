package com.dordetra.mnotifierandroid;

import android.content.Context;
import android.content.Intent;

/**
 * Callbacks the host app implements. tokenReceived runs on the main thread and may get null if
 * registration failed. notificationReceived runs on the GcmIntentService worker thread, only while
 * an activity is resumed, so UI work inside it must be moved to the main thread.
 */
public interface MNotifierTargetApp {
	
	/**
	 * The context of the target's app 
	 * @return The context
	 */
	public Context getContext();
	
	/**
	 * Called when mNotifier <getNotifications> fails
	 */
	public void getNotificationsDidFail(Object object);
	
	/**
	 * Called when mNotifier <getNotifications> success
	 */
	public void getNotificationsDidSucess(Object object);
	
	/**
	 * The notification intent received by the activity
	 */
	public void notificationReceived(Intent notificationIntent);
	
	/**
	 * Called when mNotifier <registerToRemoteNotificationWithAppKey> fails
	 */
	public void registerToiServerNotificationDidFail(Object object);
	
	/**
	 * Called when mNotifier <registerToRemoteNotificationWithAppKey> success
	 */
	public void registerToiServerNotificationDidSuccess(Object object);
	
	/**
	 * The token for the specific device.
	 */
	public void tokenReceived(String token);
	
	/**
	 * Called when mNotifier <unregisterToRemoteNotificationWithAppKey> fails for a device
	 */
	public void unregisterDeviceToiServerNotificationDidFail(Object object);
	
	/**
	 * Called when mNotifier <unregisterToRemoteNotificationWithAppKey> success for a device
	 */
	public void unregisterDeviceToiServerNotificationDidSuccess(Object object);
	
	/**
	 * Called when mNotifier <unregisterToRemoteNotificationWithAppKey> fails for a user
	 */
	public void unregisterUserToiServerNotificationDidFail(Object object);
	
	/**
	 * Called when mNotifier <unregisterToRemoteNotificationWithAppKey> success for a user
	 */
	public void unregisterUserToiServerNotificationDidSuccess(Object object);
	
	/**
	 * Called when mNotifier <updateNotificationState> fails
	 */
	public void updateNotificationStateDidFail();
	
	/**
	 * Called when mNotifier <updateNotificationState> success
	 */
	public void updateNotificationStateDidSuccess();

}
