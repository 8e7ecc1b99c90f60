package kg.sdk.tools;

public final class Version {
    public static void print() {
        // Values are literals, not read from BuildConfig; change both on each bump.
        try {
            android.util.Log.d("sdk-log-version", "module: sdk-tools; sdkVersion: 26.5.1; gcid: 9b3fddddc386cc4d3617d33b512ee56713bae800");
        } catch (Throwable ignored) { }
    }
}
