/*
 * Wraps one already loaded AdMob app open ad so it can be shown once through the reward video
 * interface. The constructor records the SDK type, ids, the mediation adapter as placement, and
 * the load time. showRewardVideo checks that the ad is still held and not yet shown, installs
 * SplashFullScreenCallback and a paid-event listener, then calls show. The callback forwards SDK
 * events to the caller's listener and calls release on close or show failure, which clears
 * appOpenAd. isExpired reads the same shared state (appOpenAd, shown, loadTime), so a released or
 * shown wrapper counts as expired.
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
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobSplashAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    appOpenAd: AppOpenAd
) : RewardVideoAdvertise() {

    /**
     * Nullable so that release can drop the ad; once it is null, showRewardVideo reports error
     * 9997 and isExpired returns true.
     */
    var appOpenAd: AppOpenAd? = appOpenAd

    /**
     * Wall-clock milliseconds, set once in init; isExpired measures the ad's age from this value.
     */
    var loadTime: Long = 0L

    /**
     * Forwards full-screen events for one showing, using the AdItem created for it, to the
     * caller's listener; both the close and the show-failure paths end by releasing the owning
     * wrapper.
     */
    private class SplashFullScreenCallback(
        private val listener: RewardVediolAdvertiseListener,
        private val adItem: AdItem,
        private val bundle: Bundle,
        private val adSplash: AdmobSplashAd,
        private val ad: AppOpenAd
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            listener.onADClicked(
                adItem
            )
        }

        override fun onAdDismissedFullScreenContent() {
            AdMobEvents.reportAdClose(
                bundle,
                adSplash.unitId,
                ad.responseInfo,
                listener
            )
            listener.onAdClose(adItem)
            // Release comes after the listener calls, so the callbacks and paid listener are
            // detached only once close has been reported.
            adSplash.release()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AdMobEvents.reportOpenFail(
                bundle,
                adSplash.unitId,
                ad.responseInfo,
                adError,
                listener,
            )
            // The SDK's own error code is passed on, with the AdError kept as the cause.
            listener.onAdError(AdvertiseError(AdSdkType.ADMOB, AdType.SPLASH, AdmobHelper.sdkKey,
                adSplash.unitId, adError.code, adError.toString(), adError))
            adSplash.release()
        }

        override fun onAdShowedFullScreenContent() {
            listener.onAdExposure(adItem)
        }
    }

    init {
        this.sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.unitId = adUnitId
        // Null when the response carries no info or no adapter class name.
        placement = appOpenAd.responseInfo?.mediationAdapterClassName
        loadTime = System.currentTimeMillis()
    }

    override fun release() {
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd?.setOnPaidEventListener(null)
        appOpenAd = null
    }

    override fun isExpired(): Boolean {
        val ad = appOpenAd
        // an app open ad is treated as expired four hours after loading
        return ad == null || shown || ((System.currentTimeMillis() - loadTime) > (4 * 3_600_000L))
    }

    /**
     * Runs for each AdValue the SDK delivers while the ad is showing: it logs the revenue event,
     * then stores value params on the AdItem before calling onPayEvent, so the listener sees them.
     */
    private fun reportPaidEvent(bundle: Bundle, ad: AppOpenAd, listener: RewardVediolAdvertiseListener, adItem: AdItem, value: AdValue) {
        AdMobEvents.reportOpenSuccess(
            bundle,
            ad.adUnitId,
            value,
            ad.responseInfo,
            listener,
        )

        adItem.reportParams = AdmobHelper.buildAdValueParams(
            adItem,
            value,
            ad.responseInfo
        )

        listener.onPayEvent(adItem)
    }

    /**
     * Set only after show returns without throwing; it blocks a second showing and marks the ad
     * expired.
     */
    private var shown = false

    override fun showRewardVideo(
        act: Activity,
        bundle: Bundle,
        vediolistener: RewardVediolAdvertiseListener
    ) {
        val ad = appOpenAd
        // A released or never-held ad gets error code 9997 rather than a show attempt.
        if (ad == null) {
            vediolistener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB, AdType.SPLASH, AdmobHelper.sdkKey,
                    unitId, 9997, "app open ad is null", Exception("app open ad is null")
                )
            )
            return
        }

        // The same code, 9997, is used for a second showing of the same ad.
        if (shown) {
            vediolistener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB, AdType.SPLASH, AdmobHelper.sdkKey,
                    unitId, 9997, "illegal state, ad has showed", Exception("illegal state, ad has showed")
                )
            )
            return
        }

        if (CommonConfig.debugEnabled) {
            Toast.makeText(act, ad.responseInfo.mediationAdapterClassName, Toast.LENGTH_SHORT).show()
        }

        // One AdItem per showing is shared by the callback and the paid listener, so click,
        // exposure, close and pay events all refer to the same item.
        val item = AdItem(this)

        // The callbacks are installed before show, so no early event from the SDK is missed.
        ad.fullScreenContentCallback = SplashFullScreenCallback(vediolistener, item, bundle, this, ad)
        ad.setImmersiveMode(true)

        ad.setOnPaidEventListener {
            reportPaidEvent(bundle, ad, vediolistener, item, it)
        }

        // If show throws, shown stays false, code 9999 is reported with the exception message, and
        // release clears the ad, so later calls hit the null check.
        try {
            ad.show(act)
            shown = true
        } catch (e: Throwable) {
            vediolistener.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB, AdType.SPLASH, AdmobHelper.sdkKey,
                    unitId, 9999, e.message, e
                )
            )
            release()
        }
    }
}
