/*
 * Records a listen on a public boble. It works the same way as the private-listening request,
 * except that it builds a RecordPublicListeningRequest and calls recordPublicListening. The
 * overrides log each outcome under the Ixvetro tag with the request id and pass it on to the base
 * class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.RecordPublicListeningRequest;
import com.ixvetro.app.thrift.data.RecordPublicListeningResponse;

import org.apache.thrift.TBase;

public class PutListeningPublicBobleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String bobleId = null;

	public PutListeningPublicBobleIxvetroRequest(AbstractRequestActivity activity, String bobleId) {

		super(activity, true);

		// The id is stored unchecked and sent as given.
		this.bobleId = bobleId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		RecordPublicListeningRequest req = new RecordPublicListeningRequest(bobleId);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " RecordPublicListeningRequest ["+req.toString()+"]");
		return client.recordPublicListening(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The reply is cast to the public listening response type, whatever the local variable
		// name says; it is only logged and forwarded, never inspected.
		RecordPublicListeningResponse listenPrivateBobleResponse = (RecordPublicListeningResponse) response;
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RecordPublicListeningRequest SUCCESS ["+listenPrivateBobleResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, listenPrivateBobleResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RecordPublicListeningRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
