/*
 * Static helpers over SharedPreferences. Writers remove the key when the value is null, removeAll
 * batches several removals into one editor, and readers return the default when the key is absent
 * or the read throws, for example with a ClassCastException when the stored type differs. Every
 * write goes through apply(), which updates memory at once and persists asynchronously.
 */
package io.bidmachine.utils;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public class SharedPrefsUtils {

    /**
     * Each key gets its own editor and apply call, so n keys produce n separate writes, unlike
     * removeAll below, which uses one editor.
     */
    public static void clearAll(@NonNull SharedPreferences prefs) {
        Set<String> keys = prefs.getAll().keySet();
        for (String key : keys) {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * A null value deletes the key rather than storing anything, so a later getInt returns its
     * default; the String and Long variants below follow the same rule.
     */
    public static void putIntOrRemove(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable Integer value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit()
                    .putInt(key, value)
                    .apply();
        }
    }

    public static void putStringOrRemove(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit()
                    .putString(key, value)
                    .apply();
        }
    }

    public static void putLongOrRemove(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable Long value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit()
                    .putLong(key, value)
                    .apply();
        }
    }

    public static void remove(@NonNull SharedPreferences prefs, @NonNull String key) {
        prefs.edit().remove(key).apply();
    }

    public static void removeAll(@NonNull SharedPreferences prefs, @NonNull String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }

        editor.apply();
    }

    /**
     * The contains check sends missing keys to the default. A value stored under a different type
     * makes getInt throw, and that exception is swallowed so the default is returned.
     */
    public static int getInt(@NonNull SharedPreferences prefs, @NonNull String key, int defaultValue) {
        try {
            if (prefs.contains(key)) {
                return prefs.getInt(key, defaultValue);
            }
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    @Nullable
    public static String getString(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable String defaultValue) {
        try {
            if (prefs.contains(key)) {
                String value = prefs.getString(key, defaultValue);
                // A null read also falls through to defaultValue.
                if (value != null) {
                    return value;
                }
            }
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    public static long getLong(@NonNull SharedPreferences prefs, @NonNull String key, long defaultValue) {
        try {
            if (prefs.contains(key)) {
                return prefs.getLong(key, defaultValue);
            }
        } catch (Exception ignored) {
        }

        return defaultValue;
    }
}
