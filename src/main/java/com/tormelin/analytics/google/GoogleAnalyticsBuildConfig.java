/*
 * Fixed build values for this module: debug off, release build type, and its package name.
 */
package com.tormelin.analytics.google;

public final class GoogleAnalyticsBuildConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.tormelin.analytics.google";
    public static final String buildType = "release";
}
