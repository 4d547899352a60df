/*
 * Reads an optional content URL from a request's extras Bundle and sets it on an AdMob request
 * builder, showing it in a toast first when CommonConfig.debugEnabled is on.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.tormelin.common.CommonConfig
import com.google.android.gms.ads.AbstractAdRequestBuilder

class AdRequestConfigurer {
    companion object {

        /**
         * 将 extras 中的内容 URL 设置到广告请求上
         */
        fun <T : AbstractAdRequestBuilder<T>> applyContentUrl(
            context: Context?,
            builder: AbstractAdRequestBuilder<T>,
            extras: Bundle?
        ) {
            // Nothing happens unless context and extras are both non-null and the extras hold a
            // string under AD_CONTENT_URL.
            if (context != null && extras != null) {
                val contentUrl = extras.getString("AD_CONTENT_URL")
                if (contentUrl != null) {
                    if (CommonConfig.debugEnabled) {
                        builder.toString()
                        Toast.makeText(context, "contentUrl:$contentUrl", Toast.LENGTH_LONG)
                            .show()
                    }
                    // An empty URL still appears in the debug toast but is never set on the
                    // builder.
                    if (contentUrl.isEmpty()) {
                        return
                    }
                    // Any Throwable from setContentUrl is caught and dropped, so the caller never
                    // sees a failure from this step.
                    try {
                        builder.setContentUrl(contentUrl)!!
                    } catch (t: Throwable) {}
                }
            }
        }
    }
}
