/*
 * Binds one book from a StoreItem into its cover, title, introduction, read count and tag list.
 * initView must run first, because it creates the read-count holder and the tag adapter that
 * bindData uses. When the item has no book info, only the cover is rebound, and the other views
 * keep the values from the previous bind.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.ReadNumHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A2LayoutBinding;

public class StoreA2ViewHolder extends StoreBaseViewHolder<StoreV3A2LayoutBinding> {

    ReadNumHolder readNumHolder;
    StoreTagAdapter tagAdapter;

    public StoreA2ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick,
            View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a2_layout, group, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        readNumHolder = new ReadNumHolder(binding.readNumGroup, DimenUtils.dipToPx(8));
        tagAdapter = new StoreTagAdapter(getContext());
        tagAdapter.attachTo(binding.tags);
    }

    @Override
    public void bindData(StoreItem storeBean, int position) {
        bindBookCover(binding.bookCover, storeBean);

        // Read after the cover is bound, because the cover binding takes the whole StoreItem
        // rather than this object.
        Response141.BookInfoViewDto data = storeBean.getBookInfo();
        if (data != null) {
            binding.name.setText(data.title);
            binding.desc.setText(data.introduce);
            readNumHolder.bind(data);
            tagAdapter.setDataList(data.tags);
        }
    }

    @Override
    public StoreV3A2LayoutBinding createBinding() {
        return StoreV3A2LayoutBinding.bind(itemView);
    }
}
