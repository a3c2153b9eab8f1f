/*
 * Logs in with an email and password and, when the server answers with an OK code, saves the
 * credentials and the returned user as the current session. sendRequest sends the pair through the
 * shared client. The success callback writes into static IxvetroApplication state (iclient, shared
 * preferences, me) before it forwards the response to the base class, so that state is already
 * written when the base class runs. Two constructors let either an activity or a plain listener
 * own the request, and that choice decides which context Cache.save uses.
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
import com.ixvetro.app.thrift.data.LoginRequest;
import com.ixvetro.app.thrift.data.LoginResponse;

import org.apache.thrift.TBase;

public class LoginIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String email = null;
	private String password = null;

	public LoginIxvetroRequest(AbstractRequestActivity activity, String email, String password) {
		super(activity, false);
		
		this.email = email;
		this.password = password;
	}

	public LoginIxvetroRequest(IxvetroRequestListener activity, String email, String password) {
		super(activity, false);
		
		this.email = email;
		this.password = password;
	}
	
	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		LoginRequest req = new LoginRequest(email, password);
		// Only *** is logged in place of the request, which keeps the email and password out of
		// the log.
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " LoginRequest [ *** ]");
		return client.login(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		LoginResponse loginResponse = (LoginResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " LoginRequest SUCCESS [" + loginResponse.toString() + "]");
		// Stored state changes only on IxvetroErrorCode.OK. Any other code still reaches the
		// listener below, with nothing saved.
		if (loginResponse.code == IxvetroErrorCode.OK) {
			// EMAIL is skipped when the email is null; PASSWORD has no such check and is written
			// whatever its value.
			if (this.email != null){
				IxvetroApplication.iclient.setItemEncrypted("EMAIL", this.email);
			}
			IxvetroApplication.iclient.setItemEncrypted("PASSWORD", this.password);
			// Passes this request object itself to iclient through
			// setRequestRunnableForTTokenExceptionCaught.
			IxvetroApplication.iclient.setRequestRunnableForTTokenExceptionCaught(this);
			// The email is stored as the ixvetro token and the Facebook token is removed, so only
			// one login method stays recorded.
			IxvetroApplication.ixvetroSharedPreferences.ixvetroToken().put(this.email);
			IxvetroApplication.ixvetroSharedPreferences.facebookToken().remove();
			if (loginResponse.getUser() != null) {
				IxvetroApplication.me = new IxvetroUser(loginResponse.getUser());
				// The email used to log in overrides any email the IxvetroUser constructor set
				// from the server's user.
				IxvetroApplication.me.setEmail(this.email);
				// The activity's context is used when an activity owns the request; with the
				// listener constructor the listener must supply one. The cache key is the
				// IxvetroUser class name.
				Cache.save(activity != null ? activity : listener.getContext(), IxvetroApplication.me, IxvetroUser.class.getName());
			}
		}
		super.onRequestDidSuccess(requestId, loginResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " LoginRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
