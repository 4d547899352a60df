/*
 * Wraps an item view inflated from store_v3_a11_layout, passing the three click listeners to
 * StoreBaseViewHolder.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A11LayoutBinding;

public class StoreA11ViewHolder extends StoreBaseViewHolder<StoreV3A11LayoutBinding> {
    public StoreA11ViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a11_layout, parent, clickListener, moreClick, actionClick);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void bindData(StoreItem data, int position) {

    }

    @Override
    public StoreV3A11LayoutBinding createBinding() {
        // StoreV3A11LayoutBinding.bind expects itemView to be the root of store_v3_a11_layout,
        // which the constructor passes to the base class.
        return StoreV3A11LayoutBinding.bind(itemView);
    }
}
