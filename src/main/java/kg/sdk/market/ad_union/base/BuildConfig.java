package kg.sdk.market.ad_union.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.market.ad_union.base";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_NAME = "market-union-base";
  public static final String SDK_VERSION = "26.3.0";
  public static final String GCID = "e8bb07e5d4bd9fc5c25b083fc9b68884f2f12821";
  public static final String BUILD_TIME = "2026.04.10-16.05.21";
}
