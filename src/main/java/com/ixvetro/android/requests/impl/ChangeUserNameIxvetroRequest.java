/*
 * Asks the service for a new username, sent with the session token. IxvetroRequestErrorCode holds
 * the CHANGE_USERNAME codes 107 to 109, but this class reads no codes. It passes every failure to
 * IxvetroTokenRequestRunnable unchanged.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.ChangeUserNameRequest;
import com.ixvetro.app.thrift.data.ChangeUserNameResponse;

import org.apache.thrift.TBase;

public class ChangeUserNameIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String username = null;
	
	public ChangeUserNameIxvetroRequest(AbstractRequestActivity activity, String username)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_SESSION_TOKEN);
		
		this.username = username;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		ChangeUserNameRequest req = new ChangeUserNameRequest(username);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ChangeUserNameRequest [" + req.toString() + "]");
		return client.changeUserName(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		ChangeUserNameResponse changeUsernameResponse = (ChangeUserNameResponse) response;
		
		// The success line is tagged ChangeUsernameRequest while the other lines use
		// ChangeUserNameRequest, so a log search on one spelling misses the other.
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeUsernameRequest SUCCESS [" + changeUsernameResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, response);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeUserNameRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
