/*
 * Horizontal book grid whose cells show cover, title, read count and tags, each cell sized to a
 * fixed share of the screen width. initView builds a three-row horizontal GridLayoutManager and a
 * static BookAdapter holding the actionClickListener, and bindData applies header.rows when
 * positive before passing header and books to the adapter. BookHolder binds one book, hides null
 * entries and tags the view with the book's href.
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
import com.tormelin.reader.bookstore.StoreTagAdapter;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3H3BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H3LayoutBinding;

    /**
     * [H3]封面 书名 阅读数
     */
    public class StoreH3ViewHolder extends StoreBaseViewHolder<StoreV3H3LayoutBinding> {

        private GridLayoutManager gridManager;
        BookAdapter adapter;
        Response141.BookListHeaderInfoDto headerInfo;

        public StoreH3ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
            super(context, R.layout.store_v3_h3_layout, parent, itemClick, moreClick, actionClick);
        }

        @Override
        protected void initView() {
            // Three rows by default; a positive header.rows replaces it in bindData.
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
            // A non-positive rows value or a null header leaves the span count as it was, so a
            // recycled holder keeps the rows of an earlier list.
            if (header != null && header.rows > 0) {
                gridManager.setSpanCount(header.rows);
            }
            adapter.setHeaderInfo(header);
            adapter.setDataList(data.getBookList().books);
        }

        @Override
        public StoreV3H3LayoutBinding createBinding() {
            return StoreV3H3LayoutBinding.bind(itemView);
        }

        /**
         * Static, so the click listener arrives through the constructor.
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
                BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_h3_book_layout, parent, false));
                holder.itemView.setOnClickListener(actionClick);
                // Each cell is 190/360 of the display width, multiplied first so integer division
                // truncates once: 1080px → 1080 × 190 / 360 = 570px. getLayoutParams() is non-null
                // because inflate was given the parent.
                holder.itemView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels * 190 / 360;
                // Writing the width field alone does not re-measure the view; requestLayout makes
                // the new width take effect.
                holder.itemView.requestLayout();
                holder.setChannel(channel);
                holder.setHeaderInfo(headerInfo);
                return holder;
            }
        }

        public static class BookHolder extends StoreBookAbstractViewHolder {

            private StoreV3H3BookLayoutBinding binding;
            ReadNumHolder readNumHelper;
            StoreTagAdapter tagAdapter;

            public BookHolder(View itemView) {
                super(itemView);
                binding = StoreV3H3BookLayoutBinding.bind(itemView);
                // Built once per holder over readNumGroup and rebound with each book in bindData.
                readNumHelper = new ReadNumHolder(binding.readNumGroup,DimenUtils.dipToPx(8));
                tagAdapter = new StoreTagAdapter(itemView.getContext());
                tagAdapter.attachTo(binding.tags);
            }

            @Override
            public void bindData(Response141.BookInfoViewDto data, int position) {
                // INVISIBLE keeps a null book's grid cell occupied; nothing else is bound for it.
                itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
                if (data == null) {
                    return;
                }
                readNumHelper.bind(data);
                itemView.setTag(R.id.store_tag_href, data.href);
                binding.bookCover.bindBook(data);
                binding.name.setText(data.title);
                tagAdapter.setDataList(data.tags);
            }
        }

    }
