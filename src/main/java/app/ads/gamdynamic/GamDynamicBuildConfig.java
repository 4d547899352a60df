/*
 * Compile-time build constants for the dynamic GAM networks package, fixed as a release build with
 * debug off.
 */
package app.ads.gamdynamic;

public final class GamDynamicBuildConfig {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "io.bidmachine.ads.networks.gam_dynamic.base";
    public static final String BUILD_TYPE = "release";
}
