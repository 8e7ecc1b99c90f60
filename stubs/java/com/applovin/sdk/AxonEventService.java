/* Stand-in for the Axon SDK (not served here): only the members that this SDK calls. */
package com.applovin.sdk;

import android.util.Log;

import java.util.Map;

public final class AxonEventService {

    public void trackEvent(String name) {
        Log.i("stub-axon", "trackEvent " + name);
    }

    public void trackEvent(String name, Map<String, Object> parameters) {
        Log.i("stub-axon", "trackEvent " + name + " " + parameters);
    }
}
