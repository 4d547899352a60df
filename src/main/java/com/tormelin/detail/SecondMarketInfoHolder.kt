package com.tormelin.detail

import android.view.View
import android.view.ViewStub
import com.tormelin.beandata.book.MarketInfo
import com.tormelin.common.ViewStubHolder
import com.tormelin.commonlib.common.UrlActionDispatcher
import reader.changdu.com.reader.databinding.DetailBookFreeGroupLayoutBinding

/**
 * The second market row of the book detail: the free-reading offer with its title and countdown.
 */
class SecondMarketInfoHolder(viewStub: ViewStub) : ViewStubHolder<MarketInfo>(viewStub) {

    private var binding: DetailBookFreeGroupLayoutBinding? = null

    /**
     * Shown for market info of type 1; type 0 is the discount row of [DiscountGroupHolder].
     */
    override fun hasData(data: MarketInfo?): Boolean {
        return data?.type == 1
    }

    override fun onInflated(view: View?) {
        view ?: return
        binding = DetailBookFreeGroupLayoutBinding.bind(view)
    }

    override fun onBind(view: View?, data: MarketInfo?) {
        data ?: return
        val binding = this.binding ?: return
        binding.titleTv.text = data.text
        binding.cdv.stop()
        val remainingTime = data.localEndTime - System.currentTimeMillis()
        if (remainingTime > 0) {
            binding.cdv.startCountdown(remainingTime)
            binding.cdv.visibility = View.VISIBLE
        } else {
            binding.cdv.visibility = View.GONE
        }
        binding.root.setOnClickListener { v ->
            val hrefUrl = data.href
            if (!hrefUrl.isNullOrEmpty()) {
                UrlActionDispatcher.openViewUrl(v, hrefUrl)
            }
        }
    }
}
