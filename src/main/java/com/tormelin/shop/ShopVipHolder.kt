/*
 * Runs the SVIP card carousel on the coin store page. It creates a ShopVipAdapter and installs it
 * as both the adapter and the page transformer of the given pager. The pager is hidden when there
 * is nothing to show, and each time paging settles the visible pager is refreshed through
 * ViewPagerUtil.
 */
package com.tormelin.shop

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.tormelin.beandata.response.StoreSvipDto
import com.tormelin.bookread.text.readfile.SvipCountdownItemHolder
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.commonlib.view.OnPageChangeCallBack2
import com.tormelin.commonlib.view.ViewPagerUtil

/**
 * 书币商店页，svip 滚动卡片区域
 */
class ShopVipHolder(
    val vipPager: ViewPager2,
    itemClickListener: SvipCountdownItemHolder.SvipActionListener
) {
    private var adapter: ShopVipAdapter

    /**
     * Passed on to the adapter, which gives it only to holders created afterwards, so set it
     * before bindData.
     */
    var countdownCallback: CountdownView.CountdownListener<CustomCountDowView>? = null
        set(value) {
            field = value
            adapter.countdownCallback = value
        }

    init {
        val context = vipPager.context
        adapter = ShopVipAdapter(context, itemClickListener)
        vipPager.adapter = adapter
        vipPager.setPageTransformer(adapter)
        // Keeps three pages on each side attached, so the neighbours that peek in are already laid
        // out.
        vipPager.offscreenPageLimit = 3

        vipPager.registerOnPageChangeCallback(object : OnPageChangeCallBack2() {
            override fun onPageSettled(position: Int) {
                refreshPager()
            }
        })
    }

    fun bindData(list: List<StoreSvipDto>?){
        if(list.isNullOrEmpty()){
            vipPager.visibility = View.GONE
        }else{
            vipPager.visibility = View.VISIBLE
            adapter.setDataList(list)
            // Each new list sends the carousel back to the first card.
            vipPager.currentItem = 0
        }
    }

    fun refreshPager(){
        if (vipPager.visibility == View.VISIBLE){
            ViewPagerUtil.refresh(vipPager)
        }
    }
}
