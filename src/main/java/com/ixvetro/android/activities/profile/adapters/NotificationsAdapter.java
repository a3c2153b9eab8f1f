/*
 * Feeds TNotification rows to a list view through NotificationHolder views. setList replaces the
 * list and addList appends to it, and both redraw. Either call with null leaves the rows
 * unchanged. Rows are recycled by reading the holder back from the view's tag.
 */
package com.ixvetro.android.activities.profile.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.profile.holders.NotificationHolder;
import com.ixvetro.android.activities.profile.holders.NotificationHolder_;
import com.ixvetro.app.thrift.data.TNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends AbstractAdapter {
	
	private List<TNotification> notificationsList = new ArrayList<TNotification>();
	
	public NotificationsAdapter(AbstractRequestActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return notificationsList.size();
	}

	@Override
	public TNotification getItem(int position) {
		return notificationsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it names a slot in the list, not a notification.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {        
        TNotification item = notificationsList.get(position);
        
		NotificationHolder notificationsHolder;
        // A holder is built with no attributes and tagged with itself only when no view is
        // offered; otherwise the recycled view's tag gives the holder.
        if (convertView == null) {
        	notificationsHolder = NotificationHolder_.build(activity, null);
        	notificationsHolder.setTag(notificationsHolder);
        } else {
        	notificationsHolder = (NotificationHolder) convertView.getTag();
        }
        
        notificationsHolder.setValues(item);
	    return notificationsHolder; 	
	 }
	 
	public void setList(List<TNotification> notificationsList) {
		if (notificationsList != null) {
			this.notificationsList = notificationsList;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends into the list object currently held; after setList that is the caller's own list,
	 * which grows as well. For example, setList with 20 items then addList with 10 leaves 30 rows.
	 */
	public void addList(List<TNotification> notificationsList) {
		if (this.notificationsList == null) {
			this.notificationsList = new ArrayList<TNotification>();
		}
		if (notificationsList != null) {
			this.notificationsList.addAll(notificationsList);
			this.notifyDataSetChanged();
		}
	}

}
