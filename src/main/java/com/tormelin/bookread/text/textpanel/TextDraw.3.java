package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.common.StatusBarHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils2;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.bookread.text.StateHistory;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ScoreParagraph;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.changdulib.LibMessages;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.frame.UiTasks;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback
{
	private static final int DEFAULT_TIMEOUT_MS = 5000;
	public static int bitmapSize = EventParams.getDefaultIndex();
	public static int MODE_DEFAULT = 0;
	public static int MODE_ALTERNATE = 1;
	public static ReentrantLock drawLock = new ReentrantLock();
	private Runnable afterLayoutRunnable;
	private volatile int mDrawState;
	private PageRenderer pageRenderer;
	private int pendingPageIndex;
	private float lastTouchY;
	private ReadSettings settings;
	private ObjectPool<PagebitmapAttachView> attachViewPool;
	private PageCurlController dragController;
	private int chapterIndex;
	private BitmapHolder currentBitmapHolder;
	private int contentOffset;
	private BitmapHolder nextBitmapHolder;
	private int bottomMargin;
	private boolean isDragging;
	private int drawWidth;
	private boolean isDragging2;
	private boolean isAnimating;
	private boolean isPaused;
	private PageEffect pageEffect;
	private boolean isFlipping2;
	private Rect cachedBounds;
	private Rect bottomRect;
	private int turnDirection;
	private PageBitmapManager.PageBitmapCallBack pageBitmapCallback;
	private String filePath;
	private PageListener pageListener;
	private DisplayInfo.Listener displayInfoListener;
	private GestureDetector gestureDetector;
	/**
	 * A zero-length array that serves only as a monitor, and that nested classes reach through
	 * syncLockOf.
	 */
	private final byte[] syncLock = new byte[0];
	private Paint paint = new Paint(1);
	private float scrollOffset = 0.0F;
	private float[] touchPoint = new float[2];
	private int viewWidth = -1;
	private int viewHeight = -1;
	private boolean isFirstDraw = true;
	private Handler mainHandler = null;
	private Handler uiHandler = null;
	private Handler workerHandler = null;
	/**
	 * The queue holds five pages. Slot 2 is the current page, and slots 1 and 3 are its
	 * neighbours.
	 */
	private PageQueue<PageBitmap> pages = new PageQueue<>(5);
	private boolean isReleased = false;
	private DrawRunnable drawRunnable = new DrawRunnable();
	private RefreshRunnable refreshRunnable = new RefreshRunnable();
	private boolean dirtyLayout = false;
	private volatile boolean isLoading = false;
	private int scrollPixelOffset = 0;
	private boolean isFlingRunning = false;
	private Context context = null;
	private int drawCount = 0;
	private boolean nightPanelShown = false;
	private boolean pageMenuShown = false;
	private boolean noteTapped = false;
	private boolean isSelecting = false;
	private BookNoteBean selectedNote = null;
	private StateHistory mPageLines = new StateHistory();
	private boolean isLongPress = false;
	private PointF downPoint = new PointF();
	private PointF downPoint2 = new PointF();
	private int lastChapterPage = 0;
	private boolean isAutoReading = false;
	private boolean hasPendingScroll = false;
	private boolean isShowingMenu = false;
	private int selectedIndex = -1;
	private int currentMode = TextDraw.MODE_DEFAULT;
	private int lastLineIndex = -1;
	private boolean pendingRelayout = false;
	private boolean pendingRefresh = false;
	private int backgroundColor;
	private Bitmap backgroundBitmap;
	private volatile boolean isDrawing;
	private int lastAction;
	private Runnable delayedRunnable;
	private long lastClickTime;
	public boolean touchEnabled;
	private boolean needRedraw;
	private Runnable resumeRunnable;
	private PageRenderer.Listener rendererListener;
	BitmapHolder[] bitmapHolders;

	public static class PageLocation {

		public int pageIndex = 0;
		public float offset = 0.0F;
	}

	public class ImageParagraph
	{
		public boolean hasBitmap;
		public float paraHeight;
		public String bitmapPath;

		public ImageParagraph(boolean hasBitmap, float paraHeight, String bitmapPath)
		{
			this.hasBitmap = hasBitmap;
			this.paraHeight = paraHeight;
			this.bitmapPath = bitmapPath;
		}
	}
	
	private boolean handleTapEvent(MotionEvent event) {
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
        // While selecting, loading, or a fling is running, or both drag flags are set, note lookup
        // is skipped. A tap then only closes an open panel or reaches a paragraph tap handler.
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
                    // Clamps y into the content band from paddingTop to paddingTop + viewHeight
                    // before it is used as the note popup anchor.
                    if (y < getPaddingTop()) {
                        y = getPaddingTop();
                    }
                    if (y > viewHeight + getPaddingTop()) {
                        y = viewHeight + getPaddingTop();
                    }
                    // The hit point is shifted 40 pixels left and 15 pixels up before it is handed
                    // to the renderer.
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
        // A center tap during an active second drag phase falls through to page turning instead of
        // opening the menu.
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
            // Ignores the tap while a page turn is already in progress, so turns are not stacked.
            if (isTurningPage())
                return true;
            try {
                mPageLines.clear();
                if (settings.isPageMode()) {
                    boolean turned = false;
                    // onTouchTurn feeds the touch to the curl controller, and the page pointers
                    // move only if it reports a change. The turn result is then read from the
                    // controller either way.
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
                    if (turned && !isFlipping2) {
                        isFlingRunning = true;
                        // Captures the current draw state as a token. If another turn changes
                        // mDrawState before the posted task runs, that task does nothing.
                        final int token = mDrawState;
                        // The weak reference lets the view be collected if it is released before
                        // the timed task runs.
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
	
	private boolean handleClickEvent(MotionEvent event) {
        // lastLineIndex serves as the height used for the tap bands, and -1 falls back to the
        // screen height. Example: with a height of 1800, taps between 600 and 1200 count as center
        // taps.
        float displayHeight = lastLineIndex;
        if (displayHeight == -1.0F)
            displayHeight = getResources().getDisplayMetrics().heightPixels;
        if (isDrawingDisabled()) {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(-8);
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
        // Unlike handleTapEvent, here closing a panel does not end handling. Both panels may be
        // toggled and the tap can still go on to turn a page.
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
            // A tap in the top third goes back unless tap turning is disabled, in which case it
            // goes to the next page. A tap in the bottom third always goes forward.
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

	private final void locatePage(PageLocation pageInfo, float yOffset , boolean needRightIndex) {
	    if (pages != null) {
	        float curOffset = 0f;
	        int index = 0;
	        // Walks the pages top to bottom, adding each page's draw height, until yOffset lies
	        // inside the current page. A more negative yOffset means scrolled further down.
	        // Example: with page heights 1000 and 1000 and yOffset -1500, page 0 fails the test
	        // (-1500 is not greater than -1000), so the walk adds 1000 and stops at index 1.
	        while (index < pages.size() && pages.getRelative(index) != null && !(yOffset > -(curOffset + pages.getRelative(index).getDrawHeight()))) {
	            curOffset += pages.getRelative(index).getDrawHeight();
	            index++;
	        }
	
	        // Only when the caller asks for a valid index does a search that ran past the last
	        // page fall back to that last page at offset zero. Otherwise index may equal
	        // pages.size(), and callers must check it before use.
	        if (needRightIndex && index == pages.size()) {
	            --index;
	            pageInfo.pageIndex = index;
	            pageInfo.offset = 0;
	            DebugLog.debug("can not find page, yOffset=" + yOffset);
	            return;
	        }
	
	        pageInfo.pageIndex = index;
	        // Offset is the distance into the found page, counted down from its top. Continuing
	        // the example, (-1500 + 1000) * -1 gives 500 pixels into page 1.
	        pageInfo.offset = (yOffset + curOffset)  * (-1);
	        // Nudge an offset lying just below a whole number past it
	        if (pageInfo.offset - (int)(pageInfo.offset) + 0.01f > 1 ) {
	            pageInfo.offset += .01f;
	        }
	    }
	}

	private void scrollToNextPage() {
		// Dropping the top page adds its height to both scroll offsets, so the remaining content
		// keeps its on-screen position.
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
	
	private StringBuilder buildNoteText(PageBitmap pageBitmap, BookNoteBean bookNoteBean) {
		if (bookNoteBean == null || pageBitmap == null)
			return null;
		StringBuilder noteText = new StringBuilder();
		AbstractCollection<BaseParagraph> paras = pageBitmap.getParagraphs();
		if (paras != null) {
			for (BaseParagraph p : paras) {
				String text = p.getNoteText(bookNoteBean.getStart(), bookNoteBean.getEnd());
				// Paragraphs with blank note text are skipped, and each kept piece ends with a
				// newline. When nothing matches, the result is an empty builder, not null.
				if (!StringUtils2.isBlank(text)) {
					noteText.append(text);
					noteText.append("\n");
				}
			}
		}
		return noteText;
	}

	private void loadLastPage() {
		PageBitmap removedPage = pages.removeLast();
		if (removedPage != null)
		{
			recyclePage(removedPage);
		}
	}

	static void invokeStopScrolling(TextDraw draw) {
		draw.stopScrolling();
	}

	private void recyclePageBitmap(PageBitmap pageBitmap) {
	    if (pageBitmap == null)
	        return;
	
	    // The attach view is read before it is detached so that it can be unparented and returned
	    // to the pool. The page's reference is cleared so that two pages never share one pooled
	    // view.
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
	        // The callback is told only after the page is unlinked and its views are released.
	        pageBitmapCallback.onPageReady(pageBitmap);
	    }
	}

	static float invokeClampScrollY(TextDraw draw, float drawYStart) {
		return draw.clampScrollY(drawYStart);
	}

    private BaseParagraph findLineForNote(PageBitmap pageBitmap, BookNoteBean bookNoteBean) {
        if (bookNoteBean == null || pageBitmap == null)
            return null;
        List<BaseParagraph> paras = pageBitmap.getParagraphs();
        // getParagraphs() is iterated without a null check, unlike in buildNoteText.
        for (BaseParagraph para : paras) {
            // Matches the paragraph holding the note's start, using a half-open range [start,
            // end). A note that begins on an earlier page returns null.
            if (bookNoteBean.getStart() >= para.getStart() && bookNoteBean.getStart() < para.getEnd())
                return para;
        }
        return null;
    }

	private void updateAttachViewsState() {
	    if (pages == null)
	        return;
	
	    boolean shouldHide = true;
	    // Attach views are hidden during auto reading. Otherwise they are shown 800 ms later, but
	    // only when the current turn mode is idle: mode 1 with no fling, or mode 0 not waiting.
	    if (!isAutoReading) {
	        if (ReadSettings.getInstance().getTurnMode() == 1 && !isFlingRunning)
	            shouldHide = false;
	        if (ReadSettings.getInstance().getTurnMode() == 0 && !isWaiting())
	            shouldHide = false;
	    }
	    // Any pending show is cancelled first, so repeated calls leave at most one delayed show.
	    removeRunnable(delayedRunnable);
	    if (!shouldHide) {
	        postDelayed(delayedRunnable, 800);
	    } else {
	        setAllAttachViewVisibility(false);
	    }
	}

	static JSONObject getPageJsonOf(TextDraw draw, PageBitmap pageBitmap) {
		return draw.getPageJson(pageBitmap);
	}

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

	static PageLocation invokeCreatePagePosition(TextDraw draw, float yOffset, boolean needRightIndex) {
		return draw.createPagePosition(yOffset, needRightIndex);
	}

	private ScoreParagraph findFirstSpecialLineInPages() {
        if (pages != null) {
            int turnMode = settings.getTurnMode();
            // Turn mode 0 searches only the pages now on screen, in queue order. Other modes
            // search every slot.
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

	private boolean isInTurnZone(float x, int width, boolean rtl) {
		if (rtl) {
			// Example: with a width of 900, the zone is x < 600 for right-to-left and x > 300
			// otherwise. Integer division runs before the comparison.
			return (x < width * 2 / 3);
		} else {
			return (x > width / 3);
		}
	}

	static float invokeSumPageHeight(TextDraw draw, int index) {
		return draw.sumPageHeight(index);
	}

	private JSONObject getPageJson(PageBitmap curPage) {
		if (curPage == null)
			return null;
		JSONObject result = curPage.toJson();
		return result;
	}

	static ImageParagraph invokeFindParagraphAt(TextDraw draw, float y) {
		return draw.findParagraphAt(y);
	}

	private boolean isInHalfZone(float x, int width, boolean rtl) {
		// Shifting right by one halves the width, rounding down for odd widths.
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

	private PageBitmap getNextPageBitmap() {
		// Slots are fixed positions in a five-page queue. An empty queue yields null, while an
		// empty slot may also yield null.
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

	private final int getPageHeight() {
		// Turn mode 1 ignores the top padding. When not in full screen, the status bar height is
		// also added, which requires context to be an Activity.
		int marginTop = settings.getTurnMode() == 1 ? 0 : getPaddingTop();
		if (!settings.isFullScreen()) {
			return viewHeight + bitmapSize + marginTop + TextPanelInsets.paddingBottom + StatusBarHelper.getStatusBarHeight((Activity) (context));
		}
		return viewHeight + bitmapSize + marginTop + TextPanelInsets.paddingBottom;
	}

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
	
	private void initPaint2() {
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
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

	private void reportTypesetError(final PageBitmap pageBitmap1, final PageBitmap pageBitmap2, String tip, boolean add_next) {
        final List<PageBitmap> pageBitmaps = new ArrayList<>();
        // Snapshots the five queue slots on the calling thread, because the queue may change
        // before the serial task runs.
        for (int i = 0; i < 5; ++i) {
            PageBitmap pageBitmap = pages.getAt(i);
            if (pageBitmap != null) {
                pageBitmaps.add(pageBitmap);
            }
        }

        final JSONObject prePage = getPageJson(pageBitmap1);
        final JSONObject newPage = getPageJson(pageBitmap2);
        final String orientation = tip;
        UiTasks.executeSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    // Objects from the JSONObject pool are returned after use. Each page JSON is
                    // released right after it is serialized into the result.
                    JSONObject result = (JSONObject) ObjectPoolCenter.getInstance(JSONObject.class).create();
                    for (int i = 0; i < pageBitmaps.size(); ++i) {
                        PageBitmap pageBitmap = pageBitmaps.get(i);
                        JSONObject pageBitmapJson = getPageJsonOf(TextDraw.this, pageBitmap);
                        // A null page JSON here would throw. The throwable is caught and logged,
                        // and the event is dropped.
                        result.put("pagebitmas" + i, pageBitmapJson.toJSONString());
                        ObjectPoolCenter.getInstance(JSONObject.class).release(pageBitmapJson);
                    }
                    result.put("newPage", newPage == null ? "" : newPage.toJSONString());
                    ObjectPoolCenter.getInstance(JSONObject.class).release(newPage);
                    result.put("prepage", prePage == null ? "" : prePage.toJSONString());
                    ObjectPoolCenter.getInstance(JSONObject.class).release(prePage);

                    result.put("orientation", orientation);
                    result.put("add_next", add_next);
                    AnalyticsFacade.reportEvent2("TypesetError", result);
                    ObjectPoolCenter.getInstance(JSONObject.class).release(result);
                }
                catch (Throwable throwable)
                {
                    LibMessages.logException(throwable);
                }
            }
        });
    }

	static int drawWidthOf(TextDraw draw) {
		return draw.drawWidth;
	}

	static void invokeSetViewSize(TextDraw draw, int width, int height) {
		draw.setViewSize(width, height);
	}

	static boolean isReleasedOf(TextDraw draw) {
		return draw.isReleased;
	}

	static void invokeNotifyPageCenter(TextDraw draw) {
		draw.notifyPageCenter();
	}
	
	private String getNoteTextAt(float x, float y) {
        // In turn mode 1 a failed lookup returns an empty string rather than null. Callers treat
        // both as no note hit.
        if (settings.getTurnMode() == 1) {
            try {
                return getCurrentPageNoteText(x, y);
            } catch (Exception e) {
                DebugLog.error(e);
            }
            return "";
        }
        // If pages is null, this check is skipped and the later pages.size() call throws.
        if (pages != null && pages.size() == 0) {
            return null;
        }

        y -= getPaddingTop();
        // A non-positive scrollOffset is treated as upward content travel, so the touch depth is
        // subtracted; otherwise it is added. The result is in the same sign convention that
        // locatePage expects.
        float y2 = scrollOffset <= 0 ? (scrollOffset - y) : (scrollOffset + y);
        PageLocation pageInfo = createPagePosition(y2, false);

        // pageIndex can equal pages.size() because needRightIndex is false here, so this bound
        // check is required before any lookup.
        if (pageInfo.pageIndex < pages.size() && pages.getRelative(pageInfo.pageIndex) != null) {
            PageBitmap.ParaInfo paraInfo = pages.getRelative(pageInfo.pageIndex).getParaInfo(pageInfo.offset, settings.getParagraphSpacing(), contentOffset
                    + bottomMargin);
            return pages.getRelative(pageInfo.pageIndex).getTextAt(paraInfo.paraIndex, x, pageInfo.offset);
        }

        return null;
    }

	private void applyPaintStyle(Paint paint) {
		if (paint == null) {
			return;
		}
		float density = getContext().getResources().getDisplayMetrics().scaledDensity;
		// Text size is (fontSize + 12) scaled-sp, rounded to the nearest integer. Example: font 6
		// at density 2.0 gives 36.5, which becomes 36.
		paint.setTextSize((Float.valueOf((settings.getFontSize() + 12) * density + 0.5f)).intValue());
		paint.setSubpixelText(true);
		paint.setStrokeWidth(1f);
		paint.setColor(settings.getTextColor());
		paint.setTypeface(FontManager.loadTypeface(settings.getFontName()));
	}

	static boolean isFlipping2Of(TextDraw draw) {
		return draw.isFlipping2;
	}

	static void invokeSetAllAttachViewVisibility(TextDraw draw, boolean visible) {
		draw.setAllAttachViewVisibility(visible);
	}

	private String getCurrentPageNoteText(float x, float y) {
		PageQueue<PageBitmap> queue = pages;
		if (queue == null) {
			return "";
		}
		// Slot 2 of the five-slot queue is read as the page on screen. The previous and next pages
		// are read from slots 1 and 3.
		PageBitmap page = queue.getAt(2);
		if (page != null) {
			// Converts the screen y to a y inside the page by removing the top padding and the
			// content rect's top inset.
			float pageY = y - (getPaddingTop() + PageTurnHelper.getContentRect().top);
			return page.getTextAt(page.getParaInfo(pageY, settings.getParagraphSpacing(), contentOffset + bottomMargin).paraIndex, x, pageY);
		}
		return "";
	}
}
