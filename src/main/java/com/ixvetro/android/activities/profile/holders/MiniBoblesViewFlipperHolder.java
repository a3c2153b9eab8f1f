package com.ixvetro.android.activities.profile.holders;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvetro.android.customviews.CustomListView;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Page wrapping one CustomListView. It carries its own paging counter.
 */
@EViewGroup(R.layout.profile_list_holder)
public class MiniBoblesViewFlipperHolder extends LinearLayout {

	@ViewById
	public CustomListView listView;
	
	/**
	 * Page numbering starts at 1, not 0.
	 */
	public int page = 1;

	public MiniBoblesViewFlipperHolder(Context context, boolean deletableBobles) {
		super(context, null);
	}
	
}
