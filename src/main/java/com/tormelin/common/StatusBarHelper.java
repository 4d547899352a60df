/*
 * Sets up the status and navigation bars for activities and fragments with ImmersionBar.
 * ImmersionBuilder collects options through chained setters. apply() pushes each set option to one
 * ImmersionBar, calls init, then runs setupDefaults on the activity. Most static methods pass
 * straight through to the helper of the same name in com.tormelin.bookread.common, or call
 * ImmersionBar directly. The applyTo methods are one-shot shortcuts over the builder.
 */
package com.tormelin.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class StatusBarHelper {
    /**
     * Defaults: dark status font on, other flags off. A color or title bar id of 0 means "leave
     * unset".
     */
    public static class ImmersionBuilder {
        private final Activity activity;
        private final ImmersionBar immersionBar;
        private boolean darkFont = true;
        private boolean keyboardEnable;
        private int navigationBarColor;
        private int titleBarId;
        private boolean hideStatusBarFlag = false;
        private boolean transparentStatusBarFlag = false;

        public static ImmersionBuilder forActivity(Activity activity) {
            return new ImmersionBuilder(activity);
        }

        public static ImmersionBuilder forFragment(Fragment fragment) {
            return new ImmersionBuilder(fragment);
        }

        public ImmersionBuilder(Activity activity) {
            immersionBar = ImmersionBar.with(activity);
            this.activity = activity;
        }

        /**
         * activity is whatever getActivity returns, which is null for an unattached fragment, and
         * apply() later passes it to setupDefaults.
         */
        public ImmersionBuilder(Fragment fragment) {
            immersionBar = ImmersionBar.with(fragment);
            this.activity = fragment.getActivity();
        }

        public ImmersionBuilder setDarkFont(boolean darkFont) {
            this.darkFont = darkFont;
            return this;
        }

        public ImmersionBuilder hideStatusBar() {
            this.hideStatusBarFlag = true;
            return this;
        }

        /**
         * Only options that were set are applied. init must come after all of them, because it is
         * what applies the queued ImmersionBar settings.
         */
        public void apply() {
            // 设置状态字体颜色
            immersionBar.statusBarDarkFont(darkFont);

            if (hideStatusBarFlag) {
                // 隐藏状态栏
                immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
            }
            if (transparentStatusBarFlag) {
                // 状态栏透明
                immersionBar.transparentStatusBar();
            }
            // Because 0 means unset, a fully transparent 0x00000000 color can never be applied
            // here.
            if (navigationBarColor != 0) {
                // 设置导航栏颜色
                immersionBar.navigationBarColorInt(navigationBarColor);
            }
            if (keyboardEnable) {
                // 解决软键盘与底部输入框冲突问题
                immersionBar.keyboardEnable(true);
            }

            if (titleBarId != 0) {
                // 设置标题栏
                immersionBar.titleBar(titleBarId);
            }

            //Android15适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                //自动调整导航栏图标颜色
                immersionBar.autoNavigationBarDarkModeEnable(true, 0.0f);
            }else {
                immersionBar.autoNavigationBarDarkModeEnable(true, 0.0f);
            }

            // Commits every setting queued above on this ImmersionBar.
            immersionBar.init();

            // Runs after init so the bookread helper's resetSystemBars acts on the bars as just
            // configured.
            StatusBarHelper.setupDefaults(activity);
        }

        public ImmersionBuilder setKeyboardEnable(boolean keyBoardEnable) {
            this.keyboardEnable = keyBoardEnable;
            return this;
        }

        public ImmersionBuilder setNavigationBarColor(int navigationBarColor) {
            this.navigationBarColor = navigationBarColor;
            return this;
        }

        public ImmersionBuilder setTitleBarId(@IdRes int titleBarId) {
            this.titleBarId = titleBarId;
            return this;
        }

        public ImmersionBuilder setTransparentStatusBarFlag() {
            this.transparentStatusBarFlag = true;
            return this;
        }
    }

    public static void applyToActivity(Activity activity, boolean darkFont, int navigationBarColor, @IdRes int titleBarId, boolean keyBoardEnable) {
        applyToBuilder(new ImmersionBuilder(activity), darkFont, navigationBarColor, titleBarId, keyBoardEnable);
    }

    public static void applyToFragment(Fragment fragment, boolean darkFont, int navigationBarColor, @IdRes int titleBarId, boolean keyBoardEnable) {
        applyToBuilder(new ImmersionBuilder(fragment), darkFont, navigationBarColor, titleBarId, keyBoardEnable);
    }

    /**
     * Transparent-status and hide-status flags are not set on this path, so they keep their
     * builder defaults.
     */
    public static void applyToBuilder(ImmersionBuilder builder, boolean darkFont, int navigationBarColor, @IdRes int titleBarId, boolean keyBoardEnable) {
        builder.setDarkFont(darkFont)  // 暗色状态字体
                .setNavigationBarColor(navigationBarColor) // 设置导航栏颜色
                .setTitleBarId(titleBarId) // 设置标题栏
                .setKeyboardEnable(keyBoardEnable) // 解决软键盘与底部输入框冲突问题
                .apply();
    }

    public static boolean isImmersive() {
        // Always false, whatever bars are shown.
        return false;
    }

    /**
     * 沉浸模式
     *
     * @param activity
     */
    public static void setTranslucent(Activity activity) {
        com.tormelin.bookread.common.StatusBarHelper.applyStatusBarTheme(activity, true);
    }

    /**
     * 透明状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        // A null activity is ignored rather than passed to ImmersionBar.
        if (activity == null)
            return;

        ImmersionBar.with(activity).transparentStatusBar().init();
    }

    /**
     * 状态栏底色透明
     */
    @TargetApi(19)
    public static void setTranslucentStatusBar(Activity activity, boolean on) {
        com.tormelin.bookread.common.StatusBarHelper.applyStatusBarTheme(activity, on);
    }

    /**
     * 是否是刘海屏
     *
     * @return
     */
    public static boolean isNotchScreen() {
        // Checks the activity on top of ActivityTracker; false when there is none.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        return activity != null && ImmersionBar.hasNotchScreen(activity);
    }

    /**
     * 控制沉浸后状态栏文字颜色
     */
    public static void setStatusBarLight(Activity activity) {
        com.tormelin.bookread.common.StatusBarHelper.setLightStatusBar(activity);
    }

    /**
     * 隐藏虚拟导航栏
     */
    public static void hideNavigationBar(Activity activity) {
        com.tormelin.bookread.common.StatusBarHelper.hideSystemUi(activity);
    }

    public static void resetBar(Activity activity) {
    }

    /**
     * 获取默认状态栏高度
     */
    public static int getDefaultStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Reads the platform "status_bar_height" dimension from system resources, ignoring any app
        // or activity insets. getDimensionPixelSize throws if the identifier lookup returns 0.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return com.tormelin.bookread.common.StatusBarHelper.getStatusBarHeight(context);
    }

    /**
     * 获取导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        return ImmersionBar.getNavigationBarHeight(context);
    }

    /**
     * 获取通知栏+标题栏高度
     */
    public static int getTitleBarHeight(Context context) {
        return com.tormelin.bookread.common.StatusBarHelper.getTopInset(context);
    }

    /**
     * 获取Activity的状态栏偏移高度
     */
    @TargetApi(11)
    public static int getStatusBarOffset(Activity activity) {
        return com.tormelin.bookread.common.StatusBarHelper.getImmersiveStatusBarHeight(activity);
    }

    /**
     * Also called at the end of every ImmersionBuilder.apply().
     */
    public static void setupDefaults(Activity activity) {
        com.tormelin.bookread.common.StatusBarHelper.resetSystemBars(activity);
    }
}
