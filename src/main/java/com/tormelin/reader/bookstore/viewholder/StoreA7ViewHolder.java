/*
 * Shows the A7 bookstore card from its layout alone: no listener is attached and bindData ignores
 * the item, so the card looks the same for every item and position.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A7LayoutBinding;

/**
 * [A7] a card whose layout shows no book data.
 */
public class StoreA7ViewHolder extends StoreBaseViewHolder<StoreV3A7LayoutBinding> {

    public StoreA7ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick,
                             View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a7_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData(StoreItem item, int position) {
    }

    @Override
    public StoreV3A7LayoutBinding createBinding() {
        // Runs from the base constructor before initView, so binding is set before any setup could
        // use it.
        return StoreV3A7LayoutBinding.bind(itemView);
    }
}
