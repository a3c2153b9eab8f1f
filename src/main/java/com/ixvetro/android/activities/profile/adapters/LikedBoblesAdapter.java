/*
 * Shows BobleItem entries as LikedBobleHolder rows, handing each item and its position to the
 * holder. setList swaps in a whole new list and redraws, and getList returns that same list
 * object.
 */
package com.ixvetro.android.activities.profile.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.profile.holders.LikedBobleHolder;
import com.ixvetro.android.activities.profile.holders.LikedBobleHolder_;
import com.ixvetro.app.thrift.data.TBoble;

import java.util.ArrayList;
import java.util.List;

public class LikedBoblesAdapter extends AbstractAdapter {
	
	private List<BobleItem> myLikesList = new ArrayList<BobleItem>();
	
	public LikedBoblesAdapter(AbstractRequestActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return myLikesList.size();
	}

	@Override
	public TBoble getItem(int position) {
		// The return type is TBoble while the list holds BobleItem, which compiles only because
		// BobleItem is a TBoble subtype.
		return myLikesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {        
        BobleItem bobleItem = myLikesList.get(position);
        
		LikedBobleHolder myBoblesHolder;
        // A null convertView means nothing to recycle, so a holder is built with no attributes and
        // tagged with itself; otherwise the recycled view's tag is the holder to rebind.
        if (convertView == null) {
        	myBoblesHolder = LikedBobleHolder_.build(activity, null);
        	myBoblesHolder.setTag(myBoblesHolder);
        } else {
        	myBoblesHolder = (LikedBobleHolder) convertView.getTag();
        }
        
        myBoblesHolder.setValues(bobleItem, position);
	    return myBoblesHolder; 	
	 }
	 
	public void setList(List<BobleItem> likedBobles) {
		// A null argument is ignored and the current rows stay; otherwise the list is kept by
		// reference and the view redraws.
		if (likedBobles != null) {
			this.myLikesList = likedBobles;
			this.notifyDataSetChanged();
		}
	}
	
	public List<BobleItem> getList() {
		return myLikesList;
	}

}
