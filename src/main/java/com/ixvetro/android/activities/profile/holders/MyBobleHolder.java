/*
 * Binds a boble row through the base holder, then hides the liked-by line, the like button and
 * label, and the author user name.
 */
package com.ixvetro.android.activities.profile.holders;

import android.util.AttributeSet;
import android.view.View;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.BobleMiniHolder;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.boble_mini_holder)
public class MyBobleHolder extends BobleMiniHolder {

	public MyBobleHolder(AbstractRequestActivity activity, AttributeSet attrs) {
		super(activity, attrs);
	}

	@Override
	public void setValues(Object... values) {
		// The hiding comes after super.setValues, so every bind ends with these views gone even
		// when the base binding shows them.
		super.setValues(values);
		bobleLikedBy.setVisibility(View.GONE);
		likeButton.setVisibility(View.GONE);
		likeLabel.setVisibility(View.GONE);
		bobleAuthorUsername.setVisibility(View.GONE);
	}
	
}
