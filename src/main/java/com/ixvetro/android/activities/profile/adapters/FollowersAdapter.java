/*
 * Backs a list view with TFollower entries, drawing each row as a TUserHolder filled from the
 * entry's getFollowed() value; a new holder is built only when there is no row to reuse.
 */
package com.ixvetro.android.activities.profile.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.activities.holders.TUserHolder_;
import com.ixvetro.app.thrift.data.TFollower;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends AbstractAdapter {
	private List<TFollower> followers = new ArrayList<TFollower>();

	public FollowersAdapter(AbstractRequestActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return followers.size();
	}

	@Override
    public Object getItem(int position) {
	    return followers.get(position);
    }

	@Override
    public long getItemId(int position) {
	    // The row position doubles as the id, so ids change whenever the backing list is reordered
	    // or replaced.
	    return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		TFollower follower = followers.get(position);
		TUserHolder ixvetroUserHolder;
		// The holder is itself the row view and stores itself as its tag, so a recycled
		// convertView gives back its holder through getTag().
		if (convertView == null) {
			ixvetroUserHolder = TUserHolder_.build(activity);
		    ixvetroUserHolder.setTag(ixvetroUserHolder);
		} else {
			ixvetroUserHolder = (TUserHolder) convertView.getTag();
		}
		ixvetroUserHolder.setValues(follower.getFollowed());
	    return ixvetroUserHolder;
    }

	public List<TFollower> getFollowersList() {
    	return followers;
    }

	/**
	 * Keeps the given list by reference and does not call notifyDataSetChanged(), so the rows
	 * change only once the adapter is next notified.
	 */
	public void setFollowersList(List<TFollower> followers) {
    	this.followers = followers;
    }
}
