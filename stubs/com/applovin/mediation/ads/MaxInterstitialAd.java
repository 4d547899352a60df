// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): a
// full-screen ad; a load always fills (see StandInMaxAd for how one plays).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.StandInMaxAd;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {

    private final String adUnitId;
    private final StandInMaxAd.FullScreen state;
    private final Map<String, String> extraParameters = new HashMap<>();

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.state = new StandInMaxAd.FullScreen(MaxAdFormat.INTERSTITIAL, adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        state.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        state.revenueListener = listener;
    }

    /**
     * Kept in the map only; nothing reads it, whereas the SDK sends extra parameters with its ad
     * requests.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        state.load();
    }

    public boolean isReady() {
        return state.isReady();
    }

    public void showAd(String placement) {
        state.show(placement);
    }

    public void destroy() {
        state.destroy();
    }
}
