/*
 * Keeps the page counter of a paged list and the state of the request that fetches it. A pull
 * calls makeRefreshRequest, which resets to page 1; reaching the end calls the load more listener,
 * which moves to the next page. Both go through doRefreshAction, which subclasses implement by
 * building a request and passing it to sendRequest. sendRequest records the id of a load more
 * request, and onRequestError uses that id to step the page back.
 */
package com.ixvetro.android.activities;

import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.costum.android.widget.LoadMoreListView;
import com.costum.android.widget.PullAndLoadListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Super class for activities that show a paged list with pull to refresh and load more. A refresh
 * asks for page 1 again; a load more asks for the next page, and subclasses read isLoadMore() to
 * append it instead of replacing the list.
 */
@EActivity
public abstract class AbstractPullAndMoreRequestActivity extends AbstractRequestActivity {

    @ViewById
    protected AbstractCustomListView listView;

    /**
     * Starts at 1, and onRequestError never takes it below 1.
     */
    private int page = 1;
    private boolean loadMore = false;
    /**
     * True only while onLoadMore runs doRefreshAction, so only a request sent synchronously from
     * that call is recorded as the load more request.
     */
    private boolean sendingLoadMore = false;
    /**
     * -1 until a load more request is sent; after that it holds the id of the latest one.
     */
    private int loadMoreRequestId = -1;

    /**
     * Subclasses set their adapter, and their list view if it is not the one of the layout, before
     * calling it.
     */
    @AfterViews
    protected void afterViews() {
        // A null list is ignored, so a layout without a list view gets no listeners.
        setListListeners(listView);
    }

    public AbstractCustomListView getListView() {
        return listView;
    }

    /**
     * Used by screens that switch between several lists: the new list gets the refresh and load
     * more listeners.
     */
    public void setListView(AbstractCustomListView listView) {
        this.listView = listView;
        setListListeners(listView);
    }

    private void setListListeners(AbstractCustomListView lv) {
        if (lv == null) {
            return;
        }

        lv.setOnRefreshListener(new PullAndLoadListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                makeRefreshRequest();
            }
        });

        lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page moves before the request so that doRefreshAction reads the new number:
                // on page 2, this asks for page 3.
                setPage(getPage() + 1);
                loadMore = true;
                sendingLoadMore = true;
                doRefreshAction(listView);
                // Cleared right away so that requests sent later from other paths are not taken
                // for load more.
                sendingLoadMore = false;
            }
        });
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * True while the last list request asked for a next page, false after a refresh.
     */
    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Asks for the first page again, on pull to refresh and each time the screen comes to the
     * front.
     */
    @Override
    public void makeRefreshRequest() {
        setPage(1);
        loadMore = false;
        doRefreshAction(listView);
    }

    /**
     * Sends the list request for the current page.
     */
    protected abstract void doRefreshAction(AbstractCustomListView lv);

    /**
     * Remembers the request that a load more sends, so that its failure gives the page back.
     */
    @Override
    public void sendRequest(IxvetroTokenRequestRunnable request) {
        if (sendingLoadMore) {
            loadMoreRequestId = request.getRequestId();
        }
        super.sendRequest(request);
    }

    /**
     * Ends the refresh and load more indicators of the list.
     */
    public void completePulltorefreshAndLoadmore() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Height of one list row in pixels; 0 when the rows have no fixed height.
     */
    protected int getFixedItemHeight() {
        return 0;
    }

    /**
     * Shows the badge counts again on the tab bar at the top of the list, if the list has one.
     */
    protected void resetBadges() {
        if (listView != null && listView.getHeader() instanceof NavigationTabsHolder) {
            ((NavigationTabsHolder) listView.getHeader()).resetBadges();
        }
    }

    /**
     * A failed request also ends the refresh and load more indicators. A failed load more gives
     * its page back, so the next load more asks for the same page again.
     */
    @Override
    public void onRequestError(int requestId, Exception e) {
        // Only the recorded load more request steps the page back. If page 4 fails, the page
        // returns to 3, so the next load more asks for 4 again. The page > 1 check keeps the page
        // at least 1.
        if (requestId == loadMoreRequestId && getPage() > 1) {
            setPage(getPage() - 1);
        }
        // Runs for every failed request, so no spinner stays on after an error.
        completePulltorefreshAndLoadmore();
        super.onRequestError(requestId, e);
    }
}
