// Stand-in for Google Play services wearable: MessageEvent, a message received over the stand-in link.
package com.google.android.gms.wearable;

/**
 * The real event also gives getRequestId and getSourceNodeId.
 */
public interface MessageEvent {
    String getPath();

    byte[] getData();
}
