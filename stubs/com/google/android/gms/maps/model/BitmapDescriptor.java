// Stand-in for Google Play services maps: BitmapDescriptor, a marker icon (a drawable resource id).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
    }
}
