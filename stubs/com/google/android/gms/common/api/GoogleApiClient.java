// Stand-in for Google Play services (a host program on the device): GoogleApiClient. Connecting to the
// stand-in services always succeeds; connect() reports onConnected on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<Api<?>>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            // The OnConnectionFailedListeners collected by the builder are never passed to the
            // client, so connecting never fails here, unlike the library's client.
            return new GoogleApiClient(this);
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
    }

    /** The Context the client was built with (the stand-in wearable link starts listener services with it). */
    public Context getContext() {
        return context;
    }

    public void connect() {
        if (markConnected()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (isConnected()) {
                        for (ConnectionCallbacks cb : callbacks) {
                            cb.onConnected(null);
                        }
                    }
                }
            });
        }
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        // Returns SUCCESS at once and ignores the timeout, where the library's call blocks until
        // connected or timed out.
        connect();
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    private synchronized boolean markConnected() {
        if (connected) {
            return false;
        }
        connected = true;
        return true;
    }
}
