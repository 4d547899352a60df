/*
 * Turns integer prices in fen into yuan strings and picks the display text for coin amounts.
 */
package com.tormelin.frameutil;

import app.util.strings.StringUtils;

import java.text.DecimalFormat;

public class PriceFormatter {

    static DecimalFormat yuanFormat = new DecimalFormat("0.##");

    /**
     * 格式化【分】为【元】
     *
     * @param value 分
     */
    public static String formatPrice(int value) {
        // Example: 1999 gives "19.99", 150 gives "1.5" and 1500 gives "15".
        return yuanFormat.format(value / 100f);
    }

    /**
     * 价格格式化
     */
    public static String getCoinText(int intValue, String strValue) {
        // A non-empty string wins; otherwise the number is shown as plain digits.
        return StringUtils.isEmpty(strValue) ? String.valueOf(intValue) : strValue;
    }
}
