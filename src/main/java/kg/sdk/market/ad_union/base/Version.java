package kg.sdk.market.ad_union.base;

public final class Version {
    public static void print() {
        try {
            // Literal repeats BuildConfig's SDK_NAME, SDK_VERSION and GCID; update both together.
            android.util.Log.d("sdk-log-version", "module: market-union-base; sdkVersion: 26.3.0; gcid: e8bb07e5d4bd9fc5c25b083fc9b68884f2f12821");
        } catch (Throwable ignored) { }
    }
}
