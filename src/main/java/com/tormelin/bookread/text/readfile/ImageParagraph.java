/*
 * Draws a chapter-end image from ReadSettings as a tappable page element, centered horizontally in
 * the typesetter width. measureFixedHeight fixes its vertical bounds at the given offset and adds
 * a 10dp margin below, and getHeight and isPointInside then use those values. Press start and end
 * trigger a refresh so that draw2 can dim the bitmap while pressed. A click sends the chapter
 * reward broadcast.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.util.ReaderUtils;

/**
 * 章末图片，文章结束，展示图片
 */
public class ImageParagraph extends ParagraphBase implements PageElement, PositionChecker {
    private static boolean firstDraw = true;

    private Bitmap bitmap;

    private float top;
    private float bottom;

    private float offsetHeight = 0;

    RectF bounds;

    public ImageParagraph(StringBuffer sb, BaseTypesetter baseTypesetter) {
        super(sb);
        bitmap = ReadSettings.getInstance().getPageEndBitmap();

        this.bounds = new RectF();
        int width = baseTypesetter.getWidth();
        int w = bitmap.getWidth();
        // Integer division: with width 1080 and a 500-pixel bitmap, left is 290 and right is 790.
        // An odd difference is truncated.
        this.bounds.left = (width - w) / 2;
        this.bounds.right = (width + w) / 2;
    }

    /**
     * The copy shares the bitmap but gets its own RectF, so measuring the copy does not move the
     * source.
     */
    public ImageParagraph(ImageParagraph source) {
        super(source);
        this.bitmap = source.bitmap;
        this.top = source.top;
        this.bottom = source.bottom;
        this.offsetHeight = source.offsetHeight;
        this.bounds = new RectF(source.bounds);
    }

    @Override
    public float getTotalHeight() {
        // Returns top, the start offset set by measureFixedHeight, rather than a height.
        return top;
    }

    @Override
    protected boolean isHitTarget(float x, float y) {
        // Taps are tested against the bitmap rectangle. isPointInside checks only the vertical
        // range, including the bottom margin.
        return bounds.contains(x, y);
    }

    @Override
    public float getHeight() {
        return offsetHeight;
    }

    @Override
    public boolean isPointInside(int x, float y) {
        return y >= top && y <= bottom;
    }

    @Override
    protected void onClickAt(int x, int y) {
        ReadBroadcastReceiver.sendChapterReward();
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
        // Draws nothing unless the paragraph is at the end of the page.
        if (!isEndOfPage()) {
            return;
        }
        int oldAlpha = paint.getAlpha();
        paint.setDither(true);
        if (isPressed()) {
            // Half alpha dims the image while pressed. The original alpha is restored after
            // drawing, so later users of the shared paint are not dimmed.
            paint.setAlpha(128);
        }

        canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
        paint.setAlpha(oldAlpha);
    }

    @Override
    public float measureFixedHeight(float offsetX, float offsetY, final int availableHeight) {
        // Example: offsetY 200, a bitmap 300 pixels high and 10dp rounding to 30 pixels give
        // bounds 200 to 500, bottom 530 and offsetHeight 330, and 530 is returned.
        bounds.top = top = offsetY;
        bounds.bottom = bounds.top + bitmap.getHeight();
        bottom = bounds.bottom + ReaderUtils.dpToPxRounded(10);
        offsetHeight = bottom - top;
        return bottom;
    }
}
