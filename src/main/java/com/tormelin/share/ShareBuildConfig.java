/*
 * Fixed build constants for the share package: release type, debug off.
 */
package com.tormelin.share;

public final class ShareBuildConfig {
    public static final String PACKAGE_NAME = "com.tormelin.share";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
