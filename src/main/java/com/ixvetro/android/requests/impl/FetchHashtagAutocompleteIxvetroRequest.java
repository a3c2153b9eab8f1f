/*
 * Sends a search string to the inherited client's FetchHashtagAutocomplete call and logs the
 * request and the outcome under the "Ixvetro" tag. The constructor stores the search text, and
 * sendRequest wraps it in a FetchHashtagAutocompleteRequest and returns the reply. The success and
 * failure hooks each log with the request id before delegating to the superclass with the same
 * arguments.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchHashtagAutocompleteRequest;
import com.ixvetro.app.thrift.data.FetchHashtagAutocompleteResponse;

import org.apache.thrift.TBase;

public class FetchHashtagAutocompleteIxvetroRequest extends IxvetroTokenRequestRunnable
{
	/**
	 * Sent unchanged, so an empty or null search reaches the request as it is, and the logged
	 * request text includes it.
	 */
	private String search = null;
	
	public FetchHashtagAutocompleteIxvetroRequest(AbstractRequestActivity activity, String search) 
	{
		super(activity, true);
		this.search = search;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchHashtagAutocompleteRequest fetchHashtagAutocompleteRequest = new FetchHashtagAutocompleteRequest(search);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchHashtagAutocompleteRequest [" + fetchHashtagAutocompleteRequest.toString() + "]");
		return this.client.FetchHashtagAutocomplete(fetchHashtagAutocompleteRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		FetchHashtagAutocompleteResponse fetchHashtagAutocompleteResponse = (FetchHashtagAutocompleteResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchHashtagAutocompleteRequest SUCCESS [" + fetchHashtagAutocompleteResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchHashtagAutocompleteRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
