/*
 * Requests one page of likes for a chosen user through fetchUserLikes on the inherited client. The
 * constructor records the user id and page, and sendRequest wraps them in a FetchUserLikesRequest
 * and logs it before sending. Each callback writes a "<==" line carrying the request id, then
 * delegates to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchUserLikesRequest;
import com.ixvetro.app.thrift.data.FetchUserLikesResponse;

import org.apache.thrift.TBase;

/**
 * Unlike FetchMyLikesIxvetroRequest, this request also sends a userId alongside the page.
 */
public class FetchUserLikesIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Read only in sendRequest, so the value captured at construction is the one sent.
	 */
	private String userId = null;
	
	private String page = null;

	public FetchUserLikesIxvetroRequest(AbstractRequestActivity activity,
			String userId,
			String page) {
		super(activity, true);
		
		this.userId = userId;
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchUserLikesRequest req = new FetchUserLikesRequest(userId, page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchUserLikesRequest [" + req.toString() + "]");

		return this.client.fetchUserLikes(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchUserLikesResponse fetchUserLikesResponse = (FetchUserLikesResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserLikesRequest SUCCESS ["
				+ fetchUserLikesResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchUserLikesResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		// Logs at verbose level only, and the base failure handler still runs after the log line.
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserLikesRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
