/*
 * Horizontal book grid of narrower cells showing cover, title and read count, with no tag list.
 * initView pairs a three-row horizontal GridLayoutManager with a static BookAdapter holding the
 * actionClickListener; bindData lets a positive header.rows set the row count and gives header and
 * books to the adapter. Each cell is sized from the screen width when created, and BookHolder
 * fills it, or hides it for a null book.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.ReadNumHolder;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3H4BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H4LayoutBinding;

    /**
     * [H4]封面 书名
     */
    public class StoreH4ViewHolder extends StoreBaseViewHolder<StoreV3H4LayoutBinding> {

        private GridLayoutManager gridManager;
        BookAdapter adapter;
        Response141.BookListHeaderInfoDto headerInfo;

        public StoreH4ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
            super(context, R.layout.store_v3_h4_layout, parent, itemClick, moreClick, actionClick);
        }

        @Override
        protected void initView() {
            // Three rows until a header with positive rows arrives.
            gridManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
            binding.bookList.setLayoutManager(gridManager);
            adapter = new BookAdapter(getContext(),actionClickListener);
            adapter.setChannel(channel);
            binding.bookList.setAdapter(adapter);
        }

        @Override
        public void bindData(StoreItem data, int position) {
            Response141.BookListHeaderInfoDto header = data.getBookList().header;
            headerInfo = header;
            // Rows of zero or less, or no header, keep the current count, including one left by a
            // previous bind of a recycled holder.
            if (header != null && header.rows > 0) {
                gridManager.setSpanCount(header.rows);
            }
            adapter.setHeaderInfo(header);
            adapter.setDataList(data.getBookList().books);
        }

        @Override
        public StoreV3H4LayoutBinding createBinding() {
            return StoreV3H4LayoutBinding.bind(itemView);
        }

        /**
         * Static adapter; the listener comes in through the constructor.
         */
        public static class BookAdapter extends StoreBookAbstractAdapter<BookHolder> {

            View.OnClickListener actionClick;

            public BookAdapter(Context context,View.OnClickListener click) {
                super(context);
                actionClick = click;
            }

            @NonNull
            @Override
            public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_h4_book_layout, parent, false));
                holder.itemView.setOnClickListener(actionClick);
                // Cell width is 130/360 of the display width, multiplied before dividing so
                // truncation happens once: 1080px gives 1080 × 130 / 360 = 390px. Layout params
                // exist since inflate received the parent.
                holder.itemView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels * 130 / 360;
                // Needed because writing the width field does not trigger a new measure pass.
                holder.itemView.requestLayout();
                holder.setChannel(channel);
                holder.setHeaderInfo(headerInfo);
                return holder;
            }
        }

        public static class BookHolder extends StoreBookAbstractViewHolder {

            private StoreV3H4BookLayoutBinding binding;
            ReadNumHolder readNumHelper;

            public BookHolder(View itemView) {
                super(itemView);
                binding = StoreV3H4BookLayoutBinding.bind(itemView);
                // Created once per holder on readNumGroup, then rebound with each book.
                readNumHelper = new ReadNumHolder(binding.readNumGroup,DimenUtils.dipToPx(8));
            }

            @Override
            public void bindData(Response141.BookInfoViewDto data, int position) {
                // A null book leaves an invisible but space-holding cell and skips binding.
                itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
                if (data == null) {
                    return;
                }
                itemView.setTag(R.id.store_tag_href, data.href);
                binding.bookCover.bindBook(data);
                binding.name.setText(data.title);
                readNumHelper.bind(data);
            }
        }


    }
