// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): keeps RewardedAd objects preloaded per ad unit (see PreloadBuffer).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadBuffer;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public final class RewardedAdPreloader {

    private static final PreloadBuffer<RewardedAd> BUFFER = new PreloadBuffer<>(new PreloadBuffer.AdFactory<RewardedAd>() {
        @Override
        public RewardedAd create(String adUnitId) {
            // Each preloaded ad is built locally from the ad unit id alone; no ad request is sent,
            // unlike the SDK.
            return new RewardedAd(adUnitId);
        }

        @Override
        public ResponseInfo responseInfo(RewardedAd ad) {
            return ad.getResponseInfo();
        }
    });

    private RewardedAdPreloader() {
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

    public static RewardedAd pollAd(String preloadId) {
        return BUFFER.pollAd(preloadId);
    }

    public static void destroy(String preloadId) {
        BUFFER.destroy(preloadId);
    }
}
