/*
 * Hosts a view carried by the StoreItem itself inside a wrapper root, instead of inflating
 * content. Binding moves that view out of any previous parent and into this root. If the view is
 * already a child of this root, the bind does nothing.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3CommonItemWrapViewBinding;

public class StoreLocalViewViewHolder extends StoreBaseViewHolder<StoreV3CommonItemWrapViewBinding> {

    public StoreLocalViewViewHolder(Context context,ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_common_item_wrap_view, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void bindData(StoreItem storeBean, int position) {
        if (storeBean == null) return;
        // The index is -1 when there is no view to host or when it is not already a child of this
        // root.
        int chidlIndex = storeBean.itemView == null ? -1 : binding.getRoot().indexOfChild(storeBean.itemView);
        if (chidlIndex < 0) {
            // Removing everything first ensures the root holds at most the one item view.
            binding.getRoot().removeAllViews();
        } else {
            return;
        }

        View storeView = storeBean.itemView;
        if (storeView != null) {
            ViewParent parent = storeView.getParent();
            // A view can have only one parent, so it is detached from its old one before being
            // added here.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(storeBean.itemView);
            }
            binding.getRoot().addView(storeBean.itemView);
        }
    }

    @Override
    public StoreV3CommonItemWrapViewBinding createBinding() {
        return StoreV3CommonItemWrapViewBinding.bind(itemView);
    }
}
