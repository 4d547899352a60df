/*
 * Loads page bitmaps in the background around the page on screen and hands them to the page
 * manager. scheduleLoad runs preloadChapter: with no current page it submits a ChapterLoadTask for
 * currentChapter at currentOffset; otherwise it grows the page list forward through
 * PrePageLoadTask, then backward through CurrentPageLoadTask. Each task builds a page on the
 * shared executor and posts the result to the UI thread, where onPageBitmapReady or
 * onCurrentPageLoaded swaps it into the holder and calls scheduleRefresh, which runs scheduleLoad
 * again. Stored futures let a new request cancel older ones. Missing chapter files post delayed
 * callbacks that report a chapter index to the listener.
 */
package com.tormelin.bookread.text.warehouse;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.RingBuffer;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.net.utils.ExecutorHolder;

import app.util.strings.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 动态管理 PageBitmap 的加载与缓存
 */

class PageBitmapPreparer {

    public final static boolean DEBUG = false;

    public static String THREAD_NAME = "PageBitmapPrepareThread";

    /**
     * 用于记录看到第几页的状态
     */
    private WeakReference<PageIndexListener> listenerRef;

    /***
     * 需要缓存的页面列表
     */
    private PageBitmapManager holder;

    /**
     * Chapters keyed by chapterIndex; getAdjacentChapter looks up index plus or minus one here and
     * removes entries whose file is missing.
     */
    private Map<Integer, BookChapterInfo> chapters;

    /**
     * 生成器，用于在当前的章节下生成一页数据
     */
    volatile PageBuilder pageBitmapGenerator;

    /**
     * Records inserted pages so tryInsertAd can keep ads at least everyNum pages apart; cleared
     * whenever a fresh chapter load starts.
     */
    PageSlotWindow insertAdManager;

    /**
     * 当前章节
     **/
    BookChapterInfo currentChapter;

    /**
     * 当前章节的偏移量
     **/
    long currentOffset = 0;

    /**
     * Set to null by release4, which turns scheduleRefresh into a no-op and makes isDetached
     * return true.
     */
    HandlerHelper uiHandler;
    /**
     * Delayed callbacks posted when a neighbouring or current chapter file is missing. Each stores
     * the chapter in chapterInfo before posting and clears it when it runs.
     */
    private final BaseWarehouseActivity lastChapterMissWork;
    private final BaseWarehouseActivity nextChapterMissWork;
    private final BaseWarehouseActivity currentChapterMissWork;

    /**
     * Counts failed chapter loads in onPageBitmapReady; reset only when a chapter load yields a
     * page with data.
     */
    private int retryCount = 0;

    /**
     * Weak so pending work does not keep the activity alive; UiTasks.postIfActivityAlive receives
     * whatever it still holds.
     */
    private WeakReference<Activity> activityRef;

    private final boolean enabled = true;

    /**
     * The page builder gets the reader cache as its loader; resize later replaces the builder but
     * carries that loader over.
     */
    public PageBitmapPreparer(
            Activity activity, PageIndexListener pageIndexListener,
            PageBitmapManager holder, Map<Integer, BookChapterInfo> chapters,
            ReaderCache textReaderManager
    ) {
        super();

        this.activityRef = new WeakReference<>(activity);

        this.chapters = chapters;
        this.listenerRef = new WeakReference<>(pageIndexListener);

        this.pageBitmapGenerator = new PageBuilder(activity);
        this.pageBitmapGenerator.pageReaderLoader = textReaderManager;
        this.insertAdManager = new PageSlotWindow();

        this.uiHandler = HandlerHelper.getHelper(activity);

        this.holder = holder;

        // The miss callbacks reach the preparer through this weak reference and do nothing once it
        // has been collected.
        WeakReference<PageBitmapPreparer> selfRef = new WeakReference<>(this);

        lastChapterMissWork = new BaseWarehouseActivity() {
            @Override
            protected void doRun() {
                final PageBitmapPreparer owner = selfRef.get();

                if (owner == null) {
                    return;
                }

                // The chapter is read and the field cleared before notifying, so a later post can
                // store a new chapter without being affected by this run.
                final BookChapterInfo last = chapterInfo;
                chapterInfo = null;

                notifyChapterChanged(owner, last, -1);
            }

            @NonNull
            @Override
            public String toString() {
                return "lastChapterMissCallBackWork";
            }
        };

        nextChapterMissWork = new BaseWarehouseActivity() {
            @Override
            protected void doRun() {
                final PageBitmapPreparer owner = selfRef.get();
                if (owner == null) {
                    return;
                }
                final BookChapterInfo last = chapterInfo;
                chapterInfo = null;

                notifyChapterChanged(owner, last, 1);
            }

            @NonNull
            @Override
            public String toString() {
                return "nextChapterMissCallBackWork";
            }
        };

        currentChapterMissWork = new BaseWarehouseActivity() {
            @Override
            protected void doRun() {

                final PageBitmapPreparer owner = selfRef.get();
                if (owner == null) {
                    return;
                }

                final BookChapterInfo last = chapterInfo;
                chapterInfo = null;

                notifyChapterChanged(owner, last, 0);
            }

            @NonNull
            @Override
            public String toString() {
                return "nextChapterMissCallBackWork";
            }
        };
    }

    /**
     * At most one entry at a time: preloadPrePage clears the map before adding a future. The key
     * is the page whose following page is being built.
     */
    private Map<PageBitmap, Future<?>> prePageFutures = new HashMap<>();
    /**
     * Same rule as prePageFutures, keyed by the page whose preceding page is being built.
     */
    private Map<PageBitmap, Future<?>> currentPageFutures = new HashMap<>();
    /**
     * Pairs the running chapter load with the chapter it was started for, so preloadChapter can
     * tell whether that load is still the one wanted.
     */
    private Pair<Future<?>, BookChapterInfo> pendingChapterLoad;
    long lastUpdateTime = 0;
    /**
     * Records the run time before loading so scheduleRefresh can throttle. For example, a refresh
     * at 5000 ms followed by a request at 5400 ms is deferred by 100 ms instead of running at
     * once.
     */
    public ScheduledTask refreshTask = new ScheduledTask() {
        @Override
        public void doRun() {
            lastUpdateTime = System.currentTimeMillis();
            scheduleLoad();
        }
    };

    /**
     * Starts building the page after currentPage. It returns true when a load is running or was
     * submitted, which tells preloadChapter to skip the backward load for now.
     */
    private boolean preloadPrePage(PageBitmap currentPage) {
        if (currentPage == null) {
            return false;
        }

        // isAvailable marks the end of the page's chapter, so a following page needs a next
        // chapter. getNextChapter may also post the missing-chapter callback as a side effect.
        if (currentPage.isAvailable) {
            BookChapterInfo currentChapter = currentPage.getChapterInfo();
            if (currentChapter == null) {
                return false;
            }

            BookChapterInfo nextChapter = getNextChapter(currentChapter);
            if (nextChapter == null) {
                return false;
            }
        }

        // A still-running load for the same page is kept rather than restarted.
        Future<?> current = prePageFutures.get(currentPage);
        if (current != null && !current.isDone()) {
            return true;
        }

        // Only the newest forward request is kept; older ones are interrupted through
        // cancel(true).
        cancelPrePageLoads();

        WeakReference<PageBitmapPreparer> owner = new WeakReference<>(this);

        int pageId = currentPage.pageId;
        WeakReference<Activity> activityRef = this.activityRef;

        // pageId is captured now so the task can detect whether the page object was reassigned
        // before its result arrives.
        Future<?> future = ExecutorHolder.getExecutor().submit(new PrePageLoadTask(this, owner, currentPage, pageId, activityRef));

        prePageFutures.put(currentPage, future);
        return true;
    }

    /**
     * Mirror of preloadPrePage for the page before currentPage. isDirty marks a page at the start
     * of its chapter, so a previous chapter must exist.
     */
    private boolean preloadCurrentPage(PageBitmap currentPage) {
        if (currentPage == null) {
            return false;
        }

        // Without a previous chapter, nothing can come before a chapter-start page, and the caller
        // is told nothing was started.
        if (currentPage.isDirty) {
            BookChapterInfo currentChapter = currentPage.getChapterInfo();
            if (currentChapter == null) {
                return false;
            }

            BookChapterInfo prevChapter = getPrevChapter(currentChapter);
            if (prevChapter == null) {
                return false;
            }
        }

        // Returns true for an unfinished load of the same page so the caller does not submit it
        // again.
        Future<?> current = currentPageFutures.get(currentPage);
        if (current != null && !current.isDone()) {
            return true;
        }

        cancelCurrentPageLoads();

        WeakReference<PageBitmapPreparer> owner = new WeakReference<>(this);

        int pageId = currentPage.pageId;
        WeakReference<Activity> activityRef = this.activityRef;

        Future<?> future = ExecutorHolder.getExecutor().submit(new CurrentPageLoadTask(this, owner, currentPage, pageId, activityRef));

        currentPageFutures.put(currentPage, future);
        return true;
    }

    /**
     * Builds the page following prePage on a worker thread and delivers it to onPageBitmapReady on
     * the UI thread.
     */
    static class PrePageLoadTask implements Runnable {

        final PageBitmapPreparer owner;
        final WeakReference ownerRef;
        final PageBitmap prePage;
        final int pageId;
        final WeakReference activityRef;

        PrePageLoadTask(final PageBitmapPreparer owner, final WeakReference ownerRef, final PageBitmap prePage, final int pageId, final WeakReference activityRef) {
            this.owner = owner;
            this.ownerRef = ownerRef;
            this.prePage = prePage;
            this.pageId = pageId;
            this.activityRef = activityRef;
        }

        @Override
        public void run() {

            // Only the weak reference is used here, so a collected preparer ends the task before
            // any work is done.
            PageBitmapPreparer owner = (PageBitmapPreparer) ownerRef.get();
            if (owner == null) {
                return;
            }

            final PageBitmap nextPage;

            try {
                nextPage = PageBitmapPreparer.fetchNextPage(owner, prePage);
            } catch (Throwable th) {
                LogHelper.logException(th);
                AnalyticsFacade.logThrowable(th);
                ObjectPoolCenter.getInstance(PageBitmap.class).release(null);
                return;
            }

            // cancel(true) interrupts the worker. A result produced after cancellation goes back
            // to the object pool instead of the holder.
            boolean interrupted = Thread.currentThread().isInterrupted();
            if (interrupted) {
                ObjectPoolCenter.getInstance(PageBitmap.class).release(nextPage);
                return;
            }

            // A changed pageId means the source page now stands for something else, so the new
            // page no longer follows it.
            if (pageId != prePage.pageId) {
                ObjectPoolCenter.getInstance(PageBitmap.class).release(nextPage);
                return;
            }

            // The activity may already be gone; posting is left to UiTasks, and the checks are
            // repeated on the UI thread because state may change before the runnable runs.
            Activity activity = (Activity) this.activityRef.get();
            UiTasks.postIfActivityAlive(
                    activity,
                    new Runnable() {
                        @Override
                        public void run() {
                            PageBitmapPreparer pageBitmapPreparer = (PageBitmapPreparer) ownerRef.get();

                            if (pageBitmapPreparer == null) {
                                ObjectPoolCenter.getInstance(PageBitmap.class).release(nextPage);
                                return;
                            }

                            // Re-checked on the UI thread because the page can be reassigned
                            // between the worker check and the post running.
                            if (pageId != prePage.pageId) {
                                ObjectPoolCenter.getInstance(PageBitmap.class).release(nextPage);
                                return;
                            }

                            try {
                                pageBitmapPreparer.onPageBitmapReady(prePage, nextPage, null);
                            } catch (Exception e) {
                                LogHelper.logException(e);
                                AnalyticsFacade.reportException(e);
                            }
                        }
                    }
            );

        }
    }

    /**
     * Builds the page preceding currentPage and delivers it to onCurrentPageLoaded, with the same
     * interruption, pageId and UI-thread checks as PrePageLoadTask.
     */
    static class CurrentPageLoadTask implements Runnable {

        final PageBitmapPreparer owner;
        final WeakReference ownerRef;
        final PageBitmap currentPage;
        final int pageId;
        final WeakReference activityRef;

        CurrentPageLoadTask(final PageBitmapPreparer owner, final WeakReference ownerRef, final PageBitmap currentPage, final int pageId, final WeakReference activityRef) {
            this.owner = owner;
            this.ownerRef = ownerRef;
            this.currentPage = currentPage;
            this.pageId = pageId;
            this.activityRef = activityRef;
        }

        @Override
        public void run() {

            PageBitmapPreparer owner = (PageBitmapPreparer) ownerRef.get();
            if (owner == null) {
                return;
            }

            final PageBitmap prePage;

            try {
                prePage = PageBitmapPreparer.fetchPrevPage(owner, currentPage);
            } catch (Exception th) {
                LogHelper.logException(th);
                AnalyticsFacade.logThrowable(th);
                ObjectPoolCenter.getInstance(PageBitmap.class).release(null);
                return;
            }

            // A cancelled backward load returns its page to the pool.
            boolean interrupted = Thread.currentThread().isInterrupted();
            if (interrupted) {
                ObjectPoolCenter.getInstance(PageBitmap.class).release(prePage);
                return;
            }

            // The captured pageId guards against the page object being reassigned while its
            // predecessor was built.
            if (pageId != currentPage.pageId) {
                ObjectPoolCenter.getInstance(PageBitmap.class).release(prePage);
                return;
            }

            Activity activity = (Activity) this.activityRef.get();
            UiTasks.postIfActivityAlive(
                    activity,
                    new Runnable() {
                        @Override
                        public void run() {
                            PageBitmapPreparer pageBitmapPreparer = (PageBitmapPreparer) ownerRef.get();

                            if (pageBitmapPreparer == null) {
                                ObjectPoolCenter.getInstance(PageBitmap.class).release(prePage);
                                return;
                            }

                            // Checked again after the hop to the UI thread for the same reason.
                            if (pageId != currentPage.pageId) {
                                ObjectPoolCenter.getInstance(PageBitmap.class).release(prePage);
                                return;
                            }

                            try {
                                pageBitmapPreparer.onCurrentPageLoaded(currentPage, prePage);
                            } catch (Exception e) {
                                LogHelper.logException(e);
                                AnalyticsFacade.reportException(e);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Static bridge used by the miss callbacks, which reach the preparer only through a weak
     * reference.
     */
    private static void notifyChapterChanged(PageBitmapPreparer owner, BookChapterInfo bookChapterInfo, int offset) {
        owner.notifyChapterChange(bookChapterInfo, offset);
    }

    /**
     * Cancels the pending chapter load and both kinds of page load, and leaves all three holders
     * empty.
     */
    private void cancelAll() {
        cancelPendingChapter();
        cancelPrePageLoads();
        cancelCurrentPageLoads();
    }

    /**
     * Clears pendingChapterLoad even when cancel throws, so preloadChapter always starts a fresh
     * load afterwards.
     */
    private void cancelPendingChapter() {
        if (pendingChapterLoad != null) {
            Future<?> future = pendingChapterLoad.first;
            if (future != null) {
                try {
                    future.cancel(true);
                } catch (Exception e) {
                    LogHelper.logException(e);
                }
            }

            pendingChapterLoad = null;
        }
    }

    /**
     * Interrupts every forward load and empties the map; finished futures ignore the cancel.
     */
    private void cancelPrePageLoads() {
        Collection<Future<?>> values = prePageFutures.values();

        for (Future<?> future : values) {
            future.cancel(true);
        }

        prePageFutures.clear();
    }

    private void cancelCurrentPageLoads() {
        Collection<Future<?>> values = currentPageFutures.values();

        for (Future<?> future : values) {
            future.cancel(true);
        }
        currentPageFutures.clear();
    }

    /**
     * 预加载当前页及其前后页
     */
    private void preloadChapter() {
        // After release4 the holder is null and no loading is started.
        if (holder == null) {
            return;
        }

        // Chapter, offset and builder are read once so the submitted task works on one consistent
        // snapshot even if the setters or resize run meanwhile.
        BookChapterInfo chapter = currentChapter;
        long position = currentOffset;
        PageBuilder pageBitmapGenerator = this.pageBitmapGenerator;

        final PageBitmap currentPage = getCurrentPageBitmap();

        // 先检查当前显示的页面是否需要加载
        if (currentPage == null) {
            // With no page on screen, neighbouring page loads are useless, so only a chapter load
            // from currentChapter at currentOffset is made.
            cancelCurrentPageLoads();
            cancelPrePageLoads();

            BookChapterInfo loadingChapter = null;
            Future<?> future = null;
            if (pendingChapterLoad != null) {
                future = pendingChapterLoad.first;
                loadingChapter = pendingChapterLoad.second;
            }

            // A running load is kept only when it targets the same chapter object. A finished
            // future, a different chapter or no load at all starts a new one.
            if (future == null || future.isDone() || chapter != loadingChapter) {

                cancelPendingChapter();

                WeakReference<PageBitmapPreparer> ownerRef = new WeakReference<>(this);
                WeakReference<Activity> activityRef = this.activityRef;

                // When it is done, the task's result reaches onPageBitmapReady with a null start
                // page, which marks it as a chapter load.
                future = ExecutorHolder.getExecutor().submit(new ChapterLoadTask(this, ownerRef, pageBitmapGenerator,
                        chapter, position, activityRef));

                pendingChapterLoad = new Pair<>(future, chapter);

            }

            return;
        }

        // 后续页面为空时优先加载后续页面，前一页为空时再加载前一页
        if (ReadSettings.getInstance().getTurnMode() == 0) {
            // Turn mode 0 is the up-and-down layout described on preloadScrollEnds. In other modes
            // the following page is tried first, and the previous page is loaded only if none is
            // wanted or none could be started and the current page has no predecessor.
            preloadScrollEnds();
        } else if ((currentPage.nextPage != null || !preloadPrePage(currentPage)) && currentPage.prePage == null) {
            preloadCurrentPage(currentPage);
        }
    }

    /**
     * Builds the first page of a chapter at a byte offset on a worker thread and posts it to
     * onPageBitmapReady with a null start page.
     */
    static class ChapterLoadTask implements Runnable {

        final PageBitmapPreparer owner;
        final WeakReference ownerRef;
        final PageBuilder generator;
        final BookChapterInfo chapter;
        final long offset;
        final WeakReference activityRef;

        ChapterLoadTask(final PageBitmapPreparer owner, final WeakReference ownerRef, final PageBuilder pageBitmapGenerator, final BookChapterInfo chapter, final long offset, final WeakReference activityRef) {
            this.owner = owner;
            this.ownerRef = ownerRef;
            this.generator = pageBitmapGenerator;
            this.chapter = chapter;
            this.offset = offset;
            this.activityRef = activityRef;
        }

        @Override
        public void run() {
            PageBitmapPreparer owner = (PageBitmapPreparer) ownerRef.get();
            if (owner == null) {
                return;
            }
            try {
                final PageBitmap pageBitmap = PageBitmapPreparer.generatePage(owner, generator, chapter, offset);

                // Cancelled through cancelPendingChapter, the task returns its page to the pool.
                boolean interrupted = Thread.currentThread().isInterrupted();
                if (interrupted) {
                    ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                    return;
                }

                UiTasks.postIfActivityAlive(
                        (Activity) this.activityRef.get(),
                        new Runnable() {
                            @Override
                            public void run() {
                                final PageBitmapPreparer ownerRef = (PageBitmapPreparer) PageBitmapPreparer.ChapterLoadTask.this.ownerRef.get();
                                if (ownerRef == null) {
                                    ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                                    return;
                                }

                                // resize swaps in a new builder. A page made by the old one was
                                // laid out for the old size and is dropped.
                                if (ownerRef.pageBitmapGenerator != generator) {
                                    ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                                    return;
                                }

                                try {
                                    ownerRef.onPageBitmapReady(null, pageBitmap, chapter);
                                } catch (Exception e) {
                                    LogHelper.logException(e);
                                    AnalyticsFacade.reportException(e);
                                }
                            }
                        }
                );

            } catch (Throwable t) {
                LogHelper.logException(t);
                AnalyticsFacade.logThrowable(t);
            }
        }
    }

    private static PageBitmap generatePage(PageBitmapPreparer owner, PageBuilder pageBitmapGenerator, BookChapterInfo chapter, long offset) {
        return owner.generatePageBitmap(pageBitmapGenerator, chapter, offset);
    }

    /**
     * Clearing the ad record first restarts ad spacing, since the new chapter page is not next to
     * the pages counted so far.
     */
    private PageBitmap generatePageBitmap(PageBuilder pageBitmapGenerator, BookChapterInfo chapter, long offset) {

        insertAdManager.clear();

        pageBitmapGenerator.refreshPaint();

        // A null previous page asks the builder to start at offset rather than continue from a
        // page.
        PageBitmap pageBitmap = pageBitmapGenerator.nextPage(null, chapter, offset);

        return pageBitmap;
    }

    private static PageBitmap fetchNextPage(PageBitmapPreparer owner, PageBitmap endPage) {
        return owner.findNextPageBitmap(endPage);
    }

    /**
     * 获取下一页数据
     */
    private PageBitmap findNextPageBitmap(PageBitmap currentPage) {
        // Builds the following page. If it comes back empty at the chapter's end, it retries once
        // in the next chapter.
        PageBitmap r = findNextPage(currentPage);

        if (r == null) {
            return null;
        }

        // An empty page marked as the chapter's end is discarded. Marking currentPage isAvailable
        // sends the second findNextPage call into the next chapter.
        if (!r.hasData() && r.isAvailable) {
            ObjectPool<PageBitmap> pageBitmapObjectPool = ObjectPoolCenter.getInstance(PageBitmap.class);
            pageBitmapObjectPool.release(r);
            currentPage.isAvailable = true;
            return findNextPage(currentPage);
        }

        return r;
    }

    /**
     * 获取下一页数据
     */
    private PageBitmap findNextPage(PageBitmap currentPage) {
        //如果传入的当前页为空则返回
        if (currentPage == null) {
            return null;
        }

        // An ad page, when one fits, takes the place of the next text page.
        PageBitmap insertAd = tryInsertAd(currentPage, true);
        if (insertAd != null) {
            return insertAd;
        }

        PageBitmap nextPage = currentPage;

        // 找到有效页
        while (nextPage != null && !nextPage.isStartOffsetValid()) {
            // Walks back to the nearest page with a valid start offset, such as a real text page
            // behind an inserted ad.
            nextPage = nextPage.prePage;
        }

        if (nextPage == null) // 没有有效页
        {
            return null;
        }

        BookChapterInfo nextChapter = nextPage.chapterInfo;

        // At the chapter's end the builder continues into the next chapter with no previous page,
        // starting at offset zero.
        if (nextPage.isAvailable) {
            nextChapter = getNextChapter(nextChapter);

            if (nextChapter == null) {
                return null;
            }

            nextPage = null;
        }

        boolean canceled = isCurrentThreadInterrupted();

        if (canceled) {
            return null;
        }

        // A missing or blank path yields no page and no callback.
        if (nextChapter == null || com.tormelin.bookread.lib.util.StringUtils.isBlank(nextChapter.filePath)) {
            return null;
        }

        File nextFile = new File(nextChapter.filePath);
        // A missing file posts currentChapterMissWork after MISS_WAIT_CHECK_TIME. Removing the
        // pending post first keeps only one, holding the latest chapter.
        if (!nextFile.exists()) {
            uiHandler.removePendingTask(currentChapterMissWork);
            currentChapterMissWork.chapterInfo = nextChapter;
            uiHandler.postDelayed(currentChapterMissWork, MISS_WAIT_CHECK_TIME);
            return null;
        }

        long startOffset = 0;

        // nextPage is the page to continue from, or null when a new chapter begins.
        return pageBitmapGenerator.nextPage(nextPage, nextChapter, startOffset);
    }

    /**
     * Reads the interrupt flag without clearing it, so later checks in the task still see the
     * cancel.
     */
    private boolean isCurrentThreadInterrupted() {
        boolean interrupt = Thread.currentThread().isInterrupted();
        if (interrupt) {
            return true;
        }

        return false;
    }

    private static PageBitmap fetchPrevPage(PageBitmapPreparer owner, PageBitmap startPage) {
        return owner.findPrevPage(startPage);
    }

    /**
     * 获取上一页数据
     */
    private PageBitmap findPrevPage(PageBitmap currentPage) {
        // Mirror of findNextPage: ad first, then the text page before currentPage, stepping into
        // the previous chapter from a chapter-start page.
        if (currentPage == null) {
            return null;
        }

        PageBitmap insertAd = tryInsertAd(currentPage, false);
        if (insertAd != null) {
            return insertAd;
        }

        PageBitmap prePage = currentPage;
        // 找到当前的有效页
        while (prePage != null && !prePage.isStartOffsetValid()) {
            // Walks forward to the nearest page with a valid start offset.
            prePage = prePage.nextPage;
        }

        if (prePage == null) {
            return null;
        }

        BookChapterInfo bookChapterInfo = prePage.chapterInfo;
        // isDirty marks the chapter's first page, so the previous page comes from the preceding
        // chapter.
        if (prePage.isDirty) {
            bookChapterInfo = getPrevChapter(bookChapterInfo);

            if (bookChapterInfo == null) {
                return null;
            }
        }

        boolean canceled = isCurrentThreadInterrupted();

        if (canceled) {
            return null;
        }

        if (bookChapterInfo == null || com.tormelin.bookread.lib.util.StringUtils.isBlank(bookChapterInfo.filePath)) {
            return null;
        }

        File prevFile = new File(bookChapterInfo.filePath);
        if (!prevFile.exists()) {
            uiHandler.removePendingTask(currentChapterMissWork);
            currentChapterMissWork.chapterInfo = bookChapterInfo;
            uiHandler.postDelayed(currentChapterMissWork, MISS_WAIT_CHECK_TIME);
            return null;
        }

        // The builder receives the anchor page and the chapter to read, which differs from the
        // page's own chapter after a step back.
        return pageBitmapGenerator.prevPage(prePage, bookChapterInfo);
    }

    /**
     * Delay in milliseconds before a missing-file callback runs after a failed next or previous
     * page build.
     */
    private final static long MISS_WAIT_CHECK_TIME = 30L;

    static final int FORWARD = 1;
    static final int BACKWARD = -1;

    /**
     * Returns the chapter shift places away in the chapters map, or null. For example, index 5
     * with FORWARD looks up 6.
     */
    private BookChapterInfo getAdjacentChapter(BookChapterInfo chapterInfo, int shift) {
        if (chapterInfo == null) {
            return null;
        }

        int newIndex = chapterInfo.chapterIndex + shift;
        if (newIndex < 0) {
            return null;
        }

        BookChapterInfo chapter = chapters.get(newIndex);
        // An absent entry or missing file removes the entry and schedules a callback instead of
        // returning a chapter.
        if (chapter == null || chapter.filePath == null || !new File(chapter.filePath).exists()) {
            chapters.remove(newIndex);
            // Waits 600 ms in read mode 0 and 30 ms otherwise.
            int missWaiteCheckTime = ReadSettings.getInstance().getReadMode() == 0 ? 20 * 30 : 30;
            switch (shift) {
                case BACKWARD: {
                    uiHandler.removePendingTask(lastChapterMissWork);
                    // The stored chapter is the origin. Its callback adds -1 or +1, so the
                    // listener receives the missing chapter's index, such as 4 when moving back
                    // from 5.
                    lastChapterMissWork.chapterInfo = chapterInfo;
                    uiHandler.postDelayed(lastChapterMissWork, missWaiteCheckTime);
                }
                break;
                case FORWARD: {
                    uiHandler.removePendingTask(nextChapterMissWork);
                    nextChapterMissWork.chapterInfo = chapterInfo;
                    uiHandler.postDelayed(nextChapterMissWork, missWaiteCheckTime);
                }
                break;
            }
            return null;
        }
        return chapter;
    }

    private BookChapterInfo getNextChapter(BookChapterInfo chapterInfo) {
        return getAdjacentChapter(chapterInfo, FORWARD);
    }

    private BookChapterInfo getPrevChapter(BookChapterInfo chapterInfo) {
        return getAdjacentChapter(chapterInfo, BACKWARD);
    }

    /**
     * Relies on the holder, which is only changed on the UI thread.
     */
    @MainThread
    private PageBitmap getCurrentPageBitmap() {
        // Slot 2 of the holder's page list is taken as the page on screen (up and down: the page
        // at the top of the screen).
        return holder.getCurrentPage();
    }

    /**
     * Up and down: the pages run from the ring's head, each at its top on screen (yOffsetCache).
     * The ring grows after its last page while that ends within half a screen below the screen,
     * else (or past the book's end) before its first page while that begins within a quarter
     * screen above it.
     */
    private void preloadScrollEnds() {
        // Measured in bitmap heights. With a height of 2000, a last page at yOffset 1200 drawing
        // 1500 ends at 2700, under 3000, so the following page is loaded. A first page at yOffset
        // -400, above -500, gets a previous page.
        RingBuffer<PageBitmap> pages = holder.getPageBitmaps();
        PageBitmap first = pages.getFirst(), last = pages.getLast();
        if (last.getYOffsetCache() + last.getDrawHeight() < 1.5f * last.getBitmapHeight() && preloadPrePage(last)) {
            return;
        }
        if (first.getYOffsetCache() > -first.getBitmapHeight() / 4f) {
            preloadCurrentPage(first);
        }
    }


    /**
     * Reports chapter.chapterIndex plus offset, but only while a current chapter is set and the
     * listener reference survives; release4 clears that reference.
     */
    private void notifyChapterChange(BookChapterInfo chapter, int offset) {
        if (this.currentChapter != null && listenerRef != null) {
            final PageIndexListener pageIndexListener = listenerRef.get();
            if (pageIndexListener != null && chapter != null) {
                pageIndexListener.onPageIndex(chapter.chapterIndex + offset);
            }
        }
    }

    /**
     * Builds an ad page next to page in the given direction, or returns null when no ad fits.
     */
    private PageBitmap tryInsertAd(PageBitmap page, boolean isForward) {
        if (page == null) {
            return null;
        }

        final BookChapterInfo chapter = page.chapterInfo;

        if (chapter == null) {
            return null;
        }

        // Chapters with a preview never get inserted ads.
        if (chapter.hasPreview()) {
            return null;
        }

        if (!isForward && page.isDirty && chapter.chapterIndex == 0) {
            return null;
        }

        if (!hasInsertAd(chapter)) {
            return null;
        }

        // everyNum below one is raised to one, so a zero or negative setting allows an ad after
        // each page.
        final int interval = Math.max(1, chapter.readPageInsertAdInfo.everyNum);

        boolean fit = insertAdManager.isRangeFree(page.pageIndex, isForward, interval);
        if (fit) {
            // No forward ad once the page passes 95% of the file. For example, with fileSize
            // 10000, an endOffset of 9600 exceeds 9500, so the ad is skipped.
            if (isForward && page.getEndOffset() > (page.chapterInfo.fileSize * 0.95F)) {
                fit = false;
            }
            if (!isForward && page.isDirty) {
                fit = false;
            }
        }

        if (!fit) {
            return null;
        }

        // The builder may return an empty page; that page is released rather than shown.
        PageBitmap rt = pageBitmapGenerator.createAdPage(page, chapter);

        if (rt.hasData()) {
            return rt;
        }

        ObjectPoolCenter.getInstance(PageBitmap.class).release(rt);

        return null;
    }

    /**
     * chapterType 1 allows ads in every chapter, 2 only in free ones, and 3 only in charged ones;
     * any other type allows none.
     */
    private static boolean hasInsertAd(BookChapterInfo chapter) {
        if (chapter.readPageInsertAdInfo != null) {
            if (chapter.readPageInsertAdInfo.chapterType == 1) {
                return true;
            }

            if (chapter.readPageInsertAdInfo.chapterType == 2 &&
                    !chapter.isCharge) {
                return true;
            }

            if (chapter.readPageInsertAdInfo.chapterType == 3 &&
                    chapter.isCharge) {
                return true;
            }
        }

        return false;
    }

    /**
     * UI-thread delivery of a previous page built for currentPage.
     */
    @MainThread
    public void onCurrentPageLoaded(PageBitmap currentPage, PageBitmap prePage) {
        if (holder == null) {
            return;
        }

        // Any backward load still listed is superseded by this result.
        cancelCurrentPageLoads();

        if (prePage != null && prePage.hasData()) {
            // Inserts prePage before currentPage. Only a change to the list records the page for
            // ad spacing.
            boolean modify = holder.swapPage(currentPage, prePage, false);
            if (modify) {
                insertAdManager.recordPage(prePage);
            }
            // Continues the loading chain through the throttled refresh.
            scheduleRefresh();
            return;
        }

        // An empty page is logged with its JSON on the serial executor, then both objects return
        // to their pools. No refresh follows, so loading stops until something else calls
        // scheduleLoad.
        if (prePage != null) {

            for (final PageBitmap pageBitmap : new PageBitmap[]{prePage}) {
                UiTasks.executeSerial(
                        new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = pageBitmap.toJson();
                                AnalyticsFacade.logError(json == null ? "" : json.toString(), Log.getStackTraceString(new Exception()));

                                ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                            }
                        }
                );
            }
        }
    }

    /**
     * Cancels every pending load. The preparer stays usable and a later scheduleLoad starts again.
     */
    public void stopLoading() {
        cancelAll();
    }

    /**
     * 即将被销毁或释放回收
     */
    public void release4() {
        // Loads are cancelled before the references are dropped. Callbacks that arrive later see a
        // null holder and return.
        stopLoading();

        this.listenerRef = null;

        this.holder = null;

        uiHandler = null;

        chapters = null;

        if (pageBitmapGenerator != null) {
            pageBitmapGenerator = null;
        }
    }

    /**
     * 更新尺寸引起Generator的变化
     */
    public void resize(int w, int h) {
        // Nothing changes if the activity has been collected or the builder was already released.
        Activity activity = this.activityRef.get();
        PageBuilder original = this.pageBitmapGenerator;

        // A new builder replaces the old one instead of being resized, so running chapter loads
        // are detected as stale by comparing builders. The field is volatile because worker
        // threads read it in findNextPage and findPrevPage.
        if (activity != null && original != null) {
            PageBuilder current = new PageBuilder(activity);
            current.pageReaderLoader = original.pageReaderLoader;
            current.setViewSize(w, h);
            this.pageBitmapGenerator = current;
        }
    }

    /**
     * 设置当前章节
     */
    public void setCurrentChapter(BookChapterInfo currentChapter) {
        // Keeps the current offset and only changes the chapter.
        setCurrentChapterAndOffset(currentChapter, this.currentOffset);
    }

    /**
     * 设置章节和偏移
     */
    public void setCurrentChapterAndOffset(BookChapterInfo currentChapter, long offset) {
        // Read by preloadChapter only when no page is on screen.
        this.currentChapter = currentChapter;
        this.currentOffset = offset;
    }

    /**
     * 取消此页面的加载
     */
    public void cancelPageLoad(PageBitmap pb) {
        // Removes and interrupts the loads keyed by pb, so other pages' loads keep running.
        if (pb == null) {
            return;
        }


        // The same page can be a key in both maps at once, so each map is checked.
        Future<?> prepage = prePageFutures.remove(pb);
        if (prepage != null) {
            prepage.toString();
            prepage.cancel(true);
        }

        Future<?> currentpage = currentPageFutures.remove(pb);
        if (currentpage != null) {
            currentpage.toString();
            currentpage.cancel(true);
        }
    }

    /**
     * Entry point for loading. Any error is reported to analytics instead of reaching the caller,
     * which is often the UI thread.
     */
    public void scheduleLoad() {

        try {
            preloadChapter();
        } catch (Throwable th) {
            AnalyticsFacade.logThrowable(th);
        }
    }

    /**
     * Runs the refresh at once if more than 1000 ms have passed since the last one, otherwise 100
     * ms later. Removing the pending task first folds repeated requests into one.
     */
    public void scheduleRefresh() {
        if (uiHandler != null) {
            uiHandler.removePendingTask(refreshTask);
            if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                refreshTask.run();
            } else {
                uiHandler.postDelayed(refreshTask, 100);
            }
        }
    }

    /**
     * True once release4 has run.
     */
    public boolean isDetached() {
        return uiHandler == null;
    }

    /**
     * A null start means this is the result of a chapter load; otherwise end is the page following
     * start.
     */
    @MainThread
    public void onPageBitmapReady(final PageBitmap start, final PageBitmap end, BookChapterInfo chapterInfo) {
        if (holder == null) {
            return;
        }

        // Any forward load is cancelled before the result is applied.
        cancelPrePageLoads();

        // A chapter result replaces the page list, so backward loads based on the old list are
        // cancelled too.
        if (start == null) {
            cancelCurrentPageLoads();
        }

        if (end != null && end.hasData()) {
            if (start == null) {
                retryCount = 0;
            }

            // Appends end after start, or installs it as the first page when start is null. An
            // actual change records it for ad spacing.
            boolean modify = holder.swapPage(start, end, true);

            if (modify) {
                insertAdManager.recordPage(end);
            }

            scheduleRefresh();
            return;
        }

        // An empty page is logged and released on the serial executor, as in onCurrentPageLoaded.
        if (end != null) {
            for (final PageBitmap pageBitmap : new PageBitmap[]{end}) {
                UiTasks.executeSerial(
                        new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = pageBitmap.toJson();
                                AnalyticsFacade.logError(json == null ? "" : json.toString(), Log.getStackTraceString(new Exception()));
                                ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                            }
                        }
                );
            }
        }

        // Only chapter loads are retried. scheduleRefresh reruns preloadChapter, which submits a
        // new task because the pending future is done.
        if (start == null) // 加载失败时重试
        {
            // With a limit of 3, a chapter load is retried three times. After that, loading stops
            // until a later chapter load returns a page with data.
            int MAX_RETRY_TIME = 3;
            if (retryCount < MAX_RETRY_TIME) {
                ++retryCount;

                if (chapterInfo != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("currentRetryTime", retryCount);
                        jsonObject.put("filepath", chapterInfo.filePath);
                        if (!StringUtils.isEmpty(chapterInfo.filePath)) {
                            File file = new File(chapterInfo.filePath);
                            boolean isFileExits = file.exists();
                            jsonObject.put("fileExist", isFileExits);
                            jsonObject.put("fileLength", isFileExits ? file.length() : 0);
                        }
                        // Shows whether the failing chapter is still the current one, by object
                        // identity.
                        jsonObject.put("chapterCorrect", chapterInfo == this.currentChapter);
                        AnalyticsFacade.logError(jsonObject.toString(), Log.getStackTraceString(new Exception()));
                    } catch (Throwable ignored) {
                        LogHelper.logException(ignored);
                    }
                }

                scheduleRefresh();
                return;
            }
        }
    }

}
