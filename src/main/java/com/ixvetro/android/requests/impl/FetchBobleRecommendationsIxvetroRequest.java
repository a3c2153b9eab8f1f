/*
 * Requests one page of boble recommendations through the inherited client's
 * FetchBobleRecomendations call and logs the request and its outcome under the "Ixvetro" tag. The
 * page string given to the constructor is the only input. sendRequest wraps it in a
 * FetchBobleRecommendationsRequest and returns the reply. The success hook casts and logs that
 * reply, and the failure hook logs the exception text; both then delegate to the superclass with
 * the same arguments.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchBobleRecommendationsRequest;
import com.ixvetro.app.thrift.data.FetchBobleRecommendationsResponse;

import org.apache.thrift.TBase;

public class FetchBobleRecommendationsIxvetroRequest extends IxvetroTokenRequestRunnable
{
	/**
	 * Kept as a string and sent unchanged, so a null page is passed straight into the request.
	 */
	private String page = null;
	
	public FetchBobleRecommendationsIxvetroRequest(AbstractRequestActivity activity, String page) 
	{
		super(activity, true);
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchBobleRecommendationsRequest fetchBobleRecommendationsRequest = new FetchBobleRecommendationsRequest(page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchBobleRecommendationsRequest [" + fetchBobleRecommendationsRequest.toString() + "]");
		return this.client.FetchBobleRecomendations(fetchBobleRecommendationsRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		FetchBobleRecommendationsResponse fetchBobleRecommendationsResponse = (FetchBobleRecommendationsResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchBobleRecommendationsRequest SUCCESS [" + fetchBobleRecommendationsResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchBobleRecommendationsRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
