/*
 * Holds one loaded rewarded interstitial ad for a single display. showRewardVideo refuses an ad
 * that is released or already shown. Otherwise it installs a FullScreenCallback and a paid-event
 * listener, shows the ad with a reward callback and marks it shown. The callbacks report to
 * AdMobEvents and forward to the listener. Closing or failing to show calls release, which
 * detaches both callbacks and drops the ad, so isExpired turns true.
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
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class RewardInterstitialAdapter(
    sdkType: AdSdkType, adType: AdType, appId: String, unitId: String,
    rewardedInterstitialAd: RewardedInterstitialAd
) : RewardVideoAdvertise() {

    var rewardedAd: RewardedInterstitialAd? = null
    /**
     * Set in init, so the one-hour age counts from when the loaded ad is wrapped.
     */
    var loadTime = 0L

    init {
        this.sdkType = sdkType
        this.adType = adType
        this.appId = appId
        this.unitId = unitId
        this.rewardedAd = rewardedInterstitialAd
        val responseInfo = rewardedInterstitialAd.responseInfo
        this.mediationAdapterClassName = responseInfo?.mediationAdapterClassName
        loadTime = System.currentTimeMillis()
    }

    /**
     * Set after every show attempt, even one that threw, so a second showRewardVideo call reports
     * an error.
     */
    var shown = false

    /**
     * Routes the full-screen events of one show to the listener along with that show's AdItem.
     * Dismissal and show failure both end in adapter.release().
     */
    class FullScreenCallback(
        private val listener: RewardVediolAdvertiseListener?,
        private val adItem: AdItem,
        private val bundle: Bundle?,
        private val adapter: RewardInterstitialAdapter,
        private val rewardedAd: RewardedInterstitialAd
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            super.onAdClicked()
            listener?.onADClicked(adItem)
        }

        override fun onAdDismissedFullScreenContent() {
            AdMobEvents.reportAdClose(bundle, adapter.unitId, rewardedAd.responseInfo, listener)
            listener?.onAdClose(adItem)
            adapter.release()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AdMobEvents.reportOpenFail(bundle, adapter.unitId, rewardedAd.responseInfo, adError, listener)
            listener?.onAdError(
                AdvertiseError(
                    adapter.sdkType, adapter.adType, AdmobHelper.sdkKey, adapter.unitId,
                    adError.code, adError.message, adError
                )
            )

            adapter.release()
        }

        override fun onAdShowedFullScreenContent() {
            listener?.onAdExposure(adItem)
        }
    }


    /**
     * Runs from the paid-event listener, so the open-success report is sent when the ad reports a
     * paid value. The same value is turned into report parameters stored on the AdItem before the
     * listener is told.
     */
    private fun reportPaid(
        bundle: Bundle?, ad: RewardedInterstitialAd, listener: RewardVediolAdvertiseListener?, adItem: AdItem, adValue: AdValue
    ) {
        AdMobEvents.reportOpenSuccess(bundle, ad.adUnitId, adValue, ad.responseInfo, listener)
        adItem.reportParams = AdmobHelper.buildAdValueParams(adItem, adValue, ad.responseInfo)
        listener?.onPayEvent(adItem)
    }

    /**
     * Reports the earned reward to AdMobEvents, then notifies the listener with the show's AdItem.
     */
    private fun reportReward(
        bundle: Bundle?, adUnitId: String, responseInfo: ResponseInfo?, listener: RewardVediolAdvertiseListener?, adItem: AdItem,
        it: RewardItem
    ) {
        AdMobEvents.reportRewardEarn(bundle, adUnitId, responseInfo, listener)
        val rewardAmount = it.amount
        val rewardType = it.type
        listener?.onAdReward(adItem)
    }

    /**
     * Returns at once when already released. Otherwise it clears both callbacks and drops the ad,
     * which also makes isExpired return true.
     */
    override fun release() {
        val rewardedAd = rewardedAd ?: return
        rewardedAd.fullScreenContentCallback = null
        rewardedAd.onPaidEventListener = null
        this.rewardedAd = null
    }

    /**
     * The age limit is 60 × 60 × 1000 = 3,600,000 ms after init.
     */
    override fun isExpired(): Boolean {
        return rewardedAd == null || shown || System.currentTimeMillis() - loadTime > 60L * 60L * 1000L
    }

    /**
     * A null ad or an earlier show is reported as an error and nothing is shown. Both callbacks
     * are set before show is called, so they are in place for this show's events.
     */
    override fun showRewardVideo(activity: Activity, bundle: Bundle?,listener: RewardVediolAdvertiseListener?) {
        val rewardedAd = rewardedAd
        if (rewardedAd == null) {
            listener?.onAdError(
                AdvertiseError(
                    sdkType, adType, AdmobHelper.sdkKey, unitId,
                    9997, "mRewardedAd is null ",
                    Exception("mRewardedAd is null ")
                )
            )
            return
        }

        if (shown) {
            listener?.onAdError(
                AdvertiseError(
                    sdkType, adType, AdmobHelper.sdkKey, unitId,
                    9997, "illegal state  ,ad has showed",
                    Exception("illegal state  ,ad has showed")
                )
            )
            return
        }

        if (CommonConfig.debugEnabled) {
            Toast.makeText(activity, rewardedAd.responseInfo.mediationAdapterClassName, Toast.LENGTH_SHORT).show()
        }

        val adItem = AdItem(this)
        val fullScreenCallback = FullScreenCallback(listener, adItem, bundle, this, rewardedAd)
        rewardedAd.fullScreenContentCallback = fullScreenCallback

        rewardedAd.onPaidEventListener =
            OnPaidEventListener { reportPaid(bundle, rewardedAd, listener, adItem, it) }

        // unitId and responseInfo are copied into locals, so the reward callback uses the values
        // from the time of the call. A thrown exception is reported as an error and releases the
        // ad.
        try {
            val unitId = unitId
            val adapterDataOfLastCall = rewardedAd.responseInfo
            rewardedAd.show(activity) { reportReward(bundle, unitId, adapterDataOfLastCall, listener, adItem, it) }
        } catch (e: Throwable) {
            listener?.onAdError(
                AdvertiseError(
                    sdkType, adType, AdmobHelper.sdkKey, unitId,
                    999, "show ad error:" + e.message, Exception(e)
                )
            )
            release()
        }
        shown = true
    }
}
