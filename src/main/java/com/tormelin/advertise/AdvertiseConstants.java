package com.tormelin.advertise;

/**
 * Shared settings of the ad layer: time limits, bundle keys and the codes the layer gives its own
 * errors (9995 canceled or out of memory, 9996 no cached ad, 9997 show refused, 9998 timed out,
 * 9999 other).
 */
public final class AdvertiseConstants {
    /**
     * How long a user-started reward request may take before its result is cached instead of shown.
     */
    public static final int defaultCacheSeconds = 15;
    /**
     * How long a preload request may take.
     */
    public static final int maxCacheSeconds = 60;
    /**
     * Bundle key of the ad position (int).
     */
    public static final String posKey = "AD_POSITION";
    /**
     * Bundle key: report the preloaded ad (boolean).
     */
    public static final String adReportPreloadKey = "AD_REPORT_PRELOAD";
    /**
     * Whether preload results are reported to analytics.
     */
    public static boolean reportPreload = true;
    /**
     * Set after an ad click or a show: the next reward request takes only cached ads.
     */
    public static boolean useCacheOnly = false;

    private AdvertiseConstants() {
    }

    /**
     * Whether the code is one of the ad layer's own error codes rather than an SDK's.
     */
    public static boolean isAdErrorCode(int errorCode) {
        return errorCode >= 9995 && errorCode <= 9999;
    }
}
