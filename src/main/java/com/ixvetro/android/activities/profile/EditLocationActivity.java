/*
 * Reuses the location picker with the edit_location layout and a black close icon, and makes its
 * file save and restore steps do nothing.
 */
package com.ixvetro.android.activities.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ixvetro.android.activities.recorder.LocationActivity;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.edit_location)
public class EditLocationActivity extends LocationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		closeButton.setIcon(R.drawable.close_button_black);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void restoreDatasFromFile() {
	}

	@Override
	protected void saveDatasIntoFile() {
	}
}
