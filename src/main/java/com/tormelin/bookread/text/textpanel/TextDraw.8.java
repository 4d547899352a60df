package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.tormelin.ActivityUtils;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.ScoreParagraph;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.AppLog;
import java.util.AbstractCollection;
import java.util.concurrent.locks.ReentrantLock;

public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {
    private static final long WAITING_TIMEOUT_MS = 5000L;

    public static int MODE_PAGE_A = 1;
    public static int MODE_PAGE_B = 2;
    public static int MODE_PAGE_C = 3;

    public static ReentrantLock drawLock = new ReentrantLock();

    private long waitingToken;
    private Runnable waitingRunnable;
    private Scroller scroller;
    private NoteHelper pageRenderer;
    private Scroller bounceScroller;
    private long downTime;
    private int contentHeight;
    private float scrollSpeed;
    private ReadSettings settings;
    private PageCurlController dragController;
    private BitmapHolder currentPageHolder;
    private BitmapHolder nextPageHolder;
    private boolean isDragging;
    private PageTurnListener pageSwitchListener;
    private boolean dragConfirmed;
    private boolean menuShow;
    private boolean listenSettingShow;
    private WaterMarkDrawer waterMarkPaintHelper;
    private Rect cachedBounds;
    private Rect bottomRect;
    private PageBitmapManager.Callback bitmapCallback;
    private PageChangeListener sizeChangeListener;
    private ReadStatusPainter.StatusBarListener displayInfoListener;
    private GestureDetector gestureDetector;
    private final byte[] syncLock = new byte[0];
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scrollOffset = 0.0F; // 纵向绝对偏移量（含滚动+滑动）
    private int viewHeight = -1;
    private boolean drawEnabled = true;
    private Handler mainHandler = null; // 主界面重绘handler
    private Handler uiHandler = null; // 交互控制handler
    private Handler workerHandler = null; // 微调handler
    private RingBuffer<PageBitmap> pages = new RingBuffer<>(5);
    private boolean layoutDone = false;
    private volatile boolean isDrawing = false;
    private String keywords = null;
    private FlingRunnable flingRunner = new FlingRunnable();
    private ScrollRunnable scrollRunner = new ScrollRunnable();
    private boolean isAnimating = false;
    private volatile boolean busy = false;
    private boolean actionEnabled = true;
    private volatile boolean waiting = false;
    private final Object waitingLock = new Object();
    private boolean paging = false;
    private int scrollPosition = 0;
    private boolean headShow = false;
    private boolean endShow = false;
    private boolean showNote = false; // 是否显示笔记
    private boolean longPressEnabled = true;
    private boolean noteEditing = false;
    private boolean popWndShowing = false;
    private boolean turnLocked = false;
    private boolean scrollAnimating = false;
    private boolean jumping = false;
    private BookNoteBean curNoteBean = null;
    private boolean listenSettingHide = false;
    private PointF downPoint = new PointF();
    private boolean brightShow = false;
    private boolean rollingShow = false; // 是否处于滚动模式
    private boolean rollingPanelVisible = false;
    private boolean settingPanelShow = false;
    private int lastPageIndex = -1;
    private float lastTouchY = 0.0F;
    private boolean playBookMode = false;
    private boolean emptyView = false;
    private long lastAnimTime = 0L;
    private int currentMode = TextDraw.MODE_NORMAL;
    private Handler historyHandler = null;
    private float rollingOffset;
    private boolean rollingStarted;
    private Bitmap cacheBitmap;
    private volatile boolean support;
    private int cachedSize;
    private long lastTouchTime;
    public boolean attachViewsVisible;
    private boolean pendingChapterJump;
    private Runnable delayedRunnable;
    BitmapHolder[] pageBitmaps;

    public static class PageLocation {
        public int pageIndex = 0;
        public float offset = 0.0F;
    }

    public interface PageChangeListener {
        void notifySizeChanged(int width, int height);
    }

    /**
     * Returns 1 or 2 for the two turn directions and 0 for no turn. lastTurn is the direction of
     * the drag so far, so a short reversal flips the result. With a 1080-px-wide view, a backward
     * drag past 1080/24 = 45 px keeps direction 1, and a forward move past turnThreshold switches
     * to 2.
     */
    public int pageTurnDirection(float upX, float downX, int lastTurn) {
        int viewWidth = getWidth();
        float distance = downX - upX;
        boolean pastMiddle = isPastMiddle(upX, viewWidth, false);
        boolean inHalf = isInHalfZone(upX, viewWidth, false);
        // viewWidth / 24 is integer division before the float compare, so widths under 24 give a
        // zero margin.
        if (lastTurn == 1 && distance < -viewWidth / 24) {
            return 1;
        }
        if (lastTurn == 1 && distance > PageTurnHelper.turnThreshold) {
            return 2;
        }
        if (lastTurn == 2 && distance > viewWidth / 24) {
            return 2;
        }
        if (lastTurn == 2 && distance < -PageTurnHelper.turnThreshold) {
            return 1;
        }
        // Once the drag has established a direction, the release zone decides next. The left-tap
        // setting can invert it, so a left-half tap may mean "next".
        if (lastTurn == 1 && pastMiddle) {
            return ReadSettings.getInstance().isLeftTapNext() ? 2 : 1;
        }
        if (lastTurn == 1 && inHalf) {
            return 2;
        }
        if (lastTurn == 2 && inHalf) {
            return 2;
        }
        if (lastTurn == 2 && pastMiddle) {
            return ReadSettings.getInstance().isLeftTapNext() ? 2 : 1;
        }
        // With no prior direction, the swipe distance must pass turnThreshold both ways. Below
        // that the gesture is treated as a tap and classified by where it went down, not where it
        // came up.
        int threshold = PageTurnHelper.turnThreshold;
        if (distance < -threshold) {
            return 1;
        }
        if (distance > threshold) {
            return 2;
        }
        if (isInLeftTapZone(downX, viewWidth, false)) {
            return ReadSettings.getInstance().isLeftTapNext() ? 2 : 1;
        }
        if (isInTurnZone(downX, viewWidth, false)) {
            return 2;
        }
        return 0;
    }

    public boolean isTurnLocked() {
        return turnLocked;
    }

    public void removeRunnable(Runnable run) {
        this.removeCallbacks(run);
    }

    public int getLineOffset(int position) {
        if (pages == null)
            return 0;
        try {
            // Slot 2 of the five-slot ring is read as the page in view. Any failure, including an
            // empty slot, falls back to 0 rather than throwing into layout code.
            int count = pages.getAt(2).findLineHead(position);
            return count;
        } catch (Exception e) {
        }

        return 0;
    }

    public boolean isPaging() {
        return paging;
    }

    public long getLineStart(int n) {
        if (pages == null)
            return 0;
        try {
            // The size() == 0 branch then calls getFirst(), which throws on an empty collection.
            // The catch below turns that into the 0 result.
            if (pages.getAt(2).getParagraphs().size() == 0) {
                BaseParagraph para = (BaseParagraph) pages.getAt(2).getParagraphs().getFirst();
                return para.getStart();
            }
            int i = pages.getAt(2).findParagraphIndex(n);
            return pages.getAt(2).getStartOffsetAt(i);
        } catch (Exception e) {
        }

        return 0;
    }

    public boolean isRedrawRequested() {
        return isDrawing;
    }

    public void resetScroll() {
        if (scrollPosition != 0) {
            scrollTo(0, 0);
            scrollPosition = 0;
        }
        scrollOffset = 0;
        this.initPaint();
    }

    public boolean isPlayBookMode() {
        return playBookMode;
    }

    public boolean isPopWndShowing() {
        return popWndShowing;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (isAnimating) {
            this.stopScroll();
            paging = false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BookBackground.getInstance().drawDefault(canvas);

        // The || pages != null clause makes the paired-holder check redundant whenever the ring
        // exists, so drawing mostly depends only on pages being set.
        if (((currentMode == MODE_PAGE_A || currentMode == MODE_PAGE_B) && currentPageHolder != null
                && nextPageHolder != null)
                || pages != null) {
            // Turn mode 0 is the continuous scroll layout. The other modes draw a single page, or
            // the curl while a turn is in progress.
            if (settings.getTurnMode() == 0) {
                drawPages(canvas);
            } else {
                if (!isTurningPage()) {
                    this.drawPage(canvas);
                } else {
                    this.drawCurl(canvas);
                }
            }

            // Each overlay is drawn in its own try so that a failure in note painting cannot abort
            // the rest of the frame, such as the status bar and watermark.
            if (isNoteSelectable()) {
                try {
                    if (settings.getTurnMode() == 0)
                        pageRenderer.drawSelection(canvas);
                    else
                        pageRenderer.drawNoteSelection(canvas);
                } catch (Throwable e) {
                    DebugLog.error(e);
                }
            }
            if (isNoteRangeShown()) {
                try {
                    if (settings.getTurnMode() == 0)
                        pageRenderer.drawSelectionRange(canvas, getPaddingTop(), viewHeight);
                    else
                        pageRenderer.drawNoteSelection(canvas);
                } catch (Throwable e) {
                    DebugLog.error(e);
                }
            }

            if (isNoteSelectable()) {
                try {
                    pageRenderer.drawHandles(canvas);
                } catch (Throwable e) {
                    DebugLog.error(e);
                }
            }

            // In scroll mode the text can pass under the top padding and status areas. These areas
            // are repainted with the background after the text so they stay covered.
            if (settings.getTurnMode() == 0) {
                if (TextPanelInsets.paddingLeft != 0)
                    BookBackground.getInstance().drawRect(canvas, getPaddingTopBarRect());
                BookBackground.getInstance().drawRect(canvas, getStateBarRect());

            }

            drawEnabled = true;

            // After a requested redraw, a debounced message goes to mainHandler 50 ms later.
            // removeMessages collapses bursts into one. It is skipped while paging so the callback
            // waits until the turn ends. isDrawing is cleared only if a handler exists.
            if (isDrawing && !paging) {
                if (mainHandler != null) {
                    mainHandler.removeMessages(0);
                    mainHandler.sendEmptyMessageDelayed(0, 50);
                    isDrawing = false;
                }
            }
            if (waterMarkPaintHelper != null)
                waterMarkPaintHelper.drawWaterMark(canvas);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The negative message codes tell the controlling handler which panel or blocked state
        // swallowed the gesture. The view does not scroll in those cases.
        if (isDrawingDisabled()) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-8);
            return true;
        } else if (menuShow) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-2);
            return true;
        } else if (settingPanelShow) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-12);
            return true;
        }
        if (this.isNoteSelectable() || popWndShowing) {
            return true;
        } else {
            if (waiting)
                return true;
            // Reaching this point counts as animating even in page-turn modes, where false is
            // returned below. This lets onDown cancel it on the next touch.
            isAnimating = true;
            finishTouch();
            if (settings.getTurnMode() != 0)
                return false;

            if (headShow)
                hideHead();
            if (endShow)
                hideEnd();

            // -velocityY matches the sign of onScroll's distanceY, where positive moves content
            // up. handleVerticalMove may consume the fling, for example to jump chapters, before
            // the normal fling runs.
            if (handleVerticalMove(-velocityY, true))
                return true;
            flingRunner.fling((int) (-velocityY));
            return true;

        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (turnLocked)
            return;
        PageBitmap pagebitmap = getCurrentPage();
        // Preview chapters and pages without chapter info do not allow note selection.
        if (pagebitmap == null || pagebitmap.getChapterInfo() == null || pagebitmap.getChapterInfo().hasPreview()) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(this);
        if (activity instanceof TextViewerActivity && ((TextViewerActivity) activity).isLoading())
            return;

        if (this.isScrollLocked()) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-6);
            return;
        } else if (this.isDrawingDisabled()) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-8);
            return;
        } else if (settingPanelShow) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-12);
            return;
        }

        if (longPressEnabled && !this.isNoteSelectable() && !popWndShowing && !scrollAnimating && !busy
                && !paging && !jumping && !turnLocked && !menuShow
                && !(isDragging && dragConfirmed)) {
            // A long press within 1 s after an animation is ignored, so the end of a fling does
            // not start a selection.
            if (System.currentTimeMillis() - lastAnimTime < 1000)
                return;
        } else {
            return;
        }

        // Y is clamped into the content band between paddingTop and paddingTop + viewHeight, so
        // note hit tests never see a point in the padding.
        float topY = e.getY();
        if (topY < getPaddingTop())
            topY = getPaddingTop();
        if (topY > this.viewHeight + getPaddingTop())
            topY = this.viewHeight + getPaddingTop();
        if (!pageRenderer.onNoteHit(e.getX(), topY) && !isPointOnPage(topY)) {

            if (!isPointOnPageEnd(topY)) {
                try {
                    pageRenderer.startNote(e);
                } catch (Throwable e1) {
                    DebugLog.error(e1);
                }
            }
        }
        // onNoteHit is checked again because startNote above may have just created the selection.
        // Only when a note is under the point does the editor message (100006) go out, carrying
        // the clamped Y.
        if (!pageRenderer.onNoteHit(e.getX(), topY) || (isDragging && dragConfirmed))
            return;

        pageRenderer.setNoteEndYValue(topY);

        Message msg = new Message();
        msg.what = 100006;
        msg.obj = topY;

        if (uiHandler != null)
            uiHandler.sendMessage(msg);

        noteEditing = true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // interceptScroll gets the first chance. A pending chapter jump is consumed by a vertical
        // move once and then cleared on every path.
        if (!interceptScroll(distanceY) && !(pendingChapterJump && handleVerticalMove(distanceY, false))) {
            if (attachViewsVisible)
                setAllAttachViewVisibility(false);
            pendingChapterJump = false;
            if (isDrawingDisabled()) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-8);
                return true;
            } else if (menuShow) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-2);
                return true;
            } else if (settingPanelShow) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-12);
                return true;
            }

            if (settings.getTurnMode() == 0) {
                scrollByDistance(distanceY);
                return true;
            }
            return false;
        }
        pendingChapterJump = false;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (settings.getTurnMode() == 0)
            return handleClickEvent(e);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // resetState runs only on a real size change. contentHeight is tracked separately, so a
        // height change during a page turn restarts the turn at offset 0.
        if (w != oldw || h != oldh) {
            resetState();
        }

        if (waterMarkPaintHelper != null)
            waterMarkPaintHelper.computePositions(w, h);

        if (h != contentHeight) {
            contentHeight = h;
            if (isTurningPage() && settings.getTurnMode() != 0) {
                bounceScroller.forceFinished(true);
                rollingOffset = 0.0F;
                handleTurnOnce(true);
            }
        }

        if (w != oldw || h != oldh) {
            // The listener is notified on a later main-loop pass, after the layout that triggered
            // this callback has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    TextDraw.onSizeChangedStatic(TextDraw.this, w, h);
                    if (TextDraw.getSizeChangeListener(TextDraw.this) != null)
                        TextDraw.getSizeChangeListener(TextDraw.this).notifySizeChanged(w, h);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Bitmaps pending a redraw are refreshed on touch-down, before gesture handling reads
            // them. pageBitmaps must be non-null here or this loop throws.
            for (BitmapHolder item : pageBitmaps) {
                if (item != null)
                    item.redrawIfNeeded();
            }
        }

        boolean result = handleTouch(event);

        // finishTouch runs only for UP or CANCEL. MOVE returns directly.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return result;
            }
            finishTouch();
        } else {
            setAllAttachViewVisibility(false);
        }

        return result;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {

        if (isNoteSelectable() || popWndShowing) {
            return true;
        } else {
            if (!actionEnabled) {
                return super.onTrackballEvent(event);
            }
            if (waiting)
                return true;
            // Trackball input scrolls only when the motion is mostly vertical. It is scaled by 15
            // because trackball deltas are small relative units.
            if (event.getAction() == MotionEvent.ACTION_MOVE && settings.getTurnMode() == 0 && !busy
                    && !menuShow && Math.abs(event.getY()) > Math.abs(event.getX())) {
                scrollByDistance(event.getY() * 15);
            }
            return super.onTrackballEvent(event);
        }
    }

    public long getOffsetInRange(float xa, float xb, float yt, float yb) {
        return pageRenderer.getNoteLocation(xa, xb, yt, yb);
    }

    public float getLineForY(float y) {
        return pageRenderer.getLineTopAt(y);
    }

    protected final PageLocation locateTouchPage(float touchEventY) {
        // The sign of scrollOffset decides whether the touch Y is subtracted from or added to it,
        // after removing the top padding, to map the point into page coordinates.
        return createPagePosition(scrollOffset <= 0 ? scrollOffset - touchEventY + getPaddingTop() : scrollOffset
                + touchEventY - getPaddingTop(), false);
    }

    public boolean isRollingShow() {
        return rollingShow;
    }

    public void setAction(boolean action) {
        actionEnabled = action;
    }

    public void setAdjustScrollHandler(Handler adjustScrollHandler) {
        this.workerHandler = adjustScrollHandler;
    }

    public void setBrightShow(boolean b) {
        brightShow = b;
    }

    public void setCurNoteBean(BookNoteBean book) {
        this.curNoteBean = book;
    }

    public void setDisplayInfoListener(ReadStatusPainter.StatusBarListener displayInfoListener) {
        this.displayInfoListener = displayInfoListener;
    }

    public void setDrawFinishHandler(Handler drawFinishHandler) {
        this.mainHandler = drawFinishHandler;
    }

    public void setEmptyView(boolean emptyView) {
        this.emptyView = emptyView;
    }

    public void setHEshow(boolean heShow) {
        if (!heShow) {
            this.headShow = false;
            this.endShow = false;
        }
    }

    public void setHistoryHandler(Handler handler) {
        historyHandler = handler;
    }

    public void setJumping(boolean b) {
        jumping = b;
    }

    public void setKeywords(String key) {// 设置搜索关键字
        keywords = key;

        if (settings.getTurnMode() == 0) {
            // Scroll mode walks the ring by relative index up to size(). The other modes visit all
            // five absolute slots and skip empty ones.
            for (int a = 0; a < pages.size(); a++) {
                if (pages.getRelative(a) != null)
                    pages.getRelative(a).searchKeyword(key);
            }
        } else {
            for (int a = 0; a <= 4; a++) {
                PageBitmap p = pages.getAt(a);
                if (p != null)
                    p.searchKeyword(key);
            }
        }
    }

    public void setListenSettingHide(boolean b) {
        listenSettingHide = b;
    }

    public void setListenSettingShow(boolean listenSetting) {
        listenSettingShow = listenSetting;
    }

    public void setMenuShow(boolean b) {
        menuShow = b;
    }

    public void setNoteEditing(boolean b) {
        noteEditing = b;
    }

    public void setNoting(boolean isNote) {
        pageRenderer.setNoting(isNote);
    }

    public void setPageSwitchListener(PageTurnListener listener) {
        this.pageSwitchListener = listener;
    }

    public void setPaging(boolean b) {
        paging = b;
    }

    public void setPlayBookMode(boolean playbook) {
        playBookMode = playbook;
    }

    public void setPopWndShowing(boolean show) {
        popWndShowing = show;
    }

    public void setRollingPanelVisable(boolean b) {
        rollingPanelVisible = b;
        // Showing the rolling panel freezes the rolling animation. Hiding it resumes with a single
        // turn step.
        if (!isTurningPage()) {
            return;
        }
        if (b) {
            bounceScroller.forceFinished(true);
            return;
        }
        handleTurnOnce(false);
    }

    public void setRollingShow(boolean b) {
        rollingShow = b;
        finishTouch();
        bounceScroller.forceFinished(true);
        rollingOffset = 0.0f;
        paging = false;
        rollingStarted = false;
        TextDraw.this.postInvalidate();
    }

    public void setSettingPanelShow(boolean b) {
        settingPanelShow = b;
    }

    public void setShowNote(boolean show) {
        showNote = show;
    }

    public void setSizeChangeListener(PageChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setSpeed(float speed) {
        scrollSpeed = speed;
    }

    public void setSupport(boolean b) {
        support = b;
    }

    public void setToolControlHandler(Handler handler) {
        uiHandler = handler;
    }

    /**
     * A token guards the watchdog: each true/false transition bumps waitingToken, so a stale
     * watchdog from an earlier wait sees a different token and does nothing. Setting true while
     * already waiting returns early and keeps the first deadline.
     */
    public void setWaiting(boolean b) {
        synchronized (waitingLock) {
            if (b) {
                if (waiting)
                    return;
                waiting = true;
                // The token is captured before the runnable is posted. If setWaiting(false) then
                // setWaiting(true) happen within the timeout, the old runnable finds a newer token
                // and leaves the new wait alone.
                final long token = ++waitingToken;

                waitingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The check and the reset run under waitingLock, so they cannot interleave
                        // with setWaiting. Clearing waiting here unblocks fling and trackball
                        // input, which return early while waiting is true, after
                        // WAITING_TIMEOUT_MS (5000 ms) even if no caller ever clears it.
                        synchronized (TextDraw.getWaitingLock(TextDraw.this)) {
                            if (!TextDraw.isWaitingOf(TextDraw.this) || token != TextDraw.getWaitingToken(TextDraw.this)) {
                                return;
                            }
                            TextDraw.setWaitingOf(TextDraw.this, false);
                            TextDraw.setWaitingRunnable(TextDraw.this, null);
                        }
                        DebugLog.warn("TextDraw waiting watchdog released after 5000 ms.");
                    }
                };
                postDelayed(waitingRunnable, WAITING_TIMEOUT_MS);
                return;
            }

            waiting = false;
            // Bumping the token here as well makes any watchdog already queued a no-op, even if
            // removeCallbacks runs too late to stop it.
            waitingToken += 1;

            if (waitingRunnable != null) {
                removeCallbacks(waitingRunnable);
                waitingRunnable = null;
            }
        }
    }

    public void setWaterMarkPaintHelper(WaterMarkDrawer waterMarkPaintHelper) {
        this.waterMarkPaintHelper = waterMarkPaintHelper;
    }

    public void abortScroll() {
        try {

            scrollAnimating = false;
            paging = false;
            // Only a running scroller triggers a redraw. The drag controller is disabled either
            // way. A null field at startup is swallowed so that abort can be called before setup.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                requestRedraw();
                if (ReaderUtils.isMainThread()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }

            if (dragController != null) {
                dragController.setEnabled(false);
            }
        } catch (NullPointerException e) {
        }

    }

    public boolean isSettingPanelShow() {
        return settingPanelShow;
    }

    public void refreshPages() {// 当内容更新时，刷新页面
        refreshPages(null, false);
    }

    public boolean isShowNote() {
        return showNote;
    }

    public boolean canTurnPage() {
        return !paging && !isAnimating && !isDragging;
    }

    public void refreshScoreParagraph() {
        ScoreParagraph scoreParagraph = getScoreParagraph();
        if (scoreParagraph != null) {
            scoreParagraph.refresh();
        }
    }

    public boolean isInDrag() {
        return isDragging;
    }

    public void requestRedraw() {
        isDrawing = true;
    }

    public void clearKeywords() {
        if (keywords == null) {
            return;
        }
        keywords = null;
        if (settings.getTurnMode() == 0) {
            for (int a = 0; a < pages.size(); a++) {
                if (pages.getRelative(a) != null)
                    pages.getRelative(a).layoutAll();
            }
        } else {
            for (int a = 0; a <= 4; a++) {
                PageBitmap p = pages.getAt(a);
                if (p != null)
                    p.layoutAll();
            }
        }
    }

    public boolean hasNextPageContent() {
        PageBitmap pageBitmap = getNextPageBitmap();
        if (pageBitmap == null) {
            return false;
        }
        AbstractCollection paragraphs = pageBitmap.getParagraphs();
        if (paragraphs == null) {
            return false;
        }
        return !paragraphs.isEmpty();
    }

    public boolean isWaiting() {
        return waiting;
    }

    public final boolean isPreviewPage() {
        boolean preview;
        // Turn mode 1 skips this shortcut and goes through page lookup even with an empty ring.
        if (settings.getTurnMode() != 1 && (pages == null || pages.size() == 0)) {
            return true;
        }

        PageLocation page = createPagePosition(scrollOffset, false);
        try {
            // An index past the cached pages, or a trailing page without paragraphs, counts as
            // preview. In that case content is not laid out yet.
            if (page.pageIndex >= pages.size()) {
                preview = true;
            } else if (page.pageIndex == pages.size() - 1
                    && pages.getRelative(pages.size() - 1).getParagraphs().size() == 0) {
                // 最后一页尚无段落时按预览页处理
                preview = true;
            } else
                preview = false;

            if (preview) {
                return preview;
            }

            PageBitmap pageBitmap = pages.getRelative(page.pageIndex);
            return pageBitmap.getChapterInfo() != null && pageBitmap.getChapterInfo().hasPreview();
        } catch (NullPointerException e) {
            AppLog.logException(e);
            return false;
        }
    }

    public void resetPages() {
        resetPages(false);
    }

    public boolean hasPages() {// 判断页面缓存是否有页面
        return pages != null && pages.size() > 0;
    }

    public boolean scrollUpOnePage() { // 返回上一页
        PageLocation startPageLoc = new PageLocation();
        locatePage(startPageLoc, scrollOffset, false);
        float upLack = 0;
        // Heights are summed for every page up to and including the current one, so upLack is the
        // negative offset of one page earlier in the ring's coordinates.
        for (int a = 0, n = pages.size(); a < n; a++) {// 相对于pages坐标的偏移量
            if (a <= startPageLoc.pageIndex) // 当前页或当前页以上
            {
                upLack -= pages.getRelative(a).getHeight();
            }
        }

        float target = clampScrollY(upLack);
        // The offset is moved only if the clamped target is above the current position. Returns
        // false at the top so callers can load the previous chapter.
        if (target < scrollOffset) {
            scrollOffset = target;
            setRedrawFlag(true);
            postCallback(2);
            return true;
        } else {
            return false;
        }
    }
}
