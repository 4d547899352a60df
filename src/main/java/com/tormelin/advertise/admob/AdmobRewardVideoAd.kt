/*
 * Wraps one loaded RewardedAd as a RewardVideoAdvertise that can be shown once and then released.
 * The constructor records the SDK type, ad type, app ID, unit ID, mediation adapter name and load
 * time, and isExpired combines these into a single usability check. showRewardVideo first rejects
 * a released or already shown ad. It then installs full-screen and paid-event callbacks that
 * forward to the listener through one shared AdItem, and calls show with a reward callback.
 * Dismissal, failure to show and a thrown exception all end in release, which detaches the
 * callbacks and drops the ad reference.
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
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd

class AdmobRewardVideoAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    rewardedAd: RewardedAd
) : RewardVideoAdvertise() {

    /**
     * Nullable so that release can clear it; once it is null, isExpired returns true and
     * showRewardVideo reports error 9997.
     */
    var rewardedAd: RewardedAd? = rewardedAd
    /**
     * Set to the construction time in init; it is the baseline for the one-hour expiry.
     */
    var loadTimeMillis: Long = 0
    /**
     * Set after a show attempt; afterwards isExpired is true and any further show is rejected with
     * error 9997.
     */
    var shown: Boolean = false

    init {
        this.sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.unitId = adUnitId
        // responseInfo may be null, in which case the adapter class name stays null.
        mediationAdapterClassName = rewardedAd.responseInfo?.mediationAdapterClassName
        loadTimeMillis = System.currentTimeMillis()
    }

    override fun isExpired(): Boolean {
        // Example: an ad loaded at t=0 and checked at 3,600,001 ms gives a difference above
        // 1*60*60*1000 = 3,600,000, so it is expired. At exactly 3,600,000 ms it is not yet
        // expired.
        return rewardedAd == null || shown || System.currentTimeMillis() - loadTimeMillis > 1 * 60 * 60 * 1000
    }

    override fun release() {
        // A second call finds the field null and returns early, so repeated releases from
        // different callbacks do nothing further.
        val currentRewardAd = rewardedAd ?: return
        currentRewardAd.fullScreenContentCallback = null
        currentRewardAd.onPaidEventListener = null
        rewardedAd = null
    }

    override fun showRewardVideo(
        activity: Activity,
        bundle: Bundle?,
        listener: RewardVediolAdvertiseListener?
    ) {
        // A local copy keeps a non-null reference for the callbacks below, even after release sets
        // the field to null.
        val currentRewardAd = rewardedAd
        if (currentRewardAd == null) {
            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.REWARDED_VIDEO,
                    AdmobHelper.sdkKey,
                    unitId,
                    9997,
                    "mRewardedAd is null ",
                    Exception("mRewardedAd is null ")
                )
            )
            return
        }

        if (shown) {
            listener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.REWARDED_VIDEO,
                    AdmobHelper.sdkKey,
                    unitId,
                    9997,
                    "illegal state  ,ad has showed",
                    Exception("illegal state  ,ad has showed")
                )
            )
            return
        }

        // 调试模式：弹出中介适配器类名
        if (CommonConfig.debugEnabled) {
            // Shows the mediation adapter class name only when the debug flag is on.
            Toast.makeText(activity, currentRewardAd.responseInfo.mediationAdapterClassName, Toast.LENGTH_SHORT).show()
        }

        // One AdItem is passed to every listener callback, so the reportParams set by the paid
        // event are visible on the same object in later callbacks.
        val p = AdItem(this)
        val pUnitId = unitId

        // Callbacks are attached before show() so that no show or dismiss event is missed.
        currentRewardAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                listener?.onADClicked(p)
            }

            override fun onAdDismissedFullScreenContent() {
                // Reports the close, notifies the listener, and only then releases, so the
                // listener sees the item before the ad reference is dropped.
                AdMobEvents.reportAdClose(bundle, unitId, currentRewardAd.responseInfo, listener)
                listener?.onAdClose(p)
                release()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failed show is reported, forwarded with the SDK error code, and followed by
                // release, which makes the wrapper unusable.
                AdMobEvents.reportOpenFail(bundle, unitId, currentRewardAd.responseInfo, adError, listener)
                listener?.onAdError(
                    AdvertiseError(
                        AdSdkType.ADMOB,
                        AdType.REWARDED_VIDEO,
                        AdmobHelper.sdkKey,
                        unitId,
                        adError.code,
                        adError.message,
                        adError
                    )
                )
                release()
            }

            override fun onAdShowedFullScreenContent() {
                listener?.onAdExposure(p)
            }
        }

        // Paid events are reported with the SDK's AdValue, and the value is turned into report
        // parameters on the shared AdItem before onPayEvent fires.
        currentRewardAd.onPaidEventListener = OnPaidEventListener { adValue ->
            AdMobEvents.reportOpenSuccess(bundle, currentRewardAd.adUnitId, adValue, currentRewardAd.responseInfo, listener)
            p.reportParams = AdmobHelper.buildAdValueParams(p, adValue, currentRewardAd.responseInfo)
            listener?.onPayEvent(p)
        }

        try {
            // responseInfo is captured before show so that the reward callback reports against it.
            val responseInfo = currentRewardAd.responseInfo
            // The reward callback fires when the SDK grants the reward; it reports the earn event
            // and then notifies onAdReward.
            currentRewardAd.show(activity) { rewardItem ->
                AdMobEvents.reportRewardEarn(bundle, pUnitId, responseInfo, listener)
                val rewardAmount = rewardItem.amount
                val rewardType = rewardItem.type
                listener?.onAdReward(p)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // An exception thrown by show maps to error code 999 with the cause wrapped, and the
            // ad is released at once.
            listener?.onAdError(AdvertiseError(AdSdkType.ADMOB, AdType.REWARDED_VIDEO, AdmobHelper.sdkKey, unitId, 999, "show ad error:" + e.message, Exception(e)))
            release()
        }
        // Set after the try block, including when show threw, so a second call always hits the
        // "has showed" branch.
        shown = true
    }
}
