// Stand-in for Google Play services: Result of a stand-in API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
