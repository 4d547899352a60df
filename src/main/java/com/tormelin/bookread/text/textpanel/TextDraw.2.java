package com.tormelin.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.bookread.util.ReaderUtils;

public class TextDraw extends View implements GestureDetector.OnGestureListener,
        PageBitmapManager, PageCallback {
    private static final int AUTO_SCROLL_DELAY = 5 * 1000;
    public static int bitmapSize = PageInfoDrawer.getTimeAreaHeight();
    public static int MODE_NORMAL = 0;
    public static int MODE_PAGE_A = 1;
    private static final int MODE_CURL = 4;
    private static boolean isTextModeEnabled() {
        return ReadLocale.isRtl();
    }
    public static final int DEFAULT_PADDING = ReaderUtils.dpToPxRounded(8.0F);//默认大小

    public static int MODE_FLIP = 1;

    private PointF downPoint = new PointF();
    private PointF downPoint2 = new PointF();
    private long downTime;

    private float lastMotionY;
    private float scrollOffset = 0;
    private int viewWidth = -1;
    private int viewHeight = -1;
    private int lineHeight;
    private boolean brightShow = false;

    private boolean hidePageViews = false;
    private boolean isNeedRedraw = false;
    private boolean isShowingMenu = false;
    private boolean isDragging;
    private boolean isDragging2;

    private int curlPosX;

    private Handler uiHandler = null;
    private Handler workerHandler = null;

    private Scroller bounceScroller;

    private RingBuffer<PageBitmap> pages = new RingBuffer<PageBitmap>(5);

    private FlingRunnable flingRunner = new FlingRunnable();
    private ScrollRunnable settleRunnable = new ScrollRunnable();

    private boolean dirtyLayout = false;
    private boolean isFlipping = false;
    private volatile boolean animating = false;
    private boolean isFlingRunning = false;
    private boolean isAnimating;

    private GestureDetector gestureDetector;
    private boolean drawEnabled = false;
    private boolean blockTouch = false;
    private boolean flagEnabled = true;
    private boolean consumeTouch = false;
    private boolean touchHeld = false;
    private boolean dragDisabled = false;
    private boolean statusFlag = false;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private NoteHelper pageRenderer;

    private int activePointer = -1;
    private int lastTurnDirection = -1;
    private float flingVelocity = 0;

    private Rect bottomRect;

    private PageListener pageBitmapCallback;

    private AutoPlayState flingTracker;
    private PageChangeListener listener;
    private boolean overlayActive = false;
    BitmapHolder[] pageBitmaps;
    private boolean emptyView = false;

    private PageCurlController dragController;

    private int currentMode = MODE_NORMAL;

    private boolean isChapterTurning = false;

    private Runnable mDeferredRunnable;
    private float startY;
    private float startX;
    private float downY;
    private float animStartY;
    private float endY;
    private boolean curlTouchStarted;
    private ReadSettings settings;
    private volatile boolean drawing;
    private long lastDrawTime2;
    private int pendingIndex;
    public boolean externalFlag;
    private boolean touchDownSeen;
    private Runnable delayedRunnable2;

    private void drawPages(Canvas canvas) {
        // Visible band height is the view height plus the time area strip; a page counts as on
        // screen while its top lies within twice this band below the scroll origin.
        int height = this.viewHeight + bitmapSize;
        float pageOffset = 0;
        activePointer = -1;
        lastTurnDirection = -1;
        // Walks the five ring slots in order, stacking page heights into pageOffset so each page's
        // top is scrollOffset plus the heights of the pages before it.
        for (int i = 0; i < 5; i++) {
            PageBitmap pageBitmap = this.pages.getRelative(i);
            if (pageBitmap != null) {
                float drawHeight = pageBitmap.getDrawHeight();
                // True when the bottom of this page is still below the scroll origin, so part of
                // it can show; the first such page goes to activePointer and the second to
                // lastTurnDirection.
                if (this.scrollOffset > -(pageOffset + drawHeight)) {
                    if (this.scrollOffset + pageOffset < 0
                            || this.scrollOffset + pageOffset > 2 * height) {
                        pageBitmap.setInScreen(false);
                    } else {
                        pageBitmap.setInScreen(true);
                    }
                    if (this.scrollOffset + pageOffset < 0.01) {
                        pageBitmap.getDrawHeight();
                    } else {
                        pageBitmap.getDrawHeight();
                    }
                    // Both pointers are reset to -1 at the top of every draw, so they only reflect
                    // the current scroll position.
                    if (activePointer == -1) {
                        activePointer = i;
                    } else if (lastTurnDirection == -1) {
                        lastTurnDirection = i;
                    }
                } else {
                    if (this.scrollOffset + pageOffset < 0
                            || this.scrollOffset + pageOffset > 2 * height) {
                        pageBitmap.setInScreen(false);
                    } else {
                        pageBitmap.setInScreen(true);
                    }
                }
                pageOffset += drawHeight;
            } else {
                // a gap in the buffer: only update the visibility of the pages after it
                int j = i + 1;
                while (j < 5) {
                    if (this.pages.getRelative(j) != null) {
                        float drawHeight = this.pages.getRelative(j).getDrawHeight();
                        if (this.scrollOffset + pageOffset >= 0
                                && this.scrollOffset + pageOffset <= 2 * height) {
                            this.pages.getRelative(j).setInScreen(true);
                        } else {
                            this.pages.getRelative(j).setInScreen(false);
                        }
                        pageOffset += drawHeight;
                    }
                    j++;
                }
                break;
            }
        }

        // Drawing goes through the holders rather than the ring, each at the y offset its page
        // cached.
        for (BitmapHolder pageBitmap : this.pageBitmaps) {
            PageBitmap b = pageBitmap.getPage();
            if (b != null) {
                pageBitmap.drawWithOffset(canvas, b.getYOffsetCache());
            }
        }

    }

    private void refreshPages() {
        updatePageBitmaps(true);
    }

    /**
     * With fromScroll false this only seeds holders while the ring holds three or fewer pages: one
     * page goes to holder 1, two pages put the second in holder 2, three pages put the first in
     * holder 0.
     */
    private void updatePageBitmaps(boolean fromScroll) {
        int j;
        int i;

        j = pages.size();
        if (j <= 3 || fromScroll) {
            PageBitmap b;
            float f;
            if (fromScroll) {
                b = pageBitmaps[0].getPage();
                if (b == null) {
                    return;
                }
                int k = indexOfPageBitmap(b);
                if (k == -1) {
                    return;
                }
                // Bottom edge of the page in holder 0. Example: offset -100 and height 900 give
                // 800, which is past a third of a 1800 px view (600), so the holders rotate back
                // by one page.
                f = b.getYOffsetCache() + b.getDrawHeight();
                if (f > viewHeight / 3) {
                    b = null;

                    i = k - 1;
                    if (i >= 0)
                        b = pages.getRelative(i);
                    if (b != null)

                        rotatePageBitmaps(false, b);
                } else if (f < (-2 * viewHeight / 3)) {
                    b = null;

                    i = k + 3;
                    // Bounded by the ring size read above, so a short ring never rotates in an
                    // empty slot.
                    if (i < j)
                        b = pages.getRelative(i);
                    if (b != null) {
                        rotatePageBitmaps(true, b);
                    }
                }
            } else if (j == 1) {
                pageBitmaps[1].setPage(pages.getRelative(0));
            } else if (j == 2) {
                pageBitmaps[2].setPage(pages.getRelative(1));
            } else {
                pageBitmaps[0].setPage(pages.getRelative(0));
            }
        }
    }

    static void setDragging(TextDraw textDraw, boolean z) {
        textDraw.isDragging = z;
    }

    static void setDragging2(TextDraw textDraw, boolean z) {
        textDraw.isDragging2 = z;
    }

    static void setDrawEnabled(TextDraw textDraw, boolean z) {
        textDraw.drawEnabled = z;
    }

    static void setFlingRunning(TextDraw textDraw, boolean flag) {
        textDraw.isFlingRunning = flag;
    }

    static void setFlipping(TextDraw textDraw, boolean flag) {
        textDraw.isFlipping = flag;
    }

    static void setAnimating(TextDraw textDraw, boolean flag) {
        textDraw.animating = flag;
    }

    static void setStatusFlag(TextDraw textDraw, boolean flag) {
        textDraw.statusFlag = flag;
    }

    static void setDirtyLayout(TextDraw textDraw, boolean flag) {
        textDraw.dirtyLayout = flag;
    }

    /**
     * Center zone is the middle half of the width and the top four fifths of the height; touches
     * there open the menu instead of turning the page.
     */
    private boolean isCenterTouch(MotionEvent event) {
        if (event.getX() > (this.viewWidth / 4) && event.getX() < ((3 * this.viewWidth) / 4) &&
                event.getY() < ((4 * this.viewHeight) / 5)) {
            // With the top area reserved, the zone also starts below the first third of the
            // height, so touches near the top are not center taps.
            return !settings.isTopAreaReserved() ||
                    (event.getY() > viewHeight / 3 && event.getY() < ((4 * this.viewHeight) / 5));
        }
        return false;
    }

    private boolean dispatchPageTouch(float tx, float ty, int action) {
        if (pages == null) {
            return false;
        }

        // Converts to page space, since the page rect may be inset from the view's left edge.
        tx -= PageTurnHelper.getPageRect().left;
        // In turn mode 1 only the page in ring slot 2, the one shown, takes touches.
        if (settings.getTurnMode() == 1) {
            PageBitmap currentPage = pages.getAt(2);
            return currentPage != null && currentPage.dispatchTouch(tx, ty, action);
        }

        // Maps the touch y to a position along the stacked pages in scrolling mode, with the
        // direction depending on the sign of scrollOffset.
        float drawOffset = scrollOffset <= 0
                ? this.scrollOffset - ty + getPaddingTop()
                : this.scrollOffset + ty - getPaddingTop();
        PageLocation location = createPagePosition(drawOffset, false);
        PageBitmap pb = pages.getRelative(location.pageIndex);

        if (location.pageIndex <= pages.size() && pb != null) {
            // An empty page that is not the first hands the touch to the page before it.
            if (pb.getParagraphs().size() == 0 && location.pageIndex != 0) {
                pb = pages.getRelative(location.pageIndex - 1);
            }
            if (pb != null)
                return pb.dispatchTouch(tx, location.offset, action);
        }
        return false;
    }

    private void refreshPagesThrottled() {
        refreshPages();
        // Deferred work is posted at most once every 300 ms, while refreshPages runs on every
        // call.
        if (System.currentTimeMillis() - lastDrawTime2 > 300L) {
            post(mDeferredRunnable);
            lastDrawTime2 = System.currentTimeMillis();
        }
    }

    private void drawCurrentPage(Canvas canvas, Rect bookboxRect) {
        drawPageBitmap(this.pageBitmaps[1], canvas, bookboxRect);
    }

    private void drawPageBitmap(BitmapHolder bitmapHolder, Canvas canvas, Rect bookboxRect) {
        int left = PageTurnHelper.adjustLeft(bookboxRect.left);
        if (bitmapHolder != null) {
            bitmapHolder.draw(canvas, left, bookboxRect.top, paint);
        }
    }

    /**
     * 4 is View.INVISIBLE and 0 is View.VISIBLE. Attached page views are hidden when requested, or
     * in any non-scroll turn mode or while waiting, unless mode 1 is idle with no fling or drag.
     */
    private void updatePageVisibility(PageBitmap pageBitmap) {
        int i = 0;

        if (this.hidePageViews) {
            i = 4;
        } else {
            boolean flag = ReadSettings.getInstance().getTurnMode() == 1 && !this.isFlingRunning && !this.isDragging;
            if (ReadSettings.getInstance().getTurnMode() != 0 || isWaiting()) {
                if (!flag) {
                    i = 4;
                }
            }
        }

        pageBitmap.attachView.setVisibility(i);
    }

    private void postRelayout() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshPageState(TextDraw.this);
            }
        });
    }

    private void layoutPageViews() {
        float yOffset;
        // In paged modes the five slots sit side by side, one view width apart, with slot 2 on
        // screen (margin 0 plus the page rect left) and slots 0-1 and 3-4 off to either side.
        if (ReadSettings.getInstance().getTurnMode() != 0) {
            for (int i = 0; i < 5; i++) {
                PageBitmap pageBitmap = this.pages.getAt(i);
                if (pageBitmap != null) {
                    View view = pageBitmap.attachView;
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) layoutParams;
                            mp.topMargin = 0;
                            mp.setMarginStart(getWidth() * (i - 2) +
                                    PageTurnHelper.getPageRect().left);
                            pageBitmap.attachView.setLayoutParams(mp);
                        }
                    }
                }
            }
            return;
        }

        // In scrolling mode the views stack vertically from the current scroll offset, each one
        // the previous page's draw height lower.
        yOffset = this.scrollOffset;

        for (int i = 0; i < 5; i++) {
            PageBitmap pageBitmap = this.pages.getRelative(i);
            if (pageBitmap != null) {
                View view = pageBitmap.attachView;
                ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                    mp.topMargin = (int) yOffset;
                    mp.setMarginStart(PageTurnHelper.getPageRect().left);
                    pageBitmap.attachView.setLayoutParams(mp);
                }
                yOffset += pageBitmap.getDrawHeight();
            }
        }
    }

    private boolean handleTouch(MotionEvent event) {
        if (emptyView) {
            return true;
        }
        if (currentMode != MODE_NORMAL) {
            return true;
        }

        // Masking with 255 drops the pointer index bits, so multi-touch variants compare as their
        // base actions.
        int action = event.getAction() & 255;
        if (action == MotionEvent.ACTION_DOWN){
            // The down point is saved before any early return below, so it is always current even
            // when the touch is swallowed.
            downPoint2.x = event.getX();
            downPoint2.y = event.getY();
        }

        if (action == MotionEvent.ACTION_UP) {
            if (null != this.flingTracker && this.flingTracker.getOffset() != 0) {
                // A pending page load outside a chapter end throws away a negative auto-play
                // offset, so scrolling does not run past content that has not loaded.
                if (hasPendingPageLoad() && !isAtChapterEnd() && flingTracker.getOffset() < 0) {
                    flingTracker.setOffset(0);
                }

                if (flingTracker.getOffset() != 0) {
                    // Values within one pixel of zero snap to zero so the page settles exactly
                    // aligned.
                    scrollOffset = clampScrollY(scrollOffset -= flingTracker.getOffset());
                    if (scrollOffset < 1 && scrollOffset > -1) {
                        scrollOffset = 0;
                    }
                    postInvalidate();
                    flingTracker.setOffset(0);
                }
                // -1001 means nothing is pending; otherwise the message goes out only if
                // ReaderUtils.isRepeatedAction allows it for the tagged id within 5 s, and the
                // touch is consumed either way.
                if (flingTracker.getPendingMessage() != -1001) {
                    if (uiHandler != null && ReaderUtils.isRepeatedAction(0xff0f0000 | flingTracker.getPendingMessage(), 5 * 1000))
                        uiHandler.sendEmptyMessage(flingTracker.getPendingMessage());
                    return true;
                }
            }

            if (isAnimating) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-2);
                return true;
            } else if (isShowingMenu) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-12);
                return true;
            }
        }
        // While animating or showing the menu, every action other than the up handled above is
        // swallowed.
        if (isAnimating || isShowingMenu) {
            return true;
        }
        if (overlayActive) {
            if (action == MotionEvent.ACTION_UP) {
                if (!isScrollLocked()) {
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(6);
                } else if (isScrollLocked() && isHorizontalTurnLocked()) {
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(-6);
                }
            }
            return true;
        }
        if (isDrawingDisabled()) {
            if (action == MotionEvent.ACTION_UP && uiHandler != null) {
                uiHandler.sendEmptyMessage(-8);
            }

            return true;
        }
        // Any of these states blocks all touch so a drag cannot begin partway through a chapter
        // change or animation.
        if (dragDisabled || isChapterTurning || animating) {
            return true;
        }
        // After a long press the rest of the gesture is eaten; its up clears the flag, and a new
        // down also clears it.
        if (pageRenderer.isLongPressPending()) {
            if (action == 1) {
                pageRenderer.setLongPressPending(false);
                return true;
            }
            return true;
        } else if (action == 0) {
            pageRenderer.setLongPressPending(false);
        }

        if (isNoteSelectable() && pageRenderer.onNoteTouch(event)) {
            return true;
        }

        if (dispatchPageTouch(event.getX(), event.getY(), action)) {
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touchDownSeen = true;

            downPoint2.x = event.getX();
            downPoint2.y = event.getY();
            if (touchHeld) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(100003);
                return true;
            } else if (brightShow) {
                if (uiHandler != null)
                    uiHandler.sendMessage(uiHandler
                            .obtainMessage(100008, event));
                // Returning false here and in the worker branch leaves the rest of the gesture to
                // whatever takes the posted event.
                return false;
            } else if (isTurningPage() && isNeedRedraw) {
                if (workerHandler != null)
                    workerHandler.sendMessage(workerHandler.obtainMessage(0,
                            event));
                return false;
            } else {
                if (settings.getTurnMode() == 1) {
                    if (isTurningPage()) {
                        dragController.setTouchAction(0);
                        curlTouchStarted = true;
                        bounceScroller.forceFinished(true);

                        // For the vertical turn drag, the down position is kept in endY/downY (y)
                        // and in animStartY/startY (x, despite the names).
                        isDragging2 = false;
                        endY = downY = event.getY();
                        animStartY = startY = event.getX();
                        downTime = System.currentTimeMillis();
                        if (!isCenterTouch(event)) {
                            isDragging2 = true;
                        }
                    } else if (settings.isCurlEnabled()) {
                        // Curl downs closer together than 250 ms, according to
                        // ReaderUtils.isRepeatedAction, are ignored.
                        if (!ReaderUtils.isRepeatedAction(100991, 250))
                            return false;

                        // Curl style 0 uses the onTouchDown/onTouchMove controller calls, and
                        // other styles use onPressStart/updateTouchPointFinal; both paths only
                        // start a turn outside the center zone.
                        if (settings.getCurlStyle() == 0) {
                            clearPages2();
                            if (!isDragging && dragController != null) {
                                isDragging = false;
                                isDragging2 = false;
                                float x = event.getX();
                                float y = event.getY();
                                this.downPoint.x = x;
                                this.downPoint.y = y;
                                dragController.onTouchDown(x, y, true);
                                if (!isCenterTouch(event)) {
                                    if (onTouchTurn(x, y, action) &&
                                            canTurnPage()) {
                                        dragController.onTouchMove(x, y, true);
                                        updatePagePointers();
                                    }
                                    isDragging2 = true;
                                }
                            }
                        } else {
                            clearPages2();
                            if (!isDragging && dragController != null) {
                                isDragging = false;
                                isDragging2 = false;
                                float x = event.getX();
                                float y = event.getY();
                                this.downPoint.x = x;
                                this.downPoint.y = y;
                                dragController.onPressStart(x, y);
                                if (!isCenterTouch(event)) {
                                    if (onTouchTurn(x, y, action) &&
                                            canTurnPage()) {
                                        dragController.updateTouchPointFinal(x, y);
                                        updatePagePointers();
                                    }
                                    isDragging2 = true;
                                }
                            }
                        }
                    } else {
                        if (isCenterTouch(event)) {
                            isDragging2 = false;
                        } else {
                            isDragging2 = true;
                        }
                    }
                }
                pageRenderer.saveTouchStart(event, isNoteSelectable());

                if (isNoteSelectable()) {
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(100004);
                }
            }
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                float x1 = event.getX();
                float y1 = event.getY();
                if (!isDragging && !isNoteSelectable() && drawEnabled) {
                    float x = Math.abs(pageRenderer.getLastEvent().getX() - event.getX());
                    float y = Math.abs(pageRenderer.getLastEvent().getY() - event.getY());
                    // Moving past DEFAULT_PADDING (8 dp) from the saved event cancels the long
                    // press timer and clears the current note selection.
                    if (x > DEFAULT_PADDING || y > DEFAULT_PADDING) {
                        pageRenderer.cancelTimer();
                        NoteHighlights.setCurrentNoteAndChapter(null, null);
                    }
                }

                if (consumeTouch) {
                    return true;
                }
                if (blockTouch) {
                    return true;
                }

                if (settings.getTurnMode() == 1
                        && event.getPointerCount() == 1 && canTurnPage() && dragController != null) {
                    if (isTurningPage()) {
                        dragController.setTouchAction(2);

                        if (isDragging2) {
                            float curY = event.getY();
                            // Moves the touch point by the y delta since the last move, kept
                            // within clampY.
                            float tg = clampY(dragController.getTouchY() + curY - endY);
                            endY = event.getY();
                            animStartY = event.getX();
                            float curX = event.getX();
                            dragController.updateTouchPoint(curX, tg);
                            invalidate();
                        } else {
                            float dis = event.getY() - downY;
                            // A drag that started in the center only becomes a page drag after
                            // moving more than one line height along either axis.
                            if (Math.abs(event.getX() - startY) > lineHeight ||
                                    Math.abs(dis) > lineHeight) {
                                isDragging2 = true;
                            }
                        }
                        return true;
                    }
                    if (settings.isCurlEnabled()) {
                        if (settings.getCurlStyle() == 0) {
                            // Before the long press timer goes idle the move threshold is
                            // DEFAULT_PADDING; after that it is the controller's max curl ratio.
                            float maxRatio = pageRenderer.isTimerIdle() ? dragController.getMaxCurlRatio() : DEFAULT_PADDING;
                            if (onTouchTurn(x1, y1, action)) {
                                isDragging = true;
                                isDragging2 = true;
                                dragController.setTouchAction(2);
                                if (Math.abs(this.downPoint.x - x1) > maxRatio
                                        || Math.abs(this.downPoint.y - y1) > maxRatio) {
                                    this.downPoint.x = x1;
                                    this.downPoint.y = y1;
                                    scrollToStart();
                                    dragController.onTouchMove(x1, y1, true);
                                    updatePagePointers();
                                    invalidate();
                                    return true;
                                }
                            } else {
                                isDragging = false;
                            }
                        } else if (onTouchTurn(x1, y1, action)) {
                            dragController.setTouchAction(2);
                            this.downPoint.x = x1;
                            dragController.updateTouchPointFinal(x1, 1.0f);
                            scrollToStart();
                            updatePagePointers();
                            isDragging = true;
                            if (!isCenterTouch(event)) {
                                isDragging2 = true;
                            }
                            invalidate();
                            return true;
                        } else {
                            isDragging = false;
                        }
                    }
                }
                if (isNoteSelectable()) {
                    return pageRenderer.onNoteMove(event);
                }

            } else if (action == MotionEvent.ACTION_UP) {
                flushPageCache();

                // When finishing a note selection, the note handler is asked only if the selection
                // has a non-empty range.
                if (isNoteSelectable() && !drawEnabled) {
                    BookNoteBean currentNote = NoteHighlights.getCurrentNote();
                    if (currentNote != null && currentNote.getStartIndex() < currentNote.getEndIndex()) {
                        if (uiHandler != null)
                            uiHandler.sendEmptyMessage(100005);
                        invalidate();
                    }
                    return false;
                }
                drawEnabled = false;
                if (consumeTouch) {
                    // The flags stay set while touchHeld, so the next gesture is blocked as well.
                    if (!touchHeld) {
                        consumeTouch = false;
                    }
                    return true;
                } else if (blockTouch) {
                    if (!touchHeld) {
                        blockTouch = false;
                    }
                    return true;
                } else {
                    if (settings.getTurnMode() == 1) {
                        if (isTurningPage()) {
                            dragController.setTouchAction(1);
                            // A quick tap (under 200 ms, moved less than one line height on both
                            // axes, and a drag) turns from the up event's y; otherwise it turns
                            // from where the controller's touch point ended.
                            if (!isDragging2 || System.currentTimeMillis() - downTime >= 200L ||
                                    Math.abs(downY - endY) >= lineHeight ||
                                    Math.abs(startY - animStartY) >= lineHeight) {
                                startX = dragController.getTouchY();
                            } else {
                                startX = event.getY();
                            }

                            handleTurn(false, true);
                        } else {
                            if (settings.isCurlEnabled() && canTurnPage() && dragController != null) {
                                if (settings.getCurlStyle() == 0) {
                                    float x = event.getX();
                                    float y = event.getY();
                                    if (isDragging2) {
                                        dragController.onTouchMove(x, y, true);
                                    }
                                    dragController.onPrevTouchDown(x, y, true);
                                } else {
                                    float x = event.getX();
                                    float y = event.getY();
                                    if (isDragging2) {
                                        dragController.updateTouchPointFinal(x, y);
                                    }
                                    dragController.setPrevPointFinal(x, y);
                                }
                            }
                        }

                        handleTapEvent(event);
                    }
                }
            }
        }
        // Any touch that was not consumed earlier still goes to the gesture detector, so flings
        // and taps are recognised.
        boolean onTouchEvent = this.gestureDetector.onTouchEvent(event);
        if (onTouchEvent) {
            return onTouchEvent;
        }
        return false;
    }

    /**
     * Result of mapping a scroll position to a ring page index and the y offset within that page.
     */
    public static class PageLocation {
        public int pageIndex = 0;
        public float offset = 0;
    }

}
