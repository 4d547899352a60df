// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): a
// full-screen ad; a load always fills (see StandInMaxAd for how one plays).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.StandInMaxAd;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private final String adUnitId;
    private final StandInMaxAd.FullScreen state;
    private final Map<String, String> extraParameters = new HashMap<>();

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.state = new StandInMaxAd.FullScreen(MaxAdFormat.REWARDED, adUnitId);
    }

    /** One instance per ad unit, as the SDK keeps them. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        state.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        state.revenueListener = listener;
    }

    /**
     * Kept but never read, so extra parameters have no effect in this stub; the SDK passes them
     * along with its ad requests.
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
        synchronized (MaxRewardedAd.class) {
            if (INSTANCES.get(adUnitId) == this) {
                INSTANCES.remove(adUnitId);
            }
        }
    }
}
