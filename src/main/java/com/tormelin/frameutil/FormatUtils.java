/*
 * Wraps String.format and DecimalFormat so that formatting failures are reported through
 * AnalyticsFacade and become empty strings instead of exceptions; format and getFormattedString
 * both funnel into formatLocale.
 */
package com.tormelin.frameutil;

import app.util.strings.StringUtils;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.UiTasks;

import java.text.DecimalFormat;
import java.util.Locale;

public class FormatUtils {
    /**
     * Shared by all callers of formatNumber; both patterns drop trailing zeros, so 2.5f gives
     * "2.5" and 3.0f gives "3".
     */
    static DecimalFormat shortFormat = new DecimalFormat("0.##");
    static DecimalFormat preciseFormat =  new DecimalFormat("0.###");

    /**
     * 格式化字符串
     *
     * @param str    基础字符串
     * @param params 替代数据
     */
    public static String format(String str, Object... params) {
        return formatLocale(null, str, params);
    }

    /**
     * 本地化字符串
     */
    public static String formatLocale(Locale locale, String str, Object... params) {
        String dest = "";
        try {
            if (null == locale)
                dest = String.format(str, params);
            else
                dest = String.format(locale, str, params);
        } catch (Exception e) {
            AnalyticsFacade.reportFormattedError(e, str, StringUtils.joinWithComma(params));
        }
        return dest;
    }

    /**
     * @param decimal <=0: 原值, 1: 0.###, 其他: 0.##
     */
    public static String formatNumber(float value, int decimal) {
        // Example: 3.14159f gives "3.14159" for 0, "3.142" for 1 and "3.14" for 2 or more.
        if (decimal <= 0)
            return String.valueOf(value);

        return decimal == 1 ? preciseFormat.format(value) : shortFormat.format(value);
    }

    /**
     * 获取带格式的字符串
     *
     * @param resId  字符串资源id
     * @param params 格式数据
     */
    public static String getFormattedString(int resId, Object... params) {
        String value = "";
        try {
            // format already swallows its own errors, so this catch only sees a failing resource
            // lookup; it logs, reports and falls through to an empty string.
            value = UiTasks.appContext.getString(resId);
            return format(value, params);
        } catch (Exception e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
        }
        return "";
    }
}
