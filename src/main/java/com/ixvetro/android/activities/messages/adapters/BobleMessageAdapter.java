/*
 * Binds a list of boble message items to list rows for a list view, one row per item. Each row is
 * a generated holder view that serves as its own tag, so a recycled view is reused and only
 * rebound with setValues.
 */
package com.ixvetro.android.activities.messages.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.messages.BobleMessageItem;
import com.ixvetro.android.activities.messages.holders.BobleMessageHolder;
import com.ixvetro.android.activities.messages.holders.BobleMessageHolder_;

import java.util.ArrayList;
import java.util.List;

public class BobleMessageAdapter extends AbstractAdapter {

    private List<BobleMessageItem> bobleMessageItemList = new ArrayList<BobleMessageItem>();


    public BobleMessageAdapter(final AbstractRequestActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        // Row count always follows the current list; after setList, call notifyDataSetChanged so
        // the list view picks up the change.
        return bobleMessageItemList.size();
    }

    @Override
    public Object getItem(final int position) {
        return bobleMessageItemList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row index doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        BobleMessageItem bobleMessageItem = bobleMessageItemList.get(position);
        BobleMessageHolder bobleMessagesHolder;

        if (convertView == null) {
            bobleMessagesHolder = BobleMessageHolder_.build(activity);
            // The holder is its own tag, so the cast on the recycle path gets back the same view.
            bobleMessagesHolder.setTag(bobleMessagesHolder);
        } else {
            bobleMessagesHolder = (BobleMessageHolder) convertView.getTag();
        }

        bobleMessagesHolder.setValues(bobleMessageItem);

        return bobleMessagesHolder;
    }

    public void setList(final List<BobleMessageItem> _bobleMessageItemList) {
        // A null argument keeps the previous list; otherwise the given list is used as is, not
        // copied.
        if (_bobleMessageItemList != null) {
            this.bobleMessageItemList = _bobleMessageItemList;
        }
    }

}
