// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): a
// full-screen ad; a load always fills (see StandInMaxAd for how one plays).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.StandInMaxAd;

import java.util.HashMap;
import java.util.Map;

public class MaxAppOpenAd {

    private final String adUnitId;
    private final StandInMaxAd.FullScreen state;
    private final Map<String, String> extraParameters = new HashMap<>();

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.state = new StandInMaxAd.FullScreen(MaxAdFormat.APP_OPEN, adUnitId);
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
     * Stored but never read, so extra parameters change nothing here, unlike the SDK, which
     * applies them to its requests.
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

    public void showAd() {
        state.show(null);
    }

    public void destroy() {
        state.destroy();
    }
}
