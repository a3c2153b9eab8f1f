/*
 * Shows one notification as a sentence made of the igniter's user name plus a text chosen by the
 * notification type, with a follow toggle for the igniter. Tapping the message opens the related
 * boble for publish, like, user-tag, comment and comment-tag types, or the igniter's profile for
 * follow ones. setValues must run before either click handler, since both read the notification it
 * stores. A follow change goes to the server, to IxvetroApplication's follow state and to
 * IxvetroApplication.adapter.
 */
package com.ixvetro.android.activities.profile.holders;

import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.holders.AbstractHolder;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.customviews.CustomFollowButton;
import com.ixvetro.android.requests.impl.FollowUserIxvetroRequest;
import com.ixvetro.android.requests.impl.UnfollowUserIxvetroRequest;
import com.ixvetro.app.thrift.data.TNotification;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup(R.layout.notification_holder)
public class NotificationHolder extends AbstractHolder {

	private TNotification notification;
	/**
	 * These strings are compared with equals against getType(); PARAM_BOBLEKEY is the key read
	 * from the notification's JSON params.
	 */
	private final static String TYPE_PUBLISH = "PUBLISH";
	private final static String TYPE_FOLLOW = "FOLLOW";
	private final static String TYPE_LIKE = "LIKE";
	private final static String TYPE_USERTAG = "USERTAG";
	private final static String TYPE_COMMENT = "COMMENT";
	private final static String TYPE_COMMENTTAG = "COMMENTTAG";
	private final static String PARAM_BOBLEKEY = "bobleKey";
	
	@ViewById public TextView notificationMessage;
	@ViewById public CustomFollowButton followButton;
	
	public NotificationHolder(AbstractRequestActivity activity, AttributeSet attrs) {
		super(activity, attrs);
	}
	
	@Click
	public void notificationMessage() {
		// Types outside these five and FOLLOW match no branch, so a tap on them does nothing.
		if (notification.getType().equals(TYPE_PUBLISH) || notification.getType().equals(TYPE_LIKE)
		|| notification.getType().equals(TYPE_USERTAG) || notification.getType().equals(TYPE_COMMENT)
		|| notification.getType().equals(TYPE_COMMENTTAG)) {
			try {
				// The params string is parsed as JSON; bad JSON or a missing bobleKey throws, the
				// exception is printed, and no screen opens.
				JSONObject params = new JSONObject(notification.getParams());
				BobleActivity_.intent(getContext()).bobleKey(params.getString(PARAM_BOBLEKEY)).start();
			} catch(Exception e) { e.printStackTrace(); }
		} else if (notification.getType().equals(TYPE_FOLLOW)) {
			// When the igniter is the signed-in user, only a log line is written. Otherwise the
			// igniter's profile opens.
			if (IxvetroApplication.me.userId == notification.getIgniter().getUserId()) {
				Log.i("Ixvetro", "This notification is mine");
			} else {
				OtherProfileActivity_.intent(activity).userId(notification.getIgniter().getUserId()).start();
			}
		}
	}
	
	@Click
	public void followButton() {
		// Selected means the igniter is currently followed, so a tap sends the opposite request.
		// The button and the app-wide state flip at once, without waiting for the server's reply.
		if (followButton.isSelected()) {
			activity.sendRequest(new UnfollowUserIxvetroRequest(activity, Long.toString(notification.getIgniter().getUserId())));
			followButton.setSelected(false);
			IxvetroApplication.setFollowing((int)notification.getIgniter().getUserId(), false);
		} else {
			activity.sendRequest(new FollowUserIxvetroRequest(activity, Long.toString(notification.getIgniter().getUserId())));
			followButton.setSelected(true);
			IxvetroApplication.setFollowing((int)notification.getIgniter().getUserId(), true);
			// Tracking happens only on follow, never on unfollow.
			IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_follow_notification));
		}
		// Rebinds the views of IxvetroApplication.adapter so they reflect the changed follow state.
		IxvetroApplication.adapter.notifyDataSetChanged();
	}

	
	@Override
	public void setValues(Object... values) {
        // Cleared first so that a null value leaves no earlier notification behind for the click
        // handlers; in that case the text and button keep what they last showed.
        notification = null;
		if (values[0] != null) {
			notification = (TNotification) values[0];
		}
		
		if (notification != null) {
			StringBuilder message = new StringBuilder(notification.getIgniterUserName());
			
			// An unknown type adds nothing, so the message is only the user name. For example,
			// igniter "sam" with type FOLLOW gives "sam " followed by
			// R.string.notification_followed.
			if (notification.getType().equals(TYPE_PUBLISH)) {
				message.append(" ").append(activity.getString(R.string.notification_published));
			} else if (notification.getType().equals(TYPE_FOLLOW)) {
				message.append(" ").append(activity.getString(R.string.notification_followed));
			} else if (notification.getType().equals(TYPE_LIKE)) {
				message.append(" ").append(activity.getString(R.string.notification_liked));
			} else if (notification.getType().equals(TYPE_COMMENT)) {
				message.append(" ").append(activity.getString(R.string.notification_comment));
			} else if (notification.getType().equals(TYPE_COMMENTTAG)) {
				message.append(" ").append(activity.getString(R.string.notification_commenttag));
			} else if (notification.getType().equals(TYPE_USERTAG)) {
				message.append(" ").append(activity.getString(R.string.notification_usertag));
			}
			
			notificationMessage.setText(message.toString());
			
			// The button is hidden on the user's own notifications. Its selected state is read
			// again on every bind because rows are recycled and the follow state can change
			// elsewhere.
			followButton.setVisibility(notification.getIgniter().getUserId() == IxvetroApplication.me.getUserId() ? View.GONE : View.VISIBLE);
			followButton.setSelected(IxvetroApplication.getUserById(notification.getIgniter().getUserId()).isFollowed());
		}
	}
	
}
