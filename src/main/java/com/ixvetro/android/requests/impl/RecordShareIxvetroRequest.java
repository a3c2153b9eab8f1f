/*
 * Tells the server that a boble was shared, sending the boble id together with a share type
 * string. sendRequest builds a RecordShareRequest and sends it through the inherited client. The
 * success and failure overrides log the outcome under the Ixvetro tag with the request id and hand
 * it to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.RecordShareRequest;
import com.ixvetro.app.thrift.data.RecordShareResponse;

import org.apache.thrift.TBase;

public class RecordShareIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String bobleId 					= null;
	private String type 					= null;

	public RecordShareIxvetroRequest(AbstractRequestActivity activity, String bobleId, String type) {

		super(activity, true);

		// Both values reach the RecordShareRequest unchanged, in the order id then type. This
		// class never interprets the type string.
		this.bobleId = bobleId;
		this.type = type;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		RecordShareRequest req = new RecordShareRequest(bobleId, type);
		// These log lines use the class name RecordShareIxvetroRequest, not the request type name
		// that the other classes log.
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " RecordShareIxvetroRequest ["+req.toString()+"]");
		return client.recordShare(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// No field of the response is read here; it is only cast, logged and forwarded to the base
		// handler.
		RecordShareResponse recordShareResponse = (RecordShareResponse) response;

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RecordShareIxvetroRequest SUCCESS ["+recordShareResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, recordShareResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " RecordShareIxvetroRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
