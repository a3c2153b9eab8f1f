/*
 * Records that the current user listened to a private boble. sendRequest wraps the id in a
 * RecordPrivateListeningRequest and sends it through the inherited client. Each of the two
 * overrides logs the outcome under the Ixvetro tag with the request id, then passes it on to the
 * base class untouched.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.RecordPrivateListeningRequest;
import com.ixvetro.app.thrift.data.RecordPrivateListeningResponse;

import org.apache.thrift.TBase;

public class PutListeningPrivateBobleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String bobleId = null;

	public PutListeningPrivateBobleIxvetroRequest(AbstractRequestActivity activity, String bobleId) {

		super(activity, true);

		// The id is kept exactly as given; no null or format check is made before it is sent.
		this.bobleId = bobleId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		RecordPrivateListeningRequest req = new RecordPrivateListeningRequest(bobleId);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " RecordPrivateListeningRequest ["+req.toString()+"]");
		return client.recordPrivateListening(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The cast throws ClassCastException if any other response type arrives. No field of the
		// reply is read; it is only logged and forwarded.
		RecordPrivateListeningResponse listenPrivateBobleResponse = (RecordPrivateListeningResponse) response;
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RecordPrivateListeningRequest SUCCESS ["+listenPrivateBobleResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, listenPrivateBobleResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RecordPrivateListeningRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
