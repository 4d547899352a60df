/*
 * Wraps a MAX banner view so it can be used as an AdTemplate. The view is handed in through
 * setAdView. showAd attaches it to a container at full width and a chosen height, and the notify
 * methods pass ad events to the listener that showAd stored. A load error that arrives before
 * showAd has a listener is kept and reported when showAd runs; notifyLoaded clears it. release
 * detaches and destroys the view, and after that showAd returns without doing anything.
 */
package com.tormelin.maxadvertise

import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.NormalAdvertiseListener

internal class MaxBannerAd(adSdkType: AdSdkType, adType: AdType, appId: String, adUnitId: String)
	: AdTemplate() {
	/**
	 * A non-null ad copies its network name into placement; setting null leaves placement
	 * unchanged.
	 */
	var maxAd: MaxAd? = null
		set(value) {
			field = value
			if (value != null) {
				placement = value.networkName
			}
		}
	private var adView: MaxAdView? = null
	var createdAt: Long = System.currentTimeMillis()
	/**
	 * Zero means the banner has not been shown yet; showAd stamps it on the first showing only.
	 */
	var displayedAt: Long = 0L
	var extras: Bundle? = null
	private var listener: NormalAdvertiseListener<AdTemplate>? = null
	/** A load failure that came before showAd gave a listener; showAd reports it. */
	private var loadError: AdvertiseError? = null

	init {
		sdkType = adSdkType
		this.appId = appId
		unitId = adUnitId
		this.adType = adType
	}

	fun setAdView(adView: MaxAdView) {
		this.adView = adView
	}

	override fun release() {
		(adView?.parent as? ViewGroup)?.removeView(adView)
		destroyAdView()
	}

	private fun destroyAdView() {
		adView?.apply {
			setListener(null)
			destroy()
		}
		adView = null
		maxAd = null
	}

	companion object {
		/** 允许的最大存活时间（默认 4 小时） */
		var maxAgeMillis: Long = 4 * 60 * 60 * 1000L

		/** 首次展示后允许的最长时间（默认 15 分钟） */
		var idleTimeoutMillis: Long = 15 * 60 * 1000L
	}

	// 创建超过 maxAgeMillis，或首次展示后超过 idleTimeoutMillis，即视为过期
	override fun isExpired(): Boolean {
		val now = System.currentTimeMillis()
		// With the defaults, a banner created 4 hours and 1 minute ago is expired whether or not
		// it was ever shown.
		if (now - createdAt > maxAgeMillis) return true
		val shownAt = displayedAt
		// A banner first shown 16 minutes ago is expired even if it was created only recently.
		if (shownAt > 0L && now - shownAt > idleTimeoutMillis) return true
		return false
	}

	override fun showAd(
		container: ViewGroup?, extras: Bundle?, listener: NormalAdvertiseListener<AdTemplate>
	) {
		// A null container or a released view returns here, before the listener is stored, so a
		// pending loadError is not reported on these paths.
		val br = container ?: return
		this.extras = extras
		val ad = adView ?: return
		this.listener = listener
		// A load that failed before this call is reported now, and no empty view is added.
		loadError?.let { listener.onAdError(it); return }
		if (displayedAt == 0L) displayedAt = System.currentTimeMillis()

		// An Android view can have only one parent, so it is removed from its old one before
		// addView.
		if (ad.parent != null && ad.parent is ViewGroup) {
			(ad.parent as ViewGroup).removeView(ad)
		}

		// Height is 50dp unless AD_HEIGHT is given in extras
		val defaultHeight50 = (50 * Resources.getSystem().displayMetrics.density).toInt()
		// getInt falls back to the default when the key is missing; at density 3.0 the default is
		// 150 px.
		val height = extras?.getInt("AD_HEIGHT", defaultHeight50) ?: defaultHeight50

		// Set the ad view's size manually.
		val adViewLayoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, height
		)
		br.addView(ad, adViewLayoutParams)
	}

	fun notifyClicked() {
		listener?.onADClicked(this)
	}

	fun notifyClose() {
		listener?.onAdClose(this)
	}

	fun notifyError(adError: com.applovin.mediation.MaxError) {
		val error = AdvertiseError(AdSdkType.MAX, AdType.BANNER,
			MaxAdHelper.placeholderValue,
			unitId,
			adError.code,
			adError.message,
			adError.mediatedNetworkErrorMessage
		)
		// With no listener yet the error is kept for showAd; once a listener exists it is reported
		// immediately.
		if (listener == null) loadError = error
		listener?.onAdError(error)
	}

	fun notifyExposure() {
		listener?.onAdExposure(this)
	}

	fun notifyLoaded() {
		loadError = null
		listener?.onAdLoaded(this)
	}

	fun notifyPayEvent(ad: MaxAd?) {
		if (reportParams == null) {
			// Revenue params are built only on the first pay event and reused after that.
			reportParams = MaxAdHelper.buildRevenueParams(ad)
		}
		listener?.onPayEvent(this)
	}

	fun forwardError(error: AdvertiseError) {
		listener?.onAdError(error)
	}
}
