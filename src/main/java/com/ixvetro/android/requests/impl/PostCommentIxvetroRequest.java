/*
 * Posts a comment on a boble through the inherited Thrift client and, on success, marks the
 * returned comment as written by the current user. The constructor stores the boble id and text.
 * sendRequest builds and sends the PostCommentRequest. The success and failure overrides each log
 * under the Ixvetro tag with the request id, then pass the outcome to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.PostCommentRequest;
import com.ixvetro.app.thrift.data.PostCommentResponse;

import org.apache.thrift.TBase;

public class PostCommentIxvetroRequest extends IxvetroTokenRequestRunnable {

	private String content                    = null;
	private String bobleId                    = null;

	public PostCommentIxvetroRequest(AbstractRequestActivity activity, long bobleId, String content) {

		super(activity, true);

		// The long id is stored as its decimal text, so 42 is sent as "42".
		this.bobleId = String.valueOf(bobleId);
		this.content = content;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {

		PostCommentRequest req = new PostCommentRequest(bobleId, content);
		Log.v("Ixvetro", "==> requestId:"+ getRequestId()+ " PostCommentRequest ["+req.toString()+"]");
		return client.postComment(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {

		// The cast throws ClassCastException if a response of any other type reaches this method.
		PostCommentResponse postCommentResponse = (PostCommentResponse) response;
		// The author is set locally from IxvetroApplication.me, so any author the server sent is
		// replaced before the base class sees the reply. When the reply has no comment, it is
		// forwarded unchanged.
		if (postCommentResponse.comment != null) {
			postCommentResponse.comment.author = IxvetroApplication.me;
		}
		Log.v("Ixvetro", "<== requestId:"+ requestId+ " PostCommentRequest SUCCESS ["+postCommentResponse.toString()+"]");
		super.onRequestDidSuccess(requestId, postCommentResponse);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {

		Log.v("Ixvetro", "<== requestId:"+ requestId+ " PostCommentRequest FAILURE ["+e.toString()+"]");
		super.onRequestDidFailure(requestId, e);
	}
}
