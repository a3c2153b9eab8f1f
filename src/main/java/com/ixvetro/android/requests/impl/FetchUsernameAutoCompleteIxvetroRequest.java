/*
 * Asks the server to autocomplete a typed user name, using FetchUsernameAutocomplete on the
 * inherited client; that method name starts with a capital letter, unlike the other client calls.
 * The name is normalised once in the constructor, so sendRequest sends the prefixed form, wrapped
 * in a FetchUsernameAutocompleteRequest and logged. The callbacks log the reply or exception and
 * hand it to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.FetchUsernameAutocompleteRequest;
import com.ixvetro.app.thrift.data.FetchUsernameAutocompleteResponse;

import org.apache.thrift.TBase;

public class FetchUsernameAutoCompleteIxvetroRequest extends IxvetroTokenRequestRunnable {

	/**
	 * Holds only the "@"-prefixed form, never the raw input.
	 */
	private String userName = null;

	public FetchUsernameAutoCompleteIxvetroRequest(AbstractRequestActivity activity,
												String userName) {
		super(activity, true);
		
		// the user name is always sent with a leading "@"
		this.userName = (userName.startsWith("@") ? userName : "@"+userName);
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		FetchUsernameAutocompleteRequest req = new FetchUsernameAutocompleteRequest(userName);

		Log.v("Ixvetro", "==> requestId:" + this.getRequestId()
				+ " FetchUsernameAutocompleteRequest [" + req.toString() + "]");

		return this.client.FetchUsernameAutocomplete(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		FetchUsernameAutocompleteResponse fetchUsernameAutocompleteResponse = (FetchUsernameAutocompleteResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUsernameAutocompleteRequest SUCCESS ["
				+ fetchUsernameAutocompleteResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, fetchUsernameAutocompleteResponse);

	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId
				+ " FetchUsernameAutocompleteRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
