/*
 * Null-tolerant wrappers over org.json. Each reader returns a fixed default when the JSONObject
 * itself is null: an empty string, 0, or null for objects. Otherwise it defers to the matching opt
 * method.
 */
package com.lorlabex.tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    public static JSONObject optJObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String optStr(JSONObject json, String key) {
        return optStr(json, key, "");
    }

    public static String optStr(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long optLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static double optDouble(JSONObject json, String key) {
        // The explicit 0 replaces org.json's NaN default, so a missing or non-numeric value also
        // reads as 0.
        return json == null ? 0 : json.optDouble(key, 0);
    }

    /** An empty object for null or blank text; malformed text throws. */
    public static JSONObject buildJSONObject(String text) throws JSONException {
        // Whitespace-only text such as "  " counts as blank and yields an empty object.
        if (text == null || text.trim().isEmpty()) {
            return new JSONObject();
        }
        return new JSONObject(text);
    }
}
