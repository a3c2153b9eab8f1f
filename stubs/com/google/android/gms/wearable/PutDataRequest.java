// Stand-in for Google Play services wearable: PutDataRequest, a data item to put through the stand-in DataApi.
package com.google.android.gms.wearable;

/**
 * The real class also has a public create, getUri and putAsset.
 */
public class PutDataRequest {
    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }
}
