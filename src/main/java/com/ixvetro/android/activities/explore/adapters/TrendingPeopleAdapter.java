/*
 * Backs a list view with trending-people entries, each row showing its entry's user by id through
 * a recycled holder view. The list begins empty in the constructor. setList swaps it wholesale and
 * addList extends it page by page, the two paths the fragment uses for the first page and for
 * later pages.
 */
package com.ixvetro.android.activities.explore.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.explore.holders.TrendingPeopleHolder;
import com.ixvetro.android.activities.explore.holders.TrendingPeopleHolder_;
import com.ixvetro.app.thrift.data.TTrendingPeople;

import java.util.ArrayList;
import java.util.List;

public class TrendingPeopleAdapter extends AbstractAdapter {
    private List<TTrendingPeople> trendingList;

    public TrendingPeopleAdapter(AbstractRequestActivity activity) {
        super(activity);
        trendingList = new ArrayList<TTrendingPeople>();
    }

    @Override
    public int getCount() {
        return trendingList.size();
    }

    @Override
    public TTrendingPeople getItem(int position) {
        return trendingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id; no field of the entry is used for it.
        return position;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        TTrendingPeople trendingPeople = trendingList.get(position);
        TrendingPeopleHolder view;

        if (convertView == null) {
            view = TrendingPeopleHolder_.build(activity);
            // The holder is stored as its own tag, so a recycled convertView yields it back for
            // rebinding.
            view.setTag(view);
        } else {
            view = (TrendingPeopleHolder) convertView.getTag();
        }

        // Values are bound only when both the entry and its user are non-null.
        if ((trendingPeople != null) && (trendingPeople.getUser() != null))
            view.setValues(trendingPeople.getUser().getUserId(), position);

        return view;
    }

    public void setList(List<TTrendingPeople> tTrendingPeople) {
        if (null != tTrendingPeople) {
            // The caller's list is kept as is, not copied; null input is ignored and the current
            // rows stay.
            trendingList = tTrendingPeople;
            notifyDataSetInvalidated();
        }
    }

    public void addList(List<TTrendingPeople> tTrendingPeople) {
        if (trendingList == null) {
            trendingList = new ArrayList<TTrendingPeople>();
        }
        if (tTrendingPeople != null) {
            trendingList.addAll(tTrendingPeople);
            notifyDataSetChanged();
        }
    }

    public List<TTrendingPeople> getList() {
        return trendingList;
    }
}
