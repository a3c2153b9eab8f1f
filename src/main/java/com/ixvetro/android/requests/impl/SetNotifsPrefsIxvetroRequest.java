/*
 * Saves the user's notification preferences, three push and four mail settings, in one server
 * call. The constructor stores the seven values. sendRequest passes them to a
 * SetNotifsPrefsRequest and sends it through the inherited client. The overrides log the outcome
 * under the Ixvetro tag and hand it to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.SetNotifsPrefsRequest;
import com.ixvetro.app.thrift.data.SetNotifsPrefsResponse;

import org.apache.thrift.TBase;

public class SetNotifsPrefsIxvetroRequest extends IxvetroTokenRequestRunnable {
	/**
	 * Every preference is held as a String and forwarded as is; this class neither parses nor
	 * checks the values.
	 */
	private String pushLiked 		  	    = null;
	private String pushNewFollower 			= null;
	private String mailLiked 				= null;
	private String mailNewFollower 			= null;
	private String mailNewsletter 			= null;
	private String pushMention				= null; 
	private String mailMention				= null;

	/**
	 * All seven parameters are Strings, so passing two in the wrong order still compiles. The
	 * order here must match the SetNotifsPrefsRequest constructor call in sendRequest.
	 */
	public SetNotifsPrefsIxvetroRequest(AbstractRequestActivity activity,
										String pushLiked,
										String pushNewFollower,
										String mailLiked,
										String mailNewFollower,
										String mailNewsletter,
										String pushMention,
										String mailMention) {

		// Passes false as the base flag, as the registration and confirm-code requests do.
		super(activity, false);

		this.pushLiked          = pushLiked;
		this.pushNewFollower 	= pushNewFollower;
		this.mailLiked   		= mailLiked;
		this.mailNewFollower   	= mailNewFollower;
		this.mailNewsletter     = mailNewsletter;
		this.pushMention     	= pushMention;
		this.mailMention        = mailMention;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		// Arguments follow the constructor's order exactly: push liked, push follower, mail liked,
		// mail follower, newsletter, push mention, mail mention.
		SetNotifsPrefsRequest req = new SetNotifsPrefsRequest(pushLiked, pushNewFollower, mailLiked, mailNewFollower, mailNewsletter, pushMention, mailMention);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " SetNotifsPrefsRequest ["+req.toString()+"]");
		return client.setNotifsPrefs(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The response is not inspected; it is logged and forwarded unchanged.
		SetNotifsPrefsResponse setNotifsPrefsResponse = (SetNotifsPrefsResponse) response;
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " SetNotifsPrefsRequest SUCCESS ["+setNotifsPrefsResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, setNotifsPrefsResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " SetNotifsPrefsRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}

}
