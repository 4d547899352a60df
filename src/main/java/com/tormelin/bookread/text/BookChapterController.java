/*
 * Fills a drawer menu with a book's chapter list and reports the chapter the user picks back to
 * the reading host. ChapterHolder builds the content lazily. The first menu opening calls
 * prepareContent, which binds views in setupViews and starts loadBook. Later openings only reload
 * the page through ChapterViewModel. setupViews connects the view model's LiveData to the adapter
 * and the header views, and a click loads that chapter, whose read data then reaches
 * ChapterReadListener. selectChapter and applyDayMode retry from idle handlers until the holder is
 * ready, and release unhooks observers and the holder.
 */
package com.tormelin.bookread.text;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.commoninterface.CommonInterfaceLogger;
import app.readdata.ReadData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.BookCategoryBinding;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.data.FullBookData;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.content.adapter.ChapterAdapter;
import com.tormelin.content.popupwindow.BuyFullBookPopWindow;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.viewmodel.ChapterViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BookChapterController {
    private static final String TAG = "BookChapterController";

    public interface ChapterReadListener {
        void onChapterSelected(ReadData readData);
    }

    /**
     * Shares state with the controller in both directions. The controller writes bookId and
     * isFromRead through setReadTarget and reads contentLoaded in isHolderReady, while the holder
     * reaches back through controller and listener.
     */
    public static abstract class ChapterHolder extends DrawerMenuViewHolder {
        ChapterReadListener listener;
        BookChapterController controller;
        /**
         * Becomes true only after setupViews and loadBook both finish without throwing.
         * isHolderReady needs it, so scrolling and deferred day-mode or selection work all wait
         * for it.
         */
        boolean contentLoaded = false;
        String bookId = null;
        boolean isFromRead = false;

        @UiThread
        @Override
        public void detach() {
            controller = null;
            listener = null;
            super.detach();
        }

        @Override
        @UiThread
        protected void onMenuOpened(boolean fromAnimation) {
            // The first opening builds the content. Later ones reload the book page, passing
            // needRefreshContent and then clearing it, so one setNeedRefreshContent(true) forces a
            // single refresh.
            BookChapterController c = controller;
            if (c != null) {
                if (!c.isHolderReady()) {
                    // If prepareContent returns false (no menu view, a finishing activity or an
                    // empty book id), contentLoaded stays false and the next opening tries again.
                    c.holder.prepareContent();
                } else {
                    if (c.viewModel != null) {
                        c.viewModel.loadPage(c.holder.bookId, null, false, c.needRefreshContent);
                        c.setNeedRefreshContent(false);
                    }
                }
            }
        }

        @Override
        protected void onMenuClosed(boolean fromAnimation) {
        }

        /**
         * Returns true when the content is already built or a build was attempted, and false when
         * it cannot start yet. If setupViews or loadBook throws, the exception is logged and true
         * is still returned, but contentLoaded stays false, so the next opening retries.
         */
        @MainThread
        public boolean prepareContent() {
            if (contentLoaded) {
                return true;
            }
            View root = getMenuView();
            if (CommonUtils.isActivityFinishing(controller.activity) || root == null) {
                return false;
            }
            if (TextUtils.isEmpty(bookId)) {
                return false;
            }
            try {
                // setupViews must come first, because it creates the adapter that loadBook writes
                // the book id into.
                controller.setupViews(controller.activity, root, listener);
                controller.loadBook(bookId, isFromRead);
                contentLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return true;
        }
    }

    private ChapterHolder holder;
    private BaseActivity activity;
    private BookCategoryBinding binding;
    private View categoryView;

    private ChapterAdapter adapter;
    /**
     * Package-visible so ChapterHolder can reload pages. It is created by setupViews, loadChapters
     * or loadBook, whichever runs first, and cleared in release.
     */
    ChapterViewModel viewModel;

    /**
     * Created lazily by the full-book observer and reused for every later emission; release
     * dismisses it and clears it.
     */
    BuyFullBookPopWindow popup;

    private boolean needRefreshContent = false;
    /**
     * Set only by applyDayMode or its deferred form. The full-book purchase popup is shown only
     * while it is true.
     */
    private boolean dayMode;

    /**
     * A chapter index, not an adapter position. It is converted with chapterIndexToPosition before
     * scrolling, since the sort button can reverse the list.
     */
    private int selectedIndex;
    private ReadChapterViewModel readViewModel;

    public BookChapterController(BaseActivity context, ChapterHolder holder, ChapterReadListener listener) {
        this.holder = holder;
        holder.controller = this;
        holder.listener = listener;
        this.activity = context;
    }

    private boolean isHolderReady() {
        return holder != null && holder.contentLoaded && holder.getMenuView() != null;
    }

    /**
     * Runs once per built menu, from prepareContent. Observers are registered against the
     * activity, so LiveData drops them when its lifecycle is destroyed.
     */
    private void setupViews(BaseActivity activity, View contentView, ChapterReadListener listener) {
        viewModel = getViewModel(activity, ChapterViewModel.class);
        // The observer moves the chapter index forward and notifies the listener, whose host opens
        // the chosen chapter (the detail screen's own read-data observer opens it there).
        chapterObserver = new Observer<ReadData>() {
            @Override
            public void onChanged(ReadData data) {
                viewModel.setChapterIndex(data.chapterIndex);

                if (null != listener) {
                    listener.onChapterSelected(data);
                }
            }
        };

        // A layout with a category_stub ViewStub is inflated in its place; otherwise the content
        // view itself is bound as the category layout.
        View stub = contentView.findViewById(R.id.category_stub);
        if (stub instanceof ViewStub) {
            categoryView = ((ViewStub) stub).inflate();
        } else {
            categoryView = contentView;
        }
        binding = BookCategoryBinding.bind(categoryView);

        adapter = new ChapterAdapter(activity);

        binding.chapterList.setLayoutManager(new LinearLayoutManager(activity));
        binding.chapterList.setAdapter(adapter);

        adapter.setClickListener(new ChapterAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(int position) {
                ChapterAdapter.ChapterItem item = adapter.getItem(position);
                ContentResponse.PandaChapterInfoForBinary chapterInfo = item.chapterInfo;
                // The clicked position is turned into a chapter index before it is stored, so a
                // reversed list still highlights and loads the right chapter.
                int requestIndex = adapter.positionToChapterIndex(position);
                selectedIndex = requestIndex;

                adapter.setCurrentChapterIndex(selectedIndex);
                adapter.notifyDataSetChanged();
                viewModel.loadChapter(chapterInfo, requestIndex);

                // This runs on every click, but LiveData ignores a repeated observe of the same
                // observer with the same owner, so only one registration exists.
                viewModel.getReadDataLiveData().observe(activity, chapterObserver);
            }
        });

        binding.chapterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While the list scrolls, the drawer gets LOCK_MODE_LOCKED_OPEN; when scrolling stops it
                // gets LOCK_MODE_UNDEFINED. This keeps list drags from moving the drawer.
                int lockMode = newState == RecyclerView.SCROLL_STATE_IDLE ? DrawerLayout.LOCK_MODE_UNDEFINED : DrawerLayout.LOCK_MODE_LOCKED_OPEN;
                if (holder != null) {
                    holder.setLockModeIfOpen(lockMode);
                }
            }
        });

        viewModel.getFullBookLiveData().observe(activity, new Observer<FullBookData>() {
            @Override
            public void onChanged(FullBookData data) {
                if (popup == null) {
                    popup = new BuyFullBookPopWindow(activity);
                    popup.setListener(new BuyFullBookPopWindow.OnFullBuyListener() {
                        @Override
                        public void onRechargeClick() {
                            CommonInterfaceLogger logger = new CommonInterfaceLogger();
                            logger.firstObject = activity;
                            CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10006, logger);
                        }

                        @Override
                        public void onBuyClick(FullBookData data) {
                            // On success the purchased chapter is loaded by its index and the
                            // popup is closed. On failure only a toast with the error text
                            // appears, and the popup stays open.
                            viewModel.buyFullBook(data, new ChapterViewModel.FullBookBuyCallback() {

                                @Override
                                public void onSuccess(FullBookData data) {
                                    viewModel.loadChapter(data.chapter, data.chapterIndex);

                                    if (null != popup) {
                                        popup.dismiss();
                                    }
                                }

                                @Override
                                public void onError(String errMsg) {
                                    ToastUtil.showTextDefault(errMsg);
                                }
                            });
                        }
                    });
                }
                // While dayMode is false an emission does nothing beyond creating the popup. In
                // day mode the popup is themed, filled and shown, unless the activity is finishing
                // or destroyed.
                if (dayMode) {
                    if (dayMode) {
                        popup.refreshTheme();
                    }
                    popup.setBookData(data);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        popup.show();
                    }
                }
            }
        });

        binding.sort.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips the button's selected state, reverses the adapter order and jumps to the
                // first position of the new order.
                v.setSelected(!v.isSelected());
                adapter.reverseOrder();
                scrollToChapter(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        binding.refreshGroup.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh loads nothing. It ends the refresh at once and, after a 1000 ms
                // delay, scrolls back to the selected chapter.
                binding.refreshGroup.finishRefresh();
                int position = adapter.chapterIndexToPosition(selectedIndex);
                scrollToChapter(position, true);
            }
        });

        viewModel.getContentLiveData().observe(activity, new Observer<ContentResponse>() {
            @Override
            public void onChanged(ContentResponse response) {
                ContentResponse.BookInfoDetail bookInfo = response.bookInfoDetail;
                if (bookInfo != null) {
                    viewModel.setBookInfo(bookInfo.bookName, bookInfo.bookAuthor, bookInfo.bookImg);

                    binding.bookName.setText(bookInfo.bookName);
                    binding.author.setText(bookInfo.bookAuthor);
                    binding.type.setText(bookInfo.bookGenre);
                    app.imageload.ImageLoader.getInstance().pullForImageView(
                            bookInfo.bookImg,
                            R.drawable.default_book_1,
                            binding.bookImg
                    );
                }
            }
        });

        viewModel.getChaptersLiveData().observe(activity, new Observer<ArrayList<ContentResponse.PandaChapterInfoForBinary>>() {
            @Override
            public void onChanged(ArrayList<ContentResponse.PandaChapterInfoForBinary> list) {
                adapter.setChapters(list);
                adapter.setCurrentChapterIndex(selectedIndex);
            }
        });

        viewModel.getAdUnlockLiveData().observe(activity, new Observer<ReadChapterViewModel.AdUnlockState>() {
            @Override
            public void onChanged(ReadChapterViewModel.AdUnlockState s) {
                // Null states are skipped; all others go to adapter.setChapterBuyInfo.
                if (s != null) {
                    adapter.setChapterBuyInfo(s);
                }
            }
        });
    }

    // ==================== 公共API ====================

    public void setNeedRefreshContent(boolean needRefreshContent) {
        DebugLog.error("=======================刷新目录============setNeedRefreshContent=" + needRefreshContent + "==");
        this.needRefreshContent = needRefreshContent;
    }

    /**
     * Each change of progressLiveData makes dataObserver reload the adapter's buy states. It uses
     * activity as the lifecycle owner, so it must be called before release; any exception from
     * observing is logged and swallowed.
     */
    public void setReadViewModel(ReadChapterViewModel viewModel) {
        readViewModel = viewModel;
        try {
            if (readViewModel != null && readViewModel.progressLiveData != null) {
                readViewModel.progressLiveData.observe(activity, dataObserver);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Does nothing until the holder is ready. The scroll is posted to the RecyclerView, 1000 ms
     * later when needPost is true and as the next message otherwise. The private overload checks
     * the position range again when it runs.
     */
    public void scrollToChapter(final int position, boolean needPost) {
        if (!isHolderReady()) {
            return;
        }
        RecyclerView rv = binding.chapterList;
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookChapterController.this.scrollToChapter(position);
            }
        }, needPost ? 1000 : 0);
    }

    public void loadChapters() {
        try {
            if (viewModel == null) {
                viewModel = getViewModel(activity, ChapterViewModel.class);
            }
            viewModel.loadBookPage(viewModel.getBookId(), false);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /** 设置当前选中章节 */
    public void selectChapter(int chapterIndex) {
        // Stored first so that a later chapter list or pull-to-refresh uses it even before the
        // adapter exists.
        selectedIndex = chapterIndex;

        if (adapter != null) {
            adapter.setCurrentChapterIndex(chapterIndex);
            adapter.notifyDataSetChanged();
            int position = adapter.chapterIndexToPosition(chapterIndex);
            scrollToChapter(position, false);
        } else {
            // Must run on a thread with a Looper, normally the main thread. selectChapterDeferred
            // keeps the handler queued until the holder is ready.
            Looper.myQueue().addIdleHandler(() -> {
                return selectChapterDeferred(chapterIndex);
            });
        }
    }

    public void refreshDayMode() {
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        applyDayMode(dayMode);
    }

    /** 应用日间模式 */
    public void applyDayMode(boolean dayMode) {
        if (adapter != null) {
            this.dayMode = dayMode;
            ThemeTagApplier.applyToTree(categoryView, !dayMode ? 1 : 0);
            adapter.applyDayMode(dayMode);
            return;
        }
        Looper.myQueue().addIdleHandler(() -> {
            return applyDayModeDeferred(dayMode);
        });
    }

    public <T extends ViewModel> T getViewModel(BaseActivity context, Class<T> clazz) {
        return new ViewModelProvider(context).get(clazz);
    }

    public void setBookId(String bookId) {
        setReadTarget(bookId, 0, false);
    }

    /**
     * Only stores the target; loading happens on the next prepareContent. It writes through
     * holder, so it must be called before release.
     */
    public void setReadTarget(String bookId, int chapterIndex, boolean isFormRead) {
        selectedIndex = chapterIndex;
        holder.bookId = bookId;
        holder.isFromRead = isFormRead;
    }

    void loadBook(String bookId, boolean isFormRead) {
        adapter.setBookId(bookId);
        try {
            if (viewModel == null) {
                viewModel = getViewModel(activity, ChapterViewModel.class);
            }
            viewModel.setBookId(bookId);
        } catch (Throwable e) {
        }
        if (!isFormRead) {
            loadChapters();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.loadBuyStatesAsync();
        }
    }

    /** 释放资源 */
    public void release() {
        // The observers are removed while viewModel and readViewModel still reach their LiveData,
        // and only then are the references cleared.
        if (viewModel != null) {
            if (viewModel.getReadDataLiveData() != null) {
                viewModel.getReadDataLiveData().removeObserver(chapterObserver);
            }
            viewModel = null;
        }

        if (popup != null) {
            popup.dismiss();
        }
        popup = null;

        if (readViewModel != null) {
            readViewModel.progressLiveData.removeObserver(dataObserver);
            readViewModel = null;
        }
        if (adapter != null) {
            adapter.cancelPendingLoad();
        }
        // detach clears the holder's links to this controller and listener, so later drawer events
        // stop there.
        if (holder != null) {
            holder.detach();
            holder = null;
        }
        activity = null;
    }

    public void onPause() {

    }

    /** 保存当前书籍 */
    public void saveCurrentBook() {
        if (viewModel != null && adapter != null && !TextUtils.isEmpty(adapter.getBookId())) {
            viewModel.setBookId(adapter.getBookId());
        }
    }

    // ==================== 私有方法 ====================

    Observer chapterObserver;
    /**
     * Idle-handler body: returning true keeps it queued to retry at the next idle, and false
     * removes it. For example, if it is queued before the first menu opening, it returns true
     * until prepareContent succeeds, then applies the mode once and is removed.
     */
    private boolean applyDayModeDeferred(boolean dayMode) {
        if (!isHolderReady()) {
            return true;
        }
        this.dayMode = dayMode;
        ThemeTagApplier.applyToTree(categoryView, !dayMode ? 1 : 0);
        adapter.applyDayMode(dayMode);
        return false;
    }

    /**
     * Works like applyDayModeDeferred but re-highlights and scrolls instead, using the chapter
     * index captured when selectChapter queued it.
     */
    private boolean selectChapterDeferred(int chapterIndex) {
        if (!isHolderReady()) {
            return true;
        }
        adapter.setCurrentChapterIndex(chapterIndex);
        adapter.notifyDataSetChanged();
        int position = adapter.chapterIndexToPosition(chapterIndex);
        scrollToChapter(position, false);
        return false;
    }

    private void scrollToChapter(int index) {
        // index is an adapter position. A negative value, or one at or past the end (for example
        // position 50 with 50 items), is ignored.
        if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = binding.chapterList.getLayoutManager();
        if (layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager =
                    (androidx.recyclerview.widget.LinearLayoutManager) layoutManager;
            // scrollToPositionWithOffset(index, 0) puts the item's top at the list's top edge,
            // whereas scrollToPosition only makes it visible somewhere.
            linearLayoutManager.scrollToPositionWithOffset(index, 0);
        } else {
            binding.chapterList.scrollToPosition(index);
        }
    }

    /**
     * Registered by setReadViewModel; it does nothing before the adapter exists.
     */
    Observer<Object> dataObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object p) {

            if (adapter != null) {
                adapter.loadBuyStatesAsync();
            }
        }
    };
}
