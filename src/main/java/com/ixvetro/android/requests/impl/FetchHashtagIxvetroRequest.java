/*
 * Fetches one page of results for a hashtag search through the inherited client's FetchHashtag
 * call. sendRequest builds a FetchHashtagRequest from the search and page in that order, logs it
 * and returns the reply. The hooks log success or failure with the request id and then pass
 * control to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchHashtagRequest;
import com.ixvetro.app.thrift.data.FetchHashtagResponse;

import org.apache.thrift.TBase;

public class FetchHashtagIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String search = null;
	private String page = null;
	
	/**
	 * Unlike the autocomplete request, this one also takes a page, so the same search can be
	 * fetched page by page.
	 */
	public FetchHashtagIxvetroRequest(AbstractRequestActivity activity, String search, String page) 
	{
		super(activity, true);
		this.search = search;
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchHashtagRequest fetchHashtagRequest = new FetchHashtagRequest(search, page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchHashtagRequest [" + fetchHashtagRequest.toString() + "]");
		return this.client.FetchHashtag(fetchHashtagRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		FetchHashtagResponse fetchHashtagResponse = (FetchHashtagResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchHashtagRequest SUCCESS [" + fetchHashtagResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchHashtagRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
