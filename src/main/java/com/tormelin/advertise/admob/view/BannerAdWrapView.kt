/*
 * Holds an optional AdMob banner AdView as its only child, adding it when built and destroying it
 * in dispose.
 */
package com.tormelin.advertise.admob.view

import android.content.Context
import com.tormelin.advertise.AdvertiseWrapperView
import com.google.android.gms.ads.AdView

class BannerAdWrapView : AdvertiseWrapperView {

    private val adView: AdView?

    constructor(context: Context, adView: AdView?) : super(context) {
        this.adView = adView

        // With a null AdView the wrapper stays empty, and dispose does nothing.
        if (adView != null) addView(adView)
    }

    override fun onStyleChange(style: Int) {
    }

    /**
     * Detaches the paid listener before destroy, then empties the view.
     */
    override fun dispose() {
        this.adView?.let {
            it.setOnPaidEventListener(null)
            adView?.destroy()
            super.removeAllViews()
        }
    }
}
