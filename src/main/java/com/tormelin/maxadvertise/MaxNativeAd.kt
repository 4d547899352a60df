/*
 * Wraps one MAX native ad so it can be rendered into a host container and report clicks, closes,
 * exposures and revenue to one NormalAdvertiseListener. A MaxNativeAdLoader and the loaded MaxAd
 * are expected through bindLoader and ad before rendering, because renderAd passes both to
 * loader.render. showAd builds the view from the SDK template layouts, and loadAd builds it from
 * views the host supplies. Both paths end in renderAd, which stores the view and listener, records
 * the first exposure time and fires the exposure callback. isExpired combines age, idle time after
 * first exposure and the needsRefresh flag, and release tears everything down.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseContainerHost
import com.tormelin.advertise.NativeAdAssets
import com.tormelin.advertise.NormalAdvertiseListener
import com.tormelin.common.CommonConfig
import com.tormelin.frame.UiTasks
import com.tormelin.frame.kotlin.KotlinUtils
import com.tormelin.max.advertise.R
import com.tormelin.maxadvertise.nativeView.MaxReadNativeViewC1
import com.tormelin.maxadvertise.nativeView.MaxShelfNativeViewC1

import java.lang.ref.WeakReference

class MaxNativeAd(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String
) : AdTemplate() {
    private var loader: MaxNativeAdLoader? = null

    /**
     * Setting a non-null ad also copies its network name into placement. Setting null, as
     * destroyAd does, leaves placement unchanged.
     */
    var ad: MaxAd? = null
        set(value) {
            field = value
            if (value != null) placement = value.networkName
        }

    /**
     * When true, isExpired reports expiry whatever the ad's age.
     */
    var needsRefresh = false

    // 仅首次曝光时展示网络信息提示
    private var networkToastShown = false

    private var adView: MaxNativeAdView? = null

    /**
     * Set by renderAd. Every notify method reports through it, so they stay silent until a render
     * has happened.
     */
    private var listener: NormalAdvertiseListener<AdTemplate>? = null

    var createdTime: Long = System.currentTimeMillis()

    // 首次渲染/曝光时记录，在 render 中初始化
    var lastExposureTime: Long = 0

    /**
     * These limits are shared and mutable, and every instance's isExpired reads them, so changing
     * one affects all ads at once.
     */
    companion object {
        /** 广告的存活时间：4 小时 */
        var adExpireMillis = 4 * 60 * 60 * 1000L

        /** 曝光后的空闲过期时间：15 分钟 */
        var idleTimeoutMillis = 15 * 60 * 1000L
    }

    init {
        this.sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.unitId = adUnitId
        lastExposureTime = 0
    }

    /**
     * Does nothing when the container or the view is null, which keeps the previous view and
     * listener. Otherwise it replaces the container's content with this ad's view at full size. An
     * exposure fires on every call, while the debug toast shows at most once per instance.
     */
    private fun renderAd(
        container: ViewGroup?,
        nativeAdView: MaxNativeAdView?,
        listener: NormalAdvertiseListener<AdTemplate>?
    ) {
        if (container == null || nativeAdView == null) {
            return
        }

        this.adView = nativeAdView
        this.listener = listener

        // 记录首次渲染/曝光时间，供空闲销毁准入判断
        if (lastExposureTime == 0L) lastExposureTime = System.currentTimeMillis()

        // 广告view复用时，会出现是其他view的子view了，使用前先从父view中remove掉
        val parent = nativeAdView.parent
        if (parent is ViewGroup) {
            parent.removeView(nativeAdView)
        }

        container.removeAllViews()
        // The loader fills the view before it is attached. If no loader was bound, the view is
        // attached unpopulated.
        loader?.render(nativeAdView, ad)
        container.addView(nativeAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // 仅首次曝光时展示网络信息
        if (!networkToastShown && CommonConfig.debugEnabled) {
            Toast.makeText(container.context, ad?.networkName ?: "", Toast.LENGTH_SHORT)
                .show()
            networkToastShown = true
        }
        notifyExposure()
    }

    private fun createNativeView(context: Context, extras: Bundle?): MaxNativeAdView {
        // autoLayout is true only when extras exist and ADVERTISE_PORTRAIT is false or absent.
        // With null extras the comparison is null == false, so the portrait layout is chosen.
        val autoLayout = extras?.getBoolean("ADVERTISE_PORTRAIT", false) == false

        // 根据方向选择布局
        val nativeLayout = if (autoLayout) {
            R.layout.max_gnt_medium_template_view_c1 // 横向
        } else {
            R.layout.max_gnt_portrait_template_view_c1 // 竖向
        }

        // 根据来源选择广告视图
        val adSource = extras?.getString("KEY_SOURCE", "")
        // String?.equals on a null source returns false. Missing extras or a missing KEY_SOURCE
        // therefore fall to the default branch, which always builds MaxReadNativeViewC1.
        return if (adSource.equals("Core1")) {
            // Extras is non-null here. KEY_IS_VERTICAL false or absent gives MaxReadNativeViewC1,
            // and true gives MaxShelfNativeViewC1.
            val isHorizontalView = extras?.getBoolean("KEY_IS_VERTICAL", false) == false
            val nativeAdViewBinder = MaxNativeAdViewBinder.Builder(nativeLayout)
                .setTitleTextViewId(R.id.primary)
                .setBodyTextViewId(R.id.body)
                .setStarRatingContentViewGroupId(R.id.rating_bar)
                .setAdvertiserTextViewId(R.id.secondary)
                .setIconImageViewId(R.id.icon)
                .setMediaContentViewGroupId(R.id.media_view)
                .setCallToActionButtonId(R.id.cta)
                .build()

            if (isHorizontalView) {
                MaxReadNativeViewC1(nativeAdViewBinder, context)
            } else {
                MaxShelfNativeViewC1(nativeAdViewBinder, context)
            }
        } else {
            val nativeAdViewBinder = MaxNativeAdViewBinder.Builder(nativeLayout)
                .setTitleTextViewId(R.id.primary)
                .setBodyTextViewId(R.id.body)
                .setStarRatingContentViewGroupId(R.id.rating_bar)
                .setAdvertiserTextViewId(R.id.secondary)
                .setIconImageViewId(R.id.icon)
                .setMediaContentViewGroupId(R.id.media_view)
                .setCallToActionButtonId(R.id.cta)
                .build()
            MaxReadNativeViewC1(nativeAdViewBinder, context)
        }
    }

    // 移除mediaView从父布局
    private fun removeFromParent(view: View?) {
        if (view == null) return
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /**
     * 根据宿主控件创建广告视图
     */
    private fun createNativeViewFromLayout(
        optionNativeAd: NativeAdAssets,
        extras: Bundle?
    ): MaxNativeAdView {
        val mediaView = optionNativeAd.mediaView
        // 先从父容器移除，再用它构建广告视图
        removeFromParent(mediaView)
        val builder = MaxNativeAdViewBinder.Builder(mediaView)
        // Each asset view the host supplies binds its id to one binder slot. Absent assets leave
        // their slot unset.
        optionNativeAd.headlineView?.let { builder.setTitleTextViewId(it.id) }
        optionNativeAd.priceView?.let { builder.setBodyTextViewId(it.id) }
        optionNativeAd.callToActionView?.let { builder.setAdvertiserTextViewId(it.id) }
        optionNativeAd.iconView?.let { builder.setIconImageViewId(it.id) }
        optionNativeAd.mediaContent?.let { builder.setMediaContentViewGroupId(it.id) }
        optionNativeAd.bodyView?.let { builder.setCallToActionButtonId(it.id) }
        optionNativeAd.starRating?.let { builder.setStarRatingContentViewGroupId(it.id) }

        val maxNativeAdViewBinder = builder
            .build()
        val maxNativeAdView = MaxNativeAdView(
            maxNativeAdViewBinder,
            mediaView.context
        )
        return maxNativeAdView
    }

    /**
     * Listeners are cleared first so no callback reaches this object during teardown. The loaded
     * ad is destroyed through the loader before the loader itself, then the view is recycled.
     * Every step tolerates null, so a second call does nothing.
     */
    private fun destroyAd() {
        loader?.setRevenueListener(null)
        loader?.setNativeAdListener(null)
        ad?.let {
            loader?.destroy(it)
            ad = null
        }
        loader?.destroy()
        loader = null
        adView?.recycle()
        adView = null
    }

    private fun notifyExposure() {
        listener?.onAdExposure(this)
    }

    override fun release() {
        // Detaching first keeps a recycled view out of the host container; destroyAd then
        // recycles the view and nulls adView.
        val pV = adView?.parent
        if (pV is ViewGroup) {
            pV.removeView(adView)
        }
        destroyAd()
    }

    /**
     * With the default limits, an ad created at t=0 and first rendered at t=1,000,000 ms expires
     * after t=1,900,000 ms under the 900,000 ms idle rule, long before the 14,400,000 ms lifetime.
     * An ad that was never rendered keeps lastExposureTime at 0, so it expires only by age or
     * needsRefresh.
     */
    override fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        return now - createdTime > adExpireMillis ||
                needsRefresh ||
                (lastExposureTime > 0 && now - lastExposureTime > idleTimeoutMillis)
    }

    /**
     * Rendering is posted for the container. The posted task reads the ad and container back
     * through weak references and renders nothing if either is gone.
     */
    override fun showAd(
        container: ViewGroup?,
        extras: Bundle?,
        listener: NormalAdvertiseListener<AdTemplate>
    ) {
        container ?: return
        val containerRef = WeakReference(container)
        val adRef = WeakReference(this)
        KotlinUtils.runSafelyNoActivity {
            val containerView = containerRef.get() ?: return@runSafelyNoActivity
            val context = container.context
            val nativeAdView = createNativeView(context, extras)
            UiTasks.postForView(
                containerView,
                {
                    // 通过弱引用取回广告对象和容器后再渲染
                    adRef.get()?.renderAd(containerRef.get(), nativeAdView, listener)
                },
            )
        }
    }

    /**
     * Renders at once into the host's container using the host's own views. A null host does
     * nothing.
     */
    override fun loadAd(
        host: AdvertiseContainerHost?,
        extras: Bundle?,
        listener: NormalAdvertiseListener<AdTemplate>?
    ) {
        host ?: return
        val optionNativeAd = host.createAdvertise()
        val nativeAdView = createNativeViewFromLayout(optionNativeAd, extras)
        renderAd(host.getContainer(), nativeAdView, listener)
    }

    fun bindLoader(nativeAd: MaxNativeAdLoader) {
        loader = nativeAd
    }

    fun notifyClicked() {
        listener?.onADClicked(this)
    }

    fun notifyClosed() {
        listener?.onAdClose(this)
    }

    fun notifyPayEvent(adValue: MaxAd) {
        // Revenue parameters are built from the first revenue event only. Later events reuse them
        // but still fire onPayEvent.
        if (this.reportParams == null) this.reportParams = MaxAdHelper.buildRevenueParams(adValue)
        listener?.onPayEvent(this)
    }
}
