/*
 * Wraps one loaded AdMob InterstitialAd behind the RewardVideoAdvertise interface so that it is
 * shown at most once. showRewardVideo checks that the ad is still held and not yet shown, installs
 * a FullScreenCallback and a paid-event listener, and then calls show. FullScreenCallback relays
 * SDK callbacks to the caller's listener and reports close and open-fail events through
 * AdMobEvents. On dismissal it detaches both listeners and clears the owner's ad, just as release
 * does. isExpired treats the ad as spent once it has been shown or an hour after construction.
 */
package com.tormelin.advertise.admob

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.advertise.RewardVideoAdvertise
import com.tormelin.common.CommonConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdMobInterstitialAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    interstitialAd: InterstitialAd,
) : RewardVideoAdvertise() {
    /**
     * Cleared on dismissal or release; once it is null, showRewardVideo fails with code 9997.
     */
    private var ad: InterstitialAd?
    private var loadTimeMillis = System.currentTimeMillis() // 使用时间判断过期
    /**
     * Set only after show returns without throwing, and never reset, so a second show fails with
     * code 9997.
     */
    private var shown = false

    private class FullScreenCallback(
        val listener: RewardVediolAdvertiseListener,
        val adItem: AdItem,
        val bundle: Bundle,
        val owner: AdMobInterstitialAd,
        val ad: InterstitialAd
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            listener.onADClicked(adItem)
        }

        /**
         * Dismissal also serves as the reward point: onAdReward fires before onAdClose, then the
         * cleanup stops further callbacks and makes later shows hit the null-ad error.
         */
        override fun onAdDismissedFullScreenContent() {
            AdMobEvents.reportAdClose(bundle, owner.unitId, ad.responseInfo, listener)

            listener.onAdReward(adItem)
            listener.onAdClose(adItem)
            ad.fullScreenContentCallback = null
            ad.onPaidEventListener = null
            owner.ad = null
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // Called when fullscreen content failed to show.
            AdMobEvents.reportOpenFail(bundle, owner.unitId, ad.responseInfo, adError, listener)
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.INTERSTITIAL,
                    AdmobHelper.sdkKey,
                    owner.unitId,
                    adError.code,
                    adError.toString(),
                    adError
                )
            )
        }

        override fun onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            listener.onAdExposure(adItem)
        }
    }

    override fun release() {
        ad?.fullScreenContentCallback = null
        ad?.onPaidEventListener = null
        ad = null
    }

    init {
        this.sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        unitId = adUnitId
        ad = interstitialAd
        // placement is the mediation adapter class name of the response that filled this ad.
        placement = interstitialAd.responseInfo.mediationAdapterClassName
    }

    override fun isExpired(): Boolean {
        // One hour is 1 * 60 * 60 * 1000 = 3,600,000 ms, counted from construction; an ad built at
        // t=0 is expired at t=3,600,001 even if never shown.
        return shown || System.currentTimeMillis() - loadTimeMillis > 1 * 60 * 60 * 1000L
    }

    override fun showRewardVideo(
        activity: Activity,
        bundle: Bundle,
        listener: RewardVediolAdvertiseListener
    ) {
        // The callbacks below capture this local, so they still reach the ad after dismissal or
        // release sets the field to null.
        val adCopy = ad
        if (adCopy == null) {
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.INTERSTITIAL,
                    AdmobHelper.sdkKey,
                    unitId,
                    9997,
                    "interstitial ad is null",
                    Exception("interstitial ad is null")
                )
            )
            return
        }

        if (shown) {
            listener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.INTERSTITIAL,
                    AdmobHelper.sdkKey,
                    unitId,
                    9997,
                    "illegal state, ad has showed",
                    Exception("illegal state, ad has showed")
                )
            )
            return
        }

        if (CommonConfig.debugEnabled) {
            Toast.makeText(activity, adCopy.responseInfo.mediationAdapterClassName, Toast.LENGTH_SHORT).show()
        }

        val adItem = AdItem(this)
        adCopy.fullScreenContentCallback = FullScreenCallback(listener, adItem, bundle, this, adCopy)
        adCopy.setImmersiveMode(true)
        // Each paid event reports open success and fills adItem.reportParams before onPayEvent, so
        // the listener sees the value parameters.
        adCopy.onPaidEventListener = object : OnPaidEventListener {
            override fun onPaidEvent(adValue: AdValue) {
                AdMobEvents.reportOpenSuccess(bundle, adCopy.adUnitId, adValue, adCopy.responseInfo, listener)
                adItem.reportParams = AdmobHelper.buildAdValueParams(adItem, adValue, adCopy.responseInfo)
                listener.onPayEvent(adItem)
            }
        }

        // A throw leaves shown false, so the ad may be shown again later, and is reported as code
        // 9999 with the exception's message.
        try {
            adCopy.show(activity)
            shown = true
        } catch (t: Throwable) {
            listener.onAdError(AdvertiseError(AdSdkType.ADMOB, AdType.INTERSTITIAL, AdmobHelper.sdkKey, unitId, 9999, t.message, t))
        }
    }
}
