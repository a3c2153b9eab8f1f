/*
 * One page of a view flipper: a list view plus the page number of its next request. Only pages
 * built with deletableBobles true get the long-press listener. That listener flips the delete flag
 * on the row's BobleItem and asks the row to redraw its button.
 */
package com.ixvetro.android.activities.profile.holders;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixvetro.android.activities.holders.BobleMiniHolder;
import com.ixvetro.android.customviews.CustomListView;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Page wrapping one CustomListView. It carries its own paging counter. On the page of the user's
 * own bobles, a long press on a boble row shows or hides its delete button.
 */
@EViewGroup(R.layout.profile_list_holder)
public class MiniBoblesViewFlipperHolder extends LinearLayout {

	@ViewById
	public CustomListView listView;
	
	/**
	 * Page numbering starts at 1, not 0.
	 */
	public int page = 1;

	/**
	 * True only for the signed-in user's own bobles, the only ones that can be deleted.
	 */
	private final boolean deletableBobles;

	public MiniBoblesViewFlipperHolder(Context context, boolean deletableBobles) {
		// The view is built in code, so there are no layout attributes to pass.
		super(context, null);
		this.deletableBobles = deletableBobles;
	}

	@AfterViews
	protected void afterViews() {
		if (deletableBobles) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// The row is the holder itself; other rows (the refresh header) are left to
					// the list.
					if (view instanceof BobleMiniHolder && ((BobleMiniHolder) view).bobleItem != null) {
						BobleMiniHolder holder = (BobleMiniHolder) view;
						// The flag lives on the item, not the view, so it survives row recycling
						// and the row redraws from it.
						holder.bobleItem.setDeleteButtonVisible(!holder.bobleItem.isDeleteButtonVisible());
						holder.refreshDeleteButtonVisibility();
						// Returning true consumes the long press, so no click follows it.
						return true;
					}
					// Returning false leaves other rows to the list's normal handling.
					return false;
				}
			});
		}
	}
	
}
