/*
 * Shows a store section as a horizontally scrolling grid of book cards showing only cover and
 * title. The outer layout and its binding are the ones StoreA12ViewHolder uses. initView builds
 * the grid, adapter and gap decoration. bindData sets the row count from the list header and
 * passes header and books to the adapter. Each card is inflated with a fixed share of the screen
 * width and tagged with its book and link for the shared click listener.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A12LayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3A13BookLayoutBinding;

/**
 * Uses the A12 section binding, so the layout inflated below must contain the bookList view that
 * binding expects.
 */
public class StoreA13ViewHolder extends StoreBaseViewHolder<StoreV3A12LayoutBinding> {
    public StoreA13ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a12_layout, group, itemClick, moreClick, actionClick);
    }

    GridLayoutManager layoutManager = null;
    BookAdapter bookAdapter;
    Response141.BookListHeaderInfoDto header;

    @Override
    protected void initView() {
        // The grid starts with one row; bindData raises the span count when the header asks for
        // more rows.
        layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        bookAdapter = new BookAdapter(getContext(), actionClickListener);
        // The channel held now goes to the adapter, which copies it to every card it creates.
        bookAdapter.setChannel(channel);
        binding.bookList.setAdapter(bookAdapter);

        HGapItemDecorator itemDecoration = new HGapItemDecorator();
        itemDecoration.setIncludeEdge(true);
        // 18dp at both outer edges and 13dp between neighbouring cards.
        itemDecoration.setEdgeGap(DimenUtils.dp2px(18.0f));
        itemDecoration.setMiddleGap(DimenUtils.dp2px(13.0f));
        binding.bookList.addItemDecoration(itemDecoration);
        binding.bookList.setLayoutManager(layoutManager);
    }

    @Override
    public void bindData(StoreItem item, int position) {
        // Without an item or book list nothing changes, and the previous books stay shown.
        if(item == null || item.getBookList() == null) {
            return;
        }

        // Only a positive row count is applied, since GridLayoutManager does not accept a span
        // count below one.
        if(item.getBookList().header != null && item.getBookList().header.rows > 0) {
            if(binding.bookList.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager)binding.bookList.getLayoutManager()).setSpanCount(item.getBookList().header.rows);
            }
        }

        header = item.getBookList().header;
        // The header is set before the books, so cards built for the new list see it.
        bookAdapter.setHeaderInfo(header);
        bookAdapter.setDataList(item.getBookList().books);
    }

    @Override
    public StoreV3A12LayoutBinding createBinding() {
        return StoreV3A12LayoutBinding.bind(itemView);
    }

    public static class BookAdapter extends StoreBookAbstractAdapter<BookAdapter.ViewHolder> {

        protected View.OnClickListener actionListener;

        public BookAdapter(Context context, View.OnClickListener actionListener) {
            super(context);
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The card layout is this section's own, while the outer layout is shared; e.g. on a
            // 720px wide screen each card is 720 * 94 / 360 = 188px wide.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_v3_a13_book_layout, parent, false), this);
            // Every card shares one listener, which finds the tapped book through the tags set in
            // bindData.
            holder.itemView.setOnClickListener(actionListener);
            // each item takes 94/360 of the screen width
            holder.itemView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels * 94 / 360;
            // Channel and header info are read from the adapter at creation time.
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }

        public static class ViewHolder extends StoreBookAbstractViewHolder {
            StoreV3A13BookLayoutBinding binding;
            BookAdapter adapter;

            public ViewHolder(@NonNull View itemView, BookAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                binding = StoreV3A13BookLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(Response141.BookInfoViewDto data, int position) {
                // INVISIBLE keeps an empty slot's space, so the grid's columns stay aligned.
                itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
                if (data == null) {
                    return;
                }

                // Set on each bind, so a reused card never keeps the tags of the book it showed
                // before.
                itemView.setTag(R.id.data, data);
                itemView.setTag(R.id.href, data.href);

                binding.bookName.setText(data.title);
                binding.bookCover.bindBook(data);
            }
        }
    }
}
