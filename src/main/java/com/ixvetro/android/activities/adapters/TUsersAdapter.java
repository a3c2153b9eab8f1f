/*
 * Shows TUser rows through TUserHolder views, reusing the holder stored in a recycled row's tag.
 * setUsers replaces the list and invalidates the view. addUsers appends to the list, creating it
 * if needed. clearUsers empties the list without notifying, ready for a fresh set or append.
 */
package com.ixvetro.android.activities.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.activities.holders.TUserHolder_;
import com.ixvetro.app.thrift.data.TUser;

import java.util.ArrayList;
import java.util.List;

public class TUsersAdapter extends AbstractAdapter
{
	private List<TUser> users;
	
	public TUsersAdapter(AbstractRequestActivity activity)
	{
		super(activity);
	}

	@Override
	public int getCount()
	{
		// A list that has never been set gives zero rows.
		return users != null?users.size():0;
	}

	@Override
	public TUser getItem(int position)
	{
		return users.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TUser bobUser = users.get(position);
		
		TUserHolder holder = null;
		
		if(convertView == null)
		{
			holder = TUserHolder_.build(activity);
			
			holder.setTag(holder);
		}
		else
		{
			holder = (TUserHolder) convertView.getTag();
		}
		
		holder.setValues(bobUser);
		
		return holder;
	}
	
	public void setUsers(List<TUser> users)
	{
		// A null argument is ignored, so the previous users stay on screen.
		if(users != null)
		{
			this.users = users;
			
			// Invalidation, not a simple change notice, tells the list view the old data set is
			// gone.
			notifyDataSetInvalidated();
		}
	}
	
	public void addUsers(List<TUser> users)
	{
		if(this.users == null)
		{
			// Creates the list even when the argument is null, so later appends have a target.
			this.users = new ArrayList<TUser>();
		}
		
		if(users != null)
		{
			this.users.addAll(users);
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Leaves the list non-null and empty and does not notify the view; the next setUsers or
	 * addUsers call updates the display.
	 */
	public void clearUsers()
	{
		if(this.users == null)
		{
			this.users = new ArrayList<TUser>();
		}
		else
		{
			this.users.clear();
		}
	}
}
