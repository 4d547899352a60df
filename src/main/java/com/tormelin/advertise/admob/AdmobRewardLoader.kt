/*
 * Loads AdMob rewarded ads and returns them as AdmobRewardVideoAd results, mirroring the app-open
 * loader but keyed to AdType.REWARDED_VIDEO. A PreloadManager holds a host object that maps its
 * start, count and cancel requests onto RewardedAdPreloader. loadAd first polls the preloader for
 * a buffered ad. If none is available, it builds an AdManagerAdRequest and calls RewardedAd.load.
 * Both the buffered and the loaded ad pass through onRewardedAdLoaded, which reports the success
 * and delivers the wrapper. Unlike the app-open loader, the listener here is non-nullable.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.preload.PreloadCallbackV2
import com.google.android.gms.ads.preload.PreloadConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAdPreloader

class AdmobRewardLoader {

    /**
     * Host object that routes the generic preload manager to the rewarded-ad preloader for each ad
     * unit ID.
     */
    private val preloader: PreloadManager = PreloadManager(
        AdType.REWARDED_VIDEO,
        object : PreloadManager.PreloadHost {
            override fun preload(
                adUnitId: String,
                config: PreloadConfiguration,
                preloadCallBack: PreloadCallbackV2
            ) {
                RewardedAdPreloader.start(adUnitId, config, preloadCallBack)
            }

            override fun getAvailableCount(adUnitId: String): Int {
                return RewardedAdPreloader.getNumAdsAvailable(adUnitId)
            }

            override fun cancel(adUnitId: String) {
                RewardedAdPreloader.destroy(adUnitId)
            }
        }
    )

    /**
     * Reports the load with the ad's own unit ID, then wraps the ad using the caller's adUnitId.
     * It runs for polled ads and for network-loaded ads alike.
     */
    private fun onRewardedAdLoaded(
        bundle: Bundle?,
        ad: RewardedAd,
        listener: AdLoadListener<AdvertiseResult>,
        adUnitId: String
    ) {
        AdMobEvents.reportLoadSuccess(bundle, ad.adUnitId, ad.responseInfo, listener)
        val rewardedVideoAd = AdmobRewardVideoAd(
            AdSdkType.ADMOB,
            AdType.REWARDED_VIDEO,
            AdmobHelper.sdkKey,
            adUnitId,
            ad
        )
        listener.onAdLoad(rewardedVideoAd)
    }

    /**
     * 预加载广告（preload）。
     *
     * @param adUnitId      广告单元ID。
     * @param adConfig      广告配置信息（Bundle）。
     */
    fun preload(adUnitId: String, adConfig: Bundle?) {
        // Starts or updates preloading through the manager; adConfig is passed on unchanged.
        preloader.updatePreload(adUnitId, adConfig)
    }

    /**
     * True only when the SDK preloader has a buffered ad for this unit; a fresh load in progress
     * does not count.
     */
    fun isAdAvailable(adUnitId: String): Boolean = RewardedAdPreloader.isAdAvailable(adUnitId);

    /**
     * 加载广告，优先使用预加载好的广告实例，结果通过监听器回调。
     *
     * @param context            上下文。
     * @param adUnitId           广告单元ID。
     * @param adConfig           广告配置信息（Bundle）。
     * @param advertiseListener  广告加载监听器。
     * @return context 为空时返回 false，否则返回 true。
     */
    fun loadAd(
        context: Context?,
        adUnitId: String,
        adConfig: Bundle?,
        advertiseListener: AdLoadListener<AdvertiseResult>
    ): Boolean {
        // Without a context nothing is polled or requested, and the listener is not called.
        if (context == null) return false

        // Returning a buffered ad here skips the network request entirely and reports success
        // synchronously.
        val availableRewarded = RewardedAdPreloader.pollAd(adUnitId)
        if (availableRewarded != null) {
            onRewardedAdLoaded(adConfig, availableRewarded, advertiseListener, adUnitId)
            return true
        }

        // Uses the Ad Manager request builder; the same content-URL step as the app-open path is
        // applied before build().
        val builder = AdManagerAdRequest.Builder()

        AdRequestConfigurer.applyContentUrl(context, builder, adConfig)

        val adRequest: AdManagerAdRequest = builder.build()

        try {
            // Outcome is delivered asynchronously; failures are reported as events first, then
            // passed to the listener with the SDK's code, message and response info.
            RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdMobEvents.reportLoadFail(adConfig, loadAdError, adUnitId, advertiseListener)
                    advertiseListener?.onAdError(
                        AdvertiseError(
                            AdSdkType.ADMOB,
                            AdType.REWARDED_VIDEO,
                            AdmobHelper.sdkKey,
                            adUnitId,
                            loadAdError.code,
                            loadAdError.message,
                            loadAdError.responseInfo
                        )
                    )
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    onRewardedAdLoaded(adConfig, rewardedAd, advertiseListener, adUnitId)
                }
            })
            // Returned once the request is issued; the load result comes later through the
            // callback.
            return true
        } catch (e: Throwable) {
            // A synchronous exception becomes error code 9999 with the message prefixed "ad
            // request error:" and the throwable attached; the method still returns true.
            advertiseListener.onAdError(AdvertiseError(AdSdkType.ADMOB, AdType.REWARDED_VIDEO, AdmobHelper.sdkKey, adUnitId, 9999, "ad request error:" + e.message, e))
        }
        return true
    }

    /**
     * 取消预加载行为。
     *
     * @param adUnitId     广告单元ID。
     * @param adConfig     广告配置信息（Bundle）。
     */
    fun cancelPreload(adUnitId: String, adConfig: Bundle?) {
        // Delegates to the manager, which ends in RewardedAdPreloader.destroy for this unit.
        preloader.cancelPreload(adUnitId, adConfig)
    }
}
