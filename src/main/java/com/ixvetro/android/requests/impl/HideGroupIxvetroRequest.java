/*
 * Hides one group by id through the shared client and logs the call and its outcome under one
 * request id. Success is cast to HideGroupResponse and failure is passed on unchanged, both to the
 * base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.HideGroupRequest;
import com.ixvetro.app.thrift.data.HideGroupResponse;

import org.apache.thrift.TBase;

public class HideGroupIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String groupId = null;

	public HideGroupIxvetroRequest(AbstractRequestActivity activity, String groupId) {
		super(activity, true);
		this.groupId = groupId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		// The group id is sent exactly as stored; a null id is not rejected here.
		HideGroupRequest req = new HideGroupRequest(groupId);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " HideGroupRequest [" + req.toString() + "]");
		return client.hideGroup(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		// The cast expects the reply of client.hideGroup; another type would throw before the
		// success is logged.
		HideGroupResponse hideGroupResponse = (HideGroupResponse) response;
		Log.v("Ixvetro", "<== requestId:" + requestId + " HideGroupRequest SUCCESS [" + hideGroupResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, hideGroupResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " HideGroupRequest FAILURE [" + e.toString() + "]");
		super.onRequestDidFailure(requestId, e);
	}
}
