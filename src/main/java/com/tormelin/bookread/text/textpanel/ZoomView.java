/*
 * Draws a magnifier: a content bitmap clipped to a rounded rect, with a frame drawable drawn over
 * it. Both setters that build the clip read the frame's intrinsic size, so the frame must be set
 * before either runs.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.util.ReaderUtils;

public class ZoomView extends View {

    /**
     * Picks the bitmap's vertical offset in onDraw: 5dp when true, 16dp when false.
     */
    private boolean magnifierDown = true;
    private Bitmap contentBitmap;
    private BitmapDrawable zoomDrawable;

    /**
     * onDraw forces its alpha to 255 before drawing the bitmap.
     */
    private Paint paint = new Paint();
    /**
     * Stays empty until setZoomBitmapDrawable or setMagnifierDown adds a rect.
     */
    private Path clipPath;
    public ZoomView(Context context) {
        super(context);

        paint.setAntiAlias(true);
        paint.setColor(0xFF008000);
        paint.setStyle(Paint.Style.STROKE);
        clipPath = new Path();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            // save and restore confine the clip to the bitmap, so the frame drawn afterwards is
            // not clipped.
            canvas.save();
            canvas.clipPath(clipPath);

            paint.setAlpha(255);

            // A null or recycled bitmap is skipped, and only the frame is drawn.
            if (contentBitmap != null && !contentBitmap.isRecycled()) {
                if (magnifierDown) {
                    // Example: if 5dp rounds to 10 px, the bitmap's top-left corner lands at
                    // (10,10). In the else branch it lands at (10,32) when 16dp is 32 px.
                    canvas.drawBitmap(contentBitmap, ReaderUtils.dpToPxRounded(5), ReaderUtils.dpToPxRounded(5), paint);
                } else {
                    canvas.drawBitmap(contentBitmap, ReaderUtils.dpToPxRounded(5), ReaderUtils.dpToPxRounded(16), paint);
                }
            }
            canvas.restore();

            if (zoomDrawable != null) {
                zoomDrawable.setAlpha(220);
                // The frame is drawn at its own size from the origin, not scaled to the view.
                zoomDrawable.setBounds(0, 0,zoomDrawable.getIntrinsicWidth(),
                        zoomDrawable.getIntrinsicHeight());
                zoomDrawable.draw(canvas);
            }
        } catch (Exception e) {
            // Any exception is logged and the rest of the frame is skipped.
            DebugLog.debug(e);
        }
    }


    /**
     * 需要显示的位图
     *
     * @param contentBitmap
     */
    public void setContentBitmap(Bitmap contentBitmap) {
        this.contentBitmap = contentBitmap;
    }

    public void setMagnifierDown(boolean magnifierDown) {
        this.magnifierDown = magnifierDown;

        // Reads zoomDrawable, so setZoomBitmapDrawable must run first. Each call replaces the
        // path with this single rect, so the clip covers only it.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(ReaderUtils.dpToPxRounded(3), ReaderUtils.dpToPxRounded(3),
                zoomDrawable.getIntrinsicWidth() - ReaderUtils.dpToPxRounded(3), zoomDrawable.getIntrinsicHeight() - ReaderUtils.dpToPxRounded(9)), 5, 5, Path.Direction.CW);
    }

    public void setZoomBitmapDrawable(BitmapDrawable zoomBitmap) {
        this.zoomDrawable = zoomBitmap;

        // Insets are 3dp on the left and top, 5dp on the right and 13dp at the bottom. Example: a
        // 200x150 px frame with 1dp equal to 2 px gives the rect (6,6,190,124).
        clipPath.addRoundRect(new RectF(ReaderUtils.dpToPxRounded(3), ReaderUtils.dpToPxRounded(3),
                zoomDrawable.getIntrinsicWidth() - ReaderUtils.dpToPxRounded(5), zoomDrawable.getIntrinsicHeight() - ReaderUtils.dpToPxRounded(13)), 5, 5, Path.Direction.CW);
    }

    public void setBitmapDrawable(Bitmap bitmap) {
    }
}
