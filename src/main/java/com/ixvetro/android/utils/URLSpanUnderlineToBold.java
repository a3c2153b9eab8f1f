/*
 * Changes only drawing: super applies the link colour and underline, which are then replaced by
 * fake bold with no underline.
 */
package com.ixvetro.android.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * URLSpan drawn in bold instead of underlined. It opens its URL like any URLSpan.
 */
public class URLSpanUnderlineToBold extends URLSpan {

	public URLSpanUnderlineToBold(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		// Fake bold works with any typeface, including fonts that have no bold variant.
		ds.setFakeBoldText(true);
	}
}
