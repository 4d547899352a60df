package com.tormelin.bookread.text.textpanel;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.StateHistory;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.bookread.text.warehouse.DrawExecutor;
import com.tormelin.bookread.text.warehouse.PageBitmapManager;
import com.tormelin.commonlib.utils.AppLog;
import java.util.LinkedList;

public class TextDraw extends View implements
		GestureDetector.OnGestureListener, PageBitmapManager, PageCallback {

	private Runnable delayedRunnable2;
	private Handler uiHandler = null;
	// 动画判断
	private PageTurnListener pageAnim;
	private boolean touchConsumed = false;
	private boolean scrollPending;
	public static int MODE_PAGE_C = 3;
	private PageRenderer pageRenderer;
	private float lastMotionY;
	private ReadSettings settings;
	private int contentOffset;
	private int bottomMargin;
	private int viewWidth;
	private DrawExecutor drawExecutor;
	private Rect drawRect;
	private String bookKey;
	private Paint paint = new Paint(1);
	private float touchStartY = 0.0F;
	private float scrollOffset = 0.0F;
	private int viewHeight = -1;
	private RingBuffer<PageBitmap> pages = new RingBuffer<>(5);
	private StateHistory mPageLines = new StateHistory();
	private int backgroundColor;
	private Bitmap backgroundBitmap;
	private volatile boolean destroyed;
	private int scrollState;
	private long lastTouchTime;
	BitmapHolder[] pageBitmaps;

	public static class PageLocation {
		public int pageIndex = 0;
		public float offset = 0;
	}


	public String getHeadString_h_bookmark() {
		if (pages == null) {
			return "";
		}
		PageBitmap pageBitmap = pages.getAt(2);
		if (pageBitmap != null) {
			try {
				BaseParagraph paragraph = pageBitmap.getParagraphs().get(0);
				String info = paragraph.getLineText(paragraph.getLineCount2());
				// If the first paragraph gives no text and has no line limit, the second paragraph
				// is tried instead.
				if (TextUtils.isEmpty(info) && paragraph.getLineLimit() == 0) {
					try {
						paragraph = pageBitmap.getParagraphs().get(1);
						info = paragraph.getLineText(paragraph.getLineCount2());
					} catch (NullPointerException e1) {
						AppLog.logException(e1);
					}
				}

				// The header text is limited to the first 30 characters.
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

			// A page without paragraphs falls back to the last line of the previous page. If there
			// is no previous page, the exception path returns 0.
			if (pageBitmap.getParagraphs().size() == 0) {
				try {
					BaseParagraph lineParagraph = pages
							.getRelative(playPageIndex - 1).getParagraphs()
							.getLast();
					return lineParagraph.getLinePosition(lineParagraph
							.getLineLimit() - 1);
				} catch (Exception e) {
					AppLog.logException(e);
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
			// An empty page takes the top offset of the previous page's last line. Any failure
			// here returns 0.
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

		// The offset of the next line is used while one remains in the paragraph; otherwise the
		// paragraph end is used.
		if (paraInfo.lineIndex + 1 < paragraph.getLineLimit()) {
			actualOff = paragraph.getLineTopOffset(paraInfo.lineIndex + 1);
		} else {
			actualOff = paragraph.getEnd();
		}

		return actualOff;
	}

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

		// In left-right mode, the first paragraph on the page may continue from the previous page.
		// Lines from getLineCount2() onward are the ones shown here. When fewer than two remain,
		// the second paragraph's first visible line is used.
		if (oldParagraph.getLineLimit() - oldParagraph.getLineCount2() > 1) {
			return oldParagraph.getLineTopOffset(oldParagraph.getLineCount2() + 1);
		} else if(drawParagraphList.size() > 1) {
			oldParagraph = drawParagraphList.get(1);
			return oldParagraph.getLineTopOffset(oldParagraph.getLineCount2());
		}

		return 0;
	}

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

		// The next line is searched in three places, in order: the same paragraph, then the next
		// paragraph on the page, then the first paragraph of the following page. If none exists,
		// the result is 0.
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

	/**
	 * Any Throwable, including index errors from stale page state, is turned into 0.
	 */
	public long getNextLineLocation() {
		try {
			return getNextLineLocationImpl();
		} catch (Throwable e) {
			return 0;
		}
	}

	public long getNextLineLocationImpl() {
		if (pages == null || pages.size() == 0) {
			return 0;
		}

		PageLocation location = createPagePosition(scrollOffset,false);
		long returnStart = 0;

		// 把location整理合法化
		int playPageIndex = location.pageIndex;
		PageBitmap pageBitmap = pages.getRelative(playPageIndex);

		if (location.pageIndex > pages.size() || pageBitmap == null) {
			return 0;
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

		if (pages.getRelative(playPageIndex).getParagraphs().size() == 0) {
			BaseParagraph lineParagraph = pages
					.getRelative(playPageIndex - 1).getParagraphs().getLast();
			return lineParagraph.getStart();
		} else  {
			returnStart = pages.getRelative(playPageIndex).getStartOffsetAt(paraInfo.paraIndex);
		}

		return returnStart;
	}

	public float getNextLineOffset() {
		try {
			if (pages == null || pages.size() == 0) {
				return -1;
			}

			// 加点容差
			int topEndOffset = (contentOffset + bottomMargin) + 1;
			// 减去页面上方的偏移值
			float PageSumOffset = scrollOffset - topEndOffset;

			int page;
			float aPageSumOffset = 0;
			// Walks the pages, adding up their draw heights, until it reaches the page whose span
			// covers the scroll position. aPageSumOffset is then the total height of the pages
			// above it.
			for (page = 0; page < pages.size(); page++) {
				// 如果实际计算的长度小于指定页面的偏移值行了，使用该偏移值
				if (!(-(aPageSumOffset + pages.getRelative(page).getDrawHeight()) < PageSumOffset)) {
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
					PageSumOffset -= settings.getParagraphSpacing();

				lineOffset = aPageSumOffset
						+ drawPage.findLineOffset((PageSumOffset + aPageSumOffset) * -1f,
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
							drawPage.findLineOffset((PageSumOffset - settings.getParagraphSpacing() + aPageSumOffset) * -1f,
									settings.getParagraphSpacing(), (contentOffset + bottomMargin),
									contentOffset);
					lineOffset = aPageSumOffset + scrollOffset;
				}
			}

			// A negative result is replaced by one line height, contentOffset, so callers never
			// get an offset above the page.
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
		// Left-right mode draws with no top padding.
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

	public long getShowLocation_localtxt() {
		if (pages == null) {
			return 0;
		}

		try {
			// Checks slots 4, 3, then 2, so the furthest loaded page ahead is preferred. Any
			// failure, or no page at all, gives -1.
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
			// A missing or non-positive total divides by Integer.MAX_VALUE, which yields about 0
			// instead of dividing by zero. The result is capped at 1.
			percent = cur / (total <= 0 ? Integer.MAX_VALUE : total);
			percent = Math.min(percent, 1.0f);
		} catch (Exception e) {
			DebugLog.error(e);
		}
		return percent;
	}

	public float getSpeed() {
		return lastMotionY;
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
	 * Places a newly rendered page into the five-slot ring next to prePage, with slot 2 as the
	 * page on screen. It returns false, and recycles currentPage, whenever the page cannot be
	 * placed, so the caller must not reuse a rejected page.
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

		// With no anchor page and a non-empty ring, the ring is first advanced, so the new page
		// lands in slot 2 as the first screen.
		if (prePage == null && pages.size() > 0) {
			turnPageToNext();
		}

		if (prePage != null) {
			// A prePage whose pageId is 0 is never accepted as an anchor.
			if (prePage.pageId == 0) {
				recyclePage(currentPage);
				return false;
			}

			// Only a previous page still held in one of the five slots can anchor the new page;
			// otherwise the new page is recycled and the swap is refused.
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

		// Captured before the page is inserted, so the message below is sent only when the ring
		// was empty before this call.
		boolean hasNullBitmap = true;
		if (pages.size() > 0) {
			hasNullBitmap = false;
		}

		int pos = -1;
		if (prePage == null) {
			pos = 2; // 第一屏的时候 放在当前位置
		} else {
			// The search direction depends on both the turning direction and the text mode. One
			// case looks for prePage in slots 2..3 and places the new page after it. The other
			// looks in slots 2..1 and places it before. If prePage is not found, pos stays -1 and
			// the swap fails.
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

		// The page being replaced is recycled only after the new page occupies the slot, so the
		// slot is never left empty.
		PageBitmap cur = pages.getAt(pos);
		pages.setAt(currentPage, pos);
		recyclePage(cur);

		// Only slots 1..3 have a BitmapHolder; slot pos maps to pageBitmaps[pos - 1]. For example,
		// slot 2 maps to pageBitmaps[1], the holder redrawn by refreshPageDrawer.
		if (pos > 0 && pos < 4) {
			pageBitmaps[pos - 1].setPage(currentPage);
		}

		if (null != pageAnim && pos == 2) {
			pageAnim.onTurn(0);
		}

		// The neighbour links and pageIndex are kept consistent with the direction. Moving
		// forwards gives prePage.pageIndex + 1, and moving back gives prePage.pageIndex - 1.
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

		if (hasNullBitmap) {
			uiHandler.sendEmptyMessage(3328);
		}

		return true;
	}

	public void fillFileProgress(long[] L) {
		L[0] = 0;
		L[1] = 0;

		if (null == pages) {
			return;
		}

		PageBitmap pb = pages.getAt(2);
		if (null != pb) {
			L[0] = pb.getReadProgress();
			BookChapterInfo bcInfo = pb.getChapterInfo();
			if (bcInfo != null) {
				L[1] = bcInfo.fileSize;
			} else {
				// Without chapter info, 10000 is used as the total, so the progress still has a
				// non-zero divisor.
				L[1] = 10000L;
			}
		}
	}

	public boolean isPointOnPage2(float y) {
		if (pages == null) {
			return false;
		}
		// In left-right mode, only the current slot-2 page is hit-tested, and only within its
		// start and end y.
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

		// A touch on an empty page other than the first is tested against the previous page.
		if (pageBitmap.getParagraphs().size() == 0 &&
				pageLocation.pageIndex != 0) {
			pageBitmap = pages.getRelative(pageLocation.pageIndex - 1);
		}

		return pageBitmap.hasTouchableAt(pageLocation.offset);
	}

	public void updateTextSize() {
		float vertical = getContext().getResources().getDisplayMetrics().scaledDensity;
		// Converts the text size plus 12 to pixels and rounds to the nearest whole number. For
		// example, size 18 at density 2 gives (30 × 2) + 0.5 = 60.5, which truncates to 60.
		contentOffset = new Float((settings.getTextSize() + 12) * vertical + 0.5f)
				.intValue();// 取整
		paint.setTextSize(contentOffset);
	}

	/**
	 * 丢弃不在屏幕范围内的页面
	 */
	@Override
	public void refresh3() {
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

	public StringBuilder buildNoteText(BookNoteBean item) {
		StringBuilder sb = new StringBuilder();
		if (ReadSettings.getInstance().getReadMode() == 1) {
			PageBitmap pageBitmap = pages.getAt(2);
			StringBuilder text = buildPageNoteText(pageBitmap, item);
			if (text != null) {
				sb.append(text.toString());
			}
		} else {
			// In up-down mode, only pages currently on screen add to the note text, in ring order.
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

		// Drops the final character of the joined text, if any.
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

	public BaseParagraph findNoteStartPara(BookNoteBean item) {

		if (ReadSettings.getInstance().getReadMode() == 1) {
			return findLineForNote(pages.getRelative(2), item);
		} else {
			// Returns the first paragraph matching the note, scanning pages in ring order, or null
			// if none matches.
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

}
