/*
 * Removes the current user's like from a boble. sendRequest wraps the boble id in an
 * UnlikeBobleRequest and sends it through the inherited client. The overrides log each outcome
 * under the Ixvetro tag with the request id and pass it on to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.UnlikeBobleRequest;
import com.ixvetro.app.thrift.data.UnlikeBobleResponse;

import org.apache.thrift.TBase;

public class UnlikeBobleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String bobleId = null;

	public UnlikeBobleIxvetroRequest(AbstractRequestActivity activity, String bobleId) {

		super(activity, true);

		// The boble id is stored unchecked and sent as given.
		this.bobleId = bobleId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		UnlikeBobleRequest req = new UnlikeBobleRequest(bobleId);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " UnlikeBobleRequest ["+req.toString()+"]");
		return client.unlikeBoble(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The reply is only logged and forwarded; the base class receives it unchanged.
		UnlikeBobleResponse unlikeBobleResponse = (UnlikeBobleResponse) response;
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " UnlikeBobleRequest SUCCESS ["+unlikeBobleResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, unlikeBobleResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " UnlikeBobleRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
