/*
 * Fetches one page of a given user's contacts via fetchUserContacts, sending both the user id and
 * the page. It is the only request shown that calls the base constructor with false instead of
 * true. Otherwise sendRequest builds and logs a FetchUserContactsRequest, and the callbacks log
 * the result or exception before delegating.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchUserContactsRequest;
import com.ixvetro.app.thrift.data.FetchUserContactsResponse;

import org.apache.thrift.TBase;

public class FetchUserContactIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userId = null;
	
	private String page = null;

	public FetchUserContactIxvetroRequest(AbstractRequestActivity activity,
			String userId,
			String page) {
		super(activity, false);
		
		this.userId = userId;
		
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchUserContactsRequest req = new FetchUserContactsRequest(userId, page);

		// The log label says FetchUserContactsRequest, plural, although the class name is
		// singular, so logs must be searched for that spelling.
		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchUserContactsRequest [" + req.toString() + "]");

		return this.client.fetchUserContacts(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchUserContactsResponse fetchUserContactsResponse = (FetchUserContactsResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserContactsRequest SUCCESS ["
				+ fetchUserContactsResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchUserContactsResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUserContactsRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
