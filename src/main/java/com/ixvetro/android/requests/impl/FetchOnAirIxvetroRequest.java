/*
 * Retrieves one page of the on-air listing with fetchOnAir, following the same build, log and send
 * sequence as the other requests here. sendRequest creates a FetchOnAirRequest from the stored
 * page, logs its toString under "Ixvetro" and returns the client's reply. The callbacks cast or
 * print the result and call the base versions.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchOnAirRequest;
import com.ixvetro.app.thrift.data.FetchOnAirResponse;

import org.apache.thrift.TBase;

public class FetchOnAirIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String page = null;

	public FetchOnAirIxvetroRequest(AbstractRequestActivity activity,
			String page) {
		super(activity, true);

		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchOnAirRequest req = new FetchOnAirRequest(page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchOnAirRequest [" + req.toString() + "]");

		// Any exception thrown by the client call propagates out of sendRequest, as its throws
		// Exception clause allows.
		return this.client.fetchOnAir(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchOnAirResponse fetchOnAirResponse = (FetchOnAirResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchOnAirRequest SUCCESS ["
				+ fetchOnAirResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchOnAirResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchOnAirRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
