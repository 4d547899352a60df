/*
 * Persists the chosen ad SDK type in MMKV storage under one key and reads it back, falling back to
 * an in-memory default when nothing is stored.
 */
package com.tormelin.advertise;

import com.tormelin.storage.MmkvStorage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdvertiseSdkTypeStore {
    public static final int SDK_TYPE_ONE = 1;
    public static final int SDK_TYPE_TWO = 2;
    public static final int SDK_TYPE_THREE = 3;
    public static final int SDK_TYPE_NONE = 99;

    /**
     * Fallback for loadSdkType; starts at SDK_TYPE_THREE and is changed only by setDefaultSdkType,
     * never written to storage.
     */
    private static int sdkType = SDK_TYPE_THREE;

    public static String SAVE_KEY = "SAVE_SDK_TYPE";

    public static int loadSdkType() {
        return MmkvStorage.getInstance().getInt(SAVE_KEY, sdkType);
    }

    public static int loadSdkTypeWithDefault(int defValue) {
        return MmkvStorage.getInstance().getInt(SAVE_KEY, defValue);
    }

    public static boolean hasSdkType() {
        return MmkvStorage.getInstance().contains(SAVE_KEY);
    }

    public static void saveSdkType(int sdkType) {
        // Zero and negative values are ignored, so the stored type stays unchanged.
        if (sdkType <= 0) return;
        MmkvStorage.getInstance().putInt(SAVE_KEY, sdkType);
    }

    public static void setDefaultSdkType(int sdkType) {
        AdvertiseSdkTypeStore.sdkType = sdkType;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SdkTypeDef {
    }
}
