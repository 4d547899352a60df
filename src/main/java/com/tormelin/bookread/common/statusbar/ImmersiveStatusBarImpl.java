/*
 * Draws the app behind a transparent status bar and picks the icon colour with the decor view's
 * light-status-bar flag. applyStyle adds the layout bits and sets the light flag only for style 2.
 * clearStyle removes only the light flag and leaves the layout bits as they are.
 */
package com.tormelin.bookread.common.statusbar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Android 6 and later: the light-status-bar flag of the decor view.
 */
public class ImmersiveStatusBarImpl implements StatusBarImpl {

    @Override
    public void applyStyle(Window window, int style) {
        // The transparent status bar colour set next takes effect only while the window draws the
        // system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (style == 2) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    public void clearStyle(Window window, int style) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
