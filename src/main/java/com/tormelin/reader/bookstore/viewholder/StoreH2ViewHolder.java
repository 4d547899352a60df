/*
 * Horizontally scrolling book grid: initView sets up a horizontal GridLayoutManager with three
 * rows and a BookAdapter carrying the holder's actionClickListener and channel. bindData takes the
 * StoreItem's book list, lets a positive header.rows override the row count, then hands header and
 * books to the adapter. Each BookHolder shows cover, title, author and tags for one book and
 * stores its href on the view for the shared click listener.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3H2BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H2LayoutBinding;

/**
 *            [H2]横向滚动样式
 */
public class StoreH2ViewHolder extends StoreBaseViewHolder<StoreV3H2LayoutBinding>{

    Response141.BookListHeaderInfoDto headerInfo;
    private GridLayoutManager gridManager;
    BookAdapter adapter;

    public StoreH2ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick,View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_h2_layout, parent, itemClick, moreClick,actionClick);
    }

    @Override
    protected void initView() {
        // In a horizontal grid the span count is the number of rows, so books fill three rows and
        // the list scrolls sideways.
        gridManager = new GridLayoutManager(getContext(),3,GridLayoutManager.HORIZONTAL,false);
        binding.bookList.setLayoutManager(gridManager);
        adapter = new BookAdapter(getContext(),actionClickListener);
        adapter.setChannel(channel);
        binding.bookList.setAdapter(adapter);
    }

    @Override
    public void bindData(StoreItem data, int position) {
        Response141.BookListHeaderInfoDto header = data.getBookList().header;
        headerInfo = header;
        // Zero, negative or missing rows keep the current span count, which on a recycled holder
        // is whatever an earlier bind set: rows = 2, then a list with no header, stays at 2.
        if (header != null && header.rows > 0) {
            gridManager.setSpanCount(header.rows);
        }
        adapter.setHeaderInfo(header);
        adapter.setDataList(data.getBookList().books);
    }

    @Override
    public StoreV3H2LayoutBinding createBinding() {
        return StoreV3H2LayoutBinding.bind(itemView);
    }

    /**
     * Static, so it cannot reach the outer actionClickListener and receives it through the
     * constructor instead.
     */
    public static  class BookAdapter extends StoreBookAbstractAdapter<BookHolder> {

        View.OnClickListener actionClick;

        public BookAdapter(Context context,View.OnClickListener click) {
            super(context);
            actionClick = click;
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_h2_book_layout,parent,false));
            // Every cell shares one listener; the tapped book is identified by the href tag set in
            // bindData.
            holder.itemView.setOnClickListener(actionClick);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }

    public static class BookHolder extends StoreBookAbstractViewHolder{
        private StoreV3H2BookLayoutBinding binding;
        StoreTagAdapter tagAdapter;

        public BookHolder(View itemView) {
            super(itemView);
            binding = StoreV3H2BookLayoutBinding.bind(itemView);
            tagAdapter = new StoreTagAdapter(itemView.getContext());
            tagAdapter.attachTo(binding.tags);
        }

        @Override
        public void bindData(Response141.BookInfoViewDto data, int position) {
            // Null books keep their cell as INVISIBLE rather than GONE and skip all binding.
            itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }
            itemView.setTag(R.id.store_tag_href, data.href);
            binding.bookCover.bindBook(data);
            binding.name.setText(data.title);
            binding.author.setText(data.author);
            tagAdapter.setDataList(data.tags);
        }
    }
}
