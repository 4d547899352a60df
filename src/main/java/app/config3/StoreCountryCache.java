/*
 * Holds the store country code in a static field backed by key-value storage. The getter returns
 * the in-memory copy when it is non-empty and otherwise reads storage, keeping the stored value
 * once one exists. The setter writes to both places.
 */
package app.config3;

import android.text.TextUtils;

import com.tormelin.storage.MmkvStorage;

public class StoreCountryCache {

    private static final String STORE_COUNTRY_CODE_KEY = "store_country_code";
    private static String cachedCountryCode = "";

    /**
     * 获取 storeCountryCode
     * 优先从内存获取，如果内存中的缓存为空，则尝试从本地存储中获取
     */
    public static String getStoreCountryCode() {
        // 如果内存中有缓存，直接返回
        if (!TextUtils.isEmpty(cachedCountryCode)) {
            return cachedCountryCode;
        }

        // 否则尝试从本地存储中获取，并更新内存缓存
        String storedCode = MmkvStorage.getInstance().getString(STORE_COUNTRY_CODE_KEY, "");
        // An empty stored value leaves the cache empty, so every later call reads storage again
        // until a code is set.
        if (!TextUtils.isEmpty(storedCode)) {
            cachedCountryCode = storedCode;
        }

        return cachedCountryCode;
    }

    /**
     * 设置 storeCountryCode，同时更新内存缓存和本地存储
     */
    public static void setStoreCountryCode(String code) {
        // null is stored as "", which sends later getter calls back to storage, and storage now
        // holds "" as well.
        cachedCountryCode = code == null ? "" : code;
        MmkvStorage.getInstance().putString(STORE_COUNTRY_CODE_KEY, cachedCountryCode);
    }
}
