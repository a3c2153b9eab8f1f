/*
 * Asks the server to send a confirmation code to a phone number, given with its country code.
 * sendRequest builds a SendConfirmCodeRequest and sends it through the inherited client. The
 * overrides log the outcome and defer to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.SendConfirmCodeRequest;
import com.ixvetro.app.thrift.data.SendConfirmCodeResponse;

import org.apache.thrift.TBase;

public class SendConfirmCodeIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String phoneNumber = null;
	private String countryCode = null;

	public SendConfirmCodeIxvetroRequest(AbstractRequestActivity activity, String phoneNumber, String countryCode) {

		// Passes false as the base flag, like the user registration request.
		super(activity, false);

		// Both values are forwarded as given, phone number first; this class does no formatting or
		// validation.
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		SendConfirmCodeRequest req = new SendConfirmCodeRequest(phoneNumber, countryCode);
		// These log lines use Log.d where the other requests here use Log.v, so they still show
		// under a filter that hides verbose output.
		Log.d("Ixvetro", "==> requestId:"+ getRequestId()+ " SendConfirmCodeRequest ["+req.toString()+"]");
		return client.sendConfirmCode(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The reply is only logged and forwarded; no code field is checked here.
		SendConfirmCodeResponse sendConfirmCodeResponse = (SendConfirmCodeResponse) response;
		Log.d("Ixvetro", "<== requestId:"+ requestId+ " SendConfirmCodeRequest SUCCESS ["+sendConfirmCodeResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, sendConfirmCodeResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.d("Ixvetro", "<== requestId:"+ requestId+ " SendConfirmCodeRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
