/*
 * Starts loading one MAX native ad for each call. It builds a MaxNativeAd, binds a
 * MaxNativeAdLoader to it with a placement taken from the bundle, and forwards the loader's
 * events. Load success and failure go to the AdLoadListener, click and revenue go through the
 * MaxNativeAd's notify methods, and expiry only flags the ad for refresh. The call returns false
 * for a null or empty unit id and true once the load has started.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError

class MaxNativeAdLoaderHelper {
    fun loadAd(
        context: Context,
        adUnitId: String?,
        bundle: Bundle?,
        listener: AdLoadListener<AdTemplate>?
    ): Boolean {
        if (adUnitId == null || adUnitId.isEmpty()) return false
        val nativeAd = MaxNativeAd(AdSdkType.MAX , AdType.NATIVE,
            MaxAdHelper.placeholderValue,
            adUnitId)

        // Create native ad loader
        val nativeAdLoader = MaxNativeAdLoader(adUnitId, context)
        // A missing bundle or key gives an empty placement.
        val placement = bundle?.getString("AD_POSITION_ID", "") ?: ""
        nativeAdLoader.setPlacement(placement)
        nativeAd.bindLoader(nativeAdLoader)

        // Set listeners on the ad loader for ad events
        nativeAdLoader.setRevenueListener { ad: MaxAd -> nativeAd.notifyPayEvent(ad) }
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // The ad is stored before onAdLoad, and the nativeAdView argument is not used.
                nativeAd.ad = ad
                MaxAdHelper.attachRevenueData(nativeAd, ad)
                listener?.onAdLoad(nativeAd)
            }

            // With no listener the failure is dropped; the error names the requested adUnitId.
            override fun onNativeAdLoadFailed(failedUnitId: String, loadAdError: MaxError) {
                if (listener != null) {
                    val adError = AdvertiseError(
                        AdSdkType.MAX,
						AdType.NATIVE,
						MaxAdHelper.placeholderValue,
						adUnitId,
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.mediatedNetworkErrorMessage
                    )
                    listener.onAdError(adError)
                }
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                nativeAd.notifyClicked()
            }

            override fun onNativeAdExpired(ad: MaxAd) {
                // Expiry only sets this flag; no reload is started here.
                nativeAd.needsRefresh = true
            }
        })

        nativeAdLoader.loadAd()

        return true
    }
}
