package com.tormelin.bookread.text.textpanel;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Scroller;
import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageCurlController;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.StateHistory;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.DrawExecutor;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.commonlib.utils.AppLog;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class TextDraw extends View implements GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {
	private static final int NO_DIRECTION = -1;
	private static final int MODE_NONE = 0;
	public static final int DIRECTION_NEXT = 1;
	public static final int DIRECTION_PREV = 2;
	public static final int DIRECTION_CHAPTER = 3;
	private static final int MODE_CURL = 4;
	private static final int AUTO_SCROLL_DELAY = 5000;
	public static int MODE_NORMAL = 0;
	public static ReentrantLock drawLock = new ReentrantLock();
	public static final int DEFAULT_PADDING = ReaderUtils.dpToPxRounded(8.0F);
	private volatile int loadState;
	private NoteHelper pageRenderer;
	private Scroller bounceScroller;
	private long downTime;
	private int contentHeight;
	private float lastMotionY;
	private ReadSettings settings;
	private ObjectPool<PagebitmapAttachView> attachViewPool;
	private PageCurlController dragController;
	private BitmapHolder currentChapterWarehouse;
	private int contentOffset;
	private int bottomMargin;
	private boolean isDragging;
	private boolean isDragging2;
	private DrawExecutor bitmapWarehouse;
	private boolean isAnimating;
	private boolean isFlipping2;
	private Rect cachedBounds;
	private int turnDirection;
	private Runnable mDeferredRunnable;
	private PageChangeListener listener;
	private float scrollOffset = 0.0F;
	private Handler mainHandler = null;
	private Handler uiHandler = null;
	/** 页面缓存容器 */
	private RingBuffer<PageBitmap> pages = new RingBuffer<>(5);
	private boolean previousPageRetained = false;
	/** 滚动 */
	private ScrollRunnable settleRunnable = new ScrollRunnable();
	private boolean animating = false;
	private volatile boolean pageLoading = false;
	private boolean isFlipping = false;
	private boolean isFlingRunning = false;
	private int lastLineIndex = 0;
	private boolean nightModePending = false;
	private boolean pageMenuPending = false;
	private boolean turnLocked = false;
	private StateHistory mPageLines = new StateHistory();
	private PointF downPoint = new PointF();
	private boolean turnRequested = false;
	private boolean selectionStarted = false;
	private boolean isShowingMenu = false;
	private int selectedStartIndex = -1;
	private int selectedEndIndex = -1;
	private float flingVelocity = 0.0F;
	private boolean canChapterJump = true;
	private int animationStep = 0;
	private ArrayList<PageBitmap> mPageBitmaps = null;
	private int mLastChapter = -1;
	private boolean layoutPending = false;
	/**
	 * Pages are held in a five-slot buffer; in page-turn mode (turn mode 1) slot 2 is the page on
	 * screen, slots 0-1 are behind it and slots 3-4 ahead.
	 */
	private Handler animHandler = null;
	private final int scrollThreshold;
	private float startX;
	private int curlPosX;
	private int cachedIndex;
	private Bitmap cacheBitmap;
	private volatile boolean drawing;
	private int pendingIndex;
	private long lastEventTime;
	private Runnable delayedRunnable;
	public boolean attachViewsVisible;
	private boolean redrawPending;
	private Runnable delayedRunnable2;
	private NoteHelper.NoteHost mTextSelector;
	BitmapHolder[] pageBitmaps;

	public static class PageLocation {
		/** 页面index */
		public int pageIndex = 0;
		/** 页面偏移量 */
		public float offset = 0f;
	}

	/**
	 * Starts a forward turn. Returns false when the buffer is empty or, in mode 1, when no next
	 * page with paragraphs exists or a fling, load or lock is active.
	 */
	public boolean turnToNextPage(boolean fromUser) {
		if (pages == null || pages.size() == 0) {
			return false;
		}
		// Restarts the one-second timer on message 0, so repeated turns keep pushing the pending
		// message back.
		if (animHandler != null) {
			animHandler.removeMessages(0);
			animHandler.sendEmptyMessageDelayed(0, 1000);
		}
		switch (settings.getTurnMode()) {
			case 1: {
				PageBitmap nextPageBitmap = getNextPageBitmap();
				// A next page with no paragraphs counts as the end; the current page (slot 2) is
				// reported to the callback instead of turning.
				if (nextPageBitmap == null || nextPageBitmap.getParagraphs() == null || nextPageBitmap.getParagraphs().size() <= 0) {
					PageBitmap currentPage = pages.get(2);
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
	 * Scrolls the continuous view by y pixels; positive y moves forward. scrollOffset is zero or
	 * negative and grows more negative going forward.
	 */
	public boolean scrollByDistance(float y) {
		if (handleVerticalMove(y, true)) return false;
		if (y > 0) {
			// Already parked on the last page while moving forward: swallow the move so the offset
			// cannot pass the final page.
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
			// animationStep rises by one per forward move and is capped at 2; large jumps (over 30
			// px) or being more than 50 px past page 3 set it to 2 at once. A page advance needs
			// animationStep above 1, so one small move never shifts the buffer.
			if (++animationStep > 2 || y > 30 || scrollOffset + sumPageHeight(pages.size() - 3) < -50) {
				animationStep = 2;
			}
			scrollOffset -= y;
			scrollOffset = clampScrollY(scrollOffset);
			// The advance happens once the offset passes the combined height of all pages except
			// the last three. With five pages of 1000 px, that is -2000.
			if (((int) scrollOffset) <= -sumPageHeight(pages.size() - 3) && animationStep > 1 && !pageLoading) {
				advanceToNextPage();
			}
			// Reaching the last buffered page pins the offset to its start and stops the fling, so
			// scrolling halts at the end of what is loaded.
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
			// While a load is pending, scrolling back cannot go above the first page's start; the
			// offset is pinned there.
			if (scrollOffset >= -pages.getFirst().getStartY() && hasPendingPageLoad()) {
				scrollOffset = -pages.getFirst().getStartY();
				scrollOffset = clampScrollY(scrollOffset);
				isFlingRunning = false;
				stopScroll();
				postInvalidate();
				return true;
			}
			// Mirror of the forward rule: the step count falls to at most -2, and a backward
			// advance needs it below -1.
			if (--animationStep < -2 || y < -30 || scrollOffset + sumPageHeight(2) > 50) {
				animationStep = -2;
			}
			scrollOffset -= y;
			scrollOffset = clampScrollY(scrollOffset);
			if (scrollOffset >= -sumPageHeight(2) && animationStep < -1 && !pageLoading) {
				if (hasPendingPageLoad()) {
					postInvalidate();
					return true;
				}
				advanceToNextPage();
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
	 * Sums the text length of non-empty paragraphs over the buffered pages. Fewer than 10
	 * characters counts as nearly empty, and a null buffer also counts as empty.
	 */
	public boolean isTextNearlyEmpty() {
		if(pages != null) {
			int tempLength = 0;
			LinkedList<BaseParagraph> list = null;
			if (settings.getTurnMode() == 1) {
				// In mode 1 all five fixed slots are read; in other modes only the filled slots
				// are read, in relative order.
				for (int i = 0; i <= 4; i++) {
					PageBitmap page = pages.get(i);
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
			// The 10-character threshold means a page of only blank or special paragraphs still
			// counts as empty.
			return tempLength < 10;
			
		}
		return true;
	}
	
	/**
	 * Refuses when the current chapter already has a preview; otherwise it tries the next page.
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
		if (hasPreviewPage2()) {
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
	 * In mode 0 only the buffer count matters; other modes check only the centre slot 2.
	 */
	public boolean isPageListEmpty() {
		if(ReadSettings.getInstance().getTurnMode() == 0) {
			return pages == null || pages.size() == 0;
		}else{
			return pages.get(2) == null;
		}
	}

	/**
	 * Handles a tap or key turn. Each blocking state (drawing disabled, animating, night-mode or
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
		if (isAnimating) {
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
		// started again. With animation off, isFlipping2 is set only while the turn runs.
		try {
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
				if (isTurningPage()) {
					startScrollAnimation();
				} else {
					isFlipping2 = true;
					turnToNextPage(isKeyTurn);
					isFlipping2 = false;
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
	 * Reports whether any on-screen page is marked dirty.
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

	public boolean isPageListUnavailable() {
		return pages == null
				|| (settings.getTurnMode() != 1 && pages.size() == 0)
				|| (settings.getTurnMode() == 1 && (pages.get(2) == null || pages.get(2).getParagraphs() == null || pages.get(2).getParagraphs().size() == 0));
	}

	public boolean turnPageIfReady() {
		if (pages == null) {
			return false;
		}
		if (animHandler != null) {
			animHandler.removeMessages(0);
			animHandler.sendEmptyMessageDelayed(0, 1000);
		}
		// With no preview page, both drag flags are cleared and no turn happens.
		if (!hasPreviewPage()) {
			isDragging2 = false;
			isDragging = false;
			return false;
		}
		PageBitmap pageBitmap;
		boolean needShowPreviewPage;
		if ((pageBitmap = pages.get(3)) == null
				|| pageBitmap.getParagraphs() == null || pageBitmap.getParagraphs().size() <= 0) {
			needShowPreviewPage = true;
		} else {
			needShowPreviewPage = false;
		}
		// An empty page in slot 3 means the end was reached: the drag stops and true is returned
		// without scrolling.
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
	 * Finishes a page turn: it stops the bounce scroller, then animates the curl from startX to
	 * contentHeight.
	 */
	public void startScrollAnimation() {
		mainHandler.sendEmptyMessage(0);
		bounceScroller.forceFinished(true);
		isFlipping2 = false;
		isFlingRunning = true;
		requestRedraw();
		// The direction is set to next and then replaced at once by the layout-mode check.
		turnDirection = DIRECTION_NEXT;
		if (isTextLayoutMode()) {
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
			int animDuration = (int) (animatedOffset * k * 1000);
			bounceScroller.startScroll(0,  currentWidth, 0, totalWidth - currentWidth, animDuration);
			postInvalidate();
			return;
		}
		
		// With no next page, the centre page is kept. If it is not yet available and has not
		// reached the chapter's file size, the refresh is retried after one second.
		currentChapterWarehouse = pageBitmaps[1];
		PageBitmap pageBmp = pages.get(2);
		if(pageBmp == null) {
			return;
		}
		try {
			if (!pageBmp.isAvailable && pageBmp.getEndOffset() < pageBmp.getChapterInfo().fileSize) {			
				postDelayed(delayedRunnable2, 1000);
				return;
			}
		} catch (Throwable e) {
			DebugLog.error(e);
			
		}
		refreshPages();
	
	}

	/**
	 * Moves a rect to the touch point. In scroll modes it is placed relative to the page offset
	 * under downPoint; in mode 1 it is only shifted horizontally by the page rect's x offset.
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
	 * In mode 1 the chapter end means slot 3 is empty. In scroll modes it means the page one
	 * screen above the offset is missing or empty, or the offset is past the last page's draw
	 * height.
	 */
	public final boolean isAtChapterEnd() {
		if (settings.getTurnMode() != 1 && (pages == null || pages.size() == 0)) {
			return true;

		}
		
		if (settings.getTurnMode() == 1) {
			return pages.get(3) == null;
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
			AppLog.logException(e);
		}
		return false;
	}
	public boolean isTurningPage() {
		if(!this.drawing) {
			return false;
		}
		return turnRequested  && this.drawing;
	}

	/**
	 * True on an empty buffer, on a current page with no paragraphs or in a preview chapter, or
	 * otherwise at the chapter end.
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
		// Equivalent to isNullError || isPreviewPage.
		if (isNullError ? isNullError : isPreviewPage) {
			return true;
		}
		return isPageEnd;
	}

	public void releasePages() {
		if (pages != null) {
			for (int i = 0; i < 5; ++i) {
				PageBitmap page = pages.get(i);
				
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

	public boolean isWaiting() {
		return animating;
	}


	public void releaseResources() {
		setWaiting(false);
		removeRunnable(delayedRunnable);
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
	 * Moves every slot up by one. The page in slot 4 is recycled and slot 0 is left empty. The
	 * order matters: slot 4 is freed before anything is copied over it.
	 */
	public void shiftPagesForward() {
		PageBitmap first = pages.get(4);
		if(first != null) {
			recyclePage(first);
		}
		pages.set(null, 4);
		for (int i = 4; i > 0; i--) {
			PageBitmap page = pages.get(i - 1);
			pages.set(page, i);
		}
		pages.set(null, 0);
		rotatePageBitmaps(false, pages.get(1));
		refreshPageWindow();
		postCallback(1);
	}
	public boolean hasPendingScroll() {
		return hasPendingPageLoad();
	}

	/**
	 * Moves every slot down by one. The page in slot 0 is recycled and slot 4 is left empty, and
	 * the retained-previous flag is cleared.
	 */
	public void shiftPagesBackward() {
		PageBitmap last  = pages.get(0);
		if (last != null) {
			previousPageRetained = false;
			recyclePage(last);
		}
		pages.set(null, 0);
		for (int i = 0; i < 4; i++) {
			PageBitmap page = pages.get(i+1);
			pages.set(page, i);
		}

		pages.set(null, 4);
		rotatePageBitmaps(true, pages.get(3));
		refreshPageWindow();
		postCallback(2);
	}

	public boolean isNativeReady() {
		return canTurnPage2() && NoteHighlights.getCurrentNote() != null;
	}
	public void resetSelection() {
		pendingIndex = -1;
		NoteHighlights.setCurrentNoteAndChapter(null, null);
	}

	/**
	 * In mode 1 this tests only the centre page, within its vertical bounds. In scroll modes the
	 * screen y becomes a content offset, and an empty page falls back to the page before it.
	 */
	public boolean isPointOnPage(float y) {
		PageBitmap pageBitmap;
		if (pages == null) {
			return false;
		}
		if (settings.getTurnMode() == 1) {
			if ((pageBitmap = pages.get(2)) == null || y < pageBitmap.getStartY() || y > pageBitmap.getEndY()) {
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
		return pageBitmap.isOverflowAt(y);
	}

	public void refreshPageLines () {
		if(ReadSettings.getInstance().getTurnMode() == 0) {
			for (int i = 0; i < pages.size(); i++) {
				PageBitmap page = pages.get(i);
				if(page != null && page.getHighlightHelper() != null) {
					page.updateNoteHighlights();
				}
			}
		}else{
			PageBitmap current = pages.get(2);
			if(current != null && current.getHighlightHelper() != null) {
				current.updateNoteHighlights();
			}
		}
		redrawPages(true);
		
	}

	public void disableChapterFlag() {
		canChapterJump = false;
	}

	/**
	 * Selects the line at localOffset in the paragraph that starts at paraId, and stores it as the
	 * current note. The same offset and paragraph as the last call are ignored.
	 */
	public boolean selectTextAt(long paraId,  int localOffset) {
		/** 可翻页且和前次选择不同时才会执行 */
		if (!this.canTurnPage2() || (pendingIndex == localOffset && lastEventTime == paraId)) return false;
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
		// Scroll mode walks every buffered page from the scroll offset; mode 1 walks slots 2-4
		// from the page rect top. The first missing or empty page ends the search with false.
		for (int i =start; i < endPage ; i++) {
			if(pages != null) {
				if(settings.getTurnMode() == 0) {
					doc = pages.getRelative(i);
				}else {
					doc = pages.get(i);
				}
			}
			
			if (doc == null || !doc.hasData()) {
				return false;
			}

			int count = doc.getParagraphs().size();
			for (int j = 0; j < count; j++) {
				BaseParagraph para = doc.getParagraphs().get(j);
				// Consecutive paragraph pieces with the same end are the same paragraph split
				// across pages, so only the first is checked. An empty piece resets this.
				if (lastValidPara == para.getEnd())
					continue;
				lastValidPara = para.getEnd();
				if (para.getSize() == 0) {
					lastValidPara = -1;
				}

				long id = para.getStart();

				if (id == paraId && !para.isSpecial()) {
					// An offset past the paragraph's text cannot be selected.
					if (localOffset > para.getData().length())
						return false;
					
					if (settings.getTurnMode() == 0) {
						startY += sumPageHeight(i);
					}
					
					
					int[] lineArray = para.getLineHeads(localOffset);
					if (lineArray != null) {
						if (lineArray.length == 2) {
							// A line head of -1 means the selection runs to the paragraph's own
							// start or end.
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

}
