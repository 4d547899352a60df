/*
 * Shows a shelf promotion banner that is inflated from a ViewStub on the first bind. Each later
 * bind refreshes only the title, the discount text and the exposure report. Until the first bind,
 * binding stays null, so show and hide do nothing. The click handler is installed once and reads
 * this.bundle when tapped, so a rebind needs no new listener.
 */
package com.tormelin.shelf

import android.graphics.Color
import android.view.View
import android.view.ViewStub
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.analytics.ReadElementAnalytics
import com.tormelin.beandata.shelf.Response_9071
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.commonlib.utils.ClickUtils
import com.tormelin.commonlib.view.TextSpanHelper
import reader.changdu.com.reader.R
import reader.changdu.com.reader.databinding.ShelfBundleLayoutBinding
import widget2.AppBridge

class ShelfBundleView(private val viewStub: ViewStub) {
    /**
     * Null until the first bindBundle call; the stub can be inflated only once, so this null check
     * guards that single inflation.
     */
    var binding: ShelfBundleLayoutBinding? = null
    private var bundle: Response_9071.ShelfBundle? = null

    fun show() {
        binding?.root?.visibility = View.VISIBLE
    }

    fun hide() {
        binding?.root?.visibility = View.GONE
    }

    fun bindBundle(bundle: Response_9071.ShelfBundle) {
        this.bundle = bundle
        if (binding == null) {
            binding = ShelfBundleLayoutBinding.bind(viewStub.inflate())
            //mark:#F95D5E
            val radius = AppBridge.dpToPx(7f).toFloat()
            // bottom-left corner uses the smaller radius
            val smallRadius = AppBridge.dpToPx(2f).toFloat()
            // The eight values form four corner pairs: three corners get 7dp and the final pair
            // gets 2dp.
            DrawableUtils.createRadiiRect(
                binding?.root?.context,
                Color.parseColor("#f95d5e"),
                floatArrayOf(radius, radius, radius, radius, radius, radius, smallRadius, smallRadius),
            ).let {
                binding?.disTv?.background = it
            }
            binding?.root?.setOnClickListener {
                // Returns early when canClick(id, 1000) is false, which skips both the report and
                // the URL dispatch.
                if (!ClickUtils.canClick(
                        it.id,
                        1000
                    )
                ) return@setOnClickListener

                reportExposure(false)
                UrlActionDispatcher.openViewUrl(
                    it,
                    this.bundle?.ndaction,
                )
            }
        }
        // Builds totalStr, a space and the resource string, then passes a 1.5f factor to
        // sizeIntegers.
        binding?.titleTv?.text = context?.let {
            TextSpanHelper.sizeIntegers(
                it,
                StringBuffer(bundle.totalStr).append(" ")
                    .append(ResourceUtil.getString(R.string.snbundle_text)),
                1.5f
            )
        }
        binding?.disTv?.text = bundle.bonusProportion
        // Reported with true on every bind and with false from the click handler.
        reportExposure(true)
    }

    private val context
        get() = binding?.root?.context

    private fun reportExposure(manual: Boolean) {
        // Both binding and bundle must be set; otherwise no report is sent.
        binding?.run {
            bundle?.run {
                ReadElementAnalytics.reportOperationPositionView(
                    root,
                    null,
                    0,
                    null,
                    sensorsData,
                    AnalyticsConstants.BOOKSHELF_TOP.positionId,
                    manual
                )
            }
        }
    }
}
