/*
 * Shows people in the explore screen, either trending people paged from the server or user search
 * results, by swapping the list view between two adapters. isSearching records which adapter is
 * live: afterTextChanged sets it once the query passes two characters and clears it when the query
 * gets shorter, onCreateView and onResume pick the adapter from it, and onLoadMore pages only the
 * trending list. Trending pages are merged into one list that is cached under the class name and
 * reloaded on create. Search results are not cached, and each new query cancels the previous
 * search request.
 */
package com.ixvetro.android.activities.explore.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.adapters.TUsersAdapter;
import com.ixvetro.android.activities.explore.adapters.TrendingPeopleAdapter;
import com.ixvetro.android.activities.explore.holders.TrendingPeopleHolder;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.requests.impl.FetchTrendingPeopleIxvetroRequest;
import com.ixvetro.android.requests.impl.SearchUserIxvetroRequest;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.FetchTrendingPeopleResponse;
import com.ixvetro.app.thrift.data.SearchUserResponse;
import com.ixvetro.app.thrift.data.TTrendingPeople;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;

import org.apache.thrift.TBase;

public class PeopleFragment extends ExploreFragment implements OnItemClickListener, TextWatcher {
    private TrendingPeopleAdapter trendingPeopleAdapter = null;
    private TUsersAdapter searchPeopleAdapter = null;
    /**
     * The search request last sent, kept so that a newer query can cancel it.
     */
    private SearchUserIxvetroRequest searchUserIxvetroRequest = null;
    /**
     * Last trending paging request, kept so onRequestError can roll back the page it advanced.
     */
    private FetchTrendingPeopleIxvetroRequest loadMoreRequest = null;
    protected boolean isSearching = false;
    /**
     * Text seen by the previous afterTextChanged call; text that has not changed sends no request.
     */
    protected String currentSearch = "";

    public static PeopleFragment newInstance() {
        return new PeopleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters are created once per fragment instance, so a repeated onCreate keeps their
        // rows.
        if (trendingPeopleAdapter == null) {
            trendingPeopleAdapter = new TrendingPeopleAdapter(getExploreActivity());
        }
        // A missing cache gives null, which setList ignores, leaving the empty list built by the
        // adapter's constructor.
        trendingPeopleAdapter.setList((ArrayList<TTrendingPeople>) Cache.load(getExploreActivity(),
                ArrayList.class, PeopleFragment.class.getName()));
        if (searchPeopleAdapter == null) {
            searchPeopleAdapter = new TUsersAdapter(getExploreActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Reattaches the adapter that matched the search state when the view was last torn down,
        // then refreshes it.
        if (!isSearching) {
            listView.setAdapter(trendingPeopleAdapter);
            trendingPeopleAdapter.notifyDataSetChanged();
        } else {
            listView.setAdapter(searchPeopleAdapter);
            searchPeopleAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(this);
        searchText.setHint(getResources().getString(R.string.placeholder_default_search_people));
        searchText.addTextChangedListener(this);

        // Only page 1 is requested here, and none while searching.
        if ((page == 1) && !isSearching) {
            sendRequest(new FetchTrendingPeopleIxvetroRequest(getExploreActivity(), page + ""));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSearching) {
            // Publishes the visible adapter on the application object each time the fragment
            // resumes.
            IxvetroApplication.adapter = searchPeopleAdapter;
        } else {
            IxvetroApplication.adapter = trendingPeopleAdapter;
        }
    }

    @Override
    public void onLoadMore() {
        if (isSearching) {
            // Search results are not paged, so the spinner is stopped at once.
            listView.onLoadMoreComplete();
        } else {
            // page is pre-incremented; onRequestError steps it back if this request fails.
            loadMoreRequest = new FetchTrendingPeopleIxvetroRequest(getExploreActivity(), ++page + "");
            sendRequest(loadMoreRequest);
        }
    }

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {
        if (response instanceof FetchTrendingPeopleResponse) {
            FetchTrendingPeopleResponse fetchTrendingPeopleResponse = (FetchTrendingPeopleResponse) response;
            // An empty or missing trending page changes nothing: the rows and the cache stay as
            // they were.
            if ((null != fetchTrendingPeopleResponse.listTrendingPeople)
                    && !fetchTrendingPeopleResponse.listTrendingPeople.isEmpty()) {
                IxvetroApplication.setTrendingPeopleList(fetchTrendingPeopleResponse.listTrendingPeople);
                if (page == 1) {
                    trendingPeopleAdapter.setList(fetchTrendingPeopleResponse.listTrendingPeople);
                } else {
                    trendingPeopleAdapter.addList(fetchTrendingPeopleResponse.listTrendingPeople);
                }
                // The merged trending list is cached, not only this page.
                Cache.save(getExploreActivity(), trendingPeopleAdapter.getList(),
                        PeopleFragment.class.getName());
            }
        } else if (response instanceof SearchUserResponse) {
            SearchUserResponse searchUserResponse = (SearchUserResponse) response;
            if (null != searchUserResponse.listUser && !searchUserResponse.listUser.isEmpty()) {
                IxvetroApplication.setSearchPeopleList(searchUserResponse.listUser);
                searchPeopleAdapter.setUsers(searchUserResponse.listUser);
            } else {
                // Clearing before the toast keeps results for an earlier query from staying
                // listed.
                searchPeopleAdapter.clearUsers();
                Toast noMatchFound = Toast.makeText(getExploreActivity(), getString(R.string.search_emtpy),
                        Toast.LENGTH_SHORT);
                noMatchFound.setGravity(Gravity.CENTER, 0, 0);
                noMatchFound.show();
            }
        }
        listView.onLoadMoreComplete();

    }

    @Override
    public void onRequestError(int requestId, Exception e) {
        if (loadMoreRequest != null && requestId == loadMoreRequest.getRequestId()) {
            page--;
            loadMoreRequest = null;
        }
        listView.onLoadMoreComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from either adapter, so the clicked view's holder type decides which profile
        // call applies.
        if (view instanceof TrendingPeopleHolder) {
            ((TrendingPeopleHolder) view).goToUserProfile();
        } else if (view instanceof TUserHolder) {
            ((TUserHolder) view).goToUserProfile();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (currentSearch.compareTo(editable.toString()) != 0) {
            // Three characters or more, such as "ann", start a search; "an" or less goes back to
            // the trending list and drops the old results.
            if (editable.length() > 2) {
                if (!isSearching) {
                    listView.setAdapter(searchPeopleAdapter);
                    isSearching = true;
                }
                if (searchUserIxvetroRequest != null) {
                    // Cancels the search sent for earlier text before sending one for the current
                    // text.
                    IxvetroApplication.iclient.cancelRequestRunnable(searchUserIxvetroRequest.getRequestId());
                }
                searchUserIxvetroRequest = new SearchUserIxvetroRequest(getExploreActivity(), editable.toString());
                sendRequest(searchUserIxvetroRequest);
            } else {
                if (isSearching) {
                    listView.setAdapter(trendingPeopleAdapter);
                    isSearching = false;
                }
                searchPeopleAdapter.clearUsers();
            }
        }
        // Assigned on every call, so the comparison above always sees the text from the previous
        // call.
        currentSearch = editable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }
}
