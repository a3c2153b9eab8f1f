// Replacement for the "costum" pull-to-refresh-and-load-more list library (no registry serves it):
// PullAndLoadListView, a LoadMoreListView with a pull-to-refresh header. Pulling the top of the list down past a
// threshold and releasing it (or calling onRefresh()) shows "Loading..." and calls the OnRefreshListener until
// onRefreshComplete(). The header view, its arrow and the flip animations are protected fields for subclasses.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullAndLoadListView extends LoadMoreListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    protected static final int TAP_TO_REFRESH = 1;
    protected static final int PULL_TO_REFRESH = 2;
    protected static final int RELEASE_TO_REFRESH = 3;
    protected static final int REFRESHING = 4;

    protected int mRefreshState = TAP_TO_REFRESH;
    protected View mRefreshView;
    protected ImageView mRefreshViewImage;
    protected Animation mFlipAnimation;
    protected Animation mReverseFlipAnimation;

    private ProgressBar mRefreshViewProgress;
    private TextView mRefreshViewText;
    private OnRefreshListener mOnRefreshListener;
    private float mDownY = -1;
    private int mPullThreshold;

    public PullAndLoadListView(Context context) {
        super(context);
        initRefresh(context);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefresh(context);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRefresh(context);
    }

    private void initRefresh(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mPullThreshold = (int) (60 * density);

        mFlipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        mRefreshViewImage = new ImageView(context);
        mRefreshViewImage.setImageResource(android.R.drawable.arrow_down_float);
        mRefreshViewProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mRefreshViewText = new TextView(context);
        int pad = (int) (8 * density);
        mRefreshViewText.setPadding(pad, pad, pad, pad);
        header.addView(mRefreshViewImage);
        header.addView(mRefreshViewProgress);
        header.addView(mRefreshViewText);
        mRefreshView = header;
        // the id the library's header carries, which apps look the header up by
        header.setId(context.getResources().getIdentifier("pull_to_refresh_header", "id", context.getPackageName()));
        addHeaderView(mRefreshView);
        resetHeader();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** Shows the refreshing header and calls the OnRefreshListener. */
    public void onRefresh() {
        prepareForRefresh();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /** Hides the refreshing header again. */
    public void onRefreshComplete() {
        resetHeader();
    }

    private void prepareForRefresh() {
        mRefreshState = REFRESHING;
        mRefreshViewImage.clearAnimation();
        mRefreshViewImage.setVisibility(View.GONE);
        mRefreshViewProgress.setVisibility(View.VISIBLE);
        mRefreshViewText.setVisibility(View.VISIBLE);
        mRefreshViewText.setText("Loading...");
        mRefreshView.setPadding(0, 0, 0, 0);
    }

    /** Idle: the header is collapsed (nothing in it is shown). */
    private void resetHeader() {
        // Unlike the library, where the idle header keeps its "Tap to refresh" text and tapping
        // the header starts a refresh, this stub hides every child of the header and sets no click
        // listener on it. Here only a pull past the threshold or a call to onRefresh() starts a
        // refresh.
        mRefreshState = TAP_TO_REFRESH;
        mRefreshViewImage.clearAnimation();
        mRefreshViewImage.setVisibility(View.GONE);
        mRefreshViewProgress.setVisibility(View.GONE);
        mRefreshViewText.setVisibility(View.GONE);
        mRefreshView.setPadding(0, 0, 0, 0);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = atTop() && mRefreshState != REFRESHING ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && mRefreshState != REFRESHING) {
                    int pull = (int) ((event.getY() - mDownY) / 2);
                    if (pull > 0) {
                        mRefreshViewImage.setVisibility(View.VISIBLE);
                        mRefreshViewText.setVisibility(View.VISIBLE);
                        mRefreshView.setPadding(0, Math.min(pull, 2 * mPullThreshold), 0, 0);
                        if (pull >= mPullThreshold && mRefreshState != RELEASE_TO_REFRESH) {
                            mRefreshState = RELEASE_TO_REFRESH;
                            mRefreshViewText.setText("Release to refresh...");
                            mRefreshViewImage.clearAnimation();
                            mRefreshViewImage.startAnimation(mFlipAnimation);
                        } else if (pull < mPullThreshold && mRefreshState != PULL_TO_REFRESH) {
                            if (mRefreshState == RELEASE_TO_REFRESH) {
                                mRefreshViewImage.clearAnimation();
                                mRefreshViewImage.startAnimation(mReverseFlipAnimation);
                            }
                            mRefreshState = PULL_TO_REFRESH;
                            mRefreshViewText.setText("Pull to refresh...");
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mRefreshState == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
                    onRefresh();
                    return true;
                } else if (mRefreshState == PULL_TO_REFRESH || mRefreshState == RELEASE_TO_REFRESH) {
                    resetHeader();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
