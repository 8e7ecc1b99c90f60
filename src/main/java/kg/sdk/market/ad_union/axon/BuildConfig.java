package kg.sdk.market.ad_union.axon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.market.ad_union.axon";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_NAME = "market-union-axon";
  public static final String SDK_VERSION = "26.7.0";
  public static final String GCID = "48c964d7fe2622716bf096c412f29a6135f1324e";
  public static final String BUILD_TIME = "2026.07.07-16.25.00";
}
