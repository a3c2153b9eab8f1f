/*
 * Subclasses that call super.onCreate get FLAG_KEEP_SCREEN_ON on their window, which keeps the
 * display on only while that window is visible.
 */
package com.ixvetro.wear;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the watch screens: the display stays on while one of them is shown, so recording,
 * playing or sharing is not cut by the watch going to sleep. The window flag ends with the screen;
 * no wake lock is held.
 */
public class WakeLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
