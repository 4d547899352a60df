/*
 * Sets up ShadowHook in UNIQUE mode and loads the cdmemguard native library once, in the static
 * initializer. It records in hasInit whether the library loaded. init calls the native
 * startMemGuard only when hasInit is true, because calling it without the library would throw.
 * Anything thrown by startMemGuard is swallowed.
 */
package com.tormelin.component.memguard;

import androidx.annotation.Keep;

import com.bytedance.shadowhook.ShadowHook;

import org.jetbrains.annotations.NotNull;

@Keep
public final class CDMemGuard {

    @NotNull
    public static final CDMemGuard INSTANCE;

    private static boolean hasInit;

    private final native void startMemGuard();

    static {
        INSTANCE = new CDMemGuard();
        ShadowHook.Config config = new ShadowHook.ConfigBuilder().setMode(ShadowHook.Mode.UNIQUE).build();
        ShadowHook.init(config);

        try {
            // 加载初始化memguard的so库
            System.loadLibrary("cdmemguard");
            hasInit = true;
        } catch (Throwable e) {
            // 没加载成功，说明后续cdmemguard相关都没法使用
            hasInit = false;
        }
    }

    private CDMemGuard() {
    }

    public final void init() {
        if (hasInit) {
            try {
                startMemGuard();
            } catch (Throwable e) {
            }
        }
    }

}
