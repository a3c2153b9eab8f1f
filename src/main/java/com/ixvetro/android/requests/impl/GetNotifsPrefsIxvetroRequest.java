/*
 * Reads notification preferences with getNotifsPrefs, sending a GetNotifsPrefsRequest built with
 * no arguments, since the constructor takes nothing beyond the activity. sendRequest creates that
 * request anew on each call and logs it. The success and failure overrides record the outcome with
 * the request id before delegating to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.GetNotifsPrefsRequest;
import com.ixvetro.app.thrift.data.GetNotifsPrefsResponse;

import org.apache.thrift.TBase;

public class GetNotifsPrefsIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Has no fields of its own, so only the activity and the true flag reach the base constructor.
	 */
	public GetNotifsPrefsIxvetroRequest(AbstractRequestActivity activity) {
		super(activity, true);
		
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		GetNotifsPrefsRequest req = new GetNotifsPrefsRequest();

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " GetNotifsPrefsRequest [" + req.toString() + "]");

		return this.client.getNotifsPrefs(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		GetNotifsPrefsResponse getNotifsPrefsResponse = (GetNotifsPrefsResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " GetNotifsPrefsRequest SUCCESS ["
				+ getNotifsPrefsResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, getNotifsPrefsResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " GetNotifsPrefsRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
	
}
