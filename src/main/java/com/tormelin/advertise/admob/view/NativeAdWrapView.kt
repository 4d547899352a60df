/*
 * Deprecated wrapper that lets one AdTemplate render itself into this view. bind takes ownership
 * of the template only when the view is attached to a live activity, and dispose releases it and
 * detaches the view.
 */
package com.tormelin.advertise.admob.view

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.tormelin.ActivityUtils
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdvertiseWrapperView

/**
 * 废弃， 原生广告，  统一以广告对象式返回
 * */
@Deprecated("\u5e9f\u5f03\uff0c \u539f\u751f\u5e7f\u544a\uff0c \u7edf\u4e00\u4ee5\u5e7f\u544a\u5bf9\u8c61\u5f0f\u8fd4\u56de")
class NativeAdWrapView : AdvertiseWrapperView {

    /**
     * The template that bind accepted; dispose releases it and sets it back to null.
     */
    private var adHolder: AdTemplate? = null

    constructor(context: Context) : super(context) {
    }

    override fun onStyleChange(style: Int) {
    }

    fun bind(adTemplate: AdTemplate?, arg: Bundle?) {
        // Given a view with no parent or a destroyed activity, the template is released at once
        // rather than kept.
        if (adTemplate == null || parent == null || ActivityUtils.isActivityDestroyed(this)) {
            adTemplate?.release()
            return
        }

        adHolder = adTemplate

        // The template draws into this view, with the bundle passed through and null as the third
        // argument.
        adTemplate.showAd(this, arg, null)
    }

    override fun dispose() {
        adHolder?.release()
        // Children are cleared before the view removes itself from its parent.
        super.removeAllViews()

        (this.parent as? ViewGroup)?.removeView(this)
        adHolder = null
    }
}
