// Stand-in for Google Play services (a host program on the device): the stand-in services are always present.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; the library checks what is installed on the device and can report a
        // missing or outdated version.
        return ConnectionResult.SUCCESS;
    }
}
