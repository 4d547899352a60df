// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served by Maven
// Central)'s AdMob mediation adapter: makes YandexNativeAdMapper objects. The project's caller uses
// the constructor a Kotlin class gets for its default arguments (three defaulted parameters, the
// mask 7 saying all three take their defaults, and a marker); it is the only constructor called.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Bundle;

public class YandexNativeAdMappersFactory {

    public YandexNativeAdMappersFactory(Object first, Object second, Object third, int defaultsMask, Object marker) {
    }

    public YandexNativeAdMapper createAdMapper(Context context, NativeAd nativeAd, Bundle serverParameters) {
        return new YandexNativeAdMapper(context, nativeAd, serverParameters);
    }
}
