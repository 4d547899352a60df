/*
 * Gathers static helpers for the system bars: status bar height and top inset, navigation bar
 * detection and height, system UI visibility, and status bar styling. A static initializer picks
 * one StatusBarImpl according to StatusBarRomChecker, and immersive mode counts as enabled exactly
 * when one was picked. The styling methods do nothing without an implementation and act on the
 * root activity's window. Status bar and notch heights come from the ImmersionBar library.
 * Navigation bar checks compare real display metrics with the size from getSize and with the
 * platform's navigation_bar_height dimension.
 */
package com.tormelin.bookread.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.common.statusbar.BasicStatusBarImpl;
import com.tormelin.bookread.common.statusbar.CompatStatusBarImpl;
import com.tormelin.bookread.common.statusbar.ImmersiveStatusBarImpl;
import com.tormelin.bookread.common.statusbar.StatusBarImpl;
import com.tormelin.bookread.common.statusbar.StatusBarRomChecker;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.R;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Method;

public class StatusBarHelper {
	private static final int DEFAULT_BAR_HEIGHT_DP = 35;


    private static int cachedNavBarHeight;

    private static StatusBarImpl statusBarImpl;
    private static Method navigationKeyAbsent;
    static {
        if (StatusBarRomChecker.isRomKnown()) {
            if (StatusBarRomChecker.isImmersiveRom()) {
                statusBarImpl = new ImmersiveStatusBarImpl();
            } else if (StatusBarRomChecker.isCompatRom()) {
                statusBarImpl = new CompatStatusBarImpl();
            } else if (StatusBarRomChecker.isBasicRom()) {
                statusBarImpl = new BasicStatusBarImpl();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasSoftNavigationKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    public static void applySystemBarsBehavior(Activity activity) {
        if (null == activity) return;
        // Acts only on API 35 and above; on older releases the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            applySystemBarsBehaviorApi35(activity);
        }
    }

    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    private static void applySystemBarsBehaviorApi35(Activity activity) {
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        if (null != controller) {
            // Hidden system bars can then be revealed for a moment by a swipe.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    /**
     * 获取虚拟按键的高度
     * @param activity
     * @return
     */
    private static int getNavigationBarHeight(Activity activity) {
        Point appUsableSize = new Point();
        Point realScreenSize = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } catch (NoSuchMethodError ignored) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // If the content view's visible rect reaches the bottom of the real display, nothing
        // covers it and the height is 0.
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            Rect rect = new Rect();
            rootView.getGlobalVisibleRect(rect);
            if (rect.bottom >= metrics.heightPixels) {
                return 0;
            }
        }

        int usableWidth = metrics.widthPixels;
        int usableHeight = metrics.heightPixels;
        // In landscape the height is the real display width minus the width from getSize, e.g.
        // 2400 - 2256 = 144 px; in portrait the platform's navigation_bar_height dimension is
        // returned instead.
        if (usableWidth > usableHeight) {
            appUsableSize.x = usableWidth;
            appUsableSize.y = usableHeight;
            try {
                activity.getWindowManager().getDefaultDisplay().getSize(realScreenSize);
            } catch (NoSuchMethodError ignored) {
                return 0;
            }
            return appUsableSize.x - realScreenSize.x;
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    /**
     * get action bar height
     * @param context
     * @return
     */
    public static int getTopInset(Context context) {
        int controttopInset = (int) context.getResources().getDimension(R.dimen.default_sys_bar_height);
        // The default bar dimension, plus the status bar height only when immersive mode is on;
        // e.g. 48 + 72 = 120 px.
        return !isImmersiveEnabled() ? controttopInset : controttopInset + getImmersiveStatusBarHeight(context);
    }

    /**
     * 获沉浸式状态栏高度
     * @param context
     * @return
     */
    public static int getImmersiveStatusBarHeight(Context context) {
        return !isImmersiveEnabled() ? 0 : getStatusBarHeight(context);
    }

    /**
     * 获取刘海屏的高度
     *
     * @param activity
     * @return
     */
    public static int getNotchHeight(Activity activity) {
        return ImmersionBar.getNotchHeight(activity);
    }

    /**
     * 获取状态的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        return ImmersionBar.getStatusBarHeight(context);
    }


	/**
	 * 获取SDK版本
	 *
	 * @return int
	 */
	public static int getSdkVersion() {
		// Build.VERSION.SDK holds the API level as a string, parsed here into an int.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	/**
	 * 获取可显示的虚拟键高度
	 *
	 * @param activity
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getVisibleNavigationBarHeight(Activity activity) {
		// Returns 0 when no bar is detected, when system UI flags hide it, or when the window has
		// a translucent navigation flag; only otherwise is the bar measured.
		if (!isNavigationBarShown(activity))
			return 0;

		if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
			return 0;
		}

		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) {
			return 0;
		}
		return getNavigationBarHeight(activity);
	}

	public static Activity getRootActivity(Activity act) {
        Activity p = act;
        // Walks the parent chain to the topmost activity, so the styling methods act on the
        // outermost window.
        while ((p.getParent() != null)) {
            p = p.getParent();
        }
        return p;
    }


    /**
     * 检查虚拟键是否显示
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static boolean isNavigationBarShown(Context context) {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId > 0) {
			res.getBoolean(resourceId);
		}

		Point appUsableSize = new Point();
		Point realScreenSize = new Point();
		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = ActivityUtils.getActivity(context);
		if (null != activity) {
			try {
				activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			} catch (NoSuchMethodError ignored) {
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			}
		}
		// With no activity, both points stay at 0, the gap below is 0 and the result is false.
		appUsableSize.x = metrics.widthPixels;
		appUsableSize.y = metrics.heightPixels;
		try {
			if (null != activity) {
				activity.getWindowManager().getDefaultDisplay().getSize(realScreenSize);
			}
		} catch (NoSuchMethodError ignored) {
			return false;
		}

		// The gap is measured on the width in landscape and on the height in portrait. In
		// landscape any positive gap counts as a visible bar; in portrait it counts only when it
		// equals navigation_bar_height, e.g. 2400 - 2274 = 126 is true only if that dimension is
		// also 126.
		boolean rotated = metrics.widthPixels > metrics.heightPixels ? true : false;
		int usableWidth = rotated ? appUsableSize.x : appUsableSize.y;
		int realWidth = rotated ? realScreenSize.x : realScreenSize.y;
		boolean available = rotated && (usableWidth - realWidth) > 0 ? true : false;
		if (!available && (usableWidth - realWidth) > 0) {
			Resources tres = context.getResources();
			int id = tres.getIdentifier("navigation_bar_height", "dimen", "android");
			int navigationBarHeight = 0;
			if (id > 0) {
				navigationBarHeight = tres.getDimensionPixelSize(id);
			}
			if (navigationBarHeight != 0 && (usableWidth - realWidth) == navigationBarHeight) {
				return true;
			}
		}
		return available;
	}

    /**
     * 隐藏系统按键
     * @param activity
     */
	public static void hideSystemUi(Activity activity) {
		// Below API 35 only, this sets sticky immersive fullscreen with the navigation bar hidden;
		// any exception is logged and ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			try {
				View decorView = activity.getWindow().getDecorView();
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} catch (Exception e) {
				LogHelper.logException(e);
			}
		}
	}

    private static boolean isDarkMode(Activity activity) {
        return false;
    }

    public static boolean isImmersiveEnabled() {
        return statusBarImpl != null;
    }

    public static void setLightStatusBar(Activity activity) {
        if (statusBarImpl != null) {
            boolean darkMode = isDarkMode(activity);
            int targetStyle;

            // Because isDarkMode returns false, this method applies style 2 and setDarkStatusBar
            // applies style 1.
            if (darkMode) {
                targetStyle = 1;
            } else {
                targetStyle = 2;
            }

            statusBarImpl.applyStyle(getRootActivity(activity).getWindow(), targetStyle);
        }
    }

    public static void setDarkStatusBar(Activity activity) {
        if (statusBarImpl != null) {
            boolean darkMode = isDarkMode(activity);
            int targetStyle;
            if (darkMode) {
                targetStyle = 2;
            } else {
                targetStyle = 1;
            }

            statusBarImpl.applyStyle(getRootActivity(activity).getWindow(), targetStyle);
        }
    }

    public static void resetSystemBars(Activity activity) {
        if (null == activity) return;

        // Clears any style set through the implementation, then applies the swipe behaviour again
        // on API 35 and above.
        clearStatusBarTint(activity.getWindow());

        applySystemBarsBehavior(activity);
    }

    @TargetApi(19)
	public static void applyStatusBarTheme(Activity activity, boolean contentInsetEnabled) {
        if (statusBarImpl != null) {
            // Any earlier style is cleared before the new one is set; with isDarkMode false,
            // contentInsetEnabled picks style 2 and otherwise style 1.
            statusBarImpl.clearStyle(getRootActivity(activity).getWindow(), 0);

            boolean darkMode = isDarkMode(activity);
            int targetStyle;
            if (darkMode) {
                targetStyle = contentInsetEnabled ? 1 : 2;
            } else {
                targetStyle = contentInsetEnabled ? 2 : 1;
            }

            statusBarImpl.applyStyle(getRootActivity(activity).getWindow(), targetStyle);
        }
	}

    private static void clearStatusBarTint(Window window) {
        if (null != window && statusBarImpl != null) {
            statusBarImpl.clearStyle(window, 0);
        }
    }
}
