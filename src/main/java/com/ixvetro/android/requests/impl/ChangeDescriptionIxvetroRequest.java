/*
 * Sends the user's new profile description with the session token and logs each step. The
 * constructor writes the text into IxvetroApplication.me at once, before any reply. The failure
 * path here only logs and hands off to the base class, without restoring the old text.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.ChangeDescriptionRequest;
import com.ixvetro.app.thrift.data.ChangeDescriptionResponse;

import org.apache.thrift.TBase;

public class ChangeDescriptionIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String newdescription = null;
	
	public ChangeDescriptionIxvetroRequest(AbstractRequestActivity activity, String newdescription)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_SESSION_TOKEN);
		
		this.newdescription = newdescription;
		// This runs on construction, so the local profile shows the new text even if the request
		// is never sent or fails.
		IxvetroApplication.me.setTexte(newdescription);
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		ChangeDescriptionRequest req = new ChangeDescriptionRequest(newdescription);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ChangeDescriptionRequest [" + req.toString() + "]");
		return client.changeDescription(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		// The cast throws ClassCastException if the service returns another response type.
		ChangeDescriptionResponse changeDescriptionResponse = (ChangeDescriptionResponse) response;
		
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeDescriptionRequest SUCCESS [" + changeDescriptionResponse.toString() + "]");
		// The base class forwards the result to the activity only while it is not finishing.
		super.onRequestDidSuccess(requestId, response);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeDescriptionRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
