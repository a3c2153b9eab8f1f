/*
 * Requests one page through fetchMyBobles on the inherited client, sending only a page string and
 * no user id, with the base flag set to true. The page is kept from construction until sendRequest
 * wraps it in a FetchMyBoblesRequest. Success and failure are each logged with the request id,
 * then passed to the superclass implementations.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchMyBoblesRequest;
import com.ixvetro.app.thrift.data.FetchMyBoblesResponse;

import org.apache.thrift.TBase;

public class FetchMyBoblesIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String page = null;

	public FetchMyBoblesIxvetroRequest(AbstractRequestActivity activity,
									String page) {
		super(activity, true);
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchMyBoblesRequest req = new FetchMyBoblesRequest(page);

		// The outgoing line is prefixed "==>" and uses getRequestId(), while the callbacks log
		// "<==" with the requestId handed to them.
		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchMyBoblesRequest [" + req.toString() + "]");

		return this.client.fetchMyBobles(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchMyBoblesResponse fetchMyBoblesResponse = (FetchMyBoblesResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchMyBoblesRequest SUCCESS ["
				+ fetchMyBoblesResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchMyBoblesResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchMyBoblesRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
	
}
