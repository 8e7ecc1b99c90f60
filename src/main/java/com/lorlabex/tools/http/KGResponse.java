/*
 * Immutable status code and body of one KGRequest. Only the http package can build one or call
 * isSuccessful, which accepts 200 through 299.
 */
package com.lorlabex.tools.http;

import org.json.JSONException;
import org.json.JSONObject;

public class KGResponse {
    private final int code;
    private final String body;

    KGResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String string() {
        return body;
    }

    /** The body as JSON; an empty object when it is not. */
    public JSONObject toJSONObject() {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
