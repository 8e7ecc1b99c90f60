/*
 * Thin static wrappers over android.util.Log that concatenate their vararg parts into one message.
 * The static initializer calls kg.sdk.tools.Version.print once, when KGLog is first used.
 */
package com.lorlabex.tools;

import android.util.Log;

import java.text.MessageFormat;

public final class KGLog {
    static {
        kg.sdk.tools.Version.print();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * MessageFormat fills {0}-style placeholders and groups numbers by locale, so 12345 prints as
     * 12,345 in English locales; single quotes escape text.
     */
    public static void i_F(String tag, String pattern, Object... args) {
        Log.i(tag, MessageFormat.format(pattern, args));
    }

    public static void logVersion(String module, String version, String gcid) {
        Log.d("sdk-log-version", "module: " + module + "; sdkVersion: " + version + "; gcid: " + gcid);
    }

    private static String join(Object[] parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // Parts are joined with no separator and a null part shows as "null", so d(tag, "a=",
            // 1) logs a=1.
            builder.append(part);
        }
        return builder.toString();
    }
}
