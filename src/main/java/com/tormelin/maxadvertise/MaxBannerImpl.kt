/*
 * Loads a MAX banner. loadAd creates a MaxBannerAd and a MaxAdView for the unit, wires the view's
 * revenue and ad callbacks into that banner, starts the request and hands the banner to the caller
 * at once. Later SDK events arrive through BannerAdListener, which stores the MaxAd, attaches
 * revenue params via MaxAdHelper and turns load, click, hide and display-failure events into the
 * banner's notify and forward calls. Each call builds its own view and listener, so loads share no
 * state.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError

/**
 * MAX Banner 广告加载;
 *
 */
internal class MaxBannerImpl {

    companion object {
        private const val TAG = "MaxBannerImpl"

        private fun dispatchRevenue(bannerAd: MaxBannerAd, ad: MaxAd) {
            bannerAd.notifyPayEvent(ad)
        }
    }

    private class BannerAdListener(
        private val bannerAd: MaxBannerAd,
        private val unitId: String,
    ) : MaxAdViewAdListener {

        override fun onAdLoaded(ad: MaxAd) {
            // The MaxAd and its revenue params are set before notifyLoaded, so they are already in
            // place when the loaded event fires.
            bannerAd.maxAd = ad
            MaxAdHelper.attachRevenueData(bannerAd, ad)
            bannerAd.notifyLoaded()

            /**
             * 加载完成即视为曝光;
             */
            bannerAd.notifyExposure()
        }

        override fun onAdLoadFailed(adUnitId: String, loadAdError: MaxError) {
            // Load failures pass the raw MaxError to the banner, while display failures below are
            // wrapped in a full AdvertiseError and sent through forwardError.
            bannerAd.notifyError(loadAdError)
        }

        override fun onAdDisplayed(ad: MaxAd) {
        }

        override fun onAdDisplayFailed(ad: MaxAd, loadAdError: MaxError) {
            bannerAd.forwardError(
                AdvertiseError(
                    AdSdkType.MAX,
                    AdType.BANNER,
                    MaxAdHelper.placeholderValue,
                    unitId,
                    loadAdError.code,
                    loadAdError.message,
                    loadAdError.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdClicked(ad: MaxAd) {
            bannerAd.notifyClicked()
        }

        override fun onAdExpanded(ad: MaxAd) {
        }

        override fun onAdCollapsed(ad: MaxAd) {
        }

        override fun onAdHidden(ad: MaxAd) {
            bannerAd.notifyClose()
        }
    }

    fun loadAd(
        context: Context,
        adUnitId: String?,
        extra: Bundle?,
        listener: AdLoadListener<AdTemplate>?
    ): Boolean {
        // A null or empty unit id returns false without creating a view or calling the listener.
        if (adUnitId.isNullOrEmpty()) {
            return false
        }

        val bannerAd = MaxBannerAd(
            AdSdkType.MAX,
            AdType.BANNER,
            MaxAdHelper.placeholderValue,
            adUnitId
        )

        // 实例化 Banner 广告视图。
        val adView = MaxAdView(adUnitId, context)
        // A missing bundle or key gives an empty placement.
        val placementId = extra?.getString("AD_POSITION_ID", "") ?: ""
        adView.placement = placementId;
        adView.setRevenueListener { ad ->
            dispatchRevenue(bannerAd, ad)
        }
        // Both the revenue and ad listeners are attached before loadAd, so they are in place
        // before the request starts.
        adView.setListener(BannerAdListener(bannerAd, adUnitId))
        bannerAd.setAdView(adView)

        // 发起请求。
        adView.loadAd()

        // The banner is handed to the caller right after the request starts, before any load
        // result; loaded, failed and exposure events arrive later through the banner object, and
        // a failure before showAd is reported by showAd.
        listener?.onAdLoad(bannerAd)
        // True means only that the request was started, not that an ad loaded.
        return true
    }

}
