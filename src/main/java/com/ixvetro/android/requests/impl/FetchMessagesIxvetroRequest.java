/*
 * Fetches one page of messages for a group through the inherited client, logging each step at
 * verbose level under the "Ixvetro" tag. The constructor stores the group id and page. sendRequest
 * packs both into a FetchMessagesRequest and returns the client's reply. The success and failure
 * overrides log the outcome, then hand it unchanged to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchMessagesRequest;
import com.ixvetro.app.thrift.data.FetchMessagesResponse;

import org.apache.thrift.TBase;

public class FetchMessagesIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Passed as-is into the request, so a null argument reaches FetchMessagesRequest as null.
	 */
	private String groupId = null;
	
	private String page = null;

	public FetchMessagesIxvetroRequest(AbstractRequestActivity activity,
			String groupId,
			String page) {
		super(activity, true);
		
		this.groupId = groupId;
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchMessagesRequest req = new FetchMessagesRequest(groupId, page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchMessagesRequest [" + req.toString() + "]");

		return this.client.fetchMessages(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast throws ClassCastException if the reply is any other TBase type, before anything
		// is logged.
		FetchMessagesResponse fetchMessagesResponse = (FetchMessagesResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchMessagesRequest SUCCESS ["
				+ fetchMessagesResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchMessagesResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchMessagesRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
	
}
