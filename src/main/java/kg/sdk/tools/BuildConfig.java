package kg.sdk.tools;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.tools";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_NAME = "sdk-tools";
  public static final String SDK_VERSION = "26.5.1";
  public static final String GCID = "9b3fddddc386cc4d3617d33b512ee56713bae800";
  public static final String BUILD_TIME = "2026.06.01-15.06.20";
}
