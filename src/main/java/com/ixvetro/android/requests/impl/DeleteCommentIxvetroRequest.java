/*
 * Deletes one comment, identified by its id string, through the inherited client. The request is
 * built and logged in sendRequest; on success the reply is cast to DeleteCommentResponse and
 * logged, on failure the exception text is logged, and each hook then passes the same arguments to
 * the superclass.
 */
package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.app.thrift.data.DeleteCommentRequest;
import com.ixvetro.app.thrift.data.DeleteCommentResponse;

import org.apache.thrift.TBase;

public class DeleteCommentIxvetroRequest extends IxvetroTokenRequestRunnable
{
	/**
	 * Sent unchanged as the only field of the request; the constructor does not check it for null
	 * or empty.
	 */
	private String commentId;
	
	public DeleteCommentIxvetroRequest(AbstractRequestActivity activity, String commentId) 
	{
		super(activity, true);
		this.commentId = commentId;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception
	{
		DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(commentId);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " DeleteCommentRequest [" + deleteCommentRequest.toString() + "]");
		return this.client.deleteComment(deleteCommentRequest);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> result)
	{
		DeleteCommentResponse deleteCommentResponse = (DeleteCommentResponse)result;
		Log.v("Ixvetro", "<== requestId:" + requestId + " DeleteCommentRequest SUCCESS [" + deleteCommentResponse.toString() + "]");
		super.onRequestDidSuccess(requestId, result);
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		Log.v("Ixvetro", "<== requestId:" + requestId + " DeleteCommentRequest FAILURE [" + exception.toString() + "]");
		super.onRequestDidFailure(requestId, exception);
	}
}
