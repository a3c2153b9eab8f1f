/*
 * Likes one boble by id through the shared client, logging the call and its outcome under one
 * request id before handing success or failure to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.LikeBobleRequest;
import com.ixvetro.app.thrift.data.LikeBobleResponse;

import org.apache.thrift.TBase;

public class LikeBobleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String bobleId = null;

	public LikeBobleIxvetroRequest(AbstractRequestActivity activity, String bobleId) {
		super(activity, true);
		this.bobleId = bobleId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		// The boble id is sent exactly as stored, with no null or empty check.
		LikeBobleRequest req = new LikeBobleRequest(bobleId);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " LikeBobleRequest [" + req.toString() + "]");
		return client.likeBoble(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast expects the reply of client.likeBoble; another type would throw before logging
		// or forwarding.
		LikeBobleResponse likeBobleResponse = (LikeBobleResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " LikeBobleRequest SUCCESS [" + likeBobleResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, likeBobleResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " LikeBobleRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
