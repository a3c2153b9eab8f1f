/*
 * A list with no header, so the base class adds nothing to the parent and registers no scroll
 * receiver.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

public class CustomListView extends AbstractCustomListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
