package kg.sdk.privacy;

public final class Version {
    public static void print() {
        // Shared log tag across modules lets one filter show every module's version.
        try {
            android.util.Log.d("sdk-log-version", "module: sdk-privacy-policy; sdkVersion: 25.5.0; gcid: 8ff493e70431b3bbc3cc62f5ca00a4cff177eae1");
        } catch (Throwable ignored) { }
    }
}
