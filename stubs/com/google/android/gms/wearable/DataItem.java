// Stand-in for Google Play services wearable: DataItem, a stored item of the stand-in data layer
// (uri wear://<node id>/<path>).
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * The real DataItem also exposes getData and getAssets.
 */
public interface DataItem {
    Uri getUri();
}
