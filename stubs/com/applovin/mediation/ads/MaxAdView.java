// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): a
// banner. A load always fills with a blank banner: onAdLoaded, then, once the view is on screen,
// its revenue (0) is paid.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInMaxAd;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private String placement;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInMaxAd pendingRevenue;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Reaches no ad network and never calls onAdLoadFailed; the SDK can fail a load and refreshes
     * banners on its own, which this stub never does.
     */
    public void loadAd() {
        StandInMaxAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                StandInMaxAd ad = new StandInMaxAd(MaxAdFormat.BANNER, adUnitId, placement);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                pendingRevenue = ad;
                if (isAttachedToWindow()) {
                    payRevenue();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingRevenue != null) {
            payRevenue();
        }
    }

    private void payRevenue() {
        StandInMaxAd ad = pendingRevenue;
        pendingRevenue = null;
        if (revenueListener != null && ad != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    public void destroy() {
        destroyed = true;
        pendingRevenue = null;
        removeAllViews();
    }
}
