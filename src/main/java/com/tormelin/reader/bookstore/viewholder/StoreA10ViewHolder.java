/*
 * Shows a store book list as a white rounded card with a header, an optional button, a horizontal
 * ViewPager2 of book pages and a page indicator. bindData cuts the list's books into pages of four
 * and hands them to BookPageAdapter. Each BookPageHolder then spreads one page over four slots: a
 * detailed Book1ViewHolder for the first book and compact BookViewHolder slots for the rest, with
 * empty slots made invisible. The holder reads getItemViewType() on every bind. For TYPE_A10 only
 * the first page is built, read counts and the indicator stay hidden, and the button may show. For
 * any other type every page and the read counts are shown, plus an indicator when there is more
 * than one page. initView must run before bindData, which uses the adapters and title binder it
 * creates.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.beandata.bookstore.Response141.BookInfoViewDto;
import com.tormelin.beandata.bookstore.Response141.BookListHeaderInfoDto;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.component.core.CDComponent;
import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.ReadNumHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;
import com.tormelin.reader.bookstore.StoreViewHolderFactory;
import com.tormelin.reader.view.StoreBookCoverView;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A10LayoutBinding;

public class StoreA10ViewHolder extends StoreBaseViewHolder<StoreV3A10LayoutBinding> {
    public RecyclerView.LayoutManager layoutManager;
    BookPageAdapter pageAdapter;
    BookListHeaderBinder titleHolder;
    /**
     * Indicator adapter borrowed from StoreS5ViewHolder. It receives the full page list in
     * bindData and the selected page's list from the page-change callback.
     */
    StoreS5ViewHolder.IndicatorAdapter indicatorAdapter;
    /**
     * Header from the most recent bindData, or null when that list had none.
     */
    BookListHeaderInfoDto header;

    public StoreA10ViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a10_layout, parent, clickListener, moreClick, actionClick);
    }

    /**
     * Called when the header countdown ends. It passes the title binder's current book list to the
     * listener held in listenerRef, and does nothing when listenerRef or the value it holds is
     * null.
     */
    private void onSeeMoreClicked(View v) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onBookListUpdated(titleHolder.getBookListView());
        }
    }

    @Override
    protected void initView() {
        // Card background: white fill with 10dp rounded corners.
        final int radius = DimenUtils.dipToPx(10);
        GradientDrawable bgDrawable = DrawableUtils.createRoundRect(getContext(), Color.WHITE, radius);
        binding.bgView.setBackground(bgDrawable);

        // The adapter starts with the channel held at this point; bindChannel replaces it whenever
        // a new channel arrives.
        pageAdapter = new BookPageAdapter(CDComponent.context, actionClickListener);
        pageAdapter.setChannel(channel);
        binding.bookPagerList.setAdapter(pageAdapter);
        binding.bookPagerList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        titleHolder = new BookListHeaderBinder(binding.titleGroup.getRoot(), moreClickListener);
        // When the header countdown finishes, control goes to onSeeMoreClicked.
        titleHolder.setCountdownEndListener(v -> onSeeMoreClicked(v));

        indicatorAdapter = new StoreS5ViewHolder.IndicatorAdapter(getContext());
        binding.indicator.setAdapter(indicatorAdapter);
        binding.indicator.addItemDecoration(new SimpleHGapItemDecorator(0, DimenUtils.dipToPx(3), 0));
        binding.indicator.setLayoutManager(new LinearLayoutManager(CDComponent.context, RecyclerView.HORIZONTAL, false));
        // On each page change, the selected page's book list is handed to the indicator and the
        // whole indicator is redrawn so the highlight moves.
        binding.bookPagerList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                List<Response141.BookInfoViewDto> list = pageAdapter.getItem(position);
                indicatorAdapter.setSelectedItem(list);
                indicatorAdapter.notifyDataSetChanged();
            }
        });

        {
            // The button background has fill color 0, a 1dp stroke and a corner radius of 17.5dp.
            final int cornerRadius = DimenUtils.dipToPx(17.5f);
            int strokeWidthPx = DimenUtils.dipToPx(1);
            GradientDrawable buttonBg = DrawableUtils.createRoundRectWithStroke(getContext(), 0, Color.parseColor("#26ff2122"), strokeWidthPx, cornerRadius);
            binding.btnGroup.seeMore.setBackground(buttonBg);
            binding.btnGroup.seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are filtered through ClickUtils.isClickValid with a 1000 window keyed
                    // on the view id, before the header stored as a tag is read.
                    if (ClickUtils.isClickValid(v.getId(), 1000)) {
                        // The tag is the header set in bindData. When the header was null the tag
                        // was cleared, the instanceof check fails and the tap does nothing.
                        Object object = v.getTag(R.id.style_click_wrapper);
                        if (object instanceof BookListHeaderInfoDto) {
                            BookListHeaderInfoDto dto = (BookListHeaderInfoDto) object;
                            UrlActionDispatcher.openViewUrl(v, dto.buttonHref);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void bindChannel(Response140.ChannelDto channelDto) {
        // pageAdapter exists only after initView, so before that only the base class receives the
        // channel.
        super.bindChannel(channelDto);
        if (null != pageAdapter) {
            pageAdapter.setChannel(channelDto);
        }
    }

    @Override
    public void bindData(StoreItem data, int position) {
        // getBookList() must not be null here, because it is dereferenced directly, both here and
        // further down.
        BookListHeaderInfoDto header = data.getBookList().header;
        // If the header is null, the button is hidden and its link cleared.
        this.header = header;
        if (null != header) {
            // The button appears only for TYPE_A10 with non-empty button text; for TYPE_A11 it
            // stays hidden even when text is present.
            boolean showBtn = getItemViewType() == StoreViewHolderFactory.TYPE_A10 && !TextUtils.isEmpty(header.buttonText);
            binding.btnGroup.getRoot().setVisibility(showBtn ? View.VISIBLE : View.GONE);
            if (showBtn) {
                binding.btnGroup.seeMore.setText(header.buttonText);
                binding.btnGroup.seeMore.setTag(R.id.style_click_wrapper, header);

                NdAction.bindTrackPosition(binding.btnGroup.seeMore, header.buttonHref);
            }
        } else {
            binding.btnGroup.getRoot().setVisibility(View.GONE);
            binding.btnGroup.seeMore.setTag(R.id.style_click_wrapper, null);
        }
        titleHolder.bind(data.getBookList(), channel);

        // four books per page; A10 shows only the first page
        final List<List<BookInfoViewDto>> pages = new ArrayList<>();
        if (null != data.getBookList().books) {
            final int bookCount = data.getBookList().books.size();
            // Worked example: a non-A10 list of 10 books gives (10 - 1) / 4 + 1 = 3 pages,
            // covering 0–4, 4–8 and 8–10. With 0 books, Java's integer division gives -1 / 4 = 0,
            // so there is 1 empty page, which BookPageHolder hides. For TYPE_A10 with 2 books, the
            // single page covers 0–2.
            int pageCount = getItemViewType() == StoreViewHolderFactory.TYPE_A10 ? 1 : (bookCount - 1) / 4 + 1;
            for (int i = 0; i < pageCount; i++) {
                // subList returns views backed by the books list, not copies, so that list must
                // not be structurally changed while these pages are displayed.
                pages.add(data.getBookList().books.subList(4 * i, Math.min(4 * (i + 1), bookCount)));
            }
        }
        // Book holders read this flag through isShowReadNum when they bind, so it is set before
        // setDataList hands over the new pages.
        pageAdapter.showReadNum = getItemViewType() != StoreViewHolderFactory.TYPE_A10;
        pageAdapter.setHeader(header);
        pageAdapter.setDataList(pages);
        // A single page needs no indicator, so it shows only for non-A10 types with two or more
        // pages.
        boolean indicatorVisible = getItemViewType() != StoreViewHolderFactory.TYPE_A10 && pages.size() > 1;
        binding.indicator.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
        if (indicatorVisible) {
            // Indicator data is set on a later pass through the view's message queue. binding is
            // checked again because the runnable runs after bindData has returned.
            binding.indicator.post(new Runnable() {
                @Override
                public void run() {
                    if (null != binding) {
                        indicatorAdapter.setDataList(pages);
                    }
                }
            });
        }
    }

    @Override
    public StoreV3A10LayoutBinding createBinding() {
        return StoreV3A10LayoutBinding.bind(itemView);
    }

    /**
     * Compact slot used for the second to fourth books of a page. A null book makes the whole slot
     * INVISIBLE, which keeps its space so the page layout does not shift.
     */
    public class BookViewHolder extends AbsRecycleViewHolder<BookInfoViewDto> {
        StoreBookCoverView cover;
        TextView titleView;
        ReadNumHolder coverBinder;
        BookPageAdapter pageAdapter;
        private RecyclerView tagList;
        private StoreTagAdapter tagAdapter;

        public BookViewHolder(View itemView, BookPageAdapter pageAdapter) {
            super(itemView);
            Context context = itemView.getContext();
            cover = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            coverBinder = new ReadNumHolder(itemView.findViewById(R.id.read_num_group));
            this.pageAdapter = pageAdapter;

            tagList = itemView.findViewById(R.id.book_tag_list);
            tagAdapter = new StoreTagAdapter(context);
            tagAdapter.attachTo(tagList);
        }

        @Override
        public void bindData(BookInfoViewDto data, int position) {
            boolean isEmpty = null == data;
            itemView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
            if (null != data) {
                // The track position and, further down, the href are stored as view tags on the
                // slot, next to the actionClick listener set by BookPageHolder.
                itemView.setTag(R.id.material_position, data.trackPosition);
            }
            if (!isEmpty) {
                coverBinder.bind(data);
                coverBinder.setShown(pageAdapter.isShowReadNum());
                cover.bindBook(data);
                titleView.setText(data.title);

                // A book without tags hides the tag row rather than showing an empty list.
                if (data.tags == null || data.tags.isEmpty()) {
                    tagList.setVisibility(View.GONE);
                } else {
                    tagAdapter.setDataList(data.tags);
                    tagList.setVisibility(View.VISIBLE);
                }

                itemView.setTag(R.id.href_tag, data.href);
            }
        }
    }

    /**
     * Detailed slot for the first book of a page, showing author and introduction. It dereferences
     * data without a null check, and BookPageHolder only calls it with element 0 of a non-empty
     * page.
     */
    public class Book1ViewHolder extends AbsRecycleViewHolder<BookInfoViewDto> {
        RecyclerView tagList;
        StoreTagAdapter tagAdapter;
        StoreBookCoverView cover;
        TextView authorView;
        TextView titleView;
        TextView introduceView;
        ReadNumHolder coverBinder;
        BookPageAdapter pageAdapter;

        public Book1ViewHolder(View itemView, BookPageAdapter pageAdapter) {
            super(itemView);
            Context context = itemView.getContext();
            cover = itemView.findViewById(R.id.cover);
            authorView = itemView.findViewById(R.id.author);
            titleView = itemView.findViewById(R.id.title);
            introduceView = itemView.findViewById(R.id.introduce);
            tagList = itemView.findViewById(R.id.tag_list);
            coverBinder = new ReadNumHolder(itemView.findViewById(R.id.read_num_group));
            this.pageAdapter = pageAdapter;

            tagAdapter = new StoreTagAdapter(itemView.getContext());
            tagAdapter.attachTo(tagList);
        }

        @Override
        public void bindData(BookInfoViewDto data, int position) {
            if (null != data) {
                itemView.setTag(R.id.material_position, data.trackPosition);
            }
            coverBinder.bind(data);
            coverBinder.setShown(pageAdapter.isShowReadNum());
            cover.bindBook(data);
            titleView.setText(data.title);
            introduceView.setText(data.introduce);
            authorView.setText(data.author);
            tagAdapter.setDataList(data.tags);

            // This slot sets its own style_click_wrapper tag. For the other three slots
            // BookPageHolder sets it after binding.
            itemView.setTag(R.id.style_click_wrapper, data);
            itemView.setTag(R.id.href_tag, data.href);
        }
    }

    /**
     * Each adapter item is one page, a list of up to four books. The adapter carries header,
     * channel and the showReadNum flag that its book holders read.
     */
    public class BookPageAdapter extends AbsRecycleViewAdapter<List<BookInfoViewDto>, BookPageAdapter.BookPageHolder> {
        protected BookListHeaderInfoDto header;
        View.OnClickListener actionClick;
        protected Response140.ChannelDto channel;
        public boolean showReadNum;

        public BookPageAdapter(Context context, View.OnClickListener actionClick) {
            super(context);
            this.actionClick = actionClick;
        }

        /**
         * Built over store_v3_a10_book_page_layout, whose views book1 to book4 become the four
         * slots. Every slot's click goes to the same actionClick listener.
         */
        public class BookPageHolder extends AbsRecycleViewHolder<List<BookInfoViewDto>> {
            public Book1ViewHolder firstBookHolder;
            public BookViewHolder secondBookHolder;
            public BookViewHolder thirdBookHolder;
            public BookViewHolder fourthBookHolder;

            public BookPageHolder(View itemView, BookPageAdapter pageAdapter) {
                super(itemView);

                firstBookHolder = new Book1ViewHolder(itemView.findViewById(R.id.book1), pageAdapter);
                firstBookHolder.itemView.setOnClickListener(actionClick);
                secondBookHolder = new BookViewHolder(itemView.findViewById(R.id.book2), pageAdapter);
                secondBookHolder.itemView.setOnClickListener(actionClick);
                thirdBookHolder = new BookViewHolder(itemView.findViewById(R.id.book3), pageAdapter);
                thirdBookHolder.itemView.setOnClickListener(actionClick);
                fourthBookHolder = new BookViewHolder(itemView.findViewById(R.id.book4), pageAdapter);
                fourthBookHolder.itemView.setOnClickListener(actionClick);
            }

            @Override
            public void bindData(List<BookInfoViewDto> bookInfos, int position) {
                int bookCount = bookInfos.size();
                // An empty page is hidden and returns early without binding the slots.
                itemView.setVisibility(bookCount == 0 ? View.INVISIBLE : View.VISIBLE);
                if (bookCount == 0) {
                    return;
                }
                firstBookHolder.bindData(bookInfos.get(0), 0);

                // Missing slots are bound with null. For example, a page of 2 books binds slots
                // three and four to null, which makes them invisible and clears their
                // style_click_wrapper tag.
                BookInfoViewDto secondBook = bookCount > 1 ? bookInfos.get(1) : null;
                secondBookHolder.bindData(secondBook, 0);
                secondBookHolder.itemView.setTag(R.id.style_click_wrapper, secondBook);


                BookInfoViewDto thirdBook = bookCount > 2 ? bookInfos.get(2) : null;
                thirdBookHolder.bindData(thirdBook, 0);
                thirdBookHolder.itemView.setTag(R.id.style_click_wrapper, thirdBook);


                BookInfoViewDto fourthBook = bookCount > 3 ? bookInfos.get(3) : null;
                fourthBookHolder.bindData(fourthBook, 0);
                fourthBookHolder.itemView.setTag(R.id.style_click_wrapper, fourthBook);
            }
        }

        @NonNull
        @Override
        public BookPageAdapter.BookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The page is inflated without attaching to parent, because ViewPager2's underlying
            // RecyclerView adds item views itself.
            BookPageHolder holder = new BookPageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_v3_a10_book_page_layout, parent, false), this);
            return holder;
        }

        public boolean isShowReadNum() {
            return showReadNum;
        }


        public void setChannel(Response140.ChannelDto channel) {
            this.channel = channel;
        }

        public void setHeader(BookListHeaderInfoDto header) {
            this.header = header;
        }

        /**
         * Alternative to writing the public showReadNum field, which bindData sets directly.
         */
        public void setShowReadNum(boolean showReadNum) {
            this.showReadNum = showReadNum;
        }
    }
}
