/*
 * Loads AdMob app-open ads and returns them as splash results. When the SDK's app-open preloader
 * already holds an ad for the unit, that ad is used; otherwise a fresh AppOpenAd.load request is
 * made. A PreloadManager created for AdType.SPLASH drives preloading through a host object that
 * forwards start, count and destroy calls to AppOpenAdPreloader by ad unit ID. The preloaded path
 * and the fresh-load path both end in onAppOpenAdLoaded, which reports the success and hands the
 * listener an AdmobSplashAd. preload and cancelPreload only forward to the manager, so loadAd
 * works whether or not preloading was started.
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
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAdPreloader
import com.google.android.gms.ads.preload.PreloadCallbackV2
import com.google.android.gms.ads.preload.PreloadConfiguration

class AdmobAppOpenLoader {

    /**
     * Adapter between the shared preload logic and the app-open preloader; every call is keyed
     * only by adUnitId.
     */
    private val preloader: PreloadManager = PreloadManager(
        AdType.SPLASH,
        object : PreloadManager.PreloadHost {
            override fun preload(
                adUnitId: String,
                config: PreloadConfiguration,
                preloadCallBack: PreloadCallbackV2
            ) {
                AppOpenAdPreloader.start(adUnitId, config, preloadCallBack)
            }

            override fun getAvailableCount(adUnitId: String): Int {
                return AppOpenAdPreloader.getNumAdsAvailable(adUnitId)
            }

            override fun cancel(adUnitId: String) {
                AppOpenAdPreloader.destroy(adUnitId)
            }
        }
    )

    /**
     * Shared success path for pooled and freshly loaded ads. The success is reported before the
     * listener is notified. The wrapper takes the caller's adUnitId, while ad.adUnitId is used
     * only for the report. A null listener still gets the report but receives no result.
     */
    private fun onAppOpenAdLoaded(
        bundle: Bundle?,
        ad: AppOpenAd,
        listener: AdLoadListener<AdvertiseResult>?,
        adUnitId: String
    ) {
        AdMobEvents.reportLoadSuccess(bundle, ad.adUnitId, ad.responseInfo, listener)

        val splashAd = AdmobSplashAd(
            AdSdkType.ADMOB,
            AdType.SPLASH,
            AdmobHelper.sdkKey,
            adUnitId,
            ad
        )

        listener?.onAdLoad(splashAd)
    }

    /**
     * 预加载广告（preload）。
     *
     * @param adUnitId 广告单元 ID。
     * @param adConfig 广告配置信息（Bundle）。
     */
    fun preload(adUnitId: String, adConfig: Bundle?) {
        preloader.updatePreload(adUnitId, adConfig)
    }

    /**
     * Queries the SDK preloader directly, not the PreloadManager, so it reflects only ads already
     * buffered for the unit.
     */
    fun isAdAvailable(adUnitId: String): Boolean = AppOpenAdPreloader.isAdAvailable(adUnitId)

    /**
     * 加载广告，优先使用预加载好的广告实例，结果通过监听器回调。
     *
     * @param context  上下文。
     * @param adUnitId 广告单元 ID。
     * @param adConfig 广告配置信息（Bundle）。
     * @param listener 广告加载监听器。
     * @return context 为空时返回 false，否则返回 true；失败时通过 [AdLoadListener.onAdError] 回调。
     */
    fun loadAd(
        context: Context?,
        adUnitId: String,
        adConfig: Bundle?,
        listener: AdLoadListener<AdvertiseResult>?
    ): Boolean {
        // A null context returns false and never calls the listener. Every other path returns
        // true, and failures reach the caller only through onAdError.
        if (context == null) return false

        // Takes an already buffered ad when one exists; a null result falls through to a network
        // request.
        val availableAd = AppOpenAdPreloader.pollAd(adUnitId)
        if (availableAd != null) {
            onAppOpenAdLoaded(adConfig, availableAd, listener, adUnitId)
            return true
        }

        val builder = AdRequest.Builder()
        // Content URL settings derived from context and adConfig must be applied to the builder
        // before build().
        AdRequestConfigurer.applyContentUrl(context, builder, adConfig)
        val adRequest = builder.build()

        try {
            // The result arrives later through this callback, after loadAd has already returned
            // true.
            AppOpenAd.load(context, adUnitId, adRequest, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdMobEvents.reportLoadFail(adConfig, loadAdError, adUnitId, listener)
                    listener?.onAdError(
                        AdvertiseError(
                            AdSdkType.ADMOB,
                            AdType.SPLASH,
                            AdmobHelper.sdkKey,
                            adUnitId,
                            loadAdError.code,
                            loadAdError.message,
                            loadAdError.responseInfo
                        )
                    )
                }

                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    onAppOpenAdLoaded(adConfig, appOpenAd, listener, adUnitId)
                }
            })
        } catch (e: Throwable) {
            // A synchronous throw from load is turned into error code 9999 with the exception
            // attached, so the listener is still told of the failure.
            e.printStackTrace()
            listener?.onAdError(
                AdvertiseError(AdSdkType.ADMOB, AdType.SPLASH, AdmobHelper.sdkKey, adUnitId, 9999, "ad request error:" + e.message, e)
            )
        }
        return true
    }

    /**
     * 取消预加载行为。
     *
     * @param adUnitId 广告单元 ID。
     * @param adConfig 广告配置信息（Bundle）。
     */
    fun cancelPreload(adUnitId: String, adConfig: Bundle?) {
        // Forwards to the manager, whose host object calls AppOpenAdPreloader.destroy for the
        // unit.
        preloader.cancelPreload(adUnitId, adConfig)
    }
}
