/*
 * Shows a discount banner with a countdown for MarketInfo of type 0 inside a ViewStub-backed
 * holder. onInflated binds the layout once, paints a left-to-right two-colour gradient with 10 dp
 * corners and stores the binding. onBind fills the bracket-styled title, restarts the countdown
 * from localEndTime and routes taps to the entry's href. onBind does nothing until onInflated has
 * stored the binding.
 */
package com.tormelin.detail

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewStub
import androidx.core.graphics.toColorInt
import com.tormelin.beandata.book.MarketInfo
import com.tormelin.common.ViewStubHolder
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.commonlib.utils.DimenUtils
import com.tormelin.commonlib.view.TextSpanHelper
import reader.changdu.com.reader.R
import reader.changdu.com.reader.databinding.DetailBookDiscountGroupLayoutBinding

class DiscountGroupHolder(viewStub: ViewStub) : ViewStubHolder<MarketInfo>(viewStub) {

    private var binding: DetailBookDiscountGroupLayoutBinding? = null

    /**
     * Null data compares null with 0 and gives false.
     */
    override fun hasData(data: MarketInfo?): Boolean {
        return data?.type == 0
    }

    override fun onInflated(view: View?) {
        view ?: return
        val binding = DetailBookDiscountGroupLayoutBinding.bind(view)
        binding.run {
            val colors = intArrayOf(
                "#ffe9e2".toColorInt(),
                "#ffe4d0".toColorInt()
            )
            root.background = DrawableUtils.createRoundGradient(
                view.context,
                colors,
                GradientDrawable.Orientation.LEFT_RIGHT,
                Color.TRANSPARENT,
                0,
                DimenUtils.dipToPx(10f)
            )
        }
        this.binding = binding
    }

    override fun onBind(view: View?, data: MarketInfo?) {
        data ?: return
        val binding = this.binding ?: return
        binding.run {
            titleTv.text = TextSpanHelper.bracketStyled(
                getView().context,
                data.text,
                "#ff2122".toColorInt(),
                false,
                true,
                ResourceUtil.getDimension(R.dimen.font_second_size).toInt()
            )
            // Stops any running timer first so a rebind never leaves the previous countdown going.
            discountCdv.stop()
            // Milliseconds left, e.g. an end time 60000 ms ahead shows a 60000 ms countdown; an
            // end time already passed hides the view.
            val remainingTime = data.localEndTime - System.currentTimeMillis()
            if (remainingTime > 0) {
                discountCdv.startCountdown(remainingTime)
                discountCdv.visibility = View.VISIBLE
            } else {
                discountCdv.visibility = View.GONE
            }
            // The listener captures this bind's data and replaces the one set by any earlier bind.
            root.setOnClickListener { v ->
                onDiscountClick(data, v)
            }
        }
    }

    /**
     * A null info or empty href makes the tap do nothing.
     */
    private fun onDiscountClick(marketInfo: MarketInfo?, view: View) {
        // 跳转到对应页面
        val hrefUrl = marketInfo?.href
        if (!hrefUrl.isNullOrEmpty()) {
            UrlActionDispatcher.openViewUrl(view, hrefUrl)
        }
    }
}
