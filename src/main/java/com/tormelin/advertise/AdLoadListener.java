package com.tormelin.advertise;

import android.os.Bundle;

import com.tormelin.AdEventCallback;

/**
 * Told when an ad request ends: the loaded result, or the error of the last source tried.
 */
public interface AdLoadListener<T> extends AdEventCallback {
    void onAdLoad(T result);

    void onAdError(AdvertiseError error);

    default void onAdLoaded(AdItem adItem) {
    }

    @Override
    default void onEvent(String event, Bundle extras) {
    }
}
