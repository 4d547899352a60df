/*
 * Renders one store card into a recycled BaseHolder, with bindCard choosing the binding logic from
 * an integer type. For cards with an inner list, the inner adapter is kept in the list view's
 * plain tag, so the first bind builds the adapter, layout manager and listeners and later binds
 * only swap data. The current card is stored separately under the keyed tag
 * StoreIndexAdapter.cardTagKey, which scroll and page listeners read when their event fires. One
 * click listener is shared by all clickable parts, and each part puts either the card or a book in
 * its cardTagKey tag for that listener.
 */
package com.tormelin.reader.adapter.viewbind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.basedata.BookData;
import com.tormelin.beandata.basedata.CardData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ExpandableHeightGridView;
import com.tormelin.reader.adapter.AbsPagerAdapter;
import com.tormelin.reader.adapter.BookAdapter;
import com.tormelin.reader.adapter.HotBookViewAdapter;
import com.tormelin.reader.adapter.ListDataAdapter;
import com.tormelin.reader.adapter.StoreIndexAdapter;
import com.tormelin.reader.adapter.StoreIndexHotBookAdapter;
import com.tormelin.reader.view.tab.PagerCircleIndicator;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

/**
 * 卡片绑定，根据 type 渲染：
 * - type=1: 横向RecyclerView，书籍列表
 * - type=2: 横向3行网格，书籍列表
 * - type=3: 热门书籍轮播
 * - type=4: 标题与更多入口
 * - type=5: 单本书籍
 * - type=6: 网格书籍列表（最多4本）
 */
public class CardBinder {
    static public int bindMarker = 1231;

    // 统一入口：根据 type 进行渲染
    public static void bindCard(int type,BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        switch (type) {
            case 1:
                bindBookRow(holder, data, clickListener);
                break;
            case 2:
                bindBookGridRow(holder, data, clickListener);
                break;
            case 3:
                bindHotBookPager(holder, data, clickListener);
                break;
            case 4:
                bindTitleOnly(holder, data, clickListener);
                break;
            case 5:
                bindSingleBook(holder, data, clickListener);
                break;
            case 6:
                bindRankGrid(holder, data, clickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Type 1: a title, an optional more button and a horizontal single-row list of books.
     */
    private static void bindBookRow(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        holder.setText2(R.id.txvTitle, data.Title);
        //more
        View moreButton = holder.getViewById(R.id.ll_more);
        moreButton.setOnClickListener(clickListener);
        // The more button shows only when the title matches the Recommend string resource,
        // ignoring case; any other title hides it, though its click listener is set anyway.
        moreButton.setVisibility(ResourceUtil.getString(R.string.Recommend).equalsIgnoreCase(data.Title) ? View.VISIBLE : View.GONE);

        View rowView = holder.getViewById(R.id.rcl_list);
        if (rowView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) rowView;
            // The keyed tag is refreshed on every bind, while the unkeyed tag checked next holds
            // the adapter, so the two don't overwrite each other.
            rv.setTag(StoreIndexAdapter.cardTagKey, data);
            Object tag = rv.getTag();
            BaseAdapter<BookData> adapter;
            // In the reuse branch the row was bound before, so only the book list changes; the
            // layout manager and scroll listener from the first bind stay in place.
            if (tag instanceof BaseAdapter) {
                adapter = (BaseAdapter<BookData>) tag;
                adapter.setDataList(data.Data);
            } else {
                adapter = createListAdapter(clickListener);
                rv.setLayoutManager(new LinearLayoutManager(holder.getContext(), LinearLayoutManager.HORIZONTAL, false));
                rv.setAdapter(adapter);
                adapter.setDataList(data.Data);
                // Storing the adapter in the plain tag marks this list as set up, which keeps
                // later binds from adding a second scroll listener.
                rv.setTag(adapter);
                rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Exposure is reported once scrolling stops, using the title of whichever
                        // card is bound at that moment rather than the one from the first bind.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The card currently bound to the row is read from its keyed tag.
                            CardData card = (CardData) recyclerView.getTag(StoreIndexAdapter.cardTagKey);
                            ExposureTracker2.exposeViewDelayed(recyclerView, TrackPositionHelper.buildPositionModuleJson(30010200L, card.Title));
                        }
                    }
                });
            }
        }
    }

    /**
     * Type 2 uses the same set-up and reuse scheme as bindBookRow, but the books fill a
     * horizontally scrolling grid and there is no more button.
     */
    private static void bindBookGridRow(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        holder.setText2(R.id.txvTitle, data.Title);
        View rowView = holder.getViewById(R.id.rcl_list);
        if (rowView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) rowView;
            rv.setTag(StoreIndexAdapter.cardTagKey, data);
            Object tag = rv.getTag();
            BaseAdapter<BookData> adapter;
            if (tag instanceof BaseAdapter) {
                adapter = (BaseAdapter<BookData>) tag;
                adapter.setDataList(data.Data);
            } else {
                adapter = createGridAdapter(clickListener);
                // 横向滚动，3 行
                rv.setLayoutManager(new GridLayoutManager(holder.getContext(), 3, GridLayoutManager.HORIZONTAL, false));
                rv.setAdapter(adapter);
                adapter.setDataList(data.Data);
                rv.setTag(adapter);
                rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            CardData card = (CardData) recyclerView.getTag(StoreIndexAdapter.cardTagKey);
                            ExposureTracker2.exposeViewDelayed(recyclerView, TrackPositionHelper.buildPositionModuleJson(30010300L, card.Title));
                        }
                    }
                });
            }
        }
    }

    /**
     * Type 3: a paging carousel of hot books with a dot indicator, plus a text area under it that
     * follows the selected page.
     */
    private static void bindHotBookPager(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        holder.setText2(R.id.txvTitle, data.Title);
        holder.setText2(R.id.ll_more, data.MoreText);
        holder.setVisibility2(R.id.ll_more, TextUtils.isEmpty(data.MoreText) ? View.GONE : View.VISIBLE);
        holder.setTag2(R.id.ll_more, StoreIndexAdapter.cardTagKey, data);
        holder.setOnClickListener2(R.id.ll_more, clickListener);
        holder.getViewById(R.id.rl_carousel);

        // The card goes into the pager's keyed tag on every bind, and the page listener added on
        // the first bind reads it back, so it always sees the current card.
        ViewPager viewPager = (ViewPager) holder.getViewById(R.id.rcl_list);
        viewPager.setTag(StoreIndexAdapter.cardTagKey, data);
        MagicIndicator magicIndicator = (MagicIndicator) holder.getViewById(R.id.magic_indicator2);

        final Context context = holder.getContext();
        bindPageIndicator(context, magicIndicator, data);

        HotBookViewAdapter hotBookViewAdapter = null;
        // An empty plain tag means this pager has never been bound. In that case the adapter, the
        // page listener and the start position are built once, and the adapter is then stored in
        // the tag.
        if (viewPager.getTag() == null) {
            hotBookViewAdapter = new HotBookViewAdapter();
            // Item taps are forwarded to the shared click listener with the tapped book in the
            // view's keyed tag. The listener therefore receives a BookData here, but a CardData
            // from the more link.
            hotBookViewAdapter.setOnItemClickListener(new AbsPagerAdapter.OnItemClickListener<BookData>() {
                @Override
                public void onItemClick(View view, BookData m) {
                    if (clickListener != null) {
                        view.setTag(StoreIndexAdapter.cardTagKey, m);
                        clickListener.onClick(view);
                    }
                }
            });
            viewPager.setAdapter(hotBookViewAdapter);
            // The adapter also serves as the page transformer, and up to five pages on each side
            // of the current one stay attached.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setPageTransformer(false, hotBookViewAdapter);
            final HotBookViewAdapter finalHotBookViewAdapter = hotBookViewAdapter;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    CardData card = (CardData) viewPager.getTag(StoreIndexAdapter.cardTagKey);
                    ExposureTracker2.exposeViewDelayed(viewPager, TrackPositionHelper.buildPositionModuleJson(30010402L, card.Title));
                    // Pager positions can run far beyond the book count when looping, so the
                    // modulo maps them back to a book; if getRealCount returns 5, position 9997
                    // maps to 2.
                    int indicatorPosition = position % finalHotBookViewAdapter.getRealCount();
                    magicIndicator.onPageSelected(indicatorPosition);
                    magicIndicator.onPageScrolled(indicatorPosition, 0, 0);

                    try {
                        List<BookData> list = finalHotBookViewAdapter.getPageItems(indicatorPosition);
                        // When the adapter gives no books for that page, the card's own list at
                        // the same index is used instead.
                        BookData model = list.isEmpty() ? card.Data.get(indicatorPosition) : list.get(0);
                        holder.setText2(R.id.item_title, model.Name);
                        holder.setText2(R.id.item_author, model.Author);
                        holder.setText2(R.id.tv_book_review, model.score);
                        try {
                            ((MaterialRatingBar) holder.getViewById(R.id.ratingBar)).setRating(Float.parseFloat(model.score));
                        } catch (Throwable e) {
                            ((MaterialRatingBar) holder.getViewById(R.id.ratingBar)).setRating(5);
                        }
                    } catch (Throwable e) {
                        // 省略 stack info
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.setTag(hotBookViewAdapter);

            final int bookCount = data.Data.size();
            if (bookCount > 0) {
                // Posting defers the jump until after this bind returns, and by then setData below
                // has filled the adapter.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bookCount > 0) {
                            // The start page is the middle book: 5 books give (5+1)/2-1 = 2, and 4
                            // books give 1. With looping on, 5 books start at 9999 - 9999 % 5 + 2
                            // = 9997.
                            final int page = (bookCount + 1) / 2 - 1;
                            // With looping on, the start is a whole multiple of the book count near
                            // 9999 plus the page, so there is room to swipe both ways.
                            viewPager.setCurrentItem(finalHotBookViewAdapter.isLoop() ? 9999 - 9999 % bookCount + page : page);
                        }
                    }
                });
            }
        } else if (viewPager.getTag() instanceof HotBookViewAdapter) {
            hotBookViewAdapter = (HotBookViewAdapter) viewPager.getTag();
        }

        // Runs on every bind with either the new or the reused adapter. It loads the books and
        // fills the text area for the page already showing, because onPageSelected fires only when
        // the page changes.
        if (hotBookViewAdapter != null) {
            hotBookViewAdapter.setData(data.Data);
            int currentItem = viewPager.getCurrentItem();
            try {
                // An empty book list makes this lookup throw, and the catch then leaves the text
                // area unchanged.
                BookData model = data.Data.get(currentItem % hotBookViewAdapter.getRealCount());
                holder.setText2(R.id.item_title, model.Name);
                holder.setText2(R.id.item_author, model.Author);
                holder.setText2(R.id.tv_book_review, model.score);
                try {
                    ((MaterialRatingBar) holder.getViewById(R.id.ratingBar)).setRating(Float.parseFloat(model.score));
                } catch (Throwable e) {
                    ((MaterialRatingBar) holder.getViewById(R.id.ratingBar)).setRating(5);
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Type 4: just the title and the more link.
     */
    private static void bindTitleOnly(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        holder.setText2(R.id.txvTitle, data.Title);
        bindMoreLink(holder, data, clickListener);
    }

    /**
     * Type 5: one book, taken from the first entry of the card's list. An empty list throws on
     * get(0), and the catch leaves the views as they were.
     */
    private static void bindSingleBook(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        try {
            BookData book = data.Data.get(0);
            // The whole item is clickable, and the book in its keyed tag tells the shared listener
            // which book was tapped.
            holder.getRootView().setTag(StoreIndexAdapter.cardTagKey, book);
            holder.getRootView().setOnClickListener(clickListener);
            holder.getRootView().setTag(R.id.iv_position, book.trackPosition);
            holder.loadImageWithDefault(R.id.imgCover, R.drawable.default_cover, book.Cover);
            holder.setText2(R.id.item_title, book.Name);
            holder.setText2(R.id.txvDescription, book.Introduction);
            holder.setText2(R.id.txvAuthor, book.Author);
            // Views named type_1 to type_4 are found by name, and only the one matching cardType
            // is shown; a cardType of 0 or below, or above 4, hides all four. With cardType 2,
            // type_2 shows and the rest are hidden.
            for (int i = 1; i <= 4; i++) {
                View targetView = holder.findViewByName("type_" + i);
                if (targetView != null) {
                    if (book.cardType > 0) {
                        if (i == book.cardType) {
                            targetView.setVisibility(View.VISIBLE);
                        } else {
                            targetView.setVisibility(View.GONE);
                        }
                    } else {
                        targetView.setVisibility(View.GONE);
                    }
                }
            }
            if (book.cardType == 1) {
                holder.setText2(R.id.category_text, book.category);
            }else if(book.cardType == 2) {
                // Score and count are joined as text, so a score of "8.5" with a scoreNumber of
                // 120 reads "8.5(120)".
                holder.setText2(R.id.score_text, book.score + "("+book.scoreNumber+")");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Type 6: a title, a more link and an expandable grid showing at most four books.
     */
    private static void bindRankGrid(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        holder.setText2(R.id.txvTitle, data.Title);
        bindMoreLink(holder, data, clickListener);
        ExpandableHeightGridView list = (ExpandableHeightGridView) holder.getViewById(R.id.rcl_list);
        ListDataAdapter<BookData> adapter;
        // The BookAdapter is created once and kept in the grid's tag, and later binds reuse it.
        if (list.getTag() == null) {
            adapter = new BookAdapter(holder.getContext(), clickListener);
            list.setTag(adapter);
        } else {
            adapter = (BookAdapter) list.getTag();
        }
        // Trims the card's own list in place, not a copy. With 7 books, indexes 6, 5 and 4 are
        // removed from last to first, leaving four.
        if (data.Data.size() > 4) {
            for (int i = data.Data.size() - 1; i >= 4; i--) {
                data.Data.remove(i);
            }
        }
        list.setAdapter(adapter);
        adapter.replaceAll(data.Data);
    }

    /**
     * Sets up a carousel layout on the given list, with zoom applied after layout, snapping to the
     * centre after scrolls and at most two visible items. It returns a new
     * StoreIndexHotBookAdapter without setting it on the list.
     */
    private static StoreIndexHotBookAdapter createCarouselAdapter(RecyclerView bookList, CarouselLayoutManager.OnCenterItemSelectionListener onCenterItemSelectionListener) {
        CarouselZoomPostLayoutListener myCarouselZoomPostLayoutListener = new CarouselZoomPostLayoutListener();
        CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(LinearLayoutManager.HORIZONTAL, true);
        carouselLayoutManager.setPostLayoutListener(myCarouselZoomPostLayoutListener);
        bookList.setLayoutManager(carouselLayoutManager);
        carouselLayoutManager.addOnItemSelectionListener(onCenterItemSelectionListener);
        StoreIndexHotBookAdapter adapter = new StoreIndexHotBookAdapter();
        bookList.setHasFixedSize(true);
        // enable center post scrolling
        bookList.addOnScrollListener(new CenterScrollListener());
        carouselLayoutManager.setMaxVisibleItems(2);
        return adapter;
    }

    /**
     * Builds the dot indicator on first use and keeps it in the indicator view's tag; later binds
     * only update the dot count to the number of books.
     */
    private static void bindPageIndicator(Context context, MagicIndicator magicIndicator, CardData data) {
        if (magicIndicator.getTag() == null) {
            PagerCircleIndicator pagerCircleIndicator = new PagerCircleIndicator(context);
            pagerCircleIndicator.setCircleCount(data.Data.size());
            pagerCircleIndicator.setRadius(DimenUtils.dipToPx(1.5f));
            pagerCircleIndicator.setCircleSpacing(DimenUtils.dipToPx(6.0f));
            pagerCircleIndicator.setChoiceColor(ResourceUtil.getColor(R.color.color_ff834c));
            pagerCircleIndicator.setUnChoiceColor(Color.parseColor("#858585"));
            magicIndicator.setNavigator(pagerCircleIndicator);
            magicIndicator.setTag(pagerCircleIndicator);
        } else if (magicIndicator.getTag() instanceof PagerCircleIndicator) {
            PagerCircleIndicator indicator = (PagerCircleIndicator) magicIndicator.getTag();
            indicator.setCircleCount(data.Data.size());
        }
    }

    /**
     * Builds the adapter behind type 2 cards, where each cell gets a rank badge and a rank number
     * derived from its position.
     */
    private static BaseAdapter<BookData> createGridAdapter(View.OnClickListener itemClick) {
        BaseAdapter<BookData> adapter = new BaseAdapter<BookData>(null, R.layout.list_item_book_hot_grid) {
            @Override
            protected void bindItem(BaseHolder helper, BookData item, int position) {
                // Each cell carries its book in the keyed tag so the shared click listener can
                // read it, and its trackPosition under R.id.iv_position.
                helper.getRootView().setTag(StoreIndexAdapter.cardTagKey, item);
                helper.getRootView().setTag(R.id.iv_position, item.trackPosition);
                // 判断位置是否为1到3
                int rank = position + 1;
                String positionSuffix = (rank < 4) ? String.valueOf(rank) : "_other";
                String strRes = new StringBuffer("search_hot_no")
                        .append(positionSuffix)
                        .toString();
                int resId = helper.getContext().getResources().getIdentifier(strRes, "drawable", helper.getContext().getPackageName());
                if (-1 != resId) {
                    helper.setImageResource2(R.id.image_rank, resId);
                }
                helper.setText2(R.id.txv_rank_num, rank < 10 ? "0" + rank : String.valueOf(rank));
                helper.loadImageWithDefault(R.id.book_cover, R.drawable.default_cover, item.Cover);
                helper.setText2(R.id.item_title, item.Name);
                helper.setText2(R.id.txvCategory, item.category);
                helper.setText2(R.id.txvAuthor, item.Author);
            }
        };

        adapter.setOnItemClickListener(itemClick);
        return adapter;
    }

    /**
     * Builds the adapter behind type 1 cards. Each cell shows only a cover and a name, and carries
     * its book in the keyed tag for the shared click listener.
     */
    private static BaseAdapter<BookData> createListAdapter(View.OnClickListener itemClick) {
        BaseAdapter<BookData> adapter = new BaseAdapter<BookData>(null, R.layout.list_item_book_hot_list) {
            @Override
            protected void bindItem(BaseHolder helper, BookData item, int position) {
                helper.getRootView().setTag(StoreIndexAdapter.cardTagKey, item);
                helper.getRootView().setTag(R.id.iv_position, item.trackPosition);
                helper.loadImageWithDefault(R.id.book_cover, R.drawable.default_cover, item.Cover);
                helper.setText2(R.id.item_title, item.Name);
            }
        };

        adapter.setOnItemClickListener(itemClick);
        return adapter;
    }

    /**
     * Used by types 4 and 6. A layout without ll_more is skipped, and an empty MoreText hides the
     * link while its card still goes into the keyed tag for the click listener.
     */
    private static void bindMoreLink(BaseHolder holder, CardData data, View.OnClickListener clickListener) {
        TextView view = (TextView) holder.getViewById(R.id.ll_more);
        if (view != null) {
            view.setVisibility(TextUtils.isEmpty(data.MoreText) ? View.GONE : View.VISIBLE);
            view.setText(data.MoreText);
            view.setTag(StoreIndexAdapter.cardTagKey, data);
            view.setOnClickListener(clickListener);
        }
    }

}
