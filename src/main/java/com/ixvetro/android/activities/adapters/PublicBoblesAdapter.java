/*
 * Shows a list of BobleItem entries, with each row drawn by a PublicBobleHolder. A recycled row is
 * reused by reading back the holder stored in its tag. setList swaps the backing list but does not
 * notify the view, so callers must call notifyDataSetChanged afterwards.
 */
package com.ixvetro.android.activities.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.holders.publicboble.PublicBobleHolder;
import com.ixvetro.android.activities.holders.publicboble.PublicBobleHolder_;
import com.ixvetro.app.thrift.data.TBoble;

import java.util.ArrayList;
import java.util.List;

public class PublicBoblesAdapter extends AbstractAdapter
{	
	private List<BobleItem> publicBoblesList = new ArrayList<BobleItem>();
	
	public PublicBoblesAdapter(AbstractRequestActivity activity)
	{
		super(activity);
	}

	@Override
	public int getCount() 
	{
		// A null list counts as empty, so passing null to setList shows zero rows.
		return (publicBoblesList == null) ? 0 : publicBoblesList.size();
	}

	@Override
	public TBoble getItem(int position) 
	{
		return publicBoblesList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		BobleItem bobleItem = this.publicBoblesList.get(position);
		
		PublicBobleHolder holder = null;
		
		if(convertView == null)
		{
			holder = PublicBobleHolder_.build(activity, null);
			
			// The holder is itself the row view, so it tags itself; the recycled branch then reads
			// it back from the tag.
			holder.setTag(holder);
		}
		else
		{
			holder = (PublicBobleHolder) convertView.getTag();
		}
		
		holder.setValues(bobleItem);
		
		return holder;
	}

	public void setList(List<BobleItem> bobleItemList) 
	{
		// Keeps the caller's list reference, so any later change the caller makes to that list
		// shows up at the next refresh.
		this.publicBoblesList = bobleItemList;
	}
}
