// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served by Maven
// Central): the answer to a native ad load.
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdRequestError;

public interface NativeAdLoadListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailedToLoad(AdRequestError error);
}
