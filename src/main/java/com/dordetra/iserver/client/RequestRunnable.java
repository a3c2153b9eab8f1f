/*
 * Base for one iserver call run on a thread. run tells the optional listener that the request
 * started, calls sendRequest, and passes the result to onRequestDidSuccess or the exception to
 * onRequestDidFailure, then reports the end. A TTokenException goes to the listener first; if the
 * listener returns true, the failure callback is skipped because the listener resends the request.
 */
package com.dordetra.iserver.client;

import com.dordetra.android.common.stdutils.Logger;

public abstract class RequestRunnable<R> implements Runnable {

    private static final Logger LOG = Logger.getLogger("IClient", RequestRunnable.class.getSimpleName());
    public static final int UNKNOWN_REQUEST_ID = -1;

    /**
     * Shared counter giving each new instance the next id, 0, 1, 2 in construction order.
     */
    static int requestIdentifier = 0;

    /**
     * Null until run finishes, then whether it ended without an exception.
     */
    private Boolean success = null;
    private int requestId = UNKNOWN_REQUEST_ID;
    private RequestRunnableStateListener requestRunnableStateListener;

    protected String name;
    protected TTokenHttpClient transport;

    /**
     * Chooses between the client's single request-token transport and its pool of session-token
     * transports.
     */
    private boolean useSessionToken;


    public RequestRunnable(){
        this(false, "");
    }
    public RequestRunnable(boolean useSessionToken){
        this(useSessionToken, "");
    }

    public RequestRunnable(String name){
        this(false, name);
    }
    public RequestRunnable(boolean useSessionToken, String name){
        this.requestId = requestIdentifier ++;
        LOG.v("RequestId : " + requestId + ", Request : " + this.getClass().getSimpleName());
        this.useSessionToken = useSessionToken;
        this.name = name;
    }

    public boolean isUseSessionToken() {
        return useSessionToken;
    }

    public void setUseSessionToken(boolean useSessionToken) {
        this.useSessionToken = useSessionToken;
    }

    public void setTransport(TTokenHttpClient transport) {
        this.transport = transport;
    }

    public String getName() {
        return name;
    }

    public int getRequestId() {
        return requestId;
    }

    public RequestRunnableStateListener getRequestRunnableStateListener() {
        return requestRunnableStateListener;
    }

    public void setRequestRunnableStateListener(RequestRunnableStateListener requestRunnableStateListener) {
        this.requestRunnableStateListener = requestRunnableStateListener;
    }

    public Boolean isSuccess() {
        return success;
    }

    @Override
    public void run() {
        if(requestRunnableStateListener != null) {
            requestRunnableStateListener.onRequestStarted(this);
        }
        try {
            LOG.d("sendRequest avec requestId : " + getRequestId());
            // An exception thrown by onRequestDidSuccess also lands in the catch below and is
            // reported as a failure.
            onRequestDidSuccess(getRequestId(), sendRequest());
            success = new Boolean(true);
        }catch (Exception e){
            LOG.d("onRequestDidFailure : " + e.toString());
            LOG.d("requestRunnableStateListener : " + requestRunnableStateListener);
            // Failure is reported unless the exception is a TTokenException and a listener accepts
            // it by returning true.
            if(!(e instanceof TTokenException)
                    || requestRunnableStateListener == null
                    || !requestRunnableStateListener.onTTokenExceptionReceived(this)) {
                onRequestDidFailure(getRequestId(), e);
            }
            success = new Boolean(false);
        } finally {
            // Runs after success, failure or hand-off alike, so every started request is also
            // reported as ended.
            if(requestRunnableStateListener != null) {
                requestRunnableStateListener.onRequestEnded(this);
            }
        }
    }
    protected abstract R sendRequest() throws Exception;

    protected abstract void onRequestDidSuccess(int requestId, R result);

    protected abstract void onRequestDidFailure(int requestId, Exception e);

    public interface RequestRunnableStateListener{
        void onRequestStarted(RequestRunnable<?> requestRunnable);
        void onRequestEnded(RequestRunnable<?> requestRunnable);

        /**
         * TTokenExceptionReceived by request
         * @param requestRunnable The request
         * @return true if IClient will try to retrieve session, false if IClient will consider as a standard while receiving this kind of exception
         */
        boolean onTTokenExceptionReceived(RequestRunnable<?> requestRunnable);
    }
}
