// Stand-in for Google Play services wearable: the Wearable entry points, backed by the in-process link
// between the watch app and the phone's listener service (see WearableLink).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * The real Wearable also offers CapabilityApi, ChannelApi and getDataClient.
 */
public final class Wearable {
    public static final Api<Void> API = new Api<Void>("Wearable.API");
    public static final DataApi DataApi = new WearableLink.LinkDataApi();
    public static final MessageApi MessageApi = new WearableLink.LinkMessageApi();
    public static final NodeApi NodeApi = new WearableLink.LinkNodeApi();

    private Wearable() {
    }
}
