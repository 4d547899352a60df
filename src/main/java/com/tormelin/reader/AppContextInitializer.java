/*
 * Copies one Context into ApplicationReader.appContext, AppContext and ReadConstants.appContext so
 * all three share it; a null context changes nothing and earlier values remain.
 */
package com.tormelin.reader;

import android.content.Context;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.commonlib.AppContext;

/**
 * 应用上下文初始化器。
 * <p>
 * 负责统一初始化全局 appContext。
 */
public final class AppContextInitializer {

    private AppContextInitializer() {
    }

    /**
     * 统一初始化全局 appContext。
     *
     * @param context 全局使用的 Context
     */
    public static void initContext(Context context) {
        if (context == null) {
            return;
        }
        ApplicationReader.appContext = context;
        AppContext.init(context);
        ReadConstants.appContext = context;
    }

}
