/*
 * Lays out one paragraph of text with a typesetter, draws it into a page bitmap, and answers
 * hit-testing, note-highlight and offset queries about what was drawn. Layout produces two
 * parallel tables: lineStarts holds the character index where each line begins (-1 for unused
 * slots), and charPositions holds one x value per character, or a BaseTypesetter marker value for
 * line starts, images, image source text and empty lines. typesetAndDraw walks the text from
 * startLine, feeds glyphs, underlines, keyword highlights and images into the bitmap's PageDrawer,
 * and stops when the next line would pass finalY. It records currentLine (-1 once the paragraph is
 * finished), topOffset and usedHeight. The highlight, line-index and touch methods read these
 * values afterwards, so they reflect the most recent draw. The paragraph data must be set through
 * setChapterData before drawing or before any byte-offset query, because those paths read it
 * without a null check.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageDrawer;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a single text page or paragraph in the reader.
 * Responsible for text layout, measurement, drawing, hit-testing and note display.
 */
public class TextPage extends BaseParagraph implements PageElement, PositionChecker, BookTextSource {
	/**
	 * The paragraph text; a copy made with the copy constructor shares this same buffer rather
	 * than cloning it.
	 */
	private StringBuffer content = null;
	/**
	 * Character index where each laid-out line starts; unused slots hold -1, and leading slots may
	 * also be -1 before the first real line.
	 */
	private int[] lineStarts;
	/**
	 * One entry per character: its x position, or a BaseTypesetter marker value. A character whose
	 * x is not greater than the previous one (within 0.001) begins a new line.
	 */
	private float[] charPositions;
	private boolean drawMarks = false;
	/**
	 * Index in lineStarts of the first line drawn on this page.
	 */
	private int startLine = 0;
	/**
	 * Line reached by the last draw; -1 means every line was drawn. setExtraHeight and
	 * setParagraphIndex also write it.
	 */
	private int currentLine = -1;
	/**
	 * Byte range of the book shown on this page; note rectangles and note text are clipped to it.
	 */
	private long startOffset = 0, endOffset = 0;
	private float usedHeight = 0, textWidth = 0;
	/**
	 * Filled only by getLineLimit, so methods that read it directly see 0 until getLineLimit has
	 * run once (or a copy carried the value over).
	 */
	private int lineCount = 0;
	/**
	 * y of the top of the first drawn line, computed as the draw's start baseline minus the text
	 * size.
	 */
	private float topOffset;
	/**
	 * When positive, the line index at which drawing stops even if vertical space remains;
	 * setStartLine and setExtraHeight write it.
	 */
	private int maxLines = 0;
	/**
	 * Cached number of lines an embedded image takes; -1 means not computed yet.
	 */
	private int pageCount = -1;
	public int lineSpacing;
	/**
	 * Start indexes of keyword matches, filled by setTitle and cleared by recycle.
	 */
	private int[] keywordPositions = null;
	private int keywordCount = 0;
	private int keywordLength = 0;

	public TextPage(TextPage other) {
        super(other);
        // The position tables are copied element by element, so later writes to this page's tables
        // do not reach the source page.
        this.lineStarts = new int[other.lineStarts.length];
        for (int i = 0; i < other.lineStarts.length; i++) {
            this.lineStarts[i] = other.lineStarts[i];
        }
        this.charPositions = new float[other.charPositions.length];
        for (int i = 0; i < other.charPositions.length; i++) {
            this.charPositions[i] = other.charPositions[i];
        }
        this.content = other.content;
        this.startLine = other.startLine;
        this.currentLine = other.currentLine;
        this.startOffset = other.startOffset;
        this.endOffset = other.endOffset;
        this.paragraphData = other.paragraphData;
        // The note list is a new list, but the ReadTouchState entries are the same objects as in
        // the source page.
        if(other.notes != null){
        	this.notes = new ArrayList<ReadTouchState>();
        	for (int i = 0, size = other.notes.size(); i < size; i++) {
        		this.notes.add(other.notes.get(i));
			}
        }else
        	this.notes = other.notes;
        this.settings = other.settings;
        this.htmlPath = other.htmlPath;
        this.assistantPath = other.assistantPath;
        this.hasBitmap = other.hasBitmap;
        this.lineCount = other.lineCount;
        this.usedHeight = other.usedHeight;
        this.textWidth = other.textWidth;
        this.pageCount = other.pageCount;
        this.isFullyDrawn = other.isFullyDrawn;
        this.isTruncated = other.isTruncated;
        this.touchSlop = other.touchSlop;
        this.topOffset = other.topOffset;
        // touchDrawer is created by its field initializer, so it is non-null here; after copying
        // the button state, it is rebound to this page instead of the source. Keyword matches and
        // maxLines are not copied and start empty.
        if(this.touchDrawer != null){
            this.touchDrawer.copyFrom(other.touchDrawer);
            this.touchDrawer.setParagraph(this);
        }
        if (settings == null) {
            settings = ReadSettings.getInstance();
        }
        loadSettings();
    }
	private TextChunk paragraphData = null;
	private boolean overflowed;
	private boolean isFullyDrawn;
	private boolean isTruncated;
	private String htmlPath, assistantPath;
	private boolean hasBitmap = false;
	private int touchSlop = 0;
	ParaCommentButton touchDrawer = new ParaCommentButton();

	private static boolean debugMode = false;
	private ArrayList<ReadTouchState> notes;
	private ReadSettings settings;

	private TextPage() {
	}

	public TextPage(StringBuffer text, BaseTypesetter typesetter, ReadSettings pSettings, String htmlPath,
			String assistantPath, int paraEmptyLineState) {
		// U+3000 ideographic spaces become ASCII spaces before the text is stored, so layout and
		// whitespace checks see one kind of space.
		this.content = new StringBuffer(trimRecordSeparator(text.toString().replace('　', ' ')));
		reset();
		lineStarts = allocateLineStarts(this.content.length(), false);
		charPositions = typesetter.layoutLine(this.content, lineStarts, paraEmptyLineState);
		textWidth = typesetter.getWidth();
		// A null result means the line table was too small. The table is reallocated at double
		// size and layout is retried once; if the retry also returns null, the null-guarded
		// methods return early.
		if (charPositions == null) {
			lineStarts = allocateLineStarts(this.content.length(), true);
			charPositions = typesetter.layoutLine(this.content, lineStarts, paraEmptyLineState);
		}
		startLine = 0;
		// startLine is set to the first used slot. If no slot is used, it falls back to 0.
		for (; startLine < lineStarts.length; startLine++) {
			if (lineStarts[startLine] != -1) {
				break;
			}
		}
		if (startLine == lineStarts.length) {
			startLine = 0;
		}
		this.settings = pSettings;
		this.htmlPath = htmlPath;
		this.assistantPath = assistantPath;
		overflowed = false;
		touchDrawer.setParagraph(this);
		if (this.settings == null) {
			this.settings = ReadSettings.getInstance();
		}
		loadSettings();
	}

	/** Allocates the line start table, filled with -1; doubles the previous size after a typeset error. */
	protected int[] allocateLineStarts(int contentLength, boolean reservePerParagraph) {
		int[] starts;
		// On the retry path the previous table is doubled; for example, 47 slots become 94.
		if (lineStarts != null && reservePerParagraph) {
			starts = new int[lineStarts.length * 2];
		} else {
			// The table size is estimated from the content length. Example: 100 characters, text
			// size 20, margins 10 and 10 give 100 / 5 = 20 slots. Since 80 - 20 = 60 > 30, 100 / 4
			// = 25 slots are added, then 2 more, for 47. The total is capped at the content
			// length.
			if (ReadSettings.getInstance().getTextSize() > 30) {
				starts = new int[content.length() / 3 + 5];
			} else {
				starts = new int[content.length() / 5];
			}
			if (80 - (ReadSettings.getInstance().getLeftMargin() + ReadSettings.getInstance().getRightMargin()) > 30) {
				starts = new int[starts.length + content.length() / 4];
			}
			starts = new int[starts.length + 2];
			if (starts.length > content.length()) {
				starts = new int[content.length()];
			}
		}
		// Keeps at least one slot, so empty content still gives a table where index 0 is valid.
		starts = new int[Math.max(1, starts.length)];

		for (int i = 0; i < starts.length; i++) {
			starts[i] = -1;
		}
		lineStarts = starts;
		return lineStarts;
	}

	/** Returns the top offset of the drawn text. */
	@Override
	public float getTotalHeight() {
		return topOffset;
	}

	@Override
	public float measureFlowHeight(float anchorX, float anchorY, int maxFlowHeight) {
		return PageViewHelper.measureContent(this, anchorX, anchorY, maxFlowHeight);
	}

	/** Draws the paragraph comment button when it is enabled. */
	@Override
	public void draw2(Canvas canvas, Paint paint) {
		if (touchDrawer == null || !settings.isParagraphCommentEnabled()) {
			return;
		}
		touchDrawer.draw2(canvas, paint);
	}

	/** Returns the x position of the last drawn character. */
	@Override
	public float getLineHeight() {
		if (charPositions == null) {
			return 0;
		}
		if (charPositions.length == 0) {
			return 0;
		}

		// While a draw is only partly done, this returns the x of the character just before the
		// next line's start. Otherwise it scans back from the end, skipping entries that are zero
		// or negative.
		if (currentLine >= 0) {
			if (currentLine == lineCount - 1) {
				return charPositions[charPositions.length - 1];
			}
			return charPositions[lineStarts[currentLine + 1] - 1];
		}

		int lastOffset = charPositions.length - 1;
		for (; lastOffset >= 0 && charPositions[lastOffset] <= 0; lastOffset--) {

		}
		if (lastOffset == -1) {
			return 0;
		}
		return charPositions[lastOffset];
	}

	/** Returns the x position of the first character of the start line. */
	@Override
	public float getParaSpacing() {
		if (charPositions == null) {
			return 0;
		}
		if (charPositions.length == 0) {
			return 0;
		}
		if (startLine > 0)
			return charPositions[lineStarts[startLine]];
		else
			return charPositions[0];
	}

	/** Whether the character at offset lies inside a found keyword. */
	protected final boolean isKeywordCharAt(int offset) {
		// A linear scan over the matches found by setTitle. Example: matches at 4 and 20 with
		// length 3 give true for offset 5 and false for offset 7.
		for (int i = 0; i < keywordCount; i++) {
			int kStart = keywordPositions[i];
			if (offset >= kStart && offset < kStart + keywordLength) {
				return true;
			}
		}
		return false;
	}

	/** Loads the user reading settings and caches them locally. */
	protected void loadSettings() {
		this.lineSpacing = this.settings.getLineSpacing();
		this.drawMarks = this.settings.getUnderlineStyle() != null;
	}

	/** Line spacing plus an offset derived from the text size. */
	private int getSpacingOffset() {
		// Integer arithmetic: text size 18 and lineSpacing 10 give (18 + 12) / 3 + 10 = 20.
		return (ReadSettings.getInstance().getTextSize() + 12) / 3 + lineSpacing;
	}

	@Override
	public void setLocation(long end) {
		this.endOffset = end;
	}

	/** Sets the start line to the line containing the given character index. */
	@Override
	public void setLineHeight(int idx) {
		if (content.toString().isEmpty()) {
			startLine = 0;
			return;
		}
		for (int i = 0; i < lineStarts.length; i++) {
			if (idx == lineStarts[i]) {
				startLine = i;
				return;
			}
			if (lineStarts[i] == -1 || idx < lineStarts[i]) {
				startLine = i - 1;
				return;
			}
		}
	}

	/** Counts the lines taken by an embedded image and marks the page as holding a bitmap. */
	public int indexOfText(int textSize, String filePath) {
		if (pageCount == -1) {
			// Scans for a MARK_INDENT, collects the following MARK_PARA_END characters as the
			// image source, and expects a second MARK_INDENT to close it. Example: image height
			// 300 and textSize 20 give 320; with lineSpacing 10, (320 + 9) / 30 = 10, plus 1 gives
			// 11 lines. A later image overwrites the count.
			for (int i = 0; i < charPositions.length; i++) {
				if (charPositions[i] == BaseTypesetter.MARK_INDENT) {
					StringBuilder src = new StringBuilder(content.length());
					float mark;
					while (true) {
						i++;
						mark = charPositions[i];
						if (mark != BaseTypesetter.MARK_PARA_END) {
							break;
						}
						src.append(content.charAt(i));
					}
					if (mark == BaseTypesetter.MARK_INDENT) {
						hasBitmap = true;
						int imgHeight = BitmapUtils.getBitmapHeight(src.toString(), filePath, assistantPath) + textSize;
						pageCount = (int) ((imgHeight + lineSpacing - 1.0F) / (lineSpacing + textSize)) + 1;
					}
				}
			}
		}
		// Caches 0 when no image was found, so the scan does not run again.
		if (pageCount == -1) {
			pageCount = 0;
		}
		return pageCount;
	}

	@Override
	public void setChapterData(TextChunk data) {
		paragraphData = data;
	}

	@Override
	public TextChunk getChapterData() {
		return paragraphData;
	}

	@Override
	public String getLineText(int lineIndex) {
		if (lineStarts[lineIndex] == -1) {
			return "";
		}
		// Returns the text from the line's start to the end of the whole paragraph, not just that
		// line.
		return content.substring(lineStarts[lineIndex], content.length());
	}

	/** Returns the current line index, -1 once all lines are drawn. */
	@Override
	public int getSize() {
		return currentLine;
	}

	@Override
	public void setParagraphIndex(int line) {
		currentLine = line;
	}

	/** Moves the start line to lineIndex; returns false if that line is unused. */
	public boolean isLineEnd(int lineIndex) {
		if (lineIndex < 0) {
			lineIndex = 0;
		}
		if (lineIndex >= lineStarts.length) {
			lineIndex = lineStarts.length - 1;
		}
		// For an unused slot, startLine moves back to the nearest earlier used line, if there is
		// one, and false is returned.
		if (lineStarts[lineIndex] == -1) {
			for (int i = lineIndex - 1; i >= 0; i--) {
				if (lineStarts[i] != -1) {
					startLine = i;
					break;
				}
			}
			return false;
		}
		startLine = lineIndex;
		return true;
	}

	/** Returns the first x position from index on that is not a line start marker. */
	public float getLineSpacing(int index) {
		for (; index >= 0 && index < charPositions.length; index++) {
			float x = charPositions[index];
			if (x != BaseTypesetter.MARK_LINE_START) {
				return x;
			}
		}
		return -1;
	}

	@Override
	public long getOffsetAt(int idx, boolean needNextIndex) {
		if (paragraphData == null || paragraphData.getLength() == 0) {
			return -1;
		}
		int pos = idx;
		// idx is clamped to the last character. An idx exactly equal to the length returns the
		// last character's byte offset negated, which marks an end position.
		if (pos >= paragraphData.getLength()) {
			pos = paragraphData.getLength() - 1;
		}
		if (paragraphData.getContent().charAt(pos) != '\n' && paragraphData.getContent().charAt(pos) != '\r'
				&& paragraphData.getContent().charAt(pos) != '\0') {
			if (idx == paragraphData.getLength()) {
				return paragraphData.getByteOffset(pos) * -1;
			}
			return paragraphData.getByteOffset(pos);
		}
		// When idx lands on a line break or NUL, this scans back to the last real character and
		// returns the byte offset of the break that follows it. Example: in "ab\n", idx 2 returns
		// the byte offset of index 2. Without needNextIndex the result is -1.
		if (needNextIndex) {
			pos--;
			while (pos >= 0) {
				if (paragraphData.getContent().charAt(pos) != '\n'
						&& paragraphData.getContent().charAt(pos) != '\r'
						&& paragraphData.getContent().charAt(pos) != '\0') {
					pos += 1;
					return paragraphData.getByteOffset(pos);
				}
				pos--;
			}
		}
		return -1;
	}

	/** Returns the character offset of the start line. */
	@Override
	public int getPageCount() {
		return getLinePosition(startLine);
	}

	@Override
	public void reset() {
		StringUtils.skipBuffer(this.content);
	}

	/** Draws the highlight rectangles of a book note. */
	@Override
	public void drawNote(PageBitmap bitmap, Canvas canvas, Paint paint, BookNoteBean bean) {
		// Pages holding an image get no note highlight.
		if (hasBitmap) {
			return;
		}
		if (bean == null || content == null || content.length() == 0) {
			return;
		}
		List<Rect> rects = getHighlightRects(bitmap, bean);
		if (rects != null && rects.size() > 0) {
			for (Rect r : rects) {
				canvas.drawRect(r, paint);
			}
		}
	}

	/** Records up to 300 positions of the keyword for highlighting. */
	@Override
	public void setTitle(String key) {
		// The search resumes after each match, so matches never overlap: "aaa" with key "aa"
		// records only index 0. recycle resets the count; this method does not.
		int pos = content.indexOf(key, 0);
		keywordLength = key.length();
		keywordPositions = new int[300];
		while (keywordCount < 300 && pos != -1) {
			keywordPositions[keywordCount++] = pos;
			pos = content.indexOf(key, pos + key.length());
		}
	}

	@Override
	public float drawLine(PageBitmap bitmap, Paint paint, float yStart, boolean renderEnabled, int finalY,
			 boolean isLastColumn) {
		float position = typesetAndDraw(bitmap, paint, yStart, renderEnabled, finalY, isLastColumn);
		// The paragraph stopped on a line other than its last, so the comment button is parked at
		// (0, 0) instead of after the text.
		if (currentLine != -1 && currentLine != lineCount - 1) {
			setTouchPoint(0, 0);
		}
		return position;
	}

	/** Lays the text out line by line into the page drawer and returns the y reached. */
	public float typesetAndDraw(PageBitmap bitmap, Paint paint, float yStart, boolean isForce, int finalY,
								boolean isLastColumn) {
		// The drawer keeps one text buffer and one x,y array per author type. Each appended
		// character takes two array slots, so a buffer already holding 10 characters puts the next
		// pair at slots 20 and 21.
		PageDrawer highlightHelper = bitmap.getHighlightHelper();
		StringBuffer highlightText = highlightHelper.getTextBuffer(paragraphData.authorType);
		float[] textPos = highlightHelper.getTextPos(paragraphData.authorType);
		int startPos = highlightText.length() * 2;
		if (charPositions == null || charPositions.length <= 0) {
			return yStart;
		}
		float textSize = paint.getTextSize();
		isFullyDrawn = false;
		isTruncated = false;
		if (notes == null) {
			notes = new ArrayList<ReadTouchState>();
		} else {
			notes.clear();
		}
		// The right limit is the bitmap width minus padding. In page-turn mode 1 with the safe
		// area enabled, the left and right safe insets are also subtracted.
		int rightEdge = PageBitmap.getPadding();
		int maxRight = bitmap.getBitmapWidth() - rightEdge;
		if (settings.getPageTurnMode() == 1 && settings.isSafeAreaEnabled()) {
			Rect rect = PageTurnHelper.getSafeInsets();
			maxRight = maxRight - (rect.left + rect.right);
		}
		topOffset = yStart - textSize;
		// A -1 start line, which setLineHeight can produce, is treated as the first line.
		if (startLine == -1) {
			startLine = 0;
		}
		currentLine = startLine;
		int offset = lineStarts[currentLine];
		if (offset == -1) {
			return yStart;
		}
		int lineStart = offset;
		boolean firstLine = true;
		while (offset < content.length()) {
			// Marker values are compared after truncating the x entry to int.
			int markFlag = (int) charPositions[offset];
			int extra = 0;
			// Counts up to 3 following characters that share this character's x. Such a cluster is
			// drawn as one code point, and the loop then skips past it.
			for (int i = 1; i < 4; i++) {
				int next = offset + i;
				if (next >= content.length()) {
					break;
				}
				if (charPositions[next] != charPositions[offset]) {
					break;
				}
				extra++;
			}
			if (extra > 0) {
				// A new line starts when x does not advance past the previous character. y moves
				// down by lineSpacing plus textSize.
				if (offset != lineStart && charPositions[offset] < charPositions[offset - 1] + 0.001f
						&& markFlag != BaseTypesetter.MARK_LINE_START) {
					currentLine++;
					yStart = yStart + lineSpacing + textSize;
					// The "< 10" test always holds once yStart < finalY, so this stops either at
					// the page bottom or when maxLines is set and reached. currentLine steps back
					// to the last drawn line, and textPos is handed back because it may have been
					// reallocated.
					if (yStart >= finalY || yStart - finalY < 10 && maxLines > 0 && currentLine == maxLines) {
						currentLine--;
						usedHeight = yStart - topOffset;
						highlightHelper.setTextPos(paragraphData.authorType, textPos);
						return yStart;
					}
				}
				highlightHelper.addText(String.valueOf(Character.toChars(content.codePointAt(offset))),
						charPositions[offset], yStart);
				offset += extra;
			} else if (markFlag != BaseTypesetter.MARK_EMPTY_LINE) {
				// Detects a line's first character: an x below MARK_LINE_START that is either on
				// the first line or does not advance past the previous character. Its underline is
				// drawn one line lower than yStart, because yStart is only advanced further down.
				if (charPositions[offset] < BaseTypesetter.MARK_LINE_START
						&& (firstLine || charPositions[offset] < charPositions[offset - 1] + 0.001f)) {
					float drawY = firstLine ? yStart : yStart + textSize + lineSpacing;
					if (drawY < finalY) {
						int lineIndex = getLineIndexFor(offset);
						if (drawMarks) {
							float underlineEndX = maxRight - TextPanelInsets.paddingRight;
							// Underlines span to the right limit, except on the last line. There
							// the underline ends one text size past the last laid-out character,
							// skipping marker entries at or above MARK_LINE_START, and is capped
							// at the limit.
							if (lineIndex == getLineLimit() - 1) {
								int endIndex = charPositions.length - 1;
								while (endIndex >= offset
										&& charPositions[endIndex] > BaseTypesetter.MARK_LINE_START - 0.1) {
									endIndex--;
								}
								underlineEndX = charPositions[endIndex] + textSize;
								if (underlineEndX > maxRight - TextPanelInsets.paddingRight) {
									underlineEndX = maxRight - TextPanelInsets.paddingRight;
								}
							}
							highlightHelper.addLine(charPositions[getLineEnd(lineIndex)],
									ReaderUtils.dpToPxRounded(3.0F) + drawY, underlineEndX,
									drawY + ReaderUtils.dpToPxRounded(3.0F));
						}
						firstLine = false;
					}
				}
				if (markFlag != BaseTypesetter.MARK_LINE_START) {
					char ch = content.charAt(offset);
					if (currentLine < lineStarts.length && currentLine >= 0
							&& lineStarts[currentLine] < charPositions.length && lineStarts[currentLine] >= 0) {
						// The line's first x is scaled by 100 through its decimal string, so a
						// value like 12.01 becomes exactly 1201 instead of a float just below it.
						// An odd result switches this character to normalized punctuation.
						BigDecimal bigDecimal = new BigDecimal(
								Float.toString(charPositions[lineStarts[currentLine]])).multiply(new BigDecimal(100));
						float a = bigDecimal.floatValue();
						if (lineStarts[currentLine] != -1 && (int) a % 2 == 1) {
							ch = BaseTypesetter.normalizePunctuation(ch);
						}
					}
					boolean imageDrawn = false;
					// A MARK_INDENT followed by MARK_PARA_END characters and a closing MARK_INDENT
					// encodes an image; the characters in between are its source path.
					if (markFlag == BaseTypesetter.MARK_INDENT) {
						StringBuilder src = new StringBuilder(content.length());
						int idx = offset;
						int realEnd;
						while (true) {
							realEnd = idx + 1;
							if (realEnd >= charPositions.length) {
								realEnd = idx;
								break;
							}
							if (charPositions[realEnd] != BaseTypesetter.MARK_PARA_END) {
								break;
							}
							src.append(content.charAt(realEnd));
							idx = realEnd;
						}
						if (charPositions[realEnd] == BaseTypesetter.MARK_INDENT) {
							BitmapUtils.setPageHeight(finalY);
							yStart += (float) BitmapUtils.drawImage(bitmap,
									highlightHelper.new ImgDrawInfo(src.toString(), htmlPath, assistantPath), paint,
									yStart, isForce);
							// If the image did not fit and drawing is not forced, the page is
							// flagged as overflowed, hasBitmap is cleared through setShowNote, and
							// currentLine resets to 0.
							if (yStart > finalY && !isForce) {
								overflowed = true;
								setShowNote(false);
								usedHeight = yStart - topOffset;
								currentLine = 0;
								return yStart;
							}
							overflowed = false;
							// After an image, currentLine advances by the number of marker
							// characters spanned, hasBitmap is set, and the next line starts after
							// the closing marker.
							currentLine += realEnd - offset;
							setShowNote(true);
							offset = realEnd;
							lineStart = offset;
							imageDrawn = true;
						} else {
							offset = realEnd;
						}
					}
					if (!imageDrawn) {
						boolean lineBreak = false;
						if (offset != lineStart && charPositions[offset] < charPositions[offset - 1] + 0.001f
								&& markFlag != BaseTypesetter.MARK_LINE_START) {
							lineBreak = true;
						}
						if (lineBreak) {
							currentLine++;
							yStart += lineSpacing + textSize;
							if (yStart >= finalY || yStart - finalY < 10 && maxLines > 0 && currentLine == maxLines) {
								if (debugMode) {
									content.toString();
								}
								currentLine--;
								usedHeight = yStart - topOffset;
								highlightHelper.setTextPos(paragraphData.authorType, textPos);
								return yStart;
							}
						}
						// U+FFFD replacement characters and NUL are laid out but not drawn.
						if (ch != '\uFFFD' && ch != 0) {
							if (keywordLength != 0 && isKeywordCharAt(offset)) {
								highlightHelper.addColorRect(charPositions[offset] - 1, yStart - paint.getTextSize() + 4,
										charPositions[offset] + paint.measureText("" + content.charAt(offset)) + 1,
										yStart + 4, settings.getKeywordColor());
								int acolor = settings.getKeywordColor();
								// Produces the opaque complement of the keyword color's RGB.
								// Example: 0xFF123456 becomes 0xFFEDCBA9, so keyword glyphs
								// contrast with their highlight rectangle.
								int color = 0xff000000 | (~(acolor << 2) >> 2);
								highlightHelper.setKeyWordColor(color);
								highlightHelper.addKeyWordChar(ch, charPositions[offset], yStart);
							} else {
								highlightText.append(ch);
								// The array is grown before the pair is written.
								textPos = ReaderUtils.ensureFloatArrayCapacity(textPos, startPos + 1);
								textPos[startPos] = charPositions[offset];
								textPos[startPos + 1] = yStart;
								startPos += 2;
							}
						}
					}
				}
			}
			offset += 1;
		}
		highlightHelper.setTextPos(paragraphData.authorType, textPos);
		// Reaching the end means every line was drawn, which is marked by -1.
		currentLine = -1;
		usedHeight = yStart - topOffset;
		try {
			// The comment button goes after the last appended character. If nothing has been
			// appended to an empty buffer, startPos - 2 is negative, the access throws, and the
			// button is parked at (0, 0).
			setTouchPoint(textPos[startPos - 2], textPos[startPos - 1]);
		} catch (Throwable e) {
			DebugLog.error(e);
			setTouchPoint(0, 0);
		}

		// The returned y is one text size below the last baseline.
		return yStart + textSize;
	}

	/** Number of characters from the start line to the current line, or to the end of the text. */
	public int getCurrentLineLength() {
		int endOffset;
        // The count runs through the current line, because it ends at the next line's start.
        // Example: starts {0, 12, 25}, startLine 0 and currentLine 1 give 25.
        if (currentLine == -1){
            endOffset = content.length();
        }else {
            endOffset = lineStarts[currentLine + 1];
        }
		int startOffset = lineStarts[startLine];
		return endOffset - startOffset;
	}

	/** Returns the x of the last laid-out character when lineIndex is the last line, else 0. */
	@Override
	public float getLineOffset(int lineIndex) {
		float offset = 0;
		if (lineIndex == lineCount - 1) {
			int lastOffset = charPositions.length - 1;
			for (; lastOffset >= 0; lastOffset--) {
				if (charPositions[lastOffset] != BaseTypesetter.MARK_LINE_START) {
					break;
				}
			}
			if (lastOffset >= 0) {
				offset = charPositions[lastOffset];
			}
		}
		return offset;
	}

	/** Passes a touch to the paragraph comment button when it is enabled. */
	@Override
	public boolean contains(float eventx, float evnty, int action) {
		if(touchDrawer == null || !settings.isParagraphCommentEnabled())
			return false;
		return touchDrawer.contains(eventx, evnty, action);
	}

	/** Returns the character index at horizontal position x, searching from offset. */
	@Override
	public int findLineAt(int offset, float xPos) {
		if (charPositions == null || charPositions.length == 0) {
			return 0;
		}
		int start = offset;
		if (start >= charPositions.length) {
			start = charPositions.length - 1;
		}
		if (start < 0) {
			start = 0;
		}
		// Walks forward, returning the character whose span [x, next x) holds xPos. At the last
		// character, or where the next x drops (a wrap), it returns that character. Example:
		// positions {10, 30, 50, 10}, xPos 60, searched from 1, return 2, the end of the first
		// line.
		for (int i = start; i < charPositions.length; i++) {
			int nextOffset = i + 1;
			if (nextOffset > charPositions.length - 1) {
				return i;
			}
			if (i == 0) {
				if (charPositions[i] > TextPanelInsets.paddingTop) {
					if (xPos <= charPositions[i]) {
						return i;
					}
				}
			}
			if ((charPositions[i] == TextPanelInsets.paddingTop && xPos <= charPositions[i])
					|| (charPositions[i] <= xPos && charPositions[nextOffset] > xPos)) {
				return i;
			}
			if (charPositions[i] <= xPos && charPositions[nextOffset] <= xPos) {
				if (charPositions[i] < charPositions[nextOffset]) {
					continue;
				}
				return i;
			}
		}
		return offset;
	}

	/** Returns the x position of the character at x, searching from index. */
	@Override
	public float getLineWidth(int index, float x) {
		if (charPositions == null || charPositions.length == 0) {
			return 0;
		}
		int line = findLineAt(index, x);
		return charPositions[line];
	}

	/** Byte offset of the first character of the given line. */
	@Override
	public long getLineTopOffset(int lineIndex) {
		// Image pages map every line to the byte offset of their first character.
		if (hasBitmap && paragraphData.getLength() > 0) {
			return paragraphData.getByteOffset(0);
		}
		if (lineIndex < 0 || lineIndex >= lineStarts.length) {
			return 0;
		}
		if (lineStarts[lineIndex] <= 0) {
			return paragraphData.getByteOffset(0);
		}
		return paragraphData.getByteOffset(lineStarts[lineIndex]);
	}

	/** Returns the start line index. */
	@Override
	public int getLineCount2() {
		return startLine;
	}

	/** Number of laid-out lines, counted once and cached. */
	@Override
	public int getLineLimit() {
		// Image pages return lineCount unchanged. For text, used slots are counted once and
		// cached; if none are used, the count stays 0 and is redone on every call.
		if (hasBitmap) {
			return lineCount;
		}
		if (lineCount == 0) {
			for(int i=0;i < lineStarts.length; i++){
				if (lineStarts[i] != -1) {
					lineCount++;
				}
			}
		}
		return lineCount;
	}

	@Override
	public float measureFixedHeight(float anchorX, float anchorY, int maxFlowHeight) {
		return 0;
	}

	/** Returns the index of the last used line. */
	@Override
	public int getFirstLine() {
		for (int i = lineStarts.length - 1; i >= 0; i--) {
			if (lineStarts[i] != -1) {
				return i;
			}
		}
		return 0;
	}

	/** Returns the line table index that is lineIndex used lines after the start line. */
	@Override
	public int getLineHeadIndex(int lineIndex) {
		int limit = getLineLimit();
		if (limit <= 0 || limit > lineStarts.length)
			return 0;
		if (lineIndex >= limit) {
			lineIndex = limit - 1;
		}
		int index = 0;
		int i = startLine;
		// Counts used slots forward from startLine. Example: starts {0, 10, 20, 30, 40, -1},
		// startLine 2 and lineIndex 2 give 4.
		while (i < lineStarts.length && index < lineIndex) {
			if (lineStarts[i] != -1) {
				index++;
			}
			i++;
		}
		if (i != lineStarts.length && lineStarts[i] != -1) {
			return i;
		}
		if (i >= limit && lineStarts[limit - 1] != -1) {
			return limit - 1;
		}
		return startLine;
	}

	/** Returns the character offset where the given line starts. */
	@Override
	public int getLinePosition(int lineIndex) {
		if (lineIndex < 0 || lineIndex >= lineStarts.length) {
			return 0;
		}
		return lineStarts[lineIndex];
	}

	@Override
	public void recycle2() {
	}

	/** Returns the line containing the character offset, or -1. */
	protected int findLineForIndex(int offset) {
		for (int index = 0; index < lineStarts.length; index++) {
			int start = lineStarts[index];
			if (start == -1) {
				continue;
			}
			if (index + 1 < lineStarts.length) {
				int next = lineStarts[index + 1];
				if (next != -1) {
					if (start <= offset && next > offset) {
						return index;
					}
				} else {
					// 最后一行，直接比较当前行
					if (start <= offset) {
						return index;
					}
				}
			} else {
				if (start <= offset) {
					return index;
				}
			}
		}
		return -1;
	}

	@Override
	public void setStartLine(int startLine) {
		// Stores the value as the drawing line cap maxLines, not as startLine.
		this.maxLines = startLine;
	}

	@Override
	public int getLineStart(int beginIndex) {
		if (startLine < 0 || lineStarts == null || lineStarts.length <= startLine)
			return 0;
		else if (startLine == 0 || beginIndex >= lineStarts[startLine]) {
			int pos = currentLine == -1 ? content.length() : lineStarts[currentLine];
			return pos - beginIndex;
		}
		return 0;
	}

	@Override
	public float measureLine(int drawWidth, int index, float x, int textSize, boolean isRotate) {
		int line = findLineAt(index, x);
		// The right edge of the character at x is normally the next character's x. If the next
		// character wraps to a new line, the line's right limit is used instead, with safe insets
		// removed in page-turn mode 1. With no next character, or a line-start marker next, it is
		// x plus textSize.
		if (line + 1 < charPositions.length) {
			float next = charPositions[line + 1];
			if (next != BaseTypesetter.MARK_LINE_START) {
				if (charPositions[line] > next) {
					int pageWidth = drawWidth - PageBitmap.getPadding();
					if (settings.getPageTurnMode() == 1) {
						Rect areaRect = PageTurnHelper.getSafeInsets();
						pageWidth -= (areaRect.left + areaRect.right);
					}
					return pageWidth - TextPanelInsets.paddingRight;
				}
				return next;
			}
		}
		return charPositions[line] + textSize;
	}

	@Override
	public long getEnd() {
		return endOffset;
	}

	@Override
	public long getStart() {
		return startOffset;
	}

	protected int getTextLength() {
		return content.length();
	}

	/** Returns the first visible character offset of a line; the first line skips leading indent. */
	@Override
	public int getLineEnd(int index) {
		int start = lineStarts[index];
		if (start == -1) {
			return 0;
		}
		// Only the line at getLastLine, which returns the first used slot, skips leading indent.
		// The scan stops at the first x past paddingTop + 1, or at an x near paddingTop followed
		// by one past paddingTop + 1. A wrap, seen as a falling x, ends the scan and returns the
		// plain line start.
		if (index == getLastLine()) {
			for (int pos = start; pos < content.length(); pos = pos + 1) {
				if (pos >= charPositions.length) {
					break;
				}
				int next = pos + 1;
				if (next >= charPositions.length) {
					break;
				}
				if (!(charPositions[pos] <= charPositions[next])) {
					break;
				}
				if ((charPositions[pos] < TextPanelInsets.paddingTop + 0.0001
						&& next < content.length() && charPositions[next] > TextPanelInsets.paddingTop + 1)
						|| (charPositions[pos] > TextPanelInsets.paddingTop + 1)) {
					return pos;
				}
			}
		}
		return start;
	}

	public int getLastLine() {
		for (int offset = 0; offset < lineStarts.length; offset++) {
			if (lineStarts[offset] != -1) {
				return offset;
			}
		}
		return 0;
	}

	/** Returns the path of the embedded image when the page holds a bitmap. */
	@Override
	public String getAssistantLabel() {
		if (hasBitmap) {
			String html = content.toString();
			int endPos = 0;
			int startPos;
			// The image path sits between the first U+001E and the first U+0017 characters. If
			// either is missing, or the order is wrong, substring throws and an empty string is
			// returned.
			for (startPos = 0; startPos < html.length() && html.charAt(startPos) != '\u001e'; startPos++) {
			}
			for (; endPos < html.length() && html.charAt(endPos) != '\u0017'; endPos++) {
			}
			try {
				String basePath = BitmapUtils.resolvePath(htmlPath, assistantPath);
				startPos++;
				return basePath + "/" + html.substring(startPos, endPos);
			} catch (Exception e) {
				Logger.logException(e);
				return "";
			}
		}
		return "";
	}

	public boolean isFullyDrawnFlag() {
		return isFullyDrawn;
	}

	/** Returns the id of the note whose position is within the touch slop of (x, y). */
	@Override
	public String getTextAt(float x, float y) {
		if (notes == null) {
			return null;
		}
		int count = notes.size();
		for (int i = 0; i < count; i++) {
			ReadTouchState item = notes.get(i);
			// Both axes must fall within touchSlop. This class only copies touchSlop from another
			// page, so with a slop of 0 only an exact position matches.
			if (Math.abs(item.getStartX() - x) <= touchSlop && Math.abs(item.getStartY() - y) <= touchSlop) {
				return String.valueOf(item.getNoteId());
			}
		}
		return null;
	}

	public boolean isTruncatedFlag() {
		return isTruncated;
	}

	protected void addOrUpdateNote(int id, int x, int y) {
		// The list exists only after a draw. A note with an existing id has its position updated
		// instead of being added again.
		if (notes == null) {
			return;
		}
		for (int i = 0, count = notes.size(); i < count; i++) {
			if (notes.get(i).getNoteId() == id) {
				notes.get(i).setStartPosition(x, y);
				return;
			}
		}
		ReadTouchState item = new ReadTouchState();
		item.setNoteId(id);
		item.setStartPosition(x, y);
		notes.add(item);
	}

	protected int getCurrentLineStartIndex() {
		return lineStarts[startLine];
	}

	/** Places the comment button after the last character, or resets it when the last line is not drawn. */
	public float setTouchPoint(float evtx, float evty) {
		// The button is reset unless drawing finished (-1) or stopped on the last line; the return
		// value is 0 on every path.
		if (currentLine != -1 && (lineCount <= 0 || currentLine != lineCount - 1)) {
			touchDrawer.setLastPosition(0, 0);
			return 0;
		}
		touchDrawer.setLastPosition(evtx, evty);
		return 0;
	}

	/** Returns the rectangles covering the part of a note shown on this page. */
	@Override
	public List<Rect> getHighlightRects(PageBitmap bitmap, BookNoteBean noteBean) {
		// A note that only touches the page's byte range at an end does not overlap it, and null
		// is returned.
		if (noteBean.getEndLocation() <= startOffset || noteBean.getStartLocation() >= endOffset) {
			return null;
		}
		int width = (int) (textWidth - TextPanelInsets.paddingRight);

		long start = startOffset > noteBean.getStartLocation() ? startOffset : noteBean.getStartLocation();
		int lineBegin = 0;
		// Finds the last character whose byte offset does not exceed the clipped note start. If
		// none exceeds it, the index is the last character.
		while (true) {
			if (lineBegin >= content.length()) {
				lineBegin = content.length() - 1;
				break;
			}
			// Example: byte offsets {100, 103, 106, 109} and a clipped start of 104 give character
			// 1.
			if (paragraphData.getByteOffset(lineBegin) > start) {
				lineBegin--;
				break;
			}
			lineBegin++;
		}

		// The first highlighted line is the last used line starting at or before that character.
		int firstLine = lineStarts.length - 1;
		while (true) {
			if (firstLine < 0) {
				firstLine = 0;
				break;
			}
			if (lineStarts[firstLine] != -1 && lineBegin >= lineStarts[firstLine]) {
				break;
			}
			firstLine--;
		}
		long end = endOffset < noteBean.getEndLocation() ? endOffset : noteBean.getEndLocation();
		int lineEnd = content.length() - 1;

		// lineEnd becomes the last character whose byte offset is below the clipped end. With the
		// offsets above and an end of 106, that is character 1.
		for (int j = 0; j < content.length(); j++) {
			long offset = paragraphData.getByteOffset(j);
			if (offset >= end) {
				lineEnd = j - 1;
				break;
			}
		}
		int lastLine = lineCount - 1;
		// The last highlighted line is the one before the first used line that starts after
		// lineEnd; it defaults to the final line.
		for (int j = 0; j < lineStarts.length; j++) {
			if (lineStarts[j] != -1 && lineEnd < lineStarts[j]) {
				lastLine = j - 1;
				break;
			}
		}

		List<Rect> list = null;
		float textSize = getFontSize();
		float charSpacing = ReadSettings.getInstance().getCharSpacing();
		float startTop = ReadSettings.getInstance().getTextTopOffset();
		float endBottom = ReaderUtils.dpToPxInt(1.0F);
		// Only lines from startLine through the line drawn last, or through the final line once
		// drawing is finished, get a rectangle.
		int max = currentLine > -1 ? currentLine : lineCount - 1;
		for (int i = 0; i <= max - startLine; i++) {
			if (i + startLine < firstLine || i + startLine > lastLine) {
				continue;
			}
			// Rectangle i sits i line pitches below topOffset, shifted by the text top offset and
			// widened by the same 1 dp margin above and below.
			float topPos = topOffset + (lineSpacing + textSize) * i + startTop - endBottom;
			float bottomPos = topPos + textSize + endBottom * 2;
			float left = i + startLine == firstLine ? charPositions[lineBegin] : charPositions[lineStarts[i + startLine]];
			float right;
			if (i + startLine == lastLine) {
				// On the last line, the right edge is endX + textSize. If the next x lies beyond
				// that, the edge moves to the next x minus charSpacing. If the next x falls
				// between the two, the next x is used. Example: endX 100 and textSize 20 give 126
				// for next 130 with spacing 4, 110 for next 110, and 120 for a wrapped next of 20.
				float endX = charPositions[lineEnd];
				float charEnd = endX + textSize;
				float nextX = lineEnd + 1 < charPositions.length ? charPositions[lineEnd + 1] : 0;
				if (nextX > charEnd) {
					charEnd = nextX - charSpacing;
					nextX = charEnd;
				} else if (!(nextX > endX)) {
					nextX = charEnd;
				}
				right = Math.min(nextX, width);
			} else {
				right = width;
			}

			if (list == null) {
				list = new ArrayList<Rect>();
			}
			// Each rectangle reaches half a char spacing further left and one full char spacing
			// further right.
			list.add(new Rect((int) (left - charSpacing / 2), (int) topPos, (int) (right + charSpacing), (int) bottomPos));
		}
		return list;
	}

	/** Returns the index of the line containing the given character offset. */
	@Override
	public int getLineIndexFor(int offset) {
		int minIndex = 0;
		// Offsets before the start line map to 0.
		if (offset < lineStarts[startLine]) {
			return minIndex;
		}
		for (int index = startLine; index <= getLineLimit(); index++) {
			if (lineStarts[index] != -1) {
				// Every used line except the last used one must contain the offset. The last used
				// line is returned as soon as the walk reaches it.
				if (index != getFirstLine()) {
					if (offset < lineStarts[index]) {
						continue;
					}
					if (index + 1 >= lineStarts.length || offset >= lineStarts[index + 1]) {
						continue;
					}
				}
				return index;
			}
		}
		return minIndex;
	}

	/** Returns the x position of the first visible character of the line. */
	@Override
	public float getLineBottom(int lineIndex) {
		if (lineIndex < 0 || lineIndex >= lineCount) {
			return 0;
		}
		int lineEnd = getLineEnd(lineIndex);
		if (lineEnd < 0 || lineEnd >= charPositions.length) {
			return 0;
		}
		return charPositions[lineEnd];
	}

	protected final int findNextLineStart(int lineIndex) {
		while (lineIndex++ < lineStarts.length) {
			if (lineIndex >= lineStarts.length) {
				return getTextLength() - 1;
			}
			int start = lineStarts[lineIndex];
			if (start != -1 && start != 0) {
				return start - 1;
			}
		}
		return getTextLength() - 1;
	}

	@Override
	public int getLineIndexAt(long offset) {
		if (offset < startOffset || offset > endOffset) {
			return -1;
		}
		int lineLimit = lineStarts == null ? 0 : lineStarts.length;
		// Returns the last line whose top byte offset does not exceed offset, stopping at the
		// first unused slot or the table end. Offsets outside the page range give -1.
		for (int lineIndex = 1; lineIndex <= lineLimit; lineIndex++) {
			if (lineIndex == lineLimit || lineStarts[lineIndex] == -1 || getLineTopOffset(lineIndex) > offset) {
				return lineIndex - 1;
			}
		}
		return -1;
	}

	/** Whether all lines have been drawn. */
	@Override
	public boolean isFinished() {
		return currentLine == -1 || currentLine >= lineCount - 1;
	}

	/** Returns true when the page holds a bitmap. */
	@Override
	public boolean isEmpty2() {
		return hasBitmap;
	}

	/** Returns the next x position after offset, or -1 at a line's left edge. */
	protected float findNextCharX(float[] characters, int offset) {
		int current = offset + 1;
		while (current >= 0 && current < characters.length) {
			float topMarker = TextPanelInsets.paddingTop;
			// An x at paddingTop, or at paddingTop + 0.01, marks the start of a new line.
			if (characters[current] == topMarker || characters[current] == topMarker + 0.01F) {
				return -1;
			}
			if (characters[current] == BaseTypesetter.MARK_LINE_START) {
				current++;
				continue;
			}
			return characters[current];
		}
		return -1;
	}

	/** Clears the keyword highlight state. */
	@Override
	public void recycle() {
		keywordPositions = null;
		keywordLength = 0;
		keywordCount = 0;
	}

	@Override
	public boolean hasContent() {
		// True only after an image failed to fit during a draw that was not forced.
		return overflowed;
	}

	@Override
	protected boolean isAtStart() {
		if (lineStarts.length <= 0) {
			return false;
		}
		// Only the first used line is checked. The result is true when everything from its start
		// to the end of the paragraph is ideographic space, tab, space, NUL, CR or LF.
		for (int i = 0; i < lineStarts.length; i++) {
			int startPos = lineStarts[i];
			if (startPos < 0) {
				continue;
			}
			for (int j = startPos; j < content.length(); j++) {

				if (content.charAt(j) != '　' && content.charAt(j) != '\t' && content.charAt(j) != ' '
						&& content.charAt(j) != '\0' && content.charAt(j) != '\r' && content.charAt(j) != '\n') {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean isAtEnd() {
		if (lineStarts.length <= 0) {
			return false;
		}
		// Same whitespace test as isAtStart, made from the last used line to the end of the
		// paragraph.
		for (int i = lineStarts.length - 1; i >= 0; i--) {
			int startPos = lineStarts[i];
			if (startPos < 0) {
				continue;
			}
			for (int j = startPos; j < content.length(); j++) {
				if (content.charAt(j) != '　' && content.charAt(j) != '\t' && content.charAt(j) != ' '
						&& content.charAt(j) != '\0' && content.charAt(j) != '\r' && content.charAt(j) != '\n') {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void setStartOffset(long offset) {
		this.startOffset = offset;
	}

	@Override
	public boolean isLineVisible(int offset) {
		return offset == lineCount - 1 || hasBitmap;
	}

	@Override
	public void setExtraHeight(float extraHei) {
		// For example, extraHei 200, font size 20 and lineSpacing 10 give 200 / (20 + 10) = 6
		// lines.
		this.maxLines = (int) (extraHei / (getFontSize() + lineSpacing));
		// The draw position is set maxLines past the start line; for example, startLine 3 with 6
		// lines gives 9.
		this.currentLine = maxLines + startLine;
		this.usedHeight = extraHei;
	}

	@Override
	public float getHeight() {
		return usedHeight;
	}

	@Override
	public void setShowNote(boolean showNote) {
		// The flag is stored as the image flag hasBitmap, which typesetAndDraw also sets when it
		// draws or drops an image.
		this.hasBitmap = showNote;
	}

	@Override
	public String getNoteText(long start, long end) {
		if (content == null || content.length() == 0 || start >= endOffset || end <= startOffset) {
			return null;
		}

		// The requested byte range is clipped to the page before it is mapped to characters.
		start = Math.max(start, startOffset);
		end = Math.min(endOffset, end);
		// Byte offsets are mapped to character indexes through the paragraph data, within the
		// content.
		return content.substring(paragraphData.getCharIndex(start, content.length()),
				paragraphData.getCharIndex(end, content.length()));
	}

	@Override
	public int[] getLineHeads(int index) {
		return BaseParagraph.computeParagraphBounds(index, content, false);
	}

	@Override
	public View getView() {
		return PageViewHelper.getContentView(this);
	}

	@Override
	public float getTextSize() {
		return topOffset;
	}

	@Override
	public float getElementHeight() {
		return PageViewHelper.getTopSpace(this);
	}

	@Override
	public float getTopOffset() {
		// Bottom of the drawn area; for example, topOffset 80 and usedHeight 120 give 200.
		return topOffset + usedHeight;
	}

	@Override
	public StringBuffer getData() {
		return content;
	}
}
