/*
 * Token request runnable that adds a public sync state, starting at MUST_SYNC, for code that
 * tracks whether a request still has to be synced. Its constructors only pass their arguments on
 * to IxvetroTokenRequestRunnable, and nothing in this class changes the state.
 */
package com.ixvetro.android.requests;

import com.ixvetro.android.activities.AbstractRequestActivity;

public abstract class IxvetroSyncManagerTokenRequestRunnable extends IxvetroTokenRequestRunnable
{
	public static enum RequestState
	{
		MUST_SYNC,
		SYNCING,
		SYNCED
	};
	
	public RequestState requestState = RequestState.MUST_SYNC;
	
	public IxvetroSyncManagerTokenRequestRunnable(AbstractRequestActivity activity)
	{
		super(activity);
	}

	public IxvetroSyncManagerTokenRequestRunnable(AbstractRequestActivity activity, boolean useSessionToken)
	{
		super(activity, useSessionToken);
	}

	public IxvetroSyncManagerTokenRequestRunnable(IxvetroRequestListener listener)
	{
		super(listener);
	}
	
	public IxvetroSyncManagerTokenRequestRunnable(IxvetroRequestListener listener, boolean useSessionToken)
	{
		super(listener, useSessionToken);
	}
}
