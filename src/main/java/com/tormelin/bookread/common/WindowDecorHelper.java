package com.tormelin.bookread.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import viewutil.ViewHelper;

/**
 * Thin forwarding wrapper over ViewHelper.
 */
public class WindowDecorHelper {
    public static void applyCompat(final Activity activity) {
        ViewHelper.applyCompat(activity);
    }

    public static void disableDefaultFocusHighlight(View view) {
        ViewHelper.disableDefaultFocusHighlight(view);
    }

    public static void setBackgroundKeepPadding(View view, Drawable background) {
        ViewHelper.setBackgroundKeepPadding(view, background);
    }
}
