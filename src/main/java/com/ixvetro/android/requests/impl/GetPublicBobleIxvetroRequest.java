/*
 * Wraps one getPublicBoble call on the shared client: sendRequest builds the request from the
 * stored id and returns the client's reply, and the success override casts that reply back to
 * GetPublicBobleResponse before forwarding it.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.GetPublicBobleRequest;
import com.ixvetro.app.thrift.data.GetPublicBobleResponse;

import org.apache.thrift.TBase;

/**
 * Fetches one public boble by the id given at construction. Each send, success and failure is
 * logged under the "Ixvetro" tag before being passed to the base class.
 */
public class GetPublicBobleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String bobleId = null;

	/**
	 * The userId argument is stored as bobleId and becomes the only field of the outgoing
	 * GetPublicBobleRequest, so whatever is passed here is sent as the boble id.
	 */
	public GetPublicBobleIxvetroRequest(AbstractRequestActivity activity, String userId) {
		super(activity, false);
		this.bobleId = userId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		GetPublicBobleRequest req = new GetPublicBobleRequest(bobleId);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " GetPublicBobleRequest [" + req.toString() + "]");
		return client.getPublicBoble(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast expects the object that client.getPublicBoble returned; a response of any other
		// type would throw ClassCastException before anything is logged or forwarded.
		GetPublicBobleResponse getPublicBobleResponse = (GetPublicBobleResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " GetPublicBobleRequest SUCCESS [" + getPublicBobleResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, getPublicBobleResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " GetPublicBobleRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
