// Stand-in for Google Play services wearable: WearableListenerService. A live instance (between onCreate and
// onDestroy) is registered with the in-process WearableLink, which calls onDataChanged / onMessageReceived on
// the link's worker thread; events sent while none is live wait, and the link starts the app's service.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        WearableLink.serviceCreated(this);
    }

    @Override
    public void onDestroy() {
        WearableLink.serviceDestroyed(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null here, whereas the real service returns the binder that Play services binds
        // to.
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
