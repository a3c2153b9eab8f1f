// Stand-in for the Facebook SDK 3.x: UiLifecycleHelper. While its activity is between onResume and onPause,
// its StatusCallback hears every state change of the active stand-in Session (no real sign-in).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        this.callback = callback;
    }

    /**
     * Empty, while the SDK's helper creates or restores an active Session here when there is none.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (callback == null) {
            return;
        }
        synchronized (Session.activeSessionCallbacks) {
            if (!Session.activeSessionCallbacks.contains(callback)) {
                Session.activeSessionCallbacks.add(callback);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in shows no login activity: nothing comes back here.
    }

    /**
     * Saves nothing, unlike the SDK's helper.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        synchronized (Session.activeSessionCallbacks) {
            Session.activeSessionCallbacks.remove(callback);
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
    }
}
