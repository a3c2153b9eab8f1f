/*
 * Requests one page of a user's bobles through the shared client. sendRequest packs the user id
 * and page into a GetUserBoblesRequest, logs it with the current request id and returns the reply.
 * The success and failure overrides log the outcome under the same id, so one call can be matched
 * in the log by its ==> and <== lines, and then defer to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.GetUserBoblesRequest;
import com.ixvetro.app.thrift.data.GetUserBoblesResponse;

import org.apache.thrift.TBase;

public class GetUserBobleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userId = null;
	/**
	 * The page is kept as the string the caller gave and sent unchanged; nothing here parses it or
	 * checks it for null or empty.
	 */
	private String page = null;

	public GetUserBobleIxvetroRequest(AbstractRequestActivity activity, String userId, String page) {
		super(activity, true);
		this.userId = userId;
		this.page = page;
	}
	

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		GetUserBoblesRequest req = new GetUserBoblesRequest(userId, page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " GetUserBoblesRequest [" + req.toString() + "]");
		return client.getUserBobles(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		GetUserBoblesResponse getUserBoblesResponse = (GetUserBoblesResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " GetUserBoblesRequest SUCCESS [" + getUserBoblesResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, getUserBoblesResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " GetUserBoblesRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
