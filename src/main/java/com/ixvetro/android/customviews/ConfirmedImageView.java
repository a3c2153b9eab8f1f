/*
 * Keeps a confirmed flag in step with the view's selected state: setConfirmed writes both, and
 * isConfirmed reads only the flag.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a confirmed state, such as a boble the user has liked or shared. The state is
 * drawn through the view's selected state, so a state list drawable with state_selected shows
 * it.
 */
public class ConfirmedImageView extends ImageView {

	private boolean confirmed = false;

	public ConfirmedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
		// A setSelected call from elsewhere changes the drawing but not isConfirmed.
		setSelected(confirmed);
	}

	public boolean isConfirmed() {
		return confirmed;
	}
}
