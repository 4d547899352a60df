/*
 * Rescales an inflated view tree in place by the shared scale and fontScale factors. applyAutoSize
 * walks the tree depth first, handling every child before its parent, then scales the view's
 * layout params, minimum and maximum sizes, padding, background, foreground and image drawables,
 * text metrics and rounded-image corners, handing drawables to DrawableScaler and layout params to
 * LayoutParamsScaler. The static factors are shared by all callers and are read at each pass; a
 * factor of 0 or 1 means leave values unchanged. The pixel helpers round to the nearest integer
 * and keep positive minimums at least 1.
 */
package com.tormelin.resource.dynamic.auto_size;

import android.annotation.SuppressLint;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormelin.resource.dynamic.DynamicR;
import com.tormelin.resource.dynamic.DynamicUtils;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

/**
 * Scales view sizes, margins, paddings, text sizes and drawables by {@link #scale}.
 *
 * <p>
 * A view whose `tag_auto_size_disable` tag is {@link Boolean#FALSE} is skipped together with its children.
 * The `done` tags keep a view from being scaled twice.
 */
public class AutoSizeHelper {
    /**
     * Global factor for dimensions, read by every pass and by DrawableScaler.scaleDrawableCached;
     * 0 and 1 both disable scaling. A plain static field with no synchronization.
     */
    public static float scale;
    /**
     * Factor for text sizes and auto-size bounds, kept apart from scale; 0 and 1 leave text
     * unchanged.
     */
    public static float fontScale;

    /**
     * Value the TextView auto-size getters are compared against; the configuration is rewritten
     * only when none of max, min and step equals it.
     */
    private static final int UNSET = -1;

    /**
     * Scale dimensional values (pixel dimensions).
     */
    public static float scaleSize(float value) {
        // Example: scale 1.5 turns 10f into 15f; the result is not rounded, and callers that cast
        // it to int truncate it.
        return scale == 0 || scale == 1 ? value : scale * value;
    }

    /**
     * Scale font dimensional values.
     */
    public static float scaleFontSize(float value) {
        return fontScale == 0 || fontScale == 1 ? value : fontScale * value;
    }

    /**
     * tempRect and tempOutline are scratch objects reused for every drawable in the tree; passing
     * null for tempOutline skips the outline step in DrawableScaler.
     */
    public static void applyAutoSize(View view, Rect tempRect, Outline tempOutline, AutoSizeListener autoSizeListener) {
        // An unset or identity scale returns before any tag is set, so those views stay eligible
        // for a later pass with a real factor.
        if (view == null || scale == 0 || scale == 1 || view.getTag(DynamicR.id.tag_auto_size_disable) == Boolean.FALSE) {
            return;
        }

        // Apply sizing recursively to all child views
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            int count = ((ViewGroup) view).getChildCount();
            // Children are handled before the done check below, so rescanning a tree whose root is
            // already marked still reaches children added since the last pass; each child's own
            // tags keep it from being scaled twice.
            for (int index = 0; index < count; index++) {
                applyAutoSize(viewGroup.getChildAt(index), tempRect, tempOutline, autoSizeListener);
            }
        }

        // Apply sizing to LayoutParams
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            // Layout params carry their own done tag, separate from tag_auto_size_done, so they
            // are scaled at most once; a view that had no params on its first pass gets them
            // scaled on a later pass even though the view itself is marked done.
            if (view.getTag(DynamicR.id.tag_auto_size_layout_params_done) != Boolean.TRUE) {
                LayoutParamsScaler.scaleLayoutParams(layoutParams, scale);
                view.setTag(DynamicR.id.tag_auto_size_layout_params_done, Boolean.TRUE);
            }
        }

        // To determine whether this View object has already executed the autoScaling process
        if (view.getTag(DynamicR.id.tag_auto_size_done) == Boolean.TRUE) {
            return;
        }

        // Apply sizing to logic layout
        if (view instanceof ConstraintLayout) {
            // ConstraintLayout keeps its own min and max sizes, so those are scaled instead of the
            // View minimums; max values use scaleSize and truncate, minimums go through
            // scaleMinimumPixels so a positive size stays at least 1.
            ConstraintLayout layout = (ConstraintLayout) view;
            int dimension = layout.getMaxWidth();
            if (dimension > 0) {
                layout.setMaxWidth((int) scaleSize(dimension));
            }

            dimension = layout.getMaxHeight();
            if (dimension > 0) {
                layout.setMaxHeight((int) scaleSize(dimension));
            }

            dimension = layout.getMinHeight();
            if (dimension > 0) {
                layout.setMinHeight(scaleMinimumPixels(dimension));
            }

            dimension = layout.getMinWidth();
            if (dimension > 0) {
                layout.setMinWidth(scaleMinimumPixels(dimension));
            }
        } else {
            int value = view.getMinimumHeight();
            if (value > 0) {
                view.setMinimumHeight(scaleMinimumPixels(value));
            }

            value = view.getMinimumWidth();
            if (value > 0) {
                view.setMinimumWidth(scaleMinimumPixels(value));
            }
        }

        scalePadding(view);

        // Apply sizing to background/foreground
        Drawable background = view.getBackground();
        if (null != background) {
            DrawableScaler.scaleDrawable(background, scale, tempRect, tempOutline);
        }

        // No null check is needed here because scaleDrawable returns early on a null drawable.
        DrawableScaler.scaleDrawable(view.getForeground(), scale, tempRect, tempOutline);

        // Apply sizing to ImageView/TextView (tags)/Drawable
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            int value = imageView.getMaxWidth();
            if (value > 0) {
                imageView.setMaxWidth((int) scaleSize(value));
            }

            value = imageView.getMaxHeight();
            if (value > 0) {
                imageView.setMaxHeight((int) scaleSize(value));
            }

            DrawableScaler.scaleDrawable(imageView.getDrawable(), scale, tempRect, tempOutline);
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float fontSize = textView.getTextSize(); // By default it's px.
            if (fontSize > 0) {
                // Set in pixel units so the already-pixel value is not converted by density again;
                // for example 14px with fontScale 1.2 becomes 16.8px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(fontSize));
            }

            int value = textView.getMaxWidth();
            if (value > 0) {
                textView.setMaxWidth((int) scaleSize(value));
            }

            value = textView.getMaxHeight();
            if (value > 0) {
                textView.setMaxHeight((int) scaleSize(value));
            }

            // Rescale the auto-size text configuration when auto-sizing is enabled
            try {
                // Only an active auto-size configuration is rewritten, as uniform: min and max are
                // scaled by fontScale and cast down, the step granularity is kept unchanged in
                // pixels, and anything the setter throws is logged without stopping the rest of
                // this view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && textView.getAutoSizeTextType() != TextView.AUTO_SIZE_TEXT_TYPE_NONE) {
                    int amax = textView.getAutoSizeMaxTextSize();
                    int amin = textView.getAutoSizeMinTextSize();
                    int astep = textView.getAutoSizeStepGranularity();

                    if (amax != UNSET && amin != UNSET && astep != UNSET) {
                        textView.setAutoSizeTextTypeUniformWithConfiguration((int) scaleFontSize(amin), (int) scaleFontSize(amax), astep,
                                TypedValue.COMPLEX_UNIT_PX);
                    }
                }
            } catch (Throwable e) {
                DynamicUtils.logError(e);
            }

            float lineSpacingExtra = textView.getLineSpacingExtra();
            if (lineSpacingExtra != 0) {
                // Only the extra spacing is scaled; the multiplier is a ratio and is passed back
                // unchanged.
                textView.setLineSpacing(scaleSize(lineSpacingExtra), textView.getLineSpacingMultiplier());
            }
        } else if (view instanceof RoundedImageView) {
            RoundedImageView roundedImageView = (RoundedImageView) view;
            // Index order passed to setCornerRadius is 0, 1, 3, 2.
            float oldTopLeft = roundedImageView.getCornerRadius(0);
            float oldTopRight = roundedImageView.getCornerRadius(1);
            float oldLeftBottom = roundedImageView.getCornerRadius(3);
            float oldRightBottom = roundedImageView.getCornerRadius(2);
            // Corners are rewritten only when at least one is non-zero; each is multiplied by
            // scale directly, without rounding.
            if (oldTopLeft != 0 || oldTopRight != 0 || oldLeftBottom != 0 || oldRightBottom != 0) {
                roundedImageView.setCornerRadius(oldTopLeft * scale, oldTopRight * scale, oldLeftBottom * scale, oldRightBottom * scale);
            }

            float borderWidth = roundedImageView.getBorderWidth();
            if (borderWidth > 0) {
                roundedImageView.setBorderWidth(borderWidth * scale);
            }
        }

        if (null != autoSizeListener) {
            // The listener sees the view after its own values and all its children have been
            // scaled, but before the done tag is set.
            autoSizeListener.onViewScaled(view);
        }
        // Set last, so a view whose pass threw before this point is processed again on the next
        // call.
        view.setTag(DynamicR.id.tag_auto_size_done, Boolean.TRUE);
    }

    /**
     * Scales all four sides with rounding and writes them back only if any is non-zero. When the
     * view uses relative padding, start and end are scaled and applied with setPaddingRelative so
     * right-to-left layouts keep their sides; otherwise start and end just mirror left and right
     * and setPadding is used.
     */
    @SuppressLint("NewApi")
    private static void scalePadding(View view) {
        int left, right, top, bottom, start, end;
        left = scalePixels(view.getPaddingLeft());
        right = scalePixels(view.getPaddingRight());
        top = scalePixels(view.getPaddingTop());
        bottom = scalePixels(view.getPaddingBottom());
        boolean paddingRelative = view.isPaddingRelative();
        if (paddingRelative) {
            start = scalePixels(view.getPaddingStart());
            end = scalePixels(view.getPaddingEnd());
        } else {
            start = left;
            end = right;
        }

        if (start != 0 || right != 0 || left != 0 || end != 0 || top != 0 || bottom != 0) {
            if (paddingRelative) {
                view.setPaddingRelative(start, top, end, bottom);
            } else {
                view.setPadding(left, top, right, bottom);
            }
        }
    }

    public static int scalePixels(int pixels) {
        // Rounds half up for non-negative input: with scale 1.5, 15 gives 22.5 + 0.5 = 23.
        return (int) (pixels * scale + 0.5f);
    }

    public static int scaleMinimumPixels(int pixels) {
        // Zero, negative values such as MATCH_PARENT and WRAP_CONTENT, and identity scales pass
        // through unchanged. A positive value never shrinks to 0: with scale 0.3, 1px gives 0.8
        // and truncates to 0, which is raised to 1.
        if (scale == 0 || scale == 1 || pixels <= 0) {
            return pixels;
        }

        return Math.max(1, scalePixels(pixels));
    }
}
