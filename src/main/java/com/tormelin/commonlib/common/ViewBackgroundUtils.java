package com.tormelin.commonlib.common;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 视图背景
 */
public class ViewBackgroundUtils {

    /**
     * 圆角渐变背景加阴影：阴影用视图的 elevation 与阴影色表现，方向随系统光源（向下），
     * 偏移量不单独设置
     *
     * @param colors      背景渐变色（左到右）
     * @param radius      圆角
     * @param shadowColor 阴影颜色
     * @param shadowSize  阴影大小（elevation）
     * @param offsetX     阴影水平偏移
     * @param offsetY     阴影垂直偏移
     */
    public static void setShadowBackground(View view, int[] colors, int radius, int shadowColor,
                                           int shadowSize, int offsetX, int offsetY) {
        if (view == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        background.setCornerRadius(radius);
        ViewCompat.setBackground(view, background);
        ViewCompat.setElevation(view, shadowSize);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }
}
