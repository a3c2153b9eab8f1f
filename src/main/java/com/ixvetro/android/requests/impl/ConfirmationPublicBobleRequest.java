/*
 * Confirms a public boble with the request token, sending message token, category, description,
 * location, picture flag and address. It can be built for an activity or for a listener, and that
 * choice decides how results are reported. With an activity, results are broadcast on the
 * application context as CONFIRM_PUBLIC_SUCCESS or CONFIRM_PUBLIC_FAILURE. With a listener, the
 * base class routes them and may resend on NO_ACCESS_TOKEN.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroRequestErrorCode;
import com.ixvetro.android.requests.IxvetroRequestListener;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.ConfirmPublicBobleRequest;
import com.ixvetro.app.thrift.data.ConfirmPublicBobleResponse;

import org.apache.thrift.TBase;

public class ConfirmationPublicBobleRequest extends IxvetroTokenRequestRunnable
{
	private String messageToken = null;
	private String categoryCode = null;
	private String description = null;
	
	private String latitude = null;
	private String longitude = null;
	public String isPicture = null;
	private String address = null;

	public ConfirmationPublicBobleRequest(AbstractRequestActivity activity, String messageToken, String categoryCode, String description,
			String latitude, String longitude, String isPicture, String address)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_REQUEST_TOKEN);
		this.messageToken = messageToken;
		this.categoryCode = categoryCode;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isPicture = isPicture;
		this.address = address;
	}

	/**
	 * With this constructor activity stays null, so both hooks fall through to the base class and
	 * reach the listener.
	 */
	public ConfirmationPublicBobleRequest(IxvetroRequestListener listener, String messageToken, String categoryCode, String description,
			String latitude, String longitude, String isPicture, String address)
	{
		super(listener, IxvetroTokenRequestRunnable.USE_REQUEST_TOKEN);
		this.messageToken = messageToken;
		this.categoryCode = categoryCode;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isPicture = isPicture;
		this.address = address;
	}
	
	/**
	 * Replaces the token at any time before sendRequest reads it.
	 */
	public void setMessageToken(String messageToken)
	{
		this.messageToken = messageToken;
	}
	
	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		// Argument order matches the constructor, starting with messageToken.
		ConfirmPublicBobleRequest req = new ConfirmPublicBobleRequest(messageToken, categoryCode, description, latitude, longitude, isPicture, address);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ConfirmPublicBobleRequest [" + req.toString() + "]");
		return client.confirmPublicBoble(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		ConfirmPublicBobleResponse confirmPublicBobleResponse = (ConfirmPublicBobleResponse) response;
		
		Log.v("Ixvetro", "<== requestId:" + requestId + " ConfirmPublicBobleRequest SUCCESS [" + confirmPublicBobleResponse.toString() + "]");
		// Unlike the base class, this branch does not check isFinishing; the broadcast uses the
		// application context, so it is still sent while the activity finishes.
		if (activity!=null)
		{
			IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PUBLIC_SUCCESS", confirmPublicBobleResponse.getBoble());
		} else super.onRequestDidSuccess(requestId, confirmPublicBobleResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " ConfirmPublicBobleRequest FAILURE [" + e.toString() + "]");
		// In the activity branch, an IxvetroException with apiCode 102 broadcasts success with no
		// boble. Any other apiCode broadcasts failure with the exception, and other exceptions
		// broadcast failure alone. The base-class resend is skipped in every one of these cases.
		if (activity!=null)
		{
			if (e instanceof IxvetroException)
			{
				// A boble already sent counts as confirmed
				if (((IxvetroException)e).apiCode==IxvetroRequestErrorCode.BOBLE_ALREADY_SENT)
					IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PUBLIC_SUCCESS");
				else
					IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PUBLIC_FAILURE", e);
			} else
				IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PUBLIC_FAILURE");
		} else super.onRequestDidFailure(requestId, e);
	}
}
