/*
 * Holds one laid-out reading page: an ordered list of paragraph objects, the page geometry (bitmap
 * size, content limit, start and end Y) and the text offsets it covers. Layout code feeds
 * paragraphs in through addParagraph and layoutParagraph, which advance endY and drawHeight. Touch
 * and selection code then maps a Y, and sometimes an X, back to a paragraph index and line through
 * fillParaInfo, findParaInfoAt and the getOffset and getChar helpers. A lazily created PageDrawer
 * shares the page and collects layouts and note highlight rectangles. Pages form a doubly linked
 * chain through prePage and nextPage, which onRelease and unlink break on both sides.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.BookTextSource;
import com.tormelin.bookread.text.readfile.ChapterEndChargeParagraph;
import com.tormelin.bookread.text.readfile.ChapterEndRecommendBookParagraph;
import com.tormelin.bookread.text.readfile.DropCapParagraph;
import com.tormelin.bookread.text.readfile.EndChapterPushView;
import com.tormelin.bookread.text.readfile.PageContentView;
import com.tormelin.bookread.text.readfile.PageElement;
import com.tormelin.bookread.text.readfile.UnderlineTextPage;
import com.tormelin.bookread.text.readfile.ParagraphBase;
import com.tormelin.bookread.text.readfile.PositionChecker;
import com.tormelin.bookread.text.readfile.StaticLayoutParagraph;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.data.Recyclable;
import com.tormelin.netprotocol.Response_200186;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * onRelease and onComplete2 below are the implementations of the two interfaces.
 */
public class PageBitmap implements Recyclable,
		CompleteCallback {
	public static final float HEIGHT_RATIO = 0.1f;

	/**
	 * Shared by all pages; init adds it to both the width and the height before storing them.
	 */
	private static int padding = 0;
	/**
	 * 段落列表
	 */
	private LinkedList<BaseParagraph> paragraphs = new LinkedList<BaseParagraph>();

	/**
	 * Float.MIN_VALUE is the smallest positive float, not a negative value, so the initial value
	 * is just above zero.
	 */
	private float lastPageRemainHeight = Float.MIN_VALUE;

	private int bitmapHeight = 0;
	private int bitmapWidth = 0;

	public int pageIndex;

	/**
	 * Bottom limit for content. layoutParagraph compares the next line Y against it, and the
	 * hit-test methods clamp a Y that lies past it.
	 */
	private int maxYForContent = 0;

	/**
	 * Top of the content area. Each paragraph walk starts its running top from this value.
	 */
	private float startY = 0;

	/**
	 * Only layoutParagraph moves this, and only when the laid-out line fits under maxYForContent.
	 */
	private float endY = 0;

	public class ParaInfo {
		public int paraIndex = 0;
		public int lineIndex = 0;
		public float drawY = 0;

		@Override
		public String toString() {
			return "ParaInfo{" +
					"paraIndex=" + paraIndex +
					", lineIndex=" + lineIndex +
					", drawY=" + drawY +
					'}';
		}
	}

	public long getStartOffset() {
		return startOffset;
	}

	/**
	 * Text offset of the first line on the page. addParagraph recomputes it on every add. A
	 * negative value makes resolveStartOffset fall back to a neighbour page.
	 */
	private long startOffset = 0;

	private float drawHeight = 0;


	/**
	 * True when the padded width exceeds the padded height. Passed to measureLine and drawLine.
	 */
	private boolean widthChanged = false;

	private boolean inScreen = false;

	private PageVisibilityListener paragraphGroup;

	private PageDrawer highlightHelper;

	public boolean isDirty = false;

	/**
	 * Starts true and reset sets it false. The field is volatile, so a write on one thread is seen
	 * by reads on others.
	 */
	public volatile boolean isAvailable = true;

	private PageCallback pageInvalidate;

	/**
	 * Delegates to init, which creates the paragraph list and the highlight helper.
	 */
	public PageBitmap(int bmpWidth,int bmpHeight,int maxYFroContent){
		init(bmpWidth,bmpHeight,maxYFroContent);
	}

	private void recycleHelper() {
		// Reads the field into a local once, so the null check and the clear call use the same
		// reference.
		PageDrawer tmpHelper = highlightHelper;
		if (tmpHelper != null) {
			tmpHelper.clear();
		}
	}

	public void onFirstDraw(boolean firstDraw) {
	}

	/**
	 * Runs only from refreshIfNeeded. It restyles every PageContentView paragraph, then releases
	 * the attach view when there is one.
	 */
	private void resetParagraphs() {
		if (paragraphs != null) {
			for (BaseParagraph paragraph : paragraphs) {
				if (paragraph instanceof PageContentView) {
					((PageContentView) paragraph).refreshStyle();
				}
			}
			if (attachView != null) {
				attachView.release();
			}
		}
	}

	public PagebitmapAttachView attachView;
	
	private boolean hasBitmap;

	/** 所属章节 */
	public BookChapterInfo chapterInfo;

	/**
	 * 获取段落列表
	 */
	public LinkedList<BaseParagraph> getParagraphs(){
		// Recreates the list after release has nulled it, so callers never get null. This also
		// makes isRecycled return false again.
		if (paragraphs == null) {
			paragraphs = new LinkedList<BaseParagraph>();
		}
		return paragraphs;
	}

	public float getEndY() {
		return endY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public long getEndOffset(){
		// Returns -1 for a page with no paragraphs or a null last entry.
		if (paragraphs == null || paragraphs.isEmpty() || paragraphs.getLast() == null) {
			return -1;
		}
		BaseParagraph textPage = paragraphs.getLast();
		int size = textPage.getSize();

		// A size of -1 selects the last paragraph's end offset. Any other size is passed to
		// getLineTopOffset.
		return size == -1 ? textPage.getEnd() : textPage.getLineTopOffset(size);

	}


	/**
	 * The paragraph index is clamped into range, so 7 on a three-paragraph page reads paragraph 2.
	 * An empty list leaves the index at -1, which LinkedList.get rejects with
	 * IndexOutOfBoundsException.
	 */
	public float getOffsetX(int pIndex, int lineIndex, float drawX) {
		if (paragraphs == null) {
			return 0;
		}
		if (pIndex < 0) {
			pIndex = 0;
		}
		if (pIndex >= paragraphs.size()) {
			pIndex = paragraphs.size() - 1;
		}
		BaseParagraph p = paragraphs.get(pIndex);
		if (p.isEmpty2()) {
			// For an isEmpty2 paragraph the incoming X is returned, truncated to a whole number.
			return (int) drawX;
		}
		return p.getLineWidth(lineIndex, drawX);
	}

	/**
	 * Same clamping as getOffsetX. The measurement is delegated to measureLine, together with the
	 * page width and the orientation flag.
	 */
	public float getCharX(int pIndex, int lineIndex, float drawX,
			int targetLineHeight) {
		if (paragraphs == null) {
			return 0;
		}
		if (pIndex < 0) {
			pIndex = 0;
		}
		if (pIndex >= paragraphs.size()) {
			pIndex = paragraphs.size() - 1;
		}
		BaseParagraph p = paragraphs.get(pIndex);
		if (p.isEmpty2()) {
			return (int) drawX;
		}
		return p.measureLine(bitmapWidth, lineIndex, drawX, targetLineHeight, widthChanged);
	}

	public String getText(int pIndex, int lineIndex) {
		return getTextLimited(pIndex, lineIndex, -1);
	}

	public void showBuyNow(Response_200186 response200186,BuyNowCallback chargeBuyNowCallBack){
		if (attachView != null){
            attachView.bindChargeBuyNow(response200186,chargeBuyNowCallBack);
        }
	}

	/**
	 * lineIndex is handed to substring, so it acts as a character position in getData(). A max of
	 * -1 means no length limit.
	 */
	public String getTextLimited(int pIndex, int lineIndex, int max) {
		if (paragraphs == null) {
			return null;
		}
		if (pIndex < 0) {
			pIndex = 0;
		}
		if (pIndex >= paragraphs.size()) {
			pIndex = paragraphs.size() - 1;
		}
		BaseParagraph p = paragraphs.get(pIndex);
		if (p.isEmpty2()) {
			return "";
		}
		// A negative index becomes the data length, capped at 10. For 15 characters
		// "abcdefghijklmno", it becomes 10 and the result is "klmno".
		if (lineIndex < 0) {
			lineIndex = p.getData().length();
			if(lineIndex > 10){
				lineIndex = 10;
			}
			DebugLog.error("index == -1");
		}

		String substring = p.getData().substring(lineIndex);


		if (max != -1 && substring.length() > max) {
			substring = substring.substring(0, max);
		}
		// Carriage returns are turned into spaces in the returned text.
		return substring.replace('\r', ' ');
	}

	/**
	 * Returns -1 for an isEmpty2 paragraph. Otherwise the lookup is left to findLineAt after the
	 * usual index clamping.
	 */
	public int getCharIndexAt(int pIndex, int lineIndex, float drawX) {
		if (paragraphs == null) {
			return 0;
		}
		if (pIndex < 0) {
			pIndex = 0;
		}
		if (pIndex >= paragraphs.size()) {
			pIndex = paragraphs.size() - 1;
		}
		BaseParagraph p = paragraphs.get(pIndex);
		if (p.isEmpty2()) {
			return -1;
		}
		return p.findLineAt(lineIndex, drawX);
	}

	/**
	 * Fallback order: the page's own offset if it is 0 or more, then the next page's, then the
	 * previous page's, else the negative value. A null page gives 0. A neighbour's offset is
	 * returned as stored, even if it is negative too.
	 */
	public static long resolveStartOffset(PageBitmap pageBitmap){
		if (pageBitmap == null){
			return 0;
		}
		long startOffset = pageBitmap.startOffset;

		if (startOffset >= 0){
			return startOffset;
		}

		if (pageBitmap.nextPage != null){
			return pageBitmap.nextPage.getStartOffset();
		}

		if (pageBitmap.prePage != null){
			return pageBitmap.prePage.getStartOffset();
		}

		return startOffset;
	}

	/**
	 * Only the first paragraph counts. It uses getLineTopOffset(getLineCount2()) when that count
	 * is positive, otherwise getStart(). An empty page sets 0.
	 */
	public void updateStartOffset() {
		BaseParagraph paragraph = null;
		if (paragraphs != null && paragraphs.size() != 0) {
			paragraph = paragraphs.getFirst();
		}
		long lineIndex = 0;
		if(paragraph != null){
			int lineCount = paragraph.getLineCount2();
			if(lineCount > 0){
				lineIndex = paragraph.getLineTopOffset(lineCount);
			}else{
				lineIndex = paragraph.getStart();
			}
		}
		startOffset = lineIndex;
	}

	/**
	 * 获取当前页可用的绘制高度
	 */
	public int getAvailableHeight() {
		// In page-turn mode 1 the page insets are taken off. A 2000-pixel bitmap with insets of 60
		// at the top and 40 at the bottom gives 1900.
		if (1 == ReadSettings.getInstance().getPageTurnMode()) {
			Rect rect = PageTurnHelper.getPageInsets();
			return bitmapHeight - rect.top - rect.bottom;
		} else {
			return bitmapHeight;
		}
	}

	public void setStartOffset(long offset) {
		startOffset = offset;
	}

	/**
	 * Clears the note rectangles first, so a chapter with no notes leaves none drawn. The loops
	 * then collect every rectangle that each BookTextSource paragraph reports for each note. The
	 * list stays null when nothing matches, and null is what gets passed on.
	 */
	public void updateNoteHighlights() {
		// getHighlightHelper creates the helper if needed, so tmpHelper is never null here.
		PageDrawer tmpHelper = this.getHighlightHelper();
		ArrayList<PageDrawer.ColorRect> noteRects = null;
		tmpHelper.setNoteRects(null);
		List<BookNoteBean> notes = getChapterInfo() == null ? null
				: getChapterInfo().bookNoteBeans;
		if (notes == null){
			return;
		}
		PageDrawer.ColorRect colorRect;
		for (BookNoteBean bnd : notes) {
			for (BaseParagraph p : paragraphs) {
				if (p instanceof BookTextSource) {
					List<Rect> rects = ((BookTextSource) p)
							.getHighlightRects(this, bnd);
					if (rects != null && rects.size() > 0) {
						// The fill colour is computed from the note colour's low 24 bits and a
						// fixed constant.
						int color = (bnd.getColor() & 0x00FFFFFF) - 0x6A000000;
						for (Rect rectTmp : rects) {
							colorRect = new PageDrawer.ColorRect(new RectF(
									rectTmp), color);
							if (noteRects == null) {
								noteRects = new ArrayList<PageDrawer.ColorRect>();
							}
							noteRects.add(colorRect);
						}
					}
				}
			}
		}
		tmpHelper.setNoteRects(noteRects);
	}

	public int getMaxYForContent() {
		return maxYForContent;
	}

	public final float getDrawHeight() {


		return drawHeight;
	}

	/**
	 * Creates the helper on first use and calls prepare before handing it out.
	 */
	public PageDrawer getHighlightHelper() {
		if (highlightHelper == null) {
			highlightHelper = new PageDrawer(this);
			highlightHelper.prepare();
		}
		return highlightHelper;
	}
	public PageCallback getPageInvalidate(){
		return pageInvalidate;
	}

	public float getStartY() {
		return startY;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public boolean hasAdvertise() {
		return containsParagraph(AdvertiseParagraph.class);
	}

	/**
	 * Uses containsParagraph, so only exact classes match and subclasses of these three do not
	 * count.
	 */
	public boolean hasEndRecommend() {
		return containsParagraph(
				EndChapterPushView.class,
				ChapterEndChargeParagraph.class,
                ChapterEndRecommendBookParagraph.class
		);
	}

	public boolean hasData() {
		return paragraphs != null && paragraphs.size() > 0;
	}

	public boolean isBitmapAttached(){
		return hasBitmap;
	}

	/**
	 * Null paragraphs are ignored, and so are ParagraphBase paragraphs of size 0.
	 */
	public void addParagraph(BaseParagraph paragraph) {
		if (paragraph == null) {
			return;
		}
		if (paragraphs == null) {
			paragraphs = new LinkedList<BaseParagraph>();
		}
		boolean isEmpty = paragraph instanceof ParagraphBase &&
				paragraph.getSize() == 0;
		if (isEmpty) {
			return;
		}
		paragraphs.add(paragraph);
		if (paragraph instanceof PageElement) {
			PageElement current = (PageElement) paragraph;
			// Only registers with a helper that already exists. It does not create one.
			PageDrawer helper = highlightHelper;
			if (helper != null) {
				helper.addLayout(current);
			}
		}
		// Runs after every add, but only the first paragraph affects the result.
		updateStartOffset();
	}

	/**
	 * Compares each paragraph's lineIndex field with the argument. Null entries are skipped.
	 */
	public boolean hasParagraph(int paraIndex) {
		if (paragraphs == null) {
			return false;
		}
		for (BaseParagraph p : paragraphs) {
			if (p == null) {
				continue;
			}
			if(p.lineIndex == paraIndex){
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by exact class equality, so a subclass of a listed class returns false. Null or
	 * empty varargs return false.
	 */
	public boolean containsParagraph(Class<?>... paragraphClass) {
		if (paragraphs == null) {
			return false;
		}
		if (paragraphClass == null) {
			return false;
		}
		if (paragraphClass.length == 0) {
			return false;
		}
		for (BaseParagraph p : paragraphs) {
			if (p == null) {
				continue;
			}
			for (Class<?> clazz : paragraphClass) {
				if (p.getClass() == clazz) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Attaches each non-null paragraph to the current attach view. Nothing happens when there is
     * no view.
     */
    @MainThread
	public void bindAttachView() {
		if (paragraphs != null && attachView != null) {
			for (BaseParagraph paragraph : paragraphs) {
				if (paragraph != null) {
					paragraph.attachTo(attachView);
				}
			}
		}
	}

	public boolean hasSpecialParagraph() {
		return containsParagraph(UnderlineTextPage.class) || containsParagraph(DropCapParagraph.class)
				|| containsParagraph(StaticLayoutParagraph.class);
	}

	/**
	 * Calls recycle on each paragraph by index, in list order.
	 */
	public void layoutAll() {
		if (paragraphs != null) {
			int size = paragraphs.size();
			BaseParagraph p;
			for (int i = 0; i < size; i++) {
				p = paragraphs.get(i);
				p.recycle();
			}
		}
	}

	/**
	 * Refreshes the helper before the paragraphs.
	 */
	public void refreshParagraphs() {
		if (highlightHelper != null) {
			highlightHelper.refresh();
		}
		if (paragraphs != null) {
			for (BaseParagraph p : paragraphs) {
				p.refresh();
			}
		}
	}

	public void clearInterrupt() {
		interrupt(false);
	}

	/**
	 * A null list gives "". A bad index or any paragraph error is logged and gives null.
	 */
	public String getTextAt(int index, float x, float y) {
		if (paragraphs == null) {
			return "";
		}
		try {
			BaseParagraph paragraph = paragraphs.get(index);

			return paragraph.getTextAt(x, y);
		} catch (Exception exce) {
			DebugLog.debug(exce);
			return null;
		}
	}

	/**
	 * Forwards the force flag to the group listener. Nothing happens when no group is set.
	 */
	public void interrupt(boolean force) {
		if (paragraphGroup != null) {
			paragraphGroup.onVisibilityChanged(force);
		}
	}

	/**
	 * Empties the list but keeps the list object, so isRecycled stays false. endY, the bitmap size
	 * and the page links are left as they are. The page is marked unavailable.
	 */
	public void reset() {
		clearHelper();
		if (paragraphs != null) {
			for (BaseParagraph p : paragraphs) {
				p.clearGroup();
			}
			paragraphs.clear();
		}
		if (highlightHelper != null) {
			highlightHelper.clear();
		}

		startY = 0;

        isDirty = false;

        isAvailable = false;

        chapterInfo = null;
		startOffset = 0;
    }



	public boolean isEmpty() {
		return paragraphs == null || paragraphs.size() == 0;
	}

	/**
	 * Only ParagraphBase paragraphs are asked, always at x 0.
	 */
	public boolean hasTouchableAt(float dy) {
		BaseParagraph p;
		for (int i = 0, size = paragraphs.size(); i < size; i++) {
			p = paragraphs.get(i);
			if (p instanceof ParagraphBase
					&& ((ParagraphBase) p).isPointInside(0, dy)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The first PositionChecker paragraph in list order that contains the point claims the touch.
	 */
	public boolean dispatchTouch(float x, float y, int state) {
		BaseParagraph p;
		for (int i = 0, size = paragraphs.size(); i < size; i++) {
			p = paragraphs.get(i);
			if (p instanceof PositionChecker
					&& ((PositionChecker) p).contains(x, y,
							state)) {
				return true;
			}
		}

		return false;
	}



	/**
	 * An offset past the content limit is pulled to half a text size above it. With a limit of
	 * 1800 and a text size of 40, an offset of 1900 becomes 1780.
	 */
	public boolean isBelowLastLine(float offset, float defaultParaIndent, float textSize) {
		if (offset > maxYForContent) {
			offset = maxYForContent - textSize / 2.0f;
		}
		if (offset > endY - startY) {
			return false;
		}

		BaseParagraph targetParagraph = null;
		BaseParagraph p = null;
		float lastTop = getStartY();
		// Walks the paragraphs that have height, adding height plus indent to lastTop, until a
		// paragraph's bottom plus indent passes the offset.
		for (int i = 0, size = paragraphs.size(); i < size; i++) {
			p = paragraphs.get(i);
			if(p.getHeight() == 0){
				continue;
			}
			targetParagraph = p;
			if (targetParagraph.getHeight() + lastTop + defaultParaIndent > offset) {
				break;
			}
			if(targetParagraph.getHeight() != 0){
				lastTop += paragraphs.get(i).getHeight() + defaultParaIndent;
			}

		}
		if (targetParagraph == null) {
			return false;
		}
		// Only a paragraph whose size is -1 can report true.
		if (targetParagraph.getSize() != -1) {
			return false;
		}
		// With lastTop 100, height 200 and indent 20, an offset of 310 gives 310 - 100 + 20 = 230,
		// which is over 200, so the result is true.
		return offset - lastTop + defaultParaIndent > targetParagraph.getHeight();
	}

	@Override
	public void onRelease() {
		// Paragraphs are detached only when this runs on the main looper. Unlinking and reset
		// happen on any thread.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			detachParagraphs();
		}
		// Clears both sides of each link, so neither neighbour keeps pointing back at this page.
		if (prePage != null) {
			prePage.nextPage = null;
			prePage = null;
			}
		if (nextPage != null) {
			nextPage.prePage = null;
			nextPage = null;
		}
		reset();
	}

	/**
	 * Snaps a Y to a line start. A dy past the used height endY - startY returns 0, and it is not
	 * clamped to maxYForContent first.
	 */
	public float findLineOffset(float dy, float indent, float lineHeight,
			float textSize) {
		float pageHeight = endY - startY;
		if(dy > pageHeight){
			return 0;
		}

		BaseParagraph targetParagraph = null;
		BaseParagraph p = null;
		float lastTop = getStartY();

		for (int i = 0, size = paragraphs.size(); i < size; i++) {
			p = paragraphs.get(i);
			if(p.getHeight() == 0){
				continue;
			}
			targetParagraph = p;
			// Unlike isBelowLastLine, this test uses >=, so a dy exactly on a paragraph's bottom
			// plus indent selects that paragraph.
			if (targetParagraph.getHeight() + lastTop + indent >= dy) {
				break;
			}
			if(targetParagraph.getHeight() != 0){
				lastTop += paragraphs.get(i).getHeight() + indent;
			}
		}
		if (targetParagraph == null) {
			return 0;
		}

		// With lastTop 100, lineHeight 50, textSize 40 and dy 233: diff 133 gives 2 lines, and the
		// remainder 33 is over 30, so 3. With a limit of 10 the result is 250.
		float diffHeight = dy - lastTop;
		int number = (int) (diffHeight / lineHeight);

		float remainder = diffHeight % lineHeight;

		if (remainder > textSize * 3.0f / 4.0f) {
			number++;
		}

		if (number > targetParagraph.getLineLimit() - 1) {
			number = targetParagraph.getLineLimit() - 1;
		}
		// Below one line, the result is the paragraph bottom for ParagraphBase and its top for
		// other kinds.
		if (number < 1) {
			return lastTop + (targetParagraph instanceof ParagraphBase ? targetParagraph.getHeight() : 0);
		}

        return lastTop + number * lineHeight;
    }

	public boolean isInScreen() {
		return inScreen;
	}

	/**
	 * Unlike reset, this nulls the list and the helper, so isRecycled turns true. getParagraphs
	 * and getHighlightHelper create new ones if called later.
	 */
	public void release() {
		recycleHelper();
		if (paragraphs != null) {
			paragraphs.clear();
			paragraphs = null;
		}
		if (highlightHelper != null) {
			highlightHelper.reset();
			highlightHelper = null;
		}
		inScreen = false;

        startY = 0;
    }

    public boolean isOverflowAt(float yOffset) {
        return false;
    }

    public boolean isHighlightReady() {
        return highlightHelper != null && highlightHelper.isLastestPage();
    }

    /**
     * Drops the invalidate callback before telling each paragraph it is recycled.
     */
    public void detachParagraphs() {
        setPageInvalidate(null);
        if (paragraphs != null) {
            for (BaseParagraph p : paragraphs) {
                if (p != null) {
                    p.onRecycle();
                }
            }
        }
    }

    /**
     * Passes the completion callback to every non-null paragraph.
     */
    @Override
    public void onComplete2() {
        if (paragraphs != null) {
            for (BaseParagraph p : paragraphs) {
                if (p != null) {
                    p.onComplete2();
                }
            }
        }
    }

    public boolean isStartOffsetValid() {
        return startOffset >= 0;
    }

    public float getYOfParagraph(long paraStart, int lineIndex, float defaultParaIndent, float textSize) {
        // Starts below the chapter name. With startY 0, a name height of 80, a first paragraph of
        // 300 plus an indent of 20, then a match with getLineCount2 0 and lineIndex 3 at a text
        // size of 40, the result is 80 + 320 + 120 = 520.
        float height = startY + ReadStatusPainter.getInstance().getChapterNameHeight();

        for (int x = 0; x < paragraphs.size(); x++) {
            BaseParagraph p = paragraphs.get(x);
            // Matches by start offset. The row count lineIndex is taken relative to the lines the
            // paragraph used on earlier pages. Returns 0 when nothing matches.
            if (p.getStart() == paraStart) {

                height += (lineIndex - p.getLineCount2()) * textSize;

                return height;
            }

            if(p.getHeight() != 0){
                height += p.getHeight() + defaultParaIndent;

            }

        }
        DebugLog.error("no find");
        return 0;
    }

    /**
     * Negative indexes clamp to 0, but an index past the end returns -1 instead of clamping. An
     * empty list returns -1 too.
     */
    public long getOffsetAt(int pIndex, int lineIndex, boolean hasRead) {
        if (paragraphs == null) {
            return -1;
        }
        if (pIndex < 0) {
            pIndex = 0;
        }
        if (pIndex >= paragraphs.size()) {
            return -1;
        }
        BaseParagraph p = paragraphs.get(pIndex);
        if (p.isEmpty2()) {
            return -1;
        }
        return p.getOffsetAt(lineIndex, hasRead);
    }

    /**
     * drawLine returns the Y for the next line. The spacing adjustments are applied to it, and the
     * result is returned so the caller can chain it into the next paragraph.
     */
    public float layoutParagraph(BaseParagraph p, float lastNextLineHeight,
                                  Paint bookPaint, boolean measureOnly) {
        lastNextLineHeight = p.drawLine(this, bookPaint,
                lastNextLineHeight, measureOnly, maxYForContent, widthChanged);

        if (p.isSpecial()) {
            lastNextLineHeight -= ReadSettings.getInstance().getSpecialParagraphOffset();
        } else if ((p.getSize()  == -1 || p.getSize() == p.getLineLimit() - 1)) {
            lastNextLineHeight += ReadSettings.getInstance().getParagraphEndSpacing();
        }

        // Paragraphs that are not ParagraphBase reserve one text size at the bottom of drawHeight.
        float boomHeight = !(p instanceof ParagraphBase) ? bookPaint.getTextSize() : 0;

        // When the next Y passes the limit for a paragraph with content, endY stays and drawHeight
        // is recomputed from it. Otherwise endY advances. With startY 0, a text size of 40 and a
        // returned Y of 900 that fits, endY is 900 and drawHeight is 860.
        if(lastNextLineHeight > maxYForContent && (p.hasContent() || p instanceof ParagraphBase)){
            drawHeight = endY - startY - boomHeight;
        } else {
            endY = lastNextLineHeight;
            drawHeight = lastNextLineHeight - startY - boomHeight;
        }
        return lastNextLineHeight;
    }

    /**
     * Each paragraph draws itself in list order, and receives the note passed in.
     */
    public void drawParagraphs(Canvas canvas, Paint bookPaint,
                               BookNoteBean tempBookNoteBean) {
        BaseParagraph p;
        for (Iterator<BaseParagraph> iter = paragraphs.iterator(); iter.hasNext();) {
            p = iter.next();
            p.drawNote(this, canvas, bookPaint, tempBookNoteBean);

        }

    }

    public float getLastPageRemainHeight() {
        return lastPageRemainHeight;
    }

    public void setLastPageRemainHeight(float lastPageRemainHeight) {
        this.lastPageRemainHeight = lastPageRemainHeight;
    }

    /**
     * Any Throwable from fillParaInfo is logged and the result reset to zeros, so the caller
     * always gets an object. textSize goes into fillParaInfo's lineHeight position.
     */
    public ParaInfo getParaInfo(float offset, float defaultParaIndent, float textSize){
        ParaInfo paraInfo = new ParaInfo();
        try {
            fillParaInfo(offset, defaultParaIndent, textSize, paraInfo);
        }catch (Throwable throwable){
            DebugLog.error(throwable);
            paraInfo.lineIndex = 0;
            paraInfo.drawY = 0;
            paraInfo.paraIndex = 0;
        }
        return paraInfo;
    }

    private float yOffsetCache = -100;

    /**
     * Only paragraphs that have height, are not special and are BookTextSource are considered.
     */
    public void fillParaInfo(float dy, float distance, float lineHeight,
            ParaInfo paraInfo) {
        if (dy > maxYForContent) {
            dy = maxYForContent - lineHeight / 2.0f;
        }
        int index = -1;
        BaseParagraph paragraph = null;
        BaseParagraph target = null;

        for (int i = 0, size = paragraphs.size(); i < size; i++) {
            paragraph = paragraphs.get(i);
            if (paragraph.getHeight() == 0) {
                continue;
            }
            if (paragraph.isSpecial()) {
                continue;
            }
            if (!(paragraph instanceof BookTextSource)) {
                continue;
            }
            BookTextSource bts = (BookTextSource) paragraph;
            // Compares dy with this paragraph's own text size plus height. There is no running
            // total of earlier paragraphs.
            if (dy <= bts.getTextSize() + paragraph.getHeight()) { // 落在了当前段落的区域内
                index = i;
                break;
            }
            target = paragraph;

        }
        if (index != -1) {
            target = paragraphs.get(index);
        }

        // If no paragraph matched, target is the last eligible one scanned. If none was eligible,
        // the result is zeros.
        if (target == null) {
            paraInfo.lineIndex = 0;
            paraInfo.drawY = 0;
            paraInfo.paraIndex = 0;
            return;
        }
        BookTextSource bts = (BookTextSource) target;
        float diff = dy - bts.getTextSize();

        // With text size 40, dy 250, lineHeight 50, getLineCount2 2 and size -1 with a limit of
        // 10: 210 / 50 gives 4, plus 2 is 6, and min(6, 9) keeps 6. drawY is 40 + 4 × 50 = 240.
        int line = Math.max(0, (int) (diff / lineHeight)) + target.getLineCount2();
        int size = target.getSize();
        if (size == -1) {
            line = Math.min(line, target.getLineLimit() - 1);
        } else {
            line = Math.min(line, size);
        }
        float returnHeight = bts.getTextSize() + (line - target.getLineCount2())
                * lineHeight;


        // A StaticLayoutParagraph answers with its own line lookup. If that throws, the values
        // computed above are kept.
        if (target instanceof StaticLayoutParagraph) {
            try {
				StaticLayoutParagraph staticLayoutParagraph = (StaticLayoutParagraph) target;
				returnHeight = staticLayoutParagraph.getLineTopForY(dy);
				line = staticLayoutParagraph.findLineByY(dy);
            }catch (Exception e){
                Logger.logException(e);
            }
        }

        paraInfo.lineIndex = line;
        paraInfo.drawY = returnHeight;
        // indexOf returns the first list position that equals the target.
        paraInfo.paraIndex = paragraphs.indexOf(target);
    }

    /**
     * A y outside startY to endY returns zeros. The running top starts below the chapter name
     * height.
     */
    public ParaInfo findParaInfoAt(float y, float indent, float lineHeight) {
        ParaInfo paraInfo = new ParaInfo();


        if (y > maxYForContent) {
            y = maxYForContent - lineHeight / 2.0f;
        }


        if (y > endY || y < startY) {
            return paraInfo;
        }

        BaseParagraph p = null;
        float lastTop = getStartY() + ReadStatusPainter.getInstance().getChapterNameHeight();
        if (paragraphs == null) {
            paragraphs = new LinkedList<BaseParagraph>();
        }
        int i = 0;
        for (i = 0; i < paragraphs.size(); i++) {
            if (paragraphs.get(i).getHeight() == 0) {
                continue;
            }
            p = paragraphs.get(i);
            // Also stops at a paragraph whose bottom would come within one line of endY. The 0.001
            // term keeps a y exactly on a boundary in the earlier paragraph.
            if ((p.getHeight() + lastTop + indent) > (y + 0.001f) || (p.getHeight() + lastTop + indent) > endY - lineHeight) {
                break;
            }
            if (p.getHeight() != 0) {
                lastTop += paragraphs.get(i).getHeight() + indent;
            }
        }

        if (p == null) {
            return paraInfo;
        }
        // If the loop ran off the end, the index is pulled back to the last paragraph.
        if (i == paragraphs.size()) {
            i--;
            DebugLog.debug("findParaInfo out of range ...........................................");
        }

        paraInfo.paraIndex = i;

        float diff = y - lastTop;
        int number = 0;
        // A diff at least as deep as the whole line limit takes the paragraph's last remaining
        // line. Otherwise it takes the floor of diff over lineHeight, plus one when the remainder
        // is within 0.01 of a full line.
        if (diff >= lineHeight * p.getLineLimit()) {


            number = p.getLineLimit() - p.getLineCount2() - 1;
        } else {
            number = (int) (diff / lineHeight);
            float remainder = diff % lineHeight;


            if (Math.abs(remainder - lineHeight) < 0.01) {
                number++;
            }


        }
        if ((number + 1) * lineHeight > p.getHeight() + 0.1f) {
            number--;
        }

        int lineIndex = p.getLineHeadIndex(number >= p.getLineLimit() ? p.getLineLimit() - 1 : number);

        if (lineIndex < 0) {
            lineIndex = 0;
        }
        paraInfo.lineIndex = lineIndex;
        paraInfo.drawY = lastTop + (p.isEmpty2() ? p.getHeight() // 空段落
                : (float) number * lineHeight);


        return paraInfo;
    }

    /**
     * Convenience overload that always draws, never measures only.
     */
    public float layoutParagraph(BaseParagraph p, float lastNextLineHeight, Paint bookPaint) {
		return layoutParagraph(p, lastNextLineHeight, bookPaint, false);
	}

	public void setMaxYForContent(int maxYForContent) {
        this.maxYForContent = maxYForContent;

    }

    public void setPageInvalidate(PageCallback pageInvalidate) {
        this.pageInvalidate = pageInvalidate;
    }

    public Bitmap getBitmap() {
        return null;
    }

    public BookChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    /**
     * 清除页面状况
     */
	public void clearHelper(){
		PageDrawer helper = highlightHelper;
		if (helper != null) {
			helper.clear();
		}
	}

	/**
	 * Stores the group before propagating it. Paragraphs get it through an array copy rather than
	 * by iterating the live list.
	 */
	public void setParagraphGroup(PageVisibilityListener paragraphGroup) {
		this.paragraphGroup = paragraphGroup;
		if (paragraphs != null) {
			Object[] array = null;
			// retry the copy once if it fails
			try {
				array = paragraphs.toArray();
			} catch (Exception e) {
				try {
					array = paragraphs.toArray();
				} catch (Exception e2) {
				}
			}
			// If both copies throw, no paragraph receives the group, though the page field is
			// already set.
			if (array != null) {
				for (Object obj : array) {
					if (obj instanceof BaseParagraph) {
						((BaseParagraph) obj)
								.setParagraphGroup(paragraphGroup);
					}

				}
			}

		}
	}

	public void setHasBitmap(boolean hasBitmap) {
		this.hasBitmap = hasBitmap;
	}

	public void markNeedsRefresh() {
		needsRefresh = true;
	}

	private boolean needsRefresh = false;

	/**
	 * The flag is read and cleared before the work, so a second call does nothing until
	 * markNeedsRefresh runs again.
	 */
	public void refreshIfNeeded() {
		boolean needsRefreshTmp = needsRefresh;
		needsRefresh = false;

		if (needsRefreshTmp) {
			resetParagraphs();
		}
	}

	/**
	 * Walks the paragraphs, subtracting each one's remaining lines (line limit minus
	 * getLineCount2) from lineNumber until it reaches zero or below.
	 */
	public int findLineHead(int lineNumber) {
		if (paragraphs == null) {
			return 0;
		}
		BaseParagraph p = null, temp = null;
		int diffFix = lineNumber;
		int lineOffset = 0;
		int returnI = 0;
		while (true) {
			if (paragraphs.size() == 0) {
				return 0;
			}
			// Past the end, the index stays on the last paragraph and its lines are subtracted
			// again. If that paragraph has zero remaining lines, the check breaks the loop with
			// offset 0.
			if (returnI >= paragraphs.size()) {
				returnI = paragraphs.size() - 1;
				if (temp != null
						&& paragraphs.get(returnI).getLineLimit()
								- temp.getLineCount2() == 0) {
					DebugLog.error("findParaLineHead error line: "
							+ lineNumber);
					break;
				}
			}
			p = paragraphs.get(returnI);
			diffFix -= p.getLineLimit() - p.getLineCount2();
			temp = p;

			if (diffFix <= 0) {
				lineOffset = diffFix;
				break;
			}

			returnI++;
		}

		// The non-positive remainder counts back from the paragraph's last line. Remaining counts
		// of 5 then 4 with lineNumber 7 give 7 - 5 = 2, then 2 - 4 = -2, so the position index is
		// -2 + 4 - 1 = 1.
		returnI = p.getLinePosition(lineOffset + p.getLineLimit() - 1);

		return returnI;
	}

	public float getYOffsetCache(){
		return yOffsetCache;
	}

	public void setYOffsetCache(float yOffsetCache) {
		this.yOffsetCache = yOffsetCache;
	}

	/**
	 * The argument indexes a paragraph. At or past the end, the last paragraph's end is used,
	 * which needs a non-empty list.
	 */
	public long getEndOffsetAt(int lineIndex){
		if (paragraphs == null) {
			return 0;
		}
		if (lineIndex >= paragraphs.size()) {
			BaseParagraph textPage = paragraphs.getLast();
			return textPage.getEnd();
		}
		BaseParagraph basePage = paragraphs.get(lineIndex);
		return basePage.getEnd();
	}

	/**
	 * Same indexing rule as getEndOffsetAt, but it returns start offsets.
	 */
	public long getStartOffsetAt(int lineIndex) {
		if (paragraphs == null) {
			return 0;
		}
		if (lineIndex >= paragraphs.size()) {
			BaseParagraph textPage = paragraphs.getLast();
			return textPage.getStart();
		}
		BaseParagraph basePage = paragraphs.get(lineIndex);
		return basePage.getStart();
	}

	/**
	 * Only forwarded when a helper already exists.
	 */
	public void setIsLatestPage(boolean isLatestPage) {
		if (highlightHelper != null) {
			highlightHelper.setLastestPage(isLatestPage);
		}
	}

	public void setInScreen(boolean pageSelected) {
		this.inScreen = pageSelected;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	/**
	 * A released page has no paragraphs left to draw.
	 */
	public boolean isRecycled() {
		return paragraphs == null;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public void setDrawHeight(int drawHeight) {
		this.drawHeight = drawHeight;
	}

	/**
	 * Passes the keyword to every paragraph through setTitle.
	 */
	public void setSearchKeyword(String kw) {
		if (paragraphs != null) {
			int size = paragraphs.size();
			for (int i = 0; i < size; i++) {
				paragraphs.get(i).setTitle(kw);
			}
		}
	}

	public int findParagraphIndex(int line) {
		if (paragraphs == null) {
			return 0;
		}
		int returnI = 0;
		BaseParagraph p;
		for (int size = paragraphs.size(); returnI < size; returnI++) {
			p = paragraphs.get(returnI);
			if (!(returnI > 0 && isSpecialParagraph(p)
					&& isSpecialParagraph(paragraphs.get(returnI - 1)))) {
				if (isSpecialParagraph(p)) {
					line--;

				} else {
					line -= p.getLineLimit() - p.getLineCount2();

				}
			}
			if (line <= 0) {
				break;
			}
		}
		return returnI;
	}

	/**
	 * Returns false for every paragraph, so findParagraphIndex always takes its remaining-lines
	 * branch.
	 */
	public static boolean isSpecialParagraph(BaseParagraph paragraph) {
		return false;
	}

	/**
	 * Can run again on a live page. The list and helper are kept, and startY is reset, while endY
	 * and drawHeight are left as they are. The orientation flag is also pushed to the shared
	 * ReadStatusPainter instance.
	 */
	public void init(int bmpWidth, int bmpHeight,int maxYFroContent){
		if (paragraphs == null) {
			paragraphs = new LinkedList<BaseParagraph>();
		}
		if (highlightHelper == null) {
			highlightHelper = new PageDrawer(this);
			highlightHelper.prepare();
		}
		startY = 0;
		bmpWidth += getPadding();
		bmpHeight += getPadding();
		// Compares the new width and height, so the flag reflects the current orientation,
		// including on the first init.
		widthChanged = bmpWidth > bmpHeight;//此处屏幕旋转会执行
		this.maxYForContent = maxYFroContent;

		bitmapHeight = bmpHeight;
		bitmapWidth = bmpWidth;
		ReadStatusPainter.getInstance().setRotate(widthChanged);

	}

	public static int getPadding() {
		return padding;
	}

	/**
	 * Null or already recycled bitmaps are skipped. Otherwise every pixel is set transparent.
	 */
	public static void clearBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Breaks both links the same way onRelease does, but leaves the page content untouched.
	 */
	@MainThread
	public void unlink() {
		if (prePage != null) {
			prePage.nextPage = null;
			prePage = null;
		}
		if (nextPage != null) {
			nextPage.prePage = null;
			nextPage = null;
		}
	}

    public JSONObject toJson() {

	    // The object comes from the shared pool. Neighbours are written by pageId, with 0 when a
	    // neighbour is absent.
	    JSONObject jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
	    try {
			jsonObject.put("nextPage", nextPage == null ? 0 : nextPage.pageId);
			jsonObject.put("prePage", prePage == null ? 0 : prePage.pageId);
			jsonObject.put("pageId", pageId);
			jsonObject.put("index", pageIndex);
			jsonObject.put("hasData", hasData());

			jsonObject.put("chapterInfo", chapterInfo == null ? "" : chapterInfo.getLogMessage());
			jsonObject.put("pageStart", getStartOffset());
			jsonObject.put("pageEnd", getEndOffset());
			jsonObject.put("maxYForContent", maxYForContent);
		}catch (Throwable e){
	    	LogHelper.logException(e);
		}
		return jsonObject;
	}

	public int pageId;

	/**
	 * Public neighbour links. onRelease and unlink clear both this side and the neighbour's
	 * back-reference.
	 */
	public PageBitmap prePage;
	public PageBitmap nextPage;

}
