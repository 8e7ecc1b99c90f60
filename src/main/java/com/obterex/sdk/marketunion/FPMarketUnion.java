/*
 * Static entry point that stores the game's config and forwards events to one Axon-backed
 * IEventSender. init must come first: it creates the sender once, reuses it later and runs its
 * init on every call. sendEvent before any init is dropped. The static initializer calls
 * kg.sdk.market.ad_union.base.Version.print on first use.
 */
package com.obterex.sdk.marketunion;

import com.obterex.sdk.marketunion.axon.FPAxonSenderImpl;

import org.json.JSONObject;

public final class FPMarketUnion {
    static {
        kg.sdk.market.ad_union.base.Version.print();
    }

    private static JSONObject config = null;
    private static IEventSender axonSender = null;

    public static JSONObject getConfig() {
        return config;
    }

    /** The game's start call, with its config: {"MarketUnion":{"Axon":{...}}}. */
    public static void init(JSONObject gameConfig) {
        // Stored before the sender's init runs, so getConfig already returns the new config during
        // that init.
        config = gameConfig;
        if (axonSender == null) {
            axonSender = new FPAxonSenderImpl();
        }
        axonSender.init();
    }

    /** Hands the game's event to the senders, initialized or not. */
    public static void sendEvent(String eventName, String params) {
        if (axonSender != null) {
            axonSender.sendEvent(eventName, params);
        }
    }

    public static boolean isInitialized() {
        return axonSender != null && axonSender.isInitialized();
    }
}
