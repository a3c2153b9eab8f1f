/*
 * Removes this device from push notifications for a given app key and user. The constructor stores
 * both values. sendRequest adds the device id and sends a TMUnRegisterNotificationRequest through
 * the inherited client. The overrides log the outcome under the Ixvetro tag with the request id
 * and pass it to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMUnRegisterNotificationRequest;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMUnRegisterNotificationResponse;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TBase;

public class UnRegisterToNotificationIxvetroRequest  extends IxvetroTokenRequestRunnable {

	private String appKey 				   = null;
	private String userIdentifier 	   	   = null;

	public UnRegisterToNotificationIxvetroRequest(AbstractRequestActivity activity,
			String appKey, String userIdentifier) {

		// Passes true as the base flag, whereas the matching registration request passes false.
		super(activity, true);

		// The app key and user identifier are sent exactly as given, with no check here.
		this.appKey = appKey;
		this.userIdentifier = userIdentifier;
	}


	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		// Reads the device id from the same source as RegisterToNotificationIxvetroRequest, at send
		// time rather than at construction.
		TMUnRegisterNotificationRequest req = new TMUnRegisterNotificationRequest(appKey, userIdentifier, MNotifierAndroid.android_id);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " TMUnRegisterNotificationRequest ["+req.toString()+"]");
		return client.unRegisterDeviceToNotification(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The reply is not inspected; only its toString text is logged before the base handler
		// receives it.
		TMUnRegisterNotificationResponse tMUnRegisterNotificationResponse = (TMUnRegisterNotificationResponse) response;
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " TMUnRegisterNotificationRequest SUCCESS ["+tMUnRegisterNotificationResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, tMUnRegisterNotificationResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " TMUnRegisterNotificationRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
