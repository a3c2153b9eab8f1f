/*
 * A TextView that keeps its own selected flag and switches its left compound drawable and its text
 * colour between an active pair and a passive pair.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectableButtonWithIcon extends TextView {

	private boolean isSelected = false;

	private Drawable drawableActive = null;
	private Drawable drawablePassive = null;

	private int colorActive = 0;
	private int colorPassive = 0;


	public SelectableButtonWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call this after construction; until then, the passive drawable is null and the passive
	 * colour is 0.
	 */
	public void setAdditionalAttributes(Drawable drawableActive, Drawable drawablePassive, int colorActive, int colorPassive) {
		this.drawableActive = drawableActive;
		this.drawablePassive = drawablePassive;
		this.colorActive = colorActive;
		this.colorPassive = colorPassive;

		onSelectedStateChanged();
	}

	@Override
	public void setSelected(boolean selected) {
		// The flag is stored here without calling super.setSelected, so View's own selected state
		// is left unchanged; isSelected reports this flag instead.
		isSelected = selected; 
		onSelectedStateChanged();
	}

	@Override
	public boolean isSelected() {
		return isSelected;	
	}

	protected void onSelectedStateChanged() {
		if (isSelected) {
			setCompoundDrawablesWithIntrinsicBounds(drawableActive, null, null, null);
			setTextColor(colorActive);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(drawablePassive, null, null, null);
			setTextColor(colorPassive);
		}

		refreshDrawableState();
	}

}
