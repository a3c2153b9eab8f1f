/*
 * Fetches one page of results for an interest code through the inherited client. sendRequest
 * builds a FetchCategoryRequest from the code and page in that order, logs it with the request id
 * and returns the server reply. The success hook casts that reply to FetchCategoryResponse and
 * logs it, the failure hook logs the exception, and each then hands the call to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchCategoryRequest;
import com.ixvetro.app.thrift.data.FetchCategoryResponse;

import org.apache.thrift.TBase;

public class FetchCategoryIxvetroRequest extends IxvetroTokenRequestRunnable
{
	/**
	 * Both fields are set only by the constructor and read only in sendRequest.
	 */
	private String interestCode = null;
	private String page = null;
	
	public FetchCategoryIxvetroRequest(AbstractRequestActivity activity, String interestCode, String page)
	{
		super(activity, true);
		this.interestCode = interestCode;
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchCategoryRequest fetchCategoryRequest = new FetchCategoryRequest(interestCode, page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchCategoryRequest [" + fetchCategoryRequest.toString() + "]");
		return this.client.fetchCategory(fetchCategoryRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		FetchCategoryResponse fetchCategoryResponse = (FetchCategoryResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchCategoryRequest SUCCESS [" + fetchCategoryResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchCategoryRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
