/*
 * Backs a list view with TFollowed entries, drawing each row as a TUserHolder filled from the
 * entry's getFollower() value; recycled rows are rebound rather than rebuilt.
 */
package com.ixvetro.android.activities.profile.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.activities.holders.TUserHolder_;
import com.ixvetro.app.thrift.data.TFollowed;

import java.util.ArrayList;
import java.util.List;

public class FollowingsAdapter extends AbstractAdapter {
	private List<TFollowed> followings = new ArrayList<TFollowed>();

	public FollowingsAdapter(AbstractRequestActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return followings.size();
	}

	@Override
    public Object getItem(int position) {
	    return followings.get(position);
    }

	@Override
    public long getItemId(int position) {
	    // Uses the position as the id, so an id names a slot in the list, not a particular user.
	    return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		TFollowed following = followings.get(position);
		TUserHolder ixvetroUserHolder;
		// No convertView means nothing to reuse, so a holder is built and tagged with itself; a
		// recycled row already carries its holder as its tag.
		if (convertView == null) {
			ixvetroUserHolder = TUserHolder_.build(activity);
		    ixvetroUserHolder.setTag(ixvetroUserHolder);
		} else {
			ixvetroUserHolder = (TUserHolder) convertView.getTag();
		}
		ixvetroUserHolder.setValues(following.getFollower());
	    return ixvetroUserHolder;
    }

	public List<TFollowed> getFollowingsList() {
    	return followings;
    }

	/**
	 * Stores the list by reference without notifying, so the caller must trigger a redraw.
	 */
	public void setFollowingsList(List<TFollowed> followings) {
    	this.followings = followings;
    }

}
