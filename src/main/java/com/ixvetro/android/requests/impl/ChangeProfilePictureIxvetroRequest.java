/*
 * Uploads a new profile picture as a base64 string with the session token. The MIME type sent is
 * always image/jpeg, whatever the encoded data holds, so callers must pass JPEG data. Results are
 * logged and passed to IxvetroTokenRequestRunnable for routing.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.ChangeProfilePictureRequest;
import com.ixvetro.app.thrift.data.ChangeProfilePictureResponse;

import org.apache.thrift.TBase;

public class ChangeProfilePictureIxvetroRequest extends IxvetroTokenRequestRunnable
{
	private String b64Data = null;
	
	public ChangeProfilePictureIxvetroRequest(AbstractRequestActivity activity, String b64Data)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_SESSION_TOKEN);
		
		this.b64Data = b64Data;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		// The MIME type is fixed here rather than taken from the caller.
		ChangeProfilePictureRequest req = new ChangeProfilePictureRequest(b64Data, "image/jpeg");
		// The whole request, including the encoded image string, goes through toString into the
		// verbose log.
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ChangeProfilePictureRequest [" + req.toString() + "]");
		return client.changeProfilePicture(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		ChangeProfilePictureResponse changeProfilePictureResponse = (ChangeProfilePictureResponse) response;
		
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeProfilePictureRequest SUCCESS [" + changeProfilePictureResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, response);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " ChangeProfilePictureRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
