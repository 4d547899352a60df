/*
 * Shows a store section on a white rounded card, with a title bar, a horizontal grid of books and
 * an optional outlined "see more" button. initView builds the backgrounds, the grid with its
 * adapter and decoration, and the title bar, whose countdown end calls onTitleClick. setChannel
 * passes the channel on to the adapter once initView has created it. bindData uses the list header
 * to show or hide the button and set the row count, then gives the books to the adapter and binds
 * the title bar. onTitleClick notifies the listener held by listenerRef with the title bar's book
 * list view.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.ReadNumHolder;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A15BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3A15LayoutBinding;

public class StoreA15ViewHolder extends StoreBaseViewHolder<StoreV3A15LayoutBinding> {

    private GridLayoutManager layoutManager;
    BookAdapter adapter;
    /**
     * Replaced only when a bound item has a non-null header, so it can hold an earlier item's
     * header.
     */
    Response141.BookListHeaderInfoDto header;

    BookListHeaderBinder titleBar;

    public StoreA15ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a15_layout, group, itemClick, moreClick, actionClick);
    }

    /**
     * Does nothing when listenerRef is null or holds no listener.
     */
    private void onTitleClick(View v){
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onBookListUpdated(titleBar.getBookListView());
        }
    }

    @Override
    protected void initView() {
        // The card background is white with 10dp rounded corners.
        int radius = DimenUtils.dipToPx(10f);
        GradientDrawable backgroundDrawable = DrawableUtils.createRoundRect(getContext(), Color.WHITE, radius);
        binding.bgView.setBackground(backgroundDrawable);

        int radius_1 = DimenUtils.dipToPx(17.5f);
        // The button gets a transparent fill, a 1dp stroke and a 17.5dp corner radius.
        GradientDrawable buttonBackground = DrawableUtils.createRoundRectWithStroke(getContext(), Color.TRANSPARENT, Color.parseColor("#26ff2122"),
                DimenUtils.dipToPx(1f), radius_1);
        binding.btnGroup.seeMore.setBackground(buttonBackground);
        binding.btnGroup.seeMore.setOnClickListener(moreClickListener);

        // Starts as a single-row horizontal grid; bindData sets the row count from the header.
        layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);

        // The adapter gets no channel here; it receives one through setChannel, which checks
        // whether the adapter exists yet.
        adapter = new BookAdapter(binding.getRoot().getContext(), actionClickListener);
        binding.bookList.setAdapter(adapter);
        binding.bookList.setLayoutManager(layoutManager);

        int gap =  DimenUtils.dipToPx(19f);
        // 19dp is passed as the first and third argument and 14dp as the middle one, with a
        // further 20dp top gap set below.
        SimpleHGapItemDecorator decor = new SimpleHGapItemDecorator(gap, DimenUtils.dipToPx(14f), gap);
        decor.setTopGap(DimenUtils.dipToPx(20f));
        binding.bookList.addItemDecoration(decor);

        View header = binding.titleGroup.getRoot();
        header.setBackground(null);
        titleBar = new BookListHeaderBinder(header, moreClickListener);
        // When the title bar's countdown ends, onTitleClick runs and reports the book list view to
        // the listener.
        titleBar.setCountdownEndListener(v -> onTitleClick(v));

        int radius_2 = DimenUtils.dipToPx(17.5f);
        GradientDrawable buttonBackground2 = DrawableUtils.createRoundRectWithStroke(getContext(), Color.TRANSPARENT, Color.parseColor("#26ff2122"),
                DimenUtils.dipToPx(1f), radius_2);
        binding.btnGroup.seeMore.setBackground(buttonBackground2);
        binding.btnGroup.seeMore.setOnClickListener(moreClickListener);
    }

    @Override
    public void setChannel(Response140.ChannelDto channel) {
        // The base class handles the channel first; the adapter then gets the same value.
        super.setChannel(channel);
        // setChannel can run before initView has created the adapter, in which case only the base
        // class records the channel.
        if (adapter != null) {
            adapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem item, int position) {
        Response141.BookListHeaderInfoDto header = item.getBookList().header;
        if (header != null) {
            this.header = header;

            // A null or empty buttonText hides the whole button group.
            if (TextUtils.isEmpty(header.buttonText)) {
                binding.btnGroup.getRoot().setVisibility(View.GONE);
            }
            else {
                binding.btnGroup.getRoot().setVisibility(View.VISIBLE);
                binding.btnGroup.seeMore.setText(header.buttonText);
                // The item is tagged on the button so moreClickListener can tell which section was
                // tapped.
                binding.btnGroup.seeMore.setTag(R.id.data, item);
                // Links the button to buttonHref through NdAction.bindTrackPosition.
                NdAction.bindTrackPosition(binding.btnGroup.seeMore, header.buttonHref);
            }

            // a span count below 1 is rejected by GridLayoutManager
            if (header.rows > 0) {
                layoutManager.setSpanCount(header.rows);
            }
        } else {
            // Without a header there is no button text, so the group is hidden.
            binding.btnGroup.getRoot().setVisibility(View.GONE);
        }

        ArrayList<Response141.BookInfoViewDto> books = item.getBookList().books;
        // A null book list leaves the adapter's current books in place.
        if (books != null) {
            adapter.setDataList(books);
        }

        // The title bar is bound last, with the whole book list and the current channel.
        titleBar.bind(item.getBookList(), channel);
    }

    @Override
    public StoreV3A15LayoutBinding createBinding() {
        return StoreV3A15LayoutBinding.bind(itemView);
    }

    /**
     * Unlike the A12 adapter, this one sets no fixed card width, so cards keep the width from
     * their layout.
     */
    public static class BookAdapter extends StoreBookAbstractAdapter<BookHolder> {

        View.OnClickListener actionListener;

        public BookAdapter(Context context, View.OnClickListener actionListener) {
            super(context);
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the adapter's context rather than the parent's.
            BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_a15_book_layout, parent, false));
            holder.itemView.setOnClickListener(actionListener);
            // Each card copies the adapter's current channel and header info when it is created.
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }

    public static class BookHolder extends StoreBookAbstractViewHolder {

        private StoreV3A15BookLayoutBinding binding;
        ReadNumHolder readNumHelper;

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            binding = StoreV3A15BookLayoutBinding.bind(itemView);
            // The read count view is created with an 8dp value and hidden; bindData never shows
            // it.
            readNumHelper = new ReadNumHolder(binding.readNumGroup, DimenUtils.dipToPx(8f));
            readNumHelper.setShown(false);
        }

        @Override
        public void bindData(Response141.BookInfoViewDto data, int position) {
            // INVISIBLE keeps the empty slot's space in the grid.
            itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                // Clearing the link stops a reused card from carrying the previous book's href.
                itemView.setTag(R.id.href, null);
                return;
            }
            // Only the href is tagged here; the book itself is not stored on the view.
            itemView.setTag(R.id.href, data.href);

            binding.bookCover.bindBook(data);
            binding.name.setText(data.title);
        }
    }
}
