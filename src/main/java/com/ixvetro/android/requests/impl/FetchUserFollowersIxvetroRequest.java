/*
 * Fetches one page of the followers of a given user through fetchUserFollowers. The constructor
 * keeps the user id and page, and sendRequest puts them, in that order, into a
 * FetchUserFollowersRequest. It logs the request and returns the client's reply. The overrides log
 * success or failure with the request id before calling the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchUserFollowersRequest;
import com.ixvetro.app.thrift.data.FetchUserFollowersResponse;

import org.apache.thrift.TBase;

public class FetchUserFollowersIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Picks whose followers are listed and is sent alongside page; both stay null if the caller
	 * passes null.
	 */
	private String userId = null;
	
	private String page = null;

	public FetchUserFollowersIxvetroRequest(AbstractRequestActivity activity,
			String userId,
			String page) {
		super(activity, true);
		
		this.userId = userId;
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchUserFollowersRequest req = new FetchUserFollowersRequest(userId, page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchUserFollowersRequest [" + req.toString() + "]");

		return this.client.fetchUserFollowers(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast exists for the typed log line; the superclass receives the same object.
		FetchUserFollowersResponse fetchUserFollowersResponse = (FetchUserFollowersResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserFollowersRequest SUCCESS ["
				+ fetchUserFollowersResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchUserFollowersResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserFollowersRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
	
}
