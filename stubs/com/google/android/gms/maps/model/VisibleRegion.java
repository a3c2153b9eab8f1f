// Stand-in for Google Play services maps: VisibleRegion, the part of the world the stand-in map view shows.
package com.google.android.gms.maps.model;

/**
 * The real class also has the four corners, nearLeft to farRight.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
