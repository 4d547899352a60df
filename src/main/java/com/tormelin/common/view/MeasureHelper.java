/*
 * Runs measure with hand-built specs in place of a parent's and reads back the measured size; the
 * view keeps that measurement until it is measured again.
 */
package com.tormelin.common.view;

import android.view.View;

/**
 * 不依赖布局结果测量视图所需的尺寸
 */
public class MeasureHelper {

    /**
     * @return 视图内容不受限制时的宽度
     */
    public static int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * @return 在给定宽度下视图需要的高度
     */
    public static int measureHeight(View view, int width) {
        // A text view given a width of 300 reports the height its text needs when wrapped to 300
        // pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
