package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import androidx.annotation.Nullable;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.StateHistory;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.common.data.ObjectPool;

public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {

    private static final int SCROLL_DIRECTION_NEXT = 1;
    private static final int TOUCH_SLOP = 4;
    private static final int LONG_PRESS_DELAY = 5000;
    private long downTime;
    private Scroller scroller;
    private long lastDrawTime;
    private ReadSettings settings;
    private ObjectPool<PagebitmapAttachView> attachViewPool;
    private int nextContentOffset;
    private BitmapHolder currentChapterWarehouse;
    private int contentOffset;
    private BitmapHolder nextChapterWarehouse;
    private boolean isDragging;
    private int direction;
    private boolean isDragging2;
    private boolean isAnimating2;
    private boolean isFlingRunning;
    private int mMinimumVelocity;
    private PageBitmapManager.PageListener pageBitmapCallback;
    private String bookKey;
    private PageChangeListener listener;
    private final byte[] drawLock = new byte[0];
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scrollOffsetY = 0.0F;
    private float[] touchPoint = new float[2];
    private int viewWidth = -1;
    private int viewHeight = -1;
    private boolean drawEnabled = true;
    private Handler mainHandler = null;
    private Handler uiHandler = null;
    private Handler workerHandler = null;
    private int lastPageIndex = -1;
    private RingBuffer<PageBitmap> pages = new RingBuffer<>(5);
    private boolean sizeChanged = false;
    private volatile boolean isDrawing = false;
    private String jumpTarget = null;
    private FlingRunnable flingRunner = new FlingRunnable();
    private ScrollRunnable settleRunnable = new ScrollRunnable();
    private volatile boolean drawing = false;
    private boolean actionEnabled = true;
    private boolean isFlipping = false;
    private volatile boolean animating = false;
    private final Object locationLock = new Object();
    private int turnStep = 0;
    private boolean layoutDirty = false;
    private Context context = null;
    private boolean pressed = false;
    private boolean pendingTurn = false;
    private boolean switching = false;
    private boolean longPressed = false;
    private boolean scrollEnabled = true;
    private boolean scrollActive = false;
    private boolean flingActive = false;
    private boolean dragDisabled = false;
    private boolean reachedEnd = false;
    private StateHistory mPageLines = new StateHistory();
    private PointF downPoint = new PointF();
    private boolean previewLoaded = false;
    private boolean pageLocked = false;
    private boolean loading = false;
    private Handler delayHandler = null;
    private final int noPosition;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float moveDistance;
    private boolean moved;
    private int touchSlop;
    private int tipHeight;
    private Bitmap cacheBitmap;
    private volatile boolean released;
    private int pendingPageIndex;
    private long pendingTime;
    private Runnable restoreAttachViewsRunnable;
    private long lastClickTime;
    public boolean refreshEnabled;
    private boolean firstLayout;
    private Runnable startScrollRunnable;
    private NoteHelper.NoteHost mTextSelector;
    BitmapHolder[] pageBitmaps;

    public TextDraw(Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -2 marks "no position", distinct from the -1 used for unset indexes such as
        // pendingPageIndex.
        noPosition = -2;
        downX = 0.0F;
        downY = 0.0F;
        lastX = 0.0F;
        lastY = 0.0F;
        moveDistance = 0.0F;
        moved = false;
        touchSlop = 4;
        tipHeight = 24;
        cacheBitmap = null;
        released = false;
        pendingPageIndex = -1;
        pendingTime = -1L;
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
        // This adapter exposes view state to the note and selection helper without making the
        // fields public.
        mTextSelector = new NoteHelper.NoteHost() {
            @Override
            public Paint getPaint() {
                return TextDraw.getPaint(TextDraw.this);
            }

            @Override
            public PageLocation locatePage(float offset, boolean needRightIndex) {
                return TextDraw.locatePageAt(TextDraw.this, offset, needRightIndex);
            }

            @Override
            public int getDefaultOffset() {
                return TextDraw.getDefaultOffset(TextDraw.this);
            }

            @Override
            public int getLineSpacePx() {
                return TextDraw.getLineSpacePx(TextDraw.this);
            }

            @Override
            public ImageParagraph findParagraphAt(float y) {
                return TextDraw.findParagraphAt(TextDraw.this, y);
            }

            @Override
            public float getScrollOffsetY() {
                return TextDraw.getScrollOffsetY(TextDraw.this);
            }

            @Override
            public PageLocation getPageInfoAt(float touchEventY) {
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
            public boolean isPressed() {
                return TextDraw.isPressedOf(TextDraw.this);
            }

            @Override
            public int getFontPx() {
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
            public int getViewWidth() {
                return TextDraw.getViewWidth(TextDraw.this);
            }

            @Override
            public float getLineYOffset(int index) {
                return TextDraw.getLineYOffset(TextDraw.this, index);
            }

            @Override
            public void removeRunnable(Runnable runnable) {
                TextDraw.this.removeRunnable(runnable);
            }

            @Override
            public boolean isContentOverflow() {
                // Content counts as overflowing only when it is strictly taller than one page.
                return TextDraw.getContentHeight(TextDraw.this) > TextDraw.getPageHeight(TextDraw.this);
            }

            @Override
            public void setCurNoteBean(BookNoteBean curNoteBean) {
                TextDraw.this.setCurNoteBean(curNoteBean);
            }

            @Override
            public void sendMessage(int msg) {
                // The UI handler may not be set yet, in which case messages are dropped.
                if (TextDraw.getUiHandler(TextDraw.this) != null) {
                    TextDraw.getUiHandler(TextDraw.this).sendEmptyMessage(msg);
                }
            }

            @Override
            public int getPageHeight() {
                return TextDraw.getPageHeight(TextDraw.this);
            }

            @Override
            public void setLongPressState(boolean longPressState) {
                TextDraw.setLongPressState(TextDraw.this, longPressState);
            }

            @Override
            public float getLineHeight() {
                return TextDraw.getFontPx(TextDraw.this) + TextDraw.getLineSpacePx(TextDraw.this);
            }

            @Override
            public void refreshPageDrawer() {
                TextDraw.this.refreshPageDrawer();
            }

            @Override
            public int getContentHeight() {
                return TextDraw.getContentHeight(TextDraw.this);
            }
        };
        // Holds three page bitmaps, which would fit the previous, current and next page.
        pageBitmaps = new BitmapHolder[3];
        initView(context);
    }

    public TextDraw(Context context) {
        this(context, null);
    }

    private int getBatteryBarHeight() {
        return 0;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    private class FlingRunnable implements Runnable {

        int direction;
        private int lastScrollY;
        private boolean firstFrame = true;

        public void fling2(int velocityY) {
            if (velocityY == 0) return;
            direction = velocityY <= 0 ? -1 : 1;
            removeCallbacks(this);
            // Scroller.fling only scrolls within minY..maxY (0..MAX_VALUE here), so an upward
            // fling starts at Integer.MAX_VALUE and a downward one at 0; both then have room to
            // move and dy always comes out as the per-frame change.
            lastScrollY = velocityY < 0 ? Integer.MAX_VALUE : 0;
            final int initialY = lastScrollY;
            // minX and maxX are both 0, so only the vertical axis flings.
            TextDraw.getScroller(TextDraw.this).fling(0, initialY, 0, velocityY,
                    0, 0,
                    0, Integer.MAX_VALUE);
            post(this);
            this.firstFrame = true;
        }

        @Override
        public void run() {
            // The fling only runs while the view is animating; clearing that flag cancels any
            // fling already posted.
            if (!TextDraw.isAnimatingOf(TextDraw.this)) {
                return;
            }
            TextDraw.getScroller(TextDraw.this).computeScrollOffset();
            int currY = TextDraw.getScroller(TextDraw.this).getCurrY();
            // 首帧位置无变化时，人为挪动一个像素
            if (currY == 0 || lastScrollY == currY) {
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
            // Positive dy means currY fell since the last frame. The page offset is moved by -dy,
            // so the content follows the fling in the direction of the finger.
            int dy = lastScrollY - currY;
            // Zero change after the first frame means the scroller has come to rest. The page turn
            // is settled against the third cached page (index 2) before stopping.
            if (dy == 0) { //变化值为0，结束滑动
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
            // A chapter jump, when it happens, takes over the scroll, so the fling is not reposted
            // and stops here.
            if (!TextDraw.tryChapterJump(TextDraw.this, -dy, false)) {
                scrollByDistance((-dy));
                lastScrollY = currY;
                // The fling is driven by 50 ms reposts rather than by computeScroll, so its
                // smoothness depends on this delay.
                TextDraw.this.postDelayed(this, 50);
                return;
            }
        }
    }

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

        private boolean onScrollBy(int moveDistanceY) {
            // With no cached pages there is nothing to scroll. A drag past 4 px instead asks for a
            // relayout (upward) or a page reset (downward).
            if (TextDraw.getPageCache(TextDraw.this) == null || TextDraw.getPageCache(TextDraw.this).size() == 0) {
                if (moveDistanceY < -4) {
                    TextDraw.recomputeLayout(TextDraw.this);
                }
                if (moveDistanceY > 4) {
                    TextDraw.resetPages(TextDraw.this);
                }
                return false;
            }
            // A positive moveDistanceY moves content up, toward later pages. scrollOffsetY grows
            // more negative as reading goes forward.
            if (moveDistanceY > 0) {
                if (TextDraw.isFlippingOf(TextDraw.this)) {
                    return true;
                }
                if (moveDistanceY > 4 && TextDraw.getUiHandler(TextDraw.this) != null) {
                    TextDraw.getUiHandler(TextDraw.this).sendEmptyMessage(-5);
                }
                // At the end of the chapter the offset is frozen. Returning true still counts as
                // handled, so callers keep going without moving the page.
                if (isAtChapterEnd()) {
                    if (moveDistanceY > 4) {
                        TextDraw.refreshTextLayout(TextDraw.this);
                    }
                    return true;
                }
                TextDraw.setScrollOffsetY(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this) - moveDistanceY);
                // getYOffset is applied after every change so the raw offset is clamped or
                // adjusted before any page-boundary test uses it.
                TextDraw.setScrollOffsetY(TextDraw.this,
                        TextDraw.getYOffset(TextDraw.this, TextDraw.getScrollOffsetY(TextDraw.this)));
                float scrollOffset = (int) TextDraw.getScrollOffsetY(TextDraw.this);
                // Once the offset passes the start of the second-to-last cached page, the cache is
                // rotated forward, unless a switch is already in progress.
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
                // In the backward direction, reaching the first page's start while pages are
                // locked pins the offset there, so the reader cannot scroll above the first page.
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
                // Scrolling back above the third page's start rotates the cache backward. A locked
                // state only repaints and leaves the cache as it is.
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

        private int computeScrollDistance(boolean isDownward) {
            if (TextDraw.getPageCache(TextDraw.this) != null) {
                float endY;
                if (isDownward) {
                    // The target is one page height further on. With keep-last-line set it is one
                    // line (font px + line spacing) short, so the last line stays visible. For
                    // example, page 1000, font 40, spacing 10: the target moves 950 px instead of
                    // 1000.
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
                    // Going backward within the first page height, a lock snaps the offset to 0
                    // (-offset is returned), and otherwise the raw target is used without line
                    // alignment.
                    if (TextDraw.getPageHeight(TextDraw.this) >= -TextDraw.getScrollOffsetY(TextDraw.this)) {
                        if (TextDraw.isPageLockedOf(TextDraw.this)) {
                            return (int) -TextDraw.getScrollOffsetY(TextDraw.this);
                        }
                        return (int) endY;
                    }
                }
                PageLocation pageLocation = TextDraw.locatePageAt(TextDraw.this, endY, false);
                // The cache holds five pages (RingBuffer of 5), so any index of 5 or more lies
                // outside it and falls back to the default offset.
                if (pageLocation.pageIndex >= 5) {
                    return TextDraw.getDefaultOffset(TextDraw.this);
                }
                final PageBitmap pageBitmap = TextDraw.getPageCache(TextDraw.this).getRelative(pageLocation.pageIndex);
                if (pageBitmap == null) {
                    return TextDraw.getDefaultOffset(TextDraw.this);
                }
                // For a preview chapter the target is the top of the located page: the heights of
                // the pages before it are summed, minus 1 px, so the move lands just inside that
                // page.
                if (TextDraw.isPageLoadedOf(TextDraw.this) && pageBitmap.getChapterInfo() != null
                        && pageBitmap.getChapterInfo().hasPreview()) {
                    int dist = 0;
                    for (int i = 0; i < pageLocation.pageIndex; i++) {
                        final PageBitmap pageBitmap1 = TextDraw.getPageCache(TextDraw.this).getRelative(i);
                        if (pageBitmap1 == null) {
                            break;
                        }
                        dist -= pageBitmap1.getDrawHeight();
                    }
                    return dist - 1;
                }
                float lineOfPage = pageBitmap.findLineOffset(pageLocation.offset,
                        TextDraw.getSettings(TextDraw.this).getLineSpace(),
                        TextDraw.getFontPx(TextDraw.this) + TextDraw.getLineSpacePx(TextDraw.this),
                        TextDraw.getFontPx(TextDraw.this));
                // The target is aligned to a line boundary by subtracting the gap between the raw
                // offset and the line start, so a page turn never cuts a line in half.
                float scrollOffset = endY - (lineOfPage - pageLocation.offset);
                return (int) scrollOffset;
            } else {
                DebugLog.d("error ");
                return TextDraw.getDefaultOffset(TextDraw.this);
            }
        }

        private void startScrollDirection(int i) {
            // A chapter jump is tried first in either direction. If it succeeds, the normal page
            // scroll is skipped.
            if (i == -1) {
                boolean result = TextDraw.tryChapterJump(TextDraw.this, -5.0F, true);
                if (result) {
                    return;
                }
            }
            if (i == 1 && TextDraw.tryChapterJump(TextDraw.this, 5.0F, true)) {
                return;
            }
            this.scrollDirection = i;
            // In turn mode 0 (sliding) the scroll target is worked out now. scrollLimit is the
            // distance left to travel from the current offset.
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
                    // With animation on, the move is split into five steps. A distance under 5 px
                    // gives a step of 0, so it is done in one step instead. For example, 1000 px
                    // gives steps of 200.
                    stepDistance = targetDistance / 5;
                    if (stepDistance == 0) {
                        stepDistance = targetDistance;
                    }
                } else {
                    // Without animation the whole distance, less one pixel in the scroll
                    // direction, is moved in a single step.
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
            TextDraw.setTurnDirection(TextDraw.this, scrollDirection);
            // The page-shift decision is made under the view's sync lock so it cannot race with a
            // page turner changing the pages.
            synchronized (TextDraw.getSyncLock(TextDraw.this)) {
                if (TextDraw.getPageTurner(TextDraw.this) != null && TextDraw.getSettings(TextDraw.this) != null
                        && TextDraw.getSettings(TextDraw.this).isAnimationEnabled()
                        && !TextDraw.isPendingTurnOf(TextDraw.this)) {
                    // When an animated turner is active, its result decides the shift (1 forward,
                    // 2 backward) and the flags below are left for the turner to clear.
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

        @Override
        public void run() {
            // Each run moves one step. The last step is trimmed so the total never passes
            // targetDistance, and a zero step ends the chain of reposts.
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
            if (TextDraw.isFlingActiveOf(TextDraw.this)) {
                try {
                    PageLocation locatePageAt = TextDraw.locatePageAt(TextDraw.this,
                            TextDraw.getScrollOffsetY(TextDraw.this), false);
                    // An offset that cannot be located, or that points past the cache, stops the
                    // scroll rather than snapping to a wrong page.
                    if (locatePageAt.pageIndex > TextDraw.getPageCache(TextDraw.this).size()) {
                        stopScroll();
                        return;
                    }
                } catch (Exception e) {
                    stopScroll();
                    return;
                }
                // After a fling, the offset snaps to the precomputed line-aligned target.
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

    public static class PageLocation {
        public int pageIndex = 0;
        public float offset = 0f;
    }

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

    public interface PageChangeListener {

        void notifySizeChanged(int width, int height);
    }

}
