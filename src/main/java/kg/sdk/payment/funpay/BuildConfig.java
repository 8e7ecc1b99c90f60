package kg.sdk.payment.funpay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.payment.funpay";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_NAME = "sdk-payment-funpay";
  public static final String SDK_VERSION = "25.15.2";
  public static final String GCID = "b5542cc636e08d8b47c5924dbf00f74be59c9d07";
  public static final String BUILD_TIME = "2025.12.03-16.26.57";
}
