/*
 * Null-or-recycled checks for bitmaps and drawables, recycling of replaced bitmaps, and a
 * rounded-corner copy.
 */
package com.tormelin.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 位图的有效性判断、回收与圆角处理
 */
public class BitmapUtils {

    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * 为空或其中的位图已回收时为 true
     */
    public static boolean isDrawableInvalid(Drawable drawable) {
        if (drawable == null) {
            return true;
        }
        // A non-null drawable that is not a BitmapDrawable counts as valid.
        return drawable instanceof BitmapDrawable && isInvalid(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * 旧位图被新位图取代时回收旧位图
     */
    public static void recycleIfDifferent(Bitmap oldBitmap, Bitmap newBitmap) {
        // Recycles only when the old bitmap is a different, still-live object, so passing the same
        // bitmap twice is harmless.
        if (oldBitmap != null && oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
    }

    /**
     * @return 圆角半径为 roundPx 的新位图；原图无效时返回原图
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int roundPx) {
        if (isInvalid(bitmap)) {
            return bitmap;
        }
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle stays
        // transparent; the source bitmap is not recycled and stays with the caller.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source through the round-rect shape, so with roundPx 0 the result
        // is a plain copy of the same size.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
        return output;
    }
}
