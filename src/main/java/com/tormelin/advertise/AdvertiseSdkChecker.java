/*
 * Static block checks for an API, or for an SDK at a priority; both return false, so nothing is
 * blocked.
 */
package com.tormelin.advertise;

/**
 * 广告 SDK 与 API 判断
 */

public final class AdvertiseSdkChecker {

    public static boolean isApiBlocked(ExtendedAdvertiseFilter filter, AdvertiseApi api) {
        return false;
    }

    public static boolean isSdkBlocked(ExtendedAdvertiseFilter filter, AdSdkType adSdkType, long priority) {
        return false;
    }
}
