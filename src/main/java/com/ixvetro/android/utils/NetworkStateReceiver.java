/*
 * Reacts to connectivity broadcasts by checking on a new thread whether the active network is
 * connected or connecting. If it is, SessionManager's init retry starts at once; otherwise any
 * pending retry is cancelled. checkConnectivity is static and public, so it can also run outside a
 * broadcast.
 */
package com.ixvetro.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("Ixvetro", "Network connectivity change");
        checkConnectivity(context);
    }

    public static void checkConnectivity(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // The retry also needs IxvetroApplication.iclient to be set. Without it the else
                // branch cancels retries even when a network is up.
                if (context != null && IxvetroApplication.iclient != null && netInfo != null && netInfo.isConnectedOrConnecting()) {
                    Log.d("Ixvetro", "Network available");
                    SessionManager.getInstance().startInitRetryWithNoDelay();
                } else {
                    Log.d("Ixvetro", "No network available");
                    SessionManager.getInstance().stopDelayedInitRetry();
                }
            }
        }).start();
    }
}
