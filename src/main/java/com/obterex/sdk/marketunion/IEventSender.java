/*
 * FPMarketUnion calls only the no-argument init, sendEvent and isInitialized; params is JSON text
 * and may be null.
 */
package com.obterex.sdk.marketunion;

import org.json.JSONObject;

/** A market-union channel that the game's events are sent to. */
public interface IEventSender {
    void init();

    void init(JSONObject config);

    void sendEvent(String eventName, String params);

    boolean isInitialized();
}
