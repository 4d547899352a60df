/*
 * Exposes typed get and put methods on the MMKV instance returned by AppPrefs.getMmkv(), behind
 * one process-wide singleton. Each call fetches that instance again. When the instance is null,
 * the getters return the caller's default, contains returns false, and the puts do nothing without
 * reporting it.
 */
package com.tormelin.storage;

import com.tormelin.commonlib.AppPrefs;
import com.tencent.mmkv.MMKV;

public class MmkvStorage {

    /**
     * Created eagerly when the class loads. It holds no state of its own, so all the data lives in
     * MMKV.
     */
    static MmkvStorage instance = new MmkvStorage();

    public static MmkvStorage getInstance() {
        return instance;
    }

    /**
     * Returns false both when the key is absent and when no MMKV instance is available.
     */
    public boolean contains(String key) {
        MMKV mmkv = AppPrefs.getMmkv();
        return mmkv != null && mmkv.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            return mmkv.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            return mmkv.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            return mmkv.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns defaultValue when there is no MMKV instance, and otherwise returns whatever MMKV
     * gives for a missing key.
     */
    public String getString(String key, String defaultValue) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            return mmkv.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            mmkv.putBoolean(key, value);
        }
    }

    public void putInt(String key, int value) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            mmkv.putInt(key, value);
        }
    }

    public void putLong(String key, long value) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            mmkv.putLong(key, value);
        }
    }

    /**
     * A null instance makes the write a silent no-op, and callers get no signal that nothing was
     * stored.
     */
    public void putString(String key, String value) {
        MMKV mmkv = AppPrefs.getMmkv();
        if (mmkv != null) {
            mmkv.putString(key, value);
        }
    }
}
