/*
 * Ties each screen's lifecycle to the Facebook helper and to the request flow. onCreate builds the
 * helper with a status callback, and every later lifecycle call is forwarded to it. onResume
 * points the shared static helpers at this activity and then calls makeRefreshRequest, which
 * subclasses implement by calling sendRequest. Results and failures come back through
 * onRequestFinished and onRequestError. The error dialog is kept in IxvetroApplication, so at most
 * one is held across all screens.
 */
package com.ixvetro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.android.utils.twitter.TwitterUtils;
import com.ixvetro.ixvetro.R;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.apache.thrift.TBase;

/**
 * Super class for activities that send requests to the Ixvetro server through iClient. Each
 * request runs on an iClient thread and reports back through onRequestFinished or onRequestError,
 * which are posted to the UI thread so subclasses can update their views there. The activity in
 * front also becomes the context of the Facebook, Twitter and player helpers.
 */
@EActivity
public abstract class AbstractRequestActivity extends AbstractActivity {

    private UiLifecycleHelper facebookHelper;

    /**
     * Hears every state change of the active Facebook session while this activity is in front.
     */
    private Session.StatusCallback facebookStatusCallback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // Stored before the opened check, so FacebookUtils also sees sessions that are closed
            // or failed.
            FacebookUtils.facebookSession = session;
            // A session that gets new permissions is opened again, so this runs for both.
            if (state.isOpened()) {
                sessionIsOpenedAction(session);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs both the activity and the callback, so it is built here rather than where the
        // field is declared.
        facebookHelper = new UiLifecycleHelper(this, facebookStatusCallback);
        facebookHelper.onCreate(savedInstanceState);
    }

    /**
     * The static helper contexts point at the activity in front, then the screen asks for fresh
     * data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume, so the static references always follow whichever activity is in
        // front.
        FacebookUtils.context = this;
        FacebookUtils.facebookHelper = facebookHelper;
        TwitterUtils.context = this;
        if (IxvetroApplication.ixvetroAudioPlayer != null) {
            IxvetroApplication.ixvetroAudioPlayer.setActivity(this);
        }

        facebookHelper.onResume();

        // Runs last, after the helpers point here, so the refresh sees this activity as their
        // context.
        makeRefreshRequest();
    }

    @Override
    protected void onPause() {
        // The helper is paused before the activity here, and destroyed before it in onDestroy: the
        // reverse of the start order.
        facebookHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        facebookHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Hands the request to iClient, which runs it on its own thread. Without iClient the request
     * fails at once.
     */
    public void sendRequest(IxvetroTokenRequestRunnable request) {
        if (IxvetroApplication.iclient != null) {
            IxvetroApplication.iclient.sendRequestRunnable(request);
        } else {
            // Reports through the normal error path, so subclasses and the dialog handle it the
            // same way as a request that failed on the server side.
            onRequestError(request.getRequestId(), new IllegalStateException("IClient is not initialized"));
        }
    }

    /**
     * Called on the UI thread with the response of a request sent by this activity.
     */
    @UiThread
    public abstract void onRequestFinished(int requestId, TBase<?, ?> response);

    /**
     * Called on the UI thread when a request sent by this activity failed. Shows one error dialog;
     * a new error replaces the dialog already shown.
     */
    @UiThread
    public void onRequestError(int requestId, Exception e) {
        Log.e("Ixvetro", "Request " + requestId + " failed: " + e);

        // A finishing activity has no window to show a dialog on, so only the log line is kept.
        if (isFinishing()) {
            return;
        }

        try {
            if (IxvetroApplication.requestErrorDialog != null
                    && IxvetroApplication.requestErrorDialog.isShowing()) {
                IxvetroApplication.requestErrorDialog.dismiss();
            }
        } catch (Exception dismissException) {
            // The dialog belonged to a window that is gone
            dismissException.printStackTrace();
        }

        // Stored before it is shown so that the next error, on any screen, can find and dismiss
        // it.
        IxvetroApplication.requestErrorDialog = createAlertDialog(
                getString(R.string.dialog_error_title),
                getString(R.string.request_error_message),
                getString(R.string.dialog_ok));
        IxvetroApplication.requestErrorDialog.show();
    }

    /**
     * Asks for the screen's data. Called each time the activity comes to the front.
     */
    public abstract void makeRefreshRequest();

    /**
     * Called when the Facebook session opens. Nothing to do here; screens that log in or share
     * with Facebook override it.
     */
    protected void sessionIsOpenedAction(Session session) {
    }
}
