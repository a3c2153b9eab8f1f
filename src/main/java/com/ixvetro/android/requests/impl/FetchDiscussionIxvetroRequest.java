/*
 * Fetches one page of discussion data through the inherited client, with the page string as the
 * only input. sendRequest builds and logs a FetchDiscussionRequest and returns the reply.
 * onRequestDidSuccess casts that reply to FetchDiscussionResponse and logs it, and
 * onRequestDidFailure logs the exception text; both then call the superclass hook, so its handling
 * runs after the log line.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchDiscussionRequest;
import com.ixvetro.app.thrift.data.FetchDiscussionResponse;

import org.apache.thrift.TBase;

public class FetchDiscussionIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String page = null;
	
	public FetchDiscussionIxvetroRequest(AbstractRequestActivity activity, String page) 
	{
		super(activity, true);
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchDiscussionRequest fetchDiscussionRequest = new FetchDiscussionRequest(page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchDiscussionRequest [" + fetchDiscussionRequest.toString() + "]");
		return this.client.fetchDiscussion(fetchDiscussionRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		// A reply of any other type throws a ClassCastException here, before the superclass hook
		// runs.
		FetchDiscussionResponse fetchDiscussionResponse = (FetchDiscussionResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchDiscussionRequest SUCCESS [" + fetchDiscussionResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchDiscussionRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
