/*
 * Builds small HTML fragments with String.format templates and converts newlines to <br> tags.
 * Arguments are inserted into the templates as given, without escaping.
 */
package com.tormelin.reader.utils;

import com.tormelin.commonlib.utils.Logger;

public class HtmlUtils {
    /**
     * 将换行符替换为&lt;br&gt;
     */
    public static String replaceNewlinesWithBr(String data) {
        // A null argument throws inside the try block, is logged, and null is returned.
        try {
            // Real newline characters are replaced first. The two later calls replace the literal
            // backslash escapes.
            data = data.replace("\n", "<br>");
            // The two-character escape pair is replaced before the single one. Otherwise the
            // escaped text a\r\nb would become a\r<br>b instead of a<br>b.
            data = data.replace("\\r\\n", "<br>");
            data = data.replace("\\n", "<br>");
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return data;
    }

    public static final String IMG_TAG_FORMAT = "<img src='%s' />";
    public static final String COLOR_FONT_FORMAT = "<font color='%s' >%s</font>";
    public static final String SIZE_FONT_FORMAT = "<font size='%d'  >%s</font>";
    public static final String SIZE_COLOR_FONT_FORMAT = "<font size='%d' color='%s' >%s</font>";
    public static final String LINK_FORMAT = "<a href='%s'>%s</a>";

    /**
     * The argument order differs from the template's: size and color come before text. For
     * example, ("Hi", "#000000", 3) gives <font size='3' color='#000000' >Hi</font>.
     */
    public static final String fontWithSizeAndColor(String text, String color, int size) {
        return String.format(SIZE_COLOR_FONT_FORMAT, size, color, text);
    }

    public static final String fontWithColor(String text, String color) {
        return String.format(COLOR_FONT_FORMAT, color, text);
    }

    public static final String fontWithSize(String text, int size) {
        return String.format(SIZE_FONT_FORMAT, size, text);
    }

    public static String link(String text, String url) {
        return String.format(LINK_FORMAT, url, text);
    }

    /**
     * The resource id is written as a decimal number in src. For example, 12345 gives <img
     * src='12345' />.
     */
    public static String imageTag(int resId) {
        return String.format(IMG_TAG_FORMAT, resId + "");
    }

}
