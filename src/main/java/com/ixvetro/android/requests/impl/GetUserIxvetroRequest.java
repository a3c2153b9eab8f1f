/*
 * Fetches one user by id through the shared client, logging the request, the response or the
 * exception under one request id before each outcome goes to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.GetUserRequest;
import com.ixvetro.app.thrift.data.GetUserResponse;

import org.apache.thrift.TBase;

public class GetUserIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userId = null;

	public GetUserIxvetroRequest(AbstractRequestActivity activity, String userId) {
		super(activity, false);
		this.userId = userId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		// A null userId is not checked here and is placed in the request as is.
		GetUserRequest req = new GetUserRequest(userId);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " GetUserRequest [" + req.toString() + "]");
		return client.getUser(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast relies on the reply being the GetUserResponse returned by client.getUser; any
		// other type fails here with ClassCastException.
		GetUserResponse getUserResponse = (GetUserResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " GetUserRequest SUCCESS [" + getUserResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, getUserResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " GetUserRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
