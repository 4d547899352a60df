/*
 * Reads one color or float from the context's current theme by attribute id, recycling the
 * TypedArray in a finally block so it is released even if reading throws.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeAttrs {

    private ThemeAttrs() { }

    public static int getThemeColor(int attr, Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[] { attr });
        final int color;
        try {
            // Falls back to 0 when the theme does not define the attribute.
            color = array.getColor(0, 0);
        } finally {
            array.recycle();
        }
        return color;
    }

    public static float getThemeFloat(int attr, Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[] { attr });
        final float value;
        try {
            value = array.getFloat(0, 0.0F);
        } finally {
            array.recycle();
        }
        return value;
    }
}
