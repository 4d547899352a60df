package com.tormelin.maxadvertise.nativeView

import android.content.Context
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

/**
 * The MAX native ad view used on the bookshelf (vertical source views).
 */
class MaxShelfNativeViewC1(binder: MaxNativeAdViewBinder, context: Context) : MaxNativeAdView(binder, context)
