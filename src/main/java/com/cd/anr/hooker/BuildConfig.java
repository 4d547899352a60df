package com.cd.anr.hooker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");

    // store library's package name
    public static final java.lang.String LIBRARY_PACKAGE_NAME = "com.cd.anr.hooker";

    // hooker build types
    public static final java.lang.String BUILD_TYPE = "release";

    // hooker build version
    public static final java.lang.String HOOKER_VERSION = "1.0.170";
}
