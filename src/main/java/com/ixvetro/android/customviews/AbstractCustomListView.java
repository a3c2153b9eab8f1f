/*
 * A pull-to-refresh list base that can place a subclass-supplied header view into its parent
 * layout, above the list itself. While attached and holding a header, it scrolls to a position
 * announced by a "SCROLL_TO_ITEM" broadcast. Subclasses must assign the protected header in their
 * constructor, before the view is attached. The refreshViewAdded flag tracks whether the inherited
 * refresh view is currently in the header list, so showRefreshView can add it back after
 * hideRefreshView removed it.
 */
package com.ixvetro.android.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.WrapperListAdapter;

import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.ixvetro.R;
import com.costum.android.widget.PullAndLoadListView;

public abstract class AbstractCustomListView extends PullAndLoadListView {

	protected View header;
	private Context context;

	private boolean isHeightNotFill = false;
	private boolean refreshViewAdded = true;

	public AbstractCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		setDividerHeight((int) getResources().getDimension(R.dimen.list_item_divider));
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The getParent() check makes the header get inserted at most once; the receiver is
		// registered on every attach. Subclasses without a header register nothing. The parent
		// must be a RelativeLayout.
		if (header != null && header.getParent() == null) {
			((ViewGroup) getParent()).addView(header, 0);	

			// The current layout params are copied so size settings survive; the BELOW rule needs
			// the header to carry an id, which each subclass sets, and the list is kept above the
			// sibling with id recordReply.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams());    
			params.addRule(RelativeLayout.BELOW, header.getId());
			params.addRule(RelativeLayout.ABOVE, R.id.recordReply);  
			setLayoutParams(params);

			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		if (header != null) {
			IxvetroUtils.registerBroadcastReceiver(context, scrollToItemBroadcastReceiver, "SCROLL_TO_ITEM");
		}
	}

	// Scroll to a specified position
	private BroadcastReceiver scrollToItemBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender must put an Integer under this key, since setSelection unboxes it.
			Integer position = (Integer) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");
			setSelection(position);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// This undoes the registration made in onAttachedToWindow.
		IxvetroUtils.unregisterBroadcastReceiver(context, scrollToItemBroadcastReceiver);
		super.onDetachedFromWindow();
	}

	/**
	 * Sets the flag so a later showRefreshView knows the refresh view has to be added again.
	 */
	public void hideRefreshView() {
		removeHeaderView(mRefreshView);
		refreshViewAdded = false;
	}

	/**
	 * The flag check keeps the refresh view from being added twice when it is already present.
	 */
	public void showRefreshView(boolean anim) {
		if (!refreshViewAdded) {
			addHeaderView(mRefreshView);
			refreshViewAdded = true;
		}

		if (anim) {
			doRefreshAnimation();
		}
	}

	public boolean isRefreshing() {
		// 4 is the refreshing state
		return mRefreshState == 4;
	}

	/**
	 * When the content does not fill the list's height, the refresh view is removed outright
	 * instead of the normal completion; showRefreshView brings it back.
	 */
	@Override
	public void onRefreshComplete() {
		if (isHeightNotFill) {
			hideRefreshView();
		} else {
			super.onRefreshComplete();
		}
	}

	/**
	 * The refresh image and both flip animations belong to the superclass; this plays the reverse
	 * flip, and doReverseRefreshAnimation plays the forward one.
	 */
	public void doRefreshAnimation() {
		mRefreshViewImage.setVisibility(View.VISIBLE);
		mRefreshViewImage.clearAnimation();
		mRefreshViewImage.startAnimation(mReverseFlipAnimation);
	}

	public void doReverseRefreshAnimation() {
		mRefreshViewImage.clearAnimation();
		mRefreshViewImage.startAnimation(mFlipAnimation);
	}

	public View getHeader() {
		return header;
	}

	public void setHeader(View header) {
		this.header = header;
	}	

	public boolean isHeightNotFill() {
		return isHeightNotFill;
	}

	public void setHeightNotFill(boolean isHeightNotFill) {
		this.isHeightNotFill = isHeightNotFill;
	}

	/**
	 * A ListView with header views wraps its adapter, so the wrapped adapter is unwrapped here;
	 * that inner adapter must be a BaseAdapter or the cast throws.
	 */
	public void notifyAdapterDataSetChanged() {
		ListAdapter adapter = getAdapter();
		BaseAdapter baseAdapter = null;

		if (adapter instanceof BaseAdapter) {
			baseAdapter = (BaseAdapter) adapter;
		} else if (adapter instanceof WrapperListAdapter) {
			WrapperListAdapter wrapperListAdapter = (WrapperListAdapter) adapter;
			baseAdapter = (BaseAdapter) wrapperListAdapter.getWrappedAdapter();
		}

		if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
	}
}
