/*
 * Sends a new first and last name for the account with the request token. Both names travel in one
 * ChangeNameRequest, and the hooks log the outcome, then forward it through
 * IxvetroTokenRequestRunnable to the calling activity.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.ChangeNameRequest;
import com.ixvetro.app.thrift.data.ChangeNameResponse;

import org.apache.thrift.TBase;

public class ChangeNameIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String firstName = null;
	private String lastName = null;
	
	public ChangeNameIxvetroRequest(AbstractRequestActivity activity, String firstName, String lastName)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_REQUEST_TOKEN);
		
		this.firstName = firstName;
		this.lastName = lastName;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		// Argument order matters: first name, then last name, the same order the constructor
		// takes.
		ChangeNameRequest req = new ChangeNameRequest(firstName, lastName);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ChangeNameRequest [" + req.toString() + "]");
		return client.changeName(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		ChangeNameResponse changeNameResponse = (ChangeNameResponse) response;
		
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeNameRequest SUCCESS [" + changeNameResponse.toString() + "]");
		// Forwarding through super skips a finishing activity, because the base class checks
		// isFinishing.
		super.onRequestDidSuccess(requestId, response);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeNameRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
