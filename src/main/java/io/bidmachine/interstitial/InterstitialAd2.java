/*
 * Binds the generic full-screen ad type to interstitials. The type arguments fix the request,
 * ad-object and listener types, and the constructor passes AdsType.Interstitial. createAdObject
 * turns a network adapter's interstitial into the FullScreenAdObject used for this ad.
 */
package io.bidmachine.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.FullScreenAd;
import io.bidmachine.FullScreenAdObject;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.models.AdObjectParams;

import adapter.InstallLinkFetcher;

public final class InterstitialAd2
        extends FullScreenAd<InterstitialAd2, InterstitialAdRequest, FullScreenAdObject<InterstitialAdRequest>, InterstitialAdListener> {

    public InterstitialAd2(@NonNull Context context) {
        super(context, AdsType.Interstitial);
    }

    /**
     * Asks the adapter for an interstitial. When it returns null, this method returns null and no
     * ad object is created for that adapter. Otherwise the interstitial is wrapped together with
     * the context provider, callback, request and params.
     */
    @Override
    protected FullScreenAdObject<InterstitialAdRequest> createAdObject(@NonNull ContextProvider contextProvider,
                                                                       @NonNull InterstitialAdRequest adRequest,
                                                                       @NonNull NetworkAdapter adapter,
                                                                       @NonNull AdObjectParams params,
                                                                       @NonNull AdProcessCallback callback) {
        InstallLinkFetcher interstitial = adapter.createInterstitial();
        if (interstitial != null) {
            return new FullScreenAdObject<>(contextProvider, callback, adRequest, params, interstitial);
        }
        return null;
    }

}
