/*
 * Formats summary lines about finding and deferring ad SDK integrations and sends them through
 * AdLogger.info under one tag. isLogEnabled lets callers skip building these strings when no
 * listener would receive them.
 */
package com.tormelin.advertise;

import java.util.List;
import java.util.Set;

/**
 * Ad-layer log lines about loading the SDK services; logging is on while a log listener is set.
 */
public final class AdvertiseLog {
    private static final String TAG = "ADVERTISE_LOG";

    private AdvertiseLog() {
    }

    public static boolean isLogEnabled() {
        return AdLogger.getListener() != null;
    }

    /**
     * Prints the before and after size of both lists, for example "loadServices: apis 0 -> 3,
     * deferred 0 -> 1".
     */
    public static void logLoadSummary(int apisBefore, int loadedBefore, List<AdvertiseApi> apis, List<AdvertiseApi> loaded) {
        AdLogger.info(TAG, "loadServices: apis " + apisBefore + " -> " + apis.size()
                + ", deferred " + loadedBefore + " -> " + loaded.size());
    }

    public static void logDelayedInitAttempt(String stage, String reason, boolean filterSdks, Set<AdSdkType> sdks,
                                             int pendingBefore, int initialized, int pendingAfter) {
        // When filterSdks is false, the SDK set is printed as "all" rather than its contents.
        AdLogger.info(TAG, "delayedInit " + stage + " " + reason + ", sdks=" + (filterSdks ? sdks : "all")
                + ", pending " + pendingBefore + " -> " + pendingAfter + ", initialized " + initialized);
    }

    public static void logApiLoad(String step, AdvertiseApi api) {
        // getSupportSdk is called on the api here, so logging runs the integration's own code.
        AdLogger.info(TAG, step + ": " + api.getClass().getName() + " (" + api.getSupportSdk() + ")");
    }

    public static void logDelayedInit(String step, AdvertiseApi api, int pending) {
        AdLogger.info(TAG, step + ": deferred " + api.getClass().getName() + ", pending " + pending);
    }

    public static void logCleanup(int before, int after) {
        AdLogger.info(TAG, "clearLoaded: " + before + " -> " + after);
    }
}
