package kg.sdk.privacy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.sdk.privacy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mo";
  public static final String SDK_NAME = "sdk-privacy-policy";
  public static final String SDK_VERSION = "25.5.0";
  public static final String GCID = "8ff493e70431b3bbc3cc62f5ca00a4cff177eae1";
  public static final String BUILD_TIME = "2025.05.08-14.26.35";
}
