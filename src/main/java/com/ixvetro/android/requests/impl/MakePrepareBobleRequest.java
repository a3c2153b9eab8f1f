/*
 * Asks the server to prepare a boble and reports the result one of two ways, depending on who owns
 * the request. With an activity, success and failure become broadcasts through the application
 * context: PREPARE_SUCCESS carries the message token from the response and PREPARE_FAILURE carries
 * nothing. In that case the base class is not called. With only a listener, both outcomes go to
 * the base class instead.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroRequestListener;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.PrepareBobleRequest;
import com.ixvetro.app.thrift.data.PrepareBobleResponse;

import org.apache.thrift.TBase;

public class MakePrepareBobleRequest extends IxvetroTokenRequestRunnable {

	public MakePrepareBobleRequest(IxvetroRequestListener activity) {
		super(activity, false);
	}
	
	public MakePrepareBobleRequest(AbstractRequestActivity activity) {
		super(activity, false);
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		// The request is built with no arguments, so nothing from this object is sent.
		PrepareBobleRequest req = new PrepareBobleRequest();
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " PrepareBobleRequest [" + req.toString() + "]");
		return client.prepareBoble(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		PrepareBobleResponse prepareBobleResponse = (PrepareBobleResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " PrepareBobleRequest SUCCESS [" + prepareBobleResponse.toString() + "]");
		if (activity != null) {
			// Only the message token is taken from the response; the rest of it is logged above
			// but not broadcast.
			IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "PREPARE_SUCCESS", prepareBobleResponse.getMessageToken());
		} else {
			super.onRequestDidSuccess(requestId, prepareBobleResponse);
		}
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " PrepareBobleRequest FAILURE [" + e.toString() + "]");
		if (activity != null) {
			// The exception is not attached, so receivers of PREPARE_FAILURE learn only that the
			// call failed.
			IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "PREPARE_FAILURE");
		} else {
			super.onRequestDidFailure(requestId, e);
		}
	}
	
}
