/*
 * Keeps a five-slot ring of rendered pages, held by a PageBitmapManager, in step with a
 * PageBitmapPreparer that renders them, plus a map of chapter infos keyed by chapter index that
 * the preparer also receives. Seeks, resizes and chapter or paragraph changes first stop the
 * preparer's loading, then clear the whole ring or only the affected slots, then call refreshView
 * so the preparer schedules a pass that fills the empty slots. In read mode 0 every page is
 * cleared and laid out again, while other modes clear individual slots. The class registers as the
 * manager's page listener, so pages reported ready go back to the object pool.
 */
package com.tormelin.bookread.text.warehouse;

import android.app.Activity;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.RingBuffer;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageWarehouse implements PageBitmapManager.PageListener {

    public static final class OffsetState {
        public long offset;
        public boolean fromCache;
        public boolean pending;
    }

    private final PageBitmapManager bitmapHolder;
    private final ReaderCache readerManager;
    PageBitmapPreparer pageRenderer;
    //记录当前屏幕大小
    public int[] viewSize = new int[2];
    /**
     * Shared by reference with the preparer and keyed by chapterIndex, so a later put for the same
     * index replaces the earlier chapter.
     */
    Map<Integer, BookChapterInfo> chapterInfos = new HashMap<>();

    public PageWarehouse(Activity context, PageIndexListener pageNotifier, PageBitmapManager pageBitmapHolder, ReaderCache textReaderManager) {
        bitmapHolder = pageBitmapHolder;
        readerManager = textReaderManager;
        // The listener is set before the preparer exists, and setViewSize runs last because it
        // calls pageRenderer.resize.
        pageBitmapHolder.setPageListener(this);

        pageRenderer = new PageBitmapPreparer(context, pageNotifier, pageBitmapHolder, chapterInfos, textReaderManager);

        // viewSize starts at 0x0, so any positive screen size counts as a change and reaches
        // resize; the reload that follows does nothing while the preparer has no current chapter.
        int[] wh = AndroidUtils.getScreenSize();
        setViewSize(wh[0], wh[1]);
    }

    /**
     * Null or empty input returns before any loading is stopped.
     */
    private void releasePages(List<Integer> needClearPages) {
        if (needClearPages == null || needClearPages.size() == 0) {
            return;
        }

        PageBitmapManager manager = this.bitmapHolder;
        if (manager == null) {
            return;
        }

        RingBuffer<PageBitmap> buffer = manager.getPageBitmaps();

        this.pageRenderer.stopLoading();

        // Read mode 0 drops every page through reload, which itself returns early when the
        // preparer has no current chapter.
        if (ReadSettings.getInstance().getReadMode() == 0) {
            reload();
        } else {
            for (int pos : needClearPages) {
                // A slot below 2 clears that slot and every slot before it, and slot 2 or higher
                // clears it through slot 4; e.g. slot 1 clears 0 and 1, and slot 3 clears 3 and 4.
                if (pos < 2) {
                    for (int i = 0; i <= pos; i++) {
                        PageBitmap bitmap = buffer.getAt(i);
                        if (bitmap != null) {
                            buffer.setAt(null, i);
                            manager.recyclePage(bitmap);
                        }
                    }
                } else {
                    for (int i = pos; i < 5; i++) {
                        PageBitmap bitmap = buffer.getAt(i);
                        if (bitmap != null) {
                            buffer.setAt(null, i);
                            manager.recyclePage(bitmap);
                        }
                    }
                }
            }
        }

        refreshView();
    }

    /**
     * The map sent with the throwable is empty unless a chapter is given, in which case it holds
     * that chapter's log message under "bookChapterInfo".
     */
    public static void reportError(Throwable e, BookChapterInfo data) {
        // 构造自定义参数
        HashMap<String, Object> map = new HashMap<>();
        if (data != null) {
            map.put("bookChapterInfo", data.getLogMessage());
        }

        AnalyticsFacade.reportThrowableWithParams(e, map);
    }

    /**
     * Cancels any pending load of the page, then hands the page to runSafelyNoActivity to return
     * it to the shared PageBitmap pool.
     */
    @Override
    public void onPageReady(PageBitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (this.pageRenderer != null) {
            this.pageRenderer.cancelPageLoad(bitmap);
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                ObjectPoolCenter.getInstance(PageBitmap.class).release(bitmap);
            }
        };

        KotlinUtils.INSTANCE.runSafelyNoActivity(task);
    }

    /**
     * Re-anchors the preparer on the page now on screen but keeps the held pages, so only empty
     * slots are rendered.
     */
    public void refreshPages() {
        PageBitmap centerElement = bitmapHolder.getCurrentPage();

        if (centerElement != null) {
            pageRenderer.setCurrentChapterAndOffset(centerElement.getChapterInfo(), PageBitmap.resolveStartOffset(centerElement));
        }

        //下发任务，加载无渲染过得分页
        this.refreshView();
    }

    /**
     * Unlike reload, this re-anchors on the page on screen and still runs when the preparer has no
     * current chapter.
     */
    public void reloadPages() {
        PageBitmap centerElement = bitmapHolder.getCurrentPage();

        if (centerElement != null) {
            pageRenderer.setCurrentChapterAndOffset(centerElement.getChapterInfo(), PageBitmap.resolveStartOffset(centerElement));
        }

        this.pageRenderer.stopLoading();
        this.bitmapHolder.clearPages();
        refreshView();
    }

    public void clearCache() {
        chapterInfos.clear();
        readerManager.releaseAll();
    }

    /**
     * 更新当前内容
     */
    public void updateCurrent() {
        // reset clears the preparer's current chapter and the map, so the chapter is read first
        // and put back into the map afterwards.
        PageBitmapPreparer renderer = this.pageRenderer;
        if (renderer == null) {
            return;
        }
        BookChapterInfo info = renderer.currentChapter;
        reset();
        if (info != null) {
            chapterInfos.put(info.chapterIndex, info);
        }
        this.refreshView();
    }

    /**
     * Does nothing once the preparer is detached.
     */
    public void refreshView() {//绘制循环开始
        PageBitmapPreparer renderer = this.pageRenderer;
        if (renderer == null || renderer.isDetached()) {
            return;
        }
        renderer.scheduleRefresh();
    }

    public BookChapterInfo getChapterByIndex(int chapterIndex) {
        return chapterInfos.get(chapterIndex);
    }

    /**
     * Linear scan over the held chapters; chapterId must be non-null since equals is called on it.
     */
    public BookChapterInfo getChapterById(String chapterId) {
        for (BookChapterInfo info : chapterInfos.values()) {
            if (chapterId.equals(info.getChapterId())) {
                return info;
            }
        }
        return null;
    }

    public BookChapterInfo getCurrentChapter() {
        return getChapter(false);
    }

    /**
     * Falls back to the preparer's current chapter when the manager returns no page.
     */
    public BookChapterInfo getChapter(boolean udCheckCenter) {
        PageBitmap pageBitmap = this.bitmapHolder.takePage(udCheckCenter);
        if (pageBitmap != null) {
            return pageBitmap.getChapterInfo();
        }
        return pageRenderer.currentChapter;
    }

    /**
     * 跳转到当前章节的指定位置
     */
    public void seekTo(long offSet) {
        BookChapterInfo bookChapterInfo = getCurrentChapter();
        seekChapter(bookChapterInfo, offSet);
    }

    /**
     * 跳转到指定章节的指定位置
     */
    public void seekChapter(BookChapterInfo bookChapterInfo, long offSet) {
        // A null chapter is ignored; otherwise the offset is set before reload so the new pages
        // are built from it.
        if (bookChapterInfo == null) {
            return;
        }
        pageRenderer.setCurrentChapterAndOffset(bookChapterInfo, offSet);

        chapterInfos.put(bookChapterInfo.chapterIndex, bookChapterInfo);
        reload();
    }

    public void reset() {
        PageBitmapPreparer renderer = this.pageRenderer;

        if (renderer == null) {
            return;
        }

        renderer.stopLoading();

        bitmapHolder.resetPages();

        // Dropping the current chapter makes reload return early until a chapter is set again.
        renderer.currentChapter = null;

        chapterInfos.clear();
    }

    /*
     * 章尾时将以前的上下章清除
     */
    public void onChapterEndChanged(BookChapterInfo chapterInfo) {
        if (this.pageRenderer == null) {
            return;
        }

        // chapterInfo must be non-null, as its chapterIndex is read here and below.
        cacheChapter(chapterInfo);

        BookChapterInfo currentChapter = this.pageRenderer.currentChapter;

        // A different object with the same index is new data for the chapter on screen, so it
        // becomes the preparer's current chapter.
        if (currentChapter != null && currentChapter != chapterInfo && currentChapter.chapterIndex == chapterInfo.chapterIndex) {//同一章节的新数据，替换当前章节
            pageRenderer.setCurrentChapter(chapterInfo);
        }

        List<Integer> needClearPages = new ArrayList<>();

        RingBuffer<PageBitmap> buffer = bitmapHolder.getPageBitmaps();

        for (int i = 0; i < 5; i++) {
            PageBitmap bitmap = buffer.getAt(i);
            if (bitmap != null) {
                BookChapterInfo info = bitmap.chapterInfo;
                // Pages match by identity or by chapter index; an available page always counts, an
                // unavailable one only if it carries the end recommendation.
                if (info != null && (info == chapterInfo || info.chapterIndex == chapterInfo.chapterIndex)) {
                    if (bitmap.isAvailable) {
                        needClearPages.add(i);
                    } else {
                        if (bitmap.hasEndRecommend()) {
                            needClearPages.add(i);
                        }
                    }
                }
            }
        }

        if (ReadSettings.getInstance().getReadMode() == 0) {
            if (TestConfig.getInstance().isDebug()) {
                DebugLog.error(new Throwable("onChapterEndChange" + chapterInfo));
            }

            // Up and down lays the pages out again only for a chapter whose end it holds; a
            // neighbour fetched for the scroll is laid next to the pages held, which stay put.
            if (needClearPages.size() != 0) {
                reload();
            }
        } else {
            // Clears the same slot ranges as releasePages, but refreshes only when some page
            // matched.
            if (needClearPages.size() != 0) {
                this.pageRenderer.stopLoading();

                for (int pos : needClearPages) {
                    if (pos < 2) {
                        for (int i = 0; i <= pos; i++) {
                            PageBitmap bitmap = buffer.getAt(i);
                            if (bitmap != null) {
                                buffer.setAt(null, i);
                                bitmapHolder.recyclePage(bitmap);
                            }
                        }
                    } else {
                        for (int i = pos; i < 5; i++) {
                            PageBitmap bitmap = buffer.getAt(i);
                            if (bitmap != null) {
                                buffer.setAt(null, i);
                                bitmapHolder.recyclePage(bitmap);
                            }
                        }
                    }
                }

                refreshView();
            }
        }
    }

    /**
     * 清除环形缓冲区里的page
     */
    public void release() {
        // Unregistering the listener afterwards stops onPageReady from receiving pages of this
        // ring.
        this.pageRenderer.release4();
        PageBitmapManager manager = this.bitmapHolder;
        if (manager == null) {
            return;
        }
        manager.clearPages();
        manager.setPageListener(null);
    }

    /**
     * 更新页面高度，布局发生变化时才触发
     */
    public void setViewSize(int width, int height) {
        // Non-positive sizes are ignored, and so is a repeat of the current size, e.g. 1080x2340
        // twice resizes only once.
        if (width > 0 && height > 0 && (width != viewSize[0] || height != viewSize[1])) {
            viewSize[0] = width;
            viewSize[1] = height;

            this.pageRenderer.resize(width, height);

            reload();
        }
    }

    /**
     * Stops loading before clearing so no in-flight page lands in the emptied ring.
     */
    public void reload() {
        if (pageRenderer.currentChapter == null) {
            return;
        }
        this.pageRenderer.stopLoading();
        this.bitmapHolder.clearPages();
        this.refreshView();
    }

    /**
     * 一些特殊的段落,插入，删除了，需要重绘一遍
     */
    public void releaseParagraph(Class<? extends BaseParagraph> paragraphClass) {
        // Collects every slot whose page holds a paragraph of the given class.
        List<Integer> needClearPages = new ArrayList<>();

        RingBuffer<PageBitmap> buffer = this.bitmapHolder.getPageBitmaps();

        for (int i = 0; i < 5; i++) {
            PageBitmap bitmap = buffer.getAt(i);
            if (bitmap != null && bitmap.containsParagraph(paragraphClass)) {
                needClearPages.add(i);
            }
        }

        releasePages(needClearPages);
    }

    /**
     * 释放包含指定段落序号的第一个页面
     */
    public void releasePagesOfParagraph(int paragraphIndex) {
        List<Integer> needClearPages = new ArrayList<>();

        RingBuffer<PageBitmap> buffer = this.bitmapHolder.getPageBitmaps();
        for (int i = 0; i < 5; i++) {
            PageBitmap bitmap = buffer.getAt(i);
            if (bitmap != null && bitmap.hasParagraph(paragraphIndex)) {
                needClearPages.add(i);
                // Only the first matching slot is taken, which through releasePages also clears
                // its neighbours on one side.
                break;
            }
        }

        releasePages(needClearPages);
    }

    public void cacheChapter(BookChapterInfo chapterInfo) {
        chapterInfos.put(chapterInfo.chapterIndex, chapterInfo);
    }

    /** The book's name came: each chapter held, and each page's, carries it. */
    public void setBookName(String bookName) {
        for (BookChapterInfo info : chapterInfos.values()) {
            info.bookName = bookName;
        }
        // Pages may hold chapter objects that are not in the map, so each page's chapter is
        // updated as well.
        RingBuffer<PageBitmap> buffer = this.bitmapHolder.getPageBitmaps();
        for (int i = 0; i < 5; i++) {
            PageBitmap bitmap = buffer.getAt(i);
            if (bitmap != null && bitmap.getChapterInfo() != null) {
                bitmap.getChapterInfo().bookName = bookName;
            }
        }
    }

    /**
     * Only flags the held pages; no refresh is scheduled here.
     */
    public void markPagesDirty() {
        int max = 5;
        RingBuffer<PageBitmap> buffer = this.bitmapHolder.getPageBitmaps();
        for (int i = 0; i < max; i++) {
            PageBitmap bitmap = buffer.getAt(i);
            if (bitmap != null) {
                bitmap.markNeedsRefresh();
            }
        }
    }

    public void seekToProgress(float percentage) {
        BookChapterInfo currentChapter = getCurrentChapter();
        long chapterFileSize = currentChapter.fileSize;
        // The target is clamped to 0 through fileSize - 100, e.g. fileSize 10000 at 0.5 gives
        // 5000, at 1.0 gives 9900, and fileSize 50 gives 0.
        long seekTo = Math.max(0, Math.min((long) (chapterFileSize * percentage), chapterFileSize - 100));
        seekChapter(currentChapter, seekTo);
    }
}
