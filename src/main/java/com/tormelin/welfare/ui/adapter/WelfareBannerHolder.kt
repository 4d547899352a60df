/*
 * Shows a horizontally paging banner carousel in the welfare list, with a dot indicator that
 * follows the settled page and auto-play once there are two or more banners. The initializer
 * builds a paging adapter for the banner images and an indicator adapter. It registers a page
 * callback that moves the indicator's selected item to the settled page, and hands the pager to an
 * auto-scroller along with the fragment. bindData restores the last selected banner, clamps it to
 * the new list, gives the list to both adapters, and switches visibility and auto-play. Clicks on
 * banner views are routed through this holder to the welfare callbacks.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.tormelin.analytics.CompleteCallback
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.view.ViewPagerUtil
import com.tormelin.reader.view.ReaderViewUtil
import com.tormelin.welfare.R
import com.tormelin.welfare.data.BannerDto
import com.tormelin.welfare.databinding.WelfareItemBannerBinding
import com.tormelin.welfare.databinding.WelfareItemBannerItemBinding
import com.tormelin.welfare.ui.view.CommonIndicatorAdapter
import com.tormelin.welfare.ui.view.OnPageChangeCallBack2
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.widgets.ViewPage2AutoScroller
import app.welfare.callback.WelfareCallbacks
import welfare.sign.WelfareFacade

class WelfareBannerHolder constructor(
    context: Context,
    val viewCallBack: WelfareCallbacks,
    val fragment: Fragment
) :
    WelfareHolder(
        context,
        R.layout.welfare_item_banner
    ), View.OnClickListener, CompleteCallback {

    /**
     * Bound to the view that WelfareHolder inflates from welfare_item_banner.
     */
    var binding: WelfareItemBannerBinding = WelfareItemBannerBinding.bind(itemView)

    /**
     * Both adapters are assigned in init before any callback is registered, so the page callback
     * and bindData can read them.
     */
    lateinit var indicatorAdapter: CommonIndicatorAdapter<BannerDto>
    lateinit var bannerAdapter: WelfareBannerAdapter
    var autoScroller: ViewPage2AutoScroller

    init {
        WelfareFacade.instance.run {
            // The dots are 5dp squares with a 5dp corner radius; the selected one is white and the
            // others are partly transparent white.
            indicatorAdapter = CommonIndicatorAdapter<BannerDto>(
                context = context,
                selectedColor = Color.WHITE,
                normalColor = Color.parseColor("#66ffffff"),
                itemWidth = dpToPx(5f),
                itemHeight = dpToPx(5f),
                cornerRadius = dpToPx(5f)
            )
        }
        bannerAdapter = WelfareBannerAdapter(context, viewCallBack)
        binding.bannerList.adapter = bannerAdapter
        // The indicator is a list, and this decorator spaces its dots by 5dp.
        binding.indicator.addItemDecoration(
            SimpleHGapItemDecorator(0, WelfareFacade.instance.dpToPx(5f), 0)
        )
        binding.indicator.adapter = indicatorAdapter
        binding.bannerList.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val viewPageCallBack = object : OnPageChangeCallBack2() {
            // Selection is stored as a BannerDto, not an index; getBannerItem turns an
            // out-of-range position into null.
            override fun onPageSettled(position: Int) {
                indicatorAdapter.run {
                    setSelectItem(getBannerItem(position))
                    refreshIndicator()
                }
                // Over-scroll is turned off again each time a page settles, as well as in
                // onComplete2.
                ViewPagerUtil.disableOverScroll(binding.bannerList)
            }
        }
        binding.bannerList.registerOnPageChangeCallback(viewPageCallBack)
        // Item holders forward their clicks to onClick below.
        bannerAdapter.setItemClickListener(this)
        ReaderViewUtil.resolveViewPager2Conflict(binding.bannerList)

        // Created last, once the pager has its adapter; bindData switches play on or off for each
        // bind.
        autoScroller = ViewPage2AutoScroller(binding.bannerList, fragment)
    }

    /**
     * Bounds check against the banner adapter's current count, so a stale position yields null
     * rather than an index error.
     */
    private fun getBannerItem(position: Int): BannerDto? {
        return if (position >= 0 && position < bannerAdapter.itemCount)
            bannerAdapter.getItem(position)
        else null
    }

    /**
     * Null items and empty lists both reach the else branch, because size falls back to 0.
     */
    override fun bindData(item: WelfareItem?, position: Int) {
        super.bindData(item, position)
        val banners = item?.banners
        val size = banners?.size ?: 0
        if (banners != null && size > 0) {
            binding.bannerList.visibility = View.VISIBLE

            // For example, one banner hides the dots and stops auto-play, while three banners show
            // the dots and play.
            val shouldLoop = size > 1
            binding.indicator.visibility = if (shouldLoop) View.VISIBLE else View.GONE
            // 恢复上一次banner索引, 初始化锁定在0。
            val current = indicatorAdapter.items.indexOf(indicatorAdapter.selectItem).coerceAtLeast(0)
                .coerceAtMost(size - 1)
            // current is read from the indicator's old items before any list is replaced. A first
            // bind (-1) becomes 0, and an old index of 4 with 3 new banners becomes 2. The pager
            // gets its data first so setCurrentItem has pages to move to.
            bannerAdapter.setDataList(banners)
            // 设置banner索引
            binding.bannerList.setCurrentItem(current, false)
            // 更新indicator的显示
            indicatorAdapter.setDataList(banners)
            // With a single banner the indicator is hidden, so no item is selected.
            indicatorAdapter.setSelectItem(if (shouldLoop) getBannerItem(current) else null)
            // 启动自动轮播
            autoScroller.setAutoPlay(shouldLoop)
        } else {
            binding.indicator.visibility = View.GONE
            binding.bannerList.visibility = View.GONE
        }
    }

    /**
     * Runs when the holder is completed, and clears over-scroll on the pager once more.
     */
    override fun onComplete2() {
        ViewPagerUtil.disableOverScroll(binding.bannerList)
    }

    /**
     * Only views that carry a BannerDto under style_click_wrap_data react; other clicks are
     * ignored. This path reports false, while the item holder's onComplete2 reports true.
     */
    override fun onClick(v: View?) {
        v?.run {
            val tag = getTag(R.id.style_click_wrap_data)
            if (tag is BannerDto) {
                // onTagClick runs only when href is set; onBannerClick is reported either way.
                tag.href?.let { viewCallBack.onTagClick(this, it) }
                viewCallBack.onBannerClick(this, tag, false)
            }
        }
    }

    /**
     * Every item holder it creates shares the outer holder's callbacks.
     */
    class WelfareBannerAdapter constructor(
        context: Context?,
        val viewCallBack: WelfareCallbacks
    ) :
        AbsRecycleViewAdapter<BannerDto, WelfareBannerItemHolder>(context) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): WelfareBannerItemHolder {
            return WelfareBannerItemHolder(
                context,
                R.layout.welfare_item_banner_item,
                parent,
                viewCallBack
            )
        }
    }

    class WelfareBannerItemHolder constructor(
        context: Context?,
        @LayoutRes layoutRes: Int,
        group: ViewGroup? = null,
        val viewCallBack: WelfareCallbacks
    ) :
        AbsRecycleViewHolder<BannerDto>(LayoutInflater.from(context).inflate(layoutRes, group, false)),
        CompleteCallback {

        val binding = WelfareItemBannerItemBinding.bind(itemView)

        /**
         * A null item or img still calls loadImage, with the bg_ffbad4_dec6fa_8 drawable passed
         * alongside.
         */
        override fun bindData(item: BannerDto?, position: Int) {
            WelfareFacade.instance.run {
                // 加载banner图片
                loadImage(
                    binding.banner,
                    R.drawable.bg_ffbad4_dec6fa_8,
                    item?.img
                )
            }
        }

        /**
         * Reports the bound banner with the flag set to true, and only when the holder has data.
         */
        override fun onComplete2() {
            getData() ?: return
            viewCallBack.onBannerClick(itemView, getData() ?: return, true)
        }
    }
}
