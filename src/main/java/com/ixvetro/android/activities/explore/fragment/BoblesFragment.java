/*
 * Shows public bobles in the explore screen, either as server recommendations or as results for a
 * hashtag typed in the shared search box. afterTextChanged forces a leading '#', then either asks
 * for autocomplete propositions or, when the text matches a proposition already offered, fetches
 * that hashtag's bobles. onRequestFinished replaces the rows on page 1 and appends them on later
 * pages, so the inherited page counter and the isSearching flag decide both what onLoadMore
 * requests and how a response is merged. Recommendations are cached under the class name and
 * restored on create and whenever the box is emptied.
 */
package com.ixvetro.android.activities.explore.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.explore.adapters.ExploreBoblesAdapter;
import com.ixvetro.android.activities.explore.holders.ExploreBobleHolder;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.holders.publicboble.BobleItem.BobleType;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.requests.impl.FetchBobleRecommendationsIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchHashtagAutocompleteIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchHashtagIxvetroRequest;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.FetchBobleRecommendationsResponse;
import com.ixvetro.app.thrift.data.FetchHashtagAutocompleteResponse;
import com.ixvetro.app.thrift.data.FetchHashtagResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TProposition;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;

import org.apache.thrift.TBase;

public class BoblesFragment extends ExploreFragment implements OnItemClickListener, TextWatcher {

    private ExploreBoblesAdapter boblesAdapter;
    /**
     * True while rows come from a hashtag search; onLoadMore uses it to choose between paging the
     * search and paging recommendations.
     */
    private boolean isSearching = false;
    /**
     * Hashtag handed in at construction; onCreateView uses it once and then nulls it, so a later
     * view rebuild does not run the same search again.
     */
    private String search;
    /**
     * Remembers the last paging request so onRequestError can tell its failure from that of other
     * requests and undo the page step.
     */
    private IxvetroTokenRequestRunnable loadMoreRequest = null;

    public BoblesFragment(String search) {
        super();
        this.search = search;
    }

    public BoblesFragment() {
        super();
    }

    public static BoblesFragment newInstance(String searchText) {
        return new BoblesFragment(searchText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boblesAdapter = new ExploreBoblesAdapter(getExploreActivity());
        // Shows cached recommendations at once; when nothing is cached, setList ignores the null
        // and the adapter stays empty.
        boblesAdapter.setList((ArrayList<BobleItem>) Cache.load(getActivity(), ArrayList.class,
                BoblesFragment.class.getName()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        listView.setOnItemClickListener(this);
        listView.setAdapter(boblesAdapter);
        searchText.setHint(getResources().getString(R.string.placeholder_default_search_bobles));
        searchText.addTextChangedListener(this);
        ArrayAdapter<TProposition> adapter = new ArrayAdapter<TProposition>(this.getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList<TProposition>());
        searchText.setAdapter(adapter);
        // A threshold of one character lets the dropdown open as soon as the '#' prefix is
        // present.
        searchText.setThreshold(1);

        // If a search request has been sent
        if ((page == 1) && !TextUtils.isEmpty(search)) {
            // setText below re-enters afterTextChanged through the watcher added above, which also
            // sets page to 1 before this explicit hashtag fetch.
            isSearching = true;
            searchText.setText(search);
            sendRequest(new FetchHashtagIxvetroRequest(getExploreActivity(), search, page + ""));
            search = null;
        }
        // If first fragment instanciation and search not launched
        else if ((page == 1) && !isSearching) {
            // Only the first page is requested here; later pages come through onLoadMore.
            sendRequest(new FetchBobleRecommendationsIxvetroRequest(getExploreActivity(), page + ""));
        }

        return v;
    }

    @Override
    public void onLoadMore() {
        // page is pre-incremented, so the request asks for the next page; onRequestError steps it
        // back if this request fails.
        if (isSearching) {
            loadMoreRequest = new FetchHashtagIxvetroRequest(getExploreActivity(), searchText.getText()
                    .toString(), ++page + "");
        } else {
            loadMoreRequest = new FetchBobleRecommendationsIxvetroRequest(getExploreActivity(), ++page + "");
        }
        sendRequest(loadMoreRequest);
    }

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {

        if (response instanceof FetchBobleRecommendationsResponse) {
            FetchBobleRecommendationsResponse fetchBobleRecommendationsResponse = (FetchBobleRecommendationsResponse) response;
            if (null != fetchBobleRecommendationsResponse.listBoble) {
                ArrayList<BobleItem> c_listBoble = new ArrayList<BobleItem>();
                for (TBoble tboble : fetchBobleRecommendationsResponse.listBoble) {
                    BobleItem boble = new BobleItem(tboble, BobleType.PUBLIC_BOBLE);
                    c_listBoble.add(boble);
                }
                // Only the page just converted is passed to setBobleList, not the merged adapter
                // list.
                IxvetroApplication.setBobleList(c_listBoble, BobleType.PUBLIC_BOBLE);
                // Page 1 replaces the rows, as on a fresh start; page 3 from onLoadMore appends to
                // the two pages already shown.
                if (page == 1) {
                    boblesAdapter.setList(c_listBoble);
                } else {
                    boblesAdapter.addList(c_listBoble);
                }

                // The whole merged list is cached, not just this page, which is what lets
                // afterTextChanged derive a page count from its size.
                Cache.save(getActivity(), boblesAdapter.getList(), BoblesFragment.class.getName());
            }
        } else if (response instanceof FetchHashtagAutocompleteResponse) {

            FetchHashtagAutocompleteResponse fetchHashtagAutocompleteResponse = (FetchHashtagAutocompleteResponse) response;
            if ((null != fetchHashtagAutocompleteResponse.listProposition)
                    && !fetchHashtagAutocompleteResponse.listProposition.isEmpty()) {
                ArrayList<BobleProposition> c_listPropositon = new ArrayList<BobleProposition>();
                for (TProposition tProposition : fetchHashtagAutocompleteResponse.listProposition) {
                    BobleProposition proposition = new BobleProposition(tProposition);
                    c_listPropositon.add(proposition);
                }
                ArrayAdapter<BobleProposition> adapter = new ArrayAdapter<BobleProposition>(this
                        .getActivity(), android.R.layout.simple_dropdown_item_1line, c_listPropositon);
                // Installing BobleProposition items here is what lets afterTextChanged cast
                // dropdown entries and recognise a chosen hashtag.
                searchText.setAdapter(adapter);

            } else {
                Toast noMatchFound = Toast.makeText(getExploreActivity(), getString(R.string.search_emtpy),
                        Toast.LENGTH_SHORT);
                noMatchFound.setGravity(Gravity.CENTER, 0, 0);
                noMatchFound.show();
            }

        } else if (response instanceof FetchHashtagResponse) {
            FetchHashtagResponse fetchHashtagResponse = (FetchHashtagResponse) response;
            // Hashtag results are not cached, and a missing list clears the rows.
            if (null != fetchHashtagResponse.listBoble) {
                ArrayList<BobleItem> c_listBoble = new ArrayList<BobleItem>();
                for (TBoble tboble : fetchHashtagResponse.listBoble) {
                    c_listBoble.add(new BobleItem(tboble, BobleType.PUBLIC_BOBLE));
                }
                IxvetroApplication.setBobleList(c_listBoble, BobleType.PUBLIC_BOBLE);
                if (page == 1) {
                    boblesAdapter.setList(c_listBoble);
                } else {
                    boblesAdapter.addList(c_listBoble);
                }
            } else {
                boblesAdapter.clear();
            }
        }

        // Every response ends the load-more spinner, including responses of types this fragment
        // does not handle.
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
        if (view instanceof ExploreBobleHolder) {
            ExploreBobleHolder exploreBobleHolder = (ExploreBobleHolder) view;
            exploreBobleHolder.backgroundClicked();
        }
    }

    /**
     * ArrayAdapter renders and filters items by toString, so this subclass makes the dropdown show
     * and compare the proposition label.
     */
    private class BobleProposition extends TProposition {
        public BobleProposition(TProposition tProposition) {
            super(tProposition);
        }

        @Override
        public String toString() {
            return this.label;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Editing the Editable here re-invokes afterTextChanged with the prefixed text.
        if (!s.toString().isEmpty() && !s.toString().startsWith("#")) {
            s.insert(0, "#");
        }
        if (s.length() >= 1) {
            isSearching = true;
            // Any new text restarts from page 1, so the next hashtag response replaces the rows
            // instead of appending.
            page = 1;

            String prop = s.toString();
            boolean isHashtag = false;

            // The initial dropdown adapter is empty, so this cast is reached only after an
            // autocomplete response has installed BobleProposition items. Text equal to an offered
            // label, for example picking "#cats" from the list, counts as a hashtag.
            for (int i = 0; i < searchText.getAdapter().getCount(); i++) {
                BobleProposition bProp = (BobleProposition) searchText.getAdapter().getItem(i);
                if (prop.equals(bProp.toString())) {
                    isHashtag = true;
                    break;
                }
            }
            if (isHashtag) {
                sendRequest(new FetchHashtagIxvetroRequest(getExploreActivity(), s.toString(), page + ""));
            } else {
                sendRequest(new FetchHashtagAutocompleteIxvetroRequest(getExploreActivity(), s.toString()));
            }
        } else {
            // An empty box leaves search mode and brings back the cached recommendations.
            isSearching = false;
            ArrayList<BobleItem> bobles = (ArrayList<BobleItem>) Cache.load(getActivity(),
                    ArrayList.class, BoblesFragment.class.getName());
            if (bobles != null) {
                // Estimates the pages already loaded at 20 rows per page, rounded up: 45 cached
                // rows give (45+19)/20 = 3, so the next load-more asks for page 4; an empty cached
                // list still gives page 1.
                page = Math.max(1, (bobles.size() + 19) / 20);
            } else {
                page = 1;
            }
            boblesAdapter.setList(bobles);
        }
    }

    public ArrayList<BobleItem> getCurrentBobles() {
        return boblesAdapter.getList();
    }
}
