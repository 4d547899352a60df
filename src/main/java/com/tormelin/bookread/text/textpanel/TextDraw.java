package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.R;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.common.StatusBarHelper;
import com.tormelin.bookread.common.WindowDecorHelper;
import com.tormelin.bookread.lib.bookplayer.PlayData;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.text.StateHistory;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ScoreParagraph;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.DrawExecutor;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.data.ObjectPoolHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * As the gesture listener it receives the GestureDetector callbacks created in initView; as
 * PageBitmapManager and PageCallback it is the side the page loader talks to, through swapPage,
 * recyclePage, clearPages, takePage, bindPage and refresh3.
 */
public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {
    /**
     * The ring is built with this capacity, and placeScrollPage drops a page at the far end of a
     * full ring before adding one; swapPage also reads this value back from placeScrollPage as the
     * sign that no slot write is needed.
     */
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

    /**
     * In page-turn mode the ring is read by slot with getAt: slot 2 is the page on screen, slots 1
     * and 3 are the neighbours a turn can reach, and shiftPagesForward and shiftPagesBackward move
     * pages between slots. In scroll mode it is read with getRelative from its head in reading
     * order, and the head page's top lies at scrollOffset.
     */
    private RingBuffer<PageBitmap> pages = new RingBuffer<PageBitmap>(CACHE_CAPACITY);

    public static int MODE_NORMAL = 0;
    public static int MODE_PAGE_A = 1;
    public static int MODE_PAGE_B = 2;
    public static int MODE_PAGE_C = 3;
    /**
     * Static, so one lock is shared by every TextDraw in the process; updatePagePointers goes on
     * only when the lock is free, and otherwise leaves the turn holders as they are.
     */
    public static ReentrantLock drawLock = new ReentrantLock();

    private boolean isAnimating = false;

    /**
     * 当前模式
     */
    private int currentMode = MODE_NORMAL;
    /**
     * selectTextAt stores the paragraph id of the last selection here, beside the local offset in
     * pendingIndex, and refuses a call that repeats both.
     */
    private long lastEventTime;
    /**
     * Local offset of the last selectTextAt call; resetSelection sets it back to -1 so the next
     * selection is not taken as a repeat.
     */
    private int pendingIndex;
    /**
     * Rolling mode: the y at which the roll resumes after a lift, taken either from the tap or
     * from the controller's touch y; startScrollAnimation starts the bounce scroller from it.
     */
    private float startX;
    /**
     * Rolling mode: the x of the finger at ACTION_DOWN, compared on the lift with animStartY (the
     * latest x) to tell a tap from a drag.
     */
    private float startY;
    private boolean needsRelayout;
    private int cachedIndex;
    /**
     * Note selection and long-press helper; it reads this view's state through the mTextSelector
     * adapter built in the constructor.
     */
    private NoteHelper pageRenderer;
    /**
     * The two holders passed to the curl controller during a turn: the page being turned and the
     * page shown beneath it. With either of them cleared, drawPage and drawCurl fall back to
     * drawing holder 1 as a still page.
     */
    private BitmapHolder currentChapterWarehouse;
    private BitmapHolder nextPage;
    private Bitmap cacheBitmap;
    private volatile boolean drawing;
    private long downTime;

    /**
     * The same object as dragController, both set in initView; different methods reach it under
     * the two names.
     */
    private PageCurlController curlController;
    /**
     * True only while handleTurn or turnPage runs an unanimated turn, so that handleTapEvent does
     * not set the fling state or post the delayed reset for such a turn.
     */
    private boolean isTurningWithoutAnimation;
    private float animStartY, endY;
    /**
     * Direction of the current turn: 1 reaches back to slot 1 and 2 forward to slot 3 (see
     * hasPageInDirection), while the controller can also report 65 or 66, which startCurlTurn and
     * startSlideTurn handle with its end point.
     */
    private int turnDirection;
    /**
     * selectTextAt stores the screen y of the selected line here.
     */
    private float flingVelocity;

    /**
     * Set when a touch starts or moves outside the centre zone, so the gesture may turn a page;
     * drawPage needs it together with isDragging to show a dragged turn.
     */
    private boolean isDragging2;

    private float dragDistance;

    private boolean isSliding;
    private int curlPosX;
    private Paint overlayPaint;
    private DrawExecutor bitmapWarehouse;
    private int contentHeight;
    private ObjectPool<PagebitmapAttachView> attachViewPool;//创建保存观察视图的对象池

    /**
     * Three holders that keep drawn page bitmaps. In page-turn mode holder 0 has the page of slot
     * 1, holder 1 the page on screen and holder 2 the page of slot 3 (swapPage writes slot i into
     * holder i − 1); in scroll mode drawPages gives them the page reaching the screen top and the
     * two after it.
     */
    BitmapHolder[] pageBitmaps;
    private Handler animHandler = null;

    private volatile boolean isPageBitmapReady = false;
    private PageBitmapManager.PageListener pageBitmapCallback;
    /**
     * Strip across the top of the screen, TextPanelInsets.paddingLeft high, which onDraw paints
     * with the background in scroll mode so text scrolling under it is hidden.
     */
    private Rect bottomRect;
    private int lastChapterPage = 0;
    /**
     * Strip at the bottom of the screen for the status area, built by updateStatusRect; it stays
     * null until both screenWidth and mLastChapter are positive.
     */
    private Rect cachedBounds;
    private boolean brightShow = false;
    private boolean isPageChanged = false;
    private boolean isNeedRedraw = false;
    private boolean isShowingMenu = false;
    /**
     * drawPages stores here the ring index of the first page whose bottom lies below the screen
     * top, or -1 when there is none.
     */
    private int activePointer = -1;
    private boolean isHandlingTouch = false;
    private boolean isBrightnessGesture = false;
    private boolean brightnessChanged = false;
    public boolean attachViewsVisible;
    private FlingRunnable flingRunner = new FlingRunnable();

    private long lastRefreshTime;

    /**
     * Cleared by disableChapterFlag and set again by resetChapterSwitcher; while it is false,
     * handleVerticalMove does not call refreshPages or stopScrolling at the edges.
     */
    private boolean canChapterJump = true;

    public static int MODE_FLIP = 1;
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000L;

    private Runnable pendingRunnable;
    /**
     * Turn sequence token: resetState increments it, and handleTapEvent captures it so a delayed
     * reset belonging to an older turn can see it is stale.
     */
    private volatile int drawState;
    /**
     * Drives the curl and slide turn animations, read in computeScroll, and also FlingRunnable's
     * fling in scroll mode.
     */
    private Scroller scroller;
    /**
     * Drives the rolling mode (isTurningPage), moving the controller's line downwards in
     * computeScroll.
     */
    private Scroller bounceScroller;
    private ReadSettings settings;
    private int contentOffset;
    private int bottomMargin;
    private boolean isDragging;
    private int chapterOffset;
    private boolean isLayoutDirty;
    private String title;
    private PageChangeListener sizeChangeListener;
    private ReadStatusPainter.StatusBarListener statusListener;
    private GestureDetector gestureDetector;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dragOffset = 0.0F;
    private float[] lastTouch = new float[2];
    /**
     * -1 until measured; updateLayoutSize sets both from the display size minus the status area
     * and the paddings.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    private boolean drawEnabled = true;
    /**
     * Visible content height as updateLayoutSize sets it (2 px less in page mode 0);
     * getDefaultOffset returns it as the fallback scroll distance.
     */
    private int lastPageIndex = -1;
    private String currentPath = null;
    private boolean dirtyLayout = false;
    private volatile boolean isReleased = false;
    private boolean isFirstLayout = true;
    private boolean isSizeChanged = false;
    private volatile boolean isStopped = false;
    private final Object pageLock = new Object();
    /**
     * Target offset of a paged scroll set by ScrollRunnable, and kept in step with scrollOffset
     * when scrollToNextPage drops the head page.
     */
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
    /**
     * Down point for the curl controller; during a style-0 curl drag it moves to the last point
     * applied, so the move threshold is measured from there.
     */
    private PointF downPoint = new PointF();
    /**
     * Raw down position, used by handleParagraphTap's 10 px tap test, by the brightness gesture
     * and by pageTurnDirection.
     */
    private PointF downPoint2 = new PointF();
    private int lastPointerId = -1;
    private float touchDistance = 0.0F;
    private boolean isZooming = false;
    private int touchCount = 0;
    private long lastClickTime = 0L;
    private ArrayList<PageBitmap> pendingPages = null;
    /**
     * -1 means updateLayoutSize takes the display width.
     */
    private int screenWidth = -1;
    /**
     * Used as the screen height in updateLayoutSize and updateStatusRect; -1 means the display
     * height.
     */
    private int mLastChapter = -1;
    private boolean isLayoutDone = false;
    private Handler workHandler = null;
    private int frameCount;
    private Runnable refreshRunnable;
    private NoteHelper.NoteHost noteListener;

    public TextDraw(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static accessors from here on let nested and anonymous classes reach private state;
     * getTurnSeq gives the task posted in handleTapEvent the current token to compare with its
     * own.
     */
    static int getTurnSeq(TextDraw draw) {
        return draw.drawState;
    }

    static PageCurlController getPageTurner(TextDraw draw) {
        return draw.curlController;
    }

    static int getPageHeight(TextDraw draw) {
        return draw.viewHeight;
    }

    static int getViewWidth(TextDraw draw) {
        return draw.viewWidth;
    }

    static int getScrollPixelOffset(TextDraw draw) {
        return draw.scrollPixelOffset;
    }

    static Scroller getScroller(TextDraw draw) {
        return draw.scroller;
    }

    static ReadSettings getSettings(TextDraw draw) {
        return draw.settings;
    }

    static PageChangeListener getSizeChangeListener(TextDraw draw) {
        return draw.sizeChangeListener;
    }

    static int accessTopMargin(TextDraw draw) {
        return draw.topMargin;
    }

    /**
     * Returns contentOffset, which initPaint and updateTextSize set to the text size in pixels.
     */
    static int getFontPx(TextDraw draw) {
        return draw.contentOffset;
    }

    static Handler getUiHandler(TextDraw draw) {
        return draw.uiHandler;
    }

    /**
     * Returns bottomMargin, the extra space per line; getLineHeight adds it to contentOffset.
     */
    static int getLineSpacePx(TextDraw draw) {
        return draw.bottomMargin;
    }

    static Object accessPageLock(TextDraw draw) {
        return draw.pageLock;
    }

    static long accessLastDrawTime(TextDraw draw) {
        return draw.lastDrawTime;
    }

    static void setScrollOffsetY(TextDraw draw, float offset) {
        draw.scrollOffset = offset;
    }

    static void accessSetDrawEnabled(TextDraw draw, boolean enabled) {
        draw.drawEnabled = enabled;
    }

    /**
     * Switches isNightModeOn: turning it on queues the delayed message of sendCenterMessage,
     * turning it off posts -5 to the ui handler at once.
     */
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

    /**
     * Brings the view back to rest after a size change or a finished tap turn: both scrollers and
     * any queued startScrollAnimation stop, the drag and turn flags clear, the mode returns to
     * MODE_NORMAL and the turn holders are dropped, so the next draw shows holder 1 still.
     */
    private void resetState() {
        // Incrementing drawState marks earlier draw work as stale. Readers compare against it
        // through getTurnSeq.
        drawState++;

        // forceFinished makes computeScrollOffset return false, so computeScroll stops moving the
        // controller from the next frame on.
        if (this.scroller != null)
            this.scroller.forceFinished(true);
        if (this.bounceScroller != null)
            this.bounceScroller.forceFinished(true);
        this.removeCallbacks(this.startScrollRunnable);
        this.isFlingRunning = false;
        this.isDragging = false;
        this.dirtyLayout = false;
        this.reachedTop = false;
        this.isDragging2 = false;
        this.dragDisabled = false;
        this.isSliding = false;
        currentMode = MODE_NORMAL;
        this.currentChapterWarehouse = null;
        this.nextPage = null;
        // The controller is disabled and its rotation reset so that a later turn starts from a
        // flat page.
        if (this.curlController != null) {
            this.curlController.setEnabled(false);
            this.curlController.reset();
            this.curlController.resetRotation();
        }
        // The turn is over: the views laid over the page come back as the page is at rest.
        runOnUiThread();

        requestRedraw();
        invalidate();
    }

    /**
     * Decides whether a vertical scroll step stops at an edge; true means the caller drops the
     * step. A positive moveDistanceY moves forward (scrollOffset -= y). Example: a step of 3 px at
     * the chapter end with getScrollTurnMode 1 stops nothing but still returns true, so those 3 px
     * are not applied.
     */
    private boolean handleVerticalMove(float moveDistanceY, boolean chapterJumpEnable) {

        // With pages present, page mode 1 never counts a step as reaching an edge.
        if (pages != null && settings.getPageMode() == 1)
            return false;

        // With no pages, moves of 4 px or less either way change nothing but still count as taken;
        // larger ones stop the scroll and ask for content.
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
        // Pinning to -startY puts the head page's text start at the screen top when that page is
        // flagged isDirty, and clampScrollY keeps the value inside scrollRange.
        if (moveDistanceY < 0.0f && hasPendingPageLoad() && scrollOffset >= -pages.getFirst().getStartY()) {
            scrollOffset = -pages.getFirst().getStartY();
            scrollOffset = clampScrollY(scrollOffset);
            this.isFlingRunning = false;
            stopScroll();
            return true;
        }

        // isAtChapterEnd looks at the screen bottom; refreshPages runs only when the chapter jump
        // is allowed and a ui handler is set.
        if (moveDistanceY > 0.0f && this.isAtChapterEnd()) {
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

    /**
     * Recomputes the content size. The height starts from mLastChapter or the display height and
     * loses the status area (bitmapSize), the top padding, the bottom inset and the battery bar;
     * example: a 2000 px screen with bitmapSize 60, padding 40 and inset 30 gives viewHeight 1870.
     * In page mode 0 the width is the whole screen; otherwise the book box's left padding (and
     * right, when symmetric) is removed.
     */
    private void updateLayoutSize() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        // Passes mLastChapter as it is, so the painter gets -1 while no height override is set.
        ReadStatusPainter.getInstance().setScreenHeight(mLastChapter);

        final Rect padding = PageTurnHelper.getBookBoxRect();

        viewHeight = mLastChapter == -1 ? dm.heightPixels : mLastChapter;
        viewHeight -= bitmapSize;
        viewHeight -= this.getPaddingTop();
        viewHeight -= TextPanelInsets.paddingBottom;
        // getBatteryBarHeight returns 0, so this step leaves the height as it is.
        viewHeight -= this.getBatteryBarHeight();

        if (settings.getPageMode() != 0) {
            if (settings.isSymmetricPadding()) {
                viewWidth = (screenWidth == -1 ? dm.widthPixels : screenWidth) - padding.left - padding.right;
            } else {
                viewWidth = (screenWidth == -1 ? dm.widthPixels : screenWidth) - padding.left;
            }
            lastPageIndex = viewHeight;
        } else {
            viewWidth = screenWidth == -1 ? dm.widthPixels : screenWidth;
            // lastPageIndex, the fallback scroll distance, stays 2 px short of the content height
            // in page mode 0.
            lastPageIndex = viewHeight - 2;
        }

        // Both background strips depend on the new height, so they are rebuilt after it.
        updateStatusRect();
        updateBottomRect();
    }

    /**
     * Reloads text metrics after a settings change: the old offset is kept in dragOffset, the
     * margins are read again and the scroll returns to 0. The text size in px is scaledDensity ×
     * (text size + 12), rounded by adding 0.5 before truncating; example: density 3 and text size
     * 16 give 3 × 28 + 0.5 = 84.5, so 84 px.
     */
    private void initPaint() {
        dragOffset = scrollOffset;

        bottomMargin = settings.getBottomMargin();
        chapterOffset = settings.getChapterOffset();
        scrollOffset = 0;

        float fontDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

        contentOffset = (int) (fontDensity * (settings.getTextSize() + 12) + 0.5f);
        // lineHeight is the drag threshold of the rolling mode in handleTouch, and copies the text
        // size here.
        lineHeight = contentOffset;

        scrollOffset = 0;

        // applyPaintStyle sets the paint's size from settings.getFontSize with the same formula.
        applyPaintStyle(this.paint);
    }

    /**
     * Horizontal swipe that changes the screen brightness, active only while isBrightnessGesture
     * is set, in portrait (width not above height) and in a non-zero page mode. One swipe changes
     * the brightness once: after the first step brightnessChanged swallows the remaining moves. A
     * true result means the event is consumed.
     */
    private boolean handleBrightnessGesture(MotionEvent me) {
        if (!isBrightnessGesture || viewWidth > viewHeight || settings.getPageMode() == 0) {
            return false;
        }

        final int action = me.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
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
                if (brightnessChanged) {
                    return true;
                }

                // A move beyond an eighth of the width from the down point changes the brightness
                // by 50, kept within 20..255. Example: 60 with a left swipe gives 10, raised to
                // 20, and the window brightness becomes 20 / 255, about 0.078.
                int nPercent = settings.getBrightness();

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

                // context is cast to Activity here, so the gesture needs this view to sit in an
                // Activity.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.screenBrightness = nPercent / (float) 255.0;

                ((Activity) context).getWindow().setAttributes(lp);

                brightnessChanged = true;

                if (uiHandler != null) {
                    // After the change the ui handler gets the event with message 100010.
                    uiHandler.sendMessage(uiHandler.obtainMessage(100010, me));
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Asks the controller which way a touch at (x, y) would turn, keeps the answer in
     * turnDirection, and reports whether that side has a page with text.
     */
    private boolean onTouchTurn(final float x, final float y, final int curMode) {
        turnDirection = this.curlController.resolveTurnDirection(x, y, curMode);
        return hasPageInDirection(turnDirection);
    }

    /**
     * Reads slots 1 and 3 under syncLock, the lock ScrollRunnable holds while it shifts slots. &&
     * binds tighter than ||, so the test is (direction 1 and slot 1 has paragraphs) or (direction
     * 2 and slot 3 has paragraphs); any other direction gives false.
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

    /**
     * Starts the animated half of a curl turn. The scroller starts at the controller's last touch
     * point and moves by the distances the controller gives (getTurnEndPoint for 65 and 66,
     * getTurnTargetPoint for 1 and 2) over getMaxWidth(direction) ms; computeScroll then feeds
     * each scroller position to the controller. Errors are logged rather than thrown.
     */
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
                if (direction == 65 || direction == 66) {
                    final Point endPoint = this.curlController.getTurnEndPoint(direction);
                    this.scroller.startScroll((int) startPoint.x, (int) startPoint.y, endPoint.x, endPoint.y,
                            duration);
                } else if (direction == 1 || direction == 2) {

                    final Point point = this.curlController.getTurnTargetPoint(direction);
                    this.scroller.startScroll((int) startPoint.x, (int) startPoint.y, point.x, point.y, duration);
                }

                // invalidate is for the thread that owns the view, so from any other thread the
                // redraw is posted.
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

    /**
     * Slide counterpart of startCurlTurn: the scroller moves along x only, from the last touch x,
     * over getMaxHeight(direction) ms, and computeScroll hands its positions to updateTouchPoint
     * when the animation style is not 0.
     */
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

    /**
     * Starts the turn already chosen in turnDirection. For turn effect 0 with a flat controller, a
     * touch is replayed at the corner point (down, direction, move, previous down) so the curl
     * starts from that corner, then the curl animation runs; other effects slide.
     */
    private void applyPendingTurn() {
        if (settings == null || curlController == null) {
            return;
        }

        if (settings.getTurnEffect() == 0) {
            if (curlController.isRotationZero()) {
                this.isTurningWithoutAnimation = false;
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

    /**
     * In a non-zero page mode with a right-to-left locale, swaps the messages of
     * sendPageBitmapMessage (1111, 11111) with those of sendCenterMessage (1112, 11121), so each
     * side's request goes out under the mirrored side's message. Other messages pass unchanged.
     */
    private int mapMessage(int msgWhat) {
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
        this.pageRenderer.resetCursorFlags();
    }

    private void updateBottomRect() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        bottomRect = new Rect(0, 0, dm.widthPixels, TextPanelInsets.paddingLeft);
    }

    /**
     * Gives the page an overlay view for its widgets: a pooled one when it has none, emptied and
     * bound to the page. The view leaves any old parent and joins this view's parent, sized to the
     * page width and to its available height in page mode 1 or its draw height otherwise; the
     * -5000 margins keep it off screen until scheduleRepaint, posted by postRelayout, sets its
     * real place. Failures are printed.
     */
    private void attachPageView(PageBitmap pageBitmap) {
        if (pageBitmap.attachView == null)
            pageBitmap.attachView = attachViewPool.create();
        pageBitmap.attachView.clearChildViews();
        pageBitmap.attachView.setPageBitmap(pageBitmap);
        pageBitmap.attachView.setVisibility(View.VISIBLE);
        try {
            ViewGroup parent = (ViewGroup) pageBitmap.attachView.getParent();
            if (parent != null) {
                parent.removeView(pageBitmap.attachView);
            }

            ViewGroup rootView = (ViewGroup) this.getParent();
            final boolean isSlideMode = ReadSettings.getInstance().getPageMode() == 1;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageBitmap.getBitmapWidth(), isSlideMode ? pageBitmap.getAvailableHeight() : (int) pageBitmap.getDrawHeight());
            params.topMargin = -5000;
            params.leftMargin = -5000;
            rootView.addView(pageBitmap.attachView, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the three holders so bitmaps move with their pages instead of being drawn again:
     * forward turns [A, B, C] into [B, C, A], backward into [C, A, B]. The holder that wrapped
     * round gets pb, which may be null and then clears it.
     */
    private void rotatePageBitmaps(boolean forward, PageBitmap pb) {
        BitmapHolder tmp;
        if (forward) {
            tmp = this.pageBitmaps[0];
            this.pageBitmaps[0] = this.pageBitmaps[1];
            this.pageBitmaps[1] = this.pageBitmaps[2];
            this.pageBitmaps[2] = tmp;
        } else {
            tmp = this.pageBitmaps[2];
            this.pageBitmaps[2] = this.pageBitmaps[1];
            this.pageBitmaps[1] = this.pageBitmaps[0];
            this.pageBitmaps[0] = tmp;
        }
        tmp.setPage(pb);
    }

    /**
     * Example: height 2000, bitmapSize 60 and inset 30, with the battery bar at 0, give a strip
     * from y 1910 to 2000 across the screen width.
     */
    private void updateStatusRect() {
        int height = this.getBatteryBarHeight();
        if (screenWidth > 0 && mLastChapter > 0) {
            cachedBounds = new Rect(0, mLastChapter - bitmapSize
                    - TextPanelInsets.paddingBottom
                    - height, screenWidth, mLastChapter - height);
        }
    }

    /**
     * A turn is refused while the menu is shown, during a chapter turn, during
     * text selection, or while turning or touch is blocked.
     */
    private boolean canTurnPage() {
        if (menuShow) {
            return false;
        }

        if (isShowingMenu || isChapterTurning) {
            return false;
        }

        if (isNoteSelectable() || pageTurnBlocked) {
            return false;
        }

        if (touchBlocked) {
            return false;
        }

        return true;
    }

    /**
     * Draws the page-turn layout. Without turn animation, or with no turn holder set, holder 1 is
     * drawn still; otherwise the curl (effect 0) or the slide draws the turning page over the one
     * beneath. An error from the controller drops the turn holders and draws holder 1, so a failed
     * effect still shows the page.
     */
    private void drawPage(Canvas canvas) {
        Rect padding = PageTurnHelper.getBookBoxRect();

        if (pageBitmaps[1] == null) {
            return;
        }

        if (!settings.isTurnAnimationEnabled()) {
            drawFallback(canvas, padding);
            return;
        } else if (currentChapterWarehouse == null) {
            pageBitmaps[1].draw(canvas, PageTurnHelper.getDrawLeft(padding.left), padding.top, paint);
            return;
        }

        if (settings.getTurnEffect() == 0) {
            // A still page skips the effect: outside modes A and B the effect needs a running
            // fling or a drag with both flags set, and a turn that canTurnPage allows.
            if ((currentMode != MODE_PAGE_A && currentMode != MODE_PAGE_B)
                    && ((!isFlingRunning && (!isDragging || !isDragging2)) || !canTurnPage())) {
                drawFallback(canvas, padding);
                return;
            }

            try {
                curlController.setTextPaint(paint);
                curlController.drawCurlPage(canvas, currentChapterWarehouse, nextPage, turnDirection);
            } catch (UnsupportedOperationException e) {
                this.clearTurnPages();
                drawFallback(canvas, padding);
                DebugLog.error(e);
            } catch (Throwable throwable) {
                this.clearTurnPages();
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
                    this.clearTurnPages();
                    drawFallback(canvas, padding);
                    DebugLog.error(e);
                } catch (NullPointerException npe) {
                    Logger.logException(npe);
                }
            } catch (Throwable throwable) {
                try {
                    this.clearTurnPages();
                    drawFallback(canvas, padding);
                    DebugLog.error(throwable);
                } catch (NullPointerException npe) {
                    Logger.logException(npe);
                }
            }
        }
    }

    /**
     * Chooses the turn holders: holder 1 is the page being turned, and the page beneath is holder
     * 0 for direction 1 or holder 2 for direction 2; for other directions the page beneath stays
     * as it was. isLocked is true when any thread holds the lock, so a concurrent call skips the
     * update instead of waiting.
     */
    private void updatePagePointers() {
        if (!drawLock.isLocked()) {
            drawLock.lock();
        } else {
            return;
        }
        try {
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

    /**
     * Draws the rolling mode: the canvas moves down by the book box top; when the current holder's
     * bitmap is not ready holder 0 goes beneath, else when the page beneath is not ready holder 2
     * does. drawStaticPage gets the roll line bitmap loaded in initView. On error the bounce
     * scroller stops, ending the roll, and holder 1 is drawn.
     */
    private void drawCurl(Canvas canvas) {
        Rect bookboxRect = PageTurnHelper.getBookBoxRect();
        try {
            curlController.setTextPaint(paint);
            canvas.translate(0, bookboxRect.top);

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
                Logger.logException(npe);
            }
        } catch (Throwable throwable) {
            try {
                this.bounceScroller.forceFinished(true);
                drawFallback(canvas, bookboxRect);
                DebugLog.error(throwable);
            } catch (NullPointerException npe) {
                Logger.logException(npe);
            }
        }

    }

    /**
     * Runs updateAttachViewsState on the main thread, directly when already there and posted to
     * this view otherwise, since it changes views.
     */
    private void runOnUiThread() {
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

    /**
     * Told the new size after setViewSize, from the task onSizeChanged posts.
     */
    public static interface PageChangeListener {
        void notifySizeChanged(int w, int h);
    }

    /**
     * Static, so every TextDraw shares it; initView overwrites it with the status painter's height
     * each time a view is built.
     */
    public static int bitmapSize = PageInfoDrawer.getTimeAreaHeight();
    private static final int MODE_CURL = 4;
    /**
     * Right-to-left locale; it mirrors the turn messages in mapMessage, the roll direction in
     * startScrollAnimation and the slot order in fillTtsPlayData and swapPage.
     */
    private static boolean isTextModeEnabled() {
        return ReadLocale.isRtl();
    }
    /**
     * Move slop for cancelling a long press and, while the note timer runs, the curl move
     * threshold.
     */
    public static final int DEFAULT_PADDING = ReaderUtils.dpToPxRounded(8.0F);//默认大小

    /**
     * Rolling mode: the bounce scroller's current y; startScrollAnimation scales the next roll's
     * duration by it divided by 100.
     */
    private float lastMotionY;
    private int lineHeight;

    private boolean hidePageViews = false;
    private boolean isFlipping = false;
    private volatile boolean animating = false;
    private boolean blockTouch = false;
    private boolean flagEnabled = true;
    private boolean consumeTouch = false;
    private boolean touchHeld = false;
    private boolean statusFlag = false;
    private int lastTurnDirection = -1;

    private AutoPlayState flingTracker;
    private PageChangeListener listener;
    private boolean overlayActive = false;
    private boolean emptyView = false;

    private PageCurlController dragController;

    private Runnable mDeferredRunnable;
    private float downY;
    private boolean curlTouchStarted;
    private long lastDrawTime2;
    public boolean externalFlag;
    private boolean touchDownSeen;

    /**
     * Draws the scroll layout. Each page's top is scrollOffset plus the heights of the pages
     * before it, and the first page whose bottom lies below the screen top becomes the top page. A
     * page counts as in screen when its top lies between 0 and twice the content-plus-status
     * height. Example: scrollOffset -1500 and 1000 px pages: page 0 ends at -500 and is passed,
     * page 1 (top -500) is the top page but not in screen, page 2 (top 500) is in screen.
     */
    private void drawPages(Canvas canvas) {
        int height = this.viewHeight + bitmapSize;
        float pageOffset = 0;
        activePointer = -1;
        lastTurnDirection = -1;
        for (int i = 0; i < 5; i++) {
            PageBitmap pageBitmap = this.pages.getRelative(i);
            if (pageBitmap != null) {
                float drawHeight = pageBitmap.getDrawHeight();
                if (this.scrollOffset > -(pageOffset + drawHeight)) {
                    if (this.scrollOffset + pageOffset < 0
                            || this.scrollOffset + pageOffset > 2 * height) {
                        pageBitmap.setInScreen(false);
                    } else {
                        pageBitmap.setInScreen(true);
                    }
                    // Only pages from the top page on get a fresh cached offset, which the holders
                    // then draw at.
                    pageBitmap.setYOffsetCache(this.scrollOffset + pageOffset);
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

        // The holders take the page at the top and the two below it, one moving round when the
        // top page is the next or the previous one.
        if (activePointer != -1) {
            // When holder 1 already shows the new top page the text moved forward by one page, and
            // when holder 0 shows the page after it the text moved back, so the holders rotate
            // before being set and keep their bitmaps.
            if (pageBitmaps[1].getPage() == pages.getRelative(activePointer)) {
                rotatePageBitmaps(true, null);
            } else if (pageBitmaps[0].getPage() == pages.getRelative(activePointer + 1)) {
                rotatePageBitmaps(false, null);
            }
            for (int i = 0; i < 3; i++) {
                pageBitmaps[i].setPage(activePointer + i < pages.size() ? pages.getRelative(activePointer + i) : null);
            }
        }

        // Each page draws its chapter line above its text and its time, progress and battery
        // below it, where the pages beside it have their text: each page shows its text alone,
        // between the top page's lines, which stay in place while the text scrolls under them.
        PageBitmap top = activePointer != -1 ? pageBitmaps[0].getPage() : null;
        if (top != null) {
            canvas.save();
            canvas.clipRect(0, top.getStartY(), getWidth(), top.getMaxYForContent());
        }

        // Each page is clipped to its own text band, shifted by its cached offset, so its chapter
        // line and status lines are left out.
        for (BitmapHolder pageBitmap : this.pageBitmaps) {
            PageBitmap b = pageBitmap.getPage();
            if (b != null) {
                canvas.save();
                canvas.clipRect(0, b.getYOffsetCache() + b.getStartY(), getWidth(), b.getYOffsetCache() + b.getMaxYForContent());
                pageBitmap.drawWithOffset(canvas, b.getYOffsetCache());
                canvas.restore();
            }
        }

        if (top != null) {
            canvas.restore();
            canvas.save();
            canvas.clipOutRect(0, top.getStartY(), getWidth(), top.getMaxYForContent());
            // Holder 0 is drawn again without a shift, outside the band, which gives the top
            // page's fixed chapter line and status lines.
            pageBitmaps[0].drawWithOffset(canvas, 0);
            canvas.restore();
        }

    }

    /**
     * Keeps the holders next to the visible pages. While scrolling, holder 0's page is checked:
     * with its bottom below a third of viewHeight the page before it goes into the wrapped holder,
     * and with its bottom above minus two thirds the page three after it does; example: viewHeight
     * 1800 turns back past 600 and forward past -1200. Without scrolling and with up to three
     * pages, one page goes to holder 1, two put the second in holder 2, three put the first in
     * holder 0.
     */
    private void updatePageBitmaps(boolean fromScroll) {
        int pageCount;
        int i;

        pageCount = pages.size();
        if (pageCount <= 3 || fromScroll) {
            PageBitmap b;
            float pageBottom;
            if (fromScroll) {
                b = pageBitmaps[0].getPage();
                if (b == null) {
                    return;
                }
                int k = indexOfPageBitmap(b);
                if (k == -1) {
                    return;
                }
                pageBottom = b.getYOffsetCache() + b.getDrawHeight();
                if (pageBottom > viewHeight / 3) {
                    b = null;

                    i = k - 1;
                    if (i >= 0)
                        b = pages.getRelative(i);
                    if (b != null)

                        rotatePageBitmaps(false, b);
                } else if (pageBottom < (-2 * viewHeight / 3)) {
                    b = null;

                    i = k + 3;
                    if (i < pageCount)
                        b = pages.getRelative(i);
                    if (b != null) {
                        rotatePageBitmaps(true, b);
                    }
                }
            } else if (pageCount == 1) {
                pageBitmaps[1].setPage(pages.getRelative(0));
            } else if (pageCount == 2) {
                pageBitmaps[2].setPage(pages.getRelative(1));
            } else {
                pageBitmaps[0].setPage(pages.getRelative(0));
            }
        }
    }

    static void setDragging(TextDraw textDraw, boolean dragging) {
        textDraw.isDragging = dragging;
    }

    static void setDragging2(TextDraw textDraw, boolean dragging) {
        textDraw.isDragging2 = dragging;
    }

    static void setDrawEnabled(TextDraw textDraw, boolean enabled) {
        textDraw.drawEnabled = enabled;
    }

    static void setScrollActive(TextDraw textDraw, boolean flag) {
        textDraw.isFlingRunning = flag;
    }

    static void setEdgeFlag(TextDraw textDraw, boolean flag) {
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
     * The centre zone that opens the menu instead of turning: the middle half of the width in the
     * top four fifths of the height, or, with the top area reserved, only below a third of the
     * height. Example: 1080 × 1800 needs x between 270 and 810 and y under 1440 (and over 600 when
     * reserved).
     */
    private boolean isCenterTouch(MotionEvent event) {
        if (event.getX() > (this.viewWidth / 4) && event.getX() < ((3 * this.viewWidth) / 4) &&
                event.getY() < ((4 * this.viewHeight) / 5)) {
            return !settings.isTopAreaReserved() ||
                    (event.getY() > viewHeight / 3 && event.getY() < ((4 * this.viewHeight) / 5));
        }
        return false;
    }

    /**
     * Gives the touch to the widgets drawn on the page under it; true when one takes it. x is made
     * relative to the page rect. Page-turn mode asks slot 2; scroll mode turns the screen y into a
     * ring position, finds the page and its local offset, and uses the previous page when the page
     * found has no paragraphs.
     */
    private boolean dispatchPageTouch(float tx, float ty, int action) {
        if (pages == null) {
            return false;
        }

        tx -= PageTurnHelper.getPageRect().left;
        if (settings.getTurnMode() == 1) {
            PageBitmap currentPage = pages.getAt(2);
            return currentPage != null && currentPage.dispatchTouch(tx, ty, action);
        }

        // Ring positions grow negative downwards (see locatePage): with scrollOffset -1500, a
        // touch 300 px below the padding gives -1800.
        float drawOffset = scrollOffset <= 0
                ? this.scrollOffset - ty + getPaddingTop()
                : this.scrollOffset + ty - getPaddingTop();
        PageLocation location = createPagePosition(drawOffset, false);
        PageBitmap pb = pages.getRelative(location.pageIndex);

        if (location.pageIndex <= pages.size() && pb != null) {
            if (pb.getParagraphs().size() == 0 && location.pageIndex != 0) {
                pb = pages.getRelative(location.pageIndex - 1);
            }
            if (pb != null)
                return pb.dispatchTouch(tx, location.offset, action);
        }
        return false;
    }

    /**
     * refreshPages runs on each call, while mDeferredRunnable (relayout and stopTurn) is posted at
     * most once per 300 ms.
     */
    private void refreshPagesThrottled() {
        refreshPages();
        if (System.currentTimeMillis() - lastDrawTime2 > 300L) {
            post(mDeferredRunnable);
            lastDrawTime2 = System.currentTimeMillis();
        }
    }

    private void drawFallback(Canvas canvas, Rect bookboxRect) {
        drawPageBitmap(this.pageBitmaps[1], canvas, bookboxRect);
    }

    private void drawPageBitmap(BitmapHolder bitmapHolder, Canvas canvas, Rect bookboxRect) {
        int left = PageTurnHelper.adjustLeft(bookboxRect.left);
        if (bitmapHolder != null) {
            bitmapHolder.draw(canvas, left, bookboxRect.top, paint);
        }
    }

    /**
     * Sets the page's overlay to View.VISIBLE (0) or View.INVISIBLE (4). It is hidden when
     * hidePageViews is set; with turn mode 1 it shows only when no fling or drag runs; any turn
     * mode besides 0 and 1 hides it, and scroll mode hides it while waiting.
     */
    private void updatePageVisibility(PageBitmap pageBitmap) {
        int visibility = 0;

        if (this.hidePageViews) {
            visibility = 4;
        } else {
            boolean keepVisible = ReadSettings.getInstance().getTurnMode() == 1 && !this.isFlingRunning && !this.isDragging;
            if (ReadSettings.getInstance().getTurnMode() != 0 || isWaiting()) {
                if (!keepVisible) {
                    visibility = 4;
                }
            }
        }

        pageBitmap.attachView.setVisibility(visibility);
    }

    /**
     * Posts the overlay layout so the layout params change after the current call returns.
     */
    private void postRelayout() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshPageState(TextDraw.this);
            }
        });
    }

    /**
     * Places the page overlays and, in scroll mode, the pages. Page-turn mode puts slot i at x =
     * width × (i − 2) + page left, so slot 2 is on screen and its neighbours a width to either
     * side; example: width 1080 and left 40 put slot 1 at -1040 and slot 3 at 1120. Scroll mode
     * stacks them from scrollOffset, each at the sum of the heights above it, and caches that
     * offset on the page.
     */
    private void scheduleRepaint() {
        float yOffset;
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
                pageBitmap.setYOffsetCache(yOffset);
                yOffset += pageBitmap.getDrawHeight();
            }
        }
        // The offset goes no further than the last page's end at the screen's bottom.
        scrollRange[0] = Math.min(0, getHeight() - (yOffset - scrollOffset));
    }

    /**
     * Main touch path, called from onTouchEvent before the gesture detector sees the event.
     * Blocking states answer first (menus, overlays, chapter turns, a pending long press, note
     * selection, page widgets); then ACTION_DOWN sets up a drag, ACTION_MOVE feeds the curl or the
     * roll, and ACTION_UP ends it with a turn or a tap. The result becomes onTouchEvent's.
     */
    private boolean handleTouch(MotionEvent event) {
        if (emptyView) {
            return true;
        }
        if (currentMode != MODE_NORMAL) {
            return true;
        }

        // Masking drops the pointer index bits, so multi-touch variants compare as their
        // base actions.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN){
            downPoint2.x = event.getX();
            downPoint2.y = event.getY();
        }

        // A lift ends an edge pull that interceptScroll recorded: the pull is taken back from the
        // offset (values within 1 px of 0 snap to 0), and a pending message other than -1001, the
        // value interceptScroll stores while the pull is short of getSizePx, is sent when
        // ReaderUtils.isRepeatedAction allows it within 5000 ms.
        if (action == MotionEvent.ACTION_UP) {
            if (null != this.flingTracker && this.flingTracker.getOffset() != 0) {
                // At the top with the head page flagged isDirty and not at the chapter end, a
                // negative pull is dropped instead of applied.
                if (hasPendingPageLoad() && !isAtChapterEnd() && flingTracker.getOffset() < 0) {
                    flingTracker.setOffset(0);
                }

                if (flingTracker.getOffset() != 0) {
                    scrollOffset = clampScrollY(scrollOffset -= flingTracker.getOffset());
                    if (scrollOffset < 1 && scrollOffset > -1) {
                        scrollOffset = 0;
                    }
                    postInvalidate();
                    flingTracker.setOffset(0);
                }
                if (flingTracker.getPendingMessage() != -1001) {
                    if (uiHandler != null && ReaderUtils.isRepeatedAction(0xff0f0000 | flingTracker.getPendingMessage(), 5 * 1000))
                        uiHandler.sendEmptyMessage(flingTracker.getPendingMessage());
                    return true;
                }
            }

            // A lift while a menu is shown only asks for it to close.
            if (menuShow) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-2);
                return true;
            } else if (isShowingMenu) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-12);
                return true;
            }
        }
        // While a menu shows, every action other than the up handled above is
        // swallowed.
        if (menuShow || isShowingMenu) {
            return true;
        }
        // With an overlay active the view only reports the lift, choosing -6 when both the scroll
        // and the horizontal turn are locked.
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
        // With drag disabled, during a chapter turn or while an animation runs, events are
        // swallowed.
        if (dragDisabled || isChapterTurning || animating) {
            return true;
        }
        // A long press the note helper already took swallows the rest of the gesture; the lift
        // clears the flag.
        if (pageRenderer.isLongPressPending()) {
            if (action == MotionEvent.ACTION_UP) {
                pageRenderer.setLongPressPending(false);
                return true;
            }
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {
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
            // While touchHeld is set, a down only posts 100003.
            if (touchHeld) {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(100003);
                return true;
            } else if (brightShow) {
                if (uiHandler != null)
                    uiHandler.sendMessage(uiHandler
                            .obtainMessage(100008, event));
                return false;
            } else if (isTurningPage() && isNeedRedraw) {
                if (workerHandler != null)
                    workerHandler.sendMessage(workerHandler.obtainMessage(0,
                            event));
                return false;
            } else {
                if (settings.getTurnMode() == 1) {
                    // Rolling mode records where the finger went down and stops the roll; a down
                    // outside the centre counts as a drag at once.
                    if (isTurningPage()) {
                        dragController.setTouchMode(MotionEvent.ACTION_DOWN);
                        curlTouchStarted = true;
                        bounceScroller.forceFinished(true);

                        isDragging2 = false;
                        endY = downY = event.getY();
                        animStartY = startY = event.getX();
                        downTime = System.currentTimeMillis();
                        if (!isCenterTouch(event)) {
                            isDragging2 = true;
                        }
                    } else if (settings.isCurlEnabled()) {
                        // A down that ReaderUtils.isRepeatedAction refuses for key 100991 within
                        // 250 ms returns false, which ends the gesture.
                        if (!ReaderUtils.isRepeatedAction(100991, 250))
                            return false;

                        // Curl style 0 uses onTouchDown and onTouchMove, the other style
                        // onPressStart and updateTouchPointFinal; both start the curl only for a
                        // down outside the centre, on a side with a page, and when canTurnPage
                        // allows.
                        if (settings.getCurlStyle() == 0) {
                            clearTurnPages();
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
                            clearTurnPages();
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
                // The note helper keeps the down for its long-press timer; with a selection active
                // the ui handler is told with 100004.
                pageRenderer.saveTouchStart(event, isNoteSelectable());

                if (isNoteSelectable()) {
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(100004);
                }
            }
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                float moveX = event.getX();
                float moveY = event.getY();
                // A long press still waiting for its timer is cancelled, and the chosen note
                // cleared, once the finger moves more than DEFAULT_PADDING from the helper's last
                // event.
                if (!isDragging && !isNoteSelectable() && longPressed) {
                    float x = Math.abs(pageRenderer.getLastEvent().getX() - event.getX());
                    float y = Math.abs(pageRenderer.getLastEvent().getY() - event.getY());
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

                // Page-turn drags use one pointer and are refused while canTurnPage says no.
                if (settings.getTurnMode() == 1
                        && event.getPointerCount() == 1 && canTurnPage() && dragController != null) {
                    if (isTurningPage()) {
                        dragController.setTouchMode(MotionEvent.ACTION_MOVE);

                        // A rolling drag moves the controller's line by the finger's y change,
                        // clamped 10 px inside the content height; before that, a move over
                        // lineHeight in x or y turns the press into a drag.
                        if (isDragging2) {
                            float curY = event.getY();
                            float tg = clampY(dragController.getTouchY() + curY - endY);
                            endY = event.getY();
                            animStartY = event.getX();
                            float curX = event.getX();
                            dragController.updateTouchPoint(curX, tg);
                            invalidate();
                        } else {
                            float dis = event.getY() - downY;
                            if (Math.abs(event.getX() - startY) > lineHeight ||
                                    Math.abs(dis) > lineHeight) {
                                isDragging2 = true;
                            }
                        }
                        return true;
                    }
                    if (settings.isCurlEnabled()) {
                        if (settings.getCurlStyle() == 0) {
                            // Style 0 moves the curl only after a move beyond maxRatio from the
                            // last applied point: the controller's curl ratio when the note timer
                            // is idle, DEFAULT_PADDING otherwise. The move point then becomes the
                            // new reference.
                            float maxRatio = pageRenderer.isTimerIdle() ? dragController.getMaxCurlRatio() : DEFAULT_PADDING;
                            if (onTouchTurn(moveX, moveY, action)) {
                                isDragging = true;
                                isDragging2 = true;
                                dragController.setTouchMode(MotionEvent.ACTION_MOVE);
                                if (Math.abs(this.downPoint.x - moveX) > maxRatio
                                        || Math.abs(this.downPoint.y - moveY) > maxRatio) {
                                    this.downPoint.x = moveX;
                                    this.downPoint.y = moveY;
                                    scrollToStart();
                                    dragController.onTouchMove(moveX, moveY, true);
                                    updatePagePointers();
                                    invalidate();
                                    return true;
                                }
                            } else {
                                isDragging = false;
                            }
                        } else if (onTouchTurn(moveX, moveY, action)) {
                            // The other curl style follows every move in x, with y held at 1.
                            dragController.setTouchMode(MotionEvent.ACTION_MOVE);
                            this.downPoint.x = moveX;
                            dragController.updateTouchPointFinal(moveX, 1.0f);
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
                // has a non-empty range; the up does not go on to turn or open the menu.
                if (isNoteSelectable()) {
                    BookNoteBean currentNote = NoteHighlights.getCurrentNote();
                    if (currentNote != null && currentNote.getStartIndex() < currentNote.getEndIndex()) {
                        if (uiHandler != null)
                            uiHandler.sendEmptyMessage(100005);
                        invalidate();
                    }
                    return false;
                }
                // drawEnabled stays false until onDraw runs again, which autoScrollMove uses to
                // wait for a frame.
                drawEnabled = false;
                // consumeTouch and blockTouch swallow the lift and are cleared unless touchHeld
                // keeps them.
                if (consumeTouch) {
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
                            dragController.setTouchMode(MotionEvent.ACTION_UP);
                            // The roll resumes at the tap's own y for a short tap on a marked drag
                            // (under 200 ms, moving less than lineHeight both ways); otherwise at
                            // the controller's line.
                            if (!isDragging2 || System.currentTimeMillis() - downTime >= 200L ||
                                    Math.abs(downY - endY) >= lineHeight ||
                                    Math.abs(startY - animStartY) >= lineHeight) {
                                startX = dragController.getTouchY();
                            } else {
                                startX = event.getY();
                            }

                            // With the roll active, handleTurn calls startScrollAnimation,
                            // restarting the roll from startX.
                            handleTurn(false, true);
                        } else {
                            // A curl lift gives the controller its last point and its
                            // previous-point mark; handleTapEvent then reads the controller's
                            // getTurnResult.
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

                        // handleTapEvent decides between menu, note, picture and turn for the
                        // page-turn lifts that reach this point.
                        handleTapEvent(event);
                    }
                }
            }
        }
        // Each event not answered above also goes to the GestureDetector, which calls onScroll,
        // onFling, onSingleTapUp and onLongPress.
        boolean onTouchEvent = this.gestureDetector.onTouchEvent(event);
        if (onTouchEvent) {
            return onTouchEvent;
        }
        return false;
    }

    /**
     * A position in the scroll ring: pageIndex counts from the ring head, and offset is the
     * distance below that page's top.
     */
    public static class PageLocation {
        public int pageIndex = 0;
        public float offset = 0;
    }

	private static final int DEFAULT_TIMEOUT_MS = 5000;
	public static int MODE_DEFAULT = 0;
	public static int MODE_ALTERNATE = 1;
	private Runnable afterLayoutRunnable;
	private int pendingPageIndex;
	private float lastTouchY;
	private int chapterIndex;
	private BitmapHolder currentBitmapHolder;
	private BitmapHolder nextBitmapHolder;
	private int drawWidth;
	private String filePath;
	private PageListener pageListener;
	/**
	 * A zero-length array that serves only as a monitor, and that nested classes reach through
	 * getSyncLock.
	 */
	private final byte[] syncLock = new byte[0];
	private float[] touchPoint = new float[2];
	private boolean isFirstDraw = true;
	private volatile boolean isLoading = false;
	private int drawCount = 0;
	private boolean nightPanelShown = false;
	private boolean pageMenuShown = false;
	private boolean noteTapped = false;
	private boolean isSelecting = false;
	private BookNoteBean selectedNote = null;
	private StateHistory mPageLines = new StateHistory();
	private boolean isAutoReading = false;
	private boolean hasPendingScroll = false;
	private int selectedIndex = -1;
	private int lastLineIndex = -1;
	private boolean pendingRelayout = false;
	private boolean pendingRefresh = false;
	private int backgroundColor;
	private Bitmap backgroundBitmap;
	private volatile boolean isDrawing;
	private int lastAction;
	public boolean touchEnabled;
	private boolean needRedraw;
	private Runnable resumeRunnable;
	private NoteHelper.NoteHost rendererListener;
	BitmapHolder[] bitmapHolders;
	
	/**
	 * Handles a lift in page-turn mode. After the blocking states, a tap while selecting, loading,
	 * flinging or dragging only closes the night or page panel or opens a tapped picture;
	 * otherwise a tapped note is opened. Then the preview area calls the info listener, the centre
	 * opens the menu (or goes to the worker while auto reading), and other taps turn a page.
	 */
	private boolean handleTapEvent(MotionEvent event) {
        if (isDrawingDisabled()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(-8);
            }
            return true;
        }
        if (menuShow) {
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
        if (isSelecting || isLoading || isFlingRunning || (isDragging && isDragging2)) {
            if (nightPanelShown) {
                toggleNightMode();
                return true;
            }
            if (pageMenuShown) {
                togglePageMenu();
                return true;
            }
            if (handleParagraphTap(event)) {
                return true;
            }
        } else {
            BookChapterInfo chapterInfo = getChapterInfo();
            if ((chapterInfo == null ? null : chapterInfo.bookNoteBeans) != null) {
                String noteText = getNoteTextAt(event.getX(), event.getY());
                if (noteText == null || noteText.equals("")) {
                    if (nightPanelShown) {
                        toggleNightMode();
                        return true;
                    }
                    if (pageMenuShown) {
                        togglePageMenu();
                        return true;
                    }
                    if (handleParagraphTap(event)) {
                        return true;
                    }
                } else {
                    float y = event.getY();
                    if (y < getPaddingTop()) {
                        y = getPaddingTop();
                    }
                    if (y > viewHeight + getPaddingTop()) {
                        y = viewHeight + getPaddingTop();
                    }
                    // onNoteHit gets the point shifted 40 px left and 15 px up, while message
                    // 100006 carries the y kept between the top padding and the content bottom.
                    pageRenderer.onNoteHit(event.getX() - 40f, y - 15f);
                    Message message = new Message();
                    message.what = 100006;
                    message.obj = y;
                    if (uiHandler != null)
                        uiHandler.sendMessage(message);
                    noteTapped = true;
                    return true;
                }
            } else {
                if (nightPanelShown) {
                    toggleNightMode();
                    return true;
                }
                if (pageMenuShown) {
                    togglePageMenu();
                    return true;
                }
                if (handleParagraphTap(event)) {
                    return true;
                }
            }
        }

        float x = event.getX();
        float y = event.getY();
        if (displayInfoListener != null && isInPreviewArea(x, y)) {
            displayInfoListener.onShow(TextDraw.this);
            return true;
        }

        boolean inCenter = isCenterTouch(event);
        if (inCenter && !isDragging2) {
            isFlingRunning = false;
            isDragging2 = isDragging = false;
            if (isAutoReading) {
                if (workerHandler != null)
                    workerHandler.sendMessage(workerHandler.obtainMessage(0, event));
            } else {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(2);
            }
        } else {
            // Ignores the tap while the page rolls, so turns are not stacked on the roll.
            if (isTurningPage())
                return true;
            try {
                mPageLines.clear();
                // With settings.isPageMode, the controller's result after the lift picks the turn:
                // 1 back, 2 forward, 65 or 66 counted as turned. A turn started with animation
                // sets isFlingRunning and posts resetState through a weak reference, so the queued
                // task does not keep the view alive.
                if (settings.isPageMode()) {
                    boolean turned = false;
                    if (onTouchTurn(x, y, event.getAction()))
                        updatePagePointers();
                    turnDirection = dragController.getTurnResult();
                    if (turnDirection == 1) {
                        turned = prepareTurn(true);
                    } else if (turnDirection == 2) {
                        turned = turnToNextPage(true);
                    } else if (turnDirection == 65
                            || turnDirection == 66) {
                        turned = true;
                    }
                    if (turned && !isTurningWithoutAnimation) {
                        isFlingRunning = true;
                        // Captures the current draw state as a token. If another turn changes
                        // drawState before the posted task runs, that task does nothing.
                        final int token = drawState;
                        final WeakReference<TextDraw> self = new WeakReference<>(this);
                        UiTasks.postWithTimeout(new Runnable() {
                            @Override
                            public void run() {
                                TextDraw instance = self.get();
                                if (instance == null || token != getTurnSeq(instance)) {
                                    return;
                                }

                                forceLayoutRefresh(instance);
                            }
                        });
                    }
                } else {
                    // Otherwise the swipe between down and lift chooses, and the last direction is
                    // fed back into pageTurnDirection so small swipes keep going the same way.
                    lastChapterPage = pageTurnDirection(x, downPoint2.x, lastChapterPage);
                    if (lastChapterPage == 1) {
                        prepareTurn(true);
                    } else if (lastChapterPage == 2) {
                        turnToNextPage(true);
                    }
                }
            } catch (Exception e) {
                DebugLog.error(e);
            }
        }

        return true;
    }

	// Accessors used from nested and anonymous classes.
	static void setScrollPixelOffset(TextDraw draw, int offset) {
		draw.scrollPixelOffset = offset;
	}
	
	/**
	 * Handles a tap in scroll mode, from onSingleTapUp and from the brightness gesture's lift.
	 * lastLineIndex (the screen height when -1) splits the screen in thirds: the middle opens the
	 * menu, the top goes back, the bottom goes forward. Example height 1800: y 500 goes back, 700
	 * opens the menu, 1300 goes forward; with tap turns off the top goes forward too, and during a
	 * paged scroll (dirtyLayout) the middle goes forward.
	 */
	private boolean handleClickEvent(MotionEvent event) {
        float displayHeight = lastLineIndex;
        if (displayHeight == -1.0F)
            displayHeight = getResources().getDisplayMetrics().heightPixels;
        if (isDrawingDisabled()) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-8);
            return true;
        }
        if (menuShow) {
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
        // Unlike handleTapEvent, closing the night or page panel does not end the tap here; the
        // paragraph tap is still tried.
        if (isSelecting || isLoading || isFlingRunning) {
            if (nightPanelShown) {
                toggleNightMode();
            }
            if (pageMenuShown) {
                togglePageMenu();
            }
            if (handleParagraphTap(event)) {
                return true;
            }
        } else {
            BookChapterInfo chapterInfo = getChapterInfo();
            if ((chapterInfo == null ? null : chapterInfo.bookNoteBeans) != null) {
                String noteText = getNoteTextAt(event.getX(), event.getY());
                if (noteText == null || noteText.equals("")) {
                    if (nightPanelShown) {
                        toggleNightMode();
                    }
                    if (pageMenuShown) {
                        togglePageMenu();
                    }
                    if (handleParagraphTap(event)) {
                        return true;
                    }
                } else {
                    Message message = new Message();
                    message.obj = noteText;
                    message.what = 100007;
                    if (uiHandler != null)
                        uiHandler.sendMessage(message);
                    return true;
                }
            } else {
                if (nightPanelShown) {
                    toggleNightMode();
                }
                if (pageMenuShown) {
                    togglePageMenu();
                }
                if (handleParagraphTap(event)) {
                    return true;
                }
            }
        }

        float y = event.getY();
        // Landscape scrolling makes any tap reaching here open the menu.
        if ((y > displayHeight / 3 && y < 2 * (displayHeight / 3) && !dirtyLayout) || isLandscapeScrolling(y)) {
            if (isAutoReading) {
                if (workerHandler != null)
                    workerHandler.sendMessage(workerHandler.obtainMessage(0, event));
            } else {
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(2);
            }
        } else {
            mPageLines.clear();
            if ((y < displayHeight / 3) && !settings.isTapTurnDisabled()) {
                try {
                    prepareTurn(true);
                } catch (Exception e) {
                    DebugLog.error(e);
                }
            } else {
                turnToNextPage(true);
            }
        }
        return true;
    }

	static void setDrawCount(TextDraw draw, int count) {
		draw.drawCount = count;
	}

	/**
	 * Finds the page and local offset for a ring position, where positions grow negative downwards
	 * from the ring head; the loop passes each page while the position lies at or below its
	 * bottom. Example: heights 1000 and 1200 and yOffset -1500: page 0 is passed, page 1 holds it,
	 * offset = -(-1500 + 1000) = 500. With needRightIndex a position beyond the pages gives the
	 * last page at offset 0; without it the index equals the ring size.
	 */
	private final void locatePage(PageLocation pageInfo, float yOffset , boolean needRightIndex) {
	    if (pages != null) {
	        float curOffset = 0f;
	        int index = 0;
	        while (index < pages.size() && pages.getRelative(index) != null && !(yOffset > -(curOffset + pages.getRelative(index).getDrawHeight()))) {
	            curOffset += pages.getRelative(index).getDrawHeight();
	            index++;
	        }
	
	        if (needRightIndex && index == pages.size()) {
	            --index;
	            pageInfo.pageIndex = index;
	            pageInfo.offset = 0;
	            DebugLog.debug("can not find page, yOffset=" + yOffset);
	            return;
	        }
	
	        pageInfo.pageIndex = index;
	        pageInfo.offset = (yOffset + curOffset)  * (-1);
	        // Nudge an offset lying just below a whole number past it
	        if (pageInfo.offset - (int)(pageInfo.offset) + 0.01f > 1 ) {
	            // Example: 499.995 has a fraction of 0.995, so it becomes 500.005.
	            pageInfo.offset += .01f;
	        }
	    }
	}

	/**
	 * Drops the head page and adds its height to both offsets, so the remaining pages keep their
	 * screen positions. Example: a 1000 px head page and scrollOffset -1500 give -500, where the
	 * former second page's top already was.
	 */
	private void scrollToNextPage() {
		PageBitmap removedPage = pages.removeFirst();
		if (removedPage != null) {
			float offset = removedPage.getDrawHeight();
			scrollOffset += offset;
			scrollPixelOffset += offset;
			recyclePage(removedPage);
		}
	}

	static void setAfterLayoutRunnable(TextDraw draw, Runnable runnable) {
		draw.afterLayoutRunnable = runnable;
	}
	
	/**
	 * Collects the text of the note's range from each paragraph of the page, one line per
	 * paragraph; blank parts are skipped, and null comes back when the note or the page is
	 * missing.
	 */
	private StringBuilder buildPageNoteText(PageBitmap pageBitmap, BookNoteBean bookNoteBean) {
		if (bookNoteBean == null || pageBitmap == null)
			return null;
		StringBuilder noteText = new StringBuilder();
		AbstractCollection<BaseParagraph> paras = pageBitmap.getParagraphs();
		if (paras != null) {
			for (BaseParagraph p : paras) {
				String text = p.getNoteText(bookNoteBean.getStart(), bookNoteBean.getEnd());
				if (!StringUtils.isBlank(text)) {
					noteText.append(text);
					noteText.append("\n");
				}
			}
		}
		return noteText;
	}

	/**
	 * Drops the tail page; the pages above it do not move, so the offset stays.
	 */
	private void loadLastPage() {
		PageBitmap removedPage = pages.removeLast();
		if (removedPage != null)
		{
			recyclePage(removedPage);
		}
	}

	static void resetPages(TextDraw draw) {
		draw.stopScrolling();
	}

	/**
	 * Gives a page's resources back: paragraphs detached, overlay emptied, removed from its parent
	 * and returned to the pool (unless releaseResources already dropped the pool), unlink called
	 * and the page listener told. It touches views, so recyclePage brings it to the main thread.
	 */
	private void recyclePageBitmap(PageBitmap pageBitmap) {
	    if (pageBitmap == null)
	        return;
	
	    PagebitmapAttachView v = pageBitmap.attachView;
	    pageBitmap.detachParagraphs();
	    pageBitmap.attachView = null;
	    if (v != null) {
	        v.clearChildViews();
	        ViewGroup vg = (ViewGroup) v.getParent();
	        if (vg != null)
	            vg.removeView(v);
	        if (attachViewPool != null) {
	            attachViewPool.release(v);
	        }
	    }
	    pageBitmap.unlink();
	    if (pageBitmapCallback != null) {
	        pageBitmapCallback.onPageReady(pageBitmap);
	    }
	}

	static float getYOffset(TextDraw draw, float drawYStart) {
		return draw.clampScrollY(drawYStart);
	}

    /**
     * The paragraph whose [start, end) range holds the note's start; the end is exclusive.
     */
    private BaseParagraph findLineForNote(PageBitmap pageBitmap, BookNoteBean bookNoteBean) {
        if (bookNoteBean == null || pageBitmap == null)
            return null;
        List<BaseParagraph> paras = pageBitmap.getParagraphs();
        for (BaseParagraph para : paras) {
            if (bookNoteBean.getStart() >= para.getStart() && bookNoteBean.getStart() < para.getEnd())
                return para;
        }
        return null;
    }

	/**
	 * Decides whether the page overlays may come back. They stay hidden during auto reading;
	 * otherwise they return 800 ms after the page comes to rest (page-turn mode without a fling,
	 * scroll mode when not waiting), and are hidden at once while the page moves. The queued
	 * restore is removed first so only the latest decision takes effect.
	 */
	private void updateAttachViewsState() {
	    if (pages == null)
	        return;
	
	    boolean shouldHide = true;
	    if (!isAutoReading) {
	        if (ReadSettings.getInstance().getTurnMode() == 1 && !isFlingRunning)
	            shouldHide = false;
	        if (ReadSettings.getInstance().getTurnMode() == 0 && !isWaiting())
	            shouldHide = false;
	    }
	    removeRunnable(restoreAttachViewsRunnable);
	    if (!shouldHide) {
	        postDelayed(restoreAttachViewsRunnable, 800);
	    } else {
	        setAllAttachViewVisibility(false);
	    }
	}

	static JSONObject getPageJsonOf(TextDraw draw, PageBitmap pageBitmap) {
		return draw.getPageJson(pageBitmap);
	}

	/**
	 * First ScoreParagraph on the page, or null.
	 */
	private ScoreParagraph findFirstSpecialLine(PageBitmap pageBitmap) {
        if (pageBitmap != null) {
            LinkedList<BaseParagraph> paragraphs = pageBitmap.getParagraphs();
            for (int i = 0; i < paragraphs.size(); i++) {
                BaseParagraph para = paragraphs.get(i);

                if (para instanceof ScoreParagraph) {
                    return (ScoreParagraph) para;
                }
            }
        }
        return null;
    }

	static PageLocation locatePageAt(TextDraw draw, float yOffset, boolean needRightIndex) {
		return draw.createPagePosition(yOffset, needRightIndex);
	}

	/**
	 * Scroll mode only looks at pages marked in screen; page-turn mode looks at the slots in
	 * order.
	 */
	private ScoreParagraph getScoreParagraph() {
        if (pages != null) {
            int turnMode = settings.getTurnMode();
            if (turnMode == 0) {
                for (int i = 0, count = pages.size(); i < count; ++i) {
                    PageBitmap pageBitmap = pages.getRelative(i);
                    if (pageBitmap != null && pageBitmap.isInScreen()) {
                        ScoreParagraph article = findFirstSpecialLine(pageBitmap);
                        if (article != null) {
                            return article;
                        }
                    }
                }
            } else {
                for (int i = 0, count = pages.size(); i < count; ++i) {
                    PageBitmap pageBitmap = pages.getAt(i);
                    if (pageBitmap != null) {
                        ScoreParagraph article = findFirstSpecialLine(pageBitmap);
                        if (article != null) {
                            return article;
                        }
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Forward tap zone: the right two thirds for left-to-right, the left two thirds for
	 * right-to-left. Example: width 1080 needs x over 360 when rtl is false.
	 */
	private boolean isInTurnZone(float x, int width, boolean rtl) {
		if (rtl) {
			return (x < width * 2 / 3);
		} else {
			return (x > width / 3);
		}
	}

	static float getLineYOffset(TextDraw draw, int index) {
		return draw.sumPageHeight(index);
	}

	private JSONObject getPageJson(PageBitmap curPage) {
		if (curPage == null)
			return null;
		return curPage.toJson();
	}

	static ImageParagraph findParagraphAt(TextDraw draw, float y) {
		return draw.findParagraphAt(y);
	}

	/**
	 * Right half, or left half for rtl; width >> 1 halves the width.
	 */
	private boolean isInHalfZone(float x, int width, boolean rtl) {
		int pageWidth = width >> 1;
		if (rtl) {
			return (x < pageWidth);
		} else {
			return (x > pageWidth);
		}
	}

	private BookChapterInfo getChapterInfo() {
		PageBitmap page = getCurrentPage();
		if (page != null) {
			return page.getChapterInfo();
		}
		return null;
	}

	/**
	 * Slot 3, the page after the one on screen in page-turn mode.
	 */
	private PageBitmap getNextPageBitmap() {
		if (pages.size() == 0) {
			return null;
		} else {
			return pages.getAt(3);
		}
	}
	
	private Rect getPaddingTopBarRect() {
		if (bottomRect == null) {
			updateBottomRect();
		}
		return bottomRect;
	}

	/**
	 * Full page height for a paged scroll: content height, status area, top padding (0 in turn
	 * mode 1), bottom inset, plus the status bar height when not full screen. Example in full
	 * screen: 1870 + 60 + 40 + 30 = 2000 px.
	 */
	private final int getPageHeight() {
		int marginTop = settings.getTurnMode() == 1 ? 0 : getPaddingTop();
		if (!settings.isFullScreen()) {
			return viewHeight + bitmapSize + marginTop + TextPanelInsets.paddingBottom + StatusBarHelper.getStatusBarHeight((Activity) (context));
		}
		return viewHeight + bitmapSize + marginTop + TextPanelInsets.paddingBottom;
	}

	/**
	 * Slot 1, the page before the one on screen.
	 */
	private PageBitmap getPrePageBitmap() {
		if (pages.size() == 0) {
			return null;
		} else {
			return pages.getAt(1);
		}
	}

	private Rect getStateBarRect() {
		if (cachedBounds == null) {
			updateStatusRect();
		}
		return cachedBounds;
	}

	static void refreshTextLayout(TextDraw draw) {
		draw.refreshView();
	}

	static boolean tryChapterJump(TextDraw draw, float moveDistanceY, boolean chapterJumpEnable) {
		return draw.handleVerticalMove(moveDistanceY, chapterJumpEnable);
	}

	static byte[] getSyncLock(TextDraw draw) {
		return draw.syncLock;
	}

	static void refreshPageState(TextDraw draw) {
		draw.scheduleRepaint();
	}
	
	private void enableSmoothText() {
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
	}

	static Context getViewContext(TextDraw draw) {
		return draw.context;
	}

	static void recyclePageStatic(TextDraw draw, PageBitmap pageBitmap) {
		draw.recyclePageBitmap(pageBitmap);
	}

	static float getScrollOffsetY(TextDraw draw) {
		return draw.scrollOffset;
	}

	static void updateAttachViewsStatic(TextDraw draw) {
		draw.updateAttachViewsState();
	}

	/**
	 * Reports a page that swapPage could not place. The ring's pages and the two JSON snapshots
	 * are taken on the calling thread; the report is built on UiTasks' serial executor from pooled
	 * JSONObjects (keys pagebitmas0 and on, newPage, prepage, orientation, add_next), sent as
	 * event TypesetError, and the pooled objects released. Errors are logged.
	 */
	private void reportTypesetError(final PageBitmap prePageBitmap, final PageBitmap newPageBitmap, String tip, boolean add_next) {
        final List<PageBitmap> pageBitmaps = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            PageBitmap pageBitmap = pages.getAt(i);
            if (pageBitmap != null) {
                pageBitmaps.add(pageBitmap);
            }
        }

        final JSONObject prePage = getPageJson(prePageBitmap);
        final JSONObject newPage = getPageJson(newPageBitmap);
        final String orientation = tip;
        UiTasks.executeSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = ObjectPoolCenter.getInstance(JSONObject.class).create();
                    for (int i = 0; i < pageBitmaps.size(); ++i) {
                        PageBitmap pageBitmap = pageBitmaps.get(i);
                        JSONObject pageBitmapJson = getPageJsonOf(TextDraw.this, pageBitmap);
                        result.put("pagebitmas" + i, pageBitmapJson.toJSONString());
                        ObjectPoolCenter.getInstance(JSONObject.class).release(pageBitmapJson);
                    }
                    result.put("newPage", newPage == null ? "" : newPage.toJSONString());
                    ObjectPoolCenter.getInstance(JSONObject.class).release(newPage);
                    result.put("prepage", prePage == null ? "" : prePage.toJSONString());
                    ObjectPoolCenter.getInstance(JSONObject.class).release(prePage);

                    result.put("orientation", orientation);
                    result.put("add_next", add_next);
                    AnalyticsFacade.reportEvent("TypesetError", result);
                    ObjectPoolCenter.getInstance(JSONObject.class).release(result);
                }
                catch (Throwable throwable)
                {
                    LogHelper.logException(throwable);
                }
            }
        });
    }

	static int drawWidthOf(TextDraw draw) {
		return draw.drawWidth;
	}

	static void onSizeChangedStatic(TextDraw draw, int width, int height) {
		draw.setViewSize(width, height);
	}

	static boolean isReleasedOf(TextDraw draw) {
		return draw.isReleased;
	}

	static void recomputeLayout(TextDraw draw) {
		draw.notifyPageCenter();
	}
	
	/**
	 * Note text under a touch. Page-turn mode asks the current page and gives "" on failure;
	 * scroll mode gives null for an empty ring and otherwise turns the y into a ring position and
	 * asks the page found.
	 */
	private String getNoteTextAt(float x, float y) {
        if (settings.getTurnMode() == 1) {
            try {
                return getCurrentPageNoteText(x, y);
            } catch (Exception e) {
                DebugLog.error(e);
            }
            return "";
        }
        if (pages != null && pages.size() == 0) {
            return null;
        }

        y -= getPaddingTop();
        // The top padding is removed first, then the screen y is added to the scroll depth.
        float contentY = scrollOffset <= 0 ? (scrollOffset - y) : (scrollOffset + y);
        PageLocation pageInfo = createPagePosition(contentY, false);

        if (pageInfo.pageIndex < pages.size() && pages.getRelative(pageInfo.pageIndex) != null) {
            PageBitmap.ParaInfo paraInfo = pages.getRelative(pageInfo.pageIndex).getParaInfo(pageInfo.offset, settings.getParagraphSpacing(), contentOffset
                    + bottomMargin);
            return pages.getRelative(pageInfo.pageIndex).getTextAt(paraInfo.paraIndex, x, pageInfo.offset);
        }

        return null;
    }

	/**
	 * Example: font size 16 at density 3 gives 84.5, so 84 px; subpixel text, colour and typeface
	 * come from settings too.
	 */
	private void applyPaintStyle(Paint paint) {
		if (paint == null) {
			return;
		}
		float density = getContext().getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize((Float.valueOf((settings.getFontSize() + 12) * density + 0.5f)).intValue());
		paint.setSubpixelText(true);
		paint.setStrokeWidth(1f);
		paint.setColor(settings.getTextColor());
		paint.setTypeface(FontManager.loadTypeface(settings.getFontName()));
	}

	static boolean isTurningWithoutAnimationOf(TextDraw draw) {
		return draw.isTurningWithoutAnimation;
	}

	static void setAttachViewsVisible(TextDraw draw, boolean visible) {
		draw.setAllAttachViewVisibility(visible);
	}

	/**
	 * The y is made relative to the page's content top (padding plus content rect top) before the
	 * paragraph lookup.
	 */
	private String getCurrentPageNoteText(float x, float y) {
		RingBuffer<PageBitmap> queue = pages;
		if (queue == null) {
			return "";
		}
		PageBitmap page = queue.getAt(2);
		if (page != null) {
			float pageY = y - (getPaddingTop() + PageTurnHelper.getContentRect().top);
			return page.getTextAt(page.getParaInfo(pageY, settings.getParagraphSpacing(), contentOffset + bottomMargin).paraIndex, x, pageY);
		}
		return "";
	}

    private static final int FLAG_PRIMARY = 1;
    private static final int FLAG_SECONDARY = 4;
    private float touchOffset;
    private int touchSlop;
    private int pageHeight;
    private boolean isAnimating2;
    private String pageText;
    private float[] scrollRange = new float[2];
    private boolean initialized = false;
    private volatile boolean loading = false;
    private String chapterName = null;
    private FlingRunnable flingRunnable = new FlingRunnable();
    private ScrollRunnable scrollRunnable = new ScrollRunnable();
    private boolean scrollStarted = false;
    private volatile boolean autoScrolling = false;
    private boolean paused = false;
    private volatile boolean released = false;
    private boolean menuShown = false;
    private boolean turning = false;
    private boolean scrolling = false;
    private int touchMode = 0;
    private boolean longPressed = false;
    private boolean selecting = false;
    private boolean moved = false;
    private boolean selectionStarted = false;
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private boolean menuPending = false;
    private int jumpState = 0;
    private long lastTouchTime;
    private boolean needRelayout;

    /**
     * Drops both turn holders and puts the controller's touch point at the origin.
     */
    private void clearTurnPages() {
        currentChapterWarehouse = null;
        nextPage = null;
        dragController.updateTouchPoint(0.0F, 0.0F);
    }

    /**
     * Left third for left-to-right, right third for rtl; example width 1080: x under 360.
     */
    private boolean isInLeftTapZone(float x, int width, boolean isRtl) {
        return isRtl ? x > (width * 2 / 3) : x < (width / 3);
    }

    /**
     * Applies a new view size to the layout, the bitmap executor, the holders and the controller.
     * updateLayoutSize then recomputes viewWidth and viewHeight from the display, so w and h reach
     * the executor, holders and controller unchanged while the two fields follow the display. In
     * page-turn mode 1 the turn holders are dropped and a roll restarts; otherwise the status
     * strip is rebuilt on its next use.
     */
    private void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.updateLayoutSize();

        if (bitmapWarehouse != null) {
            bitmapWarehouse.setBitmapSize(w, h);
        }

        for (BitmapHolder holder : pageBitmaps) {
            if (holder != null) {
                holder.resize(w, h);
            }
        }
        try {
            PageCurlController turn = this.dragController;
            if (turn != null) {
                turn.setPageSize(w, h);
            }
        } catch (Throwable ex) {
            Logger.logException(ex);
        }

        if (settings.getPageTurnMode() == 1) {
            this.currentChapterWarehouse = null;
            this.nextPage = null;
            if (isTurningPage()) {
                startScrollAnimation();
            }
        } else {
            cachedBounds = null;
        }
    }

    /**
     * Left half for left-to-right, right half for rtl.
     */
    private boolean isPastMiddle(float x, int width, boolean isRtl) {
        float mid = width >> 1;
        return isRtl ? x > mid : x < mid;
    }

    /**
     * Edge pull in scroll mode, tried before a scroll step; true means the pull took the step. At
     * the top with the head page flagged isDirty the offset moves and, once it passes getSizePx
     * beyond the head's start, a centre message is queued. At the chapter end forward steps build
     * a negative pull, kept at 0 or below; at -getSizePx the pages refresh, before that the
     * pending message is -1001. Example: size 200 and steps of 50 reach -200 on the fourth step.
     */
    private boolean interceptScroll(float dy) {
        if (pages == null || pages.getFirst() == null || settings.getPageTurnMode() != 0) {
            return false;
        }

        if (scrollOffset >= -pages.getFirst().getStartY() && hasPendingPageLoad()) {
            scrollOffset -= dy;
            scrollOffset = clampScrollY(scrollOffset);

            if (scrollOffset + pages.getFirst().getStartY() > flingTracker.getSizePx()) {
                notifyPageCenter();
            }

            flingTracker.setOffset((int) (scrollOffset - pages.getFirst().getStartY()));

            postInvalidate();
            return true;
        } else if (isAtChapterEnd()) {
            int offset = (int) (flingTracker.getOffset() - dy);
            offset = offset > 0 ? 0 : offset;
            flingTracker.setOffset(offset);
            if (offset <= -1 * flingTracker.getSizePx()) {
                refreshPages();
            } else {
                flingTracker.setPendingMessage(-1001);
            }

            scrollOffset -= dy;
            scrollOffset = clampScrollY(scrollOffset);
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Fresh PageLocation for a ring position; see locatePage.
     */
    private final PageLocation createPagePosition(float yPosition, boolean isSelection) {
        PageLocation pageLoc = new PageLocation();
        locatePage(pageLoc, yPosition, isSelection);
        return pageLoc;
    }

    /**
     * True when the ring's head page carries isDirty; scroll code uses it to pin the top.
     */
    private boolean hasPendingPageLoad() {
        if (pages == null) {
            return false;
        }

        PageBitmap firstPage = pages.getFirst();
        if (firstPage == null) {
            return false;
        }

        return firstPage.isDirty;
    }

    private void notifyPageCenter() {
        sendCenterMessage(null, false);
    }

    private void stopScrolling() {
        refreshPages();
    }

    /**
     * 11121 with useStrict, 1112 otherwise, passed on through sendDelayedMessage.
     */
    private void sendCenterMessage(PageBitmap param, boolean useStrict) {
        if (uiHandler != null) {
            sendDelayedMessage(param, useStrict ? 11121 : 1112);
        }
    }

    /**
     * View.GONE when hiding, so hidden overlays take no layout space; the flag is what
     * isFlipEnabled reports.
     */
    private void setAllAttachViewVisibility(boolean isVisible) {
        attachViewsVisible = isVisible;

        for (int i = 0; i < pages.getCapacity(); i++) {
            PageBitmap pb = pages.getAt(i);
            if (pb != null && pb.attachView != null) {
                pb.attachView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Adds the draw heights of the first pageCount held pages, stopping at the first gap; with no
     * pages it gives 0.
     */
    private final float sumPageHeight(int pageCount) {
        float res = 0.0f;
        if (pages == null) {
            return res;
        }
        // Example: heights 1000, 1200 and 900 give 2200 for pageCount 2, the top of page 2 below
        // the ring head.
        for (int i = 0; i < pageCount && i < pages.size(); i++) {
            PageBitmap bitmap = pages.getRelative(i);
            if (bitmap == null) {
                break;
            }
            res += bitmap.getDrawHeight();
        }
        return res;
    }

    /**
     * Keeps the offset between scrollRange[0], set by scheduleRepaint, and scrollRange[1].
     */
    private float clampScrollY(float proposedScrollY) {
        return MathUtils.clamp(proposedScrollY, scrollRange[0], scrollRange[1]);
    }

    private ImageParagraph findParagraphAt(float y) {
        try {
            return this.findParagraphAtInner(y);
        } catch (Exception ex) {
            DebugLog.error(ex);
            return null;
        }
    }

    private void sendPageBitmapMessage(PageBitmap param, boolean useStrict) {
        if (uiHandler != null) {
            sendDelayedMessage(param, useStrict ? 11111 : 1111);
        }
    }

    /**
     * Posted so the listener hears of the turn after the current call finishes.
     */
    private void postCallback(int direction) {
        post(new Runnable() {
            @Override
            public void run() {
                if (pageAnim != null) {
                    pageAnim.onTurn(direction);
                }
            }
        });
    }

    /**
     * Scroll mode gets a ring position from the caller and uses the previous page when the page
     * found has no paragraphs; page-turn mode takes slot 2 with the top padding removed. The
     * paragraph index is kept between 0 and the last paragraph. The result's hasBitmap carries the
     * paragraph's isEmpty2, and bitmapPath its assistant label.
     */
    private ImageParagraph findParagraphAtInner(float touchY) {
        if (pages == null) {
            return null;
        }
        int pageMode = ReadSettings.getInstance().getPageTurnMode();
        int pageIndex;
        BaseParagraph paragraph = null;
        if (pageMode == 0) {
            PageLocation pageLoc = createPagePosition(touchY, false);
            PageBitmap page = pages.getRelative(pageLoc.pageIndex);
            if (pageLoc.pageIndex > pages.size() || page == null || page.getParagraphs() == null) {
                return null;
            }

            if (page.getParagraphs().size() == 0) {
                if (pageLoc.pageIndex != 0) {
                    page = pages.getRelative(pageLoc.pageIndex - 1);
                }
            }
            PageBitmap.ParaInfo paraInfo = page.getParaInfo(pageLoc.offset, settings.getLayoutMode(), contentOffset + bottomMargin);
            pageIndex = paraInfo.paraIndex;
            pageIndex = pageIndex < 0 ? 0 : pageIndex;
            pageIndex = pageIndex >= page.getParagraphs().size() ? page.getParagraphs().size() - 1 : pageIndex;
            paragraph = page.getParagraphs().get(pageIndex);
        } else {
            float offsetY = touchY - getPaddingTop();
            PageBitmap page = pages.getAt(2);
            if (page == null) {
                return null;
            }
            PageBitmap.ParaInfo paragraphInfo = page.getParaInfo(offsetY, settings.getLayoutMode(), contentOffset + bottomMargin);
            pageIndex = paragraphInfo.paraIndex;
            pageIndex = pageIndex < 0 ? 0 : pageIndex;
            pageIndex = pageIndex >= page.getParagraphs().size() ? page.getParagraphs().size() - 1 : pageIndex;
            try {
                paragraph = page.getParagraphs().get(pageIndex);
            } catch (Exception e) {
            }
        }
        if (paragraph == null) {
            return null;
        }
        return new ImageParagraph(
                paragraph.isEmpty2(),
                paragraph.getHeight(),
                paragraph.getAssistantLabel());
    }

    /**
     * Sends a delayed message to the ui handler after mapMessage. Any queued copy is removed
     * before the new one is sent 300 ms later, so a burst of calls yields one message. The
     * page-bitmap messages need the page to be absent or isAvailable, the centre messages absent
     * or isDirty.
     */
    private void sendDelayedMessage(PageBitmap param, int messageType) {
        if (uiHandler == null) {
            return;
        }

        int target = mapMessage(messageType);

        switch (target) {
            case 1111:
            case 11111:
                if (param == null || param.isAvailable) {
                    uiHandler.removeMessages(target);
                    uiHandler.sendEmptyMessageDelayed(target, 300);
                }
                break;

            case 1112:
            case 11121:
                if (param == null || param.isDirty) {
                    uiHandler.removeMessages(target);
                    uiHandler.sendEmptyMessageDelayed(target, 300);
                }
                break;

            default:
                uiHandler.removeMessages(target);
                uiHandler.sendEmptyMessageDelayed(target, 300);
                break;
        }
    }

    private boolean isNotCurlMode(float scrollX, float lastUpX) {
        return pages == null || settings.getPageTurnMode() != 1;
    }

    /**
     * Marks a redraw for onDraw's handler notice and posts an invalidate, which works from any
     * thread.
     */
    private void refreshView() {
        requestRedraw();
        postInvalidate();
    }

    /**
     * True next to the page's chapter line: x in ChapterTitleBar's back area and y within 15 dp of
     * the page's start y.
     */
    private boolean isInPreviewArea(float x, float y) {
        if (pages == null) {
            return false;
        }
        PageBitmap currentPage = pages.getRelative(2);
        if (currentPage == null) {
            return false;
        }

        return ChapterTitleBar.isInBackArea(x, currentPage.getBitmapWidth())
                && Math.abs(currentPage.getStartY() - y) < AndroidUtils.dipToPx(15.0F);
    }

    /**
     * True when slot 2 holds a page whose chapter info reports no preview.
     */
    private boolean hasPreviewPage() {
        PageBitmap currentPage = pages.getAt(2);
        return currentPage != null && currentPage.getChapterInfo() != null && !currentPage.getChapterInfo().hasPreview();
    }

    /**
     * Opens a picture paragraph on a tap: only a lift within 10 px of the down on both axes
     * counts, and message 9 carries the picture path.
     */
    private boolean handleParagraphTap(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {
            return false;
        }
        if (Math.abs(event.getX() - downPoint2.x) >= 10 || Math.abs(event.getY() - downPoint2.y) >= 10) {
            return false;
        }

        float targetY = event.getY();
        // Scroll mode passes scrollOffset − y as the ring position; page-turn mode passes the
        // screen y.
        ImageParagraph paragraph = findParagraphAt(settings.getPageTurnMode() == 0 ? scrollOffset - targetY : targetY);
        if (paragraph != null && paragraph.hasBitmap) {
            Message msg = new Message();
            msg.obj = paragraph.bitmapPath;
            msg.what = 9;
            Handler handler = uiHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return true;
        }
        return false;
    }

    /**
     * Flips menuShown: opening refreshes the pages, closing posts -1.
     */
    private void togglePageMenu() {
        if (!menuShown) {
            menuShown = true;
            stopScrolling();
        } else {
            menuShown = false;
            Handler handler = uiHandler;
            if (handler != null) {
                handler.sendEmptyMessage(-1);
            }
        }
    }

    public void hideNote(boolean redraw) {
        pageRenderer.hideNote(redraw);
    }

    public boolean containsParagraphClass(Class<?> clazz) {
        for (int i = 0; i < CACHE_CAPACITY; i++) {
            PageBitmap page = pages.getAt(i);
            if (page != null && page.containsParagraph(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps y 10 px inside the content height: with 1800, 5 becomes 10 and 1795 becomes 1790.
     */
    public float clampY(float y) {
        if (y < 10) {
            y = 10;
        }
        if (y > contentHeight - 10) {
            y = contentHeight - 10;
        }
        return y;
    }

    public boolean fillTtsPlayData(PlayData playData) {
        if (playData == null || pages == null || (settings.getPageTurnMode() != 1 && pages.size() == 0)) {
            return false;
        }
        int initialPageIndex = 2, pageIncrement = 1, totalPages = 5;
        int pageIndex;
        PageBitmap page;
        BaseParagraph paragraph;
        boolean paragraphFilled = false;
        int paragraphEnd = -1;
        long lastPosition;
        int lastLinePosition;
        long previousChapterOffset = 0;
        int charCount = 0;
        int paragraphCharCount = 0;
        // Without a previous batch, scroll mode starts one pixel below the screen top, at that
        // line's character position; page-turn mode starts at the first paragraph of slot 2. A
        // special paragraph's start counts as -2.
        if (!playData.hasParagraph()) {
            if (settings.getPageTurnMode() == 0) {
                PageLocation currentPageLoc = createPagePosition(scrollOffset - 1, true);
                pageIndex = currentPageLoc.pageIndex;
                try {
                    PageBitmap.ParaInfo paraInfo = pages.getRelative(pageIndex).getParaInfo(currentPageLoc.offset, settings.getLayoutMode(), contentOffset + bottomMargin);
                    BaseParagraph para = pages.getRelative(pageIndex).getParagraphs()
                            .get(paraInfo.paraIndex);
                    lastPosition = para.isSpecial() ? -2 : para.getStart();
                    lastLinePosition = para.getLinePosition(paraInfo.lineIndex);

                } catch (IndexOutOfBoundsException e) {
                    Logger.logException(e);
                    return false;
                }
            } else {
                page = pages.getAt(2);
                if (page == null || page.getParagraphs() == null || page.getParagraphs().size() == 0) {
                    return false;
                }
                paragraph = page.getParagraphs().get(0);
                lastPosition = paragraph.isSpecial() ? -2 : paragraph.getStart();
                lastLinePosition = pages.getAt(2).getParagraphs().get(0).getPageCount();
                pageIndex = 0;
            }
        } else {
            // Otherwise the batch continues from the previous position, read before
            // playData.reset.
            lastPosition = playData.getCurrentParagraphPosition();
            lastLinePosition = playData.getCurrentParagraphOffset();
            playData.reset();
            pageIndex = 0;
        }
        if (settings.getPageTurnMode() == 0) {
            totalPages = pages.size();
            initialPageIndex = pageIndex;
            pageIncrement = 1;
        } else {
            pageIncrement = isTextModeEnabled() ? -1 : 1;
            totalPages = 5;
        }

        for (int i = initialPageIndex; !paragraphFilled && i < totalPages && i >= 0; i += pageIncrement) {
            if (settings.getPageTurnMode() == 0) {
                page = pages.getRelative(i);
            } else {
                page = pages.getAt(i);
            }
            if (page == null || !page.hasData() || page.getChapterInfo().hasPreview())
                break;

            int paraNum = page.getParagraphs().size();
            for (int k = 0; !paragraphFilled && k < paraNum; k++) {
                boolean canSplit = false;
                paragraph = page.getParagraphs().get(k);

                if (paragraph.getChapterData() == null || paragraph.getChapterData().subChapterIndex >= 0)
                    continue;

                // In continuous-paragraph page-turn mode, the first paragraph of a later page that
                // continues the previous page's last paragraph is marked canSplit, which skips it
                // when only one line is left and starts it one line later.
                if (settings.getPageTurnMode() == 1 && settings.isContinuousParagraph()) {
                    if (i != initialPageIndex) {
                        if (k == 0 && previousChapterOffset == paragraph.getStart()
                                && (paragraphCharCount - 1 == paragraph.getLineCount2() || paragraphCharCount == -1)) {
                            canSplit = true;
                        }
                    }
                }

                long startPapa = paragraph.isSpecial() ? -2 : paragraph.getStart();
                if (startPapa < lastPosition) {
                    continue;
                }
                if (paragraph.getData().indexOf("\u001e") != -1) {
                    continue;
                }
                if (paragraph.getLineLimit() - paragraph.getLineCount2() <= (canSplit ? 1 : 0)) {
                    continue;
                }
                if (k == paraNum - 1) {
                    previousChapterOffset = paragraph.getStart();
                    paragraphCharCount = paragraph.getSize();
                }
                if (lastLinePosition == -1) {
                    lastLinePosition = paragraph.getLinePosition(paragraph.getLineCount2() + (canSplit ? 1 : 0));
                }
                if (paragraph.getSize() == -1 || lastLinePosition < paragraph.getLinePosition(paragraph.getSize())) {
                    // Each batch of spoken text is limited to 256 characters.
                    if (paragraph.getLineStart(lastLinePosition) + charCount > 256) {
                        // Example: 200 characters already and a line start of 100 give 300, over
                        // 256, so the cut goes at lastLinePosition + 56, moved to the head of its
                        // line when that head lies past lastLinePosition, and the batch ends.
                        paragraphEnd = lastLinePosition + 256 - charCount;
                        int lineHead = paragraph.getLineHeads(paragraphEnd)[0];
                        paragraphEnd = lineHead > lastLinePosition ? lineHead : paragraphEnd;
                        paragraphFilled = true;
                    } else {
                        paragraphEnd = paragraph.getSize() == -1 ? paragraph.getData().length() :
                                paragraph.getLinePosition(paragraph.getSize());
                    }
                    charCount += (paragraphEnd - lastLinePosition);
                    if (lastLinePosition < paragraphEnd) {
                        // A negative cursor or an end beyond the text would make substring throw,
                        // so each is pulled back, to 0 and to the length of the text.
                        if (lastLinePosition < 0) {
                            lastLinePosition = 0;
                        }
                        if (paragraphEnd > paragraph.getData().length()) {
                            paragraphEnd = paragraph.getData().length();
                        }
                        String appendString = paragraph.getData().substring(lastLinePosition, paragraphEnd);
                        playData.appendParagraph(paragraph.isSpecial() ? -2L : paragraph.getStart(), appendString,
                                lastLinePosition, paragraphEnd);
                    }
                    // Later paragraphs start from their first unread line.
                    lastLinePosition = -1;
                }
            }
        }

        return playData.hasParagraph();
    }

    public void onTurnStart(int direction) {
    }

    /**
     * Refreshes when slot 3's page is flagged isDirty.
     */
    public void resetScrollAfterLoad() {
        PageBitmap frontBitmap = pages.getAt(3);
        if (frontBitmap != null && frontBitmap.isDirty) {
            refreshPages();
        }
    }

    /**
     * One auto-scroll step; false stops the auto scroll. Without autoScrolling a step waits until
     * onDraw sets drawEnabled again, answering true so the caller keeps going. The preview page
     * and the edges stop it.
     */
    public boolean autoScrollMove(float moveDistanceY) {
        DebugLog.debug("auto scroll moving:" + moveDistanceY);
        if (!drawEnabled && !autoScrolling) {
            return true;
        }

        if (isAtPreviewPage()) {
            return false;
        }

        if (this.handleVerticalMove(moveDistanceY, true)) {
            return false;
        }
        scrollOffset -= moveDistanceY;
        postInvalidate();
        return true;
    }

    /**
     * Prepares a curl turn toward direction: a touch is replayed at the controller's corner point
     * and the turn holders are chosen before the animation runs.
     */
    public void turnPageCurl(int direction) {
        this.clearTurnPages();
        PageCurlController turn = this.dragController;
        if (turn == null) {
            return;
        }
        this.isTurningWithoutAnimation = false;
        PointF touch = turn.getCornerPoint(direction);
        this.dragController.onTouchDown(touch.x, touch.y, false);
        this.turnDirection = direction;
        this.dragController.setDirection(direction);
        this.dragController.onTouchMove(touch.x, touch.y, false);
        this.updatePagePointers();
        this.dragController.onPrevTouchDown(touch.x, touch.y, false);
    }

    /**
     * Clears the turn flags once the scroller has finished in page-turn mode; the result tells
     * whether a turn is still animating.
     */
    public boolean abortFlingIfFinished() {
        if (settings.getPageTurnMode() == 1 && scroller.isFinished() && isFlingRunning) {
            scroller.abortAnimation();
            isDragging2 = false;
            scrolling = false;
            isFlingRunning = false;
            this.requestRedraw();
        }
        return isFlingRunning;
    }

    public boolean tryNextPage() {
        return turnToNextPage(false);
    }

    /**
     * Slide counterpart of turnPageCurl, using the controller's alternative corner point.
     */
    public void turnPageSlide(int direction) {
        this.clearTurnPages();
        this.isTurningWithoutAnimation = false;
        PointF touch = this.dragController.getCornerPointAlt(direction);
        this.dragController.onPressStart(touch.x, touch.y);
        this.turnDirection = direction;
        this.dragController.setDirection(direction);
        this.dragController.updateTouchPointFinal(touch.x, touch.y);
        this.updatePagePointers();
        this.dragController.setPrevPointFinal(touch.x, touch.y);
    }

    /**
     * Builds the parts the view needs, in this order: the bitmap executor and three holders
     * sharing it, a pool of six overlay views inflated from layout_page_bitmap_attach, the
     * deferred relayout, one PageCurlController for both controller fields, the gesture detector
     * with long press on, two linear scrollers, the system touch slop, the roll line bitmap, the
     * note helper over mTextSelector, and last the paint and layout sizes, which read settings.
     * pageBitmaps and mTextSelector must exist before it runs.
     */
    public void initView(Context context) {
        Activity activity = ActivityUtils.getActivity(this);
        bitmapWarehouse = new DrawExecutor(activity);
        for (int i = 0; i < 3; i++) {
            pageBitmaps[i] = new BitmapHolder(activity, this.bitmapWarehouse);
        }

        attachViewPool = ObjectPoolCenter.create(new ObjectFactory() {

            @Override
            public PagebitmapAttachView create() {
                return (PagebitmapAttachView) LayoutInflater.from(TextDraw.this.getContext())
                        .inflate(R.layout.layout_page_bitmap_attach, null);
            }

            @Override
            public Object create(Context context) {
                return ObjectPoolHelper.create(this, context);
            }

            @Override
            public void release(Object view) {
                ObjectPoolHelper.release(this, view);
            }
        }, 6);

        this.mDeferredRunnable = new Runnable() {
            @Override
            public void run() {
                postRelayout();
                if (pageAnim != null) {
                    pageAnim.stopTurn();
                }
            }
        };
        this.dragController = this.curlController = new PageCurlController();
        WindowDecorHelper.disableDefaultFocusHighlight(this);

        settings = ReadSettings.getInstance();
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        this.setLongClickable(true);
        this.context = context;
        scroller = new Scroller(getContext(), new LinearInterpolator());

        this.bounceScroller = new Scroller(getContext(), new LinearInterpolator());
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); //获取touchslop.
        cacheBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.text_roll_line);
        resetSelection();
        canChapterJump = true;
        flingTracker = new AutoPlayState(context);
        bitmapSize = (int) ReadStatusPainter.getInstance().getStatusHeight();
        pageRenderer = new NoteHelper(mTextSelector);
        this.initPaint();
        this.updateLayoutSize();
    }

	private static final int NO_DIRECTION = -1;
	private static final int MODE_NONE = 0;
	public static final int DIRECTION_NEXT = 1;
	public static final int DIRECTION_PREV = 2;
	public static final int DIRECTION_CHAPTER = 3;
	private volatile int loadState;
	private boolean previousPageRetained = false;
	/** 滚动 */
	private ScrollRunnable settleRunnable = new ScrollRunnable();
	private volatile boolean pageLoading = false;
	private boolean nightModePending = false;
	private boolean pageMenuPending = false;
	private boolean turnLocked = false;
	private boolean turnRequested = false;
	private int selectedStartIndex = -1;
	private int selectedEndIndex = -1;
	private int animationStep = 0;
	private ArrayList<PageBitmap> mPageBitmaps = null;
	private boolean layoutPending = false;
	private int scrollThreshold;
	private boolean redrawPending;
	private NoteHelper.NoteHost mTextSelector;

	/**
	 * Starts a turn to the next page; false when none can start. animHandler's message 0 is pushed
	 * back to 1000 ms from now. Page-turn mode needs slot 3 with paragraphs and no running fling,
	 * load or lock, and without a next page sends the page-bitmap message for slot 2; scroll mode
	 * starts the paged scroll.
	 */
	public boolean turnToNextPage(boolean fromUser) {
		if (pages == null || pages.size() == 0) {
			return false;
		}
		if (animHandler != null) {
			animHandler.removeMessages(0);
			animHandler.sendEmptyMessageDelayed(0, 1000);
		}
		switch (settings.getTurnMode()) {
			case 1: {
				PageBitmap nextPageBitmap = getNextPageBitmap();
				if (nextPageBitmap == null || nextPageBitmap.getParagraphs() == null || nextPageBitmap.getParagraphs().size() <= 0) {
					PageBitmap currentPage = pages.getAt(2);
					if (currentPage != null) {
						sendPageBitmapMessage(currentPage, fromUser);
					}
					return false;
				}
				if (isFlingRunning || pageLoading || turnLocked) {
					return false;
				}
				ScrollRunnable.startScrollFrom(settleRunnable, 1);
				break;
			}
			case 0: {
				if (pages.size() == 0) {
					stopScrolling();
					return false;
				}
				ScrollRunnable.startScrollFrom(settleRunnable, 1);
				break;
			}

		}
		return true;
	}


	/**
	 * Moves the scroll layout by y px, positive forward, and asks for pages near the ends; true
	 * means the move was taken. animationStep counts steps in one direction up to 2 or -2 and
	 * jumps there on a fast step (over 30 px) or far from the middle, so a single slow step does
	 * not trigger loading.
	 */
	public boolean scrollByDistance(float y) {
		if (handleVerticalMove(y, true)) return false;
		if (y > 0) {
			// After the last page is reached, forward steps are ignored until a backward step
			// clears isFlipping.
			if (isFlipping && ((int) scrollOffset) <=-sumPageHeight(pages.size() - 2)) {
				return true;
			}
			if(y > 4 && hasPendingPageLoad()) {
				if (uiHandler != null) {
		            uiHandler.sendEmptyMessage(-5);
		        }
			}
			if (isAtChapterEnd()) {
				if (y > 4 || ReadSettings.getInstance().getScrollEndMode() == 0) {
					stopScrolling();
					refreshView();
				}
				return false;
				
			}
			if (++animationStep > 2 || y > 30 || scrollOffset + sumPageHeight(pages.size() - 3) < -50) {
				animationStep = 2;
			}
			scrollOffset -= y;
			scrollOffset = clampScrollY(scrollOffset);
			// Example: with five 1000 px pages, forward loading starts once the offset reaches
			// -2000.
			if (((int) scrollOffset) <= -sumPageHeight(pages.size() - 3) && animationStep > 1 && !pageLoading) {
				advanceToNextPage();
			}
			// On the last page the offset is pinned to its top and the scroll stops.
			if (getCurPageIndex() == pages.size() - 1) {
				scrollOffset = -sumPageHeight(pages.size() - 1);
				scrollOffset = clampScrollY(scrollOffset);
				isFlingRunning = false;
				isFlipping = true;
				stopScroll();
				postInvalidate();
				return true;
			}

			postInvalidate();

		} else if (y < 0) {
			isFlipping = false;
			if (y < -4 && isAtChapterEnd()) {
				if (uiHandler != null) {
		    		uiHandler.sendEmptyMessage(-1);
		    	}
			}
			// At the top with the head page flagged isDirty, backward steps stop at its start.
			if (scrollOffset >= -pages.getFirst().getStartY() && hasPendingPageLoad()) {
				scrollOffset = -pages.getFirst().getStartY();
				scrollOffset = clampScrollY(scrollOffset);
				isFlingRunning = false;
				stopScroll();
				postInvalidate();
				return true;
			}
			if (--animationStep < -2 || y < -30 || scrollOffset + sumPageHeight(2) > 50) {
				animationStep = -2;
			}
			scrollOffset -= y;
			scrollOffset = clampScrollY(scrollOffset);
			// Back at or above page 2's top (-2000 with 1000 px pages) the loader is asked for
			// more; when that does not run and the offset is above page 1's top, the step returns
			// without a redraw unless the head page is dirty.
			if (scrollOffset >= -sumPageHeight(2) && animationStep < -1 && !pageLoading) {
				advanceToNextPage();
				if (hasPendingPageLoad()) {
					postInvalidate();
					return true;
				}
			} else if (scrollOffset >= -sumPageHeight(1)) {
				if (hasPendingPageLoad()) {
					postInvalidate();
				}
				return true;
			}
			postInvalidate();
		}
		return true;
	}

	/**
	 * Counts the characters of non-empty paragraphs in the held pages; fewer than 10 count as
	 * nearly empty, and no ring counts as empty.
	 */
	public boolean isTextNearlyEmpty() {
		if(pages != null) {
			int tempLength = 0;
			LinkedList<BaseParagraph> list = null;
			if (settings.getTurnMode() == 1) {
				for (int i = 0; i <= 4; i++) {
					PageBitmap page = pages.getAt(i);
					if (page != null) {
						list = page.getParagraphs();
						if (list != null) {
							int size = list.size();
							for (int j = 0; j < size; j++) {
								if (!list.get(j).isEmpty2()) {
									tempLength += list.get(j).getData().length();
								}
							}
						}
					}
				}
			} else {
				for (int i = 0; i < pages.size(); i++) {
					PageBitmap page = pages.getRelative(i);
					if (page != null) {
						list = page.getParagraphs();
						if (list != null) {
							int size = list.size();
							for (int j = 0; j < size; j++) {
								if (!list.get(j).isEmpty2()) {
									tempLength += list.get(j).getData().length();
								}
							}
						}
					}
				}
			}
			return tempLength < 10;
			
		}
		return true;
	}
	
	/**
	 * With the current page's chapter not a preview, tries a next-page turn and returns whether it
	 * started.
	 */
	public boolean canShowPreview() {
		if (pages == null || pages.size() == 0) {
			return false;
		}
		PageBitmap currentPage = getCurrentPage();
		if (currentPage == null) {
			return false;
		}
		BookChapterInfo chapterInfo = currentPage.getChapterInfo();
		if (chapterInfo == null) {
			return false;
		}
		if (chapterInfo.hasPreview()) {
			return false;
		}
		return tryNextPage();
	}
	public boolean scrollByDistanceChecked(float y) {
		if (isAtPreviewPage()) {
			return false;
		}
		return scrollByDistance(y);
	}

	public boolean isFlipEnabled() {
		return attachViewsVisible;
	}

	public boolean handleTurnOnce(boolean isCheckIfIsTurning) {
		return handleTurn(isCheckIfIsTurning, false);
	}

	
	public void resetPageBuffer() {
		mPageLines = null;
		mPageLines = new StateHistory();
	}
	
	/**
	 * Scroll mode: no pages; page-turn mode: slot 2 empty.
	 */
	public boolean isPageListEmpty() {
		if(ReadSettings.getInstance().getTurnMode() == 0) {
			return pages == null || pages.size() == 0;
		}else{
			return pages.getAt(2) == null;
		}
	}

	/**
	 * Handles a tap or key turn. Each blocking state (drawing disabled, menu shown, night-mode or
	 * page-menu toggle pending) posts its message. Unless isCheckIfIsTurning is true, it then
	 * stops with true; the menu state always stops.
	 */
	public boolean handleTurn(boolean isCheckIfIsTurning, boolean isKeyTurn) {
		
		if (isDrawingDisabled()) {
			if (uiHandler != null) {
	    		uiHandler.sendEmptyMessage(-8);
	    	}
			if (!isCheckIfIsTurning) {
				return true;
			}
		}
		if (menuShow) {
			if (uiHandler != null) {
	    		uiHandler.sendEmptyMessage(-2);
	    	}
			if (!isCheckIfIsTurning) {
				return true;
			}
		}
		if(isShowingMenu) {
			if (uiHandler != null) {
	    		uiHandler.sendEmptyMessage(-12);
	    	}
			return true;
		}
		
		// A pending night-mode or page-menu request is handled in place of the turn.
		if (nightModePending) {
			toggleNightMode();
			if (!isCheckIfIsTurning) {
				return true;
			}
		}
		
		if (pageMenuPending) {
			togglePageMenu();
			if (!isCheckIfIsTurning) {
				return true;
			}
		}

		// With animation on, a turn already in progress is finished by startScrollAnimation, not
		// started again. With animation off, isTurningWithoutAnimation is set only while the turn runs.
		try {
			// Direction 2 is forward: the corner is seeded first, and the animation starts only
			// when turnToNextPage accepts the turn.
			if (settings.isTurnAnimationEnabled()) {
				if (!isTurningPage()) {
					if (settings.getTurnAnimationType() == 0) {
						turnPageCurl(2);
						if (turnToNextPage(isKeyTurn)) {
							isFlingRunning = true;
							startCurlTurn(2);
						}
					} else {
						turnPageSlide(2);
						if (turnToNextPage(isKeyTurn)) {
							isFlingRunning = true;
							startSlideTurn(2);
						}
					}
				} else {
					startScrollAnimation();
				}
			} else {
				// Without animation, a running roll still finishes through startScrollAnimation.
				if (isTurningPage()) {
					startScrollAnimation();
				} else {
					isTurningWithoutAnimation = true;
					turnToNextPage(isKeyTurn);
					isTurningWithoutAnimation = false;
				}
			}
			


		} catch (Exception e) {
			DebugLog.error(e);
		}
		return true;
	}
  

	public void releaseDrawer() {
		pageRenderer.clearNoteStore();
	}


	/**
	 * True when any in-screen page carries isDirty.
	 */
	public boolean hasVisibleParagraphEnd() {
		if (pages == null || pages.size() == 0) {
			return false;
		}
		for (int i = 0; i < pages.size(); i++) {
			PageBitmap pageBitmap = pages.getRelative(i);
			if (pageBitmap != null && pageBitmap.isInScreen() && pageBitmap.isDirty) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Like canShowPreview, but goes through handleTurnOnce(false), which also answers the blocking
	 * states.
	 */
	public boolean canShowChapterPreview() {
		if (pages.size() == 0) {
			return false;
		}
		PageBitmap currentPage = getCurrentPage();
		if (currentPage == null) {
			return false;
		}
		BookChapterInfo chapterInfo = currentPage.getChapterInfo();
		if (chapterInfo == null) {
			return false;
		}
		if (chapterInfo.hasPreview()) {
			return false;
		}
		return handleTurnOnce(false);
	}

	/**
	 * True when there is nothing to show: no ring, an empty scroll ring, or in page-turn mode no
	 * paragraphs in slot 2.
	 */
	public boolean isPageListUnavailable() {
		return pages == null
				|| (settings.getTurnMode() != 1 && pages.size() == 0)
				|| (settings.getTurnMode() == 1 && (pages.getAt(2) == null || pages.getAt(2).getParagraphs() == null || pages.getAt(2).getParagraphs().size() == 0));
	}

	/**
	 * Called at the end of a roll from computeScroll. Without a current non-preview page the drag
	 * ends and false comes back; with slot 3 empty the pages are refreshed and true returned;
	 * otherwise a forward paged scroll starts unless a fling, load or lock is in the way.
	 */
	public boolean turnPageIfReady() {
		if (pages == null) {
			return false;
		}
		if (animHandler != null) {
			animHandler.removeMessages(0);
			animHandler.sendEmptyMessageDelayed(0, 1000);
		}
		if (!hasPreviewPage()) {
			isDragging2 = false;
			isDragging = false;
			return false;
		}
		PageBitmap pageBitmap;
		boolean needShowPreviewPage;
		if ((pageBitmap = pages.getAt(3)) == null
				|| pageBitmap.getParagraphs() == null || pageBitmap.getParagraphs().size() <= 0) {
			needShowPreviewPage = true;
		} else {
			needShowPreviewPage = false;
		}
		if (needShowPreviewPage) {
			isDragging2 = false;
			isDragging = false;
			stopScrolling();
			return true;
		} else if(lastLineIndex == 0 && (needShowPreviewPage) ) {
			isDragging2 = false;
			isDragging = false;
			stopScrolling();
			return false;
		}
		if (isFlingRunning || pageLoading || turnLocked) {
			return false;
		}
		ScrollRunnable.startScrollFrom(settleRunnable,1);
		return true;
	}

	/**
	 * Starts or resumes the roll in rolling mode, with DIRECTION_NEXT for rtl and DIRECTION_PREV
	 * otherwise. With a next page that has paragraphs, the controller is seeded at the shadow
	 * width and the bounce scroller runs from startX down to contentHeight; without one, the
	 * current page is retried after 1 s while it is not available and ends before the chapter's
	 * file size, else the pages are refreshed.
	 */
	public void startScrollAnimation() {
		mainHandler.sendEmptyMessage(0);
		bounceScroller.forceFinished(true);
		isTurningWithoutAnimation = false;
		isFlingRunning = true;
		requestRedraw();
		turnDirection = DIRECTION_NEXT;
		if (isTextModeEnabled()) {
			turnDirection = DIRECTION_NEXT;
		} else {
			turnDirection = DIRECTION_PREV;
		}
		runOnUiThread();

		PageBitmap nextPage = getNextPageBitmap();

		

		if (nextPage != null && nextPage.getParagraphs() != null && nextPage.getParagraphs().size() > 0) {
			updatePagePointers();
			PointF firstPoint = new PointF(0, 0);
			dragController.onPressMove(firstPoint.x + dragController.getShadowWidth(), firstPoint.y);
			dragController.setDirection(turnDirection);
			dragController.setPrevPoint(firstPoint.x, firstPoint.y);
			
			int totalWidth = contentHeight;
			int currentWidth = (int) startX;
			int width = cachedIndex;
			float scrollRatio = lastMotionY / 100f;
			// 按剩余距离占比缩放动画时长
			float k = (float) (totalWidth - currentWidth) / totalWidth;
			float animatedOffset = width - (width - curlPosX) * scrollRatio;
			// Example: contentHeight 1800 and startX 600 give k ≈ 0.667; with cachedIndex 6,
			// curlPosX 2 and lastMotionY 50, animatedOffset = 6 − 4 × 0.5 = 4, so about 2666 ms.
			int animDuration = (int) (animatedOffset * k * 1000);
			bounceScroller.startScroll(0,  currentWidth, 0, totalWidth - currentWidth, animDuration);
			postInvalidate();
			return;
		}
		
		currentChapterWarehouse = pageBitmaps[1];
		PageBitmap pageBmp = pages.getAt(2);
		if(pageBmp == null) {
			return;
		}
		try {
			if (!pageBmp.isAvailable && pageBmp.getEndOffset() < pageBmp.getChapterInfo().fileSize) {			
				postDelayed(startScrollRunnable, 1000);
				return;
			}
		} catch (Throwable e) {
			DebugLog.error(e);
			
		}
		refreshPages();
	
	}

	/**
	 * Moves a rect next to the touch. Scroll mode puts its top at the down y plus its centre minus
	 * the offset of the page under the down, less a third of the text size; page-turn mode only
	 * shifts it by the page's x offset.
	 */
	public void offsetAreaToPage(Rect rect) {		
		if(ReadSettings.getInstance().getTurnMode() != 1) {
			PageLocation pi = getPageInfoAt(downPoint.y);
			if(pi == null) {
				rect.offsetTo(rect.left, (int) downPoint.y);
			}else{
				rect.offsetTo(rect.left,  (int)(downPoint.y  + (rect.centerY() - pi.offset)) - contentOffset / 3);
			}
		}else{
			rect.offset(PageTurnHelper.getOffsetX(PageTurnHelper.getPageRect().left), 0);
		}
	}

	/**
	 * Scroll mode checks the position one screen height below the top, which is the screen bottom:
	 * a missing, empty or out-of-ring page there, or the last page read to its end, means the
	 * chapter ended. Page-turn mode: slot 3 empty.
	 */
	public final boolean isAtChapterEnd() {
		if (settings.getTurnMode() != 1 && (pages == null || pages.size() == 0)) {
			return true;

		}
		
		if (settings.getTurnMode() == 1) {
			return pages.getAt(3) == null;
		}
		PageLocation pi = createPagePosition(scrollOffset - getHeight(), false);
		try {
			PageBitmap recPage = pages.getRelative(pi.pageIndex);
			if(recPage == null || recPage.getParagraphs() == null
					|| recPage.getParagraphs().size() ==0 ||  pi.pageIndex == pages.size()) {
				return true;
			}
			if(pi.pageIndex == pages.size() - 1) {
				return pi.offset >= recPage .getDrawHeight();
			}
		} catch (NullPointerException e) {
			Logger.logException(e);
		}
		return false;
	}
	/** True in the rolling mode (setRollingShow), whose bounce scroller rolls the page down. */
	public boolean isTurningPage() {
		return rollingShow;
	}

	/**
	 * True at any edge: no pages, no readable current page, a preview chapter page, or the chapter
	 * end.
	 */
	public final boolean isAtBoundary() {
		if (settings.getTurnMode() != 1 && (pages == null || pages.size() == 0)) {
			return true;
		}
		boolean isPageEnd = isAtChapterEnd();
 
		PageBitmap pageBmp = getCurrentPage();
		boolean isNullError = pageBmp == null
				|| pageBmp.getParagraphs() == null
				|| pageBmp.getParagraphs().size() <= 0;
		boolean isPreviewPage = !isNullError && pageBmp.getChapterInfo().hasPreview();
		if (isNullError ? isNullError : isPreviewPage) {
			return true;
		}
		return isPageEnd;
	}

	public void releasePages() {
		if (pages != null) {
			for (int i = 0; i < 5; ++i) {
				PageBitmap page = pages.getAt(i);
				
				if (page != null) {
					page.markNeedsRefresh();
				}
			}
		}
	}

	public void requestRefresh() {
		if (pages == null) {
			return ;
		}
		ScrollRunnable.startScrollFrom(settleRunnable,1);
	}


	/**
	 * Stops the waiting watchdog and the pending runnables, drops the overlay pool so later
	 * recycling only removes views, and releases the holders and the executor.
	 */
	public void releaseResources() {
		setWaiting(false);
		removeRunnable(restoreAttachViewsRunnable);
		removeRunnable(mDeferredRunnable);
		attachViewPool = null;
		for(BitmapHolder b:pageBitmaps) {
			if(b != null) {
				b.release();
			}
		}
		if(bitmapWarehouse != null) {
			bitmapWarehouse.releaseBitmap();
			bitmapWarehouse = null;
		}
	}

	/**
	 * Steps one page back in page-turn mode: slot 4's page is recycled and each page moves one
	 * slot up, [A, B, C, D, E] becoming [null, A, B, C, D]. The holders rotate backward with slot
	 * 1's page in the wrapped holder, and the listener hears direction 1.
	 */
	public void shiftPagesForward() {
		PageBitmap first = pages.getAt(4);
		if(first != null) {
			recyclePage(first);
		}
		pages.setAt(null, 4);
		for (int i = 4; i > 0; i--) {
			PageBitmap page = pages.getAt(i - 1);
			pages.setAt(page, i);
		}
		pages.setAt(null, 0);
		rotatePageBitmaps(false, pages.getAt(1));
		postCallback(1);
	}
	public boolean hasPendingScroll() {
		return hasPendingPageLoad();
	}

	/**
	 * Steps one page forward: slot 0's page is recycled, [A, B, C, D, E] becomes [B, C, D, E,
	 * null], the holders rotate forward with slot 3's page loaded, and the listener hears
	 * direction 2.
	 */
	public void shiftPagesBackward() {
		PageBitmap last  = pages.getAt(0);
		if (last != null) {
			previousPageRetained = false;
			recyclePage(last);
		}
		pages.setAt(null, 0);
		for (int i = 0; i < 4; i++) {
			PageBitmap page = pages.getAt(i+1);
			pages.setAt(page, i);
		}

		pages.setAt(null, 4);
		rotatePageBitmaps(true, pages.getAt(3));
		postCallback(2);
	}

	/**
	 * True when nothing moves and a note is chosen.
	 */
	public boolean isNativeReady() {
		return canTurnPage2() && NoteHighlights.getCurrentNote() != null;
	}
	public void resetSelection() {
		pendingIndex = -1;
		NoteHighlights.setCurrentNoteAndChapter(null, null);
	}

	/**
	 * True when the screen y hits something on the page: page-turn mode asks slot 2 within its
	 * start and end y, scroll mode the page under the converted position.
	 */
	public boolean isPointOnPage(float y) {
		PageBitmap pageBitmap;
		if (pages == null) {
			return false;
		}
		if (settings.getTurnMode() == 1) {
			if ((pageBitmap = pages.getAt(2)) == null || y < pageBitmap.getStartY() || y > pageBitmap.getEndY()) {
				return false;
			}
			return pageBitmap.isOverflowAt(y);
		}
		if (pages == null || pages.size() == 0) {
			return false;
		}
		float scrollY;
		float offset;
		if ((scrollY = scrollOffset) <= 0.0f) {
			offset = scrollY - y + getPaddingTop();
		} else {
			offset = scrollY + y - getPaddingTop();
		}
		PageLocation pi = createPagePosition(offset, false);
		pageBitmap = pages.getRelative(pi.pageIndex);
		if (pi.pageIndex > pages.size() || pageBitmap == null) {
			return false;
		}
		if (pageBitmap.getParagraphs().size() == 0 && pi.pageIndex != 0) {
			pageBitmap = pages.getRelative(pi.pageIndex - 1);
		}
		return pageBitmap.isOverflowAt(pi.offset);
	}

	public void refreshPageLines () {
		if(ReadSettings.getInstance().getTurnMode() == 0) {
			for (int i = 0; i < pages.size(); i++) {
				PageBitmap page = pages.getRelative(i);
				if(page != null && page.getHighlightHelper() != null) {
					page.updateNoteHighlights();
				}
			}
		}else{
			PageBitmap current = pages.getAt(2);
			if(current != null && current.getHighlightHelper() != null) {
				current.updateNoteHighlights();
			}
		}
		requestPagesRedraw(true);
		
	}

	public void disableChapterFlag() {
		canChapterJump = false;
	}

	/**
	 * Marks the line holding localOffset of paragraph paraId as the current note and records its
	 * screen y. Refused while something moves, or when the same paragraph and offset come again. A
	 * missing or empty page ends the search with false. A paragraph split over pages shares its
	 * end with the piece before it, so only its first piece is checked; a zero-size paragraph
	 * resets that memory.
	 */
	public boolean selectTextAt(long paraId,  int localOffset) {
		/** 可翻页且和前次选择不同时才会执行 */
		if (!this.canTurnPage2() || (pendingIndex == localOffset && lastEventTime == paraId)) return false;
		// In scroll mode with a dirty head page, the offset first moves by the gap to the first
		// line.
		if(hasPendingPageLoad()&& (settings.getTurnMode() == 0) && (paraId != -2)) {
			scrollOffset -= getFirstLineOffset();
		}
		pendingIndex = localOffset;
		lastEventTime = paraId;
		int start = 0;
		float startY = 0;
		int endPage = 5;
		PageBitmap doc = null;
		if (settings.getTurnMode() == 0) {
			start = 0;
			endPage = pages.size();
			startY = scrollOffset;
		} else {
			startY = PageTurnHelper.getPageRect().top + getPaddingTop();
			start = 2;
			endPage = 5;
		}
		long lastValidPara = -1;
		for (int i =start; i < endPage ; i++) {
			if(pages != null) {
				if(settings.getTurnMode() == 0) {
					doc = pages.getRelative(i);
				}else {
					doc = pages.getAt(i);
				}
			}
			
			if (doc == null || !doc.hasData()) {
				return false;
			}

			int count = doc.getParagraphs().size();
			for (int j = 0; j < count; j++) {
				BaseParagraph para = doc.getParagraphs().get(j);
				if (lastValidPara == para.getEnd())
					continue;
				lastValidPara = para.getEnd();
				if (para.getSize() == 0) {
					lastValidPara = -1;
				}

				long id = para.getStart();

				if (id == paraId && !para.isSpecial()) {
					if (localOffset > para.getData().length())
						return false;
					
					// Scroll mode adds the page's top in the ring to the start y.
					if (settings.getTurnMode() == 0) {
						startY += sumPageHeight(i);
					}
					
					
					int[] lineArray = para.getLineHeads(localOffset);
					if (lineArray != null) {
						if (lineArray.length == 2) {
							// -1 in the head array stands for the paragraph's own start or end;
							// other entries are line indices turned into file offsets, the end
							// taken one line later.
							long startIndex = lineArray[0] == -1 ? para.getStart() : para.getOffsetAt(lineArray[0], false);
							long endIndex = lineArray[1] == -1 ? para.getEnd() : para.getOffsetAt(lineArray[1] + 1, false);
							
							// 标记当前选中的note
							BookNoteBean note = NoteHighlights.getCurrentNote();
							if (note == null) {
								note = new BookNoteBean();
							}
							note.setStart(startIndex);
							note.setEnd(endIndex);
							note.setBookId(settings.getCurrentBookId());
							NoteHighlights.setCurrentNoteAndChapter(note, para.getChapterInfo());
						}
					}

					// 记录最后一个点击的y
					flingVelocity = startY + doc.getYOfParagraph(paraId, para.getLineIndexFor(localOffset), settings.getLineSpacing(), contentOffset + bottomMargin);
					return true;
				}
			}
		}
		return false;
	}

    private int touchState;
    private PageTurnListener pageAnim;
    private Rect clipRect;
    private final byte[] lock = new byte[0];
    private boolean nightModeRequest = false;
    private boolean pageMenuRequest = false;
    private boolean redrawEnabled = true;
    private boolean isSettling = false;
    private com.tormelin.bookread.book.BookNoteBean book = null;
    private boolean landscapeScrollEnabled = false;
    private boolean pageTurnPending = false;
    private int availableWidth = -1;
    private int availableHeight = -1;
    private boolean touchMoved;
    private int scrollDistance;
    private Bitmap cachedBitmap;
    private int cachedPageIndex;
    public boolean needRefresh;
    private boolean isRefreshing;
    private Runnable pendingTask;

    public void disableRedraw() {
        redrawEnabled = false;
    }

    /**
     * False while a load runs.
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

        clearPages();
    }

    public boolean isDrawingDisabled() {
        return isChapterTurning;
    }

    public void recycleBitmaps() {
        if (bitmapWarehouse != null)
            bitmapWarehouse.releaseBitmap();

        if (pageBitmaps != null) {
            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps) {
                if (warehouse != null) {
                    warehouse.release();
                }
            }
        }
    }

    public void resetChapterSwitcher() {
        this.currentMode = MODE_NORMAL;
        this.canChapterJump = true;
    }

    public boolean isHorizontalMode() {
        return settings.getRollMode() == 1;
    }

    public void cleanBitmaps() {
        if (bitmapWarehouse != null)
            bitmapWarehouse.clearPending();

        if (pageBitmaps != null) {
            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps) {
                if (warehouse != null) {
                    warehouse.clearPage();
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

    public boolean isLandscapeScrolling(float y) {
        if (!landscapeScrollEnabled)
            return false;

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }

        return true;
    }

    /**
     * Holder 1, the page on screen, is asked first, then the others.
     */
    public void requestPagesRedraw(boolean shouldRedraw) {
        if (pages != null) {
            com.tormelin.bookread.text.warehouse.BitmapHolder primaryWarehouse = pageBitmaps[1];
            if (primaryWarehouse != null) {
                primaryWarehouse.requestRedraw(shouldRedraw);
            }

            for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : pageBitmaps) {
                if (warehouse != null && warehouse != primaryWarehouse) {
                    warehouse.requestRedraw(shouldRedraw);
                }
            }
        }
    }

    /**
     * Ends a scroll unless a turn is settling: fling and paged-scroll flags cleared, scroller
     * stopped, overlays restored and a redraw posted.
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
     * Uses contentOffset, the text size in px, as the paint size.
     */
    public void applyPaintSettings() {
        paint.setTextSize((float) this.contentOffset);
        paint.setSubpixelText(true);
        paint.setStrokeWidth(1.0f);
        paint.setColor(this.settings.getTextColor());
        Typeface fontTypeface = com.tormelin.bookread.setting.color.FontManager.loadTypeface(settings.getFontName());
        paint.setTypeface(fontTypeface);
    }

    /**
     * Rolling mode 1 always points at slot 2 at offset 0.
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

    /**
     * Identity search in reading order; -1 when absent.
     */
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
     * True only in normal mode with roll mode 1 and turn animation on.
     */
    public boolean isPageCurlMode() {
        return currentMode != MODE_NORMAL
                || settings.getRollMode() != 1
                || !settings.isTurnAnimationEnabled()
                ? false : true;
    }

    /**
     * Advances whichever animation runs, once per frame. Rolling mode moves the controller's line
     * with the bounce scroller and, at its end, starts the next roll or ends it; the curl and
     * slide turns move the controller with the scroller and settle when it finishes.
     */
    @Override
    public void computeScroll() {
        boolean readState = false;
        if (this.isTurningPage()) {
            if (this.bounceScroller.computeScrollOffset()) {
                int mCurX = this.bounceScroller.getCurrX();
                this.lastMotionY = this.bounceScroller.getCurrY();
                this.dragController.updateTouchPointFinal(mCurX, this.lastMotionY);
                // Past two thirds of the roll in mode A the pages refresh and the mode becomes C;
                // example: final y 1800 gives 1200.
                if (this.lastMotionY >= this.bounceScroller.getFinalY() / 3 * 2
                        && currentMode == MODE_PAGE_A) {
                    this.stopScrolling();
                    this.currentMode = MODE_PAGE_C;
                }

                // At the end, when turnPageIfReady accepts, a slot-2 page that hasPreviewPage
                // rejects ends the turn; otherwise handleTurnOnce starts the next roll.
                if ((int) this.lastMotionY == this.bounceScroller.getFinalY()) {
                    isFlingRunning = false;
                    this.lastMotionY = 0.0F;
                    this.dragController.updateTouchPointFinal(0.0F, 0.0F);
                    isSettling = false;
                    if (this.turnPageIfReady()) {
                        if (!this.hasPreviewPage()) {
                            this.finishScrollTurn();
                            isFlingRunning = false;
                            this.isDragging2 = false;
                            this.isDragging = false;
                            return;
                        }

                        this.handleTurnOnce(false);
                    }

                    this.dragController.setEnabled(false);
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
                        this.dragController.onTouchMove(mCurX, mCurY, false);
                        this.postInvalidate();

                        // Crossing a third of the final x, mode A refreshes the pages and mode B
                        // queues the centre message; both then move to mode C so this happens once
                        // per turn.
                        if (mCurX <= this.scroller.getFinalX() / 3
                                && currentMode == MODE_PAGE_A) {
                            this.stopScrolling();
                            currentMode = MODE_PAGE_C;
                        } else if (mCurX >= this.scroller.getFinalX() / 3
                                && currentMode == MODE_PAGE_B) {
                            this.notifyPageCenter();
                            currentMode = MODE_PAGE_C;
                        }
                        // Finished or at its final point, the turn settles: controller disabled
                        // and reset, overlays restored.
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
                            this.dragController.setEnabled(false);
                            this.dragController.reset();
                            this.runOnUiThread();

                        }
                    } else if (this.dragController != null)
                        this.dragController.reset();
                } else if (this.scroller.computeScrollOffset()) {
                    int mCurX = this.scroller.getCurrX();
                    int mCurY = this.scroller.getCurrY();
                    this.dragController.updateTouchPoint(mCurX, mCurY);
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
                        this.dragController.setEnabled(false);
                        this.runOnUiThread();
                    }
                }
            }
        }
    }


    /**
     * Scroll mode: the page under the top, or under the middle when centerCheck is set; page-turn
     * mode: slot 2.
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
     * Compares the chosen note with the page at the reading position. A page without a valid start
     * offset, or in roll mode 1 without a special paragraph, gives true; otherwise the page's end
     * offset must be positive and the note must be in the same chapter at or past that offset, or
     * in an earlier chapter.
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
                    } else if (!pageBitmap.isStartOffsetValid()) {
                        return true;
                    } else {
                        chapterInfo = pageBitmap.chapterInfo;
                        if (chapterInfo == null) {
                            return false;
                        } else if (com.tormelin.bookread.setting.ReadSettings.getInstance().getRollMode() == 1 && !pageBitmap.hasSpecialParagraph()) {
                            return true;
                        } else {
                            long offset = pageBitmap.getEndOffset();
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
     * Recycles on the main thread; from any other thread the work is posted with a weak reference
     * and skipped when the view is gone.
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
            com.tormelin.frame.UiTasks.postForView(this, new Runnable() {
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
     * Turns back one page (direction 1), answering the blocking states first. With animation the
     * corner is seeded and the curl or slide runs only when prepareTurn accepts; without it
     * prepareTurn runs through turnPageToNext with isTurningWithoutAnimation set.
     */
    public boolean turnPage(boolean fromUser) {
        if (isDrawingDisabled()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(-8);
            }

            return true;
        }

        if (menuShow) {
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
                this.isTurningWithoutAnimation = true;
                this.turnPageToNext();
                this.isTurningWithoutAnimation = false;
            }
        } catch (Exception e) {
            com.tormelin.bookread.lib.util.DebugLog.error(e);
        }

        return true;
    }

    @Override
    @MainThread
    public void clearPages() {
        if (this.pages != null) {
            if (this.pages != null) {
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
                    warehouse.clearPage();
                }
            }
        }

    }

    /**
     * Roll mode 1: true when slot 3 is missing, empty or dirty; scroll mode: false while pages
     * exist.
     */
    public boolean isCurrentPageEmpty() {
        if (settings.getRollMode() != 1 && (pages == null || pages.size() == 0)) {
            return true;
        }

        if (settings.getRollMode() == 1) {
            PageBitmap nextPage = pages.getAt(3);
            return (nextPage == null || nextPage.getParagraphs() == null || nextPage.getParagraphs().size() <= 0 || nextPage.isDirty);
        } else {
            return false;
        }
    }

    public boolean turnPageToNext() {
        return prepareTurn(false);
    }

    /**
     * Takes a page that may need drawing: it is refreshed when needed, and when nothing moves the
     * view redraws if a holder shows it. The first such call posts 3327 once, latched by
     * isHandlingTouch.
     */
    @Override
    public void bindPage(PageBitmap pageBitmap) {
        if (pageBitmap == null)
            return;
        if (pages == null || pages.size() == 0)
            return;
        pageBitmap.refreshIfNeeded();
        if (!isFlingRunning && !isDragging && !dirtyLayout) {
            if (pages.size() == 1)
                runOnUiThread();

            if (com.tormelin.bookread.setting.ReadSettings.getInstance().getRollMode() != 1) {
                com.tormelin.bookread.text.warehouse.BitmapHolder[] warehouses = pageBitmaps;
                for (com.tormelin.bookread.text.warehouse.BitmapHolder warehouse : warehouses) {
                    PageBitmap cur = warehouse.getPage();
                    if (cur != null && cur == pageBitmap) {
                        if (cur.pageId == pageBitmap.pageId) {
                            invalidate();
                            break;
                        }
                    }
                }
            } else {
                PageBitmap cur = pageBitmaps[1].getPage();
                if (cur != null && cur == pageBitmap) {
                    if (cur.pageId == pageBitmap.pageId) {
                        invalidate();
                    }
                }
            }

            if (!this.isHandlingTouch) {
                this.isHandlingTouch = true;
                uiHandler.sendEmptyMessage(3327);
            }
        }
    }

    /**
     * Puts the file offset of the line at the screen top in buffer[0] and the chapter's file size
     * (10000 when unknown) in buffer[1]; an empty page uses the previous page's last line. Roll
     * mode 1 uses fillActualOffset.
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
                            BaseParagraph lastParagraph = pages.getRelative(pageIndex - 1).getParagraphs().getLast();
                            buffer[0] = lastParagraph.getLineTopOffset(lastParagraph.getLineLimit() - 1);
                        } else {
                            PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(
                                    pageInfo.offset, settings.getParagraphSpacing(), this.contentOffset + this.bottomMargin);
                            buffer[0] = pageBitmap.getParagraphs().get(paraInfo.paraIndex)
                                    .getLineTopOffset(paraInfo.lineIndex);
                        }

                        buffer[1] = pageBitmap.getChapterInfo() == null ? 10000L : pageBitmap.getChapterInfo().fileSize;
                    } catch (Exception e) {
                        com.tormelin.commonlib.utils.Logger.logException(e);
                    }

                }
            }
        }
    }

    /**
     * Starts a turn back one page; false when none can start. Roll mode 1 needs slot 1 with
     * paragraphs and nothing moving, and otherwise sends the centre message; scroll mode at the
     * top (offset 0 or more) sends the centre message instead of scrolling.
     */
    public boolean prepareTurn(boolean fromUser) {
        if (pages != null && pages.size() != 0) {
            if (this.animHandler != null) {
                this.animHandler.removeMessages(0);
                this.animHandler.sendEmptyMessageDelayed(0, 1000L);
            }

            if (settings.getRollMode() == 1) {
                PageBitmap pageBitmap = getPrePageBitmap();
                if (pageBitmap != null && pageBitmap.getParagraphs() != null
                        && pageBitmap.getParagraphs().size() > 0) {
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

    /**
     * Index of the page at the screen top; 2 in page-turn mode.
     */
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
        // Up and down: the page at the top of the screen.
        return takePage(false);
    }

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
     * File offset of the first line of the paragraph at the screen top.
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
                    return pageBitmap.getParagraphs().getFirst().getLineTopOffset(0);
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
                    BaseParagraph lastParagraph = this.pages.getRelative(pageIndex - 1).getParagraphs().getLast();
                    return lastParagraph.getLineTopOffset(0);
                } else {
                    PageBitmap.ParaInfo paraInfo = this.pages.getRelative(pageIndex).getParaInfo(
                            pageInfo.offset, settings.getParagraphSpacing(), this.contentOffset + this.bottomMargin);
                    BaseParagraph paragraph = this.pages.getRelative(pageIndex)
                            .getParagraphs().get(paraInfo.paraIndex);
                    return paragraph.getLineTopOffset(0);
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
     * Distance from the screen top to the next line start on the top page; 0 when the page is
     * missing.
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
     * Up to 30 characters from the line at the screen top.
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
                    int lineStart = pageBitmap.getParagraphs().get(paraInfo.paraIndex).getLineStart(paraInfo.lineIndex);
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

    public String getHeadString_h() {
        if (this.pages == null) {
            return "";
        }
        PageBitmap pageBitmap = this.pages.getAt(2);
        if (pageBitmap != null) {
            try {
                BaseParagraph paragraph = pageBitmap.getParagraphs().get(0);
                String text = paragraph.getLineText(paragraph.getFirstLine());
                return text.length() > 30 ? text.substring(0, 30) : text;
            } catch (Throwable e) {
                com.tormelin.bookread.lib.util.DebugLog.debug(e);
                return "";
            }
        } else {
            return "";
        }
    }

	private boolean touchConsumed = false;
	private boolean scrollPending;
	private DrawExecutor drawExecutor;
	private Rect drawRect;
	private String bookKey;
	private float touchStartY = 0.0F;
	private volatile boolean destroyed;
	private int scrollState;


	/**
	 * Up to 30 characters of slot 2's first paragraph from line getLineCount2; an empty paragraph
	 * with no lines sends the lookup to the second paragraph.
	 */
	public String getHeadString_h_bookmark() {
		if (pages == null) {
			return "";
		}
		PageBitmap pageBitmap = pages.getAt(2);
		if (pageBitmap != null) {
			try {
				BaseParagraph paragraph = pageBitmap.getParagraphs().get(0);
				String info = paragraph.getLineText(paragraph.getLineCount2());
				if (TextUtils.isEmpty(info) && paragraph.getLineLimit() == 0) {
					try {
						paragraph = pageBitmap.getParagraphs().get(1);
						info = paragraph.getLineText(paragraph.getLineCount2());
					} catch (NullPointerException e1) {
						Logger.logException(e1);
					}
				}

				if (info.length() > 30) {
					info = info.substring(0, 30);
				}
				return info;
			} catch (Exception e) {
				DebugLog.debug(e);
			}
			return "";
		}
		return "";
	}

	/**
	 * Character position of the line at the screen top; an empty page uses the last line of the
	 * page before.
	 */
	public int getIndex() {

		if (pages == null || pages.size() == 0) {
			return 0;
		}

		PageLocation location = createPagePosition(scrollOffset, false);
		int playPageIndex = location.pageIndex;
		if (playPageIndex >= 0 && playPageIndex < pages.size()) {

			PageBitmap pageBitmap = pages.getRelative(playPageIndex);
			if (pageBitmap == null) {
				return 0;
			}

			if (pageBitmap.getParagraphs().size() == 0) {
				try {
					BaseParagraph lineParagraph = pages
							.getRelative(playPageIndex - 1).getParagraphs()
							.getLast();
					return lineParagraph.getLinePosition(lineParagraph
							.getLineLimit() - 1);
				} catch (Exception e) {
					Logger.logException(e);
				}
				return 0;
			}

			PageBitmap.ParaInfo curParaInfo = pageBitmap.getParaInfo(
					location.offset,
					settings.getParagraphSpacing(), (contentOffset + bottomMargin));
			LinkedList<BaseParagraph> drawParagraphList = pageBitmap
					.getParagraphs();
			BaseParagraph paragraph = drawParagraphList
					.get(curParaInfo.paraIndex);

			return paragraph.getLinePosition(curParaInfo.lineIndex);
		}

		return 0;
	}

	public int getIndex_h() {

		if (pages == null) {
			return 0;
		}

		try {
			return pages.getAt(2).findLineHead(1);
		} catch (Exception e) {
			return 0;
		}
	}

	public int getLineHeight() {
		return (contentOffset + bottomMargin);
	}

	/**
	 * File offset of the line after the one at the screen top: the paragraph's end when that was
	 * its last line or the paragraph is empty.
	 */
	public long getNextLineActualOffset() {

		if (settings.getReadMode() == 1) {
			return getNextLineActualOffset_LR();
		}

		if (pages == null || pages.size() == 0) {
			return 0;
		}

		PageLocation location = createPagePosition(scrollOffset, false);
		long actualOff = 0;
		// 把location整理合法化
		int pageIndex = location.pageIndex;
		if (pageIndex < 0 || pageIndex >= pages.size()) {
			return 0;
		}

		try {
			if (pages.getRelative(pageIndex).getParagraphs().size() == 0) {
				BaseParagraph para = pages.getRelative(pageIndex - 1).getParagraphs().getLast();
				actualOff = para.getLineTopOffset(para.getLineLimit() - 1);
				return actualOff;
			}
		} catch (Exception e) {
			return actualOff;
		}

		PageBitmap.ParaInfo paraInfo = pages.getRelative(pageIndex).getParaInfo(
				location.offset,
				settings.getParagraphSpacing(), (contentOffset + bottomMargin));

		BaseParagraph paragraph = pages.getRelative(pageIndex).getParagraphs()
				.get(paraInfo.paraIndex);
		if (paragraph.isEmpty2()) {
			return paragraph.getEnd();
		}

		if (paraInfo.lineIndex + 1 < paragraph.getLineLimit()) {
			actualOff = paragraph.getLineTopOffset(paraInfo.lineIndex + 1);
		} else {
			actualOff = paragraph.getEnd();
		}

		return actualOff;
	}

	/**
	 * Page-turn version over slot 2's first paragraph, falling back to the second paragraph when
	 * one line or less of the first remains.
	 */
	public long getNextLineActualOffset_LR() {

		if (pages == null) {
			return 0;
		}

		PageBitmap pageBitmap = pages.getAt(2);
		if (pageBitmap == null) {
			return 0;
		}

		LinkedList<BaseParagraph> drawParagraphList = pageBitmap.getParagraphs();
		if (drawParagraphList == null || drawParagraphList.size() == 0) {
			return 0;
		}
		BaseParagraph oldParagraph = drawParagraphList.getFirst();
		if (oldParagraph.isEmpty2()) {
			return oldParagraph.getEnd();
		}

		if (oldParagraph.getLineLimit() - oldParagraph.getLineCount2() > 1) {
			return oldParagraph.getLineTopOffset(oldParagraph.getLineCount2() + 1);
		} else if(drawParagraphList.size() > 1) {
			oldParagraph = drawParagraphList.get(1);
			return oldParagraph.getLineTopOffset(oldParagraph.getLineCount2());
		}

		return 0;
	}

	/**
	 * Character position of the line after the top one, running on to the next paragraph or the
	 * next page.
	 */
	public int getNextLineIndex() {

		if (pages == null || pages.size() == 0) {
			return 0;
		}

		PageLocation location = createPagePosition(scrollOffset, false);
		int resultIndex = 0;

		// 把location整理合法化
		int playPageIndex = location.pageIndex;

		if (playPageIndex < 0 || playPageIndex >= pages.size()) {
			return 0;
		}

		PageBitmap pageBitmap = null;
		try {
			if (pages.getRelative(playPageIndex).getParagraphs().size() == 0) {
				BaseParagraph lineParagraph = pages
						.getRelative(playPageIndex - 1).getParagraphs()
						.getLast();
				return lineParagraph.getLinePosition(lineParagraph
						.getLineLimit() - 1);
			}
		} catch (Exception e) {
			return 0;
		}

		PageBitmap.ParaInfo paraInfo = pages.getRelative(playPageIndex).getParaInfo(
				location.offset,
				settings.getParagraphSpacing(), (contentOffset + bottomMargin));

		LinkedList<BaseParagraph> drawParagraphList = pages
				.getRelative(playPageIndex).getParagraphs();

		BaseParagraph baseParagraph = drawParagraphList
				.get(paraInfo.paraIndex);

		if (paraInfo.lineIndex + 1 < baseParagraph.getLineLimit()) { // 下一行仍在本段落内
			resultIndex = baseParagraph.getLinePosition(paraInfo.lineIndex + 1);
		}

		else {
			if (paraInfo.paraIndex + 1 < pages.getRelative(playPageIndex)
					.getParagraphs().size()) {
				baseParagraph = pages.getRelative(playPageIndex).getParagraphs()
						.get(paraInfo.paraIndex + 1);
				resultIndex = baseParagraph.getLinePosition(0);

			} else if (playPageIndex + 1 < pages.size()) {
				pageBitmap = pages.getRelative(playPageIndex + 1);
				if (pageBitmap != null) {
					LinkedList<BaseParagraph> paragraphList = pageBitmap
							.getParagraphs();
					if (paragraphList != null && paragraphList.size() > 0) {
						baseParagraph = paragraphList.get(0);
						if (baseParagraph != null) {
							resultIndex = baseParagraph.getLinePosition(0);
						}
					}
				}
			}
		}

		return resultIndex;
	}

	public long getNextLineLocation() {
		try {
			return getNextLineLocationImpl();
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * File offset of the paragraph at the screen top.
	 */
	public long getNextLineLocationImpl() {
		if (pages == null || pages.size() == 0) {
			return 0;
		}

		PageLocation location = createPagePosition(scrollOffset,false);

		// 把location整理合法化
		int playPageIndex = location.pageIndex;
		PageBitmap pageBitmap = pages.getRelative(playPageIndex);

		if (location.pageIndex > pages.size() || pageBitmap == null) {
			return 0;
		}
		if (pageBitmap.getParagraphs().size() == 0) {
			BaseParagraph lineParagraph = pages
					.getRelative(playPageIndex - 1).getParagraphs().getLast();
			return lineParagraph.getStart();
		}
		// 获取当前播放的段落序号

		PageBitmap.ParaInfo paraInfo = pages.getRelative(playPageIndex).getParaInfo(
				location.offset ,
				settings.getParagraphSpacing(),(contentOffset + bottomMargin));

		LinkedList<BaseParagraph> drawParagraphList = pages
				.getRelative(playPageIndex).getParagraphs();
		BaseParagraph baseParagraph = drawParagraphList
				.get(paraInfo.paraIndex);
		if (baseParagraph.isEmpty2()) {
			return baseParagraph.getEnd();
		}

		return pages.getRelative(playPageIndex).getStartOffsetAt(paraInfo.paraIndex);
	}

	/**
	 * Screen y of the line start just below the top line area; -1 without pages or on error, and
	 * contentOffset when the result would be negative.
	 */
	public float getNextLineOffset() {
		try {
			if (pages == null || pages.size() == 0) {
				return -1;
			}

			// 加点容差
			int topEndOffset = (contentOffset + bottomMargin) + 1;
			// 减去页面上方的偏移值
			float pageSumOffset = scrollOffset - topEndOffset;

			int page;
			float aPageSumOffset = 0;
			for (page = 0; page < pages.size(); page++) {
				// 如果实际计算的长度小于指定页面的偏移值行了，使用该偏移值
				if (!(-(aPageSumOffset + pages.getRelative(page).getDrawHeight()) < pageSumOffset)) {
					aPageSumOffset += pages.getRelative(page).getDrawHeight();
					continue;
				}
				break;
			}

			PageBitmap drawPage = pages.getRelative(page);
			float lineOffset;
			// 检查定位到的位置是不是预览页，因为预览位没有行高
			boolean previewHead = (drawPage.getChapterInfo() != null && drawPage
					.getChapterInfo().hasPreview());
			if (previewHead) {
				lineOffset = aPageSumOffset + scrollOffset;
			} else {

				if (drawPage.isBelowLastLine(
						(scrollOffset - bottomMargin + aPageSumOffset) * -1f,
						settings.getParagraphSpacing(), (contentOffset + bottomMargin)))
					pageSumOffset -= settings.getParagraphSpacing();

				lineOffset = aPageSumOffset
						+ drawPage.findLineOffset((pageSumOffset + aPageSumOffset) * -1f,
								settings.getParagraphSpacing(), (contentOffset + bottomMargin),
								contentOffset)
						+ scrollOffset;

				if (bottomMargin <= 3) {
					// 当行间距小于3时，避免页面为全白
					lineOffset = lineOffset + (4 - bottomMargin);
					// 避免行高较大情况下，画面全白
					if (contentOffset >= 50)
						lineOffset += 2;
				}

				//预防单行的"文章特殊排版"
				if (lineOffset < contentOffset * 3 / 4) {//取页面中心点的偏移量是否有行（如果没有就取上一行）
					aPageSumOffset = aPageSumOffset +
							drawPage.findLineOffset((pageSumOffset - settings.getParagraphSpacing() + aPageSumOffset) * -1f,
									settings.getParagraphSpacing(), (contentOffset + bottomMargin),
									contentOffset);
					lineOffset = aPageSumOffset + scrollOffset;
				}
			}

			if (lineOffset < 0)
				return contentOffset;
			else
				return lineOffset;
		} catch (Exception e) {
			DebugLog.debug(e);
			return -1;
		}
	}

	public float getNoteEndY() {
		return pageRenderer.getNoteEndYValue();
	}

	public float getNoteStartY() {
		return pageRenderer.getNoteStartYValue();
	}

	/**
	 * 返回顶部画布内边距的间距
	 */
	@Override
	public int getPaddingTop() {
		// Read mode 1 has no top padding; otherwise TextPanelInsets.paddingLeft serves as the top
		// padding.
		if (settings.getReadMode() == 1) {
			return 0;
		}
		return TextPanelInsets.paddingLeft;
	}

	/**
	 * 返回渲染所维护的分页位图队列
	 */
	@Override
	public RingBuffer<PageBitmap> getPageBitmaps() {
		return pages;
	}

	public String getPasePath() {
		return bookKey;
	}

	public BookChapterInfo getReadChapterInfoLR() {
		try {
			PageBitmap pageBitmap = pages.getAt(2);
			return pageBitmap.getChapterInfo();
		} catch (Throwable e) {
			return null;
		}
	}

	public BookChapterInfo getReadChapterInfoUD() {

		if (pages == null || pages.size() == 0) {
			return null;
		}

		PageLocation location = createPagePosition(scrollOffset, true);

		int info = location.pageIndex;
		try {

			PageBitmap pageBitmap = pages.getRelative(info);
			return pageBitmap.getChapterInfo();
		} catch (Throwable e) {
			DebugLog.error(e);
		}
		return null;
	}

	/**
	 * File offset of the paragraph at the screen top; 0 on error.
	 */
	public long getReadLocation() {

		if (pages == null || pages.size() == 0) {
			return 0;
		}

		// 计算出当前的段落偏移
		PageLocation location = createPagePosition(scrollOffset, true);

		PageBitmap pageBitmap = pages.getRelative(location.pageIndex);

		try {
			if (pageBitmap.getParagraphs().size() == 0) {
				if (pages.getRelative(location.pageIndex - 1).getParagraphs()
						.getLast() == null) {
					return 0;
				}
				return pages.getRelative(location.pageIndex - 1).getParagraphs()
						.getLast().getStart();
			}
		}  catch (Exception e) {
			return 0;
		}

		PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(location.offset,
				settings.getParagraphSpacing(), (contentOffset + bottomMargin));

		return pageBitmap.getStartOffsetAt(paraInfo.paraIndex);
	}

	public int getScreenHeight() {
		return viewHeight;
	}

	public long getShowLocation_h() {
		if (pages == null) {
			return 0;
		}

		try {
			return PageBitmap.resolveStartOffset(pages.getAt(2));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Start of the furthest filled slot among 4, 3 and 2; -1 when none.
	 */
	public long getShowLocation_localtxt() {
		if (pages == null) {
			return 0;
		}

		try {
			PageBitmap page = pages.getAt(4);
			if (page == null) {
				page = pages.getAt(3);
				if (page == null) {
					page = pages.getAt(2);
				}
			}
			if (page != null) {
				return page.getParagraphs().getFirst().getStart();
			}
		} catch (Exception e) {

		}

		return -1;
	}

	/**
	 * 获取显示的百分比
	 */
	public float getShowPercent() {
		float percent = 0;
		try {
			long[] L = new long[2];
			fillActualOffset(L);
			float cur = L[0];
			long total = L[1];
			// Example: offset 2500 of 10000 gives 0.25; a size of 0 or less divides by
			// Integer.MAX_VALUE and gives nearly 0.
			percent = cur / (total <= 0 ? Integer.MAX_VALUE : total);
			percent = Math.min(percent, 1.0f);
		} catch (Exception e) {
			DebugLog.error(e);
		}
		return percent;
	}

	public float getSpeed() {
		return scrollSpeed;
	}

	/**
	 * 返回节点操作的工具类
	 */
	public StateHistory getStateList() {
		return mPageLines;
	}

	public BaseParagraph getTempNoteStartPara() {
		return findNoteStartPara(NoteHighlights.getCurrentNote());
	}

	/**
	 * Takes a page from the loader; prePage is the page it continues from (null for the first) and
	 * forwards tells which side it joins. The page is recycled and refused when there is no ring,
	 * the anchor has id 0 or is no longer held, or no slot fits; otherwise it is placed, linked to
	 * the anchor, given its overlay and laid out.
	 */
	@Override
	public boolean swapPage(PageBitmap prePage, PageBitmap currentPage,
			boolean forwards) {
		if (null == currentPage) {
			return false;
		}
		if (pages == null) {
			recyclePage(currentPage);
			return false;
		}

		// With pages held and no anchor, prepareTurn(false) runs first through turnPageToNext.
		if (prePage == null && pages.size() > 0) {
			turnPageToNext();
		}

		if (prePage != null) {
			if (prePage.pageId == 0) {
				recyclePage(currentPage);
				return false;
			}

			if (pages.size() == 0) {
				recyclePage(currentPage);
				return false;
			}

			boolean isExist = false;
			for (int i = 0; i < 5; i++) {
				PageBitmap pp = pages.getAt(i);
				if (null != pp && pp.pageId == prePage.pageId) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				recyclePage(currentPage);
				return false;
			}
		}

		boolean hasNullBitmap = true;
		if (pages.size() > 0) {
			hasNullBitmap = false;
		}

		int pos = -1;
		if (settings.getTurnMode() == 0) {
			pos = placeScrollPage(prePage, currentPage, forwards);
		} else if (prePage == null) {
			pos = 2; // 第一屏的时候 放在当前位置
		} else {
			// Page-turn mode: forward in left-to-right (or backward in rtl) the anchor must be in
			// slot 2 or 3 and the page goes one slot after it; the other way the anchor must be in
			// slot 2 or 1 and the page goes one slot before it. Example: forward from slot 2 gives
			// slot 3.
			if (isTextModeEnabled() != forwards) {
				for (int i=2; i<4; i++) {
					if ( pages.getAt(i) == prePage) {
						pos = i + 1;
						break;
					}
				}
			} else {
				for (int i=2; i>0; i--) {
					if ( pages.getAt(i) == prePage) {
						pos = i - 1;
						break;
					}
				}
			}
		}

		if (pos == -1) {
			reportTypesetError(prePage, currentPage, "LR", forwards);
			recyclePage(currentPage);
			return false;
		}

		// The page displaced from that slot is recycled; slots 1 to 3 also update holder pos − 1.
		if (pos != CACHE_CAPACITY) {
			PageBitmap cur = pages.getAt(pos);
			pages.setAt(currentPage, pos);
			recyclePage(cur);
		}

		if (pos > 0 && pos < 4) {
			pageBitmaps[pos - 1].setPage(currentPage);
		}

		// The listener hears 0 when the page for the screen or the first page arrives.
		if (null != pageAnim && (pos == 2 || prePage == null)) {
			pageAnim.onTurn(0);
		}

		// Links and page index follow the anchor: one more forward, one less backward; the first
		// page gets index 0.
		if (null != prePage) {
			if (forwards) {
				prePage.nextPage = currentPage;
				currentPage.prePage = prePage;
				currentPage.pageIndex = prePage.pageIndex + 1;
			} else {
				prePage.prePage = currentPage;
				currentPage.nextPage = prePage;
				currentPage.pageIndex = prePage.pageIndex - 1;
			}
		} else {
			// prePage == NULL is First
			currentPage.pageIndex = 0;
		}
		currentPage.setPageInvalidate(this);
		attachPageView(currentPage);

		currentPage.bindAttachView();
		postRelayout();
		updatePageVisibility(currentPage);

		// The ring was empty before this page, so 3328 is posted once it arrives.
		if (hasNullBitmap) {
			uiHandler.sendEmptyMessage(3328);
		}

		return true;
	}

	/**
	 * Up and down: the ring holds the pages in reading order from its head, as the scroll code
	 * reads them. A page goes after its previous page at the tail, or before its next page at the
	 * head with the offset keeping the text where it is; a full ring lets go of its other end
	 * first. Gives CACHE_CAPACITY (no slot) once placed, -1 when the anchor is not at that end.
	 */
	private int placeScrollPage(PageBitmap prePage, PageBitmap page, boolean forwards) {
		if (prePage != null && prePage != (forwards ? pages.getLast() : pages.getFirst())) {
			return -1;
		}
		if (pages.size() == CACHE_CAPACITY) {
			if (forwards) {
				scrollToNextPage();
			} else {
				loadLastPage();
			}
		}
		if (forwards) {
			pages.addLast(page);
		} else {
			pages.addFirst(page);
			// Example: offset -500 and a 1000 px page at the head give -1500, so the text on
			// screen does not move.
			scrollOffset -= page.getDrawHeight();
		}
		scheduleRepaint();
		return CACHE_CAPACITY;
	}

	/**
	 * Slot 2's start offset and its chapter's file size (10000 without chapter info); both 0
	 * without a page.
	 */
	public void fillActualOffset(long[] L) {
		L[0] = 0;
		L[1] = 0;

		if (null == pages) {
			return;
		}

		PageBitmap pb = pages.getAt(2);
		if (null != pb) {
			L[0] = pb.getStartOffset();
			BookChapterInfo bcInfo = pb.getChapterInfo();
			if (bcInfo != null) {
				L[1] = bcInfo.fileSize;
			} else {
				L[1] = 10000L;
			}
		}
	}

	/**
	 * Like isPointOnPage, but asking hasTouchableAt, with read mode 1 in place of the turn-mode
	 * test.
	 */
	public boolean isPointOnPageEnd(float y) {
		if (pages == null) {
			return false;
		}
		if (settings.getReadMode() == 1) {
			PageBitmap pageBitmap = pages.getAt(2);
			if (pageBitmap == null || y < pageBitmap.getStartY() || y > pageBitmap.getEndY())
				return false;
			return pageBitmap.hasTouchableAt(y);
		}
		if (pages.size() == 0) {
			return false;
		}

		// 画布坐标换算
		//由on 画布坐标 换算到 全文坐标
		if(scrollOffset <= 0) {
			y = scrollOffset - y + getPaddingTop();
		} else {
			y = scrollOffset + y - getPaddingTop();
		}

		PageLocation pageLocation = createPagePosition(y, false);
		PageBitmap pageBitmap = pages.getRelative(pageLocation.pageIndex);

		if (pageLocation.pageIndex > pages.size() || pageBitmap == null) {
			return false;
		}

		if (pageBitmap.getParagraphs().size() == 0 &&
				pageLocation.pageIndex != 0) {
			pageBitmap = pages.getRelative(pageLocation.pageIndex - 1);
		}

		return pageBitmap.hasTouchableAt(pageLocation.offset);
	}

	/**
	 * Text size in px from settings, as in initPaint.
	 */
	public void updateTextSize() {
		float vertical = getContext().getResources().getDisplayMetrics().scaledDensity;
		contentOffset = new Float((settings.getTextSize() + 12) * vertical + 0.5f)
				.intValue();// 取整
		paint.setTextSize(contentOffset);
	}

	/**
	 * 丢弃不在屏幕范围内的页面
	 */
	@Override
	public void refresh3() {
		// Page-turn mode keeps only slot 2 and clears holders 0 and 2 (slot i maps to holder i −
		// 1). Scroll mode drops head pages that end above the screen and tail pages that start at
		// or below its bottom; example: a head page at -1200 that is 1000 high ends at -200 and is
		// dropped.
		if (null != pages) {
			if (ReadSettings.getInstance().getReadMode() == 1) {
				for (int i = 0; i < 5; i++) {
					PageBitmap pb = pages.getAt(i);
					if (i == 2) {
						continue;
					}
					if (null != pb) {
						pages.setAt(null, i);
						recyclePageBitmap(pb);
					}
					int pv = i - 1;
					if ((pv >= 0 && pv < 3)) {
						pageBitmaps[pv].setPage(null);
					}
				}

			} else {
				// Up-down : Dismiss Page-End
				while (true) {
					PageBitmap pb = pages.getFirst();
					if (null != pb
							&& (pb.getYOffsetCache() + pb.getDrawHeight()) < 0) {
						scrollToNextPage();
					} else {
						break;
					}
				}
				while (true) {
					PageBitmap pb = pages.getLast();
					if (null != pb && pb.getYOffsetCache() >= getHeight()) {
						loadLastPage();
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Text of the note from the page on screen or from the in-screen pages; the final newline is
	 * cut off.
	 */
	public StringBuilder buildNoteText(BookNoteBean item) {
		StringBuilder sb = new StringBuilder();
		if (ReadSettings.getInstance().getReadMode() == 1) {
			PageBitmap pageBitmap = pages.getAt(2);
			StringBuilder text = buildPageNoteText(pageBitmap, item);
			if (text != null) {
				sb.append(text.toString());
			}
		} else {
			int screenCount = pages.size();
			for (int i = 0; i < screenCount; i++) {
				PageBitmap pageBitmap = pages.getRelative(i);
				if (pageBitmap != null && pageBitmap.isInScreen()) {
					StringBuilder text = buildPageNoteText(pageBitmap, item);
					if (text == null) {
						continue;
					}

					sb.append(text.toString());
				}
			}
		}

		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}

		return sb;
	}

	public final boolean isNoteVisible() {
		return pageRenderer.isNotingActive();
	}

	public void refreshPageDrawer() {
		if (!hasPages()) {
			return;
		}
		BitmapHolder drawer = pageBitmaps[1];
		drawer.requestRedraw(true);
	}

	/**
	 * First paragraph holding the note's start, from slot 2 or from the ring in order.
	 */
	public BaseParagraph findNoteStartPara(BookNoteBean item) {

		if (ReadSettings.getInstance().getReadMode() == 1) {
			return findLineForNote(pages.getRelative(2), item);
		} else {
			BaseParagraph paragraph = null;
			for (int i = 0; i < pages.size(); i++) {
				PageBitmap pageBitmap = pages.getRelative(i);
				if (pageBitmap == null)
					continue;
				paragraph = findLineForNote(pageBitmap, item);
				if (paragraph != null) {
					return paragraph;
				}
			}
			return paragraph;
		}
	}

	public final boolean isNoteSelectable() {
		return pageRenderer.isNotingActive();
	}

    private static final long WAITING_TIMEOUT_MS = 5000L;

    private long waitingToken;
    private Runnable waitingRunnable;
    private float scrollSpeed;
    private boolean dragConfirmed;
    private boolean menuShow;
    private boolean listenSettingShow;
    private WaterMarkDrawer waterMarkPaintHelper;
    private PageBitmapManager.PageListener bitmapCallback;
    private ReadStatusPainter.StatusBarListener displayInfoListener;
    private float scrollOffset = 0.0F; // 纵向绝对偏移量（含滚动+滑动）
    private Handler mainHandler = null; // 主界面重绘handler
    private Handler uiHandler = null; // 交互控制handler
    private Handler workerHandler = null; // 微调handler
    private boolean layoutDone = false;
    private String keywords = null;
    private ScrollRunnable scrollRunner = new ScrollRunnable();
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
    private boolean scrollAnimating = false;
    private boolean jumping = false;
    private BookNoteBean curNoteBean = null;
    private boolean listenSettingHide = false;
    private boolean rollingShow = false; // 是否处于滚动模式
    private boolean rollingPanelVisible = false;
    private boolean settingPanelShow = false;
    private boolean playBookMode = false;
    private long lastAnimTime = 0L;
    private Handler historyHandler = null;
    private float rollingOffset;
    private boolean rollingStarted;
    private volatile boolean support;
    private int cachedSize;
    private boolean pendingChapterJump;

    /**
     * Chooses the turn for a swipe or tap: 1 back, 2 forward, 0 none. distance is down x minus up
     * x, so a swipe to the left is positive. A previous turn wins small swipes (a twenty-fourth of
     * the width) and the half zones; then a swipe beyond turnThreshold decides; then the down x.
     * Example: width 1080 after a back turn, a 60 px swipe to the right gives -60 < -45, so back
     * again.
     */
    public int pageTurnDirection(float upX, float downX, int lastTurn) {
        int viewWidth = getWidth();
        float distance = downX - upX;
        boolean pastMiddle = isPastMiddle(upX, viewWidth, false);
        boolean inHalf = isInHalfZone(upX, viewWidth, false);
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
            return pages.getAt(2).findLineHead(position);
        } catch (Exception e) {
        }

        return 0;
    }

    public boolean isPaging() {
        return paging;
    }

    public long getLineStart(int line) {
        if (pages == null)
            return 0;
        try {
            if (pages.getAt(2).getParagraphs().size() == 0) {
                BaseParagraph para = pages.getAt(2).getParagraphs().getFirst();
                return para.getStart();
            }
            int i = pages.getAt(2).findParagraphIndex(line);
            return pages.getAt(2).getStartOffsetAt(i);
        } catch (Exception e) {
        }

        return 0;
    }

    public boolean isRedrawRequested() {
        return isDrawing;
    }

    /**
     * Clears the view scroll and the offset, then reloads text metrics; initPaint copies the new 0
     * into dragOffset.
     */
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

    /**
     * A down stops a fling started by onFling and clears paging.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (isAnimating) {
            isAnimating = false;
            this.stopScroll();
            paging = false;
        }
        return true;
    }

    /**
     * Paints the background, then the pages (scroll layout, still or turning page, or roll), the
     * note layers and, in scroll mode, the two background strips over the text at top and bottom.
     * drawEnabled marks a finished frame for autoScrollMove; a requested redraw tells mainHandler
     * with message 0 after 50 ms, one queued at a time, unless paging.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        BookBackground.getInstance().drawDefault(canvas);

        if (((currentMode == MODE_PAGE_A || currentMode == MODE_PAGE_B) && currentChapterWarehouse != null
                && nextPage != null)
                || pages != null) {
            if (settings.getTurnMode() == 0) {
                drawPages(canvas);
            } else {
                if (!isTurningPage()) {
                    this.drawPage(canvas);
                } else {
                    this.drawCurl(canvas);
                }
            }

            if (isNoteSelectable()) {
                try {
                    if (settings.getTurnMode() == 0)
                        pageRenderer.drawNoteRange(canvas);
                    else
                        pageRenderer.drawCurrentPageNote(canvas);
                } catch (Throwable e) {
                    DebugLog.error(e);
                }
            }
            if (isNoteRangeShown()) {
                try {
                    if (settings.getTurnMode() == 0)
                        pageRenderer.drawNoteBetween(canvas, getPaddingTop(), viewHeight);
                    else
                        pageRenderer.drawCurrentPageNote(canvas);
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

            if (settings.getTurnMode() == 0) {
                if (TextPanelInsets.paddingLeft != 0)
                    BookBackground.getInstance().drawRect(canvas, getPaddingTopBarRect());
                BookBackground.getInstance().drawRect(canvas, getStateBarRect());

            }

            drawEnabled = true;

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

    /**
     * A fling in scroll mode: blocking states answer first, and a note, popup or wait swallows it.
     * isAnimating lets FlingRunnable run until onDown clears it. The velocity is negated so an
     * upward fling (negative velocityY) moves forward; an edge stops it first.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
            isAnimating = true;
            finishTouch();
            if (settings.getTurnMode() != 0)
                return false;

            if (headShow)
                hideHead();
            if (endShow)
                hideEnd();

            if (handleVerticalMove(-velocityY, true))
                return true;
            flingRunner.fling((int) (-velocityY));
            return true;

        }
    }

    /**
     * Starts a note selection on a long press. Nothing happens on a preview page, while loading,
     * in a blocking state, while anything moves, or within 1 s of the last animation. The y is
     * kept between the top padding and the content bottom; outside an existing note and the page
     * widgets a selection starts, and if the point then lies on a note its y goes to the ui
     * handler with 100006.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (turnLocked)
            return;
        PageBitmap pagebitmap = getCurrentPage();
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
            if (System.currentTimeMillis() - lastAnimTime < 1000)
                return;
        } else {
            return;
        }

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

    /**
     * Scroll step from the GestureDetector: the edge pull and a pending chapter jump go first;
     * otherwise overlays hide, blocking states answer, and scroll mode moves by distanceY.
     * pendingChapterJump is cleared either way.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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

    /**
     * Scroll-mode taps go to handleClickEvent; page-turn taps are handled on the lift in
     * handleTouch.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (settings.getTurnMode() == 0)
            return handleClickEvent(e);
        return true;
    }

    /**
     * On a size change the view returns to rest at once, and the new size is applied after layout
     * through a posted task that also tells sizeChangeListener. A height change during a roll
     * stops the bounce scroller and restarts the roll.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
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

    /**
     * A down lets the holders redraw stale bitmaps and hides the overlays; an up or cancel
     * restores them. The action is compared unmasked, so pointer-down and pointer-up events take
     * neither path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (BitmapHolder item : pageBitmaps) {
                if (item != null)
                    item.redrawIfNeeded();
            }
        }

        boolean result = handleTouch(event);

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

    /**
     * Vertical trackball motion scrolls 15 px per unit in scroll mode.
     */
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

    /**
     * Screen y to ring position, the conversion dispatchPageTouch uses too.
     */
    protected final PageLocation getPageInfoAt(float touchEventY) {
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

    public void setBrightShow(boolean show) {
        brightShow = show;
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

    public void setJumping(boolean isJumping) {
        jumping = isJumping;
    }

    public void setKeywords(String key) {// 设置搜索关键字
        keywords = key;

        if (settings.getTurnMode() == 0) {
            for (int a = 0; a < pages.size(); a++) {
                if (pages.getRelative(a) != null)
                    pages.getRelative(a).setSearchKeyword(key);
            }
        } else {
            for (int a = 0; a <= 4; a++) {
                PageBitmap p = pages.getAt(a);
                if (p != null)
                    p.setSearchKeyword(key);
            }
        }
    }

    public void setListenSettingHide(boolean hide) {
        listenSettingHide = hide;
    }

    public void setListenSettingShow(boolean listenSetting) {
        listenSettingShow = listenSetting;
    }

    public void setMenuShow(boolean show) {
        menuShow = show;
    }

    public void setNoteEditing(boolean editing) {
        noteEditing = editing;
    }

    public void setNoting(boolean isNote) {
        pageRenderer.setNoting(isNote);
    }

    public void setPageSwitchListener(PageTurnListener listener) {
        this.pageAnim = listener;
    }

    public void setPaging(boolean isPaging) {
        paging = isPaging;
    }

    public void setPlayBookMode(boolean playbook) {
        playBookMode = playbook;
    }

    public void setPopWndShowing(boolean show) {
        popWndShowing = show;
    }

    /**
     * Showing the rolling panel pauses the roll; hiding it restarts the roll through
     * handleTurnOnce.
     */
    public void setRollingPanelVisable(boolean visible) {
        rollingPanelVisible = visible;
        if (!isTurningPage()) {
            return;
        }
        if (visible) {
            bounceScroller.forceFinished(true);
            return;
        }
        handleTurnOnce(false);
    }

    /**
     * Switches rolling mode and puts the roll back to its start.
     */
    public void setRollingShow(boolean show) {
        rollingShow = show;
        finishTouch();
        bounceScroller.forceFinished(true);
        rollingOffset = 0.0f;
        paging = false;
        rollingStarted = false;
        TextDraw.this.postInvalidate();
    }

    public void setSettingPanelShow(boolean show) {
        settingPanelShow = show;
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

    public void setSupport(boolean supported) {
        support = supported;
    }

    public void setToolControlHandler(Handler handler) {
        uiHandler = handler;
    }

    /**
     * Marks the view as waiting, with a watchdog that clears the flag after 5000 ms. waitingToken
     * rises on each start and clear, so a watchdog from an earlier wait sees another token and
     * leaves the flag alone. Example: wait (token 1), clear (token 2), wait (token 3): a token-1
     * watchdog that still runs returns at once.
     */
    public void setWaiting(boolean isWaiting) {
        synchronized (waitingLock) {
            if (isWaiting) {
                if (waiting)
                    return;
                waiting = true;
                final long token = ++waitingToken;

                waitingRunnable = new Runnable() {
                    @Override
                    public void run() {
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

    /**
     * Stops a running turn animation and disables the controller; a missing part is ignored.
     */
    public void abortScroll() {
        try {

            scrollAnimating = false;
            paging = false;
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

    public boolean canTurnPage2() {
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

    /**
     * Flag read in onDraw, which then tells mainHandler.
     */
    public void requestRedraw() {
        isDrawing = true;
    }

    /**
     * Clears the search words and lays the pages out again; nothing happens when none were set.
     */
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

    /**
     * True at the preview: no pages, the top beyond the ring, an empty last page at the top, or a
     * top page of a preview chapter.
     */
    public final boolean isAtPreviewPage() {
        boolean preview;
        if (settings.getTurnMode() != 1 && (pages == null || pages.size() == 0)) {
            return true;
        }

        PageLocation page = createPagePosition(scrollOffset, false);
        try {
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
            Logger.logException(e);
            return false;
        }
    }

    public void resetPages() {
        resetPages(false);
    }

    /**
     * Drops every page; the warehouse fills the buffer again. With redraw the view is repainted
     * at once.
     */
    public void resetPages(boolean redraw) {
        clearPages();
        if (redraw) {
            refreshView();
        }
    }

    /**
     * Redraws the holder that shows the given page, or every holder when page is null.
     */
    public void refreshPages(PageBitmap page, boolean force) {
        if (pageBitmaps == null) {
            return;
        }
        for (BitmapHolder holder : pageBitmaps) {
            if (holder != null && (page == null || holder.getPage() == page)) {
                holder.requestRedraw(true);
            }
        }
        if (force) {
            requestRedraw();
        }
        postInvalidate();
    }

    /**
     * Scroll mode: the pages are laid where the offset puts them and more are asked for; the
     * loader adds them at the end the reading position nears (placeScrollPage).
     */
    private void advanceToNextPage() {
        if (pages == null || pages.size() == 0) {
            return;
        }
        // Example: with 1000 px pages an offset of -2500 counts as forward, -1500 as backward.
        boolean forward = scrollOffset < -sumPageHeight(2);
        scheduleRepaint();
        animationStep = 0;
        postCallback(forward ? PageTurnListener.DIRECTION_RIGHT : PageTurnListener.DIRECTION_LEFT);
        postInvalidate();
    }

    static void finishPageTurn(TextDraw draw) {
        draw.advanceToNextPage();
    }

    /**
     * Ends a drag turn that had no page to show: the controller and the mode go back to rest.
     */
    private void finishScrollTurn() {
        currentMode = MODE_NORMAL;
        if (dragController != null) {
            dragController.reset();
        }
        refreshPages();
    }

    /**
     * A new drag takes over from a turn animation that is still running.
     */
    private void scrollToStart() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * The finger is up: the views laid over the page come back once the page is at rest.
     */
    private void finishTouch() {
        updateAttachViewsState();
    }

    private void hideHead() {
        headShow = false;
        postInvalidate();
    }

    private void hideEnd() {
        endShow = false;
        postInvalidate();
    }

    /**
     * The chosen note stays marked while its menu or detail is open, after the handles are gone.
     */
    private boolean isNoteRangeShown() {
        return !isNoteSelectable() && NoteHighlights.getCurrentNote() != null;
    }

    public boolean hasPages() {// 判断页面缓存是否有页面
        return pages != null && pages.size() > 0;
    }

    public boolean scrollUpOnePage() { // 返回上一页
        PageLocation startPageLoc = new PageLocation();
        locatePage(startPageLoc, scrollOffset, false);
        float upLack = 0;
        // Heights are summed for every page above the previous one, so upLack is the
        // negative offset of one page earlier in the ring's coordinates.
        for (int a = 0, n = pages.size(); a < n; a++) {// 相对于pages坐标的偏移量
            if (a < startPageLoc.pageIndex - 1) // 上一页以上
            {
                upLack -= pages.getRelative(a).getDrawHeight();
            }
        }

        // Example: 1000 px pages with page 3 at the top sum pages 0 and 1 to -2000, the top of
        // page 2.
        float target = clampScrollY(upLack);
        if (target > scrollOffset) {
            scrollOffset = target;
            requestPagesRedraw(true);
            postCallback(2);
            return true;
        } else {
            return false;
        }
    }


    private static final int SCROLL_DIRECTION_NEXT = 1;
    private static final int TOUCH_SLOP = 4;
    private static final int LONG_PRESS_DELAY = 5000;
    private int nextContentOffset;
    private BitmapHolder nextChapterWarehouse;
    private int direction;
    private int mMinimumVelocity;
    private float scrollOffsetY = 0.0F;
    private boolean sizeChanged = false;
    private String jumpTarget = null;
    private final Object locationLock = new Object();
    private int turnStep = 0;
    private boolean layoutDirty = false;
    private boolean pressed = false;
    private boolean pendingTurn = false;
    private boolean switching = false;
    private boolean scrollEnabled = true;
    private boolean scrollActive = false;
    private boolean flingActive = false;
    private boolean reachedEnd = false;
    private boolean previewLoaded = false;
    private boolean pageLocked = false;
    private Handler delayHandler = null;
    private final int noPosition;
    private float downX;
    private float lastX;
    private float lastY;
    private float moveDistance;
    private int tipHeight;
    private long pendingTime;
    private Runnable restoreAttachViewsRunnable;
    public boolean refreshEnabled;
    private boolean firstLayout;
    private Runnable startScrollRunnable;

    /**
     * Sets defaults and builds the overlay restore task, the roll restart task and the note
     * adapter before initView, which needs pageBitmaps and mTextSelector.
     */
    public TextDraw(Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        noPosition = -2;
        downX = 0.0F;
        downY = 0.0F;
        lastX = 0.0F;
        lastY = 0.0F;
        moveDistance = 0.0F;
        moved = false;
        // initView later replaces this 4 px default with the system touch slop.
        touchSlop = TOUCH_SLOP;
        tipHeight = 24;
        cacheBitmap = null;
        released = false;
        pendingPageIndex = -1;
        pendingTime = -1L;
        // Shows the overlays again and lays them out; updateAttachViewsState posts it 800 ms after
        // the page comes to rest.
        restoreAttachViewsRunnable = new Runnable() {
            @Override
            public void run() {
                TextDraw.setAttachViewsVisible(TextDraw.this, true);
                TextDraw.refreshPageState(TextDraw.this);
            }
        };
        lastClickTime = 0L;
        refreshEnabled = true;
        firstLayout = true;
        startScrollRunnable = new Runnable() {
            @Override
            public void run() {
                TextDraw.this.startScrollAnimation();
            }
        };
        // Adapter through which NoteHelper reads this view: paint, page lookups, scroll offset,
        // sizes and handler messages.
        mTextSelector = new NoteHelper.NoteHost() {
            @Override
            public Paint getPaint() {
                return TextDraw.getPaint(TextDraw.this);
            }

            @Override
            public PageLocation getPageLocation(float offset, boolean needRightIndex) {
                return TextDraw.locatePageAt(TextDraw.this, offset, needRightIndex);
            }

            @Override
            public int getContentBottom() {
                return TextDraw.getDefaultOffset(TextDraw.this);
            }

            @Override
            public int getLineSpace() {
                return TextDraw.getLineSpacePx(TextDraw.this);
            }

            @Override
            public ImageParagraph getImageParagraphAt(float y) {
                return TextDraw.findParagraphAt(TextDraw.this, y);
            }

            @Override
            public float getScrollOffset() {
                return TextDraw.getScrollOffsetY(TextDraw.this);
            }

            @Override
            public PageLocation getPageLocationAt(float touchEventY) {
                return TextDraw.this.getPageInfoAt(touchEventY);
            }

            @Override
            public Context getContext() {
                return TextDraw.getViewContext(TextDraw.this);
            }

            @Override
            public int getHeight() {
                return TextDraw.this.getHeight();
            }

            @Override
            public RingBuffer<PageBitmap> getPageBitmaps() {
                return TextDraw.getPageCache(TextDraw.this);
            }

            @Override
            public boolean isScrolling() {
                return TextDraw.isPressedOf(TextDraw.this);
            }

            @Override
            public int getTextHeight() {
                return TextDraw.getFontPx(TextDraw.this);
            }

            @Override
            public void invalidate() {
                TextDraw.this.invalidate();
            }

            @Override
            public View getView() {
                return TextDraw.this;
            }

            @Override
            public int getHorizontalOffset() {
                return TextDraw.getViewWidth(TextDraw.this);
            }

            @Override
            public float getPageOffset(int index) {
                return TextDraw.getLineYOffset(TextDraw.this, index);
            }

            @Override
            public void removeRunnable(Runnable runnable) {
                TextDraw.this.removeRunnable(runnable);
            }

            @Override
            public boolean isVerticalLayout() {
                return TextDraw.getContentHeight(TextDraw.this) > TextDraw.getPageHeight(TextDraw.this);
            }

            @Override
            public void showNoteDetail(BookNoteBean curNoteBean) {
                TextDraw.this.setCurNoteBean(curNoteBean);
            }

            @Override
            public void sendMessage(int msg) {
                if (TextDraw.getUiHandler(TextDraw.this) != null) {
                    TextDraw.getUiHandler(TextDraw.this).sendEmptyMessage(msg);
                }
            }

            @Override
            public int getContentHeight() {
                return TextDraw.getPageHeight(TextDraw.this);
            }

            @Override
            public void setNotePending(boolean longPressState) {
                TextDraw.setLongPressState(TextDraw.this, longPressState);
            }

            @Override
            public float getLineHeight() {
                return TextDraw.getFontPx(TextDraw.this) + TextDraw.getLineSpacePx(TextDraw.this);
            }

            @Override
            public void refreshLayout() {
                TextDraw.this.refreshPageDrawer();
            }

            @Override
            public int getTextWidth() {
                return TextDraw.getContentHeight(TextDraw.this);
            }
        };
        // pageBitmaps must exist before initView fills its three holders.
        pageBitmaps = new BitmapHolder[3];
        initView(context);
    }

    public TextDraw(Context context) {
        this(context, null);
    }

    /**
     * 0, so the battery term drops out of the height computations here.
     */
    private int getBatteryBarHeight() {
        return 0;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Fling in scroll mode, stepped every 50 ms from the scroller. The scroller starts at 0 for a
     * positive velocity and at Integer.MAX_VALUE for a negative one, so its y moves within
     * 0..MAX_VALUE, and each frame's change moves the pages.
     */
    private class FlingRunnable implements Runnable {

        int direction;
        private int lastScrollY;
        private boolean firstFrame = true;

        public void fling(int velocityY) {
            // A zero velocity starts nothing.
            if (velocityY == 0) return;
            direction = velocityY <= 0 ? -1 : 1;
            removeCallbacks(this);
            lastScrollY = velocityY < 0 ? Integer.MAX_VALUE : 0;
            final int initialY = lastScrollY;
            TextDraw.getScroller(TextDraw.this).fling(0, initialY, 0, velocityY,
                    0, 0,
                    0, Integer.MAX_VALUE);
            post(this);
            this.firstFrame = true;
        }

        @Override
        public void run() {
            // onDown clears isAnimating, which stops the fling at the next frame.
            if (!TextDraw.isAnimatingOf(TextDraw.this)) {
                return;
            }
            TextDraw.getScroller(TextDraw.this).computeScrollOffset();
            int currY = TextDraw.getScroller(TextDraw.this).getCurrY();
            // 首帧位置无变化时，人为挪动一个像素
            if (currY == 0 || lastScrollY == currY) {
                // Only the first frame is nudged, so a fling that has not started still moves by
                // one pixel.
                if (firstFrame) {
                    firstFrame = false;
                    if (currY == 0) {
                        currY = 1;
                    } else {
                        currY--;
                    }
                }
            }
            firstFrame = false;
            // dy = last − current: a positive velocity raises y, dy goes negative and
            // scrollByDistance(-dy) moves forward.
            int dy = lastScrollY - currY;
            if (dy == 0) { //变化值为0，结束滑动
                // A fling that stops forward past page 2's top, or back above it, asks for pages
                // before the scroll ends.
                if (direction == 1) {
                    if (TextDraw.getScrollOffsetY(TextDraw.this) < -TextDraw.getLineYOffset(TextDraw.this, 2)) {
                        TextDraw.finishPageTurn(TextDraw.this);
                    }
                } else if (direction == -1) {
                    if (TextDraw.getScrollOffsetY(TextDraw.this) > -TextDraw.getLineYOffset(TextDraw.this, 2)) {
                        TextDraw.finishPageTurn(TextDraw.this);
                    }
                }
                TextDraw.setDrawEnabled(TextDraw.this, false);
                stopScroll(); //结束滑动
                TextDraw.refreshTextLayout(TextDraw.this);
                return;
            }
            // An edge that takes the step ends the fling without calling stopScroll.
            if (!TextDraw.tryChapterJump(TextDraw.this, -dy, false)) {
                scrollByDistance((-dy));
                lastScrollY = currY;
                TextDraw.this.postDelayed(this, 50);
                return;
            }
        }
    }

    /**
     * Paged scroll of one screen (scroll mode) or a slot shift (page-turn mode), started by
     * startScrollFrom with 1 forward or -1 back.
     */
    private class ScrollRunnable implements Runnable {

        private static final int DRAG_THRESHOLD = 5;
        private static final int MIN_STEP = 1;
        private int targetDistance;
        private int stepDistance;
        private int movedDistance;
        int scrollDirection;
        int scrollLimit = Integer.MAX_VALUE;

        static void startScrollFrom(ScrollRunnable runnable, int value) {
            runnable.startScrollDirection(value);
        }

        /**
         * One step of a paged scroll, with the edge and loading rules of scrollByDistance but
         * without animationStep; run does not use the result.
         */
        private boolean onScrollBy(int moveDistanceY) {
            if (TextDraw.getPageCache(TextDraw.this) == null || TextDraw.getPageCache(TextDraw.this).size() == 0) {
                if (moveDistanceY < -4) {
                    TextDraw.recomputeLayout(TextDraw.this);
                }
                if (moveDistanceY > 4) {
                    TextDraw.resetPages(TextDraw.this);
                }
                return false;
            }
            if (moveDistanceY > 0) {
                if (TextDraw.isFlippingOf(TextDraw.this)) {
                    return true;
                }
                if (moveDistanceY > 4 && TextDraw.getUiHandler(TextDraw.this) != null) {
                    TextDraw.getUiHandler(TextDraw.this).sendEmptyMessage(-5);
                }
                if (isAtChapterEnd()) {
                    if (moveDistanceY > 4) {
                        TextDraw.refreshTextLayout(TextDraw.this);
                    }
                    return true;
                }
                TextDraw.setScrollOffsetY(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this) - moveDistanceY);
                TextDraw.setScrollOffsetY(TextDraw.this,
                        TextDraw.getYOffset(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this)));
                float scrollOffset = (int) TextDraw.getScrollOffsetY(TextDraw.this);
                if (scrollOffset <= -TextDraw.getLineYOffset(TextDraw.this, TextDraw.getPageCache(TextDraw.this).size() - 2)
                        && !TextDraw.isSwitchingOf(TextDraw.this)) {
                    TextDraw.finishPageTurn(TextDraw.this);
                }
                // 已到最后一页，停在最后一页
                if (getCurPageIndex() == TextDraw.getPageCache(TextDraw.this).size() - 1) {
                    TextDraw.setScrollOffsetY(TextDraw.this,
                            -TextDraw.getLineYOffset(TextDraw.this, TextDraw.getPageCache(TextDraw.this).size() - 1));
                    TextDraw.setScrollOffsetY(TextDraw.this,
                            TextDraw.getYOffset(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this)));
                    TextDraw.setScrollActive(TextDraw.this, false);
                    TextDraw.setEdgeFlag(TextDraw.this, true);
                    return true;
                } else {
                    postInvalidate();
                    return true;
                }
            } else if (moveDistanceY < 0) {
                TextDraw.setEdgeFlag(TextDraw.this, false);
                if (moveDistanceY < -4 && TextDraw.getUiHandler(TextDraw.this) != null) {
                    TextDraw.getUiHandler(TextDraw.this).sendEmptyMessage(-1);
                }
                if (TextDraw.getScrollOffsetY(TextDraw.this) >= -TextDraw.getPageCache(TextDraw.this).getFirst().getStartY()) {
                    if (TextDraw.isPageLockedOf(TextDraw.this)) {
                        TextDraw.setScrollOffsetY(TextDraw.this,
                                -TextDraw.getPageCache(TextDraw.this).getFirst().getStartY());
                        TextDraw.setScrollOffsetY(TextDraw.this,
                                TextDraw.getYOffset(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this)));
                        TextDraw.setScrollActive(TextDraw.this, false);
                        return true;
                    }
                }
                TextDraw.setScrollOffsetY(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this) - moveDistanceY);
                TextDraw.setScrollOffsetY(TextDraw.this,
                        TextDraw.getYOffset(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this)));
                if (TextDraw.getScrollOffsetY(TextDraw.this) >= -TextDraw.getLineYOffset(TextDraw.this, 2)
                        && !TextDraw.isSwitchingOf(TextDraw.this)) {
                    if (TextDraw.isPageLockedOf(TextDraw.this)) {
                        postInvalidate();
                        return true;
                    }
                    TextDraw.finishPageTurn(TextDraw.this);
                } else if (TextDraw.getScrollOffsetY(TextDraw.this) >= -TextDraw.getLineYOffset(TextDraw.this, 1)) {
                    if (TextDraw.isPageLockedOf(TextDraw.this)) {
                        postInvalidate();
                    }
                    return true;
                }
                postInvalidate();
                return true;
            }
            return true;
        }

        /**
         * Target offset one page height away (less one line when isKeepLastLine), snapped to a
         * line start in its page. Going back near the top returns endY, or -scrollOffset when the
         * page is locked; a preview page target with previewLoaded gives the preview page's top
         * minus 1. Example: offset -1000, page height 2000 and a 60 px line kept give -2940 before
         * snapping.
         */
        private int computeScrollDistance(boolean isDownward) {
            if (TextDraw.getPageCache(TextDraw.this) != null) {
                float endY;
                if (isDownward) {
                    endY = TextDraw.getScrollOffsetY(TextDraw.this) - TextDraw.getPageHeight(TextDraw.this);
                    if (TextDraw.getSettings(TextDraw.this).isKeepLastLine()) {
                        endY += (float) (TextDraw.getFontPx(TextDraw.this) + TextDraw.getLineSpacePx(TextDraw.this));
                    }
                } else {
                    endY = TextDraw.getScrollOffsetY(TextDraw.this) + TextDraw.getPageHeight(TextDraw.this);
                    if (TextDraw.getSettings(TextDraw.this).isKeepLastLine()) {
                        endY -= (float) (TextDraw.getFontPx(TextDraw.this) + TextDraw.getLineSpacePx(TextDraw.this));
                    }
                }
                if (!isDownward) {
                    if (TextDraw.getPageHeight(TextDraw.this) >= -TextDraw.getScrollOffsetY(TextDraw.this)) {
                        if (TextDraw.isPageLockedOf(TextDraw.this)) {
                            return (int) -TextDraw.getScrollOffsetY(TextDraw.this);
                        }
                        return (int) endY;
                    }
                }
                PageLocation pageLocation = TextDraw.locatePageAt(TextDraw.this, endY, false);
                if (pageLocation.pageIndex >= 5) {
                    return TextDraw.getDefaultOffset(TextDraw.this);
                }
                final PageBitmap pageBitmap = TextDraw.getPageCache(TextDraw.this).getRelative(pageLocation.pageIndex);
                if (pageBitmap == null) {
                    return TextDraw.getDefaultOffset(TextDraw.this);
                }
                if (TextDraw.isPageLoadedOf(TextDraw.this) && pageBitmap.getChapterInfo() != null
                        && pageBitmap.getChapterInfo().hasPreview()) {
                    int dist = 0;
                    for (int i = 0; i < pageLocation.pageIndex; i++) {
                        final PageBitmap earlierPage = TextDraw.getPageCache(TextDraw.this).getRelative(i);
                        if (earlierPage == null) {
                            break;
                        }
                        dist -= earlierPage.getDrawHeight();
                    }
                    return dist - 1;
                }
                float lineOfPage = pageBitmap.findLineOffset(pageLocation.offset,
                        TextDraw.getSettings(TextDraw.this).getLineSpace(),
                        TextDraw.getFontPx(TextDraw.this) + TextDraw.getLineSpacePx(TextDraw.this),
                        TextDraw.getFontPx(TextDraw.this));
                // The target moves by the gap between the found line and the target point, so the
                // page ends on a whole line.
                float scrollOffset = endY - (lineOfPage - pageLocation.offset);
                return (int) scrollOffset;
            } else {
                DebugLog.debug("error ");
                return TextDraw.getDefaultOffset(TextDraw.this);
            }
        }

        /**
         * Starts a paged scroll or slot shift; the edges are checked first with a 5 px move.
         * Scroll mode takes its target from computeScrollDistance, and scrollLimit = target −
         * current is covered in five steps with animation. Example: offset -1000 and target -2700
         * give 1700 to move, 340 per frame.
         */
        private void startScrollDirection(int direction) {
            if (direction == -1) {
                boolean result = TextDraw.tryChapterJump(TextDraw.this, -5.0F, true);
                if (result) {
                    return;
                }
            }
            if (direction == 1 && TextDraw.tryChapterJump(TextDraw.this, 5.0F, true)) {
                return;
            }
            this.scrollDirection = direction;
            if (TextDraw.getSettings(TextDraw.this).getTurnMode() == 0) {//滑动模式
                TextDraw.setDirtyLayout(TextDraw.this, true);
                if (scrollDirection == 1) {
                    TextDraw.setScrollPixelOffset(TextDraw.this, computeScrollDistance(true));
                    scrollLimit = TextDraw.getScrollPixelOffset(TextDraw.this) - ((int) TextDraw.getScrollOffsetY(TextDraw.this));
                } else {
                    TextDraw.setScrollPixelOffset(TextDraw.this, computeScrollDistance(false));
                    scrollLimit = TextDraw.getScrollPixelOffset(TextDraw.this) - ((int) TextDraw.getScrollOffsetY(TextDraw.this));
                }
            }
            TextDraw.setScrollActive(TextDraw.this, true);
            removeCallbacks(this);
            int turnMode = TextDraw.getSettings(TextDraw.this).getTurnMode();
            if (turnMode == 0) {
                targetDistance = -scrollLimit;
                if (TextDraw.getSettings(TextDraw.this).isAnimationEnabled()) {
                    stepDistance = targetDistance / 5;
                    if (stepDistance == 0) {
                        stepDistance = targetDistance;
                    }
                } else {
                    // Without animation the first step stops 1 px short and the second frame adds
                    // the last pixel.
                    stepDistance = targetDistance - scrollDirection;
                }
                movedDistance = 0;
                TextDraw.this.post(this);
                return;
            }
            // 翻页模式
            if (turnMode != 1) {
                return;
            }
            // Page-turn mode: with animation and no pending turn, the controller's turn result
            // picks the shift, 1 back and 2 forward; otherwise the stored direction does, -1 back
            // and 1 forward.
            TextDraw.setTurnDirection(TextDraw.this, scrollDirection);
            synchronized (TextDraw.getSyncLock(TextDraw.this)) {
                if (TextDraw.getPageTurner(TextDraw.this) != null && TextDraw.getSettings(TextDraw.this) != null
                        && TextDraw.getSettings(TextDraw.this).isAnimationEnabled()
                        && !TextDraw.isPendingTurnOf(TextDraw.this)) {
                    int turnResult = TextDraw.getPageTurner(TextDraw.this).getTurnResult();
                    if (turnResult == 1) {
                        shiftPagesForward();
                    } else if (turnResult == 2) {
                        shiftPagesBackward();
                    }
                    return;
                }
                int turnStep = TextDraw.getTurnStep(TextDraw.this);
                if (turnStep == -1) {
                    shiftPagesForward();
                } else if (turnStep == 1) {
                    shiftPagesBackward();
                }
            }
            TextDraw.setDragging2(TextDraw.this, false);
            TextDraw.setDragging(TextDraw.this, false);
            TextDraw.setFlingActive(TextDraw.this, false);
            TextDraw.setScrollActive(TextDraw.this, false);
            requestRedraw();
            postInvalidate();
        }

        /**
         * One frame of the paged scroll: steps until targetDistance is covered, the last step
         * trimmed to fit; then the offset settles, pages load if a page boundary was crossed, and
         * the scroll stops.
         */
        @Override
        public void run() {
            if (Math.abs(movedDistance) < Math.abs(targetDistance)) {
                if (Math.abs(movedDistance + stepDistance) > Math.abs(targetDistance)) {
                    stepDistance = targetDistance - movedDistance;
                }
                onScrollBy(stepDistance);
                movedDistance += stepDistance;
                if (stepDistance != 0) {
                    TextDraw.this.post(this);
                }
                return;
            }
            // After a fling the offset jumps to scrollPixelOffset, unless the position lies beyond
            // the ring.
            if (TextDraw.isFlingActiveOf(TextDraw.this)) {
                try {
                    PageLocation locatePageAt = TextDraw.locatePageAt(TextDraw.this,
                            TextDraw.getScrollOffsetY(TextDraw.this), false);
                    if (locatePageAt.pageIndex > TextDraw.getPageCache(TextDraw.this).size()) {
                        stopScroll();
                        return;
                    }
                } catch (Exception e) {
                    stopScroll();
                    return;
                }
                TextDraw.setScrollOffsetY(TextDraw.this, TextDraw.getScrollPixelOffset(TextDraw.this));
                TextDraw.setScrollActive(TextDraw.this, false);
            }
            if (TextDraw.getPageCache(TextDraw.this) == null) {
                stopScroll();
                return;
            }
            if (scrollDirection == 1) {
                if (TextDraw.getScrollOffsetY(TextDraw.this) < -TextDraw.getLineYOffset(TextDraw.this, 2)) {
                    TextDraw.finishPageTurn(TextDraw.this);
                }
            } else if (scrollDirection == -1) {
                if (TextDraw.getScrollOffsetY(TextDraw.this) > -TextDraw.getLineYOffset(TextDraw.this, 2)) {
                    TextDraw.finishPageTurn(TextDraw.this);
                }
            }
            stopScroll();
            TextDraw.refreshTextLayout(TextDraw.this);
        }
    }

    /**
     * What findParagraphAt reports about a paragraph for the picture tap.
     */
    public class ImageParagraph {
        public boolean hasBitmap;
        public float paraHeight; //高度
        public String bitmapPath; //地址

        public ImageParagraph(boolean hasBitmap, float paraHeight, String bitmapPath) {
            this.hasBitmap = hasBitmap;
            this.paraHeight = paraHeight;
            this.bitmapPath = bitmapPath;
        }
    }

    public static int picMaxHeight;

    // Members of TextDraw.java and of its pieces TextDraw.2 to TextDraw.8 that stood nowhere else in
    // the class, as each piece wrote them.
    private PageLayoutHelper layoutHelper;
    private Runnable delayedRunnable, delayedRunnable2;
    private OverlayDrawer overlayDrawer;
    private volatile int mDrawState;
    private PageEffect pageEffect;
    private DrawRunnable drawRunnable = new DrawRunnable();
    private ReadHelper readHelper;
    private BitmapHolder currentPageHolder;
    private BitmapHolder nextPageHolder;
    private PageTurnListener pageSwitchListener;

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

    static int accessContentOffset(TextDraw draw) {
        return draw.contentOffset;
    }

    static Handler accessUiHandler(TextDraw draw) {
        return draw.uiHandler;
    }

    static int accessBottomMargin(TextDraw draw) {
        return draw.bottomMargin;
    }

    static void accessSetScrollOffset(TextDraw draw, float offset) {
        draw.scrollOffset = offset;
    }

    /**
     * Same as drawFallback: holder 1 at the book box.
     */
    private void drawCurrentPage(Canvas canvas, Rect bookboxRect) {
        drawPageBitmap(this.pageBitmaps[1], canvas, bookboxRect);
    }

    /**
     * Same placement as scheduleRepaint, without caching the offsets or updating scrollRange.
     */
    private void layoutPageViews() {
        float yOffset;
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

    static void setFlingRunning(TextDraw textDraw, boolean flag) {
        textDraw.isFlingRunning = flag;
    }

    static void setFlipping(TextDraw textDraw, boolean flag) {
        textDraw.isFlipping = flag;
    }

    /**
     * Same as buildPageNoteText.
     */
    private StringBuilder buildNoteText(PageBitmap pageBitmap, BookNoteBean bookNoteBean) {
        if (bookNoteBean == null || pageBitmap == null)
            return null;
        StringBuilder noteText = new StringBuilder();
        AbstractCollection<BaseParagraph> paras = pageBitmap.getParagraphs();
        if (paras != null) {
            for (BaseParagraph p : paras) {
                String text = p.getNoteText(bookNoteBean.getStart(), bookNoteBean.getEnd());
                if (!StringUtils.isBlank(text)) {
                    noteText.append(text);
                    noteText.append("\n");
                }
            }
        }
        return noteText;
    }

    static void invokeStopScrolling(TextDraw draw) {
        draw.stopScrolling();
    }

    static float invokeClampScrollY(TextDraw draw, float drawYStart) {
        return draw.clampScrollY(drawYStart);
    }

    static PageLocation invokeCreatePagePosition(TextDraw draw, float yOffset, boolean needRightIndex) {
        return draw.createPagePosition(yOffset, needRightIndex);
    }

    /**
     * Same search as getScoreParagraph.
     */
    private ScoreParagraph findFirstSpecialLineInPages() {
        if (pages != null) {
            int turnMode = settings.getTurnMode();
            if (turnMode == 0) {
                for (int i = 0, count = pages.size(); i < count; ++i) {
                    PageBitmap pageBitmap = pages.getRelative(i);
                    if (pageBitmap != null && pageBitmap.isInScreen()) {
                        ScoreParagraph article = findFirstSpecialLine(pageBitmap);
                        if (article != null) {
                            return article;
                        }
                    }
                }
            } else {
                for (int i = 0, count = pages.size(); i < count; ++i) {
                    PageBitmap pageBitmap = pages.getAt(i);
                    if (pageBitmap != null) {
                        ScoreParagraph article = findFirstSpecialLine(pageBitmap);
                        if (article != null) {
                            return article;
                        }
                    }
                }
            }
        }
        return null;
    }

    static float invokeSumPageHeight(TextDraw draw, int index) {
        return draw.sumPageHeight(index);
    }

    static ImageParagraph invokeFindParagraphAt(TextDraw draw, float y) {
        return draw.findParagraphAt(y);
    }

    static void invokeRefreshView(TextDraw draw) {
        draw.refreshView();
    }

    static boolean invokeHandleVerticalMove(TextDraw draw, float moveDistanceY, boolean chapterJumpEnable) {
        return draw.handleVerticalMove(moveDistanceY, chapterJumpEnable);
    }

    static byte[] syncLockOf(TextDraw draw) {
        return draw.syncLock;
    }

    static void invokeScheduleRepaint(TextDraw draw) {
        draw.scheduleRepaint();
    }

    static Context contextOf(TextDraw draw) {
        return draw.context;
    }

    static void invokeRecyclePageBitmap(TextDraw draw, PageBitmap pageBitmap) {
        draw.recyclePageBitmap(pageBitmap);
    }

    static float scrollOffsetOf(TextDraw draw) {
        return draw.scrollOffset;
    }

    static void invokeUpdateAttachViewsState(TextDraw draw) {
        draw.updateAttachViewsState();
    }

    static void invokeSetViewSize(TextDraw draw, int width, int height) {
        draw.setViewSize(width, height);
    }

    static void invokeNotifyPageCenter(TextDraw draw) {
        draw.notifyPageCenter();
    }

    static void invokeSetAllAttachViewVisibility(TextDraw draw, boolean visible) {
        draw.setAllAttachViewVisibility(visible);
    }

    /**
     * Same as clearTurnPages.
     */
    private void clearWarehouses() {
        currentChapterWarehouse = null;
        nextPage = null;
        dragController.updateTouchPoint(0.0F, 0.0F);
    }

    /**
     * Same test as hasPreviewPage.
     */
    private boolean hasNoPreviewPage() {
        PageBitmap currentPage = pages.getAt(2);
        return currentPage != null && currentPage.getChapterInfo() != null && !currentPage.getChapterInfo().hasPreview();
    }

    /**
     * Same as interceptScroll.
     */
    private boolean scrollByDistance2(float dy) {
        if (pages == null || pages.getFirst() == null || settings.getPageTurnMode() != 0) {
            return false;
        }

        if (scrollOffset >= -pages.getFirst().getStartY() && hasPendingPageLoad()) {
            scrollOffset -= dy;
            scrollOffset = clampScrollY(scrollOffset);

            if (scrollOffset + pages.getFirst().getStartY() > flingTracker.getSizePx()) {
                notifyPageCenter();
            }

            flingTracker.setOffset((int) (scrollOffset - pages.getFirst().getStartY()));

            postInvalidate();
            return true;
        } else if (isAtChapterEnd()) {
            int offset = (int) (flingTracker.getOffset() - dy);
            offset = offset > 0 ? 0 : offset;
            flingTracker.setOffset(offset);
            if (offset <= -1 * flingTracker.getSizePx()) {
                refreshPages();
            } else {
                flingTracker.setPendingMessage(-1001);
            }

            scrollOffset -= dy;
            scrollOffset = clampScrollY(scrollOffset);
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Same as isPointOnPageEnd.
     */
    public boolean isPointOnPage2(float y) {
        if (pages == null) {
            return false;
        }
        if (settings.getReadMode() == 1) {
            PageBitmap pageBitmap = pages.getAt(2);
            if (pageBitmap == null || y < pageBitmap.getStartY() || y > pageBitmap.getEndY())
                return false;
            return pageBitmap.hasTouchableAt(y);
        }
        if (pages.size() == 0) {
            return false;
        }

        // 画布坐标换算
        //由on 画布坐标 换算到 全文坐标
        if(scrollOffset <= 0) {
            y = scrollOffset - y + getPaddingTop();
        } else {
            y = scrollOffset + y - getPaddingTop();
        }

        PageLocation pageLocation = createPagePosition(y, false);
        PageBitmap pageBitmap = pages.getRelative(pageLocation.pageIndex);

        if (pageLocation.pageIndex > pages.size() || pageBitmap == null) {
            return false;
        }

        if (pageBitmap.getParagraphs().size() == 0 &&
                pageLocation.pageIndex != 0) {
            pageBitmap = pages.getRelative(pageLocation.pageIndex - 1);
        }

        return pageBitmap.hasTouchableAt(pageLocation.offset);
    }

    /**
     * Same as getPageInfoAt.
     */
    protected final PageLocation locateTouchPage(float touchEventY) {
        return createPagePosition(scrollOffset <= 0 ? scrollOffset - touchEventY + getPaddingTop() : scrollOffset
                + touchEventY - getPaddingTop(), false);
    }

    /**
     * What TextDraw.3's drawRunnable runs: a redraw of the view.
     */
    private class DrawRunnable implements Runnable {
        @Override
        public void run() {
            invalidate();
        }
    }

    // Accessors for the nested and anonymous classes above.
    static Paint getPaint(TextDraw draw) {
        return draw.paint;
    }

    static Object getWaitingLock(TextDraw draw) {
        return draw.waitingLock;
    }

    static long getWaitingToken(TextDraw draw) {
        return draw.waitingToken;
    }

    static boolean isWaitingOf(TextDraw draw) {
        return draw.waiting;
    }

    static boolean isAnimatingOf(TextDraw draw) {
        return draw.isAnimating;
    }

    static boolean isFlippingOf(TextDraw draw) {
        return draw.isFlipping;
    }

    static boolean isSwitchingOf(TextDraw draw) {
        return draw.switching;
    }

    static boolean isPageLockedOf(TextDraw draw) {
        return draw.pageLocked;
    }

    static boolean isPendingTurnOf(TextDraw draw) {
        return draw.pendingTurn;
    }

    static boolean isPressedOf(TextDraw draw) {
        return draw.pressed;
    }

    static boolean isPageLoadedOf(TextDraw draw) {
        return draw.previewLoaded;
    }

    static boolean isFlingActiveOf(TextDraw draw) {
        return draw.flingActive;
    }

    static int getTurnStep(TextDraw draw) {
        return draw.turnStep;
    }

    static void setWaitingOf(TextDraw draw, boolean value) {
        draw.waiting = value;
    }

    static void setWaitingRunnable(TextDraw draw, Runnable value) {
        draw.waitingRunnable = value;
    }

    static void setFlingActive(TextDraw draw, boolean value) {
        draw.flingActive = value;
    }

    static void setLongPressState(TextDraw draw, boolean value) {
        draw.longPressed = value;
    }

    static void setTurnDirection(TextDraw draw, int value) {
        draw.turnStep = value;
    }

    static int getContentHeight(TextDraw draw) {
        return draw.contentHeight;
    }

    static RingBuffer<PageBitmap> getPageCache(TextDraw draw) {
        return draw.pages;
    }

    /**
     * Returns lastPageIndex, the visible content height from updateLayoutSize.
     */
    static int getDefaultOffset(TextDraw draw) {
        return draw.lastPageIndex;
    }

    /**
     * Used by the task that handleTapEvent posts after an animated turn.
     */
    static void forceLayoutRefresh(TextDraw draw) {
        draw.resetState();
    }
}
