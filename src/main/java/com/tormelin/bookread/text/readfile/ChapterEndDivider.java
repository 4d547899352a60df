/*
 * Draws the chapter-end divider: an icon centred horizontally, with a gradient line on each side,
 * in day or night colours. The constructor decodes both icons at reduced size and builds the four
 * gradient shaders from the typesetter width. measureFixedHeight must run before draw2, because it
 * places the icon vertically and stores the top and bottom that getTotalHeight and getHeight
 * report. The copy constructor shares the bitmaps and shaders with its source but gets its own
 * icon rectangle, so recycle2 on either instance frees the icons of both.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;

/**
 * 章节末尾的分割线
 */
public class ChapterEndDivider extends ParagraphBase implements PageElement, PositionChecker {

	/**
	 * Height this element takes, set by measureFixedHeight to bottom minus top; it stays zero
	 * until the first measure.
	 */
	private float extraHeight = 0f;
	
	/**
	 * iconSize sets the height of the icon rectangle and gapWidth sets its width; loadIcon scales
	 * the image down toward the larger of the two.
	 */
	int iconSize = DimenUtils.dipToPx(21f);
	int gapWidth = DimenUtils.dipToPx(17f);
	int dayIconRes = R.drawable.text_read_chapter_end_icon_day;
	int nightIconRes = R.drawable.text_read_chapter_end_icon_night;
	/**
	 * Space kept clear between each gradient line and the icon gap.
	 */
	int linePadding = DimenUtils.dipToPx(20f);
	
	private Bitmap dayBitmap;
	private Bitmap nightBitmap;
	
	LinearGradient leftLineDay;
	LinearGradient leftLineNight;
	LinearGradient rightLineDay;
	LinearGradient rightLineNight;
	
	int viewWidth;
	
	private float top;
	private float bottom;
	
	RectF iconRect;
	
	private static boolean sEnabled = true;
	
	public ChapterEndDivider(StringBuffer data, BaseTypesetter typeStter) {
		super(data);
		
		dayBitmap = loadIcon(dayIconRes);
		nightBitmap = loadIcon(nightIconRes);
		
		iconRect = new RectF();
		
		viewWidth = typeStter.getWidth();
		// Centres the gap with integer division; for viewWidth 1080 and gapWidth 51 this gives
		// left 514 and right 565.
		iconRect.left = (viewWidth - gapWidth)/2;
		iconRect.right = (viewWidth + gapWidth)/2;
		
		// The left line fades from a fully transparent colour at its start to the solid colour by
		// the middle of its span, and CLAMP holds the end colours beyond it; the right line
		// mirrors this, solid up to its middle and then fading out.
		leftLineDay = new LinearGradient(TextPanelInsets.paddingTop, 0.5f, iconRect.left-linePadding, 0.5f,
				new int[] { Color.parseColor("#00ffffff"), Color.parseColor("#e0e0e0") }, new float[] { 0.0f, 0.5f }, Shader.TileMode.CLAMP);
		rightLineDay = new LinearGradient(iconRect.right + linePadding, 0.4f, viewWidth-TextPanelInsets.paddingTop,
				0.4f, new int[] { Color.parseColor("#e0e0e0"), Color.parseColor("#00ffffff") }, new float[] { 0.5f, 1.0f }, Shader.TileMode.CLAMP);
		
		// The night shaders use the same geometry with dark colours.
		leftLineNight = new LinearGradient(TextPanelInsets.paddingTop, 0.5f, iconRect.left-linePadding, 0.5f,
				new int[] { Color.parseColor("#00000000"), Color.parseColor("#262626") }, new float[] { 0.0f, 0.5f }, Shader.TileMode.CLAMP);
		rightLineNight = new LinearGradient(iconRect.right + linePadding, 0.4f, viewWidth-TextPanelInsets.paddingTop,
				0.6f, new int[] { Color.parseColor("#262626"), Color.parseColor("#00000000") }, new float[] { 0.5f, 1.0f }, Shader.TileMode.CLAMP);
	}
	
	private Bitmap loadIcon(int resourceId) {
	    // Load up the image's dimensions not the image itself
	    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	    // This first pass only fills outWidth and outHeight and decodes no pixels.
	    bmpFactoryOptions.inJustDecodeBounds = true;
	    bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	    BitmapFactory.decodeResource(ReadConstants.getAppContext().getResources(), resourceId,
	            bmpFactoryOptions);

		int bmpWidth = Math.max(iconSize, gapWidth);

	    // The sample size is the floored ratio of the image's longer side to the target; a 130px
	    // image with a target of 63 gives 2, which halves each side. An image smaller than the
	    // target gives 0, which BitmapFactory treats as 1, so no downsampling happens.
	    bmpFactoryOptions.inSampleSize = (int) Math.floor((float) Math.max(bmpFactoryOptions.outHeight, bmpFactoryOptions.outWidth) / bmpWidth);

	    // Decode the scaled-down bitmap
	    bmpFactoryOptions.inJustDecodeBounds = false;
	    Bitmap bmp = BitmapFactory.decodeResource(ReadConstants.getAppContext().getResources(), resourceId,
	            bmpFactoryOptions);
	    
	    return bmp;
	}

	@Override
	public float getTotalHeight() {
		// Returns the y where this element's layout began, not its bottom.
		return top;
	}

	@Override
	public float getHeight() {
		return extraHeight;
	}

	@Override
	public void recycle2() {
		// Each bitmap is recycled in its own try so that a failure on the first one still lets the
		// second be freed; a second call, after the fields are nulled, throws inside the try and
		// is only logged.
		try {
			dayBitmap.recycle();
			dayBitmap = null;
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		try {
			nightBitmap.recycle();
			nightBitmap = null;
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Draws nothing unless isEndOfPage() is true; it relies on iconRect.top and bottom set by
	 * measureFixedHeight.
	 */
	@Override
	public void draw2(Canvas canvas, Paint paint) {
		
		//横线左右是两个渐变色效果
		if( !isEndOfPage() )
			return;
		
		// The lines sit 2dp above the vertical centre of the icon.
		float y = (iconRect.top+iconRect.bottom)/2 - DimenUtils.dipToPx(2f);
		boolean dayMode = ReadSettings.getInstance().isDayMode();
		
		// The shader is swapped for each line and put back, so the shared paint leaves with the
		// shader it came in with.
		Shader bak = paint.getShader();
		paint.setShader(dayMode?leftLineDay:leftLineNight);
		// Each line is a 2px band from y-1 to y+1; the left one ends linePadding before the gap
		// and the right one starts linePadding after it and runs to the view's right edge.
		canvas.drawRect(0, y-1, iconRect.left-linePadding, y+1, paint);
		paint.setShader(bak);
		
		bak = paint.getShader();
		paint.setShader(dayMode?rightLineDay:rightLineNight);
		canvas.drawRect(iconRect.right + linePadding, y-1, viewWidth, y+1, paint);
		paint.setShader(bak);
		
		// Alpha is saved before the bitmap draw and restored after it.
		int alpha = paint.getAlpha();
		paint.setDither(true);
		canvas.drawBitmap(dayMode?dayBitmap:nightBitmap, iconRect.left, iconRect.top, paint);
		paint.setAlpha(alpha);
	}

	@Override
	public float measureFixedHeight(float x, float drawYAfterPadding, int maxStrEndPos) {
		
		top = drawYAfterPadding;
		
		// The icon's top is the given y and its height is iconSize, followed by 10dp of space; for
		// y 100, iconSize 63 and 10dp of 30px, bottom is 193 and extraHeight is 93, and 193 is
		// returned as the next element's y.
		iconRect.top = top;
		iconRect.bottom = iconRect.top + iconSize;
		bottom = iconRect.bottom + ReaderUtils.dpToPxInt(10f);
		
		extraHeight = bottom - top;
		
		return bottom;
	}

	public ChapterEndDivider(ChapterEndDivider para) {
		super(para);
		
		linePadding = para.linePadding;
		// The bitmaps and shaders are the same objects as the source's.
		dayBitmap = para.dayBitmap;
		nightBitmap = para.nightBitmap;
		leftLineDay = para.leftLineDay;
		leftLineNight = para.leftLineNight;
		rightLineDay = para.rightLineDay;
		rightLineNight = para.rightLineNight;
		viewWidth = para.viewWidth;
		
		top = para.top;
		bottom = para.bottom;
		extraHeight = para.extraHeight;
		
		// The copy gets its own RectF, so measuring the copy does not move the source's icon.
		iconRect = new RectF(para.iconRect);
	}
	
}
