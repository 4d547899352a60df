/*
 * Creates one MAX interstitial for each loadAd call, wraps it in MaxInterstitialAdWrapper and
 * starts the load. The SDK callbacks take two paths. The load outcome goes to the AdLoadListener,
 * and a successful load passes it the wrapper. Display, click, hide, revenue and display-failure
 * events go through the wrapper to whatever listener showRewardVideo stored. A true result means
 * the request started, not that the load succeeded.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult

class MaxInterstitialLoader
{
    fun loadAd(
        context: Context?,
        adUnitId: String?,
        bundle: Bundle?,
        listener: AdLoadListener<AdvertiseResult>?
    ): Boolean {
        // A null context or a null or empty unit id returns false without creating any ad.
        if (context == null) return false
        if (adUnitId == null || adUnitId.isEmpty()) return false
        val interstitialAd = MaxInterstitialAd(adUnitId)
        val adWrapper = MaxInterstitialAdWrapper(
            AdSdkType.MAX,
            AdType.INTERSTITIAL,
            MaxAdHelper.placeholderValue,
            adUnitId,
            interstitialAd
        )
        // A missing bundle or key sends an empty content_url.
        val extParams: String = bundle?.getString("AD_CONTENT_URL", "") ?: ""
        interstitialAd.setExtraParameter("content_url", extParams)

        // Set listeners
        interstitialAd.setRevenueListener { ad -> adWrapper.notifyPayEvent(ad) }
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                // maxAd is set before onAdLoad so the wrapper's placement is already filled when
                // the caller gets it.
                adWrapper.maxAd = maxAd
                MaxAdHelper.attachRevenueData(adWrapper, maxAd)
                listener?.onAdLoad(adWrapper)
            }

            // The error names the requested adUnitId rather than failedUnitId, and null texts are
            // replaced with fallbacks; with no listener the failure is dropped.
            override fun onAdLoadFailed(failedUnitId: String, loadAdError: MaxError) {
                listener?.let {
                    val adError = AdvertiseError(AdSdkType.MAX, AdType.INTERSTITIAL,
                        MaxAdHelper.placeholderValue,
                        adUnitId,
                        loadAdError.code,
                        loadAdError.message ?: "max 插屏广告加载出错 error 对象为空",
                        loadAdError.mediatedNetworkErrorMessage ?: ""
                    )
                    it.onAdError(adError)
                }
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                adWrapper.notifyExposure()
            }

            // Hiding counts as a reward, so onAdReward always fires before onAdClose.
            override fun onAdHidden(maxAd: MaxAd) {
                adWrapper.notifyReward()
                adWrapper.notifyClose()
            }

            override fun onAdClicked(maxAd: MaxAd) {
                adWrapper.notifyClicked()
            }

            // Reaches a listener only if showRewardVideo stored one.
            override fun onAdDisplayFailed(maxAd: MaxAd, loadAdError: MaxError) {
                adWrapper.forwardError(AdvertiseError(
					AdSdkType.MAX, AdType.INTERSTITIAL,
                    MaxAdHelper.placeholderValue,
					adUnitId,
                    loadAdError.code,
                    loadAdError.message ?: "max 插屏广告显示出错 error 对象为空",
                    loadAdError.mediatedNetworkErrorMessage ?: ""
                ))
            }
        })

        // Load the ad
        interstitialAd.loadAd()
        return true
    }
}
