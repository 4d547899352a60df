package com.tormelin.maxadvertise.nativeView

import android.content.Context
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

/**
 * The MAX native ad view used in the reader and as the default template.
 */
class MaxReadNativeViewC1(binder: MaxNativeAdViewBinder, context: Context) : MaxNativeAdView(binder, context)
