// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served by Maven
// Central)'s AdMob mediation adapter: a Yandex native ad handed to AdMob's mediation as AdMob's own
// native ad.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Bundle;

public class YandexNativeAdMapper {
    private final NativeAd nativeAd;
    private final Bundle serverParameters;

    public YandexNativeAdMapper(Context context, NativeAd nativeAd, Bundle serverParameters) {
        this.nativeAd = nativeAd;
        this.serverParameters = serverParameters;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
