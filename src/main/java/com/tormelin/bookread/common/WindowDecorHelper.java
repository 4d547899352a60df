/*
 * Gives code in this package three static entry points that pass their arguments unchanged to the
 * ViewUtils class in view.util, adding no checks, state or return values.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import view.util.ViewUtils;

/**
 * Thin forwarding wrapper over ViewUtils.
 */
public class WindowDecorHelper {
    public static void applyCompat(final Activity activity) {
        ViewUtils.applyCompat(activity);
    }

    public static void disableDefaultFocusHighlight(View view) {
        ViewUtils.disableDefaultFocusHighlight(view);
    }

    public static void setBackgroundKeepPadding(View view, Drawable background) {
        ViewUtils.setBackgroundKeepPadding(view, background);
    }
}
