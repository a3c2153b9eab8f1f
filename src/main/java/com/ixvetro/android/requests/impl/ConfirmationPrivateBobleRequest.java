/*
 * Confirms a private boble with the request token, sending tags, location, picture flag, recipient
 * lists, group data and message token. Results skip IxvetroTokenRequestRunnable's routing. Success
 * and failure are broadcast on the activity's application context as CONFIRM_PRIVATE_SUCCESS or
 * CONFIRM_PRIVATE_FAILURE, so receivers outside the activity get them. Only an activity
 * constructor exists, and both hooks dereference activity.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroRequestErrorCode;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.ConfirmPrivateBobleRequest;
import com.ixvetro.app.thrift.data.ConfirmPrivateBobleResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class ConfirmationPrivateBobleRequest extends IxvetroTokenRequestRunnable
{
	private String messageToken = null;
	private String tag1 = null;
	private String tag2 = null;
	private String groupId = null;
	private String groupTitle = null;
	
	private String latitude = null;
	private String longitude = null;
	public String isPicture = null;
	/**
	 * The constructor replaces these defaults with whatever it receives, including null.
	 */
	private List<String> listPhone = new ArrayList<String>();
	private List<String> listCountryCode = new ArrayList<String>();
	private List<String> listUserId = new ArrayList<String>();

	public ConfirmationPrivateBobleRequest(AbstractRequestActivity activity, String tag1, String tag2,
			String messageToken, String groupId, String groupTitle, String latitude, String longitude,
			String isPicture, List<String> listPhone, List<String> listCountryCode, List<String> listUserId)
	{
		super(activity, IxvetroTokenRequestRunnable.USE_REQUEST_TOKEN);
		this.messageToken = messageToken;
		this.tag1 = tag1;
		this.tag2 = tag2;
		this.groupId = groupId;
		this.groupTitle = groupTitle;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isPicture = isPicture;
		this.listPhone = listPhone;
		this.listCountryCode = listCountryCode;
		this.listUserId = listUserId;
	}
	
	/**
	 * Lets the message token be set after construction; sendRequest reads the field when it runs,
	 * so the last value set before then is the one sent.
	 */
	public void setMessageToken(String messageToken)
	{
		this.messageToken = messageToken;
	}
	
	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		// Field order here differs from the constructor: location and picture flag come before the
		// lists, and group data and messageToken come last.
		ConfirmPrivateBobleRequest req = new ConfirmPrivateBobleRequest(tag1, tag2, latitude, longitude, isPicture, listPhone, listCountryCode, listUserId, groupId, groupTitle, messageToken);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " ConfirmPrivateBobleRequest [" + req.toString() + "]");
		return client.confirmPrivateBoble(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		ConfirmPrivateBobleResponse confirmPrivateBobleResponse = (ConfirmPrivateBobleResponse) response;
		
		Log.v("Ixvetro", "<== requestId:" + requestId + " ConfirmPrivateBobleRequest SUCCESS [" + confirmPrivateBobleResponse.toString() + "]");
		// This never calls super, so onRequestFinished is not invoked and the broadcast is the
		// only signal; it is sent even while the activity is finishing.
		IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PRIVATE_SUCCESS", confirmPrivateBobleResponse.getBoble());
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e)
	{
		// Not calling super also means the base-class NO_ACCESS_TOKEN resend never runs here. For
		// example, apiCode 102 broadcasts CONFIRM_PRIVATE_SUCCESS with no boble, while apiCode 101
		// broadcasts CONFIRM_PRIVATE_FAILURE with the exception.
		Log.v("Ixvetro", "<== requestId:" + requestId + " ConfirmPrivateBobleRequest FAILURE [" + e.toString() + "]");
		// Only IxvetroException failures pass the exception along. The already-sent success
		// broadcast carries no boble, and other failures broadcast without the exception.
		if (e instanceof IxvetroException)
		{
			// A boble already sent counts as confirmed
			if (((IxvetroException)e).apiCode==IxvetroRequestErrorCode.BOBLE_ALREADY_SENT)
				IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PRIVATE_SUCCESS");
			else
				IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PRIVATE_FAILURE", e);
		} else
			IxvetroUtils.broadcastEvent(activity.getApplicationContext(), "CONFIRM_PRIVATE_FAILURE");
	}
}
