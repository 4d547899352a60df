/*
 * Shows a bookstore card as a header, a vertical list of books with prices and an optional button
 * under them. The base constructor runs createBinding and then initView, which sets up the header
 * binder, the adapter and the button's listener; bindData then shows or hides the list and button
 * for each item. The button carries the StoreItem in its bookstore_data tag, and each book row
 * carries its url tag for actionClickListener.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A9BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3A9LayoutBinding;

/**
 * [A9] a titled column of books with cover, name and price, and the list's button under it.
 */
public class StoreA9ViewHolder extends StoreBaseViewHolder<StoreV3A9LayoutBinding> {
    /**
     * Set in initView during the base constructor; with no initializers here, those values survive
     * the rest of construction.
     */
    BookListHeaderBinder titleHolder;
    BookAdapter adapter;

    public StoreA9ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick,
                             View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a_9_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        titleHolder = new BookListHeaderBinder(binding.titleGroup.getRoot(), moreClickListener);
        adapter = new BookAdapter(getContext(), actionClickListener);
        // The default LinearLayoutManager lays the books out vertically.
        binding.bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.bookList.setAdapter(adapter);
        // The same moreClickListener as the header; it reads the StoreItem from the tag set in
        // bindData.
        binding.btnGroup.seeMore.setOnClickListener(moreClickListener);
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        if (adapter != null) {
            adapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem item, int position) {
        Response141.BookListViewDto bookList = item.getBookList();
        titleHolder.bind(bookList, channel);
        if (bookList == null) {
            // Without a book list both the list and the button are hidden; the header binder has
            // already received the null list.
            binding.bookList.setVisibility(View.GONE);
            binding.btnGroup.getRoot().setVisibility(View.GONE);
            return;
        }
        binding.bookList.setVisibility(View.VISIBLE);
        Response141.BookListHeaderInfoDto header = bookList.header;
        // The button shows only with a non-empty buttonText: a header with buttonText "" or no
        // header at all gives GONE.
        boolean showButton = header != null && !TextUtils.isEmpty(header.buttonText);
        binding.btnGroup.getRoot().setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (showButton) {
            binding.btnGroup.seeMore.setText(header.buttonText);
            // The tag is refreshed only while the button is visible; a hidden button keeps its old
            // tag.
            binding.btnGroup.seeMore.setTag(R.id.bookstore_data, item);
        }
        adapter.setHeaderInfo(header);
        adapter.setDataList(bookList.books);
    }

    @Override
    public StoreV3A9LayoutBinding createBinding() {
        return StoreV3A9LayoutBinding.bind(itemView);
    }

    public static class BookAdapter extends StoreBookAbstractAdapter<BookHolder> {
        private final View.OnClickListener actionListener;

        public BookAdapter(Context context, View.OnClickListener actionListener) {
            super(context);
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_a9_book_layout, parent, false));
            holder.itemView.setOnClickListener(actionListener);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }

    public static class BookHolder extends StoreBookAbstractViewHolder {
        private final StoreV3A9BookLayoutBinding binding;

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            binding = StoreV3A9BookLayoutBinding.bind(itemView);
        }

        @Override
        public void bindData(Response141.BookInfoViewDto data, int position) {
            // A null book keeps its slot as INVISIBLE; the early return leaves its tag, cover and
            // texts from an earlier bind.
            itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }
            itemView.setTag(R.id.url, data.href);
            binding.bookCover.bindBook(data);
            binding.name.setText(data.title);
            // Only a positive price is shown: a price of 12 gives "12", while 0 gives an empty
            // text.
            binding.moneyTv.setText(data.price > 0 ? String.valueOf(data.price) : "");
        }
    }
}
