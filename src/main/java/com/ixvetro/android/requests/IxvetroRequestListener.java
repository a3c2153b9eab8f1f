/*
 * Result callbacks for requests built without an activity; IxvetroTokenRequestRunnable forwards
 * results here when no live activity takes them.
 */
package com.ixvetro.android.requests;

import android.content.Context;

import org.apache.thrift.TBase;

public interface IxvetroRequestListener
{
	public void onRequestDidSuccess(int requestId, TBase<?,?> response);
	public void onRequestDidFailure(int requestId, Exception exception);
	public Context getContext();
}
