/*
 * Hides or shows the soft keyboard through AndroidUtils; the Activity overload hides it from the
 * focused view and falls back to the window's decor view when nothing has focus, so there is
 * always a view to hide it from.
 */
package com.tormelin.commonlib.utils;

import android.app.Activity;
import android.view.View;

import com.tormelin.frame.AndroidUtils;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardHelper {

    public static void hideKeyboard(View view) {
        AndroidUtils.hideSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        AndroidUtils.hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            // Focus is moved to the view before the keyboard is asked for, so the view that is
            // handed on also holds focus; a null view is still passed on.
            view.requestFocus();
        }
        AndroidUtils.showSoftInput(view);
    }
}
