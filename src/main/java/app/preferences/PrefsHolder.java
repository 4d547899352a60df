package app.preferences;

import android.content.SharedPreferences;

public abstract class PrefsHolder {

    /**
     * Public and mutable, and null until something assigns it.
     */
    public static PrefsHolder instance;

    public abstract SharedPreferences openSharedPreferences(String name, int mode);

    public abstract SharedPreferences getSharedPreferences(String preferencesName);

    /**
     * The put methods do nothing unless a subclass overrides them.
     */
    public void putString3(String preferencesName, String key, String v) {
    }

    public void putInt3(String preferencesName, String key, int value) {

    }

    public void putBoolean2(String preferencesName, String key, boolean value) {

    }
}
