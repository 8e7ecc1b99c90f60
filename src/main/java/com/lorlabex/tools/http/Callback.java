/*
 * Receives a KGRequest result: onResponse for 2xx codes, onError for any other code or a transport
 * failure.
 */
package com.lorlabex.tools.http;

public interface Callback {
    void onResponse(KGResponse response);

    void onError(KGResponse error);
}
