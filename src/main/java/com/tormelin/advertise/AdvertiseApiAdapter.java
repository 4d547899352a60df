/*
 * Lets an integration write only getSupportSdk, init, isSupport and requestAdvertise. Callers of
 * the remaining members see no cache and no filled container, and their preload, WebView, test,
 * consent and destroy calls are ignored.
 */
package com.tormelin.advertise;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Base of the SDK integrations: the optional parts do nothing and report no support.
 */
public abstract class AdvertiseApiAdapter implements AdvertiseApi {

    @Override
    public <T extends AdLoadListener<?>> boolean configAdvertise(ViewGroup container, AdSdkType sdkType, AdType adType,
                                                                String adUnitId, Bundle bundle, T listener) {
        // false tells the caller the container was not filled, so an SDK that serves banners or
        // natives must override this.
        return false;
    }

    @Override
    public boolean existCache(AdSdkType sdkType, AdType adType, String adUnitId) {
        // With false, callers never find a cached ad through this integration.
        return false;
    }

    @Override
    public void registerWebView(WebView webView) {
    }

    @Override
    public void startPreloadAdvertise(AdSdkType sdkType, AdType adType, String adUnitId, Bundle bundle) {
    }

    @Override
    public void cancelPreloadAdvertise(AdSdkType sdkType, AdType adType, String adUnitId, Bundle bundle) {
    }

    @Override
    public void startTestAd() {
    }

    @Override
    public void setGDPRUpdate(GdprConsentProvider provider) {
    }

    @Override
    public void destroy() {
    }
}
