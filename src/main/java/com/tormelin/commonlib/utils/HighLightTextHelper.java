/*
 * Marks every case-insensitive occurrence of a keyword in a text with a red foreground span.
 */
package com.tormelin.commonlib.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 搜索结果中关键字高亮
 */
public class HighLightTextHelper {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#ff2122");

    /**
     * 不区分大小写地把文字中所有 keyword 标成高亮色
     */
    public static CharSequence highlight(String text, String keyword) {
        // Empty text returns a plain empty string rather than a span, and an empty keyword returns
        // the text as an unmarked span.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Both sides are lower-cased with Locale.ROOT, so matching ignores case whatever the
        // device locale.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap; for example,
            // keyword aa in aaaa marks 0–2 and 2–4, and in aaa only 0–2.
            index = lowerText.indexOf(lowerKey, index + lowerKey.length());
        }
        return span;
    }
}
