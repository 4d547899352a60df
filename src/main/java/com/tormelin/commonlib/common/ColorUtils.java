/*
 * Static color helpers that pack an alpha into a color, build two-state ColorStateLists and blend
 * RGB linearly; the last three methods are aliases.
 */
package com.tormelin.commonlib.common;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class ColorUtils {
    public static int withAlpha(int baseColor, float alpha) {
        // alpha is expected in the range 0..1 and is scaled to 0..255 in the top byte. 0.5f gives
        // 127, so 0xFF112233 becomes 0x7F112233. The original alpha is masked off, so the addition
        // acts like OR.
        int a = (int) (alpha * 255.0f) << 24;
        int rgb = baseColor & 0xFFFFFF;
        return a + rgb;
    }

    public static final ColorStateList enabledColors(int defaultColor, int enabledColor) {
        // The specific state comes first and the empty spec last, because the first matching entry
        // wins and the empty spec matches every state.
        return createColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[0]}, new int[]{enabledColor, defaultColor});
    }

    public static final ColorStateList pressedColors(int defaultColor, int pressedColor) {
        return createColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{pressedColor, defaultColor});
    }

    public static final ColorStateList selectedColors(int defaultColor, int selectedColor) {
        return createColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[0]}, new int[]{selectedColor, defaultColor});
    }

    public static final ColorStateList createColorStateList(int[][] states, int[] colors) {
        return new ColorStateList(states, colors);
    }

    public static int blendColors(float progress, int startColor, int endColor) {
        float ratio = progress;
        float inverseRatio = 1f - ratio;
        float r = (Color.red(startColor) * inverseRatio) + (Color.red(endColor) * ratio);
        float g = (Color.green(startColor) * inverseRatio) + (Color.green(endColor) * ratio);
        float b = (Color.blue(startColor) * inverseRatio) + (Color.blue(endColor) * ratio);
        // Each channel is interpolated and truncated, and alpha is dropped, so the result is
        // opaque. Progress 0.25 from red 0 to red 200 gives 50.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static int applyAlpha(int baseColor, float alpha) {
        return withAlpha(baseColor, alpha);
    }

    public static ColorStateList pickColor(int defaultColor, int selectedColor) {
        return selectedColors(defaultColor, selectedColor);
    }

    public static ColorStateList createSelectedColorList(int defaultColor, int selectedColor) {
        return selectedColors(defaultColor, selectedColor);
    }
}
