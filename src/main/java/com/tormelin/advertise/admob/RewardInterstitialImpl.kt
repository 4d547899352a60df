/*
 * Starts an asynchronous load of a rewarded interstitial ad and delivers the outcome through an
 * AdLoadListener. load builds the request, applying the content URL from the bundle, and passes it
 * to the SDK with a LoadCallback. The callback wraps a loaded ad in a RewardInterstitialAdapter or
 * turns a failure into an AdvertiseError, reporting both outcomes to AdMobEvents.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardInterstitialImpl {

    /**
     * Always returns true, even when the request fails at once. A null context or unitId makes !!
     * throw, which is caught and reported with code 9999 like any other synchronous error.
     */
    fun load(
        context: Context?, unitId: String?, bundle: Bundle?,
        listener: AdLoadListener<AdvertiseResult>?
    ): Boolean {
        val adType = AdType.REWARD_INTERSTITIAL

        val adRequestBuilder = AdRequest.Builder().apply {
            AdRequestConfigurer.applyContentUrl(context, this, bundle)
        }
        val request = adRequestBuilder.build()

        try {
            RewardedInterstitialAd.load(context!!, unitId!!, request, LoadCallback(listener, adType, unitId, bundle))
        } catch (e: Throwable) {
            listener?.onAdError(AdvertiseError(AdSdkType.ADMOB, adType, AdmobHelper.sdkKey, unitId
                , 9999, "ad request error:" + e.message, e))
        }
        return true
    }

    class LoadCallback(
        private val listener: AdLoadListener<AdvertiseResult>?,
        private val adType: AdType,
        private val unitId: String,
        private val bundle: Bundle?
    ) : RewardedInterstitialAdLoadCallback() {

        /**
         * The adapter is built only when there is a listener to receive it, while the load-success
         * report is sent in both cases.
         */
        override fun onAdLoaded(interstitialAd: RewardedInterstitialAd) {
            if (listener != null) {
                val adResult: AdvertiseResult = RewardInterstitialAdapter(
                    AdSdkType.ADMOB, adType, AdmobHelper.sdkKey, unitId, interstitialAd
                )
                listener.onAdLoad(adResult)
            }

            AdMobEvents.reportLoadSuccess(bundle, interstitialAd.adUnitId, interstitialAd.responseInfo, listener)
        }

        /**
         * The failure is reported to AdMobEvents before the listener is told.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            AdMobEvents.reportLoadFail(bundle, loadAdError, unitId, listener)

            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB, adType, AdmobHelper.sdkKey, unitId,
                    loadAdError.code, loadAdError.message, loadAdError.responseInfo
                )
            )
        }
    }
}
