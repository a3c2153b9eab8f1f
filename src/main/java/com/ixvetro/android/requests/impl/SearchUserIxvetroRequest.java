/*
 * Searches for users by name. sendRequest wraps the name in a SearchUserRequest and sends it
 * through the inherited client. The overrides log the result under the Ixvetro tag with the
 * request id and pass it to the base class without reading it.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.SearchUserRequest;
import com.ixvetro.app.thrift.data.SearchUserResponse;

import org.apache.thrift.TBase;

public class SearchUserIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String userName = null;

	public SearchUserIxvetroRequest(AbstractRequestActivity activity, String userName) {

		super(activity, true);

		// The name is stored unchecked; an empty or null name goes to the server as given.
		this.userName = userName;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		SearchUserRequest req = new SearchUserRequest(userName);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " SearchUserRequest ["+req.toString()+"]");
		return client.searchUser(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// Results are not unpacked here; callers receive the whole SearchUserResponse through the
		// base success handler.
		SearchUserResponse searchUserResponse = (SearchUserResponse) response;
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " SearchUserRequest SUCCESS ["+searchUserResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, searchUserResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " SearchUserRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
