// Stand-in for Google Play services wearable: Node, a device of the stand-in link.
package com.google.android.gms.wearable;

/**
 * The real Node also has isNearby.
 */
public interface Node {
    String getId();

    String getDisplayName();
}
