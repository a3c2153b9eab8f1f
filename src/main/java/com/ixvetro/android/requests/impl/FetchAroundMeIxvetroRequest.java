/*
 * Sends a FetchAroundMeRequest for a latitude, longitude, range and page through the inherited
 * client. The constructor stores the four strings, and sendRequest packs them in that order into
 * the request and returns the reply. The hooks then log success or failure with the request id
 * before delegating to the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchAroundMeRequest;
import com.ixvetro.app.thrift.data.FetchAroundMeResponse;

import org.apache.thrift.TBase;

public class FetchAroundMeIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String latitude = null;
	private String longitude = null;
	private String range = null;
	private String page = null;
	
	/**
	 * All four values are stored as given, with no parsing or range check here, so malformed
	 * numbers travel unchanged into the request.
	 */
	public FetchAroundMeIxvetroRequest(AbstractRequestActivity activity, String latitude, String longitude, String range, String page) 
	{
		super(activity, true);
		this.latitude = latitude;
		this.longitude = longitude;
		this.range = range;
		this.page = page;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		FetchAroundMeRequest fetchAroundMeRequest = new FetchAroundMeRequest(latitude, longitude, range, page);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " FetchAroundMeRequest [" + fetchAroundMeRequest.toString() + "]");
		return this.client.fetchAroundMe(fetchAroundMeRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		// The cast requires the reply to be a FetchAroundMeResponse; any other type throws before
		// the superclass hook runs.
		FetchAroundMeResponse fetchAroundMeResponse = (FetchAroundMeResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchAroundMeRequest SUCCESS [" + fetchAroundMeResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " FetchAroundMeRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
