/*
 * Keeps the server client initialized through a lazily created singleton. A retry runnable, posted
 * to IxvetroApplication.handler, runs the initialization on a worker thread and reschedules itself
 * with a doubling delay until it succeeds. After a successful init it builds the notifier client
 * once over the client's token transport. Then, for a logged-in user, it resends a Facebook or
 * Ixvetro login and registers for notifications. NetworkStateReceiver starts and cancels the
 * retries, and the manager is also the listener for the requests it sends, with empty callbacks.
 */
package com.ixvetro.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.android.requests.IxvetroRequestListener;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.requests.impl.LoginIxvetroRequest;
import com.ixvetro.android.requests.impl.LoginWithFaceBookIxvetroRequest;
import com.ixvetro.android.requests.impl.RegisterToNotificationIxvetroRequest;
import com.ixvetro.ixvetro.R;
import com.dordetra.iserver.client.TTokenHttpClient;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransportException;

public class SessionManager implements IxvetroRequestListener {

    /**
     * Both timeouts are in milliseconds, 90 000 each, and are passed to initialize.
     */
    private static final int CONNECT_TIMEOUT = 1000 * 90; // 90 sec
    private static final int READ_TIMEOUT = 1000 * 90; // 90 sec
    /**
     * Delay in milliseconds before a scheduled retry. stopDelayedInitRetry resets it to this
     * value, and each failed init doubles it.
     */
    private static final long DEFAULT_INIT_RETRY_DELAY = 10000;
    private static SessionManager instance;

    private IxvetroApplication app;
    private long initRetryDelay = DEFAULT_INIT_RETRY_DELAY;

    /**
     * IxvetroApplication.ixvetroApplicationContext must already be set when the instance is first
     * requested, because tryInit and getContext use it.
     */
    private SessionManager() {
        app = IxvetroApplication.ixvetroApplicationContext;
    }

    /**
     * Later calls return the instance made by the first call.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Returns false only for a TTransportException from initialize; any other exception reaches
     * the caller.
     */
    public boolean tryInit() {
        boolean result;
        try {
            IxvetroApplication.iclient.initialize(app.getString(R.string.iserver_servlet_url), app.getString(R.string.iserver_appcode), app.getString(R.string.iserver_appversion), "", "", "", "", "", "", "", CONNECT_TIMEOUT, READ_TIMEOUT);
            result = true;
        } catch (TTransportException e) {
            Log.d("Ixvetro", "Error while initializing iClient with url : " + app.getString(R.string.iserver_servlet_url) + " " + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * Cancelling first drops any queued post of the runnable and resets the delay before the
     * immediate run is posted.
     */
    public void startInitRetryWithNoDelay() {
        stopDelayedInitRetry();
        IxvetroApplication.handler.post(initRetryRunnable);
    }

    /**
     * stopDelayedInitRetry resets the delay first, so this always waits the default 10 000 ms, not
     * a doubled value.
     */
    public void startDelayedInitRetry() {
        stopDelayedInitRetry();
        IxvetroApplication.handler.postDelayed(initRetryRunnable, initRetryDelay);
    }

    /**
     * removeCallbacks drops only posts that haven't run yet. A worker thread already started by
     * the runnable keeps going and may post a new retry.
     */
    public void stopDelayedInitRetry() {
        IxvetroApplication.handler.removeCallbacks(initRetryRunnable);
        initRetryDelay = DEFAULT_INIT_RETRY_DELAY;
    }

    /**
     * Runs on the handler, but hands the blocking init to a new thread so the handler's thread is
     * not held.
     */
    private Runnable initRetryRunnable = new Runnable() {
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (IxvetroApplication.iclient != null) {
                        Boolean available = IxvetroApplication.iclient.isAvailable();
                        // Init is skipped when the client reports itself available or already has
                        // an init session in progress. A null availability counts as not
                        // available.
                        if ((available == null || !available) && !IxvetroApplication.iclient.isInitSessionInProgress()) {
                            boolean success = tryInit();
                            if (success) {
                                // The notifier is built only while IxvetroApplication.mNotifier is
                                // null. It reuses the client's token transport with the binary
                                // Thrift protocol.
                                if (IxvetroApplication.mNotifier == null) {
                                    TTokenHttpClient transport = IxvetroApplication.iclient.getRequestTokenTransport();
                                    TProtocol protocol = new TBinaryProtocol(transport);
                                    MNotifierMobileService.Client notifierClient = new MNotifierMobileService.Client(protocol);
                                    IxvetroApplication.mNotifier = new MNotifierAndroid(notifierClient);
                                    // The notifier's init is posted to the main looper and runs on
                                    // the main thread, while this worker goes on.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            IxvetroApplication.mNotifier.init(IxvetroApplication.ixvetroApplicationContext, app.getString(R.string.sender_id), TCMNotifierDeviceType.PHONE);
                                        }
                                    });
                                }
                                if (IxvetroApplication.me != null) {
                                    // User logged in as Ixvetro or Facebook user
                                    IxvetroTokenRequestRunnable request = null;
                                    IxvetroSharedPreferences_ ixvetroSharedPreferences = IxvetroApplication.ixvetroSharedPreferences;
                                    // A saved Facebook token takes precedence over a Ixvetro token.
                                    // This login request is also handed to the client for the
                                    // TToken exception case.
                                    if (ixvetroSharedPreferences.facebookToken().exists()) {
                                        request = new LoginWithFaceBookIxvetroRequest(SessionManager.this, ixvetroSharedPreferences.facebookToken().get());
                                        IxvetroApplication.iclient.setRequestRunnableForTTokenExceptionCaught(request);
                                    } else {
                                        // Logged in as Ixvetro User
                                        if (ixvetroSharedPreferences.ixvetroToken().exists()) {
                                            // A Ixvetro login resends the encrypted EMAIL and
                                            // PASSWORD items kept by the client, and only when a
                                            // ixvetroToken is stored.
                                            request = new LoginIxvetroRequest(SessionManager.this, IxvetroApplication.iclient.getItemEncrypted("EMAIL"), IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
                                        }
                                    }
                                    // A user without either stored token gets only the error log
                                    // and no login request.
                                    if (request == null) {
                                        Log.e("Ixvetro", "Error, there is a me but it is not a facebook user neither a ixvetro user");
                                    } else {
                                        IxvetroApplication.iclient.sendRequestRunnable(request);
                                    }
                                    // Registration is sent for every logged-in user, even when no
                                    // login request was built. It reads mNotifier.getToken() now,
                                    // which can be before the init posted above has run.
                                    IxvetroApplication.iclient.sendRequestRunnable(new RegisterToNotificationIxvetroRequest(null, "ixvetro", Long.toString(IxvetroApplication.me.getUserId()), TCMNotifierDeviceType.PHONE, IxvetroApplication.mNotifier.getToken(), true));
                                }
                            } else {
                                // For example, from 10 000 ms, failures reschedule at 20 000, then
                                // 40 000, then 80 000 ms. There is no upper bound, and the value
                                // stays doubled until stopDelayedInitRetry resets it.
                                initRetryDelay *= 2;
                                IxvetroApplication.handler.postDelayed(initRetryRunnable, initRetryDelay);
                            }
                        }
                    }
                }
            }).start();
        }
    };

    /**
     * Both callbacks are empty, so the results of the login and registration requests sent above
     * are ignored.
     */
    @Override
    public void onRequestDidSuccess(int id, TBase<?, ?> response) {
    }

    @Override
    public void onRequestDidFailure(int id, Exception exception) {
    }

    /**
     * Supplies the application context to requests that use this manager as their listener.
     */
    @Override
    public Context getContext() {
        return app.getApplicationContext();
    }
}
