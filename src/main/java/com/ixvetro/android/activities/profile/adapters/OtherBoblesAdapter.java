/*
 * Shows BobleItem entries as OtherBobleHolder rows, handing each item and its boxed position to
 * the holder. setList replaces the list without telling the view, and getBobleItems returns the
 * live list.
 */
package com.ixvetro.android.activities.profile.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.profile.holders.OtherBobleHolder;
import com.ixvetro.android.activities.profile.holders.OtherBobleHolder_;
import com.ixvetro.app.thrift.data.TBoble;

import java.util.ArrayList;
import java.util.List;

public class OtherBoblesAdapter extends AbstractAdapter {
	
	private List<BobleItem> myBoblesList = new ArrayList<BobleItem>();
	
	public OtherBoblesAdapter(AbstractRequestActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return myBoblesList.size();
	}

	@Override
	public TBoble getItem(int position) {
		return myBoblesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so the id moves with the slot, not with the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {        
        BobleItem bobleItem = myBoblesList.get(position);
        
        OtherBobleHolder otherBobleHolder;
        // Without a convertView a fresh holder is built and tagged with itself; with one, the tag
        // already holds the holder to reuse.
        if (convertView == null) {
        	otherBobleHolder = OtherBobleHolder_.build(activity, null);
        	otherBobleHolder.setTag(otherBobleHolder);
        } else {
        	otherBobleHolder = (OtherBobleHolder) convertView.getTag();
        }
        
        // The position is boxed explicitly, so setValues receives an Integer next to the item in
        // its varargs array.
        otherBobleHolder.setValues(bobleItem, (Integer)position);
	    return otherBobleHolder; 	
	 }
	
	/**
	 * Null is ignored; otherwise the list is stored by reference but notifyDataSetChanged() is not
	 * called, so the rows refresh only when something else notifies the adapter.
	 */
	public void setList(List<BobleItem> myBobs) {
		if (myBobs != null) {
			this.myBoblesList = myBobs;
		}
	}
	
	public List<BobleItem> getBobleItems() {
		return myBoblesList;
	}

}
