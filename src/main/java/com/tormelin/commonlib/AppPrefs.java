/*
 * Provides the app's key-value storage, backed by MMKV when its native library loads and by
 * platform SharedPreferences otherwise. init registers an instance as the PrefsHolder and
 * initializes MMKV, retrying through ReLinker if the first load fails with UnsatisfiedLinkError.
 * It then copies a fixed list of SharedPreferences files into MMKV once and refreshes locale
 * state. setReady keeps the five ready flags equal, and these flags steer every read and write
 * between MMKV and the fallback. Init failures are held in initError until onAppInitialized
 * reports them to analytics once.
 */
package com.tormelin.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

import app.preferences.PrefsHolder;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/*
    * initError在init中被赋值，如果不等于NULL的话，表示初始化时出现过异常，需要在后续上报这个字段的内容
    */
public class AppPrefs extends PrefsHolder {

    private static final String TAG = "SpFactory";

    /**
     * Flag kept in the default MMKV. A missing value reads as true, meaning migration has not
     * finished; it is set to false after every file is imported.
     */
    private static final String migratedMaskKey = "_sp_migrated_mask_";

    /**
     * MMKV是否初始化完毕
     */
    @Deprecated
    public static boolean mmkvReady;

    /**
     * 与 mmkvReady 相同（存储可用），各调用处使用的名字；由 setReady 一起更新
     */
    public static boolean initialized;
    public static boolean enabled;
    public static boolean isMmkvReady;
    public static boolean available;

    /**
     * 评论前需先同意评论协议
     */
    public static boolean commentAgreementRequired = true;

    /**
     * Created lazily by ensureDefaultMmkv, and only once MMKV is ready.
     */
    private static MMKV defaultMmkv;

    /**
     * Saved by init and used for every SharedPreferences fallback, so init must run before any
     * fallback read or write.
     */
    private static Context appContext;

    /**
     * Named instances are held weakly, so one no longer referenced elsewhere can be collected and
     * is reopened on the next request.
     */
    private static HashMap<String, WeakReference<MMKV>> mmkvCache = new HashMap<>();

    private static InitError initError = null;

    /**
     * Each name here is imported into an MMKV instance with the same id, so openSharedPreferences
     * finds the old data under the same name.
     */
    private static final String[] migratedSpNames = {
            "setting",
            "AnalyticsSa",
            "config",
            "setting_dialog",
            "changdu_setting",
            "common_config",
            "deeplink",
            "pay_preference",
            "read",
            "menu_bottom_wizard",
            "font",
            "indentMode",
            "paragraphDistance",
            "action",
            "margin",
            "rollstyle",
            "rollSpeedPixelMode",
            "rollSpeedLineMode",
            "rollSpeedPageUnDownMode",
            "rollSpeedPageLeftRightMode",
            "back_page_color",
            "pandareader_init",
            "theme",
            "comment_sp",
            "sms",
            "backgroundChoose",
            "myPowerSetParams",
            "menu_top_wizard",
            "menu_data",
            "USERDATA",
            "KEY_NEED_INIT_APPSFLYER",
    };

    private AppPrefs() {
    }

    /**
     * Keeps all five public ready flags identical, whichever name other code reads.
     */
    private static void setReady(boolean ready) {
        mmkvReady = ready;
        initialized = ready;
        enabled = ready;
        isMmkvReady = ready;
        available = ready;
    }

    /**
     * 应用初始化完成后上报初始化期间记录的存储错误
     */
    public static void onAppInitialized() {
        reportInitError();
    }

    /**
     * 默认存储；以下几个名字都指它
     */
    public static MMKV getPrefs() {
        return getDefaultMmkv();
    }

    public static MMKV getInstance() {
        return getDefaultMmkv();
    }

    public static MMKV getStore() {
        return getDefaultMmkv();
    }

    public static MMKV getPreferences() {
        return getDefaultMmkv();
    }

    public static MMKV getEditor() {
        return getDefaultMmkv();
    }

    static void setInitError(InitError initError) {
        AppPrefs.initError = initError;
    }

    public static MMKV getDefaultMmkv() {
        return ensureDefaultMmkv();
    }

    /** The default instance, same as {@link #getDefaultMmkv()}. */
    public static MMKV getMmkv() {
        return getDefaultMmkv();
    }

    /**
     * A null name selects the default instance. Any other name opens or reuses the MMKV with that
     * id, and mode is ignored on a cache hit.
     */
    public static MMKV getMmkv(String name, int mode) {
        return name == null
                ? ensureDefaultMmkv()
                : openMmkvWithId(name, mode);
    }

    /**
     * Returns null until MMKV is ready. The recheck inside the lock stops two threads from both
     * creating the default instance.
     */
    private static MMKV ensureDefaultMmkv() {
        if (defaultMmkv != null) {
            return defaultMmkv;
        }
        if (mmkvReady) {
            synchronized (AppPrefs.class) {
                if (defaultMmkv == null) {
                    defaultMmkv = MMKV.defaultMMKV();
                }
            }
        }
        return defaultMmkv;
    }

    /**
     * Reuses a cached instance while its weak reference still holds one. Otherwise it opens the
     * instance and replaces the cache entry, e.g. after garbage collection cleared it.
     */
    private static MMKV openMmkvWithId(String name, int mode) {
        WeakReference<MMKV> ref = mmkvCache.get(name);
        MMKV mmkv = ref != null ? ref.get() : null;
        if (mmkv != null) {
            return mmkv;
        }
        mmkv = MMKV.mmkvWithID(name, mode);
        ref = new WeakReference<>(mmkv);
        mmkvCache.put(name, ref);
        return mmkv;
    }

    public static void init(final Context context) {
        // Only a successful earlier call stops a repeat, so after a failure the next call tries
        // MMKV again.
        if (mmkvReady) {
            return;
        }
        appContext = context;
        // Registered before MMKV setup, so PrefsHolder has an instance even when MMKV fails and
        // writes go to SharedPreferences.
        PrefsHolder.setInstance(new AppPrefs());
        try {
            MMKV.initialize(appContext, MMKVLogLevel.LevelInfo);
            setReady(true);
        } catch (UnsatisfiedLinkError e) {
            try {
                // 尝试使用linker加载一次
                MMKV.initialize(appContext, new MMKV.LibLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        try {
                            ReLinker.loadLibrary(context, libName, new ReLinker.LoadListener() {
                                @Override
                                public void failure(Throwable error) {
                                    setReady(false);
                                }

                                @Override
                                public void success() {
                                    setReady(true);
                                }
                            });
                        } catch (Throwable exception) {
                            setReady(false);
                            setInitError(new InitError("mmkv_init", "mmkv_error_with_linker", exception.getMessage(), "", null));
                        }
                    }
                }, MMKVLogLevel.LevelInfo);
            } catch (UnsatisfiedLinkError e1) {
                setReady(false);
                initError = new InitError("mmkv_init", "mmkv_error", e1.getMessage(), "", null);
            } catch (Throwable throwable) {
                setReady(false);
                initError = new InitError("mmkv_init", "mmkv_error", throwable.getMessage(), "", null);
            }
        } catch (Throwable throwable) {
            setReady(false);
            initError = new InitError("mmkv_init", "mmkv_error", throwable.getMessage(), "", null);
        }

        // Runs whether or not MMKV came up; migration returns at once when it is not ready.
        migrateSharedPreferences();
        LocaleUtil.refreshLanguageId(context);
        LocaleUtil.refreshLocale(context);
    }

    private static void migrateSharedPreferences() {
        if (!mmkvReady) {
            return;
        }
        MMKV mmkv = getDefaultMmkv();
        // If an import throws, the flag stays true, so a later process start repeats the whole
        // migration.
        if (!mmkv.getBoolean(migratedMaskKey, true)) {
            return;
        }
        System.currentTimeMillis();
        for (String name : migratedSpNames) {
            SharedPreferences sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            MMKV mmkvWithId = openMmkvWithId(name, Context.MODE_PRIVATE);
            mmkvWithId.importFromSharedPreferences(sp);
        }
        mmkv.putBoolean(migratedMaskKey, false);
    }

    /**
     * Clears the stored error before reporting it, so each recorded error is sent at most once.
     */
    public static void reportInitError() {
        InitError error = initError;
        initError = null;
        if (error != null) {
            AnalyticsFacade.reportAppClientBiz("InitInfo", error.msg, error.content, error.refer, error.inPageOperation, error.paramMap);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return openSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences openSharedPreferences(String name, int mode) {
        // When ready, MMKV instances are returned as SharedPreferences, so callers get the same
        // interface from both backends.
        return mmkvReady ? openMmkvWithId(name, mode)
                : appContext.getSharedPreferences(name, mode);
    }

    @Override
    public void putBoolean2(String name, String key, boolean values) {
        // MMKV writes take effect at once; the fallback uses apply, which writes to disk
        // asynchronously.
        if (mmkvReady) {
            openMmkvWithId(name, Context.MODE_PRIVATE).putBoolean(key, values);
        } else {
            appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, values).apply();
        }
    }

    @Override
    public void putInt3(String name, String key, int values) {
        // Same backend choice as putBoolean2.
        if (mmkvReady) {
            openMmkvWithId(name, Context.MODE_PRIVATE).putInt(key, values);
        } else {
            appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, values).apply();
        }
    }

    @Override
    public void putString3(String name, String key, String values) {
        // Same backend choice as putBoolean2.
        if (mmkvReady) {
            openMmkvWithId(name, Context.MODE_PRIVATE).putString(key, values);
        } else {
            appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, values).apply();
        }
    }

    /**
     * The fields map in order onto the arguments of AnalyticsFacade.reportAppClientBiz. init fills
     * msg with mmkv_init and refer with the exception message.
     */
    private static class InitError {
        String msg;
        String content;
        String refer;
        String inPageOperation;
        HashMap<String, Object> paramMap;

        InitError(String msg, String content, String refer, String inPageOperation, HashMap<String, Object> paramMap) {
            this.msg = msg;
            this.content = content;
            this.refer = refer;
            this.inPageOperation = inPageOperation;
            this.paramMap = paramMap;
        }
    }
}
