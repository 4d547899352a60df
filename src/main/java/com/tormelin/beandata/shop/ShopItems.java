package com.tormelin.beandata.shop;

import android.text.TextUtils;

import java.util.Locale;

/**
 * How shop item ids and kinds read as text.
 */
public class ShopItems {

    public static String toText(int shopItemId) {
        return String.valueOf(shopItemId);
    }

    public static boolean isVipText(String shopItem) {
        return !TextUtils.isEmpty(shopItem) && shopItem.toLowerCase(Locale.ROOT).contains("vip");
    }
}
