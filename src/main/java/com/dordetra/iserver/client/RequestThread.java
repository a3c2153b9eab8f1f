/*
 * Thread that runs one RequestRunnable, then marks itself ended and calls onRequestEnded on the
 * same thread, letting the client reuse its transport slot.
 */
package com.dordetra.iserver.client;

public abstract class RequestThread extends Thread{


    private boolean requestEnded = false;

    public RequestThread(RequestRunnable<?> requestRunnable) {
        super(requestRunnable);
    }

    public boolean isRequestEnded() {
        return requestEnded;
    }

    @Override
    public void run() {
        super.run();
        requestEnded = true;
        onRequestEnded();
    }

    public abstract void onRequestEnded();
}
