/*
 * Turns push-notification data into app actions, either by bumping an in-app badge counter or by
 * opening the matching screen. notificationReceivedInApp and consumeNotification both accept a
 * notification only when its target user is 0 or matches IxvetroApplication.me.userId.
 * consumeNotification parses the "customFields" JSON extra and dispatches on its type code to one
 * of the consume* methods. Each consume* method first writes the tab to highlight into the shared
 * IxvetroApplication.currentTab and then starts its activity.
 */
package com.ixvetro.android.utils.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.onair.OnAirActivity_;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.dordetra.android.common.dialog.ErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsUtils {

	/**
	 * Type codes are compared with case-sensitive equals against the JSON "p" field, so for
	 * example "OnAIR" matches but "ONAIR" does not.
	 */
	public static String PROFILE = "PROFILE";
	public static String LIKE = "LIKE";
	public static String ON_AIR = "OnAIR";
	public static String MESSAGE = "DISCUSS";
	public static String MENTION_IN_BOBLE = "USERTAG";
	public static String MENTION_IN_BOBLE_COMMENT = "USERTAGCOMMENT";
	public static String COMMENT = "COMMENT";

	/**
	 * A targetUserId of 0 counts as addressed to whoever is logged in. PROFILE, LIKE, USERTAG,
	 * USERTAGCOMMENT and COMMENT all feed the profile badge, and unknown types change nothing.
	 */
	public static void notificationReceivedInApp(Context context, long targetUserId, final String type, long objectId) {
		if (targetUserId == 0 || (IxvetroApplication.me != null && targetUserId == IxvetroApplication.me.userId)) {
			if(type.equals(PROFILE) || type.equals(LIKE) || type.equals(MENTION_IN_BOBLE) || type.equals(MENTION_IN_BOBLE_COMMENT) || type.equals(COMMENT)) {
				if (IxvetroApplication.profileBadge != null) {
					// The increment sits inside the posted Runnable, so the counter only grows
					// when a badge view exists, and it changes on the view's UI thread. For
					// example, profileBadgeNb 2 becomes 3 and the badge shows "3".
					IxvetroApplication.profileBadge.post(new Runnable() {
						@Override
						public void run() {
							IxvetroApplication.profileBadge.setText(Integer.toString(++IxvetroApplication.profileBadgeNb));
							IxvetroApplication.profileBadge.setVisibility(View.VISIBLE);
						}
					});
				}
			} else if(type.equals(ON_AIR)){
				if (IxvetroApplication.onAirBadge != null) {
					IxvetroApplication.onAirBadge.post(new Runnable() {
						@Override
						public void run() {
							IxvetroApplication.onAirBadge.setText(Integer.toString(++IxvetroApplication.onAirBadgeNb));
							IxvetroApplication.onAirBadge.setVisibility(View.VISIBLE);
						}
					});
				}
			}  else if(type.equals(MESSAGE)) {
				if (IxvetroApplication.messagesBadge != null) {
					IxvetroApplication.messagesBadge.post(new Runnable() {
						@Override
						public void run() {
							IxvetroApplication.messagesBadge.setText(Integer.toString(++IxvetroApplication.messagesBadgeNb));
							IxvetroApplication.messagesBadge.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}
	}

	/**
	 * Returns true only when a consume* method was called. A missing intent or extra, malformed
	 * JSON, a wrong user or an unrecognised type all return false.
	 */
	public static boolean consumeNotification(Context context, Intent intent) {
		boolean consumed = false;
		if(intent != null && intent.getStringExtra("customFields") != null) {
			String customFieldsStr = intent.getStringExtra("customFields");
			try {
				JSONObject customFields = new JSONObject(customFieldsStr);

				// getString throws JSONException when "p" is absent, which the catch below turns
				// into a false result. optLong yields 0 for a missing "r", and optString yields an
				// empty string for a missing "p1".
				String type = customFields.getString("p");
				long targetUserId = customFields.optLong("r");
				String objectId = customFields.optString("p1");
				Log.d("Ixvetro", "notificationReceived : targetUserId = " + targetUserId + ", type = " + type + ", objectId = " + objectId);
				// A non-zero target is rejected when nobody is logged in (me is null) or when it
				// names another user. In that case only the dialog is shown and consumed stays
				// false.
				if(targetUserId != 0 && (IxvetroApplication.me == null || targetUserId != IxvetroApplication.me.userId)) {
					ErrorDialog dlg = new ErrorDialog(context);
					dlg.show(context.getString(R.string.notification_wrong_user_title), context.getString(R.string.notification_wrong_user_message), context.getString(R.string.notification_wrong_user_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
				} else {
					if(type.equals(MESSAGE)) {
						NotificationsUtils.consumeMessageNotification(context);
						consumed = true;
					} else if(type.equals(LIKE) || type.equals(COMMENT)) {
						NotificationsUtils.consumeMyBobleNotification(context, objectId);
						consumed = true;
					} else if(type.equals(ON_AIR)) {
						NotificationsUtils.consumeOnAirNotification(context, targetUserId);
						consumed = true;
					} else if(type.equals(PROFILE)) {
						// PROFILE expects "p1" to hold the numeric id of the user whose profile
						// opens.
						NotificationsUtils.consumeProfileNotification(context, Long.parseLong(objectId));
						consumed = true;
					} else if(type.equals(MENTION_IN_BOBLE)) {
						NotificationsUtils.consumeBobleMentionNotification(context, objectId);
						consumed = true;
					} else if(type.equals(MENTION_IN_BOBLE_COMMENT)) {
						NotificationsUtils.consumeBobleCommentMentionNotification(context, objectId);
						consumed = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return consumed;
	}

	public static void consumeOnAirNotification(Context context, long targetUserId) {
		IxvetroApplication.currentTab = NavigationTabsHolder.ONAIR_TAB;
		// FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so
		// OnAirActivity becomes its only root.
		OnAirActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
	}

	public static void consumeProfileNotification(Context context, long userId) {
		IxvetroApplication.currentTab = NavigationTabsHolder.PROFILE_TAB;
		// No flags are set here, so the profile screen is stacked on the current task.
		OtherProfileActivity_.intent(context).userId(userId).start();
	}

	public static void consumeMyBobleNotification(Context context, String bobleKey) {
		IxvetroApplication.currentTab = NavigationTabsHolder.PROFILE_TAB;
		BobleActivity_.intent(context).bobleKey(bobleKey).start();
	}

	public static void consumeBobleMentionNotification(Context context, String bobleKey) {
		IxvetroApplication.currentTab = NavigationTabsHolder.ONAIR_TAB;
		BobleActivity_.intent(context).bobleKey(bobleKey).start();
	}

	public static void consumeBobleCommentMentionNotification(Context context, String bobleKey) {
		IxvetroApplication.currentTab = NavigationTabsHolder.ONAIR_TAB;
		BobleActivity_.intent(context).bobleKey(bobleKey).start();
	}

	public static void consumeMessageNotification(Context context) {
		IxvetroApplication.currentTab = NavigationTabsHolder.MESSAGES_TAB;
		DiscussionsActivity_.intent(context).start();
	}
}
