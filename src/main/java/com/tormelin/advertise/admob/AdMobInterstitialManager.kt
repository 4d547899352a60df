/*
 * Loads AdMob interstitial ads for a unit id, taking a preloaded ad when one is ready and
 * otherwise sending a fresh request. Preloading is handed to PreloadManager, which drives
 * InterstitialAdPreloader through the PreloadCallbackAdapter host. Both load paths end in
 * handleLoadedAd, which reports the load-success event and wraps the SDK ad in AdMobInterstitialAd
 * before passing it to onAdLoad. Failures reach the same listener through onAdError.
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
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.gms.ads.preload.PreloadCallbackV2
import com.google.android.gms.ads.preload.PreloadConfiguration

class AdMobInterstitialManager {
    /**
     * Maps the PreloadHost calls one-to-one onto the static InterstitialAdPreloader start, count
     * and destroy methods.
     */
    private class PreloadCallbackAdapter : PreloadManager.PreloadHost {
        override fun preload(adUnitId: String, config: PreloadConfiguration, preloadCallBack: PreloadCallbackV2) {
            InterstitialAdPreloader.start(adUnitId, config, preloadCallBack)
        }

        override fun getAvailableCount(adUnitId: String): Int {
            return InterstitialAdPreloader.getNumAdsAvailable(adUnitId)
        }

        override fun cancel(adUnitId: String) {
            InterstitialAdPreloader.destroy(adUnitId)
        }
    }

    private val preloader: PreloadManager = PreloadManager(AdType.INTERSTITIAL, PreloadCallbackAdapter())

    fun preload(adUnitId: String, bundle: Bundle?) {
        preloader.updatePreload(adUnitId, bundle)
    }

    /**
     * Asks the SDK preloader directly rather than going through PreloadManager.
     */
    fun isAdAvailable(adUnitId: String): Boolean {
        return InterstitialAdPreloader.isAdAvailable(adUnitId)
    }

    fun cancelPreload(adUnitId: String, bundle: Bundle?) {
        preloader.cancelPreload(adUnitId, bundle)
    }

    /**
     * Returns false only for a null context; otherwise it returns true, with the result or error
     * arriving later through advertiseListener, even when the load call throws.
     */
    fun loadAd(context: Context?, adUnitId: String, bundle: Bundle?, advertiseListener: AdLoadListener<AdvertiseResult>) : Boolean {
        context ?: return false
        // 预加载
        InterstitialAdPreloader.pollAd(adUnitId)?.let {
            handleLoadedAd(bundle, it, advertiseListener, adUnitId)
            return true
        }

        val builder = AdRequest.Builder()
        // Lets AdRequestConfigurer adjust the builder from the context and bundle before the
        // request is built.
        AdRequestConfigurer.applyContentUrl(context, builder, bundle)
        val adRequest: AdRequest = builder.build()
        try {
            InterstitialAd.load(
                context,
                adUnitId,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        handleLoadedAd(bundle, interstitialAd, advertiseListener, adUnitId)
                    }

                    // The load-fail event is reported before onAdError is called, and the error
                    // passed on carries loadAdError.responseInfo as its final argument.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        AdMobEvents.reportLoadFail(bundle, loadAdError, adUnitId, advertiseListener)
                        // Handle the error
                        advertiseListener.onAdError(
                            AdvertiseError(
                                AdSdkType.ADMOB,
                                AdType.INTERSTITIAL,
                                AdmobHelper.sdkKey,
                                adUnitId,
                                loadAdError.code,
                                loadAdError.message,
                                loadAdError.responseInfo
                            )
                        )
                    }
                },
            )
        }catch (t: Throwable) {
            // A synchronous throw from load is reported as code 9999 with the message prefixed,
            // and the method still returns true.
            advertiseListener.onAdError(AdvertiseError(
                AdSdkType.ADMOB,
                AdType.INTERSTITIAL,
                AdmobHelper.sdkKey,
                adUnitId,
                9999,
                "ad request error:" + t.message, t)
            )
        }

        return true
    }

    private fun handleLoadedAd(bundle: Bundle?, interstitialAd: InterstitialAd
                       , listener: AdLoadListener<AdvertiseResult>
                       , adUnitId: String) {
        // The event uses the ad's own adUnitId, while the wrapper gets the adUnitId that was
        // passed in.
        AdMobEvents.reportLoadSuccess(bundle, interstitialAd.adUnitId, interstitialAd.responseInfo, listener)
        listener.onAdLoad(
            AdMobInterstitialAd(
                AdSdkType.ADMOB,
                AdType.INTERSTITIAL,
                AdmobHelper.sdkKey,
                adUnitId,
                interstitialAd
            )
        )
    }
}
