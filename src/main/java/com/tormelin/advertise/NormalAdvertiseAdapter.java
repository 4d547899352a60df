/*
 * Forwards every template-ad listener callback to a wrapped listener, checking for null each time.
 * A missing listener therefore turns all callbacks into no-ops. Subclasses can override only the
 * callbacks they need and call super to keep forwarding the rest.
 */
package com.tormelin.advertise;

import android.os.Bundle;

public class NormalAdvertiseAdapter implements NormalAdvertiseListener<AdTemplate> {
    /**
     * Set once at construction and may be null; every callback checks it before forwarding.
     */
    private final NormalAdvertiseListener<AdTemplate> wrapListener;

    public NormalAdvertiseAdapter()
    {
        // Creates an adapter with no wrapped listener, so each callback does nothing unless a
        // subclass overrides it.
        this(null);
    }
    public NormalAdvertiseAdapter(NormalAdvertiseListener<AdTemplate> wrapListener) {
        this.wrapListener = wrapListener;
    }

    @Override
    public void onAdLoad(AdTemplate ad) {
        if (wrapListener != null) {
            wrapListener.onAdLoad(ad);
        }
    }

    @Override
    public void onAdError(AdvertiseError error) {
        if (wrapListener != null) {
            wrapListener.onAdError(error);
        }
    }

    @Override
    public void onAdClose(AdItem ad) {
        if (wrapListener != null) {
            wrapListener.onAdClose(ad);
        }
    }

    @Override
    public void onAdExposure(AdItem ad) {
        if (wrapListener != null) {
            wrapListener.onAdExposure(ad);
        }
    }

    @Override
    public void onADClicked(AdItem ad) {
        if (wrapListener != null) {
            wrapListener.onADClicked(ad);
        }
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        if (wrapListener != null) {
            wrapListener.onAdLoaded(ad);
        }
    }

    @Override
    public void onEvent(String eventName, Bundle params) {
        if (wrapListener != null) {
            wrapListener.onEvent(eventName, params);
        }
    }

    @Override
    public void onPayEvent(AdItem ad) {
        if (wrapListener != null) {
            wrapListener.onPayEvent(ad);
        }
    }
}
