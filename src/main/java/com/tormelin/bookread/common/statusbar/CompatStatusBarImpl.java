/*
 * Turns a vendor window's dark-mode extra flag on or off through reflection. The flag value comes
 * from a vendor LayoutParams class, and the setter is looked up on the window's runtime class.
 * applyStyle sets the flag only for style 2, and clearStyle always clears it.
 */
package com.tormelin.bookread.common.statusbar;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * MIUI before Android 6: the dark-icon extra flag of the MIUI window.
 */
public class CompatStatusBarImpl implements StatusBarImpl {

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
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // For a static field getInt ignores its argument, so passing the class works as null
            // would.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag value is passed as the second argument both when setting and when clearing,
            // and only the first argument changes.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // Not a MIUI window: the icons keep their colour.
        }
    }
}
