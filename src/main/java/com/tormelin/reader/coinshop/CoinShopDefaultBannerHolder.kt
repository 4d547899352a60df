/*
 * Wraps a coin-shop banner layout that an AsyncViewStub inflates later; onViewCreated binds the
 * inflated view, and bindContent changes nothing for any data.
 */
package com.tormelin.reader.coinshop

import android.view.View
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.inflate.InflateHolder
import reader.changdu.com.reader.databinding.LayoutCoinShopDefaultBannerBinding

class CoinShopDefaultBannerHolder(viewStub: AsyncViewStub) : InflateHolder<Any> (viewStub) {

    /**
     * Stays null until the stub has inflated its view and onViewCreated has run.
     */
    private var binding: LayoutCoinShopDefaultBannerBinding? = null

    override fun onViewCreated(inflateView: View) {
        binding = LayoutCoinShopDefaultBannerBinding.bind(inflateView)
    }

    override fun bindContent(contentView: View, data: Any) {

    }
}
