/*
 * Logs in with email and password, or with Facebook. The email path checks the fields, wipes any
 * stored credentials and sends a login request. The Facebook path starts when the base class
 * reports an open session: it fetches the Facebook user, keeps the user and session, wipes stored
 * credentials and sends the access token. Replies arrive in onRequestFinished, which opens home on
 * success and stores the Facebook email, and errors arrive in onRequestError. Both close the
 * progress dialog opened before the request.
 */
package com.ixvetro.android.activities.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractStartActivity;
import com.ixvetro.android.requests.impl.LoginIxvetroRequest;
import com.ixvetro.android.requests.impl.LoginWithFaceBookIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.LoginResponse;
import com.ixvetro.app.thrift.data.LoginWithFacebookResponse;
import com.ixvetro.ixvetro.R;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.login_activity)
public class LoginActivity extends AbstractStartActivity {

	private static final String FACEBOOK_PERMISSION_EMAIL = "email";

	protected static final List<String> READ_PERMISSIONS = Arrays.asList(FACEBOOK_PERMISSION_EMAIL);

	@ViewById
	public LoginButton login_facebook_button;

	@ViewById
	public EditText login_email_input;

	@ViewById
	public EditText login_password_input;

	protected GraphUser fbGraphUser;

	protected Session fbSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	public void afterViews() {
		// Asking for the email permission lets the Facebook user carry the "email" property that
		// onRequestFinished reads.
		this.login_facebook_button.setReadPermissions(READ_PERMISSIONS);
	}

	@Click
	public void login_terms_and_contact_button() {
		IxvetroUtils.openTermsAndPrivacy(this);
	}

	@Click
	public void login_forgot_password_text() {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ixvetro_resetpassword_url)));
		startActivity(viewIntent);
	}

	@Click
	public void login_ok_button() {
		String email = this.login_email_input.getText().toString();
		String password = this.login_password_input.getText().toString();

		// Empty fields are checked first, then the email format. Only a valid pair reaches the
		// server.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
			if (IxvetroUtils.isValidMail(email)) {
				showProgressDialog(R.string.connexion);
				// On s'assure de supprimer les identifiants Ixvetro precedents
				IxvetroApplication.ixvetroSharedPreferences.clear();
				// Old credentials are removed before the new login, so a failed attempt leaves
				// none stored.
				IxvetroApplication.iclient.setItemEncrypted("EMAIL", null);
				IxvetroApplication.iclient.setItemEncrypted("PASSWORD", null);

				LoginIxvetroRequest authentRequest = new LoginIxvetroRequest(this, email, password);

				this.sendRequest(authentRequest);
			} else {
				createAlertDialog("", this.getString(R.string.invalid_email),
						getString(R.string.ok_try_again)).show();
			}

		} else {
			// Names the email field if it is empty, otherwise the password. For example, an empty
			// email gives missing_field filled with the lowercased email placeholder.
			String emptyField = TextUtils.isEmpty(email) ? getString(R.string.placeholder_email).toLowerCase(Locale.getDefault()) : getString(R.string.placeholder_password).toLowerCase(Locale.getDefault());
			createAlertDialog("", String.format(getString(R.string.missing_field), emptyField), getString(R.string.ok_good)).show();
		}
	}

	@Override
	protected void sessionIsOpenedAction(final Session session) {
		showProgressDialog(R.string.facebook_connexion);
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				// Acts only when the reply belongs to this session and a user came back.
				if (response.getRequest().getSession() == session && user != null) {

					// Kept for onRequestFinished, which reads the user's email after the server
					// accepts the token.
					LoginActivity.this.fbSession = session;
					LoginActivity.this.fbGraphUser = user;

					// On s'assure de supprimer les identifiants Ixvetro precedents
					IxvetroApplication.ixvetroSharedPreferences.clear();
					IxvetroApplication.iclient.setItemEncrypted("EMAIL", null);
					IxvetroApplication.iclient.setItemEncrypted("PASSWORD", null);

					// S'identifier avec token facebook
					LoginActivity.this.sendRequest(new LoginWithFaceBookIxvetroRequest(LoginActivity.this, session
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

			// A Facebook reply without OK shows no message here. The progress dialog is only
			// closed.
			if (loginWithFacebookResponse.code == IxvetroErrorCode.OK) {
				// fbGraphUser is set in the Graph callback before the request is sent, so it is
				// present here.
				String email = (String) this.fbGraphUser.getProperty(FACEBOOK_PERMISSION_EMAIL);
				if (email != null) {
					IxvetroApplication.iclient.setItemEncrypted("EMAIL", email);
				}

				// Go directly home
				goHome();
			}

			hideProgressDialog();

		} else if (response != null && response instanceof LoginResponse) {
			LoginResponse loginResponse = (LoginResponse) response;
			// A non-OK code for an email login is shown as wrong credentials.
			if (loginResponse.code == IxvetroErrorCode.OK) {
				// go to home
				goHome();
			} else {
				// Les identifiants sont eronnees
				this.createAlertDialog(
						getString(R.string.error_login_or_password_wrong_title),
						getString(R.string.error_login_or_password_wrong_message),
						getString(R.string.error_login_or_password_wrong_btn)).show();
			}

			hideProgressDialog();
		}

	}

	@Override
	public void onRequestError(int requestId, Exception exception) {
		// Any IxvetroException is reported as wrong credentials, for both email and Facebook
		// logins. Other errors go to the base handler.
		if (exception instanceof IxvetroException) {
			this.createAlertDialog(
					getString(R.string.error_login_or_password_wrong_title),
					getString(R.string.error_login_or_password_wrong_message),
					getString(R.string.error_login_or_password_wrong_btn)).show();
		} else {
			// Errors other than IxvetroException are left to the base class. The dialog is closed
			// in both cases.
			super.onRequestError(requestId, exception);

		}
		hideProgressDialog();
	}

}
