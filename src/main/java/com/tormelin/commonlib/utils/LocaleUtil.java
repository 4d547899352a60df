/*
 * Stores a language id and turns it into the app's Locale. resolveLanguageId reads MMKV first and
 * the language_id_store preferences second, copies a valid value to the other store, and otherwise
 * falls back to a default; saving writes both stores. getAppLocale fills the static currentLocale
 * from the stored id through LOCALES_BY_ID, else from the package name, else from string
 * resources. wrapContext applies that locale to a Context's configuration. updateLangFromBookId
 * derives an id from the last three characters of a book id and saves it.
 */
package com.tormelin.commonlib.utils;

import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.AppConfig;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.commonlib.AppContext;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import androidx.core.os.ConfigurationCompat;
import java.util.Locale;

public final class LocaleUtil {
    /**
     * Preferences file that holds the id under LANG_ID_KEY, next to the same key in the default
     * MMKV.
     */
    @NotNull
    private static final String LANGUAGE_STORE = "language_id_store";

    @JvmStatic
    public static final int getLanguageIdOrDefault(int defaultLangId) {
        // A null context makes getPrefs fall back to AppContext.
        return resolveLanguageId(null, defaultLangId);
    }

    @JvmStatic
    public static final int resolveLanguageId(@Nullable Context context, int defaultLangId) {
        // MMKV wins over prefs, and a valid value from either store is copied into the other, so a
        // successful read leaves both in sync. Example: MMKV holds 30 (out of range) and prefs
        // holds 3, so MMKV is overwritten with 3 and 3 is returned.
        Integer mmkvId = INSTANCE.readMmkvLangId();
        if (mmkvId != null) {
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
        // Passing -1 reports absence; readLangLocale and refreshLanguageId use it this way.
        // Otherwise the default is used when in range, else AppConfig.languageId, so a default of
        // 0 yields AppConfig.languageId.
        if (defaultLangId == -1) {
            return -1;
        }
        int fallback = LanguageIds.chooseLangId(defaultLangId, AppConfig.languageId);
        return fallback;
    }

    private final SharedPreferences getPrefs(Context context) {
        // Tries, in order, the given context's application context, the given context,
        // AppContext's application context, then AppContext itself. Returns null only when all of
        // these are missing.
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
        // Returns null until AppPrefs reports MMKV ready, when the key is absent, or on any error.
        // contains() separates an absent key from a stored -1.
        if (!AppPrefs.isMmkvReady) {
            return null;
        }
        try {
            MMKV mmkv = AppPrefs.getDefaultMmkv();
            if (mmkv == null) {
                return null;
            }
            if (mmkv.contains(LocaleUtil.LANG_ID_KEY)) {
                return mmkv.getInt(LocaleUtil.LANG_ID_KEY, -1);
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
            // contains() is checked first so an absent key gives null rather than the -1 default.
            if (prefs.contains(LocaleUtil.LANG_ID_KEY)) {
                return prefs.getInt(LocaleUtil.LANG_ID_KEY, -1);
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
        // Out-of-range ids are ignored without error. Saving does not change currentLocale;
        // refreshLocale must run before getAppLocale reflects the new id.
        if (LanguageIds.isValidLangId(langId)) {
            INSTANCE.saveToMmkv(langId);
            INSTANCE.saveToPrefs(context, langId);
        }
    }

    @JvmStatic
    public static final void refreshLanguageId(@Nullable Context context) {
        // Called only for its side effect of copying a valid id between the two stores; the
        // resolved value is discarded.
        resolveLanguageId(context, -1);
    }

    private final void saveToMmkv(int langId) {
        // Skipped silently while MMKV is not ready. The next resolveLanguageId that falls through
        // to prefs copies the value across.
        if (AppPrefs.isMmkvReady) {
            try {
                MMKV mmkv = AppPrefs.getDefaultMmkv();
                if (mmkv != null) {
                    mmkv.putInt(LocaleUtil.LANG_ID_KEY, langId);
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
                // apply() writes to disk asynchronously, but later reads through the same prefs
                // see the value at once.
                prefs.edit().putInt(LocaleUtil.LANG_ID_KEY, langId).apply();
                return;
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * The single instance through which the static entry points reach the private store helpers.
     */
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

    public static final String LAST_CHANGE_TIME_KEY = "LAST_LANGUAGE_CHANGE_TIME";

    /**
     * Key used in both MMKV and the preferences file.
     */
    public static String LANG_ID_KEY = "LangId";

    /**
     * Cached app locale used by getAppLocale. Only refreshLocale replaces it, and only when a
     * stored id maps to a locale; it is never reset to null.
     */
    static Locale currentLocale = null;
    public static String NEED_CHANGE_KEY = "need_change_language";

    /**
     * System locale string cached by getLocaleString and cleared by applyLocale.
     */
    private static String cachedLocaleString = null;

    // java.util.Locale 与 languageId的映射
    private static SparseArray<Locale> LOCALES_BY_ID = new SparseArray<>();
    static {
        // Ids 1 to 23 each have an entry, and 19 and 20 repeat the locales of 1 and 2. 22 is
        // appended before 21, but SparseArray.append falls back to a sorted insert, so valueAt
        // still runs in id order.
        LOCALES_BY_ID.append(1, Locale.SIMPLIFIED_CHINESE);
        LOCALES_BY_ID.append(2, Locale.TAIWAN);
        LOCALES_BY_ID.append(3, Locale.ENGLISH);
        LOCALES_BY_ID.append(4, new Locale("es", "ES"));
        LOCALES_BY_ID.append(5, new Locale("pt", "PT"));
        LOCALES_BY_ID.append(6, new Locale("fr", "FR"));
        LOCALES_BY_ID.append(7, new Locale("ru", "RU"));
        LOCALES_BY_ID.append(8, new Locale("it", "IT"));
        LOCALES_BY_ID.append(9, Locale.JAPAN);
        LOCALES_BY_ID.append(10, new Locale("ar", "AE"));
        LOCALES_BY_ID.append(11, new Locale("in", "ID"));
        LOCALES_BY_ID.append(12, new Locale("th", "TH"));
        LOCALES_BY_ID.append(13, new Locale("vi", "VN"));
        LOCALES_BY_ID.append(14, new Locale("ko", "KR"));
        LOCALES_BY_ID.append(15, new Locale("fil", "PH"));
        LOCALES_BY_ID.append(16, new Locale("de", "DE"));
        LOCALES_BY_ID.append(17, new Locale("hi", "IN"));
        LOCALES_BY_ID.append(18, new Locale("bn", "BD"));
        LOCALES_BY_ID.append(19, Locale.SIMPLIFIED_CHINESE);
        LOCALES_BY_ID.append(20, Locale.TAIWAN);
        LOCALES_BY_ID.append(22, new Locale("tr", "TR"));
        LOCALES_BY_ID.append(21, new Locale("ms", "MY"));
        LOCALES_BY_ID.append(23, new Locale("pl", "PL"));
    }

    /**
     * 根据bookId设置APP语言环境
     * @param bookId 书籍ID
     * @return 若设置了新的语言id则返回true，否则返回false
     */
    public static boolean updateLangFromBookId(String bookId, int defaultLanguageId) {
        // Example: 10000322 ends in 322, which maps to 3. If the stored id, or the default when
        // none is stored, is not 3, then 3 is saved and true is returned. Book ids shorter than
        // three characters, or with unknown suffixes, return false.
        if (!TextUtils.isEmpty(bookId) && bookId.length() >= 3) {
            String idLanguage = bookId.substring(bookId.length() - 3);
            int langId = langIdFromBookIdSuffix(idLanguage);
            if (LanguageIds.isValidLangId(langId) && LocaleUtil.getLanguageIdOrDefault(defaultLanguageId) != langId) {
                LocaleUtil.saveLanguageId(langId);
                return true;
            }
        }
        return false;
    }

    public static int langIdFromBookIdSuffix(String bookIdLanguage) {
        // Needs an exact three-character match, and unknown suffixes give -1. A null argument
        // throws NullPointerException because a String switch dereferences it.
        switch (bookIdLanguage) {
            case "322":
                return 3;
            case "375":
                return 4;
            case "409":
                return 5;
            case "410":
                return 6;
            case "412":
                return 16;
            case "413":
                return 8;
            case "414":
                return 11;
            case "415":
                return 10;
            case "418":
                return 7;
            case "419":
                return 9;
            case "433":
                return 12;
            case "435":
                return 13;
            case "436":
                return 14;
            case "445":
                return 15;
            case "447":
                return 17;
            case "448":
                return 18;
            case "491":
                return 19;
            case "492":
                return 20;
            case "495":
                return 21;
            case "497":
                return 22;
            case "501":
                return 23;
            default:
                return -1;
        }
    }

    /**
     * 获取app当前的语言环境，简易版
     * @param context Context实例
     * @return app当前的语言环境
     */
    public static Locale getAppLocale(Context context) {
        // Once set, the cached locale is returned on every later call until refreshLocale replaces
        // it, even if the stored id changes.
        if (currentLocale != null) {
            return currentLocale;
        }

        // A stored, mapped language id takes precedence; the package-name and resource steps below
        // run only when none is found.
        refreshLocale(context);
        if (currentLocale != null) {
            return currentLocale;
        }

        // 优先根据package name设置语言环境
        // 如果根据package name设置了语言，不再根据string设置来获取语言环境
        try {
            // A fixed set of package names selects a locale. Any other package, or an exception,
            // leaves the JVM default.
            switch (context.getPackageName()) {
                case "com.jr.cdxs.spain":
                    currentLocale = new Locale("es", "ES");
                    break;
                case "com.jr.cdxs.ereader":
                    currentLocale = Locale.ENGLISH;
                    break;
                case "com.jr.cdxs.stories":
                    currentLocale = Locale.TRADITIONAL_CHINESE;
                    break;
                case "com.jr.cdxs.ptreader":
                    currentLocale = new Locale("pt", "PT");
                    break;
                case "com.jr.cdxs.frreader":
                    currentLocale = Locale.FRANCE;
                    break;
                case "com.jr.cdxs.rureader":
                    currentLocale = new Locale("ru", "RU");
                    break;
                case "com.jr.cdxs.jareader":
                    currentLocale = Locale.JAPAN;
                    break;
                case "com.jr.cdxs.threader":
                    currentLocale = new Locale("th", "TH");
                    break;
                default:
                    currentLocale = Locale.getDefault();
                    break;
            }
        } catch (Throwable e) {
            Logger.logException(e);
            currentLocale = Locale.getDefault();
        }

        // This is a reference comparison. It is true after the default or catch branch, which
        // assign the object getDefault returns, and only then are the language and languagecountry
        // string resources consulted.
        if (currentLocale == Locale.getDefault()) {
            int languageId = context.getResources().getIdentifier("language", "string", context.getPackageName());
            int languageCountryId = context.getResources().getIdentifier("languagecountry", "string", context.getPackageName());
            // getIdentifier returns 0 for a missing resource. If language exists but
            // languagecountry does not, getString(0) throws and is logged, and the default stays.
            if (languageId > 0) {
                try {
                    String language = context.getResources().getString(languageId);
                    String country = context.getResources().getString(languageCountryId);
                    if (!TextUtils.isEmpty(language)) {
                        currentLocale = new Locale(language, country);
                    }
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            }
        }

        return currentLocale;
    }

    /**
     * 根据语言id获取java.util.Locale
     * @param languageId 支持的语言的id
     * @return 如不支持该语言id，则返回null
     */
    public static Locale getLocaleById(int languageId) {
        // Returns null for any id without an entry, including -1.
        return LOCALES_BY_ID.get(languageId, null);
    }

    private static Locale readLangLocale(Context context) {
        try {
            // The -1 default makes an absent stored id resolve to -1 and so to a null locale,
            // instead of a fallback.
            int id = LocaleUtil.resolveLanguageId(context, -1);
            return getLocaleById(id);
        } catch (Throwable e) {
            Logger.logException(e);
            return null;
        }
    }

    public static Locale getSystemLocale() {
        try {
            // From API 24 this is the first locale of the system configuration; below that, or on
            // error, it is the JVM default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }

        return Locale.getDefault();
    }

    public static String getLocaleString() {
        if (cachedLocaleString != null) {
            return cachedLocaleString;
        }

        Locale locale = getSystemLocale();
        // A null locale gives "" without caching it, so the next call tries again.
        if (locale == null) {
            return "";
        }

        cachedLocaleString = locale.toString();
        return cachedLocaleString;
    }

    public static void resetLocale() {
        refreshLocale(null);
    }

    public static void refreshLocale(Context context) {
        Locale locale = readLangLocale(context);
        if (locale != null) {
            // A missing or unmapped stored id leaves the cached locale as it was.
            currentLocale = locale;
        }
    }

    public static Context wrapContext(Context context) {
        try {
            Locale locale = getAppLocale(context);
            return wrapContextWithLocale(context, locale);
        } catch (Throwable e) {
            Logger.logException(e);
            // Any failure while resolving or applying the locale returns the context unwrapped.
            return context;
        }
    }

    private static Context wrapContextWithLocale(Context context, Locale locale) {
        return applyLocale(context, locale);
    }

    public static String identity(String key) {
        return key;
    }

    public static Context applyLocale(Context context, Locale newLocal) {
        // Cleared so that the next getLocaleString call recomputes it.
        cachedLocaleString = null;

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes a copy of the current configuration and carries the original fontScale over.
        Configuration config = new Configuration(configuration);
        config.fontScale = configuration.fontScale;
        DisplayMetrics metrics = resources.getDisplayMetrics(); // 获取设置对象
        // scaledDensity is set to density before these metrics are passed to updateConfiguration.
        metrics.scaledDensity = metrics.density;

        config.setLocale(newLocal);    // 设置语言
        // Layout direction follows the locale, so the ar locale of id 10 gives right-to-left.
        config.setLayoutDirection(newLocal);

        try {
            resources.updateConfiguration(config, metrics); // 设置生效
        } catch (Throwable e) {
            Logger.logException(e);
        }
        // From API 24 a new context built from the changed configuration is returned. Below that,
        // the original context is returned, its resources having been updated in place.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.createConfigurationContext(config) : context;
    }

    // 以下为调用处使用的同义名字

    public static Locale getLocale(Context context) {
        return getAppLocale(context);
    }

    public static Locale getLocale() {
        return getAppLocale(AppContext.getContext());
    }

    public static Locale currentLocale(Context context) {
        return getAppLocale(context);
    }

    public static Context localeContext(Context context) {
        return wrapContext(context);
    }

    public static Context localize(Context context) {
        return wrapContext(context);
    }

    public static Context wrapLocale(Context context) {
        return wrapContext(context);
    }

    public static Context applyLocale(Context context) {
        return wrapContext(context);
    }

    public static Locale findLocale(int languageId) {
        return getLocaleById(languageId);
    }

    public static Locale codeToLocale(int languageId) {
        return getLocaleById(languageId);
    }

    public static Locale localeForId(int languageId) {
        return getLocaleById(languageId);
    }

    public static int parseLanguageCode(String bookIdLanguage) {
        return langIdFromBookIdSuffix(bookIdLanguage);
    }

    public static String getSystemLanguage() {
        return getLocaleString();
    }

    /**
     * @return 应用支持的全部语言
     */
    public static Locale[] getLocales(Context context) {
        // Returns one entry per table slot in id order, 23 in all, including the repeated locales.
        Locale[] locales = new Locale[LOCALES_BY_ID.size()];
        for (int i = 0; i < locales.length; i++) {
            locales[i] = LOCALES_BY_ID.valueAt(i);
        }
        return locales;
    }

    /**
     * 按应用语言转换显示文字：繁体中文环境下转成繁体
     */
    public static String convertText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Locale locale = getAppLocale(AppContext.getContext());
        // Text is converted only when the app locale equals zh_TW, which both constants denote;
        // any other locale returns it unchanged.
        if (Locale.TRADITIONAL_CHINESE.equals(locale) || Locale.TAIWAN.equals(locale)) {
            return ChineseConverter.getInstance().convertToTraditional(text);
        }
        return text;
    }
}
