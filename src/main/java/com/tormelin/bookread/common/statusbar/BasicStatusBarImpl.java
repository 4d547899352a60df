/*
 * Sets or clears one vendor-specific dark-icon bit in the window's layout params through
 * reflection. Both interface methods go through setDarkIcons: applyStyle sets the bit only for
 * style 2, and clearStyle always clears it.
 */
package com.tormelin.bookread.common.statusbar;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme before Android 6: the dark-icon bit of the Meizu window flags.
 */
public class BasicStatusBarImpl implements StatusBarImpl {

    @Override
    public void applyStyle(Window window, int style) {
        setDarkIcons(window, style == 2);
    }

    @Override
    public void clearStyle(Window window, int style) {
        setDarkIcons(window, false);
    }

    private static void setDarkIcons(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is a static field, so getInt reads it with a null target.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only this bit is OR-ed in or masked out, so the other bits of the flag word keep
            // their values.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The edited params take effect only once they are handed back to the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            // Not a Flyme window: the icons keep their colour.
        }
    }
}
