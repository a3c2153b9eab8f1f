/*
 * Fetches the comments of a boble through the inherited client, converting the numeric arguments
 * to the strings the Thrift request takes. The constructor fixes the boble id, range and
 * timestamp, and sendRequest sends them as one FetchCommentsRequest. The hooks log the outcome
 * before delegating to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchCommentsRequest;
import com.ixvetro.app.thrift.data.FetchCommentsResponse;

import java.util.Date;

import org.apache.thrift.TBase;

public class FetchCommentsIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String bobleId;
	private String range;
	private String ts;
	
	public FetchCommentsIxvetroRequest(AbstractRequestActivity activity, long bobleId, int range, long ts) 
	{
		super(activity, true);
		this.bobleId = String.valueOf(bobleId);
		this.range = String.valueOf(range);
		
		// No timestamp given: start from now
		if (ts == 0) {
			// The time is read when the object is built, not when the request is sent. For
			// example, bobleId 42, range 20 and ts 0 become "42", "20" and the current
			// milliseconds since the epoch as text.
			ts = (new Date()).getTime();
		}
		this.ts = String.valueOf(ts);
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchCommentsRequest fetchCommentsRequest = new FetchCommentsRequest(bobleId, range, ts);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchCommentsRequest [" + fetchCommentsRequest.toString() + "]");
		return this.client.fetchComments(fetchCommentsRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		FetchCommentsResponse fetchCommentsResponse = (FetchCommentsResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchCommentsRequest SUCCESS [" + fetchCommentsResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchCommentsRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
