/*
 * Holds the app-wide coroutine scope handed to init and answers questions about the runtime: main
 * thread or not, and platform version. globalScope returns null until init has run, and isReady
 * reports exactly that.
 */
package com.tormelin;

import android.os.Build;
import android.os.Looper;

import kotlinx.coroutines.CoroutineScope;

/**
 * 应用级的协程作用域与运行环境判断
 */
public class AdapterUtils {

    /**
     * This is null until init is called, and a later call to init replaces it.
     */
    private static CoroutineScope globalScope;

    public static void init(CoroutineScope scope) {
        globalScope = scope;
    }

    public static CoroutineScope globalScope() {
        return globalScope;
    }

    /**
     * @return init 已调用，应用级作用域可用
     */
    public static boolean isReady() {
        return globalScope != null;
    }

    public static boolean isMainThread() {
        // This is true only on the thread that owns the main Looper; a thread without a Looper
        // gets null here, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Android 8.0 以下的系统
     */
    public static boolean isLegacyVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * 新系统可在回调中直接移除 ViewTreeObserver 监听，旧系统需推迟到本次分发之后
     */
    public static boolean shouldUseDirectRemoval() {
        return !isLegacyVersion();
    }
}
