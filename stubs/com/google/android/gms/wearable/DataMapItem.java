// Stand-in for Google Play services wearable: DataMapItem, the DataMap view of a stand-in data item.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        // The real fromDataItem reads any DataItem; this stub throws for items not made by
        // WearableLink.
        if (!(dataItem instanceof WearableLink.LinkDataItem)) {
            throw new IllegalArgumentException("Not a data item of the stand-in data layer: " + dataItem);
        }
        return new DataMapItem(((WearableLink.LinkDataItem) dataItem).dataMap.copy());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
