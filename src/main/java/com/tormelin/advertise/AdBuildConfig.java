/*
 * Compile-time constants marking a non-debug release build of this package.
 */
package com.tormelin.advertise;

public final class AdBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.tormelin.advertise";
    public static final boolean DEBUG = false;
}
