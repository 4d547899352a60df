/*
 * Lifecycle and event hooks that take an AnalyticsApi; every hook here is empty and ignores its
 * arguments, and getAdSdkType always returns AdSdkType.NONE.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;

import com.tormelin.advertise.AdSdkType;

public final class AnalyticsLifecycleHooks {

    /**
     * 获取广告SDK类型
     * */
    public static AdSdkType getAdSdkType(AnalyticsApi api) {
        return AdSdkType.NONE;
    }

    public static void onActivityCreated(AnalyticsApi api, Activity activity) {
    }

    public static void onActivityStarted(AnalyticsApi api, Activity activity) {
    }

    public static void onActivityResumed(AnalyticsApi api, Activity activity) {
    }

    public static void onActivityPaused(AnalyticsApi api, Activity activity) {

    }


    public static void onAppStart(AnalyticsApi api, Context context) {
    }

    public static void onEvent(AnalyticsApi api, DataCallback callback) {
    }

    public static void onCustomEvent(AnalyticsApi api, AdEventCallback params) {
    }
}
