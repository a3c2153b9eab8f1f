/*
 * Lets a signed-in user change their password on the server. Pressing Done on the confirmation
 * field runs changePassword, which checks that all three fields are filled and that the new
 * password equals its confirmation, then sends a change request with the application's stored
 * email and keeps its id. When a ChangePasswordResponse comes back with OK, the new password is
 * stored encrypted on the client and the screen closes; any other code, or an error on the pending
 * request, shows a failure toast. Field values and the pending id are instance state, so they
 * survive recreation of the activity.
 */
package com.ixvetro.android.activities.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.ChangePasswordIxvetroRequest;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.ChangePasswordResponse;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.change_password_activity)
public class ChangePasswordActivity extends AbstractAuthentifiedActivity {
	@ViewById
	public EditText profileEnterPassword;
	@ViewById
	public EditText profileEnterNewPassword;
	@ViewById
	public EditText profileConfirmNewPassword;

	// -- saved fields instance values --
	@InstanceState
	protected String currentPassword = null;
	@InstanceState
	protected String newPassword = null;
	@InstanceState
	protected String confirmPassword = null;

	// -- pending request --
	@InstanceState
	protected int changePasswordRequestId = -1;

	// ---------------------------------------------------------------------------
	// AbstractAuthentifiedActivity implementation
	// ---------------------------------------------------------------------------

	@Override
	protected void afterViews() {
		profileConfirmNewPassword.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; returning false for other actions leaves the
				// keyboard's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					changePassword();
					handled = true;
				}
				return handled;
			}

		});
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
		// refresh action unavailable on this activity
	}

	// ---------------------------------------------------------------------------
	// Business Methods
	// ---------------------------------------------------------------------------

	private void changePassword() {
		// get the entered passwords
		currentPassword = profileEnterPassword.getText().toString();
		newPassword = profileEnterNewPassword.getText().toString();
		confirmPassword = profileConfirmNewPassword.getText().toString();

		// Any empty field stops here with the same toast as a mismatch, and no request is sent.
		if (currentPassword.length() > 0 && newPassword.length() > 0
				&& confirmPassword.length() > 0) {
			// compareTo returns 0 only for identical strings, so the check is exact and
			// case-sensitive.
			if (newPassword.compareTo(confirmPassword) == 0) {
				ChangePasswordIxvetroRequest loginIxvetroRequest = new ChangePasswordIxvetroRequest(this,
						IxvetroApplication.me.getEmail(), currentPassword, newPassword);
				// Saved before sending so onRequestError can tell this request's failures from
				// others.
				changePasswordRequestId = loginIxvetroRequest.getRequestId();
				sendRequest(loginIxvetroRequest);
			} else {
				Toast.makeText(this, R.string.change_password_new_password_not_match, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, R.string.change_password_new_password_not_match, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// ---------------------------------------------------------------------------
	// XML events
	// ---------------------------------------------------------------------------
	@Click
	public void profileLostPasswordTapHere() {
		// Opens the reset-password address from the string resources with whatever app handles
		// ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ixvetro_resetpassword_url))));
	}

	// ---------------------------------------------------------------------------
	// Overrides
	// ---------------------------------------------------------------------------
	@Override
	public void onRequestFinished(int requestId, final TBase<?, ?> response) {

		if (response != null && response instanceof ChangePasswordResponse) {
			// get response from server
			ChangePasswordResponse changePasswordResponse = (ChangePasswordResponse) response;
			if (changePasswordResponse.code == IxvetroErrorCode.OK) {
				Toast.makeText(this, R.string.change_password_succeed, Toast.LENGTH_SHORT).show();
				// newPassword is the value captured in changePassword and kept as instance state,
				// so it is the one that was sent.
				IxvetroApplication.iclient.setItemEncrypted("PASSWORD", newPassword);
				finish();
			} else {
				Toast.makeText(this, R.string.change_password_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRequestError(int requestId, Exception e) {
		// The base handling runs for every error; the toast is added only for this screen's own
		// request.
		super.onRequestError(requestId, e);
		if (requestId == changePasswordRequestId) {
			Toast.makeText(this, R.string.change_password_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
