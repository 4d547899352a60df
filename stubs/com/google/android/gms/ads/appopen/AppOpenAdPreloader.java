// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): keeps AppOpenAd objects preloaded per ad unit (see PreloadBuffer).
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadBuffer;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

/**
 * Unlike the SDK's preloader, ads here are built without any ad request, so a preload never fails
 * and onAdFailedToPreload never fires.
 */
public final class AppOpenAdPreloader {

    private static final PreloadBuffer<AppOpenAd> BUFFER = new PreloadBuffer<>(new PreloadBuffer.AdFactory<AppOpenAd>() {
        @Override
        public AppOpenAd create(String adUnitId) {
            return new AppOpenAd(adUnitId);
        }

        @Override
        public ResponseInfo responseInfo(AppOpenAd ad) {
            return ad.getResponseInfo();
        }
    });

    private AppOpenAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return BUFFER.start(preloadId, config, callback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return BUFFER.isAdAvailable(preloadId);
    }

    public static int getNumAdsAvailable(String preloadId) {
        return BUFFER.getNumAdsAvailable(preloadId);
    }

    public static AppOpenAd pollAd(String preloadId) {
        return BUFFER.pollAd(preloadId);
    }

    public static void destroy(String preloadId) {
        BUFFER.destroy(preloadId);
    }
}
