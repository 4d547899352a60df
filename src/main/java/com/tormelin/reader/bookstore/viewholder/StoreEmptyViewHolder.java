/*
 * Placeholder row that only inflates store_empty_layout through the base holder and binds it with
 * StoreEmptyLayoutBinding. initView and bindData do nothing, so the row shows the layout exactly
 * as inflated whatever item or position it is given.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreEmptyLayoutBinding;

public class StoreEmptyViewHolder extends StoreBaseViewHolder<StoreEmptyLayoutBinding> {
    public StoreEmptyViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_empty_layout, parent, itemClick, moreClick,actionClick);
    }
    @Override
    protected void initView() {
    }

    @Override
    public void bindData(StoreItem data, int position) {
    }

    @Override
    public StoreEmptyLayoutBinding createBinding() {
        return StoreEmptyLayoutBinding.bind(itemView);
    }
}
