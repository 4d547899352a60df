/*
 * Build-time constants for this package: debugging off, release build type, and the package name.
 */
package com.tormelin.browsertask;

public final class BrowserTaskBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.tormelin.browsertask";
    public static final String BUILD_TYPE = "release";
}
