// Stand-in for Google Play services wearable: PutDataMapRequest, builds a PutDataRequest from a path and a DataMap.
package com.google.android.gms.wearable;

/**
 * The real class also has setUrgent, getUri and createWithAutoAppendedId.
 */
public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        if (path == null || !path.startsWith("/")) {
            throw new IllegalArgumentException("A data item path must start with '/': " + path);
        }
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, dataMap.copy());
    }
}
