/*
 * Sends an account deletion request carrying the user's password through the inherited client and
 * logs each stage under the "Ixvetro" tag. sendRequest builds and sends the request, then the
 * success or failure hook logs the outcome with the request id and hands control on to the
 * superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.DeleteAccountRequest;
import com.ixvetro.app.thrift.data.DeleteAccountResponse;

import org.apache.thrift.TBase;

public class DeleteAccountIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String password = null;
	
	public DeleteAccountIxvetroRequest(AbstractRequestActivity activity, String password) 
	{
		// Passes false as the second superclass argument, as the edit request does; the other
		// requests here pass true.
		super(activity, false);
		this.password = password;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		DeleteAccountRequest deleteAccountRequest = new DeleteAccountRequest(password);
		// The request holds the password, so its content is not logged
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " DeleteAccountRequest");
		return this.client.deleteAccount(deleteAccountRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		// The result must be a DeleteAccountResponse, because the cast and the toString call both
		// run before the superclass hook is reached.
		DeleteAccountResponse deleteAccountResponse = (DeleteAccountResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " DeleteAccountRequest SUCCESS [" + deleteAccountResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " DeleteAccountRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
