package com.tormelin.advertise.admob;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.tormelin.advertise.admob";
    public static final String BUILD_TYPE = "release";
}
