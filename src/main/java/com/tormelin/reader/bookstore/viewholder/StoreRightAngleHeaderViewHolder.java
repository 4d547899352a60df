/*
 * A store row that just inflates store_v3_right_angle_layout and shows it as is. initView and
 * bindData are empty, so the item passed in never changes what is drawn and every instance looks
 * the same.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3RightAngleLayoutBinding;

public class StoreRightAngleHeaderViewHolder extends StoreBaseViewHolder<StoreV3RightAngleLayoutBinding> {


    public StoreRightAngleHeaderViewHolder(Context context,ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_right_angle_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData(StoreItem storeBean, int position) {

    }

    @Override
    public StoreV3RightAngleLayoutBinding createBinding() {
        return StoreV3RightAngleLayoutBinding.bind(itemView);
    }
}
