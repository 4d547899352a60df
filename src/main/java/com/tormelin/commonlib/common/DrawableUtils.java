/*
 * Builds GradientDrawable, LayerDrawable and StateListDrawable backgrounds in code. These cover
 * solid or gradient rectangles with uniform or per-corner radii and optional strokes, ovals, inset
 * gradient borders, tinted drawables and two-state selectors. Many public methods are one-line
 * aliases that lead into a few builders: createRoundRectWithStroke, createRadiiRectWithStroke,
 * createGradientWithStroke and createStateDrawable. Right-to-left layout, read through RtlUtils,
 * is handled in two places, so the same arguments render mirrored under RTL. applyOrientation
 * mirrors gradient directions, and flipRadiiForRtl swaps left and right corner radii.
 */
package com.tormelin.commonlib.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tormelin.frame.RtlUtils;

public class DrawableUtils {


    /**
     * Applies one radius to all four corners; 0 gives square corners.
     */
    public static void setRadius(GradientDrawable drawable, int radius) {

        drawable.setCornerRadius(radius);
    }

    public static void setGradient(GradientDrawable drawable, int[] colors,
                                   Orientation orientation) {
        // The centre is fixed at the middle, (0.5, 0.5).
        setGradientWithCenter(drawable, colors, orientation, 0.5f, 0.5f);
    }

    /**
     * 设置圆心
     *
     * @param drawable
     * @param colors
     * @param orientation
     * @param centerX
     * @param centerY
     */
    public static void setGradientWithCenter(GradientDrawable drawable, int[] colors,
                                   Orientation orientation, float centerX, float centerY) {
        // A single color is drawn as a solid fill, so orientation is ignored. An empty array
        // throws on colors[0].
        if (colors.length > 1) {
            drawable.setColors(colors);
            applyOrientation(drawable, orientation);
        } else {
            drawable.setColor(colors[0]);
        }

        // The centre is set in both branches, as fractions of width and height.
        drawable.setGradientCenter(centerX, centerY);
    }

    public static void applyOrientation(GradientDrawable drawable,
                                       Orientation orientation) {
        if (drawable == null) {
            return;
        }

        // Under RTL the direction is mirrored horizontally, so a LEFT_RIGHT gradient becomes
        // RIGHT_LEFT. A null drawable has already been skipped before this point.
        Orientation result = isRtl() ? flipOrientation(orientation)
                : orientation;
        drawable.setOrientation(result);
    }

    private static boolean isRtl() {
        return RtlUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Mirrors left and right only: TL_BR and TR_BL swap, as do BL_TR and BR_TL.
     */
    private static Orientation flipOrientation(Orientation orientation) {
        switch (orientation) {
            case LEFT_RIGHT:
                return Orientation.RIGHT_LEFT;
            case RIGHT_LEFT:
                return Orientation.LEFT_RIGHT;
            case TL_BR:
                return Orientation.TR_BL;
            case TR_BL:
                return Orientation.TL_BR;
            case BL_TR:
                return Orientation.BR_TL;
            case BR_TL:
                return Orientation.BL_TR;
        }

        // TOP_BOTTOM and BOTTOM_TOP have no horizontal part and come back unchanged.
        return orientation;
    }

    /**
     * 创建带内间距的渐变背景(圆角)
     *
     * @param d
     * @param colors
     * @param orientation
     * @param margin
     * @param radiu
     * @return
     */
    public static final Drawable createInsetGradient(GradientDrawable d, int[] colors,
                                                     GradientDrawable.Orientation orientation, int margin, int radiu) {
        // bg is the outer layer, the full gradient with the requested corner radius. It shows only
        // around the inset layer d, which makes a gradient border margin pixels wide.
        GradientDrawable bg = new GradientDrawable();
        applyOrientation(bg, orientation);
        bg.setColors(colors);

        bg.setCornerRadius(radiu);

        // The inner radius is shrunk by the border width so both curves stay concentric: radius 20
        // and margin 4 give 16. If margin reaches the radius, d keeps its own radius. Either way,
        // d is the caller's object and is changed in place.
        float value = Math.max(0, radiu - margin);
        if (value > 0) {
            setRadius(d, (int) value);
        }

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                bg, d});

        // Index 1 is d, inset by margin on every side; bg at index 0 fills the whole bounds.
        layerDrawable.setLayerInset(1, margin, margin, margin, margin);

        return layerDrawable;
    }

    /**
     * 创建圆角矩形
     *
     * @param context
     * @param color
     * @param round
     * @return GradientDrawable
     */
    public static final GradientDrawable createRoundRect(Context context, int color, int round) {
        // No stroke: a width of 0 skips setStroke in the builder.
        return createRoundRectWithStroke(context, color, 0, 0, round);
    }

    public static final GradientDrawable createRoundRectWithStroke(Context context, int color, int strokeColor, int strokeWidth, int round) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(round);

        drawable.setColor(color);

        // A stroke is added only for positive widths, so strokeColor is ignored when strokeWidth
        // is 0 or negative.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        return drawable;
    }

    /**
     * 创建圆角矩形
     *
     * @param context
     * @param color
     * @return GradientDrawable
     */
    public static final GradientDrawable createRadiiRectWithStroke(Context context, int color, int strokeColor, int strokeWidth, float[] radiis) {
        GradientDrawable drawable = new GradientDrawable();
        // The radii go through setCornerRadii, which works on a copy and mirrors it under RTL. It
        // rejects any length other than 8, except null, 0 or 1.
        setCornerRadii(drawable, radiis);

        drawable.setColor(color);

        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        return drawable;
    }

    /**
     * 创建圆角矩形
     *
     * @param context
     * @param color
     * @return GradientDrawable
     */
    public static final GradientDrawable createRadiiRect(Context context, int color, float[] radiis) {
        // Fill only, with stroke width 0.
        return createRadiiRectWithStroke(context, color, 0, 0, radiis);
    }

    /**
     * 创建矩形渐变
     *
     * @param context
     * @param colors
     * @return GradientDrawable
     */
    public static final GradientDrawable createGradient(Context context, int[] colors,
                                                        GradientDrawable.Orientation orientation) {
        // Plain gradient rectangle: stroke width 0 and radius 0 skip both the stroke and the
        // corner rounding.
        return createRoundGradient(context, colors, orientation, 0, 0, 0);
    }

    public static final GradientDrawable createGradientWithStroke(Context context, int[] colors,
                                                        GradientDrawable.Orientation orientation,float centerX, float centerY,int strokeColor,int strokeWidth,int round) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is applied only when positive; the colors and centre are set next, and the
        // stroke last.
        if (round > 0) {
            setRadius(drawable, round);
        }
        setGradientWithCenter(drawable, colors, orientation,centerX,centerY);

        if(strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        return drawable;
    }
    /**
     * 矩形渐变 ， 渐变圆角
     *
     * @param context
     * @param colors
     * @return GradientDrawable
     */
    public static final GradientDrawable createRoundGradient(Context context, int[] colors,
                                                             GradientDrawable.Orientation orientation,int strokeColor,int strokeWidth,int round) {
        // Gradient with a stroke and a uniform radius, with the centre fixed at (0.5, 0.5).
        return createGradientWithStroke(context,colors,orientation,0.5f,0.5f,strokeColor,strokeWidth,round);
    }

    /**
     * 矩形渐变 ， 渐变圆角
     *
     * @param context
     * @param colors
     * @return GradientDrawable
     * @Param radiis 必须是 8个元素的 数组
     */
    public static final GradientDrawable createRadiiGradient(Context context, int[] colors,
                                                             GradientDrawable.Orientation orientation, float[] radiis) {
        GradientDrawable drawable = new GradientDrawable();
        // Per-corner radii are set first, then colors and orientation through
        // setGradientWithCenter, so a single color becomes a solid fill here too.
        setCornerRadii(drawable, radiis);

        setGradientWithCenter(drawable, colors, orientation, 0.5f, 0.5f);

        return drawable;
    }

    /**
     * 按下状态使用原图，其余状态使用半透明图
     */
    public static final Drawable createPressedAlphaDrawable(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        // translucent is a separate, mutated instance, so only it carries alpha 127 and drawable
        // stays opaque.
        Drawable translucent = ContextCompat.getDrawable(context, drawableRes).mutate();
        // Alpha 127 out of 255 is about half opacity. The unmutated instance is used for the
        // pressed state, and the translucent one for every other state.
        translucent.setAlpha(127);
        return createPressedStateDrawable(translucent, drawable);
    }

    public static float[] expandRadii(float lT, float rT, float rB, float lB) {
        // Each corner uses the same x and y radius, in the order top-left, top-right,
        // bottom-right, bottom-left: (1, 2, 3, 4) gives {1, 1, 2, 2, 3, 3, 4, 4}.
        return toRadii(lT, lT, rT, rT, rB, rB, lB, lB);
    }

    public static float[] toRadii(float lT, float tL, float rT, float tR, float rB, float bR, float lB, float bL) {
        // Packs the eight arguments in the order given, with no check or reordering.
        return new float[]{lT, tL, rT, tR, rB, bR, lB, bL};
    }

    public static float[] normalizeRadii(float[] radii) {
        // Mutates the passed array under RTL and returns that same array, so a caller holding the
        // input sees it flipped. setCornerRadii avoids this by passing a clone.
        flipRadiiForRtl(radii);
        return radii;
    }

    /**
     * 设置四个圆角
     *
     * @param drawable
     * @param radiis   必须是 8个元素的 数组
     */
    public static void setCornerRadii(Drawable drawable, float[] radiis) {
        // Drawables other than GradientDrawable are left untouched, and null radii are passed on
        // to GradientDrawable as null.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadii(normalizeRadii(radiis == null ? null : radiis.clone()));
        }

    }

    private static void flipRadiiForRtl(float[] radii) {
        // null and arrays of length 0 or 1 are returned untouched; any other length except 8
        // throws.
        if (radii == null || radii.length <= 1) {
            return;
        }

        if (radii.length != 8) {
            throw new RuntimeException("para array must length=8 ");
        }

        // Swaps top-left with top-right (indices 0,1 with 2,3) and bottom-right with bottom-left
        // (4,5 with 6,7): {1,1,2,2,3,3,4,4} becomes {2,2,1,1,4,4,3,3}.
        if (isRtl()) {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    float temp;

                    temp = radii[i * 4 + j];
                    radii[i * 4 + j] = radii[i * 4 + j + 2];
                    radii[i * 4 + j + 2] = temp;
                }
            }
        }
    }

    /**
     * Provides a way to tint a {@link Drawable} instance
     *
     * @param color    The color to use
     * @param drawable The drawable to tint
     * @return the tinted {@link Drawable}
     */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null)
            return null;
        // mutate gives the drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource. The method returns the object that mutate
        // returned.
        Drawable tintedDrawable = drawable.mutate();
        // SRC_ATOP paints the color only where the drawable already draws, so its transparency is
        // kept.
        tintedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return tintedDrawable;
    }

    public static Drawable tintDrawableWithContext(final Context context, final int color, final Drawable drawable) {
        return tintDrawable(color, drawable);
    }

    public static Drawable tintDrawableFromResource(Context context, final int color, final int drawableId) {
        // Loads the drawable through Resources and then tints it; the context is used only for
        // that lookup.
        return tintDrawableWithContext(context, color, context.getResources().getDrawable(drawableId));
    }


    public static final Drawable createEnabledStateDrawable(Drawable disabled, Drawable enabled) {
        // Each selector builder lists the specific state first and the empty spec last. A
        // StateListDrawable uses the first matching entry, and the empty spec matches any state.
        return createStateDrawable(new int[][]{new int[]{android.R.attr.state_enabled}, new int[0]}, new Drawable[]{enabled, disabled});
    }

    public static final Drawable createPressedStateDrawable(Drawable normal, Drawable pressed) {
        return createStateDrawable(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new Drawable[]{pressed, normal});
    }

    public static final Drawable createSolidOval(int color) {
        return createOval(color, 0, 0);
    }

    public static final Drawable createOval(int color, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        // The shape is set to OVAL, so the drawable fills an ellipse inside its bounds; a stroke
        // is added only for positive widths.
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    public static final Drawable createSelectedStateDrawable(Drawable normal, Drawable selected) {
        return createStateDrawable(new int[][]{new int[]{android.R.attr.state_selected}, new int[0]}, new Drawable[]{selected, normal});
    }

    public static final Drawable createStateDrawable(int[][] states, Drawable[] drawables) {
        StateListDrawable drawable = new StateListDrawable();
        // states and drawables are parallel arrays. drawables needs at least states.length
        // entries, and entries are matched in the order they are added.
        for (int i = 0; i < states.length; i++) {
            drawable.addState(states[i], drawables[i]);
        }
        return drawable;
    }

    // 以下为调用处使用的同义名字

    public static GradientDrawable createRoundDrawable(Context context, int color, float radius) {
        // The float radius is truncated, so 7.9f becomes 7.
        return createRoundRect(context, color, (int) radius);
    }

    public static GradientDrawable getRoundRect(Context context, int color, float radius) {
        return createRoundRect(context, color, (int) radius);
    }

    public static GradientDrawable getRoundDrawable(Context context, int color, float radius) {
        return createRoundRect(context, color, (int) radius);
    }

    /**
     * Array variant: radii follow the eight-value rule of setCornerRadii.
     */
    public static GradientDrawable getRoundDrawable(Context context, int color, float[] radii) {
        return createRadiiRect(context, color, radii);
    }

    public static GradientDrawable getPureContentGradientDrawable(Context context, int color, float[] radii) {
        return createRadiiRect(context, color, radii);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, int color, int radius) {
        return createRoundRect(context, color, radius);
    }

    public static GradientDrawable createShapeDrawable(Context context, int color, int radius) {
        return createRoundRect(context, color, radius);
    }

    public static GradientDrawable createSolidDrawable(Context context, int color, int radius) {
        return createRoundRect(context, color, radius);
    }

    /**
     * 带描边的圆角矩形：填充色、描边色、描边宽度、圆角
     */
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return createRoundRectWithStroke(context, color, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return createRoundRectWithStroke(context, color, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createStrokeRect(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return createRoundRectWithStroke(context, color, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createStrokeRoundDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return createRoundRectWithStroke(context, color, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return createRoundRectWithStroke(context, color, strokeColor, strokeWidth, radius);
    }

    /**
     * 带描边、四角分别指定圆角的矩形（radii 为 8 个值）
     */
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radii) {
        // radii must be null or follow the 8-value rule; the caller's array is not modified,
        // because setCornerRadii clones it.
        return createRadiiRectWithStroke(context, color, strokeColor, strokeWidth, radii);
    }

    public static GradientDrawable createCornerRect(Context context, int color, int strokeColor, int strokeWidth, float[] radii) {
        return createRadiiRectWithStroke(context, color, strokeColor, strokeWidth, radii);
    }

    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radii) {
        return createRadiiRectWithStroke(context, color, strokeColor, strokeWidth, radii);
    }

    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return createGradient(context, colors, orientation);
    }

    public static GradientDrawable createLinearGradient(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return createGradient(context, colors, orientation);
    }

    /**
     * 渐变圆角矩形：描边色、描边宽度、圆角
     */
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation,
                                                          int strokeColor, int strokeWidth, int radius) {
        return createRoundGradient(context, colors, orientation, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable getGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation,
                                                       int strokeColor, int strokeWidth, int radius) {
        return createRoundGradient(context, colors, orientation, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createGradientRoundDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation,
                                                               int strokeColor, int strokeWidth, int radius) {
        return createRoundGradient(context, colors, orientation, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createGradientRoundRect(Context context, int[] colors, GradientDrawable.Orientation orientation,
                                                           int strokeColor, int strokeWidth, int radius) {
        return createRoundGradient(context, colors, orientation, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation,
                                                          float centerX, float centerY, int strokeColor, int strokeWidth, int radius) {
        return createGradientWithStroke(context, colors, orientation, centerX, centerY, strokeColor, strokeWidth, radius);
    }

    public static GradientDrawable getGradientRoundDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, float[] radii) {
        return createRadiiGradient(context, colors, orientation, radii);
    }

    public static Drawable createSelector(Drawable normal, Drawable selected) {
        // normal covers every state except selected.
        return createSelectedStateDrawable(normal, selected);
    }

    public static Drawable createSelectorDrawable(Drawable normal, Drawable selected) {
        return createSelectedStateDrawable(normal, selected);
    }

    public static Drawable createPressedSelector(Drawable normal, Drawable pressed) {
        // Argument order is (normal, pressed), the same as createPressedStateDrawable.
        return createPressedStateDrawable(normal, pressed);
    }

    public static float[] adjustCornerRadii(float[] radii) {
        // Like normalizeRadii, this mirrors the given array itself rather than a copy.
        return normalizeRadii(radii);
    }
}
