package com.tormelin.bookread.text.textpanel;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.MainThread;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.BaseParagraph;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Reading view that keeps up to five laid-out pages in a ring buffer and drives curl, slide and
 * vertical-scroll page turns through two Scrollers. In horizontal mode (roll mode 1) slot 2 of the
 * buffer is the page on screen.
 */
public class TextDraw extends View implements GestureDetector.OnGestureListener, com.tormelin.bookread.text.warehouse.PageBitmapManager, PageCallback {
    // states of the chapter switcher
    public static int MODE_NORMAL = 0;
    public static int MODE_PAGE_A = 1;
    public static int MODE_PAGE_B = 2;
    public static int MODE_PAGE_C = 3;
    private Scroller scroller;
    private Scroller bounceScroller;
    private long lastClickTime;
    private int touchState;
    private float animStartY;
    private com.tormelin.bookread.setting.ReadSettings settings;
    private com.tormelin.bookread.common.PageCurlController dragController;
    private int contentOffset;
    private int bottomMargin;
    private boolean isDragging;
    private PageTurnListener pageAnim;
    private boolean isDragging2;
    private com.tormelin.bookread.text.warehouse.DrawExecutor bitmapWarehouse;
    private boolean isAnimating;
    private boolean isAnimating2;
    private boolean isFlipping2;
    private Rect clipRect;
    private com.tormelin.bookread.text.warehouse.PageBitmapManager.PageListener pageBitmapCallback;
    private PageDrawer listener;
    private GestureDetector gestureDetector;
    /**
     * Zero-length array used only as a monitor object.
     */
    private final byte[] lock = new byte[0];
    private Paint paint = new Paint(1);
    private float scrollOffset = 0.0F;
    private int viewWidth = -1;
    private Handler uiHandler = null;
    /**
     * Holds five pages. In horizontal mode, index 2 is the current page and index 3 the one after
     * it.
     */
    private RingBuffer<PageBitmap> pages = new RingBuffer<>(5);
    private volatile boolean isDrawing = false;
    private ScrollRunnable settleRunnable = new ScrollRunnable();
    private boolean dirtyLayout = false;
    private volatile boolean isLoading = false;
    private int scrollPixelOffset = 0;
    private boolean isFlingRunning = false;
    private boolean nightModeRequest = false;
    private boolean pageMenuRequest = false;
    private boolean redrawEnabled = true;
    private boolean isSettling = false;
    private boolean isChapterTurning = false;
    private com.tormelin.bookread.book.BookNoteBean book = null;
    private boolean isPageBitmapReady = false;
    private PointF downPoint = new PointF();
    private boolean landscapeScrollEnabled = false;
    private boolean pageTurnPending = false;
    private boolean isShowingMenu = false;
    private boolean emptyView = false;
    private boolean canChapterJump = true;
    private int currentMode = TextDraw.MODE_NORMAL;
    private int availableWidth = -1;
    private int availableHeight = -1;
    private boolean isHandlingTouch = false;
    private Handler animHandler = null;
    private float lastMotionY;
    private float startX;
    private float endY;
    private boolean touchMoved;
    private int scrollDistance;
    private Bitmap cachedBitmap;
    private int cachedPageIndex;
    public boolean needRefresh;
    private boolean isRefreshing;
    private Runnable pendingTask;
    com.tormelin.bookread.text.warehouse.BitmapHolder[] pageBitmaps;

    /**
     * A position inside the page buffer: which buffered page, and the vertical offset within it.
     */
    public static class PageLocation {
        public int pageIndex = 0;
        public float offset = 0.0F;
    }

    public void disableRedraw() {
        redrawEnabled = false;
    }

    /**
     * Returns false while a load is running, even when pages are buffered, so callers do not act
     * on a buffer that is being rebuilt. Use hasPagesBuffered to check only whether the buffer is
     * non-empty.
     */
    public boolean hasPageBuffer() {
        if (this.isLoading) {
            return false;
        } else {
            return this.pages != null && this.pages.size() > 0;
        }
    }

    public boolean hasPagesBuffered() {
        return pages != null && pages.size() > 0;
    }

    /**
     * 回收内存占用
     */
    public void releasePageBitmaps() {
        for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps)
            warehouse.release();

        recyclePageBitmapsReset();
    }

    public boolean isDrawingDisabled() {
        return isChapterTurning;
    }

    public void recycleBitmaps() {
        if (bitmapWarehouse != null)
            bitmapWarehouse.recycle();

        if (pageBitmaps != null) {
            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps) {
                if (warehouse != null) {
                    warehouse.recycle();
                }
            }
        }
    }

    public void resetChapterSwitcher() {
        this.currentMode = MODE_NORMAL;
        this.canChapterJump = true;
    }

    /**
     * Roll mode 1 is horizontal page turning. Other modes are handled as vertical scrolling in the
     * methods below.
     */
    public boolean isHorizontalMode() {
        return settings.getRollMode() == 1;
    }

    public void cleanBitmaps() {
        if (bitmapWarehouse != null)
            bitmapWarehouse.clean();

        if (pageBitmaps != null) {
            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps) {
                if (warehouse != null) {
                    warehouse.clean();
                }
            }
        }
    }

    public void invalidatePages() {
        requestPagesRedraw(false);
    }

    public void enableRedraw() {
        redrawEnabled = true;
    }

    /**
     * The y argument is not used. Only the enabled flag and the landscape orientation decide the
     * result.
     */
    public boolean isLandscapeScrolling(float y) {
        if (!landscapeScrollEnabled)
            return false;

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }

        return true;
    }

    /**
     * Refreshes the holder at index 1 first and then the others, so the page on screen is redrawn
     * before its neighbours. The reference check in the loop keeps it from being refreshed twice.
     */
    public void requestPagesRedraw(boolean shouldRedraw) {
        if (pages != null) {
            com.tormelin.bookread.text.warehouse.BitmapHolder primaryWarehouse = pageBitmaps[1];
            if (primaryWarehouse != null) {
                primaryWarehouse.refresh(shouldRedraw);
            }

            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps) {
                if (warehouse != null && warehouse != primaryWarehouse) {
                    warehouse.refresh(shouldRedraw);
                }
            }
        }
    }

    /**
     * Has no effect while a turn is settling, so an animation that is finishing is not cut short.
     * Otherwise it stops the fling, ends the scroller and refreshes the view.
     */
    public void stopScroll() {
        if (!isSettling) {
            this.isFlingRunning = false;
            this.dirtyLayout = false;
            this.scroller.forceFinished(true);
            runOnUiThread();
            refreshView();
        }
    }

    /**
     * Text size comes from contentOffset, so the paint has to be set up again whenever that value
     * changes.
     */
    public void applyPaintSettings() {
        paint.setTextSize((float) this.contentOffset);
        paint.setSubpixelText(true);
        paint.setStrokeWidth(1.0f);
        paint.setColor(this.settings.getTextColor());
        Typeface fontTypeface = com.tormelin.bookread.setting.color.FontHelper.getTypeface(settings.getFontName());
        paint.setTypeface(fontTypeface);
    }

    /**
     * In horizontal mode the visible page is always slot 2 at offset 0. In vertical mode it is
     * found from the scroll position.
     */
    public final void resolvePage(PageLocation pageInfo, float yOffset) {
        if (com.tormelin.bookread.setting.ReadSettings.getInstance().getRollMode() == 1) {
            pageInfo.pageIndex = 2;
            pageInfo.offset = 0.0f;
        } else {
            locatePage(pageInfo, yOffset, false);
        }
    }

    public boolean isHorizontalTurnLocked() {
        return isPageBitmapReady;
    }

    public boolean isScrollLocked() {
        return isAnimating2;
    }

    @Override
    public PageBitmap getCurrentPage2() {
        return com.tormelin.bookread.text.warehouse.PageFetchUtil.fetchPage(this);
    }

    public boolean isLoadingPage() {
        return this.isLoading;
    }

    @Override
    public void setPageListener(com.tormelin.bookread.text.warehouse.PageBitmapManager.PageListener pageBitmapCallBack) {
        pageBitmapCallback = pageBitmapCallBack;
    }

    int indexOfPageBitmap(PageBitmap pageBitmap) {
        for (int i = 0; i < pages.size(); ++i) {
            if (pages.getRelative(i) == pageBitmap) {
                return i;
            }
        }

        return -1;
    }

    public boolean isChapterSwitching() {
        return isAnimating;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    /**
     * True only when no chapter switch is active, the mode is horizontal and turn animation is on.
     */
    public boolean isPageCurlMode() {
        return currentMode != MODE_NORMAL
                || settings.getRollMode() != 1
                || !settings.isTurnAnimationEnabled()
                ? false : true;
    }

    /**
     * Advances whichever turn animation is running. The bounce scroller drives a turn in progress.
     * In horizontal mode, style 0 drives a curl through scroller, and any other style drives a
     * slide. When an animation reaches its final coordinates, the settling and fling flags are
     * cleared so that new turns are accepted again.
     */
    @Override
    public void computeScroll() {
        boolean readState = false;
        if (this.isTurningPage()) {
            if (this.bounceScroller.computeScrollOffset()) {
                int mCurX = this.bounceScroller.getCurrX();
                this.lastMotionY = this.bounceScroller.getCurrY();
                this.dragController.updateScroll(mCurX, (int) this.lastMotionY);
                // Once the bounce passes two thirds of its final Y, a pending chapter switch
                // (state A) is stopped and marked C so that it is not handled again.
                if (this.lastMotionY >= this.bounceScroller.getFinalY() / 3 * 2
                        && currentMode == MODE_PAGE_A) {
                    this.stopScrolling();
                    this.currentMode = MODE_PAGE_C;
                }

                // The bounce has landed. Clear the drag position, then either finish the turn or
                // run it once.
                if ((int) this.lastMotionY == this.bounceScroller.getFinalY()) {
                    isFlingRunning = false;
                    this.lastMotionY = 0.0F;
                    this.dragController.updateScroll(0.0F, 0.0F);
                    isSettling = false;
                    if (this.turnPageIfReady()) {
                        // With no preview page, the turn ends here and the drag flags are reset.
                        // The early return skips setAnimating(false) below.
                        if (!this.hasPreviewPage()) {
                            this.finishScrollTurn();
                            isFlingRunning = false;
                            this.isDragging2 = false;
                            this.isDragging = false;
                            return;
                        }

                        this.handleTurnOnce(false);
                    }

                    this.dragController.setAnimating(false);
                    return;
                }

                this.postInvalidate();
            }
        } else {
            if (settings.getRollMode() == 1) {
                if (!settings.isTurnAnimationEnabled()) {
                    this.runOnUiThread();
                    return;
                }
                if (settings.getTurnAnimationStyle() == 0) {
                    if (this.scroller.computeScrollOffset()) {
                        int mCurX = this.scroller.getCurrX();
                        int mCurY = this.scroller.getCurrY();
                        this.dragController.updateCurl(mCurX, mCurY, false);
                        this.postInvalidate();

                        // Example: with final X -900, the division gives -300, so state A ends
                        // once the curl has moved past -300. State B triggers notifyPageCenter at
                        // the same threshold in the other direction.
                        if (mCurX <= this.scroller.getFinalX() / 3
                                && currentMode == MODE_PAGE_A) {
                            this.stopScrolling();
                            currentMode = MODE_PAGE_C;
                        } else if (mCurX >= this.scroller.getFinalX() / 3
                                && currentMode == MODE_PAGE_B) {
                            this.notifyPageCenter();
                            currentMode = MODE_PAGE_C;
                        }
                        // Either check can end the turn. The exact-coordinate check also aborts
                        // the scroller so that it reports finished on the next frame.
                        if (this.scroller.isFinished()) {
                            readState = true;
                        }
                        if (mCurX == this.scroller.getFinalX()
                                && mCurY == this.scroller.getFinalY()) {
                            this.scroller.abortAnimation();
                            readState = true;
                        }
                        if (readState) {
                            isSettling = false;
                            isFlingRunning = false;
                            this.dragController.setAnimating(false);
                            this.dragController.reset();
                            this.runOnUiThread();

                        }
                    } else if (this.dragController != null)
                        this.dragController.reset();
                } else if (this.scroller.computeScrollOffset()) {
                    int mCurX = this.scroller.getCurrX();
                    int mCurY = this.scroller.getCurrY();
                    this.dragController.updateSlide(mCurX, mCurY);
                    this.postInvalidate();
                    if (mCurX <= this.scroller.getFinalX() / 3
                            && currentMode == MODE_PAGE_A) {
                        this.stopScrolling();
                        currentMode = MODE_PAGE_C;
                    } else if (mCurX >= this.scroller.getFinalX() / 3
                            && currentMode == MODE_PAGE_B) {
                        this.notifyPageCenter();
                        currentMode = MODE_PAGE_C;
                    }

                    if (this.scroller.isFinished()) {
                        readState = true;
                    }

                    if (mCurX == this.scroller.getFinalX()
                            && mCurY == this.scroller.getFinalY()) {
                        this.scroller.abortAnimation();
                        readState = true;
                    }

                    if (readState) {
                        isSettling = false;
                        isFlingRunning = false;
                        this.dragController.setAnimating(false);
                        this.runOnUiThread();
                    }
                }
            }
        }
    }


    /**
     * In vertical mode, centerCheck moves the lookup up by half the view height before finding the
     * page. In horizontal mode slot 2 is returned.
     */
    @Override
    public PageBitmap takePage(boolean centerCheck) {
        if (pages == null) {
            return null;
        } else if (settings.getRollMode() == 0) {
            PageLocation pageInfo = this.createPagePosition(this.scrollOffset - (centerCheck ? getHeight() / 2 : 0), false);
            return this.pages.getRelative(pageInfo.pageIndex);
        } else {
            return this.pages.getAt(2);
        }
    }

    /**
     * Tells whether the reader is already past the end of the page on screen, compared with the
     * current note's chapter and position. A page with an invalid start counts as true. In
     * horizontal mode, a page with no special paragraph also counts as true.
     */
    public boolean hasNextChapterReady() {
        com.tormelin.bookread.text.readfile.BookChapterInfo chapterInfo;
        com.tormelin.bookread.book.BookNoteBean noteBean;
        if (isNativeReady()) {
            if (com.tormelin.bookread.NoteHighlights.getCurrentChapter() == null) {
                return false;
            } else {
                noteBean = com.tormelin.bookread.NoteHighlights.getCurrentNote();
                if (noteBean == null) {
                    return false;
                } else {
                    PageLocation pageInfo = new PageLocation();
                    resolvePage(pageInfo, scrollOffset);
                    PageBitmap pageBitmap = pages.getRelative(pageInfo.pageIndex);
                    if (pageBitmap == null) {
                        return false;
                    } else if (!pageBitmap.isStartValid()) {
                        return true;
                    } else {
                        chapterInfo = pageBitmap.chapterInfo;
                        if (chapterInfo == null) {
                            return false;
                        } else if (com.tormelin.bookread.setting.ReadSettings.getInstance().getRollMode() == 1 && !pageBitmap.hasSpecialParagraph()) {
                            return true;
                        } else {
                            long offset = pageBitmap.getEndOffset();
                            // True if the note is in a later chapter, or in the same chapter at or
                            // after the page's end offset. An end offset of 0 or less always gives
                            // false.
                            return offset > 0 && (com.tormelin.bookread.NoteHighlights.getCurrentChapter().chapterIndex == chapterInfo.chapterIndex && noteBean.getPosition() >= offset || com.tormelin.bookread.NoteHighlights.getCurrentChapter().chapterIndex < chapterInfo.chapterIndex);
                        }
                    }
                }
            }
        } else {
            return false;
        }
    }

    public boolean turnPageForward() {
        return turnPage(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Recycles a page on the main thread. From any other thread the work is posted, and the view
     * is held only weakly so that a detached view can still be collected.
     */
    @Override
    public void recyclePage(final PageBitmap pageBitmap) {
        if (pageBitmap == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            recyclePageBitmap(pageBitmap);
        } else {
            final WeakReference drawRef = new WeakReference(this);
            com.tormelin.frame.UiTasks.post(this, new Runnable() {
                @Override
                public void run() {
                    TextDraw draw = (TextDraw) drawRef.get();
                    if (draw == null) {
                        return;
                    }

                    TextDraw.recyclePageStatic(draw, pageBitmap);
                }
            });
        }

    }

    /**
     * Each blocking state sends its own message code to uiHandler and still returns true, so the
     * caller treats the tap as handled. Night-mode and menu requests are served before any turn.
     * Exceptions are logged, not thrown.
     */
    public boolean turnPage(boolean fromUser) {
        if (isDrawingDisabled()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(-8);
            }

            return true;
        }

        if (isAnimating) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(-2);
            }

            return true;
        }

        if (isShowingMenu) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(-12);
            }

            return true;
        }

        if (nightModeRequest) {
            this.toggleNightMode();
            return true;
        }

        if (pageMenuRequest) {
            this.togglePageMenu();
            return true;
        }

        try {
            if (settings.isTurnAnimationEnabled()) {
                if (settings.getTurnAnimationStyle() == 0) {
                    // The turn direction is set up before prepareTurn. The animation starts only
                    // if prepareTurn accepts the turn.
                    this.turnPageCurl(1);
                    if (this.prepareTurn(fromUser)) {
                        this.isFlingRunning = true;
                        this.startCurlTurn(1);
                    }
                } else {
                    this.turnPageSlide(1);
                    if (this.prepareTurn(fromUser)) {
                        this.isFlingRunning = true;
                        this.startSlideTurn(1);
                    }
                }

            } else {
                // The flag is raised only while the turn runs without animation.
                this.isFlipping2 = true;
                this.turnPageToNext();
                this.isFlipping2 = false;
            }
        } catch (Exception e) {
            com.tormelin.bookread.lib.util.DebugLog.error(e);
        }

        return true;
    }

    /**
     * Must run on the main thread, because recyclePageBitmap is called directly here. It also
     * resets the scroll position so that a rebuilt buffer starts at the top.
     */
    @Override
    @MainThread
    public void clearPages() {
        if (this.pages != null) {
            if (this.pages != null) {
                // Visits all five fixed slots, not size(), so that slots which are not counted are
                // recycled too.
                for (int i = 0; i < 5; ++i) {
                    PageBitmap pageBitmap = pages.getAt(i);
                    if (pageBitmap != null) {
                        recyclePageBitmap(pageBitmap);
                    }
                }

                this.pages.clear();
                this.scrollOffset = 0.0F;
                this.scrollPixelOffset = 0;
            }

            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : this.pageBitmaps) {
                if (warehouse != null) {
                    warehouse.clear();
                }
            }
        }

    }

    /**
     * Horizontal mode looks at slot 3, not slot 2. A null page, a page with no paragraphs, or a
     * dirty page counts as empty.
     */
    public boolean isCurrentPageEmpty() {
        if (settings.getRollMode() != 1 && (pages == null || pages.size() == 0)) {
            return true;
        }

        if (settings.getRollMode() == 1) {
            PageBitmap mOPageBmp = pages.getAt(3);
            return (mOPageBmp == null || mOPageBmp.getParagraphs() == null || mOPageBmp.getParagraphs().size() <= 0 || mOPageBmp.isDirty);
        } else {
            return false;
        }
    }

    public boolean turnPageToNext() throws IOException {
        return prepareTurn(false);
    }

    @Override
    public void bindPage(PageBitmap pageBitmap) {
        if (pageBitmap == null)
            return;
        // Ignores the bind when the buffer is empty. Otherwise it redraws only if no fling, drag
        // or dirty layout is in progress and the bound page is the one a holder shows.
        if (pages == null || pages.size() == 0)
            return;
        pageBitmap.refreshIfNeeded();
        if (!isFlingRunning && !isDragging && !dirtyLayout) {
            if (pages.size() == 1)
                runOnUiThread();

            if (com.tormelin.bookread.setting.ReadSettings.getInstance().getRollMode() != 1) {
                com.tormelin.bookread.text.warehouse.BitmapHolder[] warehouses = pageBitmaps;
                for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : warehouses) {
                    PageBitmap cur = warehouse.getPageBitmap();
                    if (cur != null && cur == pageBitmap) {
                        if (cur.getPageRevision() == pageBitmap.getPageRevision()) {
                            invalidate();
                            break;
                        }
                    }
                }
            } else {
                PageBitmap cur = pageBitmaps[1].getPageBitmap();
                if (cur != null && cur == pageBitmap) {
                    if (cur.getPageRevision() == pageBitmap.getPageRevision()) {
                        invalidate();
                    }
                }
            }

            // isHandlingTouch lets only one message 3327 be sent until the flag is cleared again.
            if (!this.isHandlingTouch) {
                this.isHandlingTouch = true;
                uiHandler.sendEmptyMessage(3327);
            }
        }
    }

    /**
     * buffer[0] receives a file offset and buffer[1] the file size. The size falls back to 10000
     * when the page has no file info. In vertical mode an empty page uses the last line of the
     * page before it. Errors are logged and leave the buffer partly filled.
     */
    public void fillFileProgress(long[] buffer) {
        if (settings.getRollMode() == 1) {
            fillActualOffset(buffer);
        } else if (pages != null && pages.size() != 0) {
            PageLocation pageInfo = createPagePosition(scrollOffset, false);
            int pageIndex = pageInfo.pageIndex;
            if (pageIndex >= 0 && pageIndex < pages.size()) {
                if (pages.getRelative(pageIndex) != null) {
                    try {
                        PageBitmap pageBitmap = pages.getRelative(pageIndex);
                        if (pageBitmap.getParagraphs().size() == 0) {
                            BaseParagraph lastParagraph = (BaseParagraph) pages.getRelative(pageIndex - 1).getParagraphs().getLast();
                            buffer[0] = lastParagraph.getLineOffset(lastParagraph.getLineCount() - 1);
                        } else {
                            PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(
                                    pageInfo.offset, settings.getParagraphSpacing(), this.contentOffset + this.bottomMargin);
                            buffer[0] = ((BaseParagraph) pageBitmap.getParagraphs().get(paraInfo.paraIndex))
                                    .getLineOffset(paraInfo.lineIndex);
                        }

                        buffer[1] = pageBitmap.getFileInfo() == null ? 10000L : pageBitmap.getFileInfo().fileSize;
                    } catch (Exception e) {
                        com.tormelin.commonlib.utils.AppLog.logException(e);
                    }

                }
            }
        }
    }

    /**
     * Returns true only when a scroll turn has been started. The delayed message 0 is restarted on
     * every call, so it fires one second after the last attempt. In horizontal mode, if there is
     * no previous page with content, slot 2 is sent as the center page instead. Vertical mode does
     * this when scrollOffset is not negative.
     */
    public boolean prepareTurn(boolean fromUser) throws IOException {
        if (pages != null && pages.size() != 0) {
            if (this.animHandler != null) {
                this.animHandler.removeMessages(0);
                this.animHandler.sendEmptyMessageDelayed(0, 1000L);
            }

            if (settings.getRollMode() == 1) {
                PageBitmap pageBitmap = getPrePageBitmap();
                if (pageBitmap != null && pageBitmap.getParagraphs() != null
                        && pageBitmap.getParagraphs().size() > 0) {
                    // A turn is refused while a fling, a load or a settle is in progress, so that
                    // animations do not overlap.
                    if (this.isFlingRunning || this.isLoading || this.isSettling) {
                        return false;
                    }
                } else {
                    pageBitmap = pages.getRelative(2);
                    if (pageBitmap != null) {
                        sendCenterMessage(pageBitmap, fromUser);
                    }
                    return false;
                }
            } else if (this.scrollOffset >= 0) {
                sendCenterMessage(null, fromUser);
                return false;
            }

            ScrollRunnable.startScrollFrom(this.settleRunnable, -1);
            return true;
        } else {
            return false;
        }
    }

    public long getActualOffset() {
        long[] offset = new long[2];
        fillFileProgress(offset);
        return offset[0];
    }

    public long getActualOffset_LR() {
        long[] offset = new long[2];
        fillActualOffset(offset);
        return offset[0];
    }

    public int[] getAvailableWH() {
        int[] param = {this.availableWidth, this.availableHeight};
        return param;
    }

    public int getChapterSwiterState() {
        return this.currentMode;
    }

    public com.tormelin.bookread.book.BookNoteBean getCurNoteBean() {
        return this.book;
    }

    public int getCurPageIndex() {
        if (settings.getRollMode() == 0) {
            if (this.pages != null && this.pages.size() != 0) {
                PageLocation pageInfo = createPagePosition(this.scrollOffset, true);
                return pageInfo.pageIndex;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    public PageBitmap getCurrentPage() {
        return pages.getAt(2);
    }

    /**
     * A page with y-offset cache -100 is left out of the list.
     */
    public ArrayList<PageBitmap> getCurrentPages() {
        ArrayList<PageBitmap> list = new ArrayList<PageBitmap>();

        for (int i = 0; i < 5; ++i) {
            PageBitmap pageBitmap = pages.getRelative(i);
            if (pageBitmap != null && pageBitmap.getYOffsetCache() != -100.0F) {
                list.add(pageBitmap);
            }
        }

        return list;
    }

    /**
     * Gives the offset of line 0 of the paragraph at the reading position, or 0 when it cannot be
     * found. In horizontal mode any error while reading the first paragraph also gives 0.
     */
    public long getCurrentParagraphOffset() {
        if (this.pages == null) {
            return 0;
        }
        if (settings.getRollMode() == 1) {
            PageBitmap pageBitmap = this.pages.getAt(2);
            if (pageBitmap == null) {
                return 0;
            } else {
                try {
                    return ((BaseParagraph) pageBitmap.getParagraphs().getFirst()).getLineOffset(0);
                } catch (Throwable e) {
                    return 0;
                }
            }
        } else if (this.pages.size() == 0) {
            return 0;
        } else {
            PageLocation pageInfo = this.createPagePosition(this.scrollOffset, false);
            int pageIndex = pageInfo.pageIndex;
            if (pageIndex >= 0 && pageIndex < this.pages.size()) {
                if (this.pages.getRelative(pageIndex) == null) {
                    return 0;
                } else if (this.pages.getRelative(pageIndex).getParagraphs().size() == 0) {
                    // An empty page takes the first line of the last paragraph on the page before
                    // it. Index -1 is not checked here.
                    BaseParagraph lastParagraph = (BaseParagraph) this.pages.getRelative(pageIndex - 1).getParagraphs().getLast();
                    return lastParagraph.getLineOffset(0);
                } else {
                    PageBitmap.ParaInfo paraInfo = this.pages.getRelative(pageIndex).getParaInfo(
                            pageInfo.offset, settings.getParagraphSpacing(), this.contentOffset + this.bottomMargin);
                    BaseParagraph paragraph = (BaseParagraph) this.pages.getRelative(pageIndex)
                            .getParagraphs().get(paraInfo.paraIndex);
                    return paragraph.getLineOffset(0);
                }
            } else {
                return 0;
            }
        }
    }

    public boolean getEmptyView() {
        return this.emptyView;
    }

    /**
     * Distance from the reading position to the line offset that findLineOffset returns. A null
     * page is caught and gives 0.
     */
    public float getFirstLineOffset() {
        try {
            PageLocation pageInfo = this.createPagePosition(this.scrollOffset, true);
            PageBitmap pageBitmap = this.pages.getRelative(pageInfo.pageIndex);
            float lineOffset = pageBitmap.findLineOffset(pageInfo.offset, settings.getParagraphSpacing(),
                    this.contentOffset + this.bottomMargin, this.contentOffset);
            return lineOffset - pageInfo.offset;
        } catch (NullPointerException e) {
            com.tormelin.bookread.lib.util.DebugLog.error(e);
            return 0.0F;
        }
    }

    /**
     * Up to 30 characters of text, taken from the line at the reading position. An empty string
     * means there is no page or no paragraph.
     */
    public String getHeadString() {
        if (this.pages != null && this.pages.size() != 0) {
            PageLocation pageInfo = this.createPagePosition(this.scrollOffset, false);
            int pageIndex = pageInfo.pageIndex;
            if (pageIndex >= 0 && pageIndex < this.pages.size()) {
                PageBitmap pageBitmap = this.pages.getRelative(pageIndex);
                if (pageBitmap != null
                        && pageBitmap.getParagraphs() != null
                        && pageBitmap.getParagraphs().size() != 0) {
                    PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(pageInfo.offset, settings.getParagraphSpacing(), this.contentOffset + this.bottomMargin);
                    int lineStart = ((BaseParagraph) pageBitmap.getParagraphs().get(paraInfo.paraIndex)).getLineStart(paraInfo.lineIndex);
                    return pageBitmap.getTextLimited(paraInfo.paraIndex, lineStart, 30);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Horizontal-mode variant that reads the first paragraph of slot 2 and keeps at most 30
     * characters. Any error gives an empty string.
     */
    public String getHeadString_h() {
        if (this.pages == null) {
            return "";
        }
        PageBitmap pageBitmap = this.pages.getAt(2);
        if (pageBitmap != null) {
            try {
                BaseParagraph paragraph = (BaseParagraph) pageBitmap.getParagraphs().get(0);
                String text = paragraph.getTextFrom(paragraph.getStartIndex());
                return text.length() > 30 ? text.substring(0, 30) : text;
            } catch (Throwable e) {
                com.tormelin.bookread.lib.util.DebugLog.debug(e);
                return "";
            }
        } else {
            return "";
        }
    }

}
