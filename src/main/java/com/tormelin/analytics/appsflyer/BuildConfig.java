package com.tormelin.analytics.appsflyer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tormelin.analytics.appsflyer";
  public static final String BUILD_TYPE = "release";
}
