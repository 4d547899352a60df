/*
 * The contract one ad SDK integration fulfils. getSupportSdk names its SDK, and isSupport says
 * whether it handles a given SDK and format pair. requestAdvertise delivers full-screen results to
 * the AdLoadListener it is given, and configAdvertise fills a container. AdvertiseApiAdapter gives
 * no-op bodies for the optional members.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * One ad SDK integration, found with ServiceLoader: it initialises the SDK, loads full-screen ads
 * into results, fills banner and native containers, and preloads.
 */
public interface AdvertiseApi {
    AdSdkType getSupportSdk();

    void init(Context context, AdSdkEventListener listener);

    boolean isSupport(AdSdkType sdkType, AdType adType);

    <T extends AdvertiseResult> boolean requestAdvertise(Context context, AdSdkType sdkType, AdType adType, String adUnitId,
                                                         Bundle bundle, AdLoadListener<T> listener);

    <T extends AdLoadListener<?>> boolean configAdvertise(ViewGroup container, AdSdkType sdkType, AdType adType, String adUnitId,
                                                         Bundle bundle, T listener);

    boolean existCache(AdSdkType sdkType, AdType adType, String adUnitId);

    void registerWebView(WebView webView);

    void startPreloadAdvertise(AdSdkType sdkType, AdType adType, String adUnitId, Bundle bundle);

    void cancelPreloadAdvertise(AdSdkType sdkType, AdType adType, String adUnitId, Bundle bundle);

    void startTestAd();

    void setGDPRUpdate(GdprConsentProvider provider);

    void destroy();
}
