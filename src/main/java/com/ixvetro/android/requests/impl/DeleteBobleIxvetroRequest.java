/*
 * Asks the server to delete one boble by its id string through the inherited client, logging the
 * outgoing request and the outcome under the "Ixvetro" tag. sendRequest returns the server's
 * reply, which then reaches onRequestDidSuccess, or an exception reaches onRequestDidFailure; both
 * log first and then delegate to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.DeleteBobleRequest;
import com.ixvetro.app.thrift.data.DeleteBobleResponse;

import org.apache.thrift.TBase;

public class DeleteBobleIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String bobleId = null;
	
	public DeleteBobleIxvetroRequest(AbstractRequestActivity activity, String bobleId) 
	{
		super(activity, true);
		this.bobleId = bobleId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		DeleteBobleRequest deleteBobleRequest = new DeleteBobleRequest(bobleId);
		// Unlike the account deletion request, the full request text is logged here, including the
		// id.
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " DeleteBobleRequest [" + deleteBobleRequest.toString() + "]");
		return this.client.deleteBoble(deleteBobleRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		DeleteBobleResponse deleteBobleResponse = (DeleteBobleResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " DeleteBobleRequest SUCCESS [" + deleteBobleResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " DeleteBobleRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
