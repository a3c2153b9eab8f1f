/*
 * Fetches notifications keyed by a timestamp string rather than a page, through fetchNotifications
 * on the inherited client. The timestamp is stored at construction and read only when sendRequest
 * builds the FetchNotificationsRequest, so the value given when the object was made is the one
 * sent. Success and failure are logged with the request id and forwarded to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchNotificationsRequest;
import com.ixvetro.app.thrift.data.FetchNotificationsResponse;

import org.apache.thrift.TBase;

public class FetchNotificationsIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Kept as a String and sent without parsing or checks, so its format is whatever the caller
	 * supplies.
	 */
	private String timestamp = null;

	public FetchNotificationsIxvetroRequest(AbstractRequestActivity activity,
									String timestamp) {
		super(activity, true);
		
		this.timestamp = timestamp;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchNotificationsRequest req = new FetchNotificationsRequest(timestamp);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchNotificationsRequest [" + req.toString() + "]");

		return this.client.fetchNotifications(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchNotificationsResponse fetchNotificationsResponse = (FetchNotificationsResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchNotificationsRequest SUCCESS ["
				+ fetchNotificationsResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchNotificationsResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchNotificationsRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
	
}
