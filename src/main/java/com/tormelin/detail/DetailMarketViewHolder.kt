/*
 * Locates two ViewStubs in the parent view at construction and wraps each in its holder.
 * bindMarketInfo hands the same MarketInfo, possibly null, to both holders. DiscountGroupHolder,
 * for example, treats only type 0 as data.
 */
package com.tormelin.detail

import android.view.View
import android.view.ViewStub
import com.tormelin.beandata.book.MarketInfo
import reader.changdu.com.reader.R

class DetailMarketViewHolder(private val parentView: View) {

    private var discountGroup: DiscountGroupHolder? = null

    private var secondHolder: SecondMarketInfoHolder? = null

    init {
        // Declaring the type as non-null ViewStub makes a missing stub fail here at construction.
        val discountGroupStub:ViewStub = parentView.findViewById(R.id.stub_discount_group_layout)
        discountGroup = DiscountGroupHolder(discountGroupStub)
        val secondStub: ViewStub = parentView.findViewById(R.id.stub_marketInfo_second)
        secondHolder = SecondMarketInfoHolder(secondStub)
    }

    fun bindMarketInfo(marketInfo: MarketInfo?) {
        discountGroup?.bind(marketInfo)
        secondHolder?.bind(marketInfo)
    }
}
