// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): a full-screen ad; a load always fills (see StandInAds for how one plays).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final StandInAds.FullScreen state = new StandInAds.FullScreen();

    public AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final AppOpenAd.AppOpenAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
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

    public void setImmersiveMode(boolean immersiveMode) {
        // The stand-in shows no screen of its own, so there are no system bars to hide.
    }

    public void show(Activity activity) {
        state.show(activity, null, null);
    }
}
