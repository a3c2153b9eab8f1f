/*
 * Stops following a user. sendRequest wraps the user id in an UnfollowUserRequest and sends it
 * through the inherited client. The overrides log the outcome under the Ixvetro tag with the
 * request id and pass it on to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.UnfollowUserRequest;
import com.ixvetro.app.thrift.data.UnfollowUserResponse;

import org.apache.thrift.TBase;

public class UnfollowUserIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userId = null;

	public UnfollowUserIxvetroRequest(AbstractRequestActivity activity, String userId) {

		super(activity, true);

		// The id is kept as given, with no null or format check.
		this.userId = userId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		UnfollowUserRequest req = new UnfollowUserRequest(userId);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " UnfollowUserRequest ["+req.toString()+"]");
		return client.unfollowUser(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The reply is cast, logged and forwarded; no field of it is read here.
		UnfollowUserResponse unfollowUserResponse = (UnfollowUserResponse) response;

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " UnfollowUserRequest SUCCESS ["+unfollowUserResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, unfollowUserResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " UnfollowUserRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
