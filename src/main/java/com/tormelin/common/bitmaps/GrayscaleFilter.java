/*
 * Draws the source through a zero-saturation colour matrix onto a new ARGB_8888 bitmap of the same
 * size, giving a grayscale copy.
 */
package com.tormelin.common.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayscaleFilter implements BitmapFilter
{

    @Override
    public Bitmap process(Bitmap source)
    {
        int height = source.getHeight();
        int width = source.getWidth();
        Bitmap toReturn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(toReturn);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(source, 0, 0, paint);
        // The source is recycled here, so callers must not draw or reuse the bitmap they passed
        // in.
        source.recycle();
        return toReturn;
    }
}
