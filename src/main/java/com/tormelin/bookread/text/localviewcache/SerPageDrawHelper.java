/*
 * A serializable record of one laid-out page: its text, per-character positions, highlighted
 * keywords, underline segments and layout flags, replayed onto a Canvas without reflowing.
 * drawCacheViewPage configures the paint through the TextPanel singleton and branches on isUD. The
 * vertical path translates by yOffset and draws only page content. The horizontal path translates
 * to the PageTurnHelper page rect and also draws the header and progress. Inside a page the
 * drawing order is chapter title, keywords, underlines, then body text.
 */
package com.tormelin.bookread.text.localviewcache;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.TextPanel;

import java.io.Serializable;

public class SerPageDrawHelper implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean isLastestPage;
	private StringBuffer content;
	private StringBuffer keyWordString;// 关键字
	/**
	 * Cached String form of content, built on the first draw; clear resets it so the next draw
	 * rebuilds it from content.
	 */
	private String drawString = null;
	private float[] keyWordPos;
	/**
	 * Holds x,y pairs for each character of drawString, as drawPosText expects, so its length is
	 * twice the character count.
	 */
	private float[] positon;
	private int keyWordColor;
	/**
	 * Underline segments stored as x0,y0,x1,y1 per line; only the first lineCount*4 entries are
	 * drawn.
	 */
	private float[] linePos;
	private float yOffset;
	private int lineCount;
	private boolean isUD;
	private boolean hasDrawChapterTitle;
	/**
	 * A file position used for the progress display; 0 selects the one-argument header call in
	 * drawInfo.
	 */
	private long offset = 0;

	/**
	 * Empties the buffers in place rather than replacing them, so references obtained from
	 * getContent see the cleared state. Positions, colours, yOffset, the flags and offset are left
	 * unchanged.
	 */
	public void clear() {
		isLastestPage = false;
		if (null != content) {
			content.delete(0, content.length());// 清空页面数据内容
		}
		if (null != keyWordString) {
			keyWordString.delete(0, keyWordString.length());// 清空重点字标记数据
		}
		drawString = null;
		lineCount = 0;
	}

	public void drawCacheViewPage(Canvas canvas, Paint paint) {
		TextPanel.getInstance().setupPaint(paint);// 每次使用的时候需要改变画笔配置
		// true takes the vertical path, with no header or progress; false takes the horizontal
		// path.
		if (isUD()) {
			drawCachePage(canvas, paint);
		} else {
			drawCacheHPage(canvas, paint);
		}
	}

	private void drawCacheHPage(Canvas canvas, Paint paint) {
		// X comes from PageTurnHelper's offset for the page rect's left edge, and Y is the rect's
		// top unchanged.
		drawHPage(canvas, PageTurnHelper.getOffsetX(PageTurnHelper.getPageRect().left),
				PageTurnHelper.getPageRect().top, paint, hasDrawChapterTitle);
	}

	// 缓存画视图纵版
	private void drawCachePage(Canvas canvas, Paint paint) {
		drawPage(canvas, yOffset, paint, hasDrawChapterTitle);
	}

	// 绘制页面
	private void drawHPage(Canvas canvas, float offset_x, float offset_y,
			Paint paint, boolean hasChapterTitle) {
		canvas.save();
		canvas.translate(offset_x, offset_y);
		drawPageInfo(canvas, paint, hasChapterTitle);
		drawInfo(canvas, hasChapterTitle);
		canvas.restore();
	}

	// 绘制页面附加信息
	private void drawInfo(Canvas canvas, boolean hasChapterTitle) {
		// An offset of 0 uses the one-argument header call; any other offset passes true to the
		// two-argument variant.
		if (offset == 0) {
			TextPanel.getInstance().drawPageHeader(canvas);
		} else {
			TextPanel.getInstance().drawPageHeader(canvas, true);
		}
		// On the last page the stored offset is overwritten with the panel's total size before
		// progress is drawn, and that value stays in the field.
		if (isLastestPage) {
			offset = TextPanel.getInstance().getTotalSize();
		}
		TextPanel.getInstance().drawPageProgress(canvas, offset, false, true);
	}

	// 绘画重点词语
	private void drawKeyWord(Canvas canvas, Paint paint) {
		int defaultColor = paint.getColor();
		paint.setColor(keyWordColor);
		canvas.drawPosText(keyWordString.toString(), keyWordPos, paint);
		paint.setColor(defaultColor);
	}

	// 绘画下划线
	private final void drawLines(Canvas canvas, Paint paint) {
		// Each segment takes 4 floats, so for example lineCount 3 draws linePos entries 0 to 11.
		canvas.drawLines(linePos, 0, lineCount * 4, paint);
	}

	// 纵向偏移 y 后绘制页面文字
	private void drawPage(Canvas canvas, float y, Paint paint,
			boolean hasChapterTitle) {
		canvas.save();
		canvas.translate(0, y);
		drawPageInfo(canvas, paint, hasChapterTitle);
		canvas.restore();
	}

	// 绘画页面的具体内容
	private void drawPageInfo(Canvas canvas, Paint paint,
			boolean hasChapterTitle) {
		if (hasChapterTitle) {
			TextPanel.getInstance().drawChapterTitle(canvas);// 绘画章节标题
		}
		// A copy is styled so that bold and skew reach only the body text; keywords and underlines
		// below still use the caller's paint unchanged.
		Paint newPaint = new Paint(paint);
		if (ReadSettings.getInstance().getBoldStyle() != null) {
			newPaint.setFakeBoldText(true);// 开启模拟粗体
		} else {
			newPaint.setFakeBoldText(false);// 关闭模拟粗体
		}
		if (null != keyWordString) {
			drawKeyWord(canvas, paint);// 画重点字
		}

		if (lineCount > 0) {
			drawLines(canvas, paint);
		}

		// content is read only when no drawString has been set or cached, and in that case it must
		// be non-null.
		if (drawString == null) {
			drawString = content.toString();
		}
		if (ReadSettings.getInstance().getItalicStyle() != null) {
			newPaint.setTextSkewX(-0.3f);// 模拟斜体
		} else {
			newPaint.setTextSkewX(0);
		}
		// Any exception from drawPosText is printed and swallowed, leaving the page with whatever
		// was drawn before it.
		try {
			canvas.drawPosText(drawString, positon, newPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public StringBuffer getContent() {
		return content;
	}

	public String getDrawString() {
		return drawString;
	}

	public int getKeyWordColor() {
		return keyWordColor;
	}

	public float[] getKeyWordPos() {
		return keyWordPos;
	}

	public StringBuffer getKeyWordString() {
		return keyWordString;
	}

	public int getLineCount() {
		return lineCount;
	}

	public float[] getLinePos() {
		return linePos;
	}

	public long getOffset() {
		return offset;
	}

	public float[] getPositon() {
		return positon;
	}

	public float getyOffset() {
		return yOffset;
	}

	public boolean isHasDrawChapterTitle() {
		return hasDrawChapterTitle;
	}

	public boolean isLastestPage() {
		return isLastestPage;
	}

	public boolean isUD() {
		return isUD;
	}

	public void setContent(StringBuffer content) {
		this.content = content;
	}

	public void setDrawString(String drawString) {
		this.drawString = drawString;
	}

	public void setHasDrawChapterTitle(boolean hasDrawChapterTitle) {
		this.hasDrawChapterTitle = hasDrawChapterTitle;
	}

	public void setKeyWordColor(int keyWordColor) {
		this.keyWordColor = keyWordColor;
	}

	public void setKeyWordPos(float[] keyWordPos) {
		this.keyWordPos = keyWordPos;
	}

	public void setKeyWordString(StringBuffer keyWordString) {
		this.keyWordString = keyWordString;
	}

	public void setLastestPage(boolean isLastestPage) {
		this.isLastestPage = isLastestPage;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public void setLinePos(float[] linePos) {
		this.linePos = linePos;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setPositon(float[] positon) {
		this.positon = positon;
	}

	public void setUD(boolean isUD) {
		this.isUD = isUD;
	}

	public void setyOffset(float yOffset) {
		this.yOffset = yOffset;
	}

}
