/*
 * Loads a drawable resource and tints it with one color through the compat wrappers.
 */
package com.tormelin;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 按颜色着色的图标
 */
public class DrawableTintUtils {

    /**
     * @return 资源图的着色副本，不影响其它使用同一资源的地方
     */
    public static Drawable getTintedDrawable(View view, int color, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        // The result is null when the resource cannot be loaded, and callers must handle it.
        if (drawable == null) {
            return null;
        }
        // mutate must come before setTint; tinting the shared state would change every other
        // drawable loaded from this resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
