/*
 * Runs three independent tests, and more than one can pass at once: API level M or later, a
 * non-empty vendor UI version property, or a build display string that contains a fixed marker.
 * isRomKnown is true when any of them passes.
 */
package com.tormelin.bookread.common.statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which way the system lets an app colour its status bar icons.
 */
public class StatusBarRomChecker {

    public static boolean isRomKnown() {
        return isImmersiveRom() || isCompatRom() || isBasicRom();
    }

    public static boolean isImmersiveRom() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isCompatRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isBasicRom() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any reflection failure reads as no property, so TextUtils.isEmpty makes isCompatRom
            // return false.
            return null;
        }
    }
}
