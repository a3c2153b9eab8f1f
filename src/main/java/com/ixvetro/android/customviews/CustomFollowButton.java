/*
 * Adds no behaviour to Button; it has only the constructor that layout inflation calls, so it is
 * built from XML, and callers set its selected state.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Follow button of a user row or profile. Selected means the signed-in user follows that user; the
 * holders toggle it on click and set it from the cached follow state. Its background is a state
 * list drawable that draws the two states apart through state_selected.
 */
public class CustomFollowButton extends Button {

	public CustomFollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
