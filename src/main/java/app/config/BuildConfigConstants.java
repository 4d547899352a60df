/*
 * Fixed build settings: a release build type with DEBUG off, plus an advertise package name
 * string.
 */
package app.config;

public final class BuildConfigConstants {
    public static final String BUILD_TYPE = "release";

    public static final String ADVERTISE_PACKAGE = "com.tormelin.max.advertise";

    public static final boolean DEBUG = false;
}
