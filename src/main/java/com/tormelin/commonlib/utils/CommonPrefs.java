/*
 * Account reads and writes go through PreferenceStore, while the pay type is an int kept in the
 * MMKV store from AppPrefs under pay_type.
 */
package com.tormelin.commonlib.utils;

import com.tencent.mmkv.MMKV;
import com.tormelin.commonlib.AppPrefs;

/**
 * 当前账号与上次选择的支付方式
 */
public class CommonPrefs {

    private static final String KEY_PAY_TYPE = "pay_type";

    public static String getAccount() {
        return PreferenceStore.getInstance().getAccount();
    }

    public static void setAccount(String account) {
        PreferenceStore.getInstance().setAccount(account);
    }

    public static int getPayType() {
        MMKV prefs = AppPrefs.getPrefs();
        // Returns 0 both when nothing was saved and when the store is not available.
        return prefs == null ? 0 : prefs.getInt(KEY_PAY_TYPE, 0);
    }

    public static void setPayType(int payType) {
        MMKV prefs = AppPrefs.getPrefs();
        // With no store, the value is dropped without error.
        if (prefs != null) {
            prefs.putInt(KEY_PAY_TYPE, payType);
        }
    }
}
