/*
 * An EditText for the settings screen that calls changeSettingsCallback on its SettingsActivity
 * when it loses focus or when the back key is released. The context must be a SettingsActivity, or
 * the casts throw.
 */
package com.ixvetro.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvetro.android.activities.settings.SettingsActivity;

public class SettingsEditText extends EditText implements View.OnFocusChangeListener {
	
	private Context context;

	public SettingsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// The NEXT action moves focus to the following field, which fires onFocusChange on this
		// one.
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
		setOnFocusChangeListener(this);
	}

	// Redefinition of onKeyPreIme event in order to manage back button action in settings activity
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release triggers the callback, so it runs once per press, and super still
		// handles the key afterward.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			((SettingsActivity) context).changeSettingsCallback();
		}

		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			((SettingsActivity) context).changeSettingsCallback();
		}
	}
}
