/*
 * Holds one AdMob banner AdView as an AdTemplate that can be shown later. AdmobBanner wires the
 * AdView callbacks into the notify methods, which forward to the listener and to AdMobEvents. The
 * listener and extras are set only by showAd, so callbacks that fire earlier reach no listener and
 * report with null extras. showAd attaches the view and starts the idle clock, isExpired ages the
 * ad out, and release detaches and destroys the view.
 */
package com.tormelin.advertise.admob

import android.os.Bundle
import android.view.ViewGroup
import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.NormalAdvertiseListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdmobBannerAd(adSdkType: AdSdkType, adType: AdType, appId: String, adUnitId: String) :
    AdTemplate() {
    private var adView: AdView? = null
    /**
     * Rebuilt by every showAd and notifyLoaded, and null until the first of them runs. Listener
     * callbacks receive this value.
     */
    var adData: AdItem? = null
    private var listener: NormalAdvertiseListener<AdTemplate>? = null
    var extras: Bundle? = null
    /**
     * The one-hour EXPIRE_DURATION counts from construction.
     */
    var createdTime = System.currentTimeMillis()
    /**
     * Zero means never shown. It is set on the first showAd only and never reset.
     */
    var exposureTime: Long = 0

    init {
        this.sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.unitId = adUnitId
        exposureTime = 0
    }

    fun notifyClicked() {
        listener?.onADClicked(adData)
    }

    fun notifyClosed() {
        listener?.onAdClose(adData)
    }

    fun notifyLoadFailed(error: LoadAdError) {
        AdMobEvents.reportLoadFail(extras, error, unitId, listener)
        listener?.onAdError(
            AdvertiseError(
                AdSdkType.ADMOB, AdType.BANNER,
                AdmobHelper.sdkKey, unitId,
                error.code, error.message, error.responseInfo
            )
        )
    }

    fun setAdView(adView: AdView) {
        this.adView = adView
        val responseInfo = adView.responseInfo
        mediationAdapterClassName = responseInfo?.mediationAdapterClassName
    }

    fun notifyExposure() {
        listener?.onAdExposure(adData)
    }

    /**
     * Does nothing if no AdView was set. The listener is called before
     * AdMobEvents.reportLoadSuccess.
     */
    fun notifyLoaded() {
        val adView = adView ?: return
        val responseInfo = adView.responseInfo
        mediationAdapterClassName = responseInfo?.mediationAdapterClassName
        // 创建广告结构
        adData = AdItem(this)
        if (listener != null) {
            listener!!.onAdLoaded(adData)
        }
        AdMobEvents.reportLoadSuccess(extras, unitId, adView.responseInfo, listener)
    }

    /**
     * Params are built even when adData is null but stored only when it is not. onPayEvent still
     * receives the possibly null adData.
     */
    fun notifyPaid(params: AdValue) {
        val adData = adData
        // 填充数据
        val reportParams =
            AdmobHelper.buildAdValueParams(adData, params, adView?.responseInfo)
        if (adData != null) {
            adData.reportParams = reportParams
        }
        if (listener != null) {
            listener!!.onPayEvent(adData)
        }
        AdMobEvents.reportOpenSuccess(extras, unitId, params, adView?.responseInfo, listener)
    }

    /**
     * Nulling adView afterwards turns later showAd, notifyLoaded and release calls into no-ops for
     * the view.
     */
    private fun destroyAdView() {
        adView?.onPaidEventListener = null
        adView?.destroy()
        adView = null
    }

    /**
     * Detaches the view from any ViewGroup parent before destroying it. A second call finds adView
     * null and does nothing.
     */
    override fun release() {
        val container = adView?.parent
        if (container is ViewGroup) {
            container.removeView(adView)
        }
        destroyAdView()
    }

    /**
     * Example: an ad created at 0 and first shown at 10 min expires after 25 min under the
     * 15-minute idle rule. If it is never shown, it lasts until just past 60 min.
     */
    override fun isExpired(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - createdTime > EXPIRE_DURATION) {
            return true
        }
        // 已曝光且超过空闲时长也视为过期
        return exposureTime > 0 && currentTimeMillis - exposureTime > IDLE_TIMEOUT
    }

    /**
     * Extras are stored before the adView check. A null container stops before anything is set,
     * and a null adView stops before the listener is set or exposure time is recorded.
     */
    override fun showAd(container: ViewGroup?, extras: Bundle?, listener: NormalAdvertiseListener<AdTemplate>) {
        container ?: return
        this.extras = extras
        adView ?: return
        adData = AdItem(this)
        this.listener = listener
        if (exposureTime == 0L) {
            exposureTime = System.currentTimeMillis()
        }
        // 首尝试清除广告
        val parent = adView?.parent
        if (parent is ViewGroup) { // 必须解绑，否则无法添加到空间内
            parent.removeView(adView)
        }
        container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    companion object {
        /**
         * One hour and fifteen minutes in milliseconds, computed as Int and then widened to Long.
         */
        const val EXPIRE_DURATION = (1000 * 60 * 60).toLong()
        const val IDLE_TIMEOUT = (1000 * 60 * 15).toLong()
    }
}
