/*
 * Binds the button row under a book list. initView wires the button to the shared more-click
 * listener once. bindData shows the button only when the list's header has button text, and stores
 * the row's StoreItem in the button's R.id.bookstore_data tag so that listener can tell which list
 * was tapped.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.reader.bookstore.StoreDataLoader;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3BottomBtnLayoutBinding;

/**
 * The button under a book list ("more" or "another batch"); the tap goes to the more-click
 * listener with the row's StoreItem.
 */
public class StoreBottomBtnViewHolder extends StoreBaseViewHolder<StoreV3BottomBtnLayoutBinding> {

    public StoreBottomBtnViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick,
                                    View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_bottom_btn_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        binding.seeMore.setOnClickListener(moreClickListener);
    }

    @Override
    public void bindData(StoreItem item, int position) {
        // A row without a book list yields no header, so getHeader is never called with null and
        // the button is hidden.
        Response141.BookListHeaderInfoDto header = item.getBookList() == null ? null : StoreDataLoader.getHeader(item.getBookList());
        boolean show = header != null && !TextUtils.isEmpty(header.buttonText);
        binding.seeMore.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.seeMore.setText(header.buttonText);
        }
        // The tag is set even when the button is hidden, so every bind overwrites whatever item a
        // recycled holder carried before.
        binding.seeMore.setTag(R.id.bookstore_data, item);
    }

    @Override
    public StoreV3BottomBtnLayoutBinding createBinding() {
        return StoreV3BottomBtnLayoutBinding.bind(itemView);
    }
}
