/*
 * Shows one book row of a bookstore card and hides it when the item has no book; a tap goes to
 * actionClickListener, which reads the url tag set in bindData.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A41LayoutBinding;

/**
 * [A4-1] one book row: cover, name and author; a tap opens the book's link.
 */
public class StoreA4_1ViewHolder extends StoreBaseViewHolder<StoreV3A41LayoutBinding> {

    public StoreA4_1ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick,
                               View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a_4_1_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        // Attached once, because initView runs from the base constructor; only the book view is
        // clickable, not the whole row.
        binding.book1.getRoot().setOnClickListener(actionClickListener);
    }

    @Override
    public void bindData(StoreItem item, int position) {
        Response141.BookInfoViewDto book = item.getBookInfo();
        View bookView = binding.book1.getRoot();
        if (book == null) {
            bookView.setVisibility(View.GONE);
            return;
        }
        // Restored because holders are recycled and an earlier bind may have hidden the view.
        bookView.setVisibility(View.VISIBLE);
        bookView.setTag(R.id.url, book.href);
        binding.book1.bookCover.bindBook(book);
        binding.book1.name.setText(book.title);
        binding.book1.author.setText(book.author);
    }

    @Override
    public StoreV3A41LayoutBinding createBinding() {
        return StoreV3A41LayoutBinding.bind(itemView);
    }
}
