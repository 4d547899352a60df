/*
 * Shows one book with cover, name, author and introduction; a tap on the row goes to
 * actionClickListener, which reads the url tag set in bindData.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A5LayoutBinding;

/**
 * [A5] one book with its introduction: cover, name, author and description; a tap opens the
 * book's link.
 */
public class StoreA5ViewHolder extends StoreBaseViewHolder<StoreV3A5LayoutBinding> {

    public StoreA5ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick,
                             View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a5_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        binding.getRoot().setOnClickListener(actionClickListener);
    }

    @Override
    public void bindData(StoreItem item, int position) {
        Response141.BookInfoViewDto book = item.getBookInfo();
        if (book == null) {
            // An item without a book clears the url tag and texts so nothing from a recycled bind
            // remains; the cover goes INVISIBLE rather than GONE, keeping its space in the layout.
            binding.getRoot().setTag(R.id.url, null);
            binding.bookCover.setVisibility(View.INVISIBLE);
            binding.name.setText(null);
            binding.author.setText(null);
            binding.desc.setText(null);
            return;
        }
        binding.getRoot().setTag(R.id.url, book.href);
        // Undoes the INVISIBLE set by an earlier empty item.
        binding.bookCover.setVisibility(View.VISIBLE);
        binding.bookCover.bindBook(book);
        binding.name.setText(book.title);
        binding.author.setText(book.author);
        binding.desc.setText(book.introduce);
    }

    @Override
    public StoreV3A5LayoutBinding createBinding() {
        // Called from the base constructor before initView, so binding is ready when the listener
        // is attached.
        return StoreV3A5LayoutBinding.bind(itemView);
    }
}
