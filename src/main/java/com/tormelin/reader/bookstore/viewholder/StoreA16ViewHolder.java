/*
 * Renders a store block that shows the first book of a list in a large slot and the remaining
 * books in a horizontal grid, under a header and an optional button. initView builds the
 * backgrounds and creates the grid's layout manager and adapter, the header binder and the
 * large-slot holder, so it must run before bindData, which uses all of them. bindData reads the
 * header to set the button and the grid's row count, splits the book list between the two slots,
 * and then binds the header. bindChannel passes the channel on to the grid adapter. Taps on books
 * go to actionClick, while the button and the header use moreClick.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.ReadNumHolder;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;
import com.tormelin.reader.view.StoreBookCoverView;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A15BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3A16LayoutBinding;

public class StoreA16ViewHolder extends StoreBaseViewHolder<StoreV3A16LayoutBinding> {

    BookListHeaderBinder titleHolder;
    /**
     * Kept as a field so that bindData can change the span count on each bind. In a HORIZONTAL
     * grid the span count is the number of rows.
     */
    private GridLayoutManager layoutManager;

    public StoreA16ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick,
            View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a16_layout, group, itemClick, moreClick, actionClick);

    }

    /**
     * A cell of the grid. It hides itself with INVISIBLE rather than GONE, so an empty cell still
     * takes up its space in the layout.
     */
    public static class BookHolder extends StoreBookAbstractViewHolder {
        private StoreV3A15BookLayoutBinding binding;
        ReadNumHolder readNumHolder;

        public BookHolder(View itemView) {
            super(itemView);

            binding = StoreV3A15BookLayoutBinding.bind(itemView);

            // The read-count group is hidden at once, and bindData below never binds it, so it
            // stays hidden in this cell.
            readNumHolder = new ReadNumHolder(binding.readNumGroup, DimenUtils.dipToPx(8));
            readNumHolder.setShown(false);
        }

        @Override
        public void bindData(Response141.BookInfoViewDto data, int position) {
            itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }
            // Every cell shares the same actionClick listener, which receives only the view, so
            // the link is stored on the view itself.
            itemView.setTag(R.id.tag_data_url, data.href);

            binding.bookCover.bindBook(data);
            binding.name.setText(data.title);
        }
    }

    /**
     * Every holder it creates gets the same actionClick listener, and the adapter's channel and
     * headerInfo are passed to each holder as it is created.
     */
    public static class BookAdapter extends StoreBookAbstractAdapter<BookHolder> {
        View.OnClickListener actionClick;

        public BookAdapter(Context context, View.OnClickListener actionClick) {
            super(context);
            this.actionClick = actionClick;
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the same layout that StoreV3A15BookLayoutBinding binds in the BookHolder
            // constructor.
            BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_a15_book_layout, parent, false));
            holder.itemView.setOnClickListener(actionClick);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }

    ;

    /**
     * Holder for the large first-book slot. Its views are looked up by id, and it shows the cover,
     * title, introduction, author and tags.
     */
    public static class Book1ViewHolder extends AbsRecycleViewHolder<Response141.BookInfoViewDto> {
        StoreBookCoverView coverView;
        TextView nameView;
        TextView introView;
        TextView authorView;
        RecyclerView tagsView;
        StoreTagAdapter tagAdapter;
        ReadNumHolder readNumHolder;

        public Book1ViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            coverView = itemView.findViewById(R.id.cover_view);
            authorView = itemView.findViewById(R.id.author_tv);
            nameView = itemView.findViewById(R.id.name_tv);
            introView = itemView.findViewById(R.id.desc_tv);
            tagsView = itemView.findViewById(R.id.tags);

            // The read-count container is hidden at once, and bindData never binds it.
            readNumHolder = new ReadNumHolder(itemView.findViewById(R.id.read_num_container));

            // The tags get their own adapter, attached to the nested RecyclerView of this slot.
            tagAdapter = new StoreTagAdapter(itemView.getContext());
            tagAdapter.attachTo(tagsView);

            readNumHolder.setShown(false);
        }

        @Override
        public void bindData(Response141.BookInfoViewDto data, int position) {
            if (data != null) {
                itemView.setTag(R.id.tag_data_tracker, data.trackPosition);
            }

            coverView.bindBook(data);
            nameView.setText(data.title);
            introView.setText(data.introduce);
            authorView.setText(data.author);

            tagAdapter.setDataList(data.tags);

            // The whole bean is stored on the view as well as its link, so click handling can
            // reach either one from the view.
            itemView.setTag(R.id.tag_bean, data);
            itemView.setTag(R.id.tag_data_url, data.href);
        }

    }

    /**
     * Created in initView and reused on every bind. Only bindChannel checks bookAdapter for null,
     * because it may be called before initView.
     */
    Book1ViewHolder firstBookHolder;
    BookAdapter bookAdapter;
    Response141.BookListHeaderInfoDto headerInfo;

    @Override
    protected void initView() {
        // A white card with all corners rounded by 10dp.
        int radius = DimenUtils.dipToPx(10);
        GradientDrawable bgDrawable = DrawableUtils.createRoundRect(getContext(), 0xffffffff, radius);
        binding.bgView.setBackground(bgDrawable);

        radius = DimenUtils.dipToPx(10);
        // Of the eight corner radii, only the first four (the top-left and top-right pairs) are
        // 10dp and the rest are 0, so the band is rounded only at the top.
        GradientDrawable leftRightDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{Color.parseColor("#FFEBF1"), Color.parseColor("#FFEBE2")}, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        GradientDrawable bottomTopDrawable = DrawableUtils.createRadiiGradient(getContext(), new int[]{0xffffffff, 0x00000000}, GradientDrawable.Orientation.BOTTOM_TOP, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        // A LayerDrawable draws its layers in array order. The white-to-transparent layer (white
        // at the bottom) therefore lies over the colour gradient and fades it into white toward
        // the bottom.
        LayerDrawable topBandBg = new LayerDrawable(new Drawable[]{leftRightDrawable, bottomTopDrawable});
        binding.topBgView.setBackground(topBandBg);

        int seeMoreRadius = DimenUtils.dipToPx(17.5f);
        GradientDrawable seeMoreBg = DrawableUtils.createRoundRectWithStroke(getContext(), Color.TRANSPARENT, Color.parseColor("#26ff2122"), DimenUtils.dipToPx(1), seeMoreRadius);
        binding.btnGroup.seeMore.setBackground(seeMoreBg);
        binding.btnGroup.seeMore.setOnClickListener(moreClickListener);

        // Starts with one row. bindData replaces this with headerInfo.rows.
        layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        bookAdapter = new BookAdapter(binding.getRoot().getContext(), actionClickListener);
        binding.bookList.setAdapter(bookAdapter);
        binding.bookList.setLayoutManager(layoutManager);
        int gap = DimenUtils.dipToPx(19);
        SimpleHGapItemDecorator itemDecoration = new SimpleHGapItemDecorator(gap, DimenUtils.dipToPx(14), gap);
        itemDecoration.setTopGap(DimenUtils.dipToPx(10));
        binding.bookList.addItemDecoration(itemDecoration);


        View view = binding.titleGroup.getRoot();
        view.setBackground(null);
        titleHolder = new BookListHeaderBinder(view, moreClickListener);
        // When the header's countdown ends, onMoreClick reports the header's book-list view to the
        // listener.
        titleHolder.setCountdownEndListener(this::onMoreClick);

        seeMoreRadius = DimenUtils.dipToPx(17.5f);
        GradientDrawable seeMoreBgDrawable = DrawableUtils.createRoundRectWithStroke(getContext(), Color.TRANSPARENT, Color.parseColor("#26ff2122"), DimenUtils.dipToPx(1), seeMoreRadius);
        binding.btnGroup.seeMore.setBackground(seeMoreBgDrawable);
        binding.btnGroup.seeMore.setOnClickListener(moreClickListener);

        View book1View = binding.book1.getRoot();
        firstBookHolder = new Book1ViewHolder(book1View);
        firstBookHolder.itemView.setOnClickListener(actionClickListener);
    }

    /**
     * Does nothing if listenerRef or the object it holds is null. Otherwise it passes the view
     * from titleHolder.getBookListView(), not the clicked view.
     */
    private void onMoreClick(View view) {
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onBookListUpdated(titleHolder.getBookListView());
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);
        if (bookAdapter != null) {
            bookAdapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem data, int position) {
        // data and its book list must be non-null, because header is read from the book list at
        // once.
        Response141.BookListViewDto storeBean = data.getBookList();

        Response141.BookListHeaderInfoDto headerInfo = storeBean.header;
        // Without a header, the button is hidden; the span count and the stored headerInfo keep
        // their values from the previous bind.
        if (headerInfo != null) {
            this.headerInfo = headerInfo;

            if (TextUtils.isEmpty(headerInfo.buttonText)) {
                binding.btnGroup.getRoot().setVisibility(View.GONE);
            } else {
                binding.btnGroup.getRoot().setVisibility(View.VISIBLE);
                binding.btnGroup.seeMore.setText(headerInfo.buttonText);
                // The button carries the whole StoreItem as its bean and gets a track position
                // built from buttonHref.
                binding.btnGroup.seeMore.setTag(R.id.tag_bean, data);
                NdAction.bindTrackPosition(binding.btnGroup.seeMore, headerInfo.buttonHref);
            }

            // The row count of the horizontal grid. For example, rows = 2 with 6 books left over
            // lays out 3 columns of 2. GridLayoutManager throws an exception for a span count
            // below 1.
            layoutManager.setSpanCount(headerInfo.rows);
        } else {
            binding.btnGroup.getRoot().setVisibility(View.GONE);
        }

        // If books is null, neither the large slot nor the grid is rebound, so both keep the
        // previous data.
        ArrayList<Response141.BookInfoViewDto> dataList = storeBean.books == null ? null : new ArrayList<>(storeBean.books);
        if (dataList != null) {
            if (dataList.size() > 0) {
                // The first book goes to the large slot and the rest go to the grid. remove(0)
                // takes it out of a copy, so storeBean.books is left whole.
                Response141.BookInfoViewDto bookInfoViewDto = dataList.remove(0);
                firstBookHolder.setData(bookInfoViewDto);
            }
            // With a single book the grid gets an empty list. With an empty list the large slot
            // keeps its old book while the grid is cleared.
            bookAdapter.setDataList(dataList);
        }

        // The header is bound last, with the full book list and the channel from the base class.
        titleHolder.bind(data.getBookList(), channel);

    }

    @Override
    public StoreV3A16LayoutBinding createBinding() {
        return StoreV3A16LayoutBinding.bind(itemView);
    }
}
