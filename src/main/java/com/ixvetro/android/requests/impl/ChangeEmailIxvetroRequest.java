/*
 * Asks the service to change the account email, using the request token rather than the session
 * token. The result hooks log the request id and the outcome, then defer to
 * IxvetroTokenRequestRunnable to route it to the activity.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.ChangeEmailRequest;
import com.ixvetro.app.thrift.data.ChangeEmailResponse;

import org.apache.thrift.TBase;

public class ChangeEmailIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String email = null;
	
	public ChangeEmailIxvetroRequest(AbstractRequestActivity activity, String email)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_REQUEST_TOKEN);
		
		this.email = email;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		ChangeEmailRequest req = new ChangeEmailRequest(email);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ChangeEmailRequest [" + req.toString() + "]");
		return client.changeEmail(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		// The cast is only for the typed log line; the base class receives the untyped response.
		ChangeEmailResponse changeEmailResponse = (ChangeEmailResponse) response;
		
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeEmailRequest SUCCESS [" + changeEmailResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, response);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeEmailRequest FAILURE [" + e.toString() + "]");
		// Delegating keeps the base-class resend when the exception is an IxvetroException with
		// code NO_ACCESS_TOKEN.
		super.onRequestDidFailure(requestId, e);
	}
}
