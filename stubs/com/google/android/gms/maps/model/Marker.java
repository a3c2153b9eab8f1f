// Stand-in for Google Play services maps: Marker, one marker of the stand-in map (equal only to itself).
package com.google.android.gms.maps.model;

/**
 * The real Marker can change after it is added, through setPosition, setTitle, setVisible and
 * remove; this stub keeps fixed values.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final boolean visible;
    private final BitmapDescriptor icon;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.visible = options.isVisible();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "Marker{" + title + " @ " + position + (visible ? "" : " (hidden)") + (icon != null ? " " + icon : "") + "}";
    }
}
