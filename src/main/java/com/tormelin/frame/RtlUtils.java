package com.tormelin.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * RTL (Right-To-Left) 语言适配工具类
 *
 * 使用方式：
 *   1. setTranslationX → RtlUtils.setRtlTranslationX(view, dp)
 *   2. ViewPropertyAnimator.translationX → RtlUtils.animateRtlTranslationX(animator, dp)
 *   3. TextUtils.getLayoutDirectionFromLocale → RtlUtils.getLayoutDirection()
 */
public class RtlUtils {

    /** 缓存的布局方向，-1 表示尚未获取 */
    private static volatile int cachedLayoutDirection = -1;

    /**
     * 延迟获取 LayoutDirection（避免 static 初始化时 context 未赋值）
     */
    public static int getLayoutDirection() {
        Context context = UiTasks.appContext;
        // Before appContext is set this reports LTR and does not cache it, so a later call still
        // reads the real direction.
        if (context == null) {
            return View.LAYOUT_DIRECTION_LTR;
        }
        // -1 marks an empty cache; only the first call with a context reads the configuration, and
        // later locale changes stay hidden until resetLayoutDirection.
        if (cachedLayoutDirection == -1) {
            cachedLayoutDirection = context.getResources().getConfiguration()
                    .getLayoutDirection();
        }
        return cachedLayoutDirection;
    }

    public static boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 强制刷新缓存（语言切换时调用）
     */
    public static void resetLayoutDirection() {
        cachedLayoutDirection = -1;
    }

    // ==================== RTL-Aware translationX ====================

    /**
     * RTL-aware translationX
     * LTR: translationX = x
     * RTL: translationX = -x
     */
    /** Same as {@link #setRtlTranslationX}. */
    public static void setTranslationX(View view, float x) {
        setRtlTranslationX(view, x);
    }

    public static void setRtlTranslationX(View view, float x) {
        // Negating mirrors the shift, e.g. x = 20 moves the view right in LTR and left in RTL.
        view.setTranslationX(isRtl() ? -x : x);
    }

    /**
     * RTL-aware translationX（ViewPropertyAnimator 版本）
     */
    public static void animateRtlTranslationX(ViewPropertyAnimator animator, float x) {
        animator.translationX(isRtl() ? -x : x);
    }
}
