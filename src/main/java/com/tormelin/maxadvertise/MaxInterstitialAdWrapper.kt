/*
 * Adapts a MAX interstitial to the RewardVideoAdvertise interface, so it is shown through
 * showRewardVideo. The loader builds the wrapper with the SDK ad and routes SDK callbacks into the
 * notify methods. Those callbacks reach a listener only after showRewardVideo has passed its
 * checks and stored one. Each wrapper can be used once: the shown flag blocks a second show and
 * also makes isExpired return true. release destroys the ad and drops the references, so a later
 * showRewardVideo reports the null-ad error.
 */
package com.tormelin.maxadvertise

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.advertise.RewardVideoAdvertise
import com.tormelin.common.CommonConfig

internal class MaxInterstitialAdWrapper(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    interstitialAd: MaxInterstitialAd
) : RewardVideoAdvertise() {
    /**
     * A non-null ad copies its network name into placement; setting null leaves placement
     * unchanged.
     */
    var maxAd: MaxAd? = null
        set(value) {
            field = value
            if (value != null) {
                placement = value.networkName
            }
        }

    var interstitialAd: MaxInterstitialAd? = null
    private var listener:RewardVediolAdvertiseListener? = null
    /**
     * Set after any show attempt on a ready ad, even when showAd threw.
     */
    var shown: Boolean =  false
    /**
     * Overwritten with the construction time in init.
     */
    var createdAt: Long = 0L

    override fun release() {
        interstitialAd?.apply {
            destroy()
        }
        interstitialAd = null
        maxAd = null
    }

    /**
     * 广告TTL 为 4 小时或已展示后即过期
     * 未展示且未超过 4 小时才可用；展示后立即标记为过期。
     */
    override fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        val maxTtl = 4 * 60 * 60 * 1000L
        // An unshown ad created 5 hours ago (18,000,000 ms, more than 14,400,000) is expired; an
        // unshown ad 1 hour old is not.
        return shown || now - createdAt > maxTtl
    }

    override fun showRewardVideo(
        activity: Activity,
        extras: Bundle,
        listener: RewardVediolAdvertiseListener
    ) {

        // maxAd is null until the load succeeds, in which case the toast text is null.
        if(CommonConfig.debugEnabled) {
            Toast.makeText(activity, maxAd?.networkName, Toast.LENGTH_SHORT).show()
        }

        // These two errors go to the listener argument because this.listener has not been assigned
        // yet.
        if (interstitialAd == null) {
            listener.onAdError(AdvertiseError(AdSdkType.MAX , AdType.INTERSTITIAL,MaxAdHelper.placeholderValue,
                unitId,
                9997,
                "interstitialAd is null " ,
                Exception("interstitialAd is null ")))
            return
        } else if (shown) {
            listener.onAdError(
                AdvertiseError(AdSdkType.MAX, AdType.INTERSTITIAL,
                    MaxAdHelper.placeholderValue,
                    unitId,
                    9997,
                    "illegal state  ,ad has showed",
                    Exception("illegal state  ,ad has showed")
                )
            )
            return
        }
        // The listener is stored only after the checks pass, so later SDK callbacks reach this
        // caller.
        this.listener = listener
        if(CommonConfig.debugEnabled) {
            maxAd?.let {
                Toast.makeText(activity, it.networkName, Toast.LENGTH_SHORT).show()
            }
        }

        // A null ad fails this check and is treated as not ready.
        if (interstitialAd?.isReady == true) {
            try {
                // A missing position id becomes an empty string.
                val positionId = extras.getString("AD_POSITION_ID", "")
                interstitialAd?.showAd(positionId)
            }
            catch (e: Throwable) {
                val errorMsg = "show ad error:" + e.message
                this.listener?.onAdError(AdvertiseError(AdSdkType.MAX, AdType.INTERSTITIAL,
                    MaxAdHelper.placeholderValue,
                    unitId,
                    9999,
                    errorMsg,
                    Exception(e)
                ))
            }
            // The ad is marked shown even after a thrown error, so this wrapper cannot be retried.
            shown = true
        }else {
            // When the ad is not ready, shown stays false and a later call may try again.
            this.listener?.onAdError(AdvertiseError(AdSdkType.MAX, AdType.INTERSTITIAL,
                MaxAdHelper.placeholderValue,
                unitId,
                9999,
                " ad is no ready",
                Exception(" ad is no ready")
            ))
        }

    }
	fun notifyClicked() {
		listener?.onADClicked(this)
	}

	fun notifyClose() {
		listener?.onAdClose(this)
	}

	fun notifyExposure() {
		listener?.onAdExposure(this)
	}

	fun notifyReward() {
		listener?.onAdReward(this)
	}

	fun notifyPayEvent(ad: MaxAd) {
		// Revenue params are built only on the first pay event.
		if (reportParams == null) {
			reportParams = MaxAdHelper.buildRevenueParams(ad)
		}
		listener?.onPayEvent(this)
	}

	fun forwardError(error: com.tormelin.advertise.AdvertiseError) {
		listener?.onAdError(error)
	}

    /**
     * This init block comes after the property initializers, so it replaces their null and zero
     * defaults.
     */
    init {
        sdkType = adSdkType
        this.appId = appId
        unitId = adUnitId
        this.adType = adType
        this.interstitialAd = interstitialAd
        createdAt = System.currentTimeMillis()
    }
}
