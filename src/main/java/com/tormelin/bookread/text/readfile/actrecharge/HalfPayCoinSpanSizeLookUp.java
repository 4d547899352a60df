/*
 * Sets column spans for the coin bundle grid by comparing each adapter item by identity against
 * the adapter's two sentinel items. Ordinary items take one span. MORE_CHARGE_ITEM takes the whole
 * row. MORE_CHARGE_CARD_ITEM fills the rest of the row from its own column.
 */
package com.tormelin.bookread.text.readfile.actrecharge;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;

public class HalfPayCoinSpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {

    private final PayCoinBundleAdapter adapter;
    private final GridLayoutManager gridLayoutManager;

    public HalfPayCoinSpanSizeLookUp(PayCoinBundleAdapter adapter, GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        RechargeMixingAreaVo item = adapter.getItem(position);

        int spanCount = gridLayoutManager.getSpanCount();

        if (item == PayCoinBundleAdapter.MORE_CHARGE_CARD_ITEM) {
            // The column is taken as position % spanCount, which holds only if every earlier item
            // took one span. With spanCount 3 at position 4, the column is 1 and the card gets 2
            // spans, filling columns 1 and 2.
            return spanCount - position % spanCount;
        }

        if (item == PayCoinBundleAdapter.MORE_CHARGE_ITEM) {
            return spanCount;
        }

        return 1;
    }
}
