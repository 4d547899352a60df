/*
 * Checks language ids against the supported range 1 to 23 and picks a usable one.
 */
package com.tormelin.commonlib.utils;

import com.tormelin.commonlib.common.AppConfig;

public final class LanguageIds {
    public static final int MIN_LANG_ID = 1;
    public static final int MAX_LANG_ID = 23;

    private LanguageIds() {
    }

    public static boolean isValidLangId(int langId) {
        return langId >= MIN_LANG_ID && langId <= MAX_LANG_ID;
    }

    /**
     * For example, (0, 3) returns 3. When both are out of range, AppConfig.languageId is returned
     * unchecked.
     */
    public static int chooseLangId(int candidate, int fallback) {
        if (isValidLangId(candidate)) {
            return candidate;
        }
        if (isValidLangId(fallback)) {
            return fallback;
        }
        return AppConfig.languageId;
    }
}
