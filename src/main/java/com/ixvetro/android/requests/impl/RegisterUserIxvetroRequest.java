/*
 * Creates a new account from an email, password and user name. On an OK reply it stores what later
 * sign-ins rely on. onRequestDidSuccess checks the reply code; only for OK does it write the
 * encrypted credentials, arm a LoginIxvetroRequest for token errors, update the shared preferences
 * and, when a user comes back, replace IxvetroApplication.me and cache it. The base success
 * handler runs whatever the code.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.RegisterUserRequest;
import com.ixvetro.app.thrift.data.RegisterUserResponse;

import org.apache.thrift.TBase;

public class RegisterUserIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userName = null;
	private String password = null;
	private String email 	= null;

	/**
	 * Parameters arrive in the order email, password, user name, which differs from the field
	 * order. The request constructor in sendRequest takes them in the same email-first order.
	 */
	public RegisterUserIxvetroRequest(AbstractRequestActivity activity, String email, String password, String userName) {

		super(activity, false);

		this.userName = userName;
		this.password = password;
		this.email = email;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		RegisterUserRequest req = new RegisterUserRequest(email, password, userName);
		// Fields are logged one by one, with the password printed as asterisks, instead of logging
		// req.toString().
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+" RegisterUserRequest [ userName:"+req.userName+", email:"+req.email+", password: *** ]");
		return client.registerUser(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		RegisterUserResponse registerUserResponse = (RegisterUserResponse) response;

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RegisterUserRequest SUCCESS ["+registerUserResponse.toString()+"]");
		// Any other code skips all the storing below, and the reply is just forwarded to the base
		// class.
		if (registerUserResponse.code == IxvetroErrorCode.OK) {
			if (email != null) {
				IxvetroApplication.iclient.setItemEncrypted("EMAIL", email);
			}
			IxvetroApplication.iclient.setItemEncrypted("PASSWORD", password);
			// The stored LoginIxvetroRequest is built from the same email and password and tied to
			// this request's activity.
			IxvetroApplication.iclient.setRequestRunnableForTTokenExceptionCaught(new LoginIxvetroRequest(activity,
					email,
					password));
			// The email is what goes into the ixvetroToken preference. Any saved facebookToken is
			// removed in the same step.
			IxvetroApplication.ixvetroSharedPreferences.ixvetroToken().put(email);
			IxvetroApplication.ixvetroSharedPreferences.facebookToken().remove();

			// Without a user in the reply, IxvetroApplication.me and the cached user stay as they
			// were.
			if (registerUserResponse.getUser() != null) {
				IxvetroApplication.me = new IxvetroUser(registerUserResponse.getUser());
				// setEmail runs before Cache.save, so the cached user, keyed by the IxvetroUser
				// class name, holds the email this request sent.
				IxvetroApplication.me.setEmail(email);
				Cache.save(this.activity,
						IxvetroApplication.me,
						IxvetroUser.class.getName());
			}
		}
		super.onRequestDidSuccess(requestId, registerUserResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RegisterUserRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
