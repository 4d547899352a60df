// Stand-in for the in-house com.changu.android.compat library's DisplayCompat (no registry serves
// it): dp conversion and the display cutout (notch) of an activity's window.
package com.changu.android.compat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public final class DisplayCompat {

    private DisplayCompat() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean hasNotch(Activity activity) {
        DisplayCutout cutout = cutoutOf(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** Writes the cutout's length into size[0] and its depth (the larger inset) into size[1]. */
    public static void getNotchSize(Activity activity, int[] size) {
        size[0] = 0;
        size[1] = 0;
        DisplayCutout cutout = cutoutOf(activity);
        if (cutout == null) {
            return;
        }
        for (android.graphics.Rect r : cutout.getBoundingRects()) {
            size[0] = Math.max(size[0], Math.max(r.width(), r.height()));
        }
        size[1] = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    private static DisplayCutout cutoutOf(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null || activity.getWindow() == null) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
