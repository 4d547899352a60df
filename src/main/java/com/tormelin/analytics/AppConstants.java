/*
 * Compile-time constants fixing the build type, package name and debug flag to release settings.
 */
package com.tormelin.analytics;

public final class AppConstants {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.tormelin.analytics";
    public static final boolean DEBUG = false;
}
