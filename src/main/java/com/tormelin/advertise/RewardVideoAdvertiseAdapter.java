/*
 * Relays each callback of the reward-video listener interface to one wrapped listener, and lets
 * the owner cut that link with clear() so later SDK callbacks are dropped instead of reaching it.
 * Every method follows the same pattern: read the volatile field once, then call only if it is
 * non-null.
 */
package com.tormelin.advertise;

import android.os.Bundle;

/**
 * Hands every reward-video callback on to the wrapped listener, until clear drops it.
 */
public class RewardVideoAdvertiseAdapter implements RewardVediolAdvertiseListener {
    /**
     * Volatile so that a clear() on one thread is seen by callbacks arriving on another thread;
     * null after clear(), or from the start if null was passed in.
     */
    private volatile RewardVediolAdvertiseListener listener;

    public RewardVideoAdvertiseAdapter(RewardVediolAdvertiseListener listener) {
        this.listener = listener;
    }

    /**
     * There is no setter, so this cannot be undone: from here on every callback is a no-op.
     */
    public void clear() {
        listener = null;
    }

    @Override
    public void onAdLoad(RewardVideoAdvertise result) {
        // Local copy so that a clear() landing between the check and the call cannot cause a
        // NullPointerException.
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onAdLoad(result);
        }
    }

    @Override
    public void onAdLoaded(AdItem adItem) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onAdLoaded(adItem);
        }
    }

    @Override
    public void onAdError(AdvertiseError error) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onAdError(error);
        }
    }

    @Override
    public void onEvent(String event, Bundle extras) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onEvent(event, extras);
        }
    }

    @Override
    public void onADClicked(AdItem adItem) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onADClicked(adItem);
        }
    }

    @Override
    public void onAdExposure(AdItem adItem) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onAdExposure(adItem);
        }
    }

    @Override
    public void onPayEvent(AdItem adItem) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onPayEvent(adItem);
        }
    }

    @Override
    public void onAdClose(AdItem adItem) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onAdClose(adItem);
        }
    }

    @Override
    public void onAdReward(AdItem adItem) {
        RewardVediolAdvertiseListener l = listener;
        if (l != null) {
            l.onAdReward(adItem);
        }
    }
}
