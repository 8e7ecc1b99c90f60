/*
 * Stand-in for the Axon SDK (not served here): only the members that this SDK calls.
 * initialize calls the listener back at once; the event service exists only after it; tracked
 * events and deep links are logged under the tag "stub-axon".
 */
package com.applovin.sdk;

import android.net.Uri;
import android.util.Log;

public final class Axon {
    private static final Axon instance = new Axon();
    private AxonEventService eventService = null;

    public static Axon getInstance() {
        return instance;
    }

    public void initialize(AxonInitializationConfiguration configuration, InitializationListener listener) {
        Log.i("stub-axon", "initialize key=" + configuration.getSdkKey()
                + " testDeviceAdvertisingIds=" + configuration.getTestDeviceAdvertisingIds());
        eventService = new AxonEventService();
        listener.onInitialized();
    }

    public AxonEventService getEventService() {
        return eventService;
    }

    public void processDeepLink(Uri uri) {
        Log.i("stub-axon", "processDeepLink " + uri);
    }

    public interface InitializationListener {
        void onInitialized();
    }
}
