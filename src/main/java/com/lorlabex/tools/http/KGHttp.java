/*
 * Encodes a value as UTF-8 in form style, so "Ann B" becomes "Ann+B"; null becomes an empty
 * string.
 */
package com.lorlabex.tools.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class KGHttp {

    public static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
