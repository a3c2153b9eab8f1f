/*
 * Changes the account password by sending the email, password and newPassword with the request
 * token. Unlike most requests here, it never logs the request body. Replies and failures are
 * logged and then passed to IxvetroTokenRequestRunnable for routing.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.ChangePasswordRequest;
import com.ixvetro.app.thrift.data.ChangePasswordResponse;

import org.apache.thrift.TBase;

public class ChangePasswordIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String email = null;
	private String password = null;
	private String newPassword = null;
	
	public ChangePasswordIxvetroRequest(AbstractRequestActivity activity, String email, String password, String newPassword)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_REQUEST_TOKEN);
		
		this.email = email;
		this.password = password;
		this.newPassword = newPassword;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		// Argument order follows the constructor: email, password, then newPassword.
		ChangePasswordRequest req = new ChangePasswordRequest(email, password, newPassword);
		// The request holds both passwords, so its content is not logged
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ChangePasswordRequest");
		return client.changePassword(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		ChangePasswordResponse changePasswordResponse = (ChangePasswordResponse) response;
		
		// The response is logged in full; only the outgoing request is kept out of the log.
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangePasswordRequest SUCCESS [" + changePasswordResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, response);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		// Only the exception text is logged before the base class routes the failure and may
		// resend on NO_ACCESS_TOKEN.
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangePasswordRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
