/*
 * Formats strings with String.format without throwing. A null template gives an empty string, and
 * a template that does not match its arguments is logged and returned as it stands. The
 * resource-id overloads look up the template through ResourceUtil and then take the same path.
 */
package com.tormelin.commonlib.utils;

import android.text.TextUtils;

import com.tormelin.commonlib.common.ResourceUtil;

import java.util.IllegalFormatException;

/**
 * 字符串格式化；格式与参数不符时返回未格式化的模板
 */
public class StringFormatter {

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // With no arguments the template is returned untouched, so a lone "%" in it is never read
        // as a format specifier.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            Logger.logException(e);
            return format;
        }
    }

    public static String format(int resId, Object... args) {
        return format(ResourceUtil.getString(resId), args);
    }

    public static String formatResource(int resId, Object... args) {
        return format(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return format(resId, args);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        // Unlike isEmpty, this trims first, so "   " counts as empty.
        return str == null || str.toString().trim().length() == 0;
    }
}
