/*
 * Base for app requests sent as Thrift binary protocol over a TTokenHttpClient transport.
 * setTransport builds the service client that subclasses call from sendRequest, and the success
 * and failure hooks route each result to a live activity or else to a listener. On a failure whose
 * exception is exactly IxvetroException with code NO_ACCESS_TOKEN, it also takes a runnable from
 * IxvetroApplication.iclient and sends it if one is returned.
 */
package com.ixvetro.android.requests;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.services.IxvetroService;
import com.dordetra.iserver.client.TTokenHttpClient;
import com.dordetra.iserver.client.ThriftObjectTokenRequestRunnable;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;

public abstract class IxvetroTokenRequestRunnable extends ThriftObjectTokenRequestRunnable
{
	/**
	 * Passed to the superclass as the useSessionToken flag: true selects the session token and
	 * false the request token.
	 */
	public static final boolean USE_SESSION_TOKEN = true;
	public static final boolean USE_REQUEST_TOKEN = false;
	
	public AbstractRequestActivity		activity = null;
	public IxvetroRequestListener		listener = null;
	
	/**
	 * This stays null until setTransport runs, so the transport must be set before any subclass
	 * sendRequest dereferences it.
	 */
	protected IxvetroService.Client		client;
	
	public IxvetroTokenRequestRunnable(AbstractRequestActivity activity)
	{
		super();
		this.activity = activity;
	}

	public IxvetroTokenRequestRunnable(AbstractRequestActivity activity, boolean useSessionToken)
	{
		super(useSessionToken);
		this.activity = activity;
	}

	public IxvetroTokenRequestRunnable(IxvetroRequestListener listener)
	{
		super();
		this.listener = listener;
	}

	public IxvetroTokenRequestRunnable(IxvetroRequestListener listener, boolean useSessionToken)
	{
		super(useSessionToken);
		this.listener = listener;
	}

	@Override
	public void setTransport(TTokenHttpClient transport)
	{
		super.setTransport(transport);
		
		client = new IxvetroService.Client(new TBinaryProtocol(transport));
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response)
	{
		// A finishing activity gets nothing. Each constructor sets only one of activity and
		// listener, so the result is then dropped unless listener was assigned directly.
		if (activity != null && !activity.isFinishing())
		{
			activity.onRequestFinished(requestId, response);
		}
		else if (listener != null)
		{
			listener.onRequestDidSuccess(requestId, response);
		}
	}
	
	@Override
	protected void onRequestDidFailure(int requestId, Exception exception)
	{
		if (activity != null && !activity.isFinishing())
		{
			activity.onRequestError(requestId, exception);
		}
		else if (listener != null)
		{
			listener.onRequestDidFailure(requestId, exception);
		}
		
		// Exact class match, so subclasses of IxvetroException never trigger the resend. This runs
		// after the callbacks, so the caller sees the failure first.
		if ((exception.getClass() == IxvetroException.class && ((IxvetroException)exception).code == IxvetroErrorCode.NO_ACCESS_TOKEN) && IxvetroApplication.iclient != null)
		{
			// Throws ClassCastException if the returned runnable is not a
			// IxvetroTokenRequestRunnable.
			IxvetroTokenRequestRunnable request = (IxvetroTokenRequestRunnable) IxvetroApplication.iclient.getRequestRunnableForTTokenExceptionCaught();
			
			// If no runnable is returned, nothing is resent and the failure stands as already
			// reported.
			if (request != null)
			{
				IxvetroApplication.iclient.sendRequestRunnable(request);
			}
		}
	}
}
