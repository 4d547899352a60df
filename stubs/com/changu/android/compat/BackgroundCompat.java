// Stand-in for the in-house com.changu.android.compat library's BackgroundCompat (no registry
// serves it).
package com.changu.android.compat;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundCompat {

    private BackgroundCompat() {
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
