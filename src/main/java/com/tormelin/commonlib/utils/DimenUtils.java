/*
 * Unit conversions based on the display metrics of AppContext.context, except pxToDp, which uses
 * the metrics of the Context it is given.
 */
package com.tormelin.commonlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tormelin.commonlib.AppContext;

/**
 * 尺寸换算，按屏幕密度在 dp、sp 与 px 之间转换
 */
public class DimenUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return AppContext.context.getResources().getDisplayMetrics();
    }

    public static int dipToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values; for example,
        // density 2.75 and 10dp give 27.5 + 0.5 = 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    /**
     * dpToPx, dp2px and dipWidth all return exactly what dipToPx returns.
     */
    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    public static int dipWidth(float dp) {
        return dipToPx(dp);
    }

    public static int pxToDip(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float applyDimension(int unit, float value) {
        // Unlike the helpers above, this result is not rounded.
        return TypedValue.applyDimension(unit, value, getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }
}
