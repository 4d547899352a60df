/*
 * Holds process-wide application state in static fields: the Context, storage paths, channel,
 * version code and payment ids. setContext writes the Context to every alias field and also to
 * UiTasks and FrameHelper. getContext recovers the Context by reflection when none was set. init
 * and init4 set the Context on every call but run the one-time setup only once; that setup fills
 * paths, ids, channel and version, then sets up locale wrapping and analytics. loadAppIds and the
 * resolve methods read resources through context, so it must be set before they run.
 */
package com.tormelin.commonlib;

import android.app.Application;
import android.content.Context;

import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.frame.FrameHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.resource.dynamic.DynamicResourceManager;

import java.io.File;
import java.lang.reflect.Method;

public class AppContext {

    public static boolean debugMode;

    public static String channelId;

    private static String packageName;

    private static String relativePathHead;
    private static String memoryRootPath;
    /**
     * Default until init4 runs; init4 replaces it with the file separator followed by the
     * root_path string resource.
     */
    private static String shelfRootPath = "/";

    private static String broadcastStartCleanup;

    /**
     * Set in init4's finally block, so setup is attempted only once even if it threw part way
     * through.
     */
    private static boolean initDone;

    public static boolean featureEnabled;

    public static boolean initialized;

    public static Context context;

    /** 与 context 相同，由 setContext 一起设置 */
    public static Context application;
    public static Context applicationContext;

    /** 与 debugMode 相同的调试开关 */
    public static boolean debug;
    public static boolean isDebug;
    public static boolean DEBUG;

    /** 测试开关：无书籍 id 时使用测试数据、不读缓存 */
    public static boolean isTestMode;
    public static boolean noCache;

    /** 与 channelId 相同 */
    public static String channel;
    public static int versionCode;

    /** 应用曾进入后台，回到前台时处理一次后清除 */
    public static boolean wasInBackground;
    /** 启动初始化尚未完成 */
    public static boolean startupPending = true;
    /** 用户可充值（服务端用户信息决定） */
    public static boolean rechargeEnabled;
    /** 不在页面上显示更新横幅 */
    public static boolean isBannerDisabled;

    public static int payAppId;

    public static String clientProId;

    /**
     * All alias fields are overwritten together, so a null argument clears every one of them.
     */
    public static void setContext(Context context) {
        AppContext.context = context;
        AppContext.application = context;
        AppContext.applicationContext = context;
        UiTasks.appContext = context;
        FrameHelper.appContext = context;
    }

    public static Context get() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static void init(Context application) {
        init4(application);
    }

    /**
     * Returns the stored Context if one is set. Otherwise it asks the platform ActivityThread for
     * the current Application through reflection, prefers the Context that DynamicResourceManager
     * attaches to it, and stores the result via setContext. A reflection failure is logged, and
     * the result may then be null.
     */
    public static Context getContext() {
        if (null != context) {
            return context;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass
                    .getMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(null);
            Method app = activityThreadClass.getMethod("getApplication");
            Application application = (Application) app.invoke(currentActivityThread);
            if (null != application) {
                Context dynamicContext = DynamicResourceManager.attachContext(application);
                if (null != dynamicContext) { // 使用动态的Context
                    setContext(dynamicContext);
                } else { // 使用application的context
                    setContext(application);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return context;
    }

    public static String getBroadcastStartCleanup() {
        return broadcastStartCleanup;
    }

    public static String getMemoryRootPath() {
        return memoryRootPath;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getRelativePathHead() {
        return relativePathHead;
    }

    public static String getShelfRootPath() {
        return shelfRootPath;
    }

    public static void init4(Context application) {
        if (null == application) {
            return;
        }
        // Runs before the initDone check, so a later call still swaps in the new Context even
        // though setup is skipped.
        setContext(application);
        if (initDone) {
            return;
        }
        try {
            shelfRootPath = File.separator + context.getResources().getString(R.string.root_path);
            setPackageName(context.getPackageName());

            // Needs context to be set first, since both resolvers read resources from it.
            loadAppIds();

            StorageUtils.preloadBaseDir();

            channelId = CommonUtils.getChannelId(context);
            channel = channelId;
            try {
                // The long version code is narrowed to int. A failure here is logged, leaves
                // versionCode as it was, and does not stop the steps after it.
                versionCode = (int) androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            } catch (Exception e) {
                Logger.logException(e);
            }

            LocaleUtil.wrapContext(context);
            // Analytics failures are caught here and logged through Logger, not FileLogger.
            try {
                AnalyticsApiProvider.getApi().init(application);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } catch (Throwable e) {
            FileLogger.logThrowable(e);
        } finally {
            initDone = true;
        }
    }

    public static void loadAppIds() {
        payAppId = resolvePayAppId();
        clientProId = resolveClientProId();
    }

    /**
     * Prefers a string resource named client_proid_new when getIdentifier finds it (an id above
     * zero). Otherwise it converts the client_proid integer resource to its decimal string.
     */
    public static String resolveClientProId() {
        String clientProId = null;
        int result = ResourceUtil.getIdentifier("client_proid_new", "string");
        if (result > 0) {
            clientProId = ResourceUtil.getString(result);
        } else {
            clientProId = String.valueOf(context.getResources().getInteger(
                    R.integer.client_proid));
        }
        return clientProId;
    }

    /**
     * Uses the same lookup order as resolveClientProId: the PAY_APP_ID_NEW integer resource if
     * present, else PAY_APP_ID. One of the two branches always replaces the starting zero.
     */
    public static int resolvePayAppId() {
        int payAppId = 0;
        int result = ResourceUtil.getIdentifier("PAY_APP_ID_NEW", "integer");
        if (result > 0) {
            payAppId = ResourceUtil.getInteger(result);
        } else {
            payAppId = context.getResources().getInteger(R.integer.PAY_APP_ID);
        }
        return payAppId;
    }

    public static void setBroadcastStartCleanup(String broadcastStartCleanup) {
        AppContext.broadcastStartCleanup = broadcastStartCleanup;
    }

    public static void setMemoryRootPath(String memoryRootPath) {
        AppContext.memoryRootPath = memoryRootPath;
    }

    public static void setPackageName(String packageName) {
        AppContext.packageName = packageName;
    }

    public static void setRelativePathHead(String relativePathHead) {
        AppContext.relativePathHead = relativePathHead;
    }

    public static void setShelfRootPath(String shelfRootPath) {
        AppContext.shelfRootPath = shelfRootPath;
    }

}
