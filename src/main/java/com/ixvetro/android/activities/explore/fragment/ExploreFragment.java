/*
 * Base for the explore tabs: it inflates a shared layout with a search box, a reset button and a
 * load-more list, and holds the page counter that subclasses use for paging. Subclasses must call
 * super.onCreateView before touching searchText or listView, which stay null until then. Server
 * calls go through the host activity via sendRequest, and subclasses handle outcomes in the two
 * abstract callbacks.
 */
package com.ixvetro.android.activities.explore.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.ixvetro.android.activities.explore.ExploreActivityV2;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.ixvetro.R;
import com.costum.android.widget.LoadMoreListView;
import com.costum.android.widget.LoadMoreListView.OnLoadMoreListener;

import org.apache.thrift.TBase;

public abstract class ExploreFragment extends Fragment implements OnClickListener, OnLoadMoreListener {

    protected AutoCompleteTextView searchText;
    protected View searchReset;
    /**
     * Page last requested; starts at 1, and subclasses advance it and roll it back.
     */
    protected int page = 1;
    protected LoadMoreListView listView;

    protected ExploreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explore_fragment, container, false);

        searchText = (AutoCompleteTextView) view.findViewById(R.id.explore_search_text);
        searchReset = view.findViewById(R.id.explore_search_reset);
        listView = (LoadMoreListView) view.findViewById(R.id.explore_list);

        searchReset.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.explore_search_reset:
            // Clearing the text fires the subclasses' text watchers, which treat an empty box as
            // leaving search.
            searchText.setText("");
            break;
        }
    }

    public abstract void onRequestFinished(int requestId, TBase<?, ?> response);

    public abstract void onRequestError(int requestId, Exception e);

    protected ExploreActivityV2 getExploreActivity() {
        // The host must be an ExploreActivityV2; any other activity makes this cast throw.
        return (ExploreActivityV2) getActivity();
    }

    protected void sendRequest(IxvetroTokenRequestRunnable ixvetroRequestRunnable) {
        getExploreActivity().sendRequest(ixvetroRequestRunnable);
    }
}
