// Stand-in for Google Play services wearable: DataMap, the key/value content of a data item (only assets are used).
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Only assets are stored; the real DataMap also holds strings, numbers and nested maps.
 */
public class DataMap {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public DataMap() {
    }

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.values.putAll(values);
        return copy;
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    /** The asset under key, or null when there is none (or the value is not an asset). */
    public Asset getAsset(String key) {
        Object value = values.get(key);
        return value instanceof Asset ? (Asset) value : null;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
