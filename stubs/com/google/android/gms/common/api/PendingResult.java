// Stand-in for Google Play services: PendingResult of a stand-in API call (the stand-in calls complete at once).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** Blocks until the result is ready and returns it. */
    public abstract R await();
}
