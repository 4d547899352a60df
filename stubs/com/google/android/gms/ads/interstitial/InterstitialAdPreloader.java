// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): keeps InterstitialAd objects preloaded per ad unit (see PreloadBuffer).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadBuffer;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

/**
 * Unlike the SDK's preloader, this one builds InterstitialAd objects at once without an ad
 * request, so preloading never fails or waits on a network.
 */
public final class InterstitialAdPreloader {

    private static final PreloadBuffer<InterstitialAd> BUFFER = new PreloadBuffer<>(new PreloadBuffer.AdFactory<InterstitialAd>() {
        @Override
        public InterstitialAd create(String adUnitId) {
            return new InterstitialAd(adUnitId);
        }

        @Override
        public ResponseInfo responseInfo(InterstitialAd ad) {
            return ad.getResponseInfo();
        }
    });

    private InterstitialAdPreloader() {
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

    public static InterstitialAd pollAd(String preloadId) {
        return BUFFER.pollAd(preloadId);
    }

    public static void destroy(String preloadId) {
        BUFFER.destroy(preloadId);
    }
}
