/*
 * Fixed build identity for the app package: release type, debug off.
 */
package com.tormelin.advertise.app;

public final class AdAppConstants {
    public static final String PACKAGE_NAME = "com.tormelin.advertise.app";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
