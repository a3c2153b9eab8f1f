/*
 * Receives push messages delivered through Google Cloud Messaging and either hands them to the
 * running app or posts them as a system notification. onHandleIntent reads the extras, stamps the
 * intent with the receive time, and checks the static appInterface and resumed-activity count that
 * MNotifierAndroid maintains. While an activity is resumed, the intent is tagged SEND and passed
 * to notificationReceived. Otherwise it is tagged READ_ON_SYSTEM, and sendNotification builds a
 * notification whose tap relaunches the app with the original intent attached. The wake lock taken
 * by GcmBroadcastReceiver is released at the end of the method in every branch.
 */
package com.dordetra.mnotifierandroid;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationState;

import java.util.Date;

public class GcmIntentService extends IntentService{

	/**
	 * Extra key under which the receive time in milliseconds is stored on the incoming intent, so
	 * the app can see when the message arrived.
	 */
	private static final String NOTIFICATION_TIMESTAMP = "NOTIFICATION_TIMESTAMP";
	private static final String NOTIFICATION_LAUNCHER = ".NOTIFICATION_LAUNCHER";
	/**
	 * Extra key holding the TCMNotifierNotificationState that onHandleIntent chooses for the
	 * message.
	 */
	private static final String NOTIFICATION_STATE = "NOTIFICATION_STATE";

	public static int notification_resource_id;

	/**
	 * Recomputed for each handled intent. IntentService runs intents one at a time on a single
	 * worker thread, so two messages never share the value concurrently.
	 */
	private Boolean isServiceInForeground = false;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	public void onCreate(){
		super.onCreate();
		Log.v(MNotifierLogTag.TAG, "[GcmIntentService][onCreate]");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		//Gets notification details
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String sound = intent.getStringExtra("sound");
		String nid = intent.getStringExtra("nid");
		String nri = intent.getStringExtra("nri");

		// Added before the intent is forwarded, so both the in-app path and the intent nested in
		// the notification carry this timestamp.
		intent.putExtra(NOTIFICATION_TIMESTAMP, new Date().getTime());

		Log.d(MNotifierLogTag.TAG, "[GcmIntentService][onHandleIntent] Notification = { Title : " + title + ", Message : " + message + "Nid : " + nid + ", Nri : " + nri + ", Sound : " + sound + "}");

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// Only MESSAGE_TYPE_MESSAGE is acted on below; any other type falls through with nothing
		// but the wake-lock release.
		String messageType = gcm.getMessageType(intent);

		// Foreground means init has set a delegate and at least one activity has called onResume
		// without its matching onPause; for example, the count is 1 after one resume and 0 again
		// after its pause.
		if(MNotifierAndroid.appInterface != null && MNotifierAndroid.numberOfResumedActivity > 0){
			isServiceInForeground = true;
		} else {
			isServiceInForeground = false;
		}

		// An intent without extras is only logged; the wake lock is still released below.
		if (!extras.isEmpty()) { 

			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {  

				//service has been called from foreground
				if(isServiceInForeground){
					Log.d(MNotifierLogTag.TAG, "[GcmIntentService][onHandleIntent] Service called from Foreground, call { notificationReceived(notification) } method");
					intent.putExtra(NOTIFICATION_STATE, TCMNotifierNotificationState.SEND);
					MNotifierAndroid.appInterface.notificationReceived(intent);
				} else {
					Log.d(MNotifierLogTag.TAG, "[GcmIntentService][onHandleIntent] Service called from Background, will post the notification");
					intent.putExtra(NOTIFICATION_STATE, TCMNotifierNotificationState.READ_ON_SYSTEM);
					//launch notification
					sendNotification(intent);
				}
			} 
		} else {
			Log.e(MNotifierLogTag.TAG, "[GcmIntentService][onHandleIntent] The notification contents no extras");
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}


	private void sendNotification(Intent intent) {

		// Low 32 bits of the current millisecond time. It is used as the PendingIntent request
		// code so each notification gets its own PendingIntent rather than reusing an earlier one.
		int notificationId = (int) new Date().getTime();
		//Gets the notification parameters
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String sound = intent.getStringExtra("sound");
		String nid = intent.getStringExtra("nid");
		String nri = intent.getStringExtra("nri");

		Log.d(MNotifierLogTag.TAG, "[GcmIntentService][sendNotification] Notification = { Nid : " + nid + ", Nri : " + nri + ", TimeStamp (Use for Notification Id) : " + notificationId + "}");

		//Get the notification manager.
		NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// Resolves the drawable named notification_icon in the host app's package at run time;
		// getIdentifier returns 0 if no such resource exists.
		int icon = getApplicationContext().getResources().getIdentifier("notification_icon", "drawable", getApplicationContext().getPackageName());
		long when = System.currentTimeMillis();

		//Creates the notification intent
		Intent notificationIntent = new Intent(getApplicationContext().getPackageName() +  ".NOTIFICATION_LAUNCHER");
		notificationIntent.putExtra(MNotifierAndroid.EXTRA_NOTIFICATION_INTENT, intent);

		// FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same request code and
		// intent, so the nested extras are always the current ones.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		//API Level  >= 16
		Notification notification = null;
		// API 16 and above use Notification.Builder with expanded big-text style. Older versions
		// fall back to a custom RemoteViews layout that shows only the icon and the message,
		// without the title.
		if(Build.VERSION.SDK_INT >= 16)
			notification= generateNotificationAPIHigherLevel16(getApplicationContext(), icon, title, message, sound, when, contentIntent);
		else			
			notification = generateNotificationAPILowerLevel16(getApplicationContext(), icon, message, sound, when, contentIntent);

		// generateNotificationAPIHigherLevel16 returns null below API 16, in which case nothing is
		// posted.
		if(notification != null){
			// Auto-cancel removes the notification from the status bar once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL; 
			// Display notification
			mNotificationManager.notify((int) when, notification);
		}
	}

	/**
	 * Builds a pre-Jelly Bean notification from the host app's layout named notification,
	 * resolving the notification_icon and notification_message view ids by name at run time. A
	 * non-null sound names a file in the app's res/raw folder that replaces the default sound;
	 * lights and vibration use the defaults either way.
	 */
	@SuppressWarnings("deprecation")
	private static Notification generateNotificationAPILowerLevel16(Context context,
			int icon, String message, String sound, long when, PendingIntent contentIntent){

		RemoteViews contentView = null;
		int notification_id = context.getResources().getIdentifier("notification", "layout", context.getPackageName());

		contentView = new RemoteViews(context.getPackageName(), notification_id);
		int notification_icon_id =  context.getResources().getIdentifier("notification_icon", "id", context.getPackageName());
		contentView.setImageViewResource(notification_icon_id, icon);
		int notification_message_id = context.getResources().getIdentifier("notification_message", "id", context.getPackageName());
		contentView.setTextViewText(notification_message_id, message);

		Notification notification = new Notification(icon, null, System.currentTimeMillis());
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;

		if(sound != null){
			notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
			// DEFAULT_SOUND is left out here because setting it would make the system play the
			// default sound instead of the custom Uri.
			notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		} else {
			notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		}

		return notification;
	}

	/**
	 * Sets the small icon, time, title, message and tap action on a Notification.Builder, applying
	 * the same sound rule as the pre-16 path. It then wraps the result in BigTextStyle so the full
	 * message shows when the notification is expanded, and returns null when run below API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static Notification generateNotificationAPIHigherLevel16(Context context,
			int icon, String title, String message, String sound, long when, PendingIntent contentIntent){

		Notification notification = null;

		android.app.Notification.Builder notificationBuilder = new Notification.Builder(context);

		if(Build.VERSION.SDK_INT >= 16){

			notificationBuilder.setSmallIcon(icon)
			.setWhen(when)
			.setContentTitle(title)
			.setContentText(message)
			.setContentIntent(contentIntent);

			if(sound != null){
				notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound));
				notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);	
			} else {
				notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
			}

			notification = new Notification.BigTextStyle(notificationBuilder).bigText(message).build();
		}

		return notification;
	}
}
