/*
 * Collects what one page needs painted and paints it onto a Canvas: coloured rectangles, keyword
 * characters in their own colour, line segments, images, note images, a character buffer with
 * per-character positions, single highlight characters, text runs and PageElement views. A page
 * cycle runs prepare first, which creates missing containers and resets counters. Then add* and
 * set* calls fill the buffers, and drawBackground, drawContent and drawProgress paint them.
 * Finally clear or reset empties everything and recycles bitmaps and layouts. drawContent paints
 * the layers in a fixed order, so later layers land on top, and it puts the shared Paint colour
 * back after each coloured layer.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.math.MathUtils;

import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.PageContentView;
import com.tormelin.bookread.text.readfile.PageElement;
import text.layout.TextChar;
import text.layout.TextLine;
import text.layout.TextParagraph;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.data.Cancellable;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageDrawer {
    /**
     * A rectangle plus the colour drawRects sets on the shared Paint just before filling it.
     */
    public static class ColorRect {
        public int color;

        public RectF rect;

        public ColorRect(RectF rect, int color) {
            this.rect = rect;
            this.color = color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }
    }

    /**
     * One string drawn by drawContent with Canvas.drawText at (posX, posY), posY being the
     * baseline; addText takes instances from ObjectPoolCenter instead of allocating them.
     */
    public static class TextDrawInfo {
        public String text;
        public float posX;
        public float posY;
    }

    /**
     * getTextPos allocates this many floats; drawPosText reads two per character, so 6144 floats
     * hold positions for 3072 characters.
     */
    private static final int BUFFER_SIZE = 6 * 1024;    // 限定绘制文字内容长度最大为6 * 1024

    private PageBitmap page;

    private StringBuffer textBuffer;//需要绘制的文本内容
	/**
	 * Positions for textBuffer: character i is drawn at (textPos[2i], textPos[2i+1]).
	 */
	private float[] textPos;
	/**
	 * Number of segments stored in linePos; each segment takes 4 floats (start x, start y, end x,
	 * end y).
	 */
	private int lineCount = 0;
	private float[] linePos;

    public List<TextDrawInfo> textDrawInfos;

	private StringBuffer keyWordString;//需要高亮的关键词
	/**
	 * x,y pairs for keyWordString, two floats per character, filled by addKeyWordChar.
	 */
	private float[] keyWordPos;
	private int keyWordColor;

    private ArrayList<ImgDrawInfo> imgInfos;

	private ArrayList<NoteImgInfo> noteImgInfos;

	private ArrayList<ColorRect> colorRects;
	/**
	 * Set only from outside and drawn right after colorRects; clear and clearColorRects leave this
	 * list alone.
	 */
	private ArrayList<ColorRect> noteRects;

	/**
	 * addLayout sends PageContentView instances to noteLayouts and all other elements here;
	 * drawContent draws and releaseLayouts recycles only this list, while noteLayouts is only
	 * restyled by refresh.
	 */
	public List<PageElement> layouts;
	public List<PageElement> noteLayouts;
	/**
	 * Memo of textBuffer.toString() built lazily by drawContent; prepare, normalizeText and clear
	 * reset it, and until one of them runs, text appended to the buffer from getTextBuffer is not
	 * picked up.
	 */
	private String cachedText = null;

	/**
	 * Set only through setLastestPage; prepare and clear put it back to false.
	 */
	private boolean lastestPage;

	/**
	 * A new ChapterTitleBar is made on every prepare; drawProgress dereferences it, so it is null
	 * until prepare has run once.
	 */
	private ChapterTitleBar pageHelper;

	/**
	 * Reused by drawMarginLayer on every call, so drawing a background allocates no Rect.
	 */
	Rect dstRect = new Rect();
	Rect srcRect = new Rect();

    /**
     * addParagraph keeps each paragraph here and copies its drawable characters into highlights,
     * which drawContent paints one by one.
     */
    public ArrayList<TextParagraph> paragraphs = new ArrayList<TextParagraph>();
    public ArrayList<TextChar> highlights = new ArrayList<>();

	/**
	 * Only stores the page; the lists and buffers stay null until prepare creates them.
	 */
	public PageDrawer(PageBitmap page) {
		this.page = page;
	}

    /**
     * 翻转模式下的X坐标
     * @param x
     * @param itemWidth 元素宽度
     * @param maxWidth  最大宽度
     * @return
     */
    public static float  mirrorX(float x, float itemWidth, float maxWidth){
        // Mirrors across the page width, e.g. maxWidth 1080, x 100, itemWidth 200 gives 780, so
        // the item's right edge sits 100 from the right edge.
        if(ReadLocale.isRtl()){// RTL模式水平翻转
           return maxWidth - x - itemWidth;
        }
        return x;
    }

    /**
     * Recycles only the elements in layouts, then drops both lists; an exception is logged so
     * clear still finishes its other steps.
     */
    private void releaseLayouts() {
        try {
            if (layouts != null) {
                for (PageElement layout : layouts) {
                    layout.recycle2();
                }
            }
            layouts = null;
            noteLayouts = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

	/**
	 * The source and destination rects both cover the content area inside the margins, so the
	 * background is copied in place.
	 */
	private void drawMarginLayer(Canvas canvas) {
		// The returned Rect holds the margin on each side and is subtracted from the bitmap size,
		// e.g. width 1080 with left and right margins of 40 gives a source span of 40..1040 and a
		// destination 1000 wide starting at 40.
		Rect rect = PageTurnHelper.getContentMargins();

		srcRect.left = rect.left;
		srcRect.top = rect.top;
		srcRect.right = page.getBitmapWidth() - rect.right;
		srcRect.bottom = page.getBitmapHeight() - rect.bottom;

		dstRect.left = rect.left;
		dstRect.top = rect.top;
		dstRect.right = dstRect.left + srcRect.width();
		dstRect.bottom = dstRect.top + srcRect.height();

		BookBackground.getInstance().drawSrcToDst(canvas, dstRect, srcRect);
	}

	private void drawRects(Canvas canvas, Paint textPaint, List<ColorRect> colorRects) {
		// The original colour is put back at the end so text drawn later with the same Paint keeps
		// its colour.
		int oldcolor = textPaint.getColor();
		Iterator<ColorRect> itt = colorRects.iterator();
		while (itt.hasNext()) {
			ColorRect item = itt.next();
			textPaint.setColor(item.color);
			canvas.drawRect(item.rect, textPaint);
		}
		textPaint.setColor(oldcolor);
	}

	private void drawImgs(Canvas canvas, Paint textPaint) {
		Iterator<ImgDrawInfo> it = imgInfos.iterator();
		while (it.hasNext()) {
			ImgDrawInfo img = it.next();
			// Entries whose bitmap BitmapUtils.isBitmapInvalid rejects are skipped instead of
			// drawn.
			if (BitmapUtils.isBitmapInvalid(img.bitmap)) {
				continue;
			}
			canvas.drawBitmap(img.bitmap, img.posX, img.posY, textPaint);
		}
	}

	private void drawKeyWord(Canvas canvas, Paint textPaint) {
		int oldcolor = textPaint.getColor();
		textPaint.setColor(keyWordColor);
		// drawPosText reads two floats per character, so keyWordPos must hold at least twice
		// keyWordString's length; addKeyWordChar keeps it that size.
		canvas.drawPosText(keyWordString.toString(), keyWordPos, textPaint);
		textPaint.setColor(oldcolor);
	}
	
	
	private final void drawKeyWordLines(Canvas canvas, Paint textPaint){
			// Reads lineCount * 4 floats from index 0, e.g. 3 segments use 12 floats, and any
			// extra capacity in the larger array is ignored.
			canvas.drawLines(linePos, 0, lineCount * 4, textPaint);
	}

	private void drawNoteImgs(Canvas canvas, Paint textPaint) {
		Iterator<NoteImgInfo> it = noteImgInfos.iterator();

		while (it.hasNext()) {
			NoteImgInfo img = it.next();
			if (BitmapUtils.isBitmapInvalid(img.bitmap)) {
				continue;
			}

			canvas.drawBitmap(img.bitmap, img.posX, img.posY, textPaint);
		}
	}

	public ArrayList<ImgDrawInfo> getImgDrawInfos() {
		return imgInfos;
	}

	public int getKeyWordColor() {
		return this.keyWordColor;
	}

	public float[] getKeyWordPos() {
		return this.keyWordPos;
	}

	public StringBuffer getKeyWordString() {
		return this.keyWordString;
	}

	public int getLineCount() {
		return lineCount;
	}

    public float[] getLinePos() {
        return linePos;
    }

	public ArrayList<NoteImgInfo> getNoteImgInfos() {
		return noteImgInfos;
	}

	/**
	 * Returns the one shared position array, creating a zeroed BUFFER_SIZE array on first use.
	 */
	public float[] getTextPos(int index) {
		if(textPos == null){
			textPos = new float[BUFFER_SIZE];
		}
		return textPos;
	}

	/**
	 * Creates only the containers that are still null and keeps the contents of existing ones;
	 * emptying them is clear's job.
	 */
	public void prepare() {
		lastestPage = false;
		
		if (colorRects == null) {
			colorRects = new ArrayList<ColorRect>();
		}
		
		if (imgInfos == null) {
			imgInfos = new ArrayList<ImgDrawInfo>();
		}

        if (textDrawInfos == null) {
            textDrawInfos = new ArrayList<>();
        }

        if (noteImgInfos == null) {
			noteImgInfos = new ArrayList<NoteImgInfo>();
		}

		if (keyWordPos == null) {
			keyWordPos = new float[2];
		}

		// Zeroing drops coordinates left from the previous page, so positions past the new text's
		// length read as 0.
		if (textPos != null) {
			Arrays.fill(textPos, 0);
		}

		if (textBuffer == null) {
			textBuffer = new StringBuffer();
		}
		pageHelper = new ChapterTitleBar();
		cachedText = null;
		lineCount = 0;
	}

	public boolean isLastestPage() {
		return lastestPage;
	}

	/**
	 * Replaces the list; clear later recycles the bitmaps of whatever list is installed at that
	 * point.
	 */
	public void setImgDrawInfos(ArrayList<ImgDrawInfo> imgInfos) {
		this.imgInfos = imgInfos;
	}

	public void setKeyWordColor(int color) {
		this.keyWordColor = color;
	}

	public void setKeyWordPos(float[] keyWordPos) {
		this.keyWordPos = keyWordPos;
	}

	public void setKeyWordString(StringBuffer keyWordStr) {
		this.keyWordString = keyWordStr;
	}

    protected void setLastestPage(boolean lastestPage) {
		this.lastestPage = lastestPage;
	}
	
	public void setLineCount(int count) {
		this.lineCount = count;
	}

	public void setLinePos(float[] linePos) {
		this.linePos = linePos;
	}

	public void setNoteImgInfos(ArrayList<NoteImgInfo> noteImgInfos) {
		this.noteImgInfos = noteImgInfos;
	}

	public void setNoteRects(ArrayList<ColorRect> noteRects) {
		this.noteRects = noteRects;
	}

	public void setTextPos(int index, float[] curxPos) {
		this.textPos = curxPos;
	}

	/**
	 * Runs the buffer through StringUtils.skipBuffer and each text run through
	 * StringUtils.identity; cachedText is dropped because the buffer may have changed.
	 */
	public void normalizeText() {
		StringUtils.skipBuffer(textBuffer);
		cachedText = null;

        if (textDrawInfos != null) {
            for(TextDrawInfo info : textDrawInfos) {
                info.text = StringUtils.identity(info.text);
            }
        }
	}

	/**
	 * 添加背景色块
	 */
	public void addColorRect(float x, float y, float w, float h, int color) {
		// RectF takes left, top, right, bottom, so w and h are used as the right and bottom
		// coordinates, e.g. (10, 20, 110, 60) gives a 100 by 40 rectangle.
		RectF r = new RectF(x, y, w, h);
		ColorRect cr = new ColorRect(r, color);
		// If prepare has not run yet, the rectangle is silently dropped.
		if (colorRects != null) {
			colorRects.add(cr);
		}
	}

    public void addColorRectItem(ColorRect rect) {
        if (colorRects != null) {
            colorRects.add(rect);
        }
    }

    public void addImgDrawInfo(ImgDrawInfo img) {
        if (imgInfos != null && img != null) {
            imgInfos.add(img);
        }
    }

    public void addKeyWordChar(char ch, float x, float y) {
        if (keyWordString == null) {
            keyWordString = new StringBuffer();
        }

        if (keyWordPos == null) {
            keyWordPos = new float[20 * 3];
        }

        // Room for one more pair is requested before writing; e.g. with 3 characters stored it
        // asks for 8 floats, and the new character goes to indexes 6 and 7.
        keyWordPos = ReaderUtils.ensureFloatArrayCapacity(keyWordPos, (keyWordString.length() + 1) * 2);

        keyWordString.append(ch);
        keyWordPos[(keyWordString.length() - 1) * 2] = x;
        keyWordPos[(keyWordString.length() - 1) * 2 + 1] = y;
    }

	/**
	 * The contains checks make adding the same element twice a no-op for either list.
	 */
	public void addLayout(PageElement layout) {
		if (layout instanceof PageContentView) {
			if (noteLayouts == null) {
				// A CopyOnWriteArrayList lets refresh iterate over a snapshot while elements are
				// still being added.
				noteLayouts = new CopyOnWriteArrayList<PageElement>();
			}

			if (!noteLayouts.contains(layout)) {
				noteLayouts.add(layout);
			}
		} else {
			if (layouts == null) {
				layouts = new ArrayList<PageElement>();
			}

			if (!layouts.contains(layout)) {
				layouts.add(layout);
			}
		}
	}
	
	public void addLine(float sx, float sy, float ex, float ey) {
		if (linePos == null) {
			linePos = new float[20 * 4];
		}

		// Same growth as the keyword buffer, 4 floats per segment, e.g. with lineCount 2 it asks
		// for 12 floats and writes indexes 8 to 11.
		linePos = ReaderUtils.ensureFloatArrayCapacity(linePos, (lineCount + 1) * 4);

		linePos[lineCount * 4] = sx;
		linePos[lineCount * 4 + 1] = sy;
		linePos[lineCount * 4 + 2] = ex;
		linePos[lineCount * 4 + 3] = ey;

		lineCount++;
	}

	public void addNoteImgInfo(NoteImgInfo img) {
		if (noteImgInfos != null && img != null) {
			noteImgInfos.add(img);
		}
	}

    /**
     * textDrawInfos is created by prepare, so calling this before prepare throws a
     * NullPointerException.
     */
    public void addText(String text, float x, float y) {
        TextDrawInfo textDrawInfo = ObjectPoolCenter.getInstance(TextDrawInfo.class).create();
        textDrawInfo.text = text;
        textDrawInfo.posX = x;
        textDrawInfo.posY = y;
        textDrawInfos.add(textDrawInfo);
    }

    public void addParagraph(TextParagraph paragraph) {
        paragraphs.add(paragraph);
        for (TextLine line : paragraph.getLines()) {
            for (TextChar c : line.getChars()) {
                if (c.isCanDraw()) {
                    highlights.add(c);
                }
            }
        }
    }

	/**
	 * Empties every buffer and recycles image bitmaps and layouts, but keeps the container objects
	 * for reuse; noteRects, textPos and pageHelper are left as they are.
	 */
	public void clear() {
		lastestPage = false;

        releaseLayouts();

		if (textBuffer != null) {
			textBuffer.delete(0, textBuffer.length());
		}

        if (textDrawInfos != null) {
            textDrawInfos.clear();
        }

        if (paragraphs != null) {
            paragraphs.clear();
        }

        if (highlights != null) {
            highlights.clear();
        }

		if (keyWordString != null) {
			keyWordString.delete(0, keyWordString.length());
		}

		clearColorRects();

        if (imgInfos != null) {
            for (ImgDrawInfo info : imgInfos) {
                info.recycle();
            }
            imgInfos.clear();
        }

        if (noteImgInfos != null) {
            for (NoteImgInfo info : noteImgInfos) {
                info.recycle();
            }
            noteImgInfos.clear();
        }

		cachedText = null;
		lineCount = 0;
	}

	public void clearColorRects() {
		if (colorRects != null) {
			colorRects.clear();
		}
	}

	/**
	 * Wipes the whole canvas to transparent with CLEAR, then in page margin mode 1 copies the book
	 * background into the content area; any Throwable is logged rather than thrown.
	 */
	public void drawBackground(Canvas canvas) {
		try {
			ReadSettings bookSettings = ReadSettings.getInstance();
			canvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			if (bookSettings.getPageMarginMode() == 1) {
				drawMarginLayer(canvas);
			}
		} catch (Throwable e) {
			Logger.logException(e);
		}
	}

	public void reset() {
		clear();
	}

	/**
	 * The theme changed: the views drawn on the page take its colours again.
	 */
	public void refresh() {
		if (noteLayouts != null) {
			for (PageElement layout : noteLayouts) {
				if (layout instanceof PageContentView) {
					((PageContentView) layout).refreshStyle();
				}
			}
		}
	}

    /**
     * 绘制进度信息
     */
    public void drawProgress(PageBitmap page, Canvas canvas) {
        // 绘制信息
        pageHelper.setPage(page);
        // pageHelper exists only after prepare, so this method needs prepare to have run at least
        // once.
        pageHelper.refreshTheme();
        pageHelper.setRightWidth(ReadStatusPainter.getInstance().getRightAreaWidth());
        pageHelper.setPaint(TextPanelStyle.getTextPaint());

        // Example: a chapter name height of 40 plus a status padding converting to 16 px gives
        // statusH 56, and the bar is drawn 56 above the page's startY.
        int statusH = (int) (ReadStatusPainter.getInstance().getChapterNameHeight() + DimenUtils.dpToPx(ReadSettings.getInstance().getStatusPadding()));

        float top = page.getStartY() - statusH;

        pageHelper.setHeight(statusH);
        pageHelper.draw(canvas, top);

        BookChapterInfo chapterInfo = page.getChapterInfo();
        if (chapterInfo == null) {
            return;
        }

        // A dirty page counts as offset 0, and an available page uses fileSize / fileSize, which
        // is 1; otherwise, e.g. offset 2500 of fileSize 10000 gives 0.25, clamped to 0..1.
        long offset = page.isDirty ? 0L : PageBitmap.resolveStartOffset(page);
        float chapterProgress = MathUtils.clamp((float) (page.isAvailable ? chapterInfo.fileSize : offset) / chapterInfo.fileSize, 0, 1);

        // 信息不带动画
        ReadStatusPainter.getInstance().drawPageInfo(canvas, chapterProgress, false, chapterInfo, page.getBitmapWidth(), page.getMaxYForContent());
    }

    /**
     * Layers go in this order: colour rects, note rects, keyword text, lines, images, note images,
     * the positioned text buffer, highlight characters, text runs, then layouts. A cancelled
     * Cancellable stops before the next layer, and a null one never cancels.
     */
    public void drawContent(Canvas canvas, Paint textPaint, Cancellable cancellable) {
		if(colorRects != null && colorRects.size() !=0)
		    drawRects(canvas, textPaint, colorRects);

        if(noteRects != null && noteRects.size() !=0)
		    drawRects(canvas, textPaint, noteRects);

        if (cancellable != null && cancellable.isCancelled()) {
            return;
        }
		if(keyWordString != null)
			drawKeyWord(canvas, textPaint);

        if (cancellable != null && cancellable.isCancelled()) {
            return;
        }
		if(lineCount>0)
			drawKeyWordLines(canvas, textPaint);

        if (cancellable != null && cancellable.isCancelled()) {
            return;
        }
		if(imgInfos != null && imgInfos.size() >0)
			drawImgs(canvas, textPaint);

        if (cancellable != null && cancellable.isCancelled()) {
            return;
        }
		if(noteImgInfos != null && noteImgInfos.size() >0)
			drawNoteImgs(canvas , textPaint);

        if (cancellable != null && cancellable.isCancelled()) {
            return;
        }
		if (textPos != null) {
			try {
				// The buffer is turned into a String only once until cachedText is reset, so
				// redrawing the same page reuses it.
				if (cachedText == null) {
					cachedText = textBuffer.toString();
				}
				if (!TextUtils.isEmpty(cachedText)) {
					canvas.drawPosText(cachedText, textPos, textPaint);
				}
			} catch (Exception exc) {
				Logger.logException(exc);
			}
		}

        try {
            // Highlight characters are drawn before the next cancellation check, so they are
            // painted even if cancellation arrived during the text buffer step.
            if (highlights != null && !highlights.isEmpty()) {
                for (TextChar c : highlights) {
                    canvas.drawText(c.getData(), c.getX(), c.getDrawY(), textPaint);
                }
            }
            if (cancellable == null || !cancellable.isCancelled()) {
                if (textDrawInfos != null) {
                    for (TextDrawInfo info : textDrawInfos) {
                        canvas.drawText(info.text, info.posX, info.posY, textPaint);
                    }
                }
                if (layouts != null) {
                    for (PageElement layout : layouts) {
                        // Cancellation is also checked before each layout, so a long layout list
                        // can stop partway through.
                        if (cancellable != null && cancellable.isCancelled()) {
                            break;
                        }
                        layout.draw2(canvas, textPaint);
                    }
                }
            }
        } catch (Exception exc) {
            Logger.logException(exc);
        }
	}

	public ArrayList<ColorRect> getColorRects() {
		return colorRects;
	}

	public StringBuffer getTextBuffer(int index) {
		return textBuffer;
	}

	public String getCachedText() {
		return cachedText;
	}

    /**
     * Inner class, so instances are created through a PageDrawer instance; it holds an image's
     * bitmap, source strings and top-left draw position.
     */
    public class ImgDrawInfo {
		protected Bitmap bitmap;
		protected String filePath;
		protected String src;
		protected String assistantPath;
		protected float posX;
		protected float posY;

		public ImgDrawInfo(String src, String filePath, String assistantPath) {
			this.src = src;
			this.filePath = filePath;
			this.assistantPath = assistantPath;
		}

		public void recycle() {
			// After a recycle the bitmap is set to null, so a second recycle call returns early
			// here.
			if (BitmapUtils.isBitmapInvalid(bitmap)) {
				return;
			}
			
			bitmap.recycle();
			bitmap = null;
		}

		public String getAssistantPath() {
			return assistantPath;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getSrc() {
			return src;
		}

		public String getFilePath() {
			return filePath;
		}

		/**
		 * Returns the same value as getSrc.
		 */
		public String getSrcName() {
			return src;
		}

		public float getPosX() {
			return posX;
		}

		public float getPosY() {
			return posY;
		}

		public void setAssistantPath(String assistantPath) {
			this.assistantPath = assistantPath;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setPosX(float x) {
			this.posX = x;
		}

		public void setPosY(float y) {
			this.posY = y;
		}

		public void setPosition(float x, float y) {
			this.posX = x;
			this.posY = y;
		}
	}

	/**
	 * Bitmap and top-left position for a note image; needRecycle decides whether clear frees the
	 * bitmap.
	 */
	public class NoteImgInfo {
		protected Bitmap bitmap;
		protected boolean needRecycle;
		protected float posX;
		protected float posY;

		public NoteImgInfo(Bitmap bitmap, float x, float y, boolean needRecyle) {
			this.posX = x;
			this.posY = y;
			this.bitmap = bitmap;
			this.needRecycle = needRecyle;
		}

		protected void recycle() {
			// With needRecycle false, clear leaves the bitmap alone, so a bitmap owned elsewhere
			// can be shown without being freed.
			if (needRecycle) {
			    if (BitmapUtils.isBitmapInvalid(bitmap)) {
					return;
				}
				
				bitmap.recycle();
				bitmap = null;
			}

		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public float getPosX() {
			return posX;
		}

		public float getPosY() {
			return posY;
		}

		public boolean isNeedRecycle() {
			return needRecycle;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public void setNeedRecycle(boolean needRecycle) {
			this.needRecycle = needRecycle;
		}

		public void setPosX(float x) {
			this.posX = x;
		}

		public void setPosY(float y) {
			this.posY = y;
		}
	}
}
