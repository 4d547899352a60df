/*
 * Wraps one AdMob native ad as an AdTemplate and shows it in one of two ways. loadAd binds
 * host-provided asset views to a new NativeAdView and attaches it to the host container, while
 * showAd builds a view through AdmobNativeImpl. Both read the ad stored by setNativeAd, and while
 * that is null, bindNativeAdView binds no content. The notify methods forward events to the
 * listener and AdItem saved by the latest loadAd or showAd. release drops the view before
 * destroying the ad.
 */
package com.tormelin.advertise.admob

import reader.changdu.com.reader.R
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseContainerHost
import com.tormelin.advertise.NativeAdAssets
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.changdulib.LogHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.willy.ratingbar.ScaleRatingBar

class AdmobNativeAd(
    sdkType: AdSdkType, adType: AdType, appId: String, unitId: String
) : AdTemplate() {

    companion object {
        const val EXPIRY_MILLIS = 1L * 60L * 60L * 1000L
        /**
         * This limit applies after the first display: 15 × 60 × 1000 = 900,000 ms, alongside the
         * one-hour limit counted from load. An ad shown 10 minutes after loading is expired from
         * minute 26 on.
         */
        const val IDLE_TIMEOUT_MILLIS = 15L * 60L * 1000L
    }

    init {
        this.sdkType = sdkType
        this.adType = adType
        this.appId = appId
        this.unitId = unitId
    }

    var loadTime: Long = System.currentTimeMillis()

    /**
     * Zero means never displayed. attachView and showAd set it only while it is zero, so it keeps
     * the first display time.
     */
    var showTime: Long = 0L

    private var nativeAd: NativeAd? = null

    private var adInfo: AdItem? = null

    private var adView: View? = null

    private var listener: NormalAdvertiseListener<AdTemplate>? = null

    private fun isStoreOnly(ad: NativeAd): Boolean {
        val store = ad.store
        val advertiser = ad.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    /**
     * addView throws for a child that still has a parent, so the view is detached first. Clearing
     * the container leaves the ad as its only child.
     */
    private fun attachView(container: ViewGroup?, adView: View?) {
        if (container == null || adView == null) return
        this.adView = adView
        if (showTime == 0L) {
            showTime = System.currentTimeMillis() // 记录首次展示时间，只记录一次
        }
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun detachFromParent(view: View?) {
        val parent = view?.parent as? ViewGroup ?: return
        parent.removeView(view)
    }

    /**
     * Each holder view is registered under the slot whose ad field it displays. For example,
     * holder.priceView shows the body and is registered as bodyView. With a null ad, only the
     * views are registered. extras is not read.
     */
    private fun bindNativeAdView(
        holder: NativeAdAssets, extras: Bundle?, nativeAd: NativeAd?
    ): NativeAdView {
        val context = holder.mediaView.context
        val nativeAdView = NativeAdView(context)
        val mediaView = MediaView(context)

        holder.mediaContent?.addView(mediaView)

        detachFromParent(holder.mediaView)
        nativeAdView.addView(holder.mediaView)
        nativeAdView.mediaView = mediaView
        // 绑定text内容
        nativeAdView.bodyView = holder.priceView
        nativeAdView.headlineView = holder.headlineView
        nativeAdView.iconView = holder.iconView
        nativeAdView.callToActionView = holder.bodyView
        nativeAdView.advertiserView = holder.callToActionView
        nativeAdView.starRatingView = holder.starRating

        if (nativeAd != null) {
            val rating: Double? = nativeAd.starRating
            holder.headlineView?.text = nativeAd.headline
            holder.bodyView?.text = nativeAd.callToAction
            holder.priceView?.text = nativeAd.body
            holder.iconView?.apply {
                nativeAd.icon?.let {
                    setImageDrawable(it.drawable)
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }

            nativeAdView.setNativeAd(nativeAd)

            // storeView、advertiserView只有一个存在即可
            var store = nativeAd.store
            val advertiser = nativeAd.advertiser
            // holder.callToActionView shows either the store or the advertiser. A store with no
            // advertiser makes it the storeView, showing the store text. An advertiser keeps it as
            // the advertiserView, showing the advertiser text. Otherwise its text is empty, and
            // without that view store becomes null.
            val callToAction = holder.callToActionView
            // StarRating 与 callToAction 设置一个即可
            if (callToAction != null) {
                if (isStoreOnly(nativeAd)) {
                    nativeAdView.storeView = callToAction
                } else if (!TextUtils.isEmpty(advertiser)) {
                    nativeAdView.advertiserView = callToAction
                    store = advertiser
                } else {
                    store = ""
                }
            } else {
                store = null
            }

            // All of this applies only when the host supplies a starRating container. A positive
            // rating, e.g. 4.5, shows the bar and hides the call-to-action. A null or zero rating
            // shows the call-to-action with the text chosen above and hides the rating instead.
            holder.starRating?.let { starRating ->
                starRating.removeAllViews()
                // 仅StarRating/仅callToActionView/都展示，以StarRating优先
                if (rating != null && rating > 0) {
                    // 展示星星rating
                    val rateBar = LayoutInflater.from(context)
                        .inflate(R.layout.layout_rating_bar, null) as ScaleRatingBar
                    starRating.addView(rateBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    rateBar.setEnabled(false) // 使星星不响应点击事件
                    // 默认按钮展示按钮与rating任意展示
                    callToAction?.visibility = View.GONE
                    starRating.visibility = View.VISIBLE
                    rateBar.rating = rating.toFloat()
                } else if (callToAction != null) {
                    // 展示按钮
                    callToAction.text = store
                    callToAction.visibility = View.VISIBLE
                    starRating.visibility = View.GONE
                }
            }
        }
        return nativeAdView
    }

    private fun destroyNativeAd() {
        nativeAd ?: return
        nativeAd?.onPaidEventListener = null
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The field is cleared before detaching, so a later showAd builds a new view. Only a
     * NativeAdView has destroy called.
     */
    private fun releaseView() {
        val view = adView
        adView = null
        (view?.parent as? ViewGroup)?.removeView(view)
        if (view is NativeAdView) {
            view.destroy()
        }
    }

    override fun release() {
        releaseView()
        destroyNativeAd()
    }

    /**
     * The ad is expired once more than one hour has passed since construction, or more than 15
     * minutes since the first display. An ad that was never displayed ages only by the first rule.
     */
    override fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        if (now - loadTime > EXPIRY_MILLIS) return true
        if (showTime > 0L && now - showTime > IDLE_TIMEOUT_MILLIS) return true
        return false
    }

    /**
     * This does nothing when the container is null. A kept view is moved into the container.
     * Otherwise one is built from the portrait flag and source in extras, which default to false
     * and empty. A build exception is only logged, and nothing is added. The container is not
     * cleared first.
     */
    override fun showAd(
        container: ViewGroup?,
        extras: Bundle?,
        listener: NormalAdvertiseListener<AdTemplate>
    ) {
        container ?: return
        adInfo = AdItem(this)
        this.listener = listener

        if (showTime == 0L) {
            showTime = System.currentTimeMillis() // 记录首次展示时间，只记录一次
        }

        val isPortrait = extras?.getBoolean("ADVERTISE_PORTRAIT", false) ?: false
        val source = extras?.getString("KEY_SOURCE", "") ?: ""
        if (adView != null) {
            (adView?.parent as? ViewGroup)?.removeView(adView)
        } else {
            try {
                adView = AdmobNativeImpl.createNativeView(container.context, nativeAd, isPortrait, source)
            } catch (e: Exception) {
                LogHelper.logException(e)
            }
        }
        adView?.let {
            container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * This does nothing when the host is null. The bound view becomes adView and is attached only
     * if host.container is non-null, which also records the first display time.
     */
    override fun loadAd(
        host: AdvertiseContainerHost?,
        adViewOptions: Bundle?,
        listener: NormalAdvertiseListener<AdTemplate>?
    ) {
        host ?: return
        adInfo = AdItem(this)
        this.listener = listener

        val holder = host.createAdvertise()
        val adView = bindNativeAdView(holder, adViewOptions, nativeAd)
        attachView(host.container, adView)
    }

    /**
     * Before any loadAd or showAd, listener is null and these notify methods do nothing.
     */
    fun notifyAdClicked() {
        listener?.onADClicked(adInfo)
    }

    fun notifyAdClosed() {
        listener?.onAdClose(adInfo)
    }

    fun notifyAdExposed() {
        listener?.onAdExposure(adInfo)
    }

    fun notifyPaidEvent(adValue: AdValue) {
        val adInfo = adInfo
        val data = AdmobHelper.buildAdValueParams(adInfo, adValue, nativeAd?.responseInfo)
        adInfo?.reportParams = data
        listener?.onPayEvent(adInfo)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        val responseInfo = nativeAd.responseInfo
        this.mediationAdapterClassName = responseInfo?.mediationAdapterClassName
    }
}
