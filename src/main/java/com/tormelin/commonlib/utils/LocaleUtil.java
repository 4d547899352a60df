package com.tormelin.commonlib.utils;

import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.AppConfig;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * The language id lives in both MMKV and a private SharedPreferences file under LANG_ID_KEY. Reads
 * prefer MMKV and copy the winning value into the other store.
 */
public final class LocaleUtil {
    @NotNull
    private static final String LANGUAGE_STORE = "language_id_store";

    @JvmStatic
    public static final int getLanguageIdOrDefault(int defaultLangId) {
        return resolveLanguageId(null, defaultLangId);
    }

    /**
     * Lookup order is MMKV, then SharedPreferences, then defaultLangId. A default of -1 means
     * stored values only, and -1 is returned when neither store holds a valid id.
     */
    @JvmStatic
    public static final int resolveLanguageId(@Nullable Context context, int defaultLangId) {
        Integer mmkvId = INSTANCE.readMmkvLangId();
        if (mmkvId != null) {
            // An out-of-range stored id is skipped without being overwritten, and lookup falls
            // through.
            Integer validId = LanguageIds.isValidLangId(mmkvId) ? mmkvId : null;
            if (validId != null) {
                int langId = validId;
                INSTANCE.saveToPrefs(context, langId);
                return langId;
            }
        }
        Integer prefsId = INSTANCE.readPrefsLangId(context);
        if (prefsId != null) {
            Integer validId = LanguageIds.isValidLangId(prefsId) ? prefsId : null;
            if (validId != null) {
                int langId = validId;
                INSTANCE.saveToMmkv(langId);
                return langId;
            }
        }
        if (defaultLangId == -1) {
            return -1;
        }
        // An invalid default falls back to AppConfig.languageId: default 0 with config 3 gives 3.
        int fallback = LanguageIds.chooseLangId(defaultLangId, AppConfig.languageId);
        return fallback;
    }

    private final SharedPreferences getPrefs(Context context) {
        // Prefers the application context, then AppContext. Returns null only when no context at
        // all is available.
        Context resolved = context != null && (context.getApplicationContext() != null)
                ? context.getApplicationContext()
                : (context != null ? context : null);
        if (resolved == null) {
            Context appContext = com.tormelin.commonlib.AppContext.getContext();
            resolved = appContext != null ? appContext.getApplicationContext() : null;
            if (resolved == null) {
                resolved = com.tormelin.commonlib.AppContext.getContext();
            }
        }
        if (resolved != null) {
            return resolved.getSharedPreferences(LANGUAGE_STORE, Context.MODE_PRIVATE);
        }
        return null;
    }

    private final Integer readMmkvLangId() {
        // Until MMKV is ready, only SharedPreferences is consulted.
        if (!AppPrefs.isMmkvReady) {
            return null;
        }
        try {
            MMKV mmkv = AppPrefs.getDefaultMmkv();
            if (mmkv == null) {
                return null;
            }
            if (mmkv.contains(LocaleUtil2.LANG_ID_KEY)) {
                return mmkv.getInt(LocaleUtil2.LANG_ID_KEY, -1);
            }
            return null;
        } catch (Throwable e) {
            Logger.logException(e);
            return null;
        }
    }

    private final Integer readPrefsLangId(Context context) {
        try {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return null;
            }
            if (prefs.contains(LocaleUtil2.LANG_ID_KEY)) {
                return prefs.getInt(LocaleUtil2.LANG_ID_KEY, -1);
            }
            return null;
        } catch (Throwable e) {
            Logger.logException(e);
            return null;
        }
    }

    @JvmStatic
    public static final void saveLanguageId(int langId) {
        saveLanguageIdWithContext(null, langId);
    }

    @JvmStatic
    public static final void saveLanguageIdWithContext(@Nullable Context context, int langId) {
        // Invalid ids are dropped silently, and neither store is touched.
        if (LanguageIds.isValidLangId(langId)) {
            INSTANCE.saveToMmkv(langId);
            INSTANCE.saveToPrefs(context, langId);
        }
    }

    @JvmStatic
    public static final void refreshLanguageId(@Nullable Context context) {
        // The -1 default only syncs the two stores and applies no fallback.
        resolveLanguageId(context, -1);
    }

    private final void saveToMmkv(int langId) {
        if (AppPrefs.isMmkvReady) {
            try {
                MMKV mmkv = AppPrefs.getDefaultMmkv();
                if (mmkv != null) {
                    mmkv.putInt(LocaleUtil2.LANG_ID_KEY, langId);
                    return;
                }
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
    }

    private final void saveToPrefs(Context context, int langId) {
        try {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                // apply() writes asynchronously, but the in-memory value is visible at once.
                prefs.edit().putInt(LocaleUtil2.LANG_ID_KEY, langId).apply();
                return;
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    @NotNull
    public static final LocaleUtil INSTANCE = new LocaleUtil();

    private LocaleUtil() {
    }

    // 以下为调用处使用的同义名字

    @JvmStatic
    public static int getSavedLanguage(@Nullable Context context, int defaultLangId) {
        return resolveLanguageId(context, defaultLangId);
    }

    @JvmStatic
    public static int getLanguageId(@Nullable Context context, int defaultLangId) {
        return resolveLanguageId(context, defaultLangId);
    }

    @JvmStatic
    public static int mapLanguageId(int defaultLangId) {
        return getLanguageIdOrDefault(defaultLangId);
    }

    @JvmStatic
    public static int resolveLangId(int defaultLangId) {
        return getLanguageIdOrDefault(defaultLangId);
    }

    @JvmStatic
    public static void saveLanguage(@Nullable Context context, int langId) {
        saveLanguageIdWithContext(context, langId);
    }

    @JvmStatic
    public static void saveLocaleId(@Nullable Context context, int langId) {
        saveLanguageIdWithContext(context, langId);
    }
}
