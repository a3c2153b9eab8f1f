// Stand-in for the Mixpanel SDK (analytics service): one instance per token; events are only logged
// (nothing is kept or sent).
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<String, MixpanelAPI>();

    private final String token;

    private MixpanelAPI(String token) {
        this.token = token;
    }

    public static MixpanelAPI getInstance(Context context, String token) {
        if (context == null || token == null) {
            return null;
        }
        synchronized (INSTANCES) {
            MixpanelAPI instance = INSTANCES.get(token);
            if (instance == null) {
                instance = new MixpanelAPI(token);
                INSTANCES.put(token, instance);
            }
            return instance;
        }
    }

    public void track(String eventName, JSONObject properties) {
        Log.d("MixpanelAPI", "track " + eventName + (properties != null ? " " + properties : ""));
    }

    /**
     * Does nothing in this stub, unlike Mixpanel, whose flush sends queued events to its servers
     * right away.
     */
    public void flush() {
    }
}
