/*
 * Binds a boble row like its base holder does, then hides the liked-by line, the edit button and
 * the date.
 */
package com.ixvetro.android.activities.profile.holders;

import android.util.AttributeSet;
import android.view.View;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.BobleMiniHolder;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.boble_mini_holder)
public class LikedBobleHolder extends BobleMiniHolder {

	public LikedBobleHolder(AbstractRequestActivity activity, AttributeSet attrs) {
		super(activity, attrs);
	}

	@Override
	public void setValues(Object... values) {
		// The base binding runs first so that the hiding that follows overrides whatever
		// visibility that binding set.
		super.setValues(values);
		bobleLikedBy.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		bobleDate.setVisibility(View.GONE);
	}
	
}
