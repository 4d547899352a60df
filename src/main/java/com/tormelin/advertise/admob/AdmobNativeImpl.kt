/*
 * Loads AdMob native ads through the SDK's AdLoader, collects each result and its later events in
 * an AdmobNativeAd holder, and builds template views to show them. loadAd makes one holder per
 * request; its native-ad callback reports the load, attaches a paid-event listener, stores the ad
 * and hands the holder to the caller's onAdLoad. The AdListener routes clicks, impressions and
 * closes into that same holder, and load failures to the caller as AdvertiseError. configAdvertise
 * wraps a caller listener so that each loaded ad is bound into a NativeAdWrapView added to a given
 * layout. createNativeView inflates a portrait or landscape template with a transparent
 * background.
 */
package com.tormelin.advertise.admob

import reader.changdu.com.reader.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormelin.ActivityUtils
import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseViewUtils
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.advertise.admob.view.NativeAdWrapView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplatePortraitView
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.lang.ref.WeakReference

class AdmobNativeImpl(context: Context?) {
    companion object {
        private const val TAG = "AdmobNativeImpl"
        /**
         * Only read through getAdUnitId; loadAd and configAdvertise use the id passed in by the
         * caller.
         */
        private val AD_UNIT_ID = "/6499/example/native"

        fun getAdUnitId() = AD_UNIT_ID

        /**
         * JvmOverloads gives Java callers a three-argument form with source "". Only "Core1" picks
         * the c1 layouts; any other source, the default included, picks the portrait or c2 layout.
         * A null nativeAd returns the template with no ad bound.
         */
        @JvmStatic
        @JvmOverloads
        fun createNativeView(
            context: Context,
            nativeAd: NativeAd?,
            isPortrait: Boolean,
            source: String = ""
        ): View {
            // A transparent main background lets whatever sits behind the template show through.
            val styles = NativeTemplateStyle.Builder()
                .withMainBackgroundColor(ColorDrawable(Color.TRANSPARENT))
                .build()

            if (isPortrait) {
                // The cast needs the layout's root to be a TemplatePortraitView, or it throws
                // ClassCastException; the null parent means no layout params are attached until
                // the caller adds the view.
                val template =
                    LayoutInflater.from(context).inflate(
                        if ("Core1" == source) R.layout.layout_native_template_portrait_c1 else R.layout.layout_native_template_portrait,
                        null
                    ) as TemplatePortraitView
                template.setStyles(styles)
                nativeAd?.let { template.setNativeAd(it) }
                // The template itself takes focus only when none of its children want it.
                template.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
                return template
            } else {
                val template =
                    LayoutInflater.from(context).inflate(
                        if ("Core1" == source) R.layout.layout_native_template_c1 else R.layout.layout_native_template_c2,
                        null
                    ) as TemplateView
                template.setStyles(styles)
                nativeAd?.let { template.setNativeAd(it) }
                template.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
                return template
            }
        }

        /**
         * The revenue is reported first and the holder is notified after, so both see the same
         * AdValue.
         */
        private fun onPaidEvent(
            adConfig: Bundle?,
            adUnitId: String,
            nativeAd: NativeAd,
            nativeLoader: AdLoadListener<AdTemplate>?,
            advertiseBalance: AdmobNativeAd,
            adValue: AdValue
        ) {
            AdMobEvents.reportOpenSuccess(
                adConfig,
                adUnitId,
                adValue,
                nativeAd.responseInfo,
                nativeLoader
            )
            advertiseBalance.notifyPaidEvent(adValue)
        }

        /**
         * Runs on each successful load, and the order matters: the load is reported first, then
         * the paid listener is attached, and the ad is stored in the holder before onAdLoad, so
         * the listener gets a holder that already holds the ad.
         */
        private fun onNativeAdLoaded(
            adConfig: Bundle?,
            adUnitId: String,
            nativeLoader: AdLoadListener<AdTemplate>?,
            advertiseBalance: AdmobNativeAd,
            nativeAd: NativeAd
        ) {
            AdMobEvents.reportLoadSuccess(
                adConfig,
                adUnitId,
                nativeAd.responseInfo,
                nativeLoader
            )

            nativeAd.setOnPaidEventListener { value ->
                onPaidEvent(
                    adConfig,
                    adUnitId,
                    nativeAd,
                    nativeLoader,
                    advertiseBalance,
                    value
                )
            }

            advertiseBalance.setNativeAd(nativeAd)

            // With a null listener the ad stays in the holder, but nothing hands it on.
            if (nativeLoader != null) {
                nativeLoader.onAdLoad(advertiseBalance)
            }
        }
    }

    private val retryLimit = 5

    /**
     * Returns false for a null layout or a finished activity, and otherwise whatever loadAd
     * returns. The layout is cleared before the finished check, so it is left empty even when
     * false comes back.
     */
    @Deprecated("请使用 request 方法请求广告数据，在 onAdLoad 回调中将广告数据绑定到视图上")
    fun configAdvertise(
        bannerLayout: ViewGroup?, adUnitId: String?,
        adConfig: Bundle?, advertiseListener: AdLoadListener<AdTemplate>?
    ): Boolean {
        if (null == bannerLayout) return false
        val context = bannerLayout.context
        AdvertiseViewUtils.clearChildren(bannerLayout)
        if (ActivityUtils.isActivityFinished(bannerLayout)) return false
        // A weak reference keeps a pending request from holding on to the layout; if the layout is
        // gone by load time, the ad is released.
        val ref = WeakReference(bannerLayout)
        val wrap = object : NormalAdvertiseListener<AdTemplate> {
            override fun onADClicked(advertiseInfo: AdItem) {
                // Clicks, exposures and pay events are forwarded only when the caller's listener
                // is a NormalAdvertiseListener; a plain AdLoadListener gets only errors and loads.
                if (advertiseListener is NormalAdvertiseListener<AdTemplate>) {
                    advertiseListener.onADClicked(advertiseInfo)
                }
            }

            override fun onAdError(error: AdvertiseError) {
                advertiseListener?.onAdError(error)
            }

            override fun onAdExposure(advertiseInfo: AdItem) {
                if (advertiseListener is NormalAdvertiseListener<AdTemplate>) {
                    advertiseListener.onAdExposure(advertiseInfo)
                }
            }

            override fun onPayEvent(advertiseInfo: AdItem) {
                if (advertiseListener is NormalAdvertiseListener<AdTemplate>) {
                    advertiseListener.onPayEvent(advertiseInfo)
                }
            }

            override fun onAdLoad(advertiseResult: AdTemplate) {
                val bannerLayout = ref.get()

                // Nobody to show the ad to: free it
                if (bannerLayout == null
                    || advertiseListener == null
                ) {
                    advertiseResult.release()
                    return
                }
                val context = bannerLayout.context
                // Each load adds a new wrap view, and nothing here clears the layout first.
                val view = NativeAdWrapView(context)
                bannerLayout.addView(view)
                view.bind(advertiseResult, adConfig)
                // The caller is told through onAdLoaded with an AdItem, not through onAdLoad with
                // the raw template.
                advertiseListener.onAdLoaded(AdItem(advertiseResult))
            }
        }
        return loadAd(context, adUnitId, adConfig, wrap)
    }

    fun loadAd(
        context: Context, adUnitId: String?,
        adConfig: Bundle?,
        advertiseListener: AdLoadListener<AdTemplate>?
    ): Boolean {
        // Null or blank unit ids return false before any loader or AdmobNativeAd is built, and no
        // listener callback fires in that case.
        if (null == adUnitId || adUnitId.isBlank()) return false

        // The application context keeps the loader from holding on to an activity.
        val builder = AdLoader.Builder(context.applicationContext, adUnitId)

        // One AdmobNativeAd per request collects the native ad, paid value, clicks, impressions
        // and closes, and it is the object handed to onAdLoad.
        val advertiseBalance = AdmobNativeAd(
            AdSdkType.ADMOB,
            AdType.NATIVE,
            AdmobHelper.sdkKey,
            adUnitId
        )

        // The SDK calls this once the native ad has loaded; everything after it is done in
        // onNativeAdLoaded.
        builder.forNativeAd { ad ->
            onNativeAdLoaded(
                adConfig,
                adUnitId,
                advertiseListener,
                advertiseBalance,
                ad
            )
        }

        val adLoader = builder
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    advertiseBalance.notifyAdClicked()
                }

                // A failure is both reported as an event and passed to the caller as an
                // AdvertiseError carrying the SDK's code, message and response info.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    AdMobEvents.reportLoadFail(adConfig, adError, adUnitId, advertiseListener)
                    advertiseListener?.onAdError(
                        AdvertiseError(
                            AdSdkType.ADMOB,
                            AdType.NATIVE,
                            AdmobHelper.sdkKey,
                            adUnitId,
                            adError.code, adError.message, adError.responseInfo
                        )
                    )
                }

                override fun onAdImpression() {
                    // Code to be executed when an impression is recorded for an ad.
                    advertiseBalance.notifyAdExposed()
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    advertiseBalance.notifyAdClosed()
                }
            }).withNativeAdOptions(
                NativeAdOptions.Builder()
                    .build()
            ).build()

        // The request has no extra targeting or keywords.
        val adRequestBuilder = AdManagerAdRequest.Builder()

        // An exception thrown while issuing the request reaches the caller as an error with the
        // fixed code 9999, the message prefixed with "ad request error:", and the exception
        // attached.
        try {
            adLoader.loadAd(adRequestBuilder.build())
        } catch (e: Throwable) {
            advertiseListener?.onAdError(
                AdvertiseError(
                    AdSdkType.ADMOB,
                    AdType.NATIVE,
                    AdmobHelper.sdkKey,
                    adUnitId,
                    9999,
                    "ad request error:" + e.message,
                    e
                )
            )
        }

        // True means a request was attempted, not that it succeeded; it also comes back after an
        // exception was caught and reported.
        return true
    }
}
