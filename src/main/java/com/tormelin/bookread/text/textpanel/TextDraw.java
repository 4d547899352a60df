package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Scroller;
import androidx.annotation.Nullable;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.StateHistory;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.DrawExecutor;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.commonlib.utils.AppLog;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {
    public static final int CACHE_CAPACITY = 5;

    private static final int AUTO_SCROLL_DELAY = 5000;

    private static final boolean DEBUG = false;

    private static final int STEP_FORWARD = 1;
    private static final int STEP_BACKWARD = -1;
    private static final int STEP_NONE = 0;
    public static final int LOAD_TYPE_NEXT = 1;
    public static final int LOAD_TYPE_PREV = 2;
    public static final int LOAD_TYPE_CURRENT = 3;
    private static final int LOAD_TYPE_RELOAD = 4;

    private long lastDrawTime;

    private RingBuffer<PageBitmap> pages = new RingBuffer<PageBitmap>(CACHE_CAPACITY);

    private boolean isLoading = false;
    public static int bitmapSize = EventParams.getBarHeight();

    public static int MODE_NORMAL = 0;
    public static int MODE_PAGE_A = 1;
    public static int MODE_PAGE_B = 2;
    public static int MODE_PAGE_C = 3;
    public static ReentrantLock drawLock = new ReentrantLock();

    public static final int DEFAULT_PADDING = ReaderUtils.dpToPxRounded(8f);

    private boolean isAnimating = false;

    /**
     * 当前模式
     */
    private int currentMode = MODE_NORMAL;
    private FlingTracker flingTracker;
    private long lastEventTime;
    private int pendingIndex;
    private float startX;
    private float startY;
    private boolean needsRelayout;
    private int cachedIndex;
    private NoteHelper pageRenderer;
    private BitmapHolder currentChapterWarehouse;
    private BitmapHolder nextPage;
    private Bitmap cacheBitmap;
    private volatile boolean drawing;
    private long downTime;

    private PageCurlController curlController;
    private boolean isFlipping2;
    private PageLayoutHelper layoutHelper;
    private float animStartY, endY;
    private int turnDirection;
    private float flingVelocity;

    private boolean isDragging2;

    private float dragDistance;

    private boolean isSliding;
    private int curlPosX;
    private Paint overlayPaint;
    private DrawExecutor bitmapWarehouse;
    private int contentHeight;
    private ObjectPool<PagebitmapAttachView> attachViewPool;//创建保存观察视图的对象池

    BitmapHolder[] pageBitmaps;
    private Handler animHandler = null;

    private volatile boolean isPageBitmapReady = false;
    private PageBitmapManager.PageListener pageBitmapCallback;
    private Rect bottomRect;
    private int lastChapterPage = 0;
    private Rect cachedBounds;
    private boolean brightShow = false;
    private boolean isPageChanged = false;
    private boolean isNeedRedraw = false;
    private boolean isShowingMenu = false;
    private int activePointer = -1;
    private boolean isHandlingTouch = false;
    private boolean isBrightnessGesture = false;
    private boolean brightnessChanged = false;
    public boolean attachViewsVisible;
    private FlingRunnable flingRunner = new FlingRunnable();
    private Runnable delayedRunnable, delayedRunnable2;

    private long lastRefreshTime;

    private boolean canChapterJump = true;

    public static int MODE_FLIP = 1;
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000L;

    private ScrollRunnable settleRunnable = new ScrollRunnable();

    private Handler mainHandler = null;

    private Runnable pendingRunnable;
    private volatile int drawState;
    private Scroller scroller;
    private Scroller bounceScroller;
    private ReadSettings settings;
    private int contentOffset;
    private int bottomMargin;
    private boolean isDragging;
    private int chapterOffset;
    private boolean isLayoutDirty;
    private OverlayDrawer overlayDrawer;
    private String title;
    private PageChangeListener sizeChangeListener;
    private ReadStatusPainter.Callback statusListener;
    private GestureDetector gestureDetector;
    private final byte[] syncLock = new byte[0];
    private Paint paint = new Paint(1);
    private float dragOffset = 0.0F;
    private float scrollOffset = 0.0F;
    private float[] lastTouch = new float[2];
    private int viewWidth = -1;
    private int viewHeight = -1;
    private boolean drawEnabled = true;
    private Handler uiHandler = null;
    private int lastPageIndex = -1;
    private String currentPath = null;
    private boolean dirtyLayout = false;
    private volatile boolean isReleased = false;
    private boolean isFirstLayout = true;
    private boolean isSizeChanged = false;
    private volatile boolean isStopped = false;
    private final Object pageLock = new Object();
    private int scrollPixelOffset = 0;
    private boolean isFlingRunning = false;
    private Context context = null;
    private int topMargin = 0;
    private boolean isNightModeOn = false;
    private boolean isPaused = false;
    private boolean isScrolling = false;
    private boolean touchBlocked = false;
    private boolean isFirstShow = true;
    private boolean pageTurnBlocked = false;
    private boolean isLongPressed = false;
    private boolean dragDisabled = false;
    private boolean reachedTop = false;
    private boolean isChapterTurning = false;
    private BookNoteBean bookNote = null;
    private StateHistory stateHistory = new StateHistory();
    private boolean isLongPress = false;
    private PointF downPoint = new PointF();
    private PointF downPoint2 = new PointF();
    private int lastPointerId = -1;
    private float touchDistance = 0.0F;
    private boolean isZooming = false;
    private int touchCount = 0;
    private long lastClickTime = 0L;
    private ArrayList<PageBitmap> pendingPages = null;
    private int screenWidth = -1;
    private int mLastChapter = -1;
    private boolean isLayoutDone = false;
    private Handler workHandler = null;
    private final int touchSlop;
    private int frameCount;
    private Runnable refreshRunnable;
    private NoteHelper.NoteListener noteListener;

    public TextDraw(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    static int accessDrawState(TextDraw draw) {
        return draw.drawState;
    }

    static PageCurlController accessCurlController(TextDraw draw) {
        return draw.curlController;
    }

    static int accessViewHeight(TextDraw draw) {
        return draw.viewHeight;
    }

    static int accessViewWidth(TextDraw draw) {
        return draw.viewWidth;
    }

    static int accessScrollPixelOffset(TextDraw draw) {
        return draw.scrollPixelOffset;
    }

    static Scroller accessScroller(TextDraw draw) {
        return draw.scroller;
    }

    static ReadSettings accessSettings(TextDraw draw) {
        return draw.settings;
    }

    static PageChangeListener accessSizeChangeListener(TextDraw draw) {
        return draw.sizeChangeListener;
    }

    static int accessTopMargin(TextDraw draw) {
        return draw.topMargin;
    }

    static int accessContentOffset(TextDraw draw) {
        return draw.contentOffset;
    }

    static Handler accessUiHandler(TextDraw draw) {
        return draw.uiHandler;
    }

    static int accessBottomMargin(TextDraw draw) {
        return draw.bottomMargin;
    }

    static Object accessPageLock(TextDraw draw) {
        return draw.pageLock;
    }

    static long accessLastDrawTime(TextDraw draw) {
        return draw.lastDrawTime;
    }

    static void accessSetScrollOffset(TextDraw draw, float offset) {
        draw.scrollOffset = offset;
    }

    static void accessSetDrawEnabled(TextDraw draw, boolean enabled) {
        draw.drawEnabled = enabled;
    }

    private void toggleNightMode() {
        if (!isNightModeOn) {
            isNightModeOn = true;
            this.notifyPageCenter();
        } else {
            isNightModeOn = false;
            if (this.uiHandler != null) {
                this.uiHandler.sendEmptyMessage(-5);
            }
        }
    }

    private void resetState() {
        // Incrementing drawState marks earlier draw work as stale. Readers compare against it
        // through accessDrawState.
        drawState++;

        // Both scrollers are stopped before the flags are cleared. Otherwise a running animation
        // could re-set the turn state on the next frame.
        if (this.scroller != null)
            this.scroller.forceFinished(true);
        if (this.bounceScroller != null)
            this.bounceScroller.forceFinished(true);
        this.removeCallbacks(this.delayedRunnable2);
        this.isFlingRunning = false;
        this.isDragging = false;
        this.dirtyLayout = false;
        this.reachedTop = false;
        this.isDragging2 = false;
        this.dragDisabled = false;
        this.isSliding = false;
        currentMode = MODE_NORMAL;
        // Dropping both turn holders makes drawPage fall back to drawing only the current page
        // until a new turn sets them.
        this.currentChapterWarehouse = null;
        this.nextPage = null;
        if (this.curlController != null) {
            this.curlController.setEnabled(false);
            this.curlController.reset();
            this.curlController.resetRotation();
        }

        requestRedraw();
        invalidate();
    }

    private boolean handleVerticalMove(float moveDistanceY, boolean chapterJumpEnable) {

        // Page mode 1 does not use vertical scroll handling, so the move is not consumed.
        if (pages != null && settings.getPageMode() == 1)
            return false;

        // With no pages loaded, a move beyond 4 px in either direction triggers the chapter-level
        // action instead of scrolling. The move is always consumed.
        if (this.pages == null || this.pages.size() == 0) {
            if (moveDistanceY < -4.0f) {
                this.stopScroll();
                this.notifyPageCenter();
            }

            if (moveDistanceY > 4.0f) {
                stopScroll();
                if (canChapterJump && chapterJumpEnable) {
                    stopScrolling();
                }
            }

            return true;
        }
        // When scrolling back while a load is pending, scrollOffset is pinned to the first page's
        // start. This stops the view from scrolling past content that is not loaded yet.
        if (moveDistanceY < 0.0f && hasPendingPageLoad() && scrollOffset >= -pages.getFirst().getStartY()) {
            scrollOffset = -pages.getFirst().getStartY();
            scrollOffset = clampScrollY(scrollOffset);
            this.isFlingRunning = false;
            stopScroll();
            return true;
        }

        if (moveDistanceY > 0.0f && this.isAtChapterEnd()) {
            // At chapter end, small moves of 4 px or less are ignored unless the scroll turn mode
            // is 0.
            if (moveDistanceY > 4.0f || ReadSettings.getInstance().getScrollTurnMode() == 0) {
                stopScroll();
                if (this.canChapterJump && chapterJumpEnable && this.uiHandler != null) {
                    this.refreshPages();
                }
                this.refreshView();
            }
            return true;
        }
        return false;
    }

    private void updateLayoutSize() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        ReadStatusPainter.getInstance().setScreenHeight(mLastChapter);

        final Rect padding = PageTurnHelper.getBookBoxRect();

        // Height starts from the override value when one is set, otherwise the display height. The
        // status bar, top padding, bottom inset and battery bar are then subtracted.
        viewHeight = mLastChapter == -1 ? dm.heightPixels : mLastChapter;
        viewHeight -= bitmapSize;
        viewHeight -= this.getPaddingTop();
        viewHeight -= TextPanelInsets.paddingBottom;
        viewHeight -= this.getBatteryBarHeight();

        // Only in paged modes is the book-box padding subtracted from the width. When symmetric
        // padding is off, only the left padding is removed.
        if (settings.getPageMode() != 0) {
            if (settings.isSymmetricPadding()) {
                viewWidth = (screenWidth == -1 ? dm.widthPixels : screenWidth) - padding.left - padding.right;
            } else {
                viewWidth = (screenWidth == -1 ? dm.widthPixels : screenWidth) - padding.left;
            }
            lastPageIndex = viewHeight;
        } else {
            viewWidth = screenWidth == -1 ? dm.widthPixels : screenWidth;
            // Page mode 0 uses a value 2 px smaller than the available height.
            lastPageIndex = viewHeight - 2;
        }

        updateStatusRect();
        updateBottomRect();
    }

    private void initPaint() {
        // The old offset is saved into dragOffset before scrollOffset is zeroed.
        dragOffset = scrollOffset;

        bottomMargin = settings.getBottomMargin();
        chapterOffset = settings.getChapterOffset();
        scrollOffset = 0;

        float fontDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

        // contentOffset is derived from the text size plus 12, scaled and rounded. For example,
        // with a text size of 18 and a scaledDensity of 3, the result is (int)(3*30+0.5) = 90.
        contentOffset = (int) (fontDensity * (settings.getTextSize() + 12) + 0.5f);

        scrollOffset = 0;

        applyPaintStyle(this.paint);
    }

    private boolean handleBrightnessGesture(MotionEvent me) {
        // This gesture only applies in portrait orientation and outside page mode 0.
        if (!isBrightnessGesture || viewWidth > viewHeight || settings.getPageMode() == 0) {
            return false;
        }

        final int action = me.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
                // Page mode 0 already returned false above, so this click branch never runs here.
                if (!brightnessChanged && settings.getPageMode() == 0) {
                    return handleClickEvent(me);
                }

                isBrightnessGesture = false;
                return true;
            }

            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_OUTSIDE: {
                isBrightnessGesture = false;
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Brightness changes at most once per gesture. After the first change, later moves
                // are only consumed.
                if (brightnessChanged) {
                    return true;
                }

                int nPercent = settings.getBrightness();

                // The finger must move more than one eighth of the view width from the down point
                // before brightness changes. Each step is 50, clamped to the range 20..255.
                if (me.getX() < downPoint2.x - viewWidth / 8) {
                    nPercent -= 50;

                    if (nPercent < 20) {
                        nPercent = 20;
                    }
                } else if (me.getX() > downPoint2.x + viewWidth / 8) {
                    nPercent += 50;

                    if (nPercent > 255) {
                        nPercent = 255;
                    }
                } else {
                    return true;
                }

                settings.setBrightness(nPercent);

                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                // Window brightness takes a fraction from 0 to 1, so the 0..255 setting is divided
                // by 255. For example, 127 gives about 0.5.
                lp.screenBrightness = nPercent / (float) 255.0;

                ((Activity) context).getWindow().setAttributes(lp);

                brightnessChanged = true;

                if (uiHandler != null) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(100010, me));
                }
            }
            return true;
        }
        return true;
    }

    private boolean onTouchTurn(final float x, final float y, final int curMode) {
        turnDirection = this.curlController.resolveTurnDirection(x, y, curMode);
        return hasPageInDirection(turnDirection);
    }

    /**
     * Slots 1 and 3 of the ring buffer are checked as the neighbours in each direction. A turn is
     * allowed only when that neighbour exists and has at least one paragraph. The && groups bind
     * tighter than ||, so each direction is tested on its own.
     */
    private boolean hasPageInDirection(int direction) {
        boolean result = false;
        if (pages != null) {
            synchronized (syncLock) {
                PageBitmap left = pages.getAt(1);
                PageBitmap right = pages.getAt(3);
                if (direction == 1 && left != null && left.getParagraphs() != null
                        && left.getParagraphs().size() > 0 || direction == 2 && right != null
                        && right.getParagraphs() != null && right.getParagraphs().size() > 0) {
                    result = true;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private void startCurlTurn(final int direction) {
        DebugLog.info(direction);

        try {
            if (this.curlController != null) {
                this.isDragging2 = false;
                this.isDragging = false;

                PointF startPoint = this.curlController.getPrevPoint();
                this.curlController.setAlpha(255);
                this.curlController.setEnabled(true);

                int duration = this.curlController.getMaxWidth(direction);
                // Directions 65 and 66 animate toward the controller's end point, while 1 and 2
                // animate toward the turn target. Any other value starts no scroll but still
                // invalidates.
                if (direction == 65 || direction == 66) {
                    final Point endPoint = this.curlController.getTurnEndPoint(direction);
                    this.scroller.startScroll((int) startPoint.x, (int) startPoint.y, endPoint.x, endPoint.y,
                            duration);
                } else if (direction == 1 || direction == 2) {

                    final Point point = this.curlController.getTurnTargetPoint(direction);
                    this.scroller.startScroll((int) startPoint.x, (int) startPoint.y, point.x, point.y, duration);
                }

                // Off the main thread, invalidate is not allowed, so postInvalidate is used.
                if (ReaderUtils.isMainThread()) {
                    this.invalidate();
                } else {
                    this.postInvalidate();
                }
            }
        } catch (Exception e) {
            DebugLog.error(e);
        }
    }

    private void startSlideTurn(final int direction) {
        DebugLog.info(direction);

        try {
            if (this.curlController != null) {
                this.isDragging2 = false;
                this.isDragging = false;

                PointF startPoint = this.curlController.getPrevPoint();
                this.curlController.setAlpha(255);
                this.curlController.setEnabled(true);

                int duration = this.curlController.getMaxHeight(direction);
                if (direction == 65 || direction == 66) {
                    final Point endPoint = this.curlController.getTurnEndPoint(direction);
                    // The slide turn animates only x. Y stays at 0 for both the start and the
                    // delta.
                    this.scroller.startScroll((int) startPoint.x, 0, endPoint.x, 0, duration);
                } else if (direction == 1 || direction == 2) {

                    final Point point = this.curlController.getTurnPoint(direction);
                    this.scroller.startScroll((int) startPoint.x, 0, point.x, 0, duration);
                }

                if (ReaderUtils.isMainThread()) {
                    this.invalidate();
                } else {
                    this.postInvalidate();
                }
            }
        } catch (Exception e) {
            DebugLog.error(e);
        }
    }

    private void applyPendingTurn() {
        if (settings == null || curlController == null) {
            return;
        }

        if (settings.getTurnEffect() == 0) {
            // The curl is seeded with a synthetic touch at the corner only when the controller is
            // unrotated. The order of down, direction, move and then the previous-touch down is
            // kept as is.
            if (curlController.isRotationZero()) {
                this.isFlipping2 = false;
                final PointF startPoint = curlController.getCornerPoint(turnDirection);
                this.curlController.onTouchDown(startPoint.x, startPoint.y, false);
                this.curlController.setDirection(turnDirection);
                this.curlController.onTouchMove(startPoint.x, startPoint.y, false);
                this.curlController.onPrevTouchDown(startPoint.x, startPoint.y, false);
            }
            startCurlTurn(turnDirection);
        } else {
            startSlideTurn(turnDirection);
        }
    }

    private int mapMessage(int msgWhat) {
        // In page mode 0, or when text mode is off, message codes pass through unchanged.
        // Otherwise each pair (1111/1112 and 11111/11121) is swapped.
        if (settings.getPageMode() == 0) {
            return msgWhat;
        }
        if (!isTextModeEnabled())
            return msgWhat;

        switch (msgWhat) {
            case 1111: {
                msgWhat = 1112;
                break;
            }

            case 1112: {
                msgWhat = 1111;
                break;
            }

            case 11111: {
                msgWhat = 11121;
                break;
            }

            case 11121: {
                msgWhat = 11111;
                break;
            }

        }

        return msgWhat;
    }

    private void flushPageCache() {
        this.pageRenderer.resetState();
    }

    private void updateBottomRect() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        bottomRect = new Rect(0, 0, dm.widthPixels, TextPanelInsets.paddingLeft);
    }

    private void attachPageView(PageBitmap pageBitmap) {
        // Attach views come from the pool and are reused. Their children are cleared before being
        // bound to a new page.
        if (pageBitmap.attachView == null)
            pageBitmap.attachView = attachViewPool.create();
        pageBitmap.attachView.clearChildViews();
        pageBitmap.attachView.setPageBitmap(pageBitmap);
        pageBitmap.attachView.setVisibility(View.VISIBLE);
        try {
            // A view can have only one parent, so the view is detached from any previous parent
            // before being added here.
            ViewGroup parent = (ViewGroup) pageBitmap.attachView.getParent();
            if (parent != null) {
                parent.removeView(pageBitmap.attachView);
            }

            ViewGroup rootView = (ViewGroup) this.getParent();
            final boolean isSlideMode = ReadSettings.getInstance().getPageMode() == 1;
            // Slide mode sizes the view to the available height. Other modes use the drawn page
            // height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageBitmap.getBitmapWidth(), isSlideMode ? pageBitmap.getAvailableHeight() : (int) pageBitmap.getDrawHeight());
            // The -5000 margins place the attach view outside the visible area.
            params.topMargin = -5000;
            params.leftMargin = -5000;
            rootView.addView(pageBitmap.attachView, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The page holders form a three-slot window where slot 1 is the current page, slot 0 the
     * previous one and slot 2 the next one. One holder is reused rather than a new one allocated,
     * so the array always holds the same three objects.
     */
    private void rotatePageBitmaps(boolean forward, PageBitmap pb) {
        BitmapHolder tmp;
        if (forward) {
            // Shifting forward rotates the three holders left: the old slot 0 holder is recycled
            // into slot 2 and given the new page. For holders A,B,C the result is B,C,A, with A
            // now holding pb.
            tmp = this.pageBitmaps[0];
            this.pageBitmaps[0] = this.pageBitmaps[1];
            this.pageBitmaps[1] = this.pageBitmaps[2];
            this.pageBitmaps[2] = tmp;
        } else {
            // Shifting backward rotates right: the old slot 2 holder moves to slot 0 and is given
            // pb. For A,B,C the result is C,A,B.
            tmp = this.pageBitmaps[2];
            this.pageBitmaps[2] = this.pageBitmaps[1];
            this.pageBitmaps[1] = this.pageBitmaps[0];
            this.pageBitmaps[0] = tmp;
        }
        tmp.setPage(pb);
    }

    private void updateStatusRect() {
        int height = this.getBatteryBarHeight();
        // The cached bounds are computed only after both the screen width and the height override
        // are positive. Until then, cachedBounds keeps its previous value.
        if (screenWidth > 0 && mLastChapter > 0) {
            cachedBounds = new Rect(0, mLastChapter - bitmapSize
                    - TextPanelInsets.paddingBottom
                    - height, screenWidth, mLastChapter - height);
        }
    }

    /**
     * A turn is refused during animation, while the menu is shown, during a chapter turn, during
     * text selection, or while turning or touch is blocked.
     */
    private boolean canTurnPage() {
        if (isAnimating) {
            return false;
        }

        if (isShowingMenu || isChapterTurning) {
            return false;
        }

        if (isTextSelecting() || pageTurnBlocked) {
            return false;
        }

        if (touchBlocked) {
            return false;
        }

        return true;
    }

    private void drawPage(Canvas canvas) {
        Rect padding = PageTurnHelper.getBookBoxRect();

        if (pageBitmaps[1] == null) {
            return;
        }

        // With turn animation off, or with no turn pair set, only the current page is drawn.
        if (!settings.isTurnAnimationEnabled()) {
            drawFallback(canvas, padding);
            return;
        } else if (currentChapterWarehouse == null) {
            pageBitmaps[1].draw(canvas, PageTurnHelper.getDrawLeft(padding.left), padding.top, paint);
            return;
        }

        if (settings.getTurnEffect() == 0) {
            // The animated turn is drawn only in modes A and B, or while a fling or a two-flag
            // drag is active and a turn is allowed.
            if ((currentMode != MODE_PAGE_A && currentMode != MODE_PAGE_B)
                    && ((!isFlingRunning && (!isDragging || !isDragging2)) || !canTurnPage())) {
                drawFallback(canvas, padding);
                return;
            }

            try {
                curlController.setTextPaint(paint);
                curlController.drawCurlPage(canvas, currentChapterWarehouse, nextPage, turnDirection);
            } catch (UnsupportedOperationException e) {
                this.clearPages2();
                drawFallback(canvas, padding);
                DebugLog.error(e);
            } catch (Throwable throwable) {
                this.clearPages2();
                drawFallback(canvas, padding);
                DebugLog.error(throwable);
            }
        } else {
            if ((currentMode != MODE_PAGE_A && currentMode != MODE_PAGE_B)
                    && ((!isFlingRunning && (!isDragging || !isDragging2)) || !canTurnPage())) {
                drawFallback(canvas, padding);
                return;
            }

            try {
                curlController.setTextPaint(paint);
                curlController.drawPageTurn(canvas, currentChapterWarehouse, nextPage, turnDirection);
            } catch (UnsupportedOperationException e) {
                try {
                    this.clearPages2();
                    drawFallback(canvas, padding);
                    DebugLog.error(e);
                } catch (NullPointerException npe) {
                    AppLog.logException(npe);
                }
            } catch (Throwable throwable) {
                try {
                    this.clearPages2();
                    drawFallback(canvas, padding);
                    DebugLog.error(throwable);
                } catch (NullPointerException npe) {
                    AppLog.logException(npe);
                }
            }
        }
    }

    private void updatePagePointers() {
        // If another thread already holds drawLock, the update is skipped rather than waited for.
        // The pointers then stay as they were until the next call.
        if (!drawLock.isLocked()) {
            drawLock.lock();
        } else {
            return;
        }
        try {
            // Direction 1 pairs the current page with slot 0 and direction 2 pairs it with slot 2.
            // Any other direction leaves nextPage unchanged.
            if (turnDirection == 1) {
                this.nextPage = pageBitmaps[0];
            } else if (turnDirection == 2) {
                this.nextPage = pageBitmaps[2];
            }

            this.currentChapterWarehouse = pageBitmaps[1];
        } catch (Exception e) {
            DebugLog.error(e);
        } finally {
            drawLock.unlock();
        }
    }

    private void drawCurl(Canvas canvas) {
        Rect bookboxRect = PageTurnHelper.getBookBoxRect();
        try {
            curlController.setTextPaint(paint);
            canvas.translate(0, bookboxRect.top);

            // When the current holder is not ready, slot 0 is used as the partner. When the
            // partner is not ready, slot 2 is used.
            if ((this.currentChapterWarehouse != null) && !this.currentChapterWarehouse.isPageReady()) {
                this.nextPage = pageBitmaps[0];
            } else if ((this.nextPage != null) && !this.nextPage.isPageReady()) {
                this.nextPage = pageBitmaps[2];
            }
            if (this.currentChapterWarehouse != null) {
                curlController.drawStaticPage(cacheBitmap, canvas, currentChapterWarehouse, nextPage, turnDirection);
            } else {
                this.drawFallback(canvas, bookboxRect);
            }
        } catch (UnsupportedOperationException e) {
            try {
                this.bounceScroller.forceFinished(true);
                drawFallback(canvas, bookboxRect);
                DebugLog.error(e);
            } catch (NullPointerException npe) {
                AppLog.logException(npe);
            }
        } catch (Throwable throwable) {
            try {
                this.bounceScroller.forceFinished(true);
                drawFallback(canvas, bookboxRect);
                DebugLog.error(throwable);
            } catch (NullPointerException npe) {
                AppLog.logException(npe);
            }
        }

    }

    private void runOnUiThread() {
        // Attach-view state is touched only on the main thread. Calls from other threads are
        // posted to the view.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.updateAttachViewsState();
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    TextDraw.updateAttachViewsStatic(TextDraw.this);
                }
            });
        }
    }

    public static class PagePosition {
        public int index = 0;
        public float offset = 0.0F;
    }

    public static interface PageChangeListener {
        void notifySizeChanged(int w, int h);
    }
}
