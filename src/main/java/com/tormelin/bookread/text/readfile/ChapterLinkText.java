/*
 * Lays out and draws a centred, tappable line of text at the end of a chapter that sends a chapter
 * action when clicked. The constructor measures the characters once at the fixed fontSize and
 * shifts their x values so the text is centred. measureFixedHeight turns those values into
 * per-character draw positions below the given y, places the icon box and the tap bounds, and must
 * run before draw2. Press start and press end trigger a refresh, so draw2 repaints at half alpha
 * while the line is pressed.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ReaderUtils;

/**
 * 底部过章跳转链接
 */
public class ChapterLinkText extends ParagraphBase implements PageElement, PositionChecker {

	private static boolean sEnabled;

	private float fontSize = ReaderUtils.spToPx(16f);
	private float topY, bottomY;
	private float height = 0f;
	
	private float iconWidth = ReaderUtils.dpToPxInt(25f);
	private float iconGap = ReaderUtils.dpToPxInt(14f);
	
	public boolean pressed2 = false;
	
	TextChunk.TextRefs chapterLink;
	
	/**
	 * Line-start offsets and the measured x of each character are filled once in the constructor
	 * and reused on every measure.
	 */
	int[] charOffsets;
	float[] charXs;
	float spacing;
	private int strokeWidth = ReaderUtils.dpToPxInt(1f);
	RectF bounds;
	Rect iconBounds;
	protected float[] positions;
	private Bitmap icon;

	
	public ChapterLinkText(StringBuffer data, TextChunk.TextRefs chapterLink, BaseTypesetter ts) {		
		super(data);

		spacing = strokeWidth;

		this.chapterLink = chapterLink;
		
		// The typesetter's paint is shared, so its text size is switched to fontSize for measuring
		// and set back to the old size at the end.
		float targetSize = ts.getPaint().getTextSize();
		ts.getHeight();
		
		ts.getPaint().setTextSize(fontSize);
		int paragraphWidth = ts.getWidth();
	
		MeasureCache.LayoutParams params = new MeasureCache.LayoutParams();
		params.width = paragraphWidth;
		params.paddingTop = getTopPadding();
		params.paddingBottom = getBottomPadding();
		params.lineSpacing = strokeWidth;
		params.indent = 0;
		MeasureCache cache = new MeasureCache(ts.getPaint(), params);
		charOffsets = BaseParagraph.createLineHeads(data, charOffsets);
		charXs = cache.measure(data, charOffsets, 1);
		
		float xrightMost = 0f, xleftMost = paragraphWidth;
		for (int i = 0; i < charXs.length; i++) {
			// The right edge is estimated as each character's x plus fontSize, which treats every
			// character as fontSize wide.
			xrightMost = Math.max(xrightMost, charXs[i] + fontSize);
			xleftMost = Math.min(xleftMost, charXs[i]);
		}
		
		// adjust xs to center
		float xdelta = (paragraphWidth - xrightMost)/2;
		// Shifts every x right by half the leftover width; for a width of 1080 and a right edge of
		// 600, xdelta is 240. When the text is wider than the view, xdelta is negative and no
		// shift is made.
		if ( xdelta > 0 ) {
			for (int i = 0; i < charXs.length; i++) {
				charXs[i] += xdelta;
			}
		}

		iconBounds = new Rect();
		// The icon box ends iconGap to the left of the first character and is iconWidth wide; its
		// vertical extent is set in measureFixedHeight.
		iconBounds.left = (int) (charXs[0] - (iconGap + iconWidth));
		iconBounds.right = (int) (iconBounds.left + iconWidth);
		
		bounds = new RectF();
		// The tap bounds span the full width; their top and bottom are set on each measure.
		bounds.left = 0;
		bounds.right = paragraphWidth;
		
		ts.getPaint().setTextSize(targetSize);
	}

	@Override
	public float getTotalHeight() {
		return topY;
	}

	@Override
	protected boolean isHitTarget(float x, float y) {
		// Hits use the full bounds rectangle, while isPointInside checks only that y lies between
		// topY and bottomY.
		return bounds.contains(x, y);
	}
	
	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public boolean isPointInside(int x, float y) {
		return y>=topY && y<=bottomY;
	}
	
	@Override
	protected void onClickAt(int x, int y) {
		// A click sends chapterLink.hint through ReadBroadcastReceiver.sendNdAction.
		ReadBroadcastReceiver.sendNdAction(chapterLink.hint);
	}

	@Override
	protected void onPressStart() {
		refresh();
	}

	@Override
	protected void onPressEnd() {
		refresh();
	}
	
	
	@Override
	public void draw2(Canvas canvas, Paint paint) {
		
		if( !isEndOfPage() )
			return;
		
		int backupAlpha = paint.getAlpha();
		int backupColor = paint.getColor();
		float backupSize = paint.getTextSize();
		
		paint.setTextSize(fontSize);
		paint.setColor(ReadSettings.getInstance().getTextColor());
		// A pressed line draws at alpha 128, about half opacity; otherwise it draws fully opaque.
		if ( isPressed() ) {
			paint.setAlpha(128);
		}
		else {
			paint.setAlpha(255);
		}
		// Uses the positions computed by the last measureFixedHeight.
		canvas.drawPosText(data.toString(), positions, paint);
		
		// The icon is drawn only when it is set, scaled into iconBounds.
		if( icon != null )
			canvas.drawBitmap(icon, null, iconBounds, paint);
		
		// Alpha, colour and text size are restored so the shared paint is left unchanged.
		paint.setAlpha(backupAlpha);
		paint.setColor(backupColor);
		paint.setTextSize(backupSize);
		
	}

	@Override
	public float measureFixedHeight(float x, float drawYAfterPadding, int maxStrEndPos) {
		
		// Each layout clears pressed2.
		pressed2 = false;
		
		topY = drawYAfterPadding;
		
		float textSize = fontSize;
		// The text starts 20dp below the element's top, and that same y is the top of the tap
		// area.
		bounds.top = drawYAfterPadding + ReaderUtils.dpToPxInt(20f);
		
		
		// two position values (x, y) per character
		positions = ReaderUtils.ensureFloatArrayCapacity(positions, data.length() * 2 + 1);
		int[] lineOffset = new int[] { 0, 0 };
		float xLayout = x, yOffset = bounds.top;
		// layoutLine fills positions, and the y it returns anchors the icon and the bounds below.
		yOffset = LineLayout.layoutLine(xLayout, yOffset, maxStrEndPos, data, charXs, charOffsets, textSize, spacing, positions, lineOffset);
		
		Rect r = iconBounds;
		// The icon's bottom sits a fifth of the font size below that y and its top sits iconWidth
		// above its bottom; fontSize 48 puts the bottom 9.6 lower, truncated to an int.
		r.bottom = (int) (yOffset + textSize/5);
		r.top = (int) (r.bottom - iconWidth);
		
		// The element ends 10dp below the text, and height is that bottom minus topY.
		bounds.bottom = yOffset + ReaderUtils.dpToPxInt(10f);
		
		bottomY = bounds.bottom;
		height = bottomY - topY;
		
		return bottomY;
	}

	public ChapterLinkText(ChapterLinkText para) {
		super(para);
		
		strokeWidth = ReaderUtils.dpToPxInt(1f);
		spacing = strokeWidth;
		height = 0f;
		pressed2 = false;
		
		topY = para.topY;
		bottomY = para.bottomY;
		height = para.height;
		
		// Arrays, bounds and iconBounds are shared with the source, so measuring either instance
		// rewrites the other's positions and rectangles.
		charOffsets = para.charOffsets;
		charXs = para.charXs;
		bounds = para.bounds;
		positions = para.positions;
		spacing = para.spacing;
		strokeWidth = para.strokeWidth;
		
		fontSize = para.fontSize;
		icon = para.icon;
		iconBounds = para.iconBounds;
		
		chapterLink = para.chapterLink;
	
	}
	
}
