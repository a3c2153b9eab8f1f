/*
 * First step of sign-up. A valid email and password are handed to the username screen in intent
 * extras, and nothing is sent to the server at this step. Facebook sign-up follows the same route
 * as LoginActivity: fetch the user, wipe stored credentials, send the access token. On success it
 * opens the profile screen, and on failure it shows a toast.
 */
package com.ixvetro.android.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractStartActivity;
import com.ixvetro.android.requests.impl.LoginWithFaceBookIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.LoginWithFacebookResponse;
import com.ixvetro.ixvetro.R;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.register_activity)
public class RegisterActivity extends AbstractStartActivity {

	private static final String FACEBOOK_PERMISSION_EMAIL = "email";

	protected static final List<String> READ_PERMISSIONS = Arrays.asList(FACEBOOK_PERMISSION_EMAIL);

	@ViewById
	public LoginButton register_facebook_button;

	@ViewById
	public EditText register_email_input;

	@ViewById
	public EditText register_password_input;

	@ViewById
	public Button register_ok_button;

	protected GraphUser fbGraphUser;

	protected Session fbSession;

	@AfterViews
	public void afterViews() {
		this.register_facebook_button.setReadPermissions(READ_PERMISSIONS);
	}

	@Click
	public void register_terms_and_contact_button() {
		IxvetroUtils.openTermsAndPrivacy(this);
	}

	@Click
	public void register_ok_button() {
		String email = this.register_email_input.getText().toString();
		String password = this.register_password_input.getText().toString();

		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {

			// Toasts report problems here, where LoginActivity uses dialogs. An empty field is
			// reported before an invalid email.
			if (IxvetroUtils.isValidMail(email)) {
				//On pass en bundle les informations du formulaire pour le suite du register
				Intent i = new Intent(this,RegisterUsernameActivity_.class);
				Bundle formField = new Bundle();
				// The next screen gets the email and password under these two keys.
				formField.putString("BUNDLE_EMAIL_KEY", email);
				formField.putString("BUNDLE_PASSWORD_KEY", password);
				i.putExtras(formField);
				startActivity(i);
			} else {
				Toast.makeText(this, getResources().getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void sessionIsOpenedAction(final Session session) {

		showProgressDialog(R.string.facebook_connexion);
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// Ignores a reply for another session or one with no user.
				if (response.getRequest().getSession() == session && user != null) {

					RegisterActivity.this.fbSession = session;
					RegisterActivity.this.fbGraphUser = user;

					// On s'assure de supprimer les identifiants Ixvetro precedents
					IxvetroApplication.ixvetroSharedPreferences.clear();
					IxvetroApplication.iclient.setItemEncrypted("EMAIL", null);
					IxvetroApplication.iclient.setItemEncrypted("PASSWORD", null);

					// S'identifier avec token facebook
					RegisterActivity.this.sendRequest(new LoginWithFaceBookIxvetroRequest(RegisterActivity.this, session
							.getAccessToken()));
				}
			}
		});

		request.executeAsync();
	}

	@Override
	public void makeRefreshRequest() {

	}

	@Override
	public void onRequestFinished(int requestId, TBase<?,?> response) {

		if (response != null && response instanceof LoginWithFacebookResponse) {
			LoginWithFacebookResponse loginWithFacebookResponse = (LoginWithFacebookResponse) response;

			if (loginWithFacebookResponse.code == IxvetroErrorCode.OK) {
				// fbGraphUser was set in the Graph callback before the token request was sent.
				String email = (String) this.fbGraphUser.getProperty(FACEBOOK_PERMISSION_EMAIL);
				if (email != null) {
					IxvetroApplication.iclient.setItemEncrypted("EMAIL", email);
				}
				// Go directly to register facebook profile
				Intent i = new Intent(RegisterActivity.this, RegisterProfileActivity_.class);
				startActivity(i);
			} else {
				Toast.makeText(this, getResources().getString(R.string.error_facebook_connexion), Toast.LENGTH_LONG)
						.show();
			}

			hideProgressDialog();
		}

	}

	@Override
	public void onRequestError(int requestId, Exception exception) {
		// Every error goes to the base handler, and then the progress dialog is closed.
		super.onRequestError(requestId, exception);
		hideProgressDialog();
	}
}
