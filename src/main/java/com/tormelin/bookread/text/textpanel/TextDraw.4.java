package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import androidx.core.math.MathUtils;
import com.tormelin.ActivityUtils;
import com.tormelin.bookread.ResourceIds;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.WindowDecorHelper;
import com.tormelin.bookread.lib.bookplayer.PlayData;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.DrawExecutor;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.data.ObjectPoolHelper;
import com.tormelin.commonlib.utils.AppLog;
import com.tormelin.frame.AndroidUtils;
import java.util.concurrent.locks.ReentrantLock;

public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {
    private static final boolean DEBUG = false;
    public static final int CACHE_CAPACITY = 5;
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000L;
    private static final int FLAG_PRIMARY = 1;
    private static final int FLAG_SECONDARY = 4;
    public static int bitmapSize = EventParams.getDefaultHeight();
    public static int MODE_NORMAL = 0;
    public static int MODE_PAGE_A = 1;
    public static ReentrantLock drawLock = new ReentrantLock();
    private AutoPlayState flingTracker;
    private Scroller scroller;
    private NoteHelper pageRenderer;
    private Scroller bounceScroller;
    private int contentHeight;
    private float touchOffset;
    private ReadSettings settings;
    private ObjectPool<PagebitmapAttachView> attachViewPool;
    private PageCurlController dragController;
    private int touchSlop;
    private BitmapHolder currentChapterWarehouse;
    private int contentOffset;
    private BitmapHolder nextPage;
    private int bottomMargin;
    private TurnCallback pageAnim;
    private int pageHeight;
    private boolean isDragging2;
    private DrawExecutor bitmapWarehouse;
    private boolean isAnimating2;
    private ReadHelper readHelper;
    private boolean isFlipping2;
    private Rect cachedBounds;
    private int turnDirection;
    private String pageText;
    private Runnable mDeferredRunnable;
    private PageChangeListener listener;
    private GestureDetector gestureDetector;
    private final byte[] syncLock = new byte[0];
    private Paint paint = new Paint(1);
    private float scrollOffset = 0.0F;
    private float[] scrollRange = new float[2];
    private boolean drawEnabled = true;
    private Handler uiHandler = null;
    private Handler workHandler = null;
    private int selectedIndex = -1;
    private PageCache<PageBitmap> pages = new PageCache<>(5);
    private boolean initialized = false;
    private volatile boolean loading = false;
    private String chapterName = null;
    private FlingRunnable flingRunnable = new FlingRunnable();
    private ScrollRunnable scrollRunnable = new ScrollRunnable();
    private boolean scrollStarted = false;
    private volatile boolean autoScrolling = false;
    private boolean paused = false;
    private volatile boolean released = false;
    private boolean isFlingRunning = false;
    private Context context = null;
    private boolean menuShown = false;
    private boolean turning = false;
    private boolean scrolling = false;
    private PointF downPoint = new PointF();
    private PointF downPoint2 = new PointF();
    private int touchMode = 0;
    private boolean longPressed = false;
    private boolean selecting = false;
    private boolean moved = false;
    private boolean selectionStarted = false;
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private boolean menuPending = false;
    private boolean canChapterJump = true;
    private int jumpState = 0;
    private int viewWidth = -1;
    private int viewHeight = -1;
    private final int flingVelocity;
    private Bitmap cacheBitmap;
    private volatile boolean drawing;
    private int drawCount;
    private long lastTouchTime;
    public boolean attachViewsVisible;
    private boolean needRelayout;
    private Runnable pendingRunnable;
    private NoteHelper.Callback mTextSelector;
    BitmapHolder[] pageBitmaps;

    public static class PageLocation {
        public int pageIndex = 0;
        public float offset = 0.0F;
    }

    public class ImageParagraph {
        public boolean hasBitmap;
        public float paraHeight;
        public String bitmapPath;

        public ImageParagraph(boolean hasImg, float height, String path) {
            hasBitmap = hasImg;
            paraHeight = height;
            bitmapPath = path;
        }
    }

    private void clearWarehouses() {
        currentChapterWarehouse = null;
        nextPage = null;
        dragController.updateTouchPoint(0.0F, 0.0F);
    }

    private boolean isInLeftTapZone(float x, int width, boolean isRtl) {
        // The left tap zone is the first third of the width, mirrored to the last third for
        // right-to-left layout.
        return isRtl ? x > (width * 2 / 3) : x < (width / 3);
    }

    private void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.updateLayoutSize();

        if (bitmapWarehouse != null) {
            bitmapWarehouse.setBitmapSize(w, h);
        }

        // Every page holder is resized with the view so later draws match the new size.
        for (BitmapHolder holder : pageBitmaps) {
            if (holder != null) {
                holder.resize(w, h);
            }
        }
        // Resizing the turn controller may throw; the error is logged so the rest of the resize
        // still runs.
        try {
            PageCurlController turn = this.dragController;
            if (turn != null) {
                turn.setPageSize(w, h);
            }
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }

        // In turn mode 1 the cached page holders are dropped after a resize, since their bitmaps
        // were sized for the old view, and any running turn is restarted.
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

    private boolean isPastMiddle(float x, int width, boolean isRtl) {
        // The midpoint is half the width; with right-to-left layout, past the middle means x above
        // it.
        float mid = width >> 1;
        return isRtl ? x > mid : x < mid;
    }

    private boolean scrollByDistance2(float dy) {
        // Only scroll mode, turn mode 0, is handled here; false lets the caller treat the move
        // some other way.
        if (pages == null || pages.getFirst() == null || settings.getPageTurnMode() != 0) {
            return false;
        }

        // While the first page is still being refilled, the scroll is applied and clamped, and the
        // page-center message is sent once the first page's start plus the offset passes the
        // tracker's size.
        if (scrollOffset >= -pages.getFirst().getStartY() && hasPendingPageLoad()) {
            scrollOffset -= dy;
            scrollOffset = clampScrollY(scrollOffset);

            if (scrollOffset + pages.getFirst().getStartY() > flingTracker.getSizePx()) {
                notifyPageCenter();
            }

            // The tracker's offset is kept relative to the first page's start so it follows the
            // same origin as the scroll offset.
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

    private final PageLocation createPagePosition(float yPosition, boolean isSelection) {
        PageLocation pageLoc = new PageLocation();
        locatePage(pageLoc, yPosition, isSelection);
        return pageLoc;
    }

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
     * 11121 and 1112 pick the strict or normal form of the center message; 11111 and 1111 do the
     * same for bitmap messages.
     */
    private void sendCenterMessage(PageBitmap param, boolean useStrict) {
        if (uiHandler != null) {
            sendDelayedMessage(param, useStrict ? 11121 : 1112);
        }
    }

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
     * Adds the draw heights of the first n held pages, stopping at the first gap; with no pages it
     * gives 0.
     */
    private final float sumPageHeight(int n) {
        float res = 0.0f;
        if (pages == null) {
            return res;
        }
        for (int i = 0; i < n && i < pages.size(); i++) {
            PageBitmap bitmap = pages.getRelative(i);
            if (bitmap == null) {
                break;
            }
            res += bitmap.getDrawHeight();
        }
        return res;
    }

    /**
     * Keeps the scroll offset inside the range stored in scrollRange, lower bound first.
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
            // An index past the page count, or a page without paragraphs, gives no paragraph.
            if (pageLoc.pageIndex > pages.size() || page == null || page.getParagraphs() == null) {
                return null;
            }

            // A page with an empty paragraph list falls back to the page before it, unless it is
            // the first one.
            if (page.getParagraphs().size() == 0) {
                if (pageLoc.pageIndex != 0) {
                    page = pages.getRelative(pageLoc.pageIndex - 1);
                }
            }
            PageBitmap.ParaInfo paraInfo = page.getParaInfo(pageLoc.offset, settings.getLayoutMode(), contentOffset + bottomMargin);
            pageIndex = paraInfo.paraIndex;
            // The paragraph index is clamped into 0..size-1 so a touch above or below the text
            // still maps to the nearest paragraph.
            pageIndex = pageIndex < 0 ? 0 : pageIndex;
            pageIndex = pageIndex >= page.getParagraphs().size() ? page.getParagraphs().size() - 1 : pageIndex;
            paragraph = page.getParagraphs().get(pageIndex);
        } else {
            float offsetY = touchY - getPaddingTop();
            // In page-turn mode slot 2 holds the page on screen, and the touch is measured from
            // below the top padding.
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
                paragraph.hasImage(),
                paragraph.getHeight(),
                paragraph.getImagePath());
    }

    /**
     * Each message type is debounced: any queued copy is removed before a new one is sent with a
     * 300 ms delay, so bursts of calls collapse into one. Bitmap messages go only when the page is
     * null or available, center messages only when it is null or dirty.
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

    private void refreshView() {
        requestRedraw();
        postInvalidate();
    }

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

    private boolean hasNoPreviewPage() {
        PageBitmap currentPage = pages.getAt(2);
        return currentPage != null && currentPage.getChapterInfo() != null && !currentPage.getChapterInfo().hasPreview();
    }

    private boolean handleParagraphTap(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {
            return false;
        }
        // A release 10 px or more from the press is a drag, not a tap, so it opens no image.
        if (Math.abs(event.getX() - downPoint2.x) >= 10 || Math.abs(event.getY() - downPoint2.y) >= 10) {
            return false;
        }

        float targetY = event.getY();
        // In scroll mode the touch is turned into content coordinates by subtracting it from the
        // scroll offset; in turn mode the raw y is used.
        ImageParagraph paragraph = findParagraphAt(settings.getPageTurnMode() == 0 ? scrollOffset - targetY : targetY);
        if (paragraph != null && paragraph.hasBitmap) {
            // Message 9 carries the image path of the tapped paragraph to the UI handler.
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
     * Keeps y at least 10 px inside both edges of the content height.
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

    /**
     * Fills the player with up to 256 characters of text starting at the current reading point;
     * returns false when there is nothing to read or no page is loaded.
     */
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
        // With no stored paragraph, the resume point comes from what is on screen; otherwise it
        // continues from the player's saved paragraph and offset, and the player is reset before
        // refilling.
        if (!playData.hasParagraph()) {
            if (settings.getPageTurnMode() == 0) {
                // The probe sits one pixel above the scroll offset so it lands on the line at the
                // top of the view rather than the one above it.
                PageLocation currentPageLoc = createPagePosition(scrollOffset - 1, true);
                pageIndex = currentPageLoc.pageIndex;
                try {
                    PageBitmap.ParaInfo paraInfo = pages.getRelative(pageIndex).getParaInfo(currentPageLoc.offset, settings.getLayoutMode(), contentOffset + bottomMargin);
                    BaseParagraph para = pages.getRelative(pageIndex).getParagraphs()
                            .get(paraInfo.paraIndex);
                    lastPosition = para.isSpecial() ? -2 : para.getStart();
                    lastLinePosition = para.getLinePosition(paraInfo.lineIndex);

                } catch (IndexOutOfBoundsException e) {
                    AppLog.logException(e);
                    return false;
                }
            } else {
                page = pages.getAt(2);
                paragraph = page.getParagraphs().get(0);
                lastPosition = paragraph.isSpecial() ? -2 : paragraph.getStart();
                // In page-turn mode reading starts at the first paragraph of slot 2, the page now
                // shown.
                lastLinePosition = pages.getAt(2).getParagraphs().get(0).getPageCount();
                pageIndex = 0;
            }
        } else {
            lastPosition = playData.getCurrentParagraphPosition();
            lastLinePosition = playData.getCurrentParagraphOffset();
            playData.reset();
            pageIndex = 0;
        }
        // Scroll mode walks the pages actually held, from the page under the view; page-turn mode
        // walks the fixed five slots from slot 2, the shown page.
        if (settings.getPageTurnMode() == 0) {
            totalPages = pages.size();
            initialPageIndex = pageIndex;
            pageIncrement = 1;
        } else {
            pageIncrement = isTextModeEnabled() ? -1 : 1;
            totalPages = 5;
        }

        // Walks pages from the start index by the step until a batch is filled or the index leaves
        // 0..total-1; a step of -1 walks toward index 0.
        for (int i = initialPageIndex; !paragraphFilled && i < totalPages && i >= 0; i += pageIncrement) {
            if (settings.getPageTurnMode() == 0) {
                page = pages.getRelative(i);
            } else {
                page = pages.getAt(i);
            }
            // Reading stops at the first missing or empty page, or at a page whose chapter is a
            // preview, so speech never runs into preview content.
            if (page == null || !page.hasData() || page.getChapterInfo().hasPreview())
                break;

            int paraNum = page.getParagraphs().size();
            for (int k = 0; !paragraphFilled && k < paraNum; k++) {
                boolean canSplit = false;
                paragraph = page.getParagraphs().get(k);

                // Only paragraphs with chapter data and a negative chapter index are read aloud;
                // all others are skipped.
                if (paragraph.getChapterData() == null || paragraph.getChapterData().chapterIndex >= 0)
                    continue;

                if (settings.getPageTurnMode() == 1 && settings.isContinuousParagraph()) {
                    if (i != initialPageIndex) {
                        // In page-turn mode with continuous paragraphs, a page's first paragraph
                        // counts as a continuation when it starts where the previous page's last
                        // paragraph started and that one's size matched its line count plus one,
                        // or was -1.
                        if (k == 0 && previousChapterOffset == paragraph.getStart()
                                && (paragraphCharCount - 1 == paragraph.getLineCount2() || paragraphCharCount == -1)) {
                            canSplit = true;
                        }
                    }
                }

                long startPapa = paragraph.isSpecial() ? -2 : paragraph.getStart();
                // Paragraphs before the resume position are skipped; special paragraphs use -2 as
                // their position in both places, so they compare consistently.
                if (startPapa < lastPosition) {
                    continue;
                }
                if (paragraph.getData().indexOf("\u001e") != -1) {
                    continue;
                }
                // Paragraphs with no remaining lines are skipped; when the page continues a
                // paragraph split from the previous page, one leftover line is also treated as
                // already read.
                if (paragraph.getLineLimit() - paragraph.getLineCount2() <= (canSplit ? 1 : 0)) {
                    continue;
                }
                // Only the last paragraph of a page records its start and size, for the
                // continuation test on the next page.
                if (k == paraNum - 1) {
                    previousChapterOffset = paragraph.getStart();
                    paragraphCharCount = paragraph.getSize();
                }
                if (lastLinePosition == -1) {
                    lastLinePosition = paragraph.getLinePosition(paragraph.getLineCount2() + (canSplit ? 1 : 0));
                }
                // Only a paragraph whose size is -1, or whose cursor lies before the position of
                // its last line, contributes text; the cursor is then reset to -1 so the next
                // paragraph starts from its own line position.
                if (paragraph.getSize() == -1 || lastLinePosition < paragraph.getLinePosition(paragraph.getSize())) {
                    // Each batch of spoken text is limited to 256 characters.
                    if (paragraph.getLineStart(lastLinePosition) + charCount > 256) {
                        // The cap is counted from the batch start: with 200 characters already
                        // taken and a cursor at 40, the cut lands at 40 + 256 - 200 = 96, then
                        // moves to the head of that line if that head lies past the cursor.
                        paragraphEnd = lastLinePosition + 256 - charCount;
                        int lineHead = paragraph.getLineHeads(paragraphEnd)[0];
                        paragraphEnd = lineHead > lastLinePosition ? lineHead : paragraphEnd;
                        paragraphFilled = true;
                    } else {
                        paragraphEnd = paragraph.getSize() == -1 ? paragraph.getData().length() :
                                paragraph.getLinePosition(paragraph.getSize());
                    }
                    // The count is added before the cursor check, so a span with end not past the
                    // cursor still changes the running total.
                    charCount += (paragraphEnd - lastLinePosition);
                    if (lastLinePosition < paragraphEnd) {
                        // A negative cursor or an end beyond the text would make substring throw,
                        // so both are pulled back to 0 and the last index of the text.
                        if (lastLinePosition < 0 || paragraphEnd > paragraph.getData().length()) {
                            paragraphEnd = paragraph.getData().length() - 1;
                            lastLinePosition = 0;
                        }
                        String appendString = paragraph.getData().substring(lastLinePosition, paragraphEnd);
                        playData.appendParagraph(paragraph.isSpecial() ? -2L : paragraph.getStart(), appendString,
                                lastLinePosition, paragraphEnd);
                    }
                    lastLinePosition = -1;
                }
            }
        }

        return playData.hasParagraph();
    }

    public void onTurnStart(int direction) {
    }

    public void resetScrollAfterLoad() {
        PageBitmap frontBitmap = pages.getAt(3);
        if (frontBitmap != null && frontBitmap.isDirty) {
            refreshPages();
        }
    }

    public boolean autoScrollMove(float moveDistanceY) {
        DebugLog.debug("auto scroll moving:" + moveDistanceY);
        // While drawing is off and auto scroll is not running, the move is reported as done
        // without changing anything.
        if (!drawEnabled && !autoScrolling) {
            return true;
        }

        if (hasPreviewPage2()) {
            return false;
        }

        // If the vertical move is handled elsewhere, the offset is left alone and false is
        // returned.
        if (this.handleVerticalMove(moveDistanceY, true)) {
            return false;
        }
        scrollOffset -= moveDistanceY;
        postInvalidate();
        return true;
    }

    public void turnPageCurl(int direction) {
        this.clearPages2();
        PageCurlController turn = this.dragController;
        if (turn == null) {
            return;
        }
        this.isFlipping2 = false;
        // A turn is simulated as a touch at the corner for the direction: down, then move, then
        // the page pointers are updated before the previous point is set, so the controller sees a
        // full gesture.
        PointF touch = turn.getCornerPoint(direction);
        this.dragController.onTouchDown(touch.x, touch.y, false);
        this.turnDirection = direction;
        this.dragController.setDirection(direction);
        this.dragController.onTouchMove(touch.x, touch.y, false);
        this.updatePagePointers();
        this.dragController.onPrevTouchDown(touch.x, touch.y, false);
    }

    public boolean abortFlingIfFinished() {
        // Only in turn mode 1, once the scroller has finished a fling, is the fling state cleared
        // and a redraw asked for.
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

    public void turnPageSlide(int direction) {
        this.clearPages2();
        this.isFlipping2 = false;
        PointF touch = this.dragController.getCornerPointAlt(direction);
        this.dragController.onPressStart(touch.x, touch.y);
        this.turnDirection = direction;
        this.dragController.setDirection(direction);
        this.dragController.updateTouchPointFinal(touch.x, touch.y);
        this.updatePagePointers();
        this.dragController.setPrevPointFinal(touch.x, touch.y);
    }

    public void initView(Context context) {
        Activity activity = ActivityUtils.getActivity(this);
        bitmapWarehouse = new DrawExecutor(activity);
        // Three page holders share the one draw executor made here.
        for (int i = 0; i < 3; i++) {
            pageBitmaps[i] = new BitmapHolder(activity, this.bitmapWarehouse);
        }

        // The attach-view pool holds up to 6 views, inflated from the page attach layout.
        attachViewPool = ObjectPoolCenter.create(new ObjectFactory() {

            @Override
            public PagebitmapAttachView create() {
                return (PagebitmapAttachView) LayoutInflater.from(TextDraw.this.getContext())
                        .inflate(ResourceIds.layout.layout_page_bitmap_attach, null);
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

        // Runs after a turn ends: relayout first, then the turn callback is told to stop.
        this.mDeferredRunnable = new Runnable() {
            @Override
            public void run() {
                postRelayout();
                if (pageAnim != null) {
                    pageAnim.stopTurn();
                }
            }
        };
        this.dragController = new PageCurlController();
        WindowDecorHelper.attach(this);

        settings = ReadSettings.getInstance();
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);
        this.setLongClickable(true);
        this.context = context;
        scroller = new Scroller(getContext(), new LinearInterpolator());

        this.bounceScroller = new Scroller(getContext(), new LinearInterpolator());
        // Movement under this distance is not a drag.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); //获取touchslop.
        cacheBitmap = BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.drawable.text_roll_line);
        resetSelection();
        canChapterJump = true;
        flingTracker = new AutoPlayState(context);
        // The bitmap size static is reset to the status bar height each time a view is set up.
        bitmapSize = (int) ReadStatusPainter.getInstance().getStatusHeight();
        pageRenderer = new NoteHelper(mTextSelector);
        this.initPaint();
        this.updateLayoutSize();
    }
}
