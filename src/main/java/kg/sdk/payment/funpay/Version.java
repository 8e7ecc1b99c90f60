package kg.sdk.payment.funpay;

public final class Version {
    public static void print() {
        // Any Throwable from logging is swallowed, so print never throws to callers.
        try {
            android.util.Log.d("sdk-log-version", "module: sdk-payment-funpay; sdkVersion: 25.15.2; gcid: b5542cc636e08d8b47c5924dbf00f74be59c9d07");
        } catch (Throwable ignored) { }
    }
}
