/*
 * Fetches one page of the users that a given user follows, using the stored user id and page.
 * sendRequest builds a FetchUserFollowingsRequest with userId first and page second, logs its
 * toString with the current request id, and returns whatever fetchUserFollowings yields.
 * Exceptions from that call are not caught in sendRequest. The success override casts and logs the
 * reply, the failure override logs the exception, and both then pass control to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchUserFollowingsRequest;
import com.ixvetro.app.thrift.data.FetchUserFollowingsResponse;

import org.apache.thrift.TBase;

/**
 * Same arguments and same base flag true as FetchUserFollowersIxvetroRequest, but it calls
 * fetchUserFollowings.
 */
public class FetchUserFollowingsIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userId = null;
	
	private String page = null;

	public FetchUserFollowingsIxvetroRequest(AbstractRequestActivity activity,
			String userId,
			String page) {
		super(activity, true);
		
		this.userId = userId;
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		// Argument order matters here: userId comes before page, matching the request's
		// two-argument constructor.
		FetchUserFollowingsRequest req = new FetchUserFollowingsRequest(userId, page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchUserFollowingsRequest [" + req.toString() + "]");

		return this.client.fetchUserFollowings(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchUserFollowingsResponse fetchUserFollowingsResponse = (FetchUserFollowingsResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserFollowingsRequest SUCCESS ["
				+ fetchUserFollowingsResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchUserFollowingsResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserFollowingsRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
