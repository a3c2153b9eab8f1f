/*
 * Keeps one GoogleApiClient for the Wearable API, and the list of connected nodes, in static
 * fields shared by the activities. The client is built when the application is created, or later
 * on demand by getGoogleAPIClient. On each connection, a background thread waits for
 * getConnectedNodes and stores the list. getNodeAt reads that list and returns null until it is
 * loaded or when the index is out of range. Connecting and disconnecting are left to callers.
 */
package com.ixvetro.wear;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

public class WearApplication extends Application {
    static GoogleApiClient GOOGLE_API_CLIENT;
    /**
     * Null until the first connection's lookup completes; written on a background thread and read
     * from click handlers.
     */
    static List<Node> NODES;
    static final String TAG = WearApplication.class.getSimpleName();

    public WearApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the application context, so the client holds no activity.
        initGoogleAPIClient(getApplicationContext());
    }

    private static void initGoogleAPIClient(Context context) {
        GOOGLE_API_CLIENT = new GoogleApiClient.Builder(context.getApplicationContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d(TAG, "onConnectionSuspended: " + i);
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d(TAG, "onConnected: " + bundle);
                        // await() blocks until the result is ready, so the lookup runs on its own
                        // thread rather than inside the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                NODES = Wearable.NodeApi.getConnectedNodes(GOOGLE_API_CLIENT).await().getNodes();
                            }
                        }).start();

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.d(TAG, "onConnectionFailed: " + connectionResult);
                    }
                })
                .addApi(Wearable.API)
                .build();
    }

    /**
     * The context is used only when the client has not been built yet, and only its application
     * context is kept.
     */
    public static GoogleApiClient getGoogleAPIClient(Context context) {
        if (GOOGLE_API_CLIENT == null) {
            initGoogleAPIClient(context);
        }
        return GOOGLE_API_CLIENT;
    }

    public static Node getNodeAt(int pos) {
        Node node = null;
        // For example, with one connected node, position 0 returns it and position 1 returns null.
        if (NODES != null && NODES.size() > pos) {
            node = NODES.get(pos);
        }
        return node;
    }
}
