/*
 * Backs a list view with a mutable list of bobles, one row per item, drawn through recycled holder
 * views. The list starts null and reads as empty until setList, addList or clear gives it one.
 * setList swaps the list and marks the old data invalid, while addList appends a page and only
 * reports a change.
 */
package com.ixvetro.android.activities.explore.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.explore.holders.ExploreBobleHolder;
import com.ixvetro.android.activities.explore.holders.ExploreBobleHolder_;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;

import java.util.ArrayList;

public class ExploreBoblesAdapter extends AbstractAdapter {
    /**
     * Null until first filled; getCount reports 0 then, so the list view never asks getItem or
     * getView for a row.
     */
    private ArrayList<BobleItem> bobles;

    public ExploreBoblesAdapter(AbstractRequestActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return bobles != null ? bobles.size() : 0;
    }

    @Override
    public BobleItem getItem(int position) {
        return bobles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getBobleId();
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        BobleItem boble = bobles.get(position);
        ExploreBobleHolder view;

        if (convertView == null) {
            view = ExploreBobleHolder_.build(activity, null);
            // The holder is its own tag, so a recycled convertView hands back the same holder to
            // refill with this row's boble.
            view.setTag(view);
        } else {
            view = (ExploreBobleHolder) convertView.getTag();
        }

        Integer pos = position;
        view.setValues(boble, pos);

        return view;
    }

    public void setList(ArrayList<BobleItem> bobles) {
        if (null != bobles) {
            // Keeps the caller's list object rather than a copy, so a later addList appends into
            // it; a null argument leaves the current rows as they are.
            this.bobles = bobles;
            notifyDataSetInvalidated();
        }
    }

    public void addList(ArrayList<BobleItem> bobles) {
        if (this.bobles == null) {
            this.bobles = new ArrayList<BobleItem>();
        }
        if (bobles != null) {
            this.bobles.addAll(bobles);
            notifyDataSetChanged();
        }
    }

    public ArrayList<BobleItem> getList() {
        return bobles;
    }

    public void clear() {
        if (bobles == null) {
            bobles = new ArrayList<BobleItem>();
        } else {
            bobles.clear();
        }
        notifyDataSetInvalidated();
    }
}
