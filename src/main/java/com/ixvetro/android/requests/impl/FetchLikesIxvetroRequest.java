/*
 * Sends a FetchLikesRequest for a boble id, range and page through the inherited client. The
 * constructor takes the three values as numbers and stores them as strings, which sendRequest
 * packs into the request. The reply is cast and logged on success, the exception is logged on
 * failure, and both hooks then delegate to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchLikesRequest;
import com.ixvetro.app.thrift.data.FetchLikesResponse;

import org.apache.thrift.TBase;

public class FetchLikesIxvetroRequest extends IxvetroTokenRequestRunnable
{
	
	private String bobleId;
	private String range;
	private String page;
	
	public FetchLikesIxvetroRequest(AbstractRequestActivity activity, long bobleId, int range, int page) {
		super(activity, true);
		// String.valueOf gives plain decimal text, so bobleId 7, range 10 and page 0 are sent as
		// "7", "10" and "0". Unlike in the comments request, no zero value is replaced.
		this.bobleId = String.valueOf(bobleId);
		this.range = String.valueOf(range);
		this.page = String.valueOf(page);
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchLikesRequest fetchLikesRequest = new FetchLikesRequest(bobleId, range, page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchLikesRequest [" + fetchLikesRequest.toString() + "]");
		return this.client.fetchLikes(fetchLikesRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		FetchLikesResponse fetchLikesResponse = (FetchLikesResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchLikesRequest SUCCESS [" + fetchLikesResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchLikesRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
