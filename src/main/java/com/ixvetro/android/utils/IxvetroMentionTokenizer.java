/*
 * The widget calls findTokenStart and findTokenEnd around the cursor to find the text to replace
 * with a chosen suggestion, which terminateToken finishes. Returning the cursor itself from
 * findTokenStart gives an empty token, so nothing is looked up.
 */
package com.ixvetro.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Tokenizer for @-mentions: a token is an '@' that starts a word, with the characters that follow
 * it up to the next white space. The '@' belongs to the token, because user names are completed
 * with it. Text that is not in a mention gives no token, so nothing is suggested for it.
 */
public class IxvetroMentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;

		// Walks left until the character before i is '@'; meeting white space first means the
		// cursor is not in a mention.
		while (i > 0 && text.charAt(i - 1) != '@') {
			if (Character.isWhitespace(text.charAt(i - 1))) {
				return cursor;
			}
			i--;
		}

		// No '@' before the cursor in this word.
		if (i == 0) {
			return cursor;
		}

		int at = i - 1;
		// An '@' inside a word, as in an e-mail address, starts no mention.
		if (at > 0 && !Character.isWhitespace(text.charAt(at - 1))) {
			return cursor;
		}
		// Example: in "hi @an" with the cursor at 6, the walk stops at i 4, and the token starts
		// at 3.
		return at;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int len = text.length();

		for (int i = cursor; i < len; i++) {
			if (Character.isWhitespace(text.charAt(i))) {
				return i;
			}
		}
		return len;
	}

	/**
	 * Adds a space after the completed name, unless it already ends with one. Spans on the text are
	 * kept.
	 */
	@Override
	public CharSequence terminateToken(CharSequence text) {
		int len = text.length();

		if (len > 0 && text.charAt(len - 1) == ' ') {
			return text;
		}
		if (text instanceof Spanned) {
			SpannableString sp = new SpannableString(text + " ");
			TextUtils.copySpansFrom((Spanned) text, 0, len, Object.class, sp, 0);
			return sp;
		}
		return text + " ";
	}
}
