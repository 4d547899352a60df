/*
 * Fixed build constants: package name, debug off and release build type.
 */
package com.tormelin.commonlib;

public final class AppBuildConfig {

    public static final String packageName = "com.tormelin.commonlib";

    public static final boolean debug = false;

    public static final String buildType = "release";
}
