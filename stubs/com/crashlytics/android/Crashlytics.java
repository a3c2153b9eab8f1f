// Stand-in for the Crashlytics SDK (crash-report service): the legacy entry point, a plain no-op; no report is sent.
package com.crashlytics.android;

import android.content.Context;

public final class Crashlytics {
    private Crashlytics() {
    }

    /**
     * Does nothing, unlike the Crashlytics SDK, which sets up crash reporting here.
     */
    public static void start(Context context) {
    }
}
