/*
 * Abstract access point to SharedPreferences with one process-wide holder stored under four static
 * names that setInstance assigns together. Subclasses supply openSharedPreferences and the
 * one-argument getSharedPreferences; the other getters are aliases that delegate to those two. The
 * static putString forwards to the current instance's putString3.
 */
package app.preferences;

import android.content.SharedPreferences;

public abstract class PrefsHolder {

    public static PrefsHolder instance;

    /**
     * The same holder as {@link #instance}, under the names other callers use; set together with it
     * by {@link #setInstance}.
     */
    public static PrefsHolder INSTANCE;
    public static PrefsHolder store;
    public static PrefsHolder Companion;

    /**
     * Assigns all four fields in one call; setting any of them directly leaves the others stale,
     * and putString reads only instance.
     */
    public static void setInstance(PrefsHolder holder) {
        instance = holder;
        INSTANCE = holder;
        store = holder;
        Companion = holder;
    }

    public abstract SharedPreferences openSharedPreferences(String name, int mode);

    public abstract SharedPreferences getSharedPreferences(String preferencesName);

    /**
     * This getter and getPrefs both pass name and mode straight to openSharedPreferences.
     */
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return openSharedPreferences(name, mode);
    }

    public SharedPreferences getPrefs(String name, int mode) {
        return openSharedPreferences(name, mode);
    }

    /**
     * getPreferences and getInstance both call the abstract one-argument getSharedPreferences with
     * the same name.
     */
    public SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }

    public SharedPreferences getInstance(String name) {
        return getSharedPreferences(name);
    }

    /**
     * Writes through the current {@link #instance}; does nothing before one is set.
     */
    public static void putString(String preferencesName, String key, String value) {
        if (instance != null) {
            instance.putString3(preferencesName, key, value);
        }
    }

    /**
     * The base putString3, putInt3 and putBoolean2 have empty bodies, so a write has effect only
     * in a subclass that overrides them.
     */
    public void putString3(String preferencesName, String key, String v) {
    }

    public void putInt3(String preferencesName, String key, int value) {

    }

    public void putBoolean2(String preferencesName, String key, boolean value) {

    }
}
