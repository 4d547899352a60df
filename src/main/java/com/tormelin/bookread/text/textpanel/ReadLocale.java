/*
 * Keeps a process-wide reading locale and flag, both set from the last three characters of a book
 * id, and answers RTL checks from that locale. Until applyBookLocale() succeeds, getLocale() falls
 * back to the app locale.
 */
package com.tormelin.bookread.text.textpanel;

import android.text.TextUtils;
import android.view.View;

import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.LocaleUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ReadLocale {
    private static Set<Integer> specialCodes = new HashSet<>();

    static {
        specialCodes.add(12);
    }

    public static Boolean getFlag() {
        return special;
    }

    private static Locale locale;
    public  static Locale getLocale()
    {
        return locale == null ? LocaleUtil.getAppLocale(AppContext.getContext()) : locale;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    private static boolean special;
            
    /**
     * Ids shorter than three characters leave the previous locale and flag unchanged; special
     * becomes true only when the parsed code is in specialCodes.
     */
    public static void applyBookLocale(String bookId) {
        if (TextUtils.isEmpty(bookId) || bookId.length() < 3) {
            return;
        }

        String langStr = bookId.substring(bookId.length() - 3);
        int code = LocaleUtil.parseLanguageCode(langStr);
        locale = LocaleUtil.codeToLocale(code);

        special = specialCodes.contains(code);
    }
}
