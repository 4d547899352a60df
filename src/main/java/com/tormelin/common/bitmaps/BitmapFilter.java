/*
 * Contract for a filter that takes a bitmap and returns the processed result.
 */
package com.tormelin.common.bitmaps;

import android.graphics.Bitmap;

public interface BitmapFilter {
    /**
     * 实现接口实现滤镜效果
     */
    Bitmap process(Bitmap bitmap);
}
