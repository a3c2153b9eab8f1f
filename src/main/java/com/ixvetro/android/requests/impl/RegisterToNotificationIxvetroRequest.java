/*
 * Registers this device for push notifications with the notifier service. The constructor only
 * stores the caller's values. sendRequest combines them with device facts read at send time,
 * namely the device id held by MNotifierAndroid and the OS release string, into a
 * TMRegisterNotificationRequest and sends it through the inherited client. The overrides log the
 * outcome and pass it to the base class unchanged.
 */
package com.ixvetro.android.requests.impl;

import android.os.Build;
import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationType;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMRegisterNotificationRequest;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMRegisterNotificationResponse;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TBase;

public class RegisterToNotificationIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String appKey 				    = null;
	private String userIdentifier 			= null;
	private TCMNotifierDeviceType deviceType = null;
	private String token 					= null;
	/**
	 * Forwarded untouched as the last field of the request; this class does not read it otherwise.
	 */
	private boolean first                   = false;

	public RegisterToNotificationIxvetroRequest(AbstractRequestActivity activity,
			String appKey,
			String userIdentifier,
			TCMNotifierDeviceType deviceType,
			String token,
			boolean first) {

		// Passes false as the base flag. The user registration, confirm-code and
		// notification-preference requests here do the same, while the other requests pass true.
		super(activity, false);

		this.appKey = appKey;
		this.userIdentifier = userIdentifier;
		this.deviceType = deviceType;
		this.token = token;
		this.first = first;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		// The notification type is fixed to ANDROID, and the OS version comes from
		// Build.VERSION.RELEASE, a string such as "13". Because android_id is read here rather
		// than in the constructor, its value at send time is the one registered.
		TMRegisterNotificationRequest req = new TMRegisterNotificationRequest(appKey, userIdentifier, MNotifierAndroid.android_id, TCMNotifierNotificationType.ANDROID, deviceType, Build.VERSION.RELEASE, token, first);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " TMRegisterNotificationRequest ["+req.toString()+"]");
		return client.registerToNotification(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The registration reply is not inspected; it is logged and forwarded as is.
		TMRegisterNotificationResponse tMRegisterNotificationResponse = (TMRegisterNotificationResponse) response;

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " TMRegisterNotificationRequest SUCCESS ["+tMRegisterNotificationResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, tMRegisterNotificationResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " TMRegisterNotificationRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
