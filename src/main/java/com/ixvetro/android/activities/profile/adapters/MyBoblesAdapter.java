/*
 * Shows the BobleItem entries as MyBobleHolder rows, passing each item together with its position.
 * setList replaces the list and redraws, and getList returns the live list object.
 */
package com.ixvetro.android.activities.profile.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.profile.holders.MyBobleHolder;
import com.ixvetro.android.activities.profile.holders.MyBobleHolder_;
import com.ixvetro.app.thrift.data.TBoble;

import java.util.ArrayList;
import java.util.List;

public class MyBoblesAdapter extends AbstractAdapter {
	
	private List<BobleItem> myBoblesList = new ArrayList<BobleItem>();
	
	public MyBoblesAdapter(AbstractRequestActivity activity) {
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
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {        
        BobleItem bobleItem = myBoblesList.get(position);
        
		MyBobleHolder myBoblesHolder;
        // Builds and self-tags a holder only when no view is offered for reuse; a reused view's
        // tag is its own holder, and that holder is rebound.
        if (convertView == null) {
        	myBoblesHolder = MyBobleHolder_.build(activity, null);
        	myBoblesHolder.setTag(myBoblesHolder);
        } else {
        	myBoblesHolder = (MyBobleHolder) convertView.getTag();
        }
        
        myBoblesHolder.setValues(bobleItem, position);
	    return myBoblesHolder; 	
	 }
	
	public void setList(List<BobleItem> myBobs) {
		// Null is ignored so the rows stay as they were; any other list is kept by reference and
		// the view is told to redraw.
		if (myBobs != null) {
			this.myBoblesList = myBobs;
			this.notifyDataSetChanged();
		}
	}
	
	public List<BobleItem> getList() {
		return myBoblesList;
	}

}
