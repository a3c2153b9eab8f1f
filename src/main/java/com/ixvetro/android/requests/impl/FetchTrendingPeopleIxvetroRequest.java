/*
 * Loads one page of trending people by calling fetchTrendingPeople on the inherited client. The
 * page string given to the constructor is the only input, and sendRequest logs the built
 * FetchTrendingPeopleRequest before sending. The success and failure overrides add a "<==" log
 * line with the request id, then defer to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchTrendingPeopleRequest;
import com.ixvetro.app.thrift.data.FetchTrendingPeopleResponse;

import org.apache.thrift.TBase;

public class FetchTrendingPeopleIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String page = null;

	public FetchTrendingPeopleIxvetroRequest(AbstractRequestActivity activity,
			String page) {
		super(activity, true);

		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchTrendingPeopleRequest req = new FetchTrendingPeopleRequest(page);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchTrendingPeopleRequest [" + req.toString() + "]");

		return this.client.fetchTrendingPeople(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// A reply of another TBase type would throw ClassCastException here before anything is
		// logged.
		FetchTrendingPeopleResponse fetchTrendingPeopleResponse = (FetchTrendingPeopleResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchTrendingPeopleRequest SUCCESS ["
				+ fetchTrendingPeopleResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchTrendingPeopleResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchTrendingPeopleRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
