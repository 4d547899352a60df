/*
 * Static entry points that route readiness checks, loading, show and click reports, web view
 * binding, pause, destroy and consent listener setup to an AdvertiseApi. As shown, no method reads
 * its arguments. Readiness and load both return false, the SDK type is always NONE, and every void
 * method does nothing.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

public final class AdvertiseApiHelper {
    public static boolean isAdReady(AdvertiseApi advertiseApi,
                                    AdSdkType adSdkType,
                                    AdType adType,
                                    String type) {
        return false;
    }

    /**
     * Returns NONE for any api, including null, because the argument is not read.
     */
    public static AdSdkType getSdkType(AdvertiseApi advertiseApi) {
        return AdSdkType.NONE;
    }

    public static void onAdShow(AdvertiseApi advertiseApi,
                                AdSdkType adSdkType,
                                AdType adType,
                                String type,
                                @Nullable Bundle bundle) {

    }

    public static void bindWebView(AdvertiseApi advertiseApi,
                                   WebView webView) {
    }

    public static void destroyAd(AdvertiseApi advertiseApi) {
    }

    /**
     * Always reports false, and the listener passed in is never invoked, so a caller that treats
     * false as a failed request sees every load through here fail.
     */
    public static boolean loadAd(AdvertiseApi advertiseApi,
                                 Context context,
                                 AdSdkType adSdkType,
                                 AdType adType,
                                 String type,
                                 Bundle bundle,
                                 AdLoadListener listener) {
        return false;
    }

    public static void onAdClick(AdvertiseApi advertiseApi,
                                 AdSdkType adSdkType,
                                 AdType adType,
                                 String type,
                                 @Nullable Bundle bundle) {
    }

    public static void pauseAd(AdvertiseApi advertiseApi) {
    }

    public static void setListener(AdvertiseApi advertiseApi,
                                   GdprConsentProvider provider) {

    }
}
