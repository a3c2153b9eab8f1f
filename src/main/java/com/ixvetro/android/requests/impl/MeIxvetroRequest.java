/*
 * Sends an empty MeRequest through the shared client and logs the request, then the response or
 * the exception, under one request id before passing each outcome to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.MeRequest;
import com.ixvetro.app.thrift.data.MeResponse;

import org.apache.thrift.TBase;

public class MeIxvetroRequest extends IxvetroTokenRequestRunnable {

	public MeIxvetroRequest(AbstractRequestActivity activity) {
		super(activity, true);
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		MeRequest req = new MeRequest();
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " MeRequest [" + req.toString() + "]");
		return client.me(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast expects the reply of client.me; any other type throws ClassCastException before
		// logging.
		MeResponse meResponse = (MeResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " MeRequest SUCCESS [" + meResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, meResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " MeRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
