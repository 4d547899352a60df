/*
 * An ImageSpan that centers its drawable vertically on the line. getSize reserves the drawable's
 * right bound as width and rewrites the font metrics around the image's middle; draw translates to
 * a centered position and applies scaleX and scaleY only after setScaled(true).
 */
package com.tormelin.commonlib.taghandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 缩小版图片 
 */
public class ScalableImageSpan extends ImageSpan {
	private boolean scaled = false;
	private float scaleX = 0.8f;
	private float scaleY = 0.8f;
	private float verticalOffset = 0;

	public ScalableImageSpan(Drawable drawable) {
		super(drawable);
	}

	public ScalableImageSpan(Drawable drawable, String source, int verticalAlignment) {
		super(drawable, source, verticalAlignment);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/**
	 * 设置垂直偏移
	 */
	public void setVerticalOffset(float verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	/**
	 * 设置X放大比例
	 */
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centers the bounds between top and bottom, then adds verticalOffset: top 0, bottom 40
		// and height 20 give 10, truncated to int.
		int transY = (int) ((bottom - top - drawable.getBounds().height()) / 2 + top + verticalOffset);
		canvas.translate(x, transY);
		if (scaled) {
			canvas.scale(scaleX, scaleY);
		}
		drawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * 设置Y放大比例
	 */
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setScaled(boolean scaled) {
		this.scaled = scaled;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Rect bounds = getDrawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
			
			// Example: image 40 tall, font height 20: half 20, quarter 5, so top and ascent become
			// -25 and bottom and descent 15.
			int metricsH = metricsInt.bottom - metricsInt.top;
			int halfImgH = (bounds.bottom - bounds.top) / 2;
			int quarterMetricsH = metricsH / 4;
			
			/** 下方 想要留空 **/
			int contentB = halfImgH - quarterMetricsH;
			/** 上方 想要留空 **/
			int contentF = halfImgH + quarterMetricsH;
			
			fm.top = -contentF;
			fm.bottom = contentB;
			
			fm.ascent = -contentF;
			fm.descent = contentB;
		}
		// The width ignores the scale factors.
		return bounds.right;
	}


}
