// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): a full-screen ad; a load always fills (see StandInAds for how one plays).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final StandInAds.FullScreen state = new StandInAds.FullScreen();

    public RewardedInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Context and request are ignored; the SDK sends the request over the network and may fail it.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedInterstitialAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return state.callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        state.callback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return state.paidListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        state.paidListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward is always RewardItem.DEFAULT_REWARD, not the ad unit's configured reward as
        // in the SDK.
        state.show(activity, RewardItem.DEFAULT_REWARD, listener);
    }
}
