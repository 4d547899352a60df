/*
 * Shows a single book from a StoreItem: its cover, title, introduction, read count and tags.
 * initView creates the read-count holder and attaches a tag adapter to the tag list, and both are
 * reused by bindData. The cover is always bound. The other views are filled only when the item
 * carries book info, so without it they keep whatever the previous bind left.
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
import reader.changdu.com.reader.databinding.StoreV3A1LayoutBinding;

public class StoreA1ViewHolder extends StoreBaseViewHolder<StoreV3A1LayoutBinding> {

    public StoreA1ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick,
            View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a1_layout, group, itemClick, moreClick, actionClick);
    }

    StoreTagAdapter tagAdapter;
    ReadNumHolder readNumHolder;

    @Override
    protected void initView() {
        readNumHolder = new ReadNumHolder(binding.readNumGroup, DimenUtils.dipToPx(8));
        tagAdapter = new StoreTagAdapter(getContext());
        tagAdapter.attachTo(binding.tags);
    }

    @Override
    public void bindData(StoreItem storeBean, int position) {
        Response141.BookInfoViewDto bookInfo = storeBean.getBookInfo();

        // The cover is bound from the whole StoreItem by the base class, even when getBookInfo()
        // returns null.
        bindBookCover(binding.bookCover, storeBean);

        if (bookInfo != null) {
            binding.name.setText(bookInfo.title);
            binding.desc.setText(bookInfo.introduce);
            readNumHolder.bind(bookInfo);
            tagAdapter.setDataList(bookInfo.tags);
        }
    }

    @Override
    public StoreV3A1LayoutBinding createBinding() {
        return StoreV3A1LayoutBinding.bind(itemView);
    }
}
