/*
 * Feeds a list view with selectable tag users, optionally narrowed by a case-insensitive substring
 * filter on the user name. tUsers holds the full list and tUsersFiltered, when not null, is the
 * subset actually shown; getCount, getItem and getView all read whichever of the two is active.
 * setTUserFilter rebuilds the subset from tUsers and refreshes the view, while resetTUsersFilter
 * drops it so the full list shows again.
 */
package com.ixvetro.android.activities.recorder.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.recorder.SelectableTUser;
import com.ixvetro.android.activities.recorder.holders.SelectableTUserHolder;
import com.ixvetro.android.activities.recorder.holders.SelectableTUserHolder_;

import java.util.ArrayList;
import java.util.Locale;

public class SelectableTUserAdapter extends AbstractAdapter {

	// Tag Users list
	private ArrayList<SelectableTUser> tUsers = new ArrayList<SelectableTUser>();
	// Filter encapsulation
	private ArrayList<SelectableTUser> tUsersFiltered = null;
	/**
	 * Last filter string; it starts empty and becomes null after resetTUsersFilter.
	 */
	private String tUserFilter = new String();

	public SelectableTUserAdapter(AbstractRequestActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return tUsersFiltered != null ? tUsersFiltered.size() : tUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return tUsersFiltered != null ? tUsersFiltered.get(position) : tUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableTUser selectableTUser = null;
		if (tUsersFiltered != null) {
			selectableTUser = tUsersFiltered.get(position);
		} else {
			selectableTUser = tUsers.get(position);
		}
		SelectableTUserHolder selectableTUserHolder = null;
		// A new holder tags itself, so a recycled convertView hands back the same holder through
		// getTag and is rebound instead of rebuilt.
		if (convertView == null) {
			selectableTUserHolder = SelectableTUserHolder_.build(activity);
			selectableTUserHolder.setTag(selectableTUserHolder);
		} else {
			selectableTUserHolder = (SelectableTUserHolder) convertView.getTag();
		}
		selectableTUserHolder.setValues(selectableTUser);
		return selectableTUserHolder;
	}

	public ArrayList<SelectableTUser> getContactsList() {
		return tUsers;
	}

	/**
	 * Replaces the full list without recomputing tUsersFiltered or notifying, so an active filter
	 * keeps showing entries of the previous list until setTUserFilter runs again.
	 */
	public void setTUsers(ArrayList<SelectableTUser> tUsers) {
		this.tUsers = tUsers;

	}

	public ArrayList<SelectableTUser> getTUsersFiltered() {
		return tUsersFiltered;
	}

	public void setTUsersFiltered(ArrayList<SelectableTUser> tUsersFiltered) {
		this.tUsersFiltered = tUsersFiltered;

	}

	/** Return the filter string if any */
	public String getTUsersFilter() {
		return tUserFilter;
	}

	/** Set the filter and the filtered items list */
	public void setTUserFilter(String tUserStarting) {
		tUserFilter = tUserStarting;

		// Iterate the original list to filter
		tUsersFiltered = new ArrayList<SelectableTUser>();
		// Matches anywhere in the name, ignoring case: filter "al" keeps "@Alice" and "Sally" but
		// not "Bob", and an empty filter keeps every user.
		for (SelectableTUser tUser : tUsers) {
			if (tUser.getUserName().toLowerCase(Locale.getDefault())
					.contains(tUserStarting.toLowerCase(Locale.getDefault()))) {
				tUsersFiltered.add(tUser);
			}
		}

		// refresh the view
		notifyDataSetChanged();
	}

	public void resetTUsersFilter() {
		tUserFilter = null;
		tUsersFiltered = null;
		notifyDataSetChanged();
	}
}
