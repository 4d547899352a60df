/*
 * Creates AdMob standard-size banners in two ways. createBanner wraps a new AdView in an
 * AdmobBannerAd, starts the load, routes each AdView callback to that object's notify methods, and
 * hands the object to the listener at once, before any load result. The deprecated loadBanner
 * instead puts the AdView into a given layout inside a BannerAdWrapView. It turns callbacks
 * directly into listener calls and reports load, failure and paid events through AdMobEvents
 * itself.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseViewUtils
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.advertise.admob.view.BannerAdWrapView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class AdmobBanner(context: Context?) {
    private val adSdkId = 108285963
    private val refreshCount = 5

    /**
     * Returns true in every case, even when loadAd throws. The listener receives the ad object
     * synchronously, and the real load outcome arrives later through notifyLoaded or
     * notifyLoadFailed.
     */
    fun createBanner(
        context: Context,
        adUnitId: String,
        extras: Bundle?,
        listener: AdLoadListener<AdTemplate>?
    ): Boolean {

        val item = AdmobBannerAd(
            AdSdkType.ADMOB, AdType.BANNER, AdmobHelper.sdkKey, adUnitId
        )

        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        // FOCUS_AFTER_DESCENDANTS lets the ad's child views take focus before the AdView itself.
        adView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        adView.setAdUnitId(adUnitId)
        val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
        try {
            // A throw from loadAd is only printed, and the method still wires callbacks and
            // returns true.
            adView.loadAd(adRequest)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Callbacks are attached after loadAd is started. Item forwards them to a consumer
        // listener only once its showAd has set one.
        adView.setOnPaidEventListener {
            item.notifyPaid(it)
        }
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                item.notifyClicked()
            }

            override fun onAdClosed() {
                item.notifyClosed()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                item.notifyLoadFailed(error)
            }

            // Both impression and opened map to notifyExposure, so a listener can get onAdExposure
            // more than once for one ad.
            override fun onAdImpression() {
                item.notifyExposure()
            }

            override fun onAdLoaded() {
                item.notifyLoaded()
            }

            override fun onAdOpened() {
                item.notifyExposure()
            }
        }
        // setAdView reads responseInfo immediately, when it may still be null. notifyLoaded reads
        // it again after the load.
        item.setAdView(adView)

        listener?.onAdLoad(item)
        return true
    }

    /**
     * Returns false only when adLayout is null, and otherwise true regardless of load outcome. The
     * layout's existing children are cleared before the new view is added.
     */
    @Deprecated(" deprecated ")
    fun loadBanner(adLayout: ViewGroup?, adUnitId: String?, extras: Bundle?, listener: AdLoadListener<*>?): Boolean {
        if (adLayout == null) {
            return false
        }
        AdvertiseViewUtils.clearChildren(adLayout)
        val context = adLayout.context
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)

        adView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // A null adUnitId throws NullPointerException here, after the layout has already been
        // cleared.
        adView.setAdUnitId(adUnitId!!)
        val adItem = AdItem(
            AdSdkType.ADMOB, AdType.BANNER, AdmobHelper.sdkKey, adUnitId
        )
        val wrapView = BannerAdWrapView(context, adView)
        // The wrapper fills the layout and is added before the load starts, so the space is taken
        // even if loading fails.
        adLayout.addView(wrapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
        try {
            adView.loadAd(adRequest)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Each paid event is reported first, then its params are stored on adItem.reportParams
        // before onPayEvent. Listeners that are not NormalAdvertiseListener only ever get
        // onAdLoaded and onAdError.
        adView.setOnPaidEventListener { adValue: AdValue ->
            AdMobEvents.reportOpenSuccess(extras, adView.adUnitId, adValue, adView.responseInfo, listener)
            adItem.reportParams = AdmobHelper.buildAdValueParams(adItem, adValue, adView.responseInfo)
            if (listener != null && listener is NormalAdvertiseListener<*>) {
                listener.onPayEvent(adItem)
            }
        }
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                if (listener != null && listener is NormalAdvertiseListener<*>) {
                    listener.onADClicked(adItem)
                }
            }

            override fun onAdClosed() {
                if (listener != null && listener is NormalAdvertiseListener<*>) {
                    listener.onAdClose(adItem)
                }
            }

            // The failure goes to AdMobEvents first. It is then passed on as an AdvertiseError
            // carrying the SDK code, message and response info.
            override fun onAdFailedToLoad(error: LoadAdError) {
                AdMobEvents.reportLoadFail(extras, error, adUnitId, listener)
                listener?.onAdError(
                    AdvertiseError(
                        AdSdkType.ADMOB,
                        AdType.BANNER,
                        AdmobHelper.sdkKey,
                        adUnitId,
                        error.code,
                        error.message,
                        error.responseInfo
                    )
                )
            }

            override fun onAdImpression() {
                super.onAdImpression()
                if (listener != null && listener is NormalAdvertiseListener<*>) {
                    listener.onAdExposure(adItem)
                }
            }

            override fun onAdLoaded() {
                AdMobEvents.reportLoadSuccess(extras, adView.adUnitId, adView.responseInfo, listener)
                // placement is the mediation adapter class name, or null when responseInfo is
                // null.
                adItem.placement = adView.responseInfo?.mediationAdapterClassName
                if (listener != null) {
                    listener.onAdLoaded(adItem)
                }
            }

            override fun onAdOpened() {
                if (listener != null && listener is NormalAdvertiseListener<*>) {
                    listener.onAdExposure(adItem)
                }
            }
        }
        return true
    }

    companion object {
        private const val TAG = "AdmobBannerImpl"
    }
}
