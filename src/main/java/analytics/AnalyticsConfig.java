/*
 * Fixed build constants for analytics: release build type, debug off, and the analytics package
 * name.
 */
package analytics;

public final class AnalyticsConfig {
    public static final boolean isDebug = false;
    public static final String analyticsPackage = "com.tormelin.analytics_sa";
    public static final String buildType = "release";
}
