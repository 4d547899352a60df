/*
 * Stores the keep-screen-on mode in the "setting" preferences file and turns it into decisions.
 * shouldKeepScreenOn combines it with a caller flag. applyScreenOffTimeout maps it to a system
 * screen-off timeout written through Settings.System. A missing stored value reads as MODE_SHORT.
 */
package com.tormelin.bookread.setting.power;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.preferences.PrefsHolder;

public final class ScreenSettings {

    private static final int MODE_OFF = 0;

    private static final int MODE_SHORT = 1;

    private static final int MODE_MEDIUM = 2;

    private static final int MODE_LONG = 3;

    private static final String PREFS_NAME = "setting";

    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";

    private ScreenSettings() {
    }

    public static int getDefaultKeepScreenOn() {
        return MODE_SHORT;
    }

    public static int getKeepScreenOn() {
        SharedPreferences sp = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return sp.getInt(KEY_KEEP_SCREEN_ON, getDefaultKeepScreenOn());
    }

    public static int getScreenOffTimeout(Context context)
            throws Settings.SettingNotFoundException {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT);
    }

    /**
     * MODE_SHORT gives 300000 and MODE_MEDIUM gives 900000, values the system reads as
     * milliseconds. MODE_OFF, MODE_LONG and any other value fall back to defaultTimeout.
     */
    public static int computeTimeout(int timeout, int defaultTimeout) {
        switch (timeout) {
            case MODE_SHORT:
                return 300000;
            case MODE_MEDIUM:
                return 900000;
            default:
                return defaultTimeout;
        }
    }

    public static boolean shouldKeepScreenOn(boolean bookPage) {
        // Reads preferences on each call; only MODE_LONG keeps the screen on by itself, and any
        // other mode depends on bookPage.
        return getKeepScreenOn() == MODE_LONG || bookPage;
    }

    public static void resetKeepScreenOn() {
        setKeepScreenOn(getDefaultKeepScreenOn());
    }

    public static void setKeepScreenOn(int keepScreenOn) {
        SharedPreferences.Editor edit = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(KEY_KEEP_SCREEN_ON, keepScreenOn);
        // commit writes synchronously, so the next getKeepScreenOn sees the new value.
        edit.commit();
    }

    public static void setScreenOffTimeout(Context context, int value) {
        // Any exception from writing the system setting is caught here, and the timeout is left as
        // it was.
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, value);
        } catch (Exception e) {
        }
    }

    public static void applyScreenOffTimeout(Context context, int keepScreenOn,
            int defaultValue) {
        // A null context returns without computing or writing anything.
        if (context == null)
            return;
        int timeout = computeTimeout(keepScreenOn, defaultValue);
        setScreenOffTimeout(context, timeout);
    }

}
