// Replacement for the "costum" pull-to-refresh-and-load-more list library (no registry serves it): LoadMoreListView,
// a ListView that calls its OnLoadMoreListener when the user scrolls to the end of the list, showing a progress
// footer until onLoadMoreComplete().
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected int mCurrentScrollState = SCROLL_STATE_IDLE;
    private OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoadingMore;
    private ProgressBar mProgressBarLoadMore;

    public LoadMoreListView(Context context) {
        super(context);
        initLoadMore(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadMore(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadMore(context);
    }

    private void initLoadMore(Context context) {
        FrameLayout footer = new FrameLayout(context);
        mProgressBarLoadMore = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBarLoadMore.setVisibility(View.GONE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.addView(mProgressBarLoadMore, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    /** The listener also hears the scroll callbacks this list uses. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only a user's scroll that reaches the last row asks for more (not the first layout).
        if (mCurrentScrollState != SCROLL_STATE_IDLE && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /** Asks the listener for more rows (once until onLoadMoreComplete) and shows the footer progress. */
    public void onLoadMore() {
        if (mOnLoadMoreListener != null && !mIsLoadingMore) {
            mIsLoadingMore = true;
            mProgressBarLoadMore.setVisibility(View.VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mProgressBarLoadMore.setVisibility(View.GONE);
    }
}
