/*
 * Fetches one page of likes with fetchMyLikes, sending a page string but no user id. The
 * constructor keeps the page, and sendRequest turns it into a FetchMyLikesRequest and returns the
 * client's reply. The two callbacks log the outcome before delegating to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchMyLikesRequest;
import com.ixvetro.app.thrift.data.FetchMyLikesResponse;

import org.apache.thrift.TBase;

public class FetchMyLikesIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String page = null;

	public FetchMyLikesIxvetroRequest(AbstractRequestActivity activity,
									String page) {
		super(activity, true);
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchMyLikesRequest req = new FetchMyLikesRequest(page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchMyLikesRequest [" + req.toString() + "]");

		return this.client.fetchMyLikes(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The response is narrowed to FetchMyLikesResponse so its toString can be logged, and that
		// same object is what the superclass receives.
		FetchMyLikesResponse fetchMyLikesResponse = (FetchMyLikesResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchMyLikesRequest SUCCESS ["
				+ fetchMyLikesResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchMyLikesResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		// Calls e.toString() first, so a null exception would throw NullPointerException before
		// super.onRequestDidFailure runs.
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchMyLikesRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
	
}
