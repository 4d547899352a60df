/*
 * Shows a bookstore card as a header plus a horizontal list of books. initView, run by the base
 * constructor, builds the header binder and BookAdapter; bindChannel passes the channel to the
 * adapter, and bindData hands over the header and books. The adapter gives each new BookHolder the
 * action listener and its current channel and header info, and a book tap reads the url tag set in
 * BookHolder.bindData.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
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
import reader.changdu.com.reader.databinding.StoreV3A6BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3A6LayoutBinding;

/**
 * [A6] a titled list of books scrolling sideways, each cover with its name.
 */
public class StoreA6ViewHolder extends StoreBaseViewHolder<StoreV3A6LayoutBinding> {
    /**
     * Assigned in initView, which runs inside the base constructor; these fields have no
     * initializers, so those values are not overwritten once the base constructor returns.
     */
    BookListHeaderBinder titleHolder;
    BookAdapter adapter;

    public StoreA6ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick,
                             View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a6_layout, parent, itemClick, moreClick, actionClick);
    }

    @Override
    protected void initView() {
        titleHolder = new BookListHeaderBinder(binding.titleGroup.getRoot(), moreClickListener);
        adapter = new BookAdapter(getContext(), actionClickListener);
        binding.bookList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.bookList.setAdapter(adapter);
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        // Reaches the adapter only once initView has created it.
        if (adapter != null) {
            adapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem item, int position) {
        // The header binder gets the item's list even when it is null; the adapter is updated only
        // when a list exists.
        titleHolder.bind(item.getBookList(), channel);
        if (item.getBookList() != null) {
            adapter.setHeaderInfo(item.getBookList().header);
            adapter.setDataList(item.getBookList().books);
        }
    }

    @Override
    public StoreV3A6LayoutBinding createBinding() {
        return StoreV3A6LayoutBinding.bind(itemView);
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
            BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_a6_book_layout, parent, false));
            // Listener, channel and header info are given when the holder is created, not on each
            // bind.
            holder.itemView.setOnClickListener(actionListener);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }

    public static class BookHolder extends StoreBookAbstractViewHolder {
        private final StoreV3A6BookLayoutBinding binding;

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            binding = StoreV3A6BookLayoutBinding.bind(itemView);
        }

        @Override
        public void bindData(Response141.BookInfoViewDto data, int position) {
            // A null book keeps its slot as INVISIBLE so the spacing of the list stays; the early
            // return leaves the slot's tag, cover and name from an earlier bind.
            itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }
            itemView.setTag(R.id.url, data.href);
            binding.bookCover.bindBook(data);
            binding.name.setText(data.title);
        }
    }
}
