/*
 * Static helpers for setting the selected color, scale, width and offset of an IndicatorAnimator;
 * every body is empty, so each call changes nothing.
 */
package indicator;

import com.yandex.div.internal.widget.indicator.animations.IndicatorAnimator;

public final class IndicatorAnimatorSetters {
    public static void setSelectedColor(IndicatorAnimator animator, int c) {
    }

    public static void setSelectedScale(IndicatorAnimator animator, float v) {
    }

    public static void setSelectedWidth(IndicatorAnimator animator, int w) {
    }

    public static void setSelectedOffset(IndicatorAnimator animator, float off) {
    }
}
