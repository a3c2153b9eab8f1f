/*
 * Runs the Facebook login call and, on an OK code, makes the returned user the current session.
 * sendRequest sends only the access token, with the request's two other fields null. The success
 * callback updates the shared preferences, passes this request to iclient and caches the user, all
 * before the response goes on to the base class. Either an activity or a listener may own the
 * request, which decides the context handed to Cache.save.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.requests.IxvetroRequestListener;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.LoginWithFacebookRequest;
import com.ixvetro.app.thrift.data.LoginWithFacebookResponse;

import org.apache.thrift.TBase;

/**
 * Logs in with a Facebook access token. On an OK code it records that token and clears the ixvetro
 * token, the reverse of LoginIxvetroRequest.
 */
public class LoginWithFaceBookIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String fbToken = null;

	public LoginWithFaceBookIxvetroRequest(AbstractRequestActivity activity, String fbAccessToken) {
		super(activity, false);
		this.fbToken = fbAccessToken;
	}
	public LoginWithFaceBookIxvetroRequest(IxvetroRequestListener activity, String fbAccessToken) {
		super(activity, false);
		this.fbToken = fbAccessToken;
	}
	

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		LoginWithFacebookRequest req = new LoginWithFacebookRequest(fbToken, null, null);
		// Only *** is logged in place of the request, so the Facebook access token does not appear
		// in the log.
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " LoginWithFacebookRequest [ *** ]");
		return client.loginWithFacebook(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		LoginWithFacebookResponse loginWithFacebookResponse = (LoginWithFacebookResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " LoginWithFacebookRequest SUCCESS [" + loginWithFacebookResponse.toString() + "]");
		// State is written only on IxvetroErrorCode.OK. Other codes are forwarded below with
		// nothing stored.
		if (loginWithFacebookResponse.code == IxvetroErrorCode.OK) {
			IxvetroApplication.ixvetroSharedPreferences.facebookToken().put(this.fbToken);
			IxvetroApplication.ixvetroSharedPreferences.ixvetroToken().remove();
			IxvetroApplication.iclient.setRequestRunnableForTTokenExceptionCaught(this);
			// Unlike the email login, no email is set on the user, and the encrypted EMAIL and
			// PASSWORD items are not touched by this request.
			if (loginWithFacebookResponse.getUser() != null) {
				IxvetroApplication.me = new IxvetroUser(loginWithFacebookResponse.getUser());
				// Prefers the owning activity's context and falls back to the listener's; the
				// entry is keyed by the IxvetroUser class name.
				Cache.save(activity != null ? activity : listener.getContext(), IxvetroApplication.me, IxvetroUser.class.getName());
			}
		}
		super.onRequestDidSuccess(requestId, loginWithFacebookResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " LoginWithFacebookRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
