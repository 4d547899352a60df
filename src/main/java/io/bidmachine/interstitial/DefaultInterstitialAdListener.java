/*
 * Provides a do-nothing implementation of the interstitial listener callbacks, so a caller can
 * subclass it and override only the events it cares about.
 */
package io.bidmachine.interstitial;

import androidx.annotation.NonNull;

import io.bidmachine.utils.AdError2;

public class DefaultInterstitialAdListener implements InterstitialAdListener {

    @Override
    public void onAdLoaded(@NonNull InterstitialAd2 ad) {

    }

    @Override
    public void onAdLoadFailed(@NonNull InterstitialAd2 ad, @NonNull AdError2 adError) {

    }

    @Override
    public void onAdExpired(@NonNull InterstitialAd2 ad) {

    }

    @Override
    public void onAdShowFailed(@NonNull InterstitialAd2 ad, @NonNull AdError2 adError) {

    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd2 ad) {

    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd2 ad) {

    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd2 ad, boolean finished) {

    }
}
