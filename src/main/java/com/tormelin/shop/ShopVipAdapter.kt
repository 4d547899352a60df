/*
 * Supplies SVIP store cards to a ViewPager2 and also acts as its page transformer. Each page
 * inflates coin_vip_item_layout and passes rendering, countdown events and action clicks to a
 * ChapterPaySvipHolder. The transformer shifts and shrinks the pages so the neighbouring cards
 * peek beside the current one.
 */
package com.tormelin.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.response.StoreSvipDto
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.CoinVipItemLayoutBinding
import com.tormelin.bookread.lib.util.MiscUtils
import com.tormelin.bookread.text.readfile.ChapterPaySvipHolder
import com.tormelin.bookread.text.readfile.SvipCountdownItemHolder
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.utils.DimenUtils
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView

class ShopVipAdapter(
    context: Context,
    val itemListener: SvipCountdownItemHolder.SvipActionListener
) : AbsRecycleViewAdapter<StoreSvipDto, ShopVipAdapter.VipHolder>(context), ViewPager2.PageTransformer {

    /**
     * Read only when a holder is created, so holders built before this is set keep the old value.
     */
    var countdownCallback: CountdownView.CountdownListener<CustomCountDowView>? = null

    /**
     * Listeners are attached once, in init. Changing this holder's countdownCallback later does
     * not reach vipView.
     */
    class VipHolder(itemView: View, var countdownCallback: CountdownView.CountdownListener<CustomCountDowView>? = null, val itemListener: SvipCountdownItemHolder.SvipActionListener) :
        AbsRecycleViewHolder<StoreSvipDto>(itemView), CompleteCallback {
        var vipView: ChapterPaySvipHolder

        init {
            val binding= CoinVipItemLayoutBinding.bind(itemView)
            vipView = ChapterPaySvipHolder(binding.svip)
            vipView.setCountDownListener(countdownCallback)
            vipView.setActionListener(itemListener)
        }

        override fun onComplete2() {
            vipView.onComplete2()
        }

        override fun bindData(dto: StoreSvipDto?, position: Int) {
            // A null item leaves whatever the recycled view showed last.
            if (dto == null) {
                return
            }
            vipView.bindData(dto)
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipHolder {
        val view=inflateView(R.layout.coin_vip_item_layout,parent)
        view.minimumHeight=DimenUtils.dipToPx(67f)
        return VipHolder(view,countdownCallback, itemListener)
    }

    override fun transformPage(page: View, position: Float) {
        val offset = position
        // position is the page's offset from the current page, in page widths. Example: at 1, the
        // page moves left by 1.5 × 20dp (30dp in pixels), toward the centre.
        val offsetX = -(MiscUtils.dpToPixel(20f) * 1.5f * offset)
        page.translationX = offsetX
        // Every page, the current one included, is drawn at 95% size when there are two or more
        // items.
        val scale = if (itemCount > 1) 0.95f else 1f
        page.scaleX = scale
        page.scaleY = scale
        // Centre pivots keep the shrink even on all sides.
        page.pivotX = (page.width / 2).toFloat()
        page.pivotY = (page.height / 2).toFloat()
    }
}
