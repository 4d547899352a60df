/*
 * Builds a MAX app-open ad for one unit, wraps it in a MaxSplashAd tagged as a MAX splash, and
 * starts loading it. Revenue, click, display and hide callbacks from the SDK go to the wrapper's
 * notify methods. Load success and load failure go to the caller's listener instead. On success
 * the loaded MaxAd and its revenue data are attached to the wrapper before the wrapper is handed
 * to onAdLoad.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult

class MaxAppOpenLoader {
    fun loadAppOpenAd(
        context: Context?,
        adUnitId: String?,
        params: Bundle?,
        listener: AdLoadListener<AdvertiseResult>?
    ): Boolean {
        // A missing context or a null or empty unit id returns false without calling the listener.
        // A true result only means a load request was issued; the outcome arrives later through
        // the listener.
        if (context == null) return false
        if (adUnitId == null || adUnitId.isEmpty()) return false
        // The ad is given the application context rather than the context the caller passed in.
        val appOpenAd = MaxAppOpenAd(adUnitId, context.applicationContext)
        val maxAdapter = MaxSplashAd(
            AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.placeholderValue, adUnitId, appOpenAd
        )
        // 收益事件
        appOpenAd.setRevenueListener { ad -> maxAdapter.notifyPayEvent(ad) }
        // 广告监听，代理到业务层
        appOpenAd.setListener(
            object : MaxAdListener {
                override fun onAdClicked(maxAd: MaxAd) {
                    maxAdapter.notifyAdClicked()
                }

                // Display failures go to the wrapper's own error notification, not to the caller's
                // load listener.
                override fun onAdDisplayFailed(maxAd: MaxAd, loadAdError: MaxError) {
                    maxAdapter.notifyAdError(
                        AdvertiseError(
                            AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.placeholderValue, adUnitId,
                            loadAdError.code, loadAdError.message,
                            loadAdError.mediatedNetworkErrorMessage
                        )
                    )
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    maxAdapter.notifyAdExposure()
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    maxAdapter.notifyAdClose()
                }

                // This error is reported with the adUnitId passed to loadAppOpenAd, not with
                // failedUnitId.
                override fun onAdLoadFailed(failedUnitId: String, loadAdError: MaxError) {
                    listener?.onAdError(
                        AdvertiseError(
                            AdSdkType.MAX, AdType.SPLASH, MaxAdHelper.placeholderValue, adUnitId,
                            loadAdError.code, loadAdError.message,
                            loadAdError.mediatedNetworkErrorMessage
                        )
                    )
                }

                override fun onAdLoaded(maxAd: MaxAd) {
                    maxAdapter.ad = maxAd
                    MaxAdHelper.attachRevenueData(maxAdapter, maxAd)
                    listener?.onAdLoad(maxAdapter)
                }
            }
        )
        // Both listeners are installed before loading starts, so callbacks for this request find
        // them in place.
        appOpenAd.loadAd()
        return true
    }
}
