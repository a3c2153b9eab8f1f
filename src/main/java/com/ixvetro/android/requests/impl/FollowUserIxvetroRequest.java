/*
 * Follows a given user by sending that user's id in a FollowUserRequest through followUser on the
 * inherited client. It is a single action with no page argument. The constructor stores the id,
 * sendRequest logs the request and sends it, and the reply or exception is logged, then passed to
 * the base class callbacks.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FollowUserRequest;
import com.ixvetro.app.thrift.data.FollowUserResponse;

import org.apache.thrift.TBase;

public class FollowUserIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Sent unchecked, so an empty or null id reaches the request unchanged.
	 */
	private String userId = null;

	public FollowUserIxvetroRequest(AbstractRequestActivity activity,
			String userId) {
		super(activity, true);
		
		this.userId = userId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FollowUserRequest req = new FollowUserRequest(userId);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FollowUserRequest [" + req.toString() + "]");

		return this.client.followUser(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FollowUserResponse followUserResponse = (FollowUserResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FollowUserRequest SUCCESS ["
				+ followUserResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, followUserResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FollowUserRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
