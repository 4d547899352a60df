/*
 * Wraps an AppLovin MaxAppOpenAd as a splash ad behind the RewardVideoAdvertise interface, so
 * callers show it through showRewardVideo. The listener passed to showRewardVideo is stored, and
 * the notify methods forward ad events to it. Before the first show call those methods reach no
 * listener and do nothing. loadTime drives expiry, and release destroys the wrapped ad.
 */
package com.tormelin.maxadvertise

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAppOpenAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.advertise.RewardVideoAdvertise
import com.tormelin.common.CommonConfig

class MaxSplashAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    appOpenAd: MaxAppOpenAd
) : RewardVideoAdvertise() {

    var appOpenAd: MaxAppOpenAd? = appOpenAd
    /**
     * Set when the object is built, so expiry counts from construction unless a caller assigns a
     * new value.
     */
    var loadTime: Long = System.currentTimeMillis()
    private var listener: RewardVediolAdvertiseListener? = null

    /**
     * A non-null ad also copies its network name into placement; assigning null leaves placement
     * unchanged.
     */
    var ad: MaxAd? = null
        set(value) {
            field = value
            value?.let { placement = value.networkName }
        }

    init {
        sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        unitId = adUnitId

    }

    override fun release() {
        // The reference is cleared after destroy, so a second release finds null and skips it.
        appOpenAd?.let {
            it.destroy()
            appOpenAd = null
        }

        ad = null
    }

    override fun isExpired(): Boolean {
        // The limit is 4 * 3600 * 1000 = 14,400,000 ms; the ad is expired only once strictly more
        // than four hours have passed.
        return (System.currentTimeMillis() - loadTime) > 4 * 3600 * 1000L

    }

    override fun showRewardVideo(
        activity: Activity,
        bundle: Bundle,
        listener: RewardVediolAdvertiseListener
    ) {
        if (CommonConfig.debugEnabled) {
            ad?.let {
                Toast.makeText(activity, ad?.networkName, Toast.LENGTH_SHORT).show()
            }
        }
        // Stored before the readiness check, so both error paths below and later notify calls
        // reach this listener.
        this.listener = listener

        if (appOpenAd != null && appOpenAd!!.isReady) {
            // Any Throwable from showAd is caught and reported as error 9999 instead of being
            // thrown to the caller.
            try {
                appOpenAd?.showAd()
            } catch (e: Throwable) {
                val error = "show ad exception:${e.message}"
                this.listener?.onAdError(
                    AdvertiseError(
                        AdSdkType.MAX,
                        AdType.SPLASH,
                        MaxAdHelper.placeholderValue,
                        unitId,
                        9999,
                        error,
                        Exception(e)
                    )
                )
            }
        } else {
            // Covers an ad that is not loaded or was already released, with the same code 9999.
            this.listener?.onAdError(
                AdvertiseError(
                    AdSdkType.MAX,
                    AdType.SPLASH,
                    MaxAdHelper.placeholderValue,
                    unitId,
                    9999,
                    " ad is no ready",
                    Exception(" ad is no ready")
                )
            )
        }

    }

    fun notifyAdClicked() {
        listener?.onADClicked(this)
    }

    fun notifyAdClose() {
        listener?.onAdClose(this)
    }

    fun notifyAdExposure() {
        listener?.onAdExposure(this)
    }

    fun notifyAdReward() {
        listener?.onAdReward(this)
    }

    fun notifyPayEvent(adValue: MaxAd) {
        // Revenue parameters are built from the first paid event only; later events keep those
        // values.
        if (reportParams == null) {
            reportParams = MaxAdHelper.buildRevenueParams(adValue)
        }
        listener?.onPayEvent(this)
    }

    fun notifyAdError(error: AdvertiseError) {
        listener?.onAdError(error)
    }
}
