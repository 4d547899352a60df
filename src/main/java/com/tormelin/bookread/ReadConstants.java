/*
 * Keeps process-wide reader values in static fields: an application Context, a shared text size, a
 * page state with two bit flags, and a float sentinel. init takes the Context from its argument
 * and falls back to AppContext when the argument is absent. It then opens the "setting"
 * preferences. getAppContext calls init lazily the first time the field is null.
 */
package com.tormelin.bookread;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;

import app.preferences.PrefsHolder;

public class ReadConstants {
    
    /**
     * App 的首节点 Context
     */
    public static Context appContext;

    public final static String TAG = "BookReadConst";
    /**
     * 是否需要跳转到下一章节
     */
    public static final String KEY_NEED_JUMP_NEXT = "need_to_jump_next";
    /**
     * Distinct bits that can be combined; for example, 0x01 | 0x02 = 3.
     */
    public static final int FLAG_ONE = 0x01;
    public static final int FLAG_TWO = 0x02;
    public static int pageState;

    /**
     * Marks a float as unset.
     */
    public static final float INVALID_VALUE = -99999;

    /**
     * 当前的字体大小
     */
    public static int textSize = 25;


    /**
     * 用于存储配置的SP(SharedPreferences)
     */
    private static SharedPreferences settingsPrefs;


    /**
     * 百度查询字
     */
    public static final String BAIDU_SEARCH_URL = "http://baidu.mobi/s?from=1429b&word=";


    public static void notifyCount(final int count) {
    }


    /**
     * Only a null field triggers init, which also reopens the preferences.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            init(AppContext.context);
        }

        return appContext;
    }

    public static void init(Context context) {
        if (context == null) {
            appContext = AppContext.context;
        } else {
            appContext = context;
        }

        // A second fallback for when both the argument and AppContext.context are null.
        if (appContext == null) {
            appContext = AppContext.getContext();
        }

        Logger.warnTag(TAG, "init()");

        settingsPrefs = PrefsHolder.instance.openSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
