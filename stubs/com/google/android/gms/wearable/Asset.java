// Stand-in for Google Play services wearable: Asset, a blob attached to a data item; the stand-in keeps its bytes
// and hands them out through DataApi.getFdForAsset.
package com.google.android.gms.wearable;

/**
 * The real Asset can also be made from a file descriptor or a URI.
 */
public class Asset {
    final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        if (assetData == null) {
            throw new IllegalArgumentException("Asset data cannot be null");
        }
        return new Asset(assetData.clone());
    }

    @Override
    public String toString() {
        return "Asset[" + data.length + " bytes]";
    }
}
