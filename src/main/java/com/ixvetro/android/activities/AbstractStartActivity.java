/*
 * Moves from the start screens to the discussions screen in a fresh task, then delivers the
 * notification that launched the app, if there is one.
 */
package com.ixvetro.android.activities;

import android.content.Intent;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.utils.notifications.NotificationsUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Super class for the screens before the user is logged in: splash screen, login and register.
 */
@EActivity
public abstract class AbstractStartActivity extends AbstractRequestActivity {

    /**
     * Opens the home screen, the discussions tab, as the only screen of the task, so back from
     * home leaves the app instead of coming back here. A notification that launched the app is
     * opened on top of it. Posted to the UI thread, since the splash screen may call it from its
     * background initialization.
     */
    @UiThread
    public void goHome() {
        IxvetroApplication.currentTab = NavigationTabsHolder.MESSAGES_TAB;
        DiscussionsActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();

        // The pending intent is cleared before it is consumed, so it is handled only once even if
        // goHome runs again.
        if (IxvetroApplication.pendingNotification != null) {
            Intent notification = IxvetroApplication.pendingNotification;
            IxvetroApplication.pendingNotification = null;
            NotificationsUtils.consumeNotification(this, notification);
        }

        // Ends this start screen once the home screen and any notification have been started.
        finish();
    }
}
