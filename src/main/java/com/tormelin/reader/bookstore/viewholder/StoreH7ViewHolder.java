/*
 * A store row that pages horizontally through a looping carousel of book covers and, below it,
 * shows the title and introduction of whichever book the pager has settled on. When that book
 * carries first-chapter data, the row also shows the chapter name and starts a ChapterDownloadTask
 * whose parsed lines fill readTv. initView creates the adapter, makes it the page transformer and
 * registers the page callback that drives showBook. bindData needs initView to have run first, and
 * the page callback needs storeBean to be bound before any scroll event.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.beandata.readend.Response145;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreTagAdapter;
import com.tormelin.reader.bookstore.ChapterDownloadTask;
import com.tormelin.reader.bookstore.StoreItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3H7LayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H7LitemLayoutBinding;

public class StoreH7ViewHolder extends StoreBaseViewHolder<StoreV3H7LayoutBinding> {

    /**
     * Serves as both the pager's adapter and its page transformer; created in initView and reused
     * by every later bind.
     */
    BookPageAdapter bookPageAdapter;
    /**
     * The last item bound. bindData compares against it by identity, and the page callback writes
     * the settled index back into it.
     */
    private StoreItem storeBean;

    /**
     * Set by showBook only when the shown book is an EndChapterBookInfoDto; showing a plain book
     * leaves the previous value in place.
     */
    private Response145.EndChapterBookInfoDto endChapterBook;

    public StoreH7ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_h7_layout, parent, itemClick, moreClick, actionClick);
    }

    /**
     * readTv's tag holds the download started for the book shown before. That download is
     * cancelled with interrupt allowed, and the tag is cleared so showBook can store the new task.
     */
    private void clearReadTag() {
        Object o = binding.readTv.getTag(R.id.style_click_wrap_data);
        if (o instanceof ChapterDownloadTask) {
            ChapterDownloadTask task = (ChapterDownloadTask) o;
            task.cancel(true);
        }
        binding.readTv.setTag(R.id.style_click_wrap_data, null);
    }

    /**
     * Clicking the centred page opens the book's href, while clicking a side page only animates
     * the pager to it. Every exit path records the click exactly once with trackViewOnClick.
     */
    @SensorsDataInstrumented
    private void onPageItemClick(View v) {
        Object adapterPositionObj = v.getTag(R.id.style_click_position);
        if (adapterPositionObj instanceof Integer) {
            int adapterPosition = (int) adapterPositionObj;
            // 处理点击事件
            if (binding.bookList.getCurrentItem() == adapterPosition) {
                // The href is opened only when isRepeatedAction(id, 1000) returns true; otherwise
                // the click is just tracked.
                if (!ReaderUtils.isRepeatedAction(v.getId(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Response141.BookInfoViewDto bookData = (Response141.BookInfoViewDto) v.getTag(R.id.style_click_wrap_data);
                if (bookData == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                UrlActionDispatcher.openViewUrl(v, bookData.href);
            } else {
                // The position tag can belong to a page bound from an older, longer list, so it is
                // checked against the current count before use.
                if (bookPageAdapter.getItemCount() > adapterPosition) {
                    binding.bookList.setCurrentItem(adapterPosition, true);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initView() {
        binding.bookList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        bookPageAdapter = new BookPageAdapter(getContext(), actionClickListener);
        bookPageAdapter.setChannel(channel);
        binding.bookList.setAdapter(bookPageAdapter);
        // With looping on, pager positions are mapped back onto the book list with a modulo in the
        // page callback below.
        bookPageAdapter.setLoopEnabled(true);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(bookPageAdapter);
        binding.bookList.setPageTransformer(bookPageAdapter);

        // Keeps four pages on each side attached, so the shrunken neighbouring covers stay laid
        // out and visible around the centre one.
        binding.bookList.setOffscreenPageLimit(4);

        binding.bookList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset means the pager rests exactly on a page. Only then is the
                // index saved and the text below updated, so these steps don't run on every scroll
                // frame.
                if (positionOffsetPixels == 0) {
                    storeBean.setIndexOnPage(position);
                    binding.bookList.setTag(R.id.style_common_position, position);

                    List<Response141.BookInfoViewDto> books = bookPageAdapter.getItems();
                    // Assumes a non-empty list, since a modulo by zero throws. With 5 books, pager
                    // position 7 shows book 7 % 5 = 2.
                    showBook(books.get(position % books.size()));
                }
            }
        });

        bookPageAdapter.setPageClickListener(v -> {
            onPageItemClick(v);
        });
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);
        // The adapter only exists after initView, so a channel that arrives earlier is skipped
        // here and picked up from the channel field in initView.
        if (bookPageAdapter != null) {
            bookPageAdapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem storeBean, int position) {
        // Rebinding the same non-null item returns early, which keeps the current page and the
        // running chapter download.
        if (storeBean == this.storeBean) {
            if (storeBean != null) {
                return;
            }
        }
        this.storeBean = storeBean;
        bookPageAdapter.setHeaderInfo(storeBean.getBookList().header);
        bookPageAdapter.setDataList(storeBean.getBookList().books);
        // The adapter's position is read before setAdapter reattaches it, then restored without
        // animation.
        int cuurent = bookPageAdapter.getCurrentPosition();
        binding.bookList.setAdapter(bookPageAdapter);
        binding.bookList.setCurrentItem(cuurent, false);
    }

    @Override
    public StoreV3H7LayoutBinding createBinding() {
        return StoreV3H7LayoutBinding.bind(itemView);
    }

    public Response145.EndChapterBookInfoDto getEndChapterBook() {
        return endChapterBook;
    }

    /**
     * Advances one page and wraps to 0 past the end. The wrap is a jump, not an animated scroll:
     * with 10 items, current 9 gives need2Reset true and jumps to 0. The adapter count must be
     * non-zero, since it is used as a divisor.
     */
    public void scrollToNextPage() {
        if (binding.bookList == null) {
            return;
        }
        int current = binding.bookList.getCurrentItem();
        int itemCount = binding.bookList.getAdapter().getItemCount();
        boolean need2Reset = current + 1 >= itemCount;
        current = (current + 1) % itemCount;
        binding.bookList.setCurrentItem(current, !need2Reset);
    }

    /**
     * Title and introduction always change. The chapter name, the download and endChapterBook
     * change only for EndChapterBookInfoDto books, so a plain book keeps the previous chapter text
     * on screen.
     */
    public void showBook(Response141.BookInfoViewDto bookData) {
        binding.bookIntroduce.setText(bookData.introduce);

        binding.bookName.setText(bookData.title);
        if (bookData instanceof Response145.EndChapterBookInfoDto) {
            Response145.EndChapterBookInfoDto chapterBook = (Response145.EndChapterBookInfoDto) bookData;
            endChapterBook = chapterBook;
            clearReadTag();
            // Only the displayed name has its number prefix stripped and is trimmed; the raw name
            // is what the download receives.
            binding.chapterName.setText(ReaderUtils.stripNumberPrefix(chapterBook.firstChapterName).trim());
            ChapterDownloadTask chapterDownloadTask = loadChapterText(bookData.title, chapterBook.firstChapterName, chapterBook.firstChapterUrl, String.valueOf(bookData.bookId));
            binding.readTv.setTag(R.id.style_click_wrap_data, chapterDownloadTask);
        }
    }

    /**
     * The callback holds the holder only weakly, so a pending download does not keep it reachable;
     * if the holder is gone when parsing ends, the result is dropped.
     */
    private ChapterDownloadTask loadChapterText(String bookName, String chapterName, String firstChapterUrl, String bookId) {
        WeakReference<StoreH7ViewHolder> holderRef = new WeakReference<>(this);
        ChapterDownloadTask chapterDownloadTask = new ChapterDownloadTask(bookName, bookId, chapterName, firstChapterUrl, new ChapterDownloadTask.ChapterCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onParsed(ArrayList<String> contentList) {
                StoreH7ViewHolder holder = holderRef.get();
                if (holder == null) return;
                holder.showChapterText(chapterName, contentList);
            }
        });
        // The task starts at once and is returned so showBook can tag it on readTv, where the next
        // clearReadTag can cancel it.
        chapterDownloadTask.execute();
        return chapterDownloadTask;
    }

    /**
     * A null or empty list hides readTv. Otherwise the lines are joined with newlines and no
     * trailing break, so ["a", "b", "c"] becomes "a\nb\nc".
     */
    public void showChapterText(String chapterName, ArrayList<String> contentList) {
        boolean hasContent = contentList != null && contentList.size() > 0;
        binding.readTv.setVisibility(hasContent ? View.VISIBLE : View.GONE);

        if (hasContent) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0, size = contentList.size(); i < size; i++) {
                String line = contentList.get(i);
                sb.append(line);
                if (i != size - 1) {
                    sb.append("\n");
                }
            }

            binding.readTv.setText(sb);
            binding.readTv.requestLayout();
        }
    }

    /**
     * An inner class, so it reads the outer holder's state. It builds the cover pages and also
     * positions and scales them while the pager scrolls.
     */
    public class BookPageAdapter extends StoreBookAbstractAdapter<BookPageAdapter.BookPageHolder> implements ViewPager2.PageTransformer {

        View.OnClickListener actionListener;

        public BookPageAdapter(Context context, View.OnClickListener actionListener) {
            super(context);
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public BookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.store_v3_h7_litem_layout, parent, false);
            BookPageHolder bookPageHolder = new BookPageHolder(itemView, this);
            // The page root gets the row's action listener; centre versus side clicks are routed
            // separately through setPageClickListener in initView.
            bookPageHolder.itemView.setOnClickListener(actionListener);
            bookPageHolder.setChannel(channel);
            bookPageHolder.setHeaderInfo(headerInfo);
            return bookPageHolder;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            try {
                // Pages without a BookPageHolder under this tag are left untransformed.
                BookPageHolder pageHolder = (BookPageHolder) page.getTag(R.id.style_trans_date);
                if (pageHolder == null) {
                    return;
                }

                View parentView = (View) page.getParent();
                // Before the parent is measured its width is 0, so the screen width stands in.
                float parentWidth = parentView.getWidth() > 0 ? parentView.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
                float maxScale = 0.12f;

                // 设置缩放时的中心点
                pageHolder.binding.cover.setPivotY(pageHolder.binding.cover.getHeight());

                float scale = 1f;
                // Scale drops linearly from 1 at the centre to 0.88 at one page away and stays at
                // 0.88 beyond that; at position 0.5 it is 1 - 0.5 * 0.12 = 0.94.
                if (Math.abs(position) > 1) {
                    scale = 1f - maxScale;
                } else {
                    scale = 1f - Math.abs(position) * maxScale;
                }

                scale = Math.min(1f, scale);
                pageHolder.binding.cover.setScaleY(scale);

                float width = (float) pageHolder.binding.cover.getWidth();

                // Pivot X moves from 0.5 at the centre to 0 at position 0.5 and to 1 at -0.5, so
                // right pages shrink toward their left edge and left pages toward their right
                // edge.
                float pivotX = MathUtils.clamp((0.5f - position), 0f, 1f);
                pageHolder.binding.cover.setPivotX(width * pivotX);
                pageHolder.binding.cover.setScaleX(scale);

                // 最后设置left
                float transOffset = 0f;
                if (position > -1) {
                    // The expression reduces to position * (parentWidth - 13dp - width). After
                    // translating by its negative, a page at position p sits at p * (width +
                    // 13dp), so covers line up one cover width plus 13dp apart.
                    transOffset = (parentWidth - DimenUtils.dipToPx(13)) * position + width * 0.5f - ((position - 0.5f) * width + width);
                    float posSign = position != 0f ? Math.abs(position) / position : 1f;
                    // Past one page, each page is also pulled inward by 0.12 * width per extra
                    // page, which closes the gap left by the reduced scale.
                    if (Math.abs(position) > 1f) {
                        transOffset = transOffset + width * maxScale * (Math.abs(position) - 1f) * posSign;
                    }

                }
                // Pages at position -1 or further left keep a zero offset.
                page.setTranslationX(-transOffset);
            } catch (Exception e) {
                return;
            }
        }

        public class BookPageHolder extends StoreBookAbstractViewHolder {

            private BookPageAdapter adapter;
            /**
             * Private, yet transformPage reads it directly; Java lets the enclosing adapter do so.
             */
            private StoreV3H7LitemLayoutBinding binding;
            StoreTagAdapter tagAdapter;

            public BookPageHolder(@NonNull View itemView, BookPageAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                binding = StoreV3H7LitemLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(Response141.BookInfoViewDto itemData, int position) {
                binding.cover.bindBook(itemData);
            }
        }
    }
}
