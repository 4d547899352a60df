/*
 * Sets up app-wide services when each process of the app starts, with the main process getting the
 * full reader setup and other processes a reduced one. attachBaseContext applies the saved locale,
 * installs report-size hooks on the main thread and starts error, ANR and event reporting.
 * onCreate stores the static instance, guards the main looper, then runs prefs, provider and
 * process-detection tasks behind a barrier. After that barrier it picks the per-process path,
 * using isMainProcess and isWebProcess. initApp is guarded by the static initStarted flag and
 * needs instance and appContext to be set before it runs. The static mainHandler receives the
 * delayed MSG_INIT_DONE message and then calls AppPrefs.onAppInitialized.
 */
package com.tormelin.reader;

import tts.loader.TtsLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Configuration;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.alibaba.fastjson.JSONObject;
import com.cd.anr.checker.AnrChecker;
import com.cd.hacker.ApplicationHack;
import com.cd.hacker.util.MultiAsyncTaskUtil;
import com.fenberen.pay.base.PayInstanceManager;
import com.fenberen.push.base.PushInstanceManager;
import com.fenberen.push.base.PushManager;
import com.tormelin.ActivityUtils;
import com.tormelin.AdapterUtils;
import com.tormelin.AppInfo;
import com.tormelin.analytics.AnalyticsDispatcher;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsListener;
import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.ObjectPoolSetup;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.AdsBootstrap;
import com.tormelin.common.NativeGuardInstaller;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.modelInterfaceImpl.ModelActionHandler;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.ndaction.NdActionRegistry;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.desk.DeskHelper;
import com.tormelin.extend.Utils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityLifecycleListener;
import com.tormelin.frame.activity.LifecycleCallbacksProvider;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.utils.ExecutorHolder;
import com.tormelin.push.NotifyCustomContentViewHelper;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.ndaction.RechargeCoinNdAction;
import com.tormelin.reader.ndaction.ToInWebNdAction;
import com.tormelin.reader.utils.DebugLog;
import com.tormelin.reader.utils.LangResourceLoader;
import com.tormelin.reader.utils.WebViewDataHelper;
import com.tormelin.reader.view.header.CustomRefreshHeader;
import com.tormelin.resource.dynamic.DynamicResourceManager;
import com.tormelin.resource.dynamic.DynamicTaskRunner;
import com.tormelin.resource.dynamic.DynamicViewHandler;
import com.tormelin.resource_transformer.NavigationBarTransformer;
import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.config.SnServerConfig;
import com.tormelin.shennong.trace.IReportCallback;
import com.tormelin.unit.ExecutorProvider;
import com.tormelin.unit.UnitManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.matrix.trace.MatrixPlugins;
import com.tencent.matrix.trace.tracer.SignalAnrTracer;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.matrix.util.MatrixUtil;
import com.tencent.matrix.util.StackUtil;

import app.imageload.ImageLoader;
import lombok.SneakyThrows;
import app.preferences.PrefsHolder;
import push.PushEventListener;
import tracker.ActivityPreCreateTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineScope;

public class ApplicationReader extends Application implements LifecycleCallbacksProvider, Configuration.Provider {
    /**
     * Assigned at the start of onCreate; initApp and the Runnables in onCreate read it, so none of
     * them may run before onCreate has begun.
     */
    public static ApplicationReader instance;
    /**
     * Set by initTimeTask inside onCreate's barrier from the process name, and forced to true if
     * the name cannot be read. initPush checks this static field rather than initApp's parameter
     * of the same name.
     */
    public static boolean isMainProcess;
    /**
     * True only when the process name is exactly the package name followed by ":web"; onCreate
     * uses it to run the short analytics-only startup.
     */
    private boolean isWebProcess = false;
    /**
     * initApp uses it as the fallback context when DynamicResourceManager.attachContext returns
     * null, then passes it to AppContext.init, AppConfig.init and DateFormatter.init.
     */
    public static Context appContext;

    /**
     * Created and registered as the activity lifecycle callback in onCreate; getLifecycleCallbacks
     * returns null if it is called before that.
     */
    private ActivityLifeController activityLifeController;
    /**
     * Set by the first initApp call, so every later call returns at once, whichever process or
     * caller makes it.
     */
    private static boolean initStarted = false;

    static ApplicationReader getInstance() {
        return instance;
    }

    /**
     * 初始化基础库
     */
    static void initBaseLibraries(final Application app) {
        // Runs on the main thread from the Runnable that initApp posts through KotlinUtils, after
        // the WebView data suffix has been set.
        initCommonLibraries(app);
    }

    private void initNetwork() {
        // Loads the host mapping from the domains string resource first, so that a test setting
        // can then wipe it and leave no host mapping in place.
        com.tormelin.net.UrlHostMapper.loadHostConfig(getResources().getString(R.string.domains));
        if (TestConfig.getInstance().isClearNetRetry()) {
            com.tormelin.net.UrlHostMapper.clearHostMap();
        }
    }

    /**
     * Uses the package name as the channel id and creates the channel only on API 26 and above,
     * where channels exist. Below that level the method does nothing.
     */
    private void createNotificationChannel() {
        // 在API级别26或更高的版本上创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道
            NotificationChannel channel = new NotificationChannel(
                    getPackageName(),
                    getApplicationContext().getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // An empty description is still set, so the channel settings screen shows no text
            // under the channel name.
            channel.setDescription("");
            channel.setShowBadge(true);

            // 获取NotificationManager
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // A failure to register either the default or the high channel is only logged, and
            // startup goes on without the channel.
            try {
                // 注册通知通道
                notificationManager.createNotificationChannel(channel);

                NotifyCustomContentViewHelper.createHighChannel(getApplicationContext());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 初始化公共库
     */
    private static void initCommonLibraries(Application app) {
        // If reading the app name throws, the error is ignored and AppConfig.appName keeps its
        // previous value.
        try {
            AppConfig.appName = AppInfo.getAppName(app);
        } catch (Throwable e) {
        }

        // This uses the commonlib AppContext rather than app, so AppContext.init must have run
        // first; initApp calls it well before scheduling this.
        TtsLoader.loadApis(com.tormelin.commonlib.AppContext.getAppContext());
    }

    /**
     * Sets up the default pull-to-refresh views first, then the static defaults that every
     * NavigationBar reads.
     */
    private void initNavigationBar() {
        initSmartRefresh();

        NavigationBar.showBackButton = true;
        NavigationBar.backButtonSize = DimenUtils.dipToPx(21.0F);
        // The back button finishes whichever Activity the clicked view's context resolves to. If
        // none is found, the click does nothing.
        NavigationBar.backClickListener = v -> {
            Activity activity = ActivityUtils.getActivity(v.getContext());
            if (null != activity) {
                activity.finish();
            }
        };
    }

    /**
     * The parameter chooses the full main-process setup or the WebView-only path. Both paths end
     * by setting up the navigation bar and the ad factory.
     */
    public static void initApp(boolean isMainProcess) {
        // Guard against repeated calls, because channel creation, pool registration and executor
        // installation below are not meant to run twice.
        if (initStarted) {
            return;
        }
        initStarted = true;
        final ApplicationReader app = instance;
        if (isMainProcess) {
            // initPush checks the static isMainProcess field, not this method's parameter, so both
            // must agree for push to be set up here.
            initPush(app);

            PayInstanceManager.INSTANCE.initPayInstance(app);

            try {
                // Limits the Lottie composition cache to 5 entries. A failure is logged and does
                // not stop the rest of initApp.
                LottieCompositionCache.getInstance().resize(5);
            } catch (Exception e) {
                FileLogger.logThrowable(e);
            }

            // The same handler is passed to DynamicResourceManager.init along with the navigation
            // bar transformer and the current locales.
            AutoSizeViewHandler windowSizeAdapter = new AutoSizeViewHandler();

            {
                List<DynamicViewHandler> transformerList = new ArrayList<>();
                transformerList.add(new NavigationBarTransformer());
                DynamicResourceManager.init(app, transformerList, windowSizeAdapter, LocaleUtil.getLocales(app));
            }

            DynamicTaskRunner.setExecutor(UiTasks.getExecutor());

            LangResourceLoader.initResourceDirs(app);

            // Must come after DynamicResourceManager.init and LangResourceLoader.initResourceDirs,
            // because the wrapped context depends on the resources they set up.
            Context appContext = DynamicResourceManager.attachContext(app);

            // Falls back to the existing static appContext when DynamicResourceManager returns no
            // wrapped context.
            AppContextInitializer.initContext(null == appContext ? ApplicationReader.appContext : appContext);

            // AppConfig.init and the notification channel run before startupPending is cleared, so
            // code that checks that flag sees a configured AppConfig.
            com.tormelin.commonlib.AppContext.init(ApplicationReader.appContext);
            {
                AppConfig.init(ApplicationReader.appContext);
                app.createNotificationChannel();

                com.tormelin.commonlib.AppContext.startupPending = false;
            }

            DateFormatter.init(ApplicationReader.appContext);
            CommonInterfaceManager.INSTANCE.registStateObserver(1, new ModelActionHandler());

            // The privacy consent flag is read from the setting_dialog preferences and defaults to
            // false when it has never been stored.
            boolean alreadyAgreedPrivacyPolicy = PrefsHolder.INSTANCE
                    .getPrefs("setting_dialog", Context.MODE_PRIVATE)
                    .getBoolean("hasAgreePrivacyOnDialog", false);

            // When the report_app_event1 resource is false, analytics, ads and the init-done
            // message wait for privacy consent. When it is true they run unconditionally. Example:
            // flag false and no consent means none of the three run in this call.
            if (!ResourceUtil.getBoolean(R.bool.report_app_event1)) {
                if (alreadyAgreedPrivacyPolicy) {
                    AnalyticsReporter.setup(app);
                    UserAdBootstrap.init(app);
                    // The message carries app as its object and is delivered after 1000 ms.
                    // mainHandler then calls AppPrefs.onAppInitialized.
                    Message message = Message.obtain(mainHandler, MSG_INIT_DONE, app);
                    mainHandler.sendMessageDelayed(message, 1000);
                }
            } else {
                AnalyticsReporter.setup(app);
                UserAdBootstrap.init(app);
                Message message = Message.obtain(mainHandler, MSG_INIT_DONE, app);
                mainHandler.sendMessageDelayed(message, 1000);
            }
            // Network host setup comes after the analytics and ad setup above but before the
            // object pools and AdManager.init below.
            app.initNetwork();
            NetworkInitializer.init(app);
            // Setup Pool
            ObjectPoolSetup.registerPools();
            // Registered after the pools, and before the rechargeable ndaction provider and URL
            // executor that later screens rely on.
            AdManager.init(app);

            AdsBootstrap.INSTANCE.init();

            // The provider turns recharge parameters into an ndaction URL by copying every
            // argument into a RechargeActionBuilder and returning its built string.
            NdActionRegistry.register(new NdActionRegistry.RechargeActionProvider() {
                @Override
                public String createUrl(int code, int id, int money, String shopItemId
                        , String itemId, String couponId, String paySource
                        , String customData) {
                    RechargeCoinNdAction.RechargeActionBuilder builder = new RechargeCoinNdAction.RechargeActionBuilder();
                    builder.setCode(code)
                            .setConfigId(id)
                            .setMoney(money)
                            .setShopItemId(shopItemId)
                            .setItemId(itemId)
                            .setCouponId(couponId)
                            .setPaySource(paySource)
                            .setCustomData(customData);
                    return builder.build();
                }
            });

            // Unit work runs on the shared ExecutorHolder executor, which is fetched each time
            // rather than stored.
            UnitManager.getInstance().init(app, new ExecutorProvider() {
                @Override
                public ExecutorService getExecutorService() {
                    return ExecutorHolder.getExecutor();
                }
            });
            // Error messages raised through AnalyticsDispatcher are forwarded to
            // AnalyticsFacade.reportErrorMessage.
            AnalyticsDispatcher.getInstance().setListener(new AnalyticsListener() {
                @Override
                public void dispatchEvent(String errorMessage) {
                    AnalyticsFacade.reportErrorMessage(errorMessage);
                }
            });

            // The executor rewrites web links into an in-web ndaction, then runs the result
            // through NdActionExecutor. It returns false when nothing was executed or executing
            // threw.
            UrlActionDispatcher.setExecutor(new UrlActionDispatcher.ActionExecutor() {
                @Override
                public boolean dispatch(Activity activity, WebView webView, String url, NdActionHandler handler) {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // 如果站点没有在ndaction://前加ndaction的话客户端需要支持通用action
                            if (!url.startsWith("ndaction:")) {
                                if (url.length() > 5 && url.substring(0, 5).startsWith("http")) {
                                    url = ToInWebNdAction.createAction(url);
                                } else {
                                    // A null URL fails the isBlank check below, so the dispatcher
                                    // returns false for it.
                                    url = null;
                                }
                            }

                            // Only a URL starting with ndaction:, or one wrapped above, gets here
                            // non-blank; null and empty input return false.
                            if (!StringUtils.isBlank(url)) {
                                return NdActionExecutor.getInstance(activity).execute(webView, url, null, handler, null);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }

                    return false;
                }
            });

            // Deferred to the main thread through KotlinUtils. The WebView suffix is set before
            // the base libraries load, and a failure to set it is only logged.
            KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebViewDataHelper.setWebViewDataSuffix(app);
                    } catch (Throwable e) {
                        FileLogger.logThrowable(e);
                    }

                    initBaseLibraries(app);
                }
            });

            // Runs last in the main-process branch, after the executors and dispatchers above are
            // in place.
            com.tormelin.reader.welfare.WelfareTrackingSetup.registerTrackers();
        } else {
            // Non-main processes only set the WebView data suffix. A Throwable from it is logged
            // so initApp still reaches the navigation bar setup.
            try {
                WebViewDataHelper.setWebViewDataSuffix(app);
            } catch (Throwable e) {
                FileLogger.logThrowable(e);
            }
        }
        app.initNavigationBar();
        AdManager.initAdFactory();
    }

    /**
     * Called from attachBaseContext, before onCreate, so it must not depend on anything onCreate
     * sets up.
     */
    private static void initReporting(Application app) {
        ReportAgent.getInstance().setApplication(app)
                .setCoreVersion("2")
                .setPkgName(app.getPackageName())
                .setReportCallback(new IReportCallback() {
                    @Override
                    public void onReport(String event, Map<String, Object> dataMap) {
                        // Events with a null or empty map are not forwarded, but they are still
                        // logged below.
                        if (dataMap != null && !dataMap.isEmpty()) {
                            try {
                                // user_id is added as a string only when the map lacks it and
                                // SnServerConfig has a user id, so a caller-supplied id is never
                                // replaced.
                                if (!dataMap.containsKey("user_id")) {
                                    if (SnServerConfig.INSTANCE.getUserId() != null) {
                                        dataMap.put("user_id", SnServerConfig.INSTANCE.getUserId() + "");
                                    }
                                }
                                AnalyticsFacade.reportEvent(event, dataMap);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                        // Logs every report, including those skipped above, with the event name
                        // and the final map contents.
                        Log.i("AppInit", "onReport ----->  event : " + event + ", dataMap : " + dataMap);
                    }

                    @Override
                    public int getAdType() {
                        return AdManager.getAdSdkVersion();
                    }

                    @Override
                    public boolean isSaReady() {
                        return AnalyticsReporter.initialized;
                    }
                });

        // Each Matrix error is tagged with subtype Matrix and the current stack, then tracked as
        // AppError on a background task. A null map is tracked as is.
        MultiAsyncTaskUtil.init(app, new MultiAsyncTaskUtil.ReportCallback() {
            @Override
            public void onReport(String event, Map<String, Object> dataMap) {
                MultiAsyncTaskUtil.runAsyncTask(() -> {
                    if(dataMap != null){
                        dataMap.put("subtype", "Matrix");
                        dataMap.put("stack", StackUtil.getStack());
                    }
                    ReportAgent.getInstance().track("AppError", dataMap);
                    if (ReportAgent.getInstance().isDebug()) {
                        MatrixLog.e("Matrix.AppError", "" + dataMap);
                    }
                });
            }
        });
        // A 2000 ms timeout for the barrier below; onCreate later sets it to 5000 ms for its own
        // barrier.
        MultiAsyncTaskUtil.setTimeout(2000L);
        // The configs must load before isAnrOpen is read, so the ANR native library is loaded only
        // when the loaded config enables it.
        Runnable sdkConfigTask = () -> {
            // 优先加载配置
            SnServerConfig.INSTANCE.loadConfigs();
            AnrChecker.INSTANCE.applicationBegin();
            if (SnServerConfig.INSTANCE.isAnrOpen()) {
                SignalAnrTracer.loadSo();
            }
        };
        // Provider hooking runs in parallel with the config task under the same attachBaseContext
        // barrier.
        Runnable hackTask = () -> {
            ApplicationHack.hookProviders();
        };
        MultiAsyncTaskUtil.runAsyncTasksWithBarrier("attachBaseContext",
                sdkConfigTask,
                hackTask
        );
        // Runs after the barrier, once the config and provider tasks have run.
        SignalAnrTracer.handlerSigQuit();
        // Sets the emulator flag and starts the Matrix plugins, ad canary stop and ANR checker off
        // the calling thread.
        MultiAsyncTaskUtil.runAsyncTask(() -> {
            MatrixLog.e("Matrix.AppReader", "Now ProcessName : " + MatrixUtil.getProcessName(app));
            // With ANR enabled, the emulator flag comes from the native tracer if its library
            // loaded and is true otherwise. With ANR disabled it is left unset.
            if (SnServerConfig.INSTANCE.isAnrOpen()) {
                if (SignalAnrTracer.isSoLoad()) {
                    ReportAgent.getInstance().setEmulator(SignalAnrTracer.isEmulator());
                } else {
                    ReportAgent.getInstance().setEmulator(true);
                }

            }
            MatrixPlugins.init(app);
            AdManager.stopAdsCanary();
            // ANR Checker
            AnrChecker.INSTANCE.start();
        });
    }

    /**
     * Push is set up only in the main process and only when PushInstanceManager reports success.
     * The same listener then takes both message and intent callbacks.
     */
    private static void initPush(final Application app) {
        if (isMainProcess) {
            if (PushInstanceManager.INSTANCE.initPush(app.getApplicationContext())) {
                //注册推送消息接收回调
                PushEventListener pushEventListener = new PushEventListener(app);
                PushManager.getInstance().setOnPushMessageReceivedListener(pushEventListener);
                PushManager.getInstance().setOnPushIntentReceivedListener(pushEventListener);
            }
        }
    }

    /**
     * Returns the controller registered in onCreate, so callers get null before then.
     */
    @Override
    public ActivityLifecycleListener getLifecycleCallbacks() {
        return activityLifeController;
    }

    /**
     * The message code that marks startup as done; mainHandler acts on it only when the message
     * carries an Application.
     */
    public static final int MSG_INIT_DONE = 1023;
    /**
     * Static handler bound to the main looper, so the init-done message is handled on the main
     * thread whichever thread sent it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Both the code and the object type must match; any other message is ignored after the
            // default handling.
            if (msg.what == MSG_INIT_DONE && msg.obj instanceof Application) {
                AppPrefs.onAppInitialized();
            }
        }
    };

    /**
     * Posts a Runnable that keeps the main looper running by restarting Looper.loop after a
     * matching throwable, so such errors do not end the process by default.
     */
    private static void installLooperGuard() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SneakyThrows
            @Override
            public void run() {
                // Each pass restarts the main message loop; the loop only ends when a throwable is
                // rethrown or the process exits.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // Matching is done on the full stack trace text, so a pattern can hit the
                        // message, an exception class or any frame.
                        String message = Log.getStackTraceString(e);

                        boolean isJunkMessage = false;
                        // A throwable whose trace contains any of these fragments is dropped, and
                        // the loop restarts without exiting.
                        if (message.contains("Toast")
                                || message.contains("SelectionHandleView")
                                || message.contains("Magnifier.show")
                                || message.contains("ViewRootImpl.handleDragEvent")
                                || message.contains("PinnedPopupWindow.show")
                                || message.contains("FloatingToolbar.show")
                                || message.contains("Context.startForegroundService) did")
                                || message.contains("BaseInputConnection") || message.contains("getTextBeforeCursor")
                                || message.contains("startDragAndDrop") || message.contains("dispatchDragEvent")
                                || message.contains("TextClassificationAsyncTask")
                                || message.contains("startSelectionActionModeAsync")
                                || message.contains("Editor.touchPositionIsInSelection")
                                || message.contains("BlinkHandler.finishBlink")
                                || message.contains("TextClassificationHelper")
                                || message.contains("AppMeasurementService")
                                || message.contains("SuggestionsPopupWindow")
                                || message.contains("startAddPhraseActivity")
                                || message.contains("AsyncInputStage")
                                || message.contains("HandleView.updatePosition")
                                || message.contains("SFEffectsAPI")
                                || message.contains("showContextMenu")
                                || message.contains("onDialogDismissed")
                                || message.contains("com.oppo.intent.action.TRANSLATE")
                                || message.contains("SignInHubActivity")
                                || message.contains("ProxyBillingActivity")
                                || message.contains("AccessibilityInteractionController")
                                || message.contains("AlertDialogLayout")
                                || message.contains("BadTokenException")
                                || message.contains("Bad notification posted")
                                || message.contains("can't deliver broadcast")
                                || message.contains("android.view.View.performClickInternal(")
                                || message.contains("android.view.InputEventReceiver.dispatchInputEvent (")
                                || message.contains("android.view.ViewGroup.dispatchGetDisplayList")
                        ) {
                            isJunkMessage = true;
                        }
                        // Only checked for throwables not already dropped as junk.
                        boolean needExitApp = false;
                        if (!isJunkMessage) {
                            // Because && binds tighter than ||, the SDK check above API 34 applies
                            // only to the three grouped patterns. Example: a Resources
                            // NotFoundException on API 34 is rethrown, while on API 35 the process
                            // exits.
                            if (message.contains("Activity top position already set to onTop=false")
                                    || message.contains("parameter must be a descendant of this view")
                                    || message.contains("reportSizeConfigurations")
                                    || (message.contains("android.content.res.Resources$NotFoundException")
                                    || message.contains("android.app.ActivityThread.performLaunchActivity")
                                    || message.contains("java.lang.UnsupportedOperationException"))
                                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                    || message.contains("java.lang.String com.unity3d.services.banners.BannerView.getPlacementId()")
                            ) {
                                needExitApp = true;
                            }
                        }

                        // Exit-worthy throwables end the process with status 0; junk ones restart
                        // the loop; everything else is rethrown.
                        if (isJunkMessage || needExitApp) {
                            if (needExitApp) {
                                exitProcess(message);
                            }
                            // The looper restarts, and the message that threw is not retried.
                            continue;
                        }
                        // 其它异常继续抛出
                        throw e;
                    }
                }
            }

            // The message argument is not used; the VM exits with status 0.
            private void exitProcess(String errMsg) {
                Runtime.getRuntime().exit(0);
            }
        });
    }


    /**
     * Replaces the footer labels with localized strings; a lookup failure is reported and leaves
     * the earlier labels in place.
     */
    public static void initClassicsFooterText() {
        try {
            ClassicsFooter.REFRESH_FOOTER_PULLING = ResourceUtil.getString(R.string.srl_footer_pulling);
            ClassicsFooter.REFRESH_FOOTER_NOTHING = ResourceUtil.getString(R.string.srl_footer_nomore);
            ClassicsFooter.REFRESH_FOOTER_RELEASE = ResourceUtil.getString(R.string.srl_footer_release);
            ClassicsFooter.REFRESH_FOOTER_FAILED = ResourceUtil.getString(R.string.srl_footer_failed);
            ClassicsFooter.REFRESH_FOOTER_LOADING = ResourceUtil.getString(R.string.srl_footer_loading);
        } catch (Exception e) {
            AnalyticsFacade.reportException(e);
        }
    }

    /**
     * The footer text is set before the creators are installed, so footers created from then on
     * use the localized labels.
     */
    private void initSmartRefresh() {
        initClassicsFooterText();
        // These are static defaults on SmartRefreshLayout, so they apply to layouts created after
        // this call.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            // Every SmartRefreshLayout gets a 70 dp header by default.
            layout.setHeaderHeight(70.0F);
        });
        // Each layout gets a new CustomRefreshHeader with a white background.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            CustomRefreshHeader customRefreshHeader = new CustomRefreshHeader(context);
            customRefreshHeader.setBackgroundColor(Color.WHITE);
            return customRefreshHeader;
        });
        // The footer is the library's ClassicsFooter, which uses the labels set in
        // initClassicsFooterText.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context);
        });
    }

    /**
     * The locale is applied before the base context is attached, so resources read later in
     * startup use the chosen language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtil.applyLocale(base));
        // The report-size hooks are installed only when this runs on the main thread.
        if (ReaderUtils.isMainThread()) {
            ActivityManagerHook.installReportSizeHook();
            ActivityTaskManagerHook.installReportSizeHook();
        }
        // Reporting starts here, before onCreate, so errors during the rest of startup can be
        // reported.
        initReporting(this);

    }

    /**
     * WorkManager reads this configuration because the class implements Configuration.Provider;
     * only INFO and higher logs are kept.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate() {
        // instance must be set before the Runnables below run, because they read it.
        super.onCreate();
        instance = this;
        AppContextInitializer.initContext(this);
        CoroutineScope globalScope = Utils.INSTANCE.getGlobalScope();
        AdapterUtils.init(globalScope);
        DeskHelper.INSTANCE.setScope(globalScope);
        // Tasks submitted to UiTasks run on the main thread through
        // KotlinUtils.runOnMainSafelyNoActivity.
        UiTasks.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(command);
            }
        });
        NativeGuardInstaller.INSTANCE.install(this);

        // Installed before the startup tasks, so a matching main-thread throwable from them can be
        // caught.
        installLooperGuard();
        //存储初始化
        StorageUtils.init();

        // GuideActivity is registered before any activity can start, so the tracker sees its
        // creation.
        ActivityPreCreateTracker.INSTANCE.register(GuideActivity.class);
        // Works out the process type from the process name and marks AppConfig as initialized once
        // done.
        final Runnable initTimeTask = new Runnable() {
            @Override
            public void run() {
                ApplicationHack.initAppInitializer(ApplicationReader.getInstance());
                // A local flag that is copied to the field only once the process name has been
                // checked.
                boolean isWebProcess = false;
                try {
                    String processName = ClickUtils.getProcessName();
                    // Example: com.x gives one token, the main process; com.x:web gives two, the
                    // web process; com.x:push is neither.
                    String processTokens[] = processName.split(":");
                    String packageName = getPackageName();
                    // Needs both a single token and an exact package name match, so a differently
                    // named process is not treated as the main one.
                    isMainProcess = processTokens.length == 1 && processTokens[0].equals(packageName);

                    if (processTokens.length == 2 && processTokens[0].equals(packageName)
                            && processTokens[1].equals("web")) {
                        isWebProcess = true;
                    }
                } catch (Exception ignore) {
                    // 获取进程名失败时视为主进程
                    isMainProcess = true;
                }
                // The result is written back to the field, which the isWebProcess check below
                // reads.
                ApplicationReader.this.isWebProcess = isWebProcess;
                AppConfig.initialized = true;
            }
        };

        // Loads the app preferences; it reads instance, which has already been set.
        final Runnable initPrefs = new Runnable() {

            @Override
            public void run() {
                // 初始化Prefs
                AppPrefs.init(instance);
            }
        };

        // Removes the initialization provider and then installs the app's providers, in that
        // order.
        final Runnable initDeskProvider = new Runnable() {

            @Override
            public void run() {
                ApplicationHack.removeInitializationProvider();
                ApplicationHack.installProviders(instance);
            }
        };

        // The 5000 ms timeout replaces the 2000 ms one set in initReporting.
        MultiAsyncTaskUtil.setTimeout(5000L);
        // The process checks below read flags set by initTimeTask, so they rely on this barrier
        // having let that task finish.
        MultiAsyncTaskUtil.runAsyncTasksWithBarrier("Application_onCreate1", initPrefs, initDeskProvider, initTimeTask);

        // Registered after the barrier, so the controller exists before getLifecycleCallbacks is
        // asked for it.
        this.registerActivityLifecycleCallbacks(activityLifeController = new ActivityLifeController(this));

        // The web process clears startupPending, inits config and analytics, and posts the
        // init-done message at once, with no 1000 ms delay.
        if (isWebProcess) {
            com.tormelin.commonlib.AppContext.startupPending = false;
            AppConfig.init(this);
            AnalyticsReporter.setup(this);
            Message message = Message.obtain(mainHandler, MSG_INIT_DONE, this);
            mainHandler.sendMessage(message);
        }

        // Only non-main processes run initApp from here, on its WebView-only path.
        if (!isMainProcess) {
            initApp(false);
        }
        // Push setup returns at once unless isMainProcess was set to true above.
        initPush(this);

        ToastUtil.init(this);

        // The JSONObject pool is registered with the value 30.
        ObjectPoolCenter.register(JSONObject.class, new ObjectFactory<JSONObject>() {
            @Override
            public JSONObject create() {
                return new JSONObject();
            }

            @Override
            public void release(@Nullable JSONObject object) {
                // Released objects are cleared so a reused JSONObject starts empty; a null object
                // is ignored.
                if (null != object)
                    object.clear();
            }
        }, 30);

        // The app id, language code and channel id are saved in the background so onCreate does
        // not wait on them.
        MultiAsyncTaskUtil.runAsyncTask(() -> {
            SnServerConfig.INSTANCE.savaAppId(ResourceUtil.getString(R.string.sn_appId));
            SnServerConfig.INSTANCE.savaLanguage(String.valueOf(ResourceUtil.getInteger(R.integer.u_lang)));
            SnServerConfig.INSTANCE.savaChannel(CommonUtils.getChannelId(instance));
        });

        // Reports the end of onCreate to the ANR checker that initReporting started.
        AnrChecker.INSTANCE.applicationOnCreateEnd(1);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        DebugLog.error("onTerminate:" + this);
        super.onTerminate();
    }

    /**
     * Clears the image memory cache at TRIM_MEMORY_RUNNING_CRITICAL or any higher level, which
     * includes UI_HIDDEN and the background levels.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            // The clear runs as a UI task, and any Throwable from it is logged.
            UiTasks.postWithTimeout(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageLoader.getInstance().clearMemoryCache(getApplicationContext());
                    } catch (Throwable e) {
                        FileLogger.logThrowable(e);
                    }
                }
            });
        }
    }

    // 注册广播时忽略亮屏、息屏广播
    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Rebuilds the filter without the screen-on and screen-off actions and copies its
        // categories, data fields and priority. A null filter throws here, is caught, and the
        // method returns null.
        try {
            // A copy is built so the caller's filter object is left unchanged.
            IntentFilter newFilter = new IntentFilter();
            int n = filter.countActions();
            for (int i = 0; i < n; i++) {
                String action = filter.getAction(i);

                // If a filter had only screen-on and screen-off actions, the copy has no actions
                // left.
                if (!Intent.ACTION_SCREEN_ON.equals(action)
                        && !Intent.ACTION_SCREEN_OFF.equals(action)) {
                    newFilter.addAction(action);
                }
            }
            // Categories are copied unchanged, one by one.
            for (int i = 0; i < filter.countCategories(); i++) {
                newFilter.addCategory(filter.getCategory(i));
            }
            for (int i = 0; i < filter.countDataSchemes(); i++) {
                newFilter.addDataScheme(filter.getDataScheme(i));
            }
            for (int i = 0; i < filter.countDataAuthorities(); i++) {
                IntentFilter.AuthorityEntry entry = filter.getDataAuthority(i);
                // A negative port means the authority had no port, so it is passed as null.
                newFilter.addDataAuthority(entry.getHost(), entry.getPort() < 0 ? null : String.valueOf(entry.getPort()));
            }
            for (int i = 0; i < filter.countDataPaths(); i++) {
                newFilter.addDataPath(filter.getDataPath(i).getPath(), filter.getDataPath(i).getType());
            }
            for (int i = 0; i < filter.countDataTypes(); i++) {
                String type = filter.getDataType(i);
                newFilter.addDataType(type.contains("/") ? type : type + "/*");
            }
            newFilter.setPriority(filter.getPriority());
            // On Android 14 and above, receivers registered this way are marked not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14
                return super.registerReceiver(receiver, newFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            // Below Android 14 the two-argument overload is used, with no export flag.
            return super.registerReceiver(receiver, newFilter);
        } catch (Exception e) {
            // Any failure is logged and reported, and the method returns null instead of throwing.
            FileLogger.logThrowable(e);
            AnalyticsFacade.reportException(e);
            return null;
        }
    }

    /**
     * On API 30 and below, wraps the existing callback of ActivityThread's internal handler in a
     * SafeHandlerCallback, keeping the old callback inside it.
     */
    public void hookHandlerCallback() {
        // Only API 30 and below is handled; on newer versions this method does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            try {
                // currentActivityThread is a static method, so the Class object passed to invoke
                // is ignored.
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getMethod("currentActivityThread", new Class[0]);
                if (method == null) {
                    return;
                }
                Object object = method.invoke(clazz, new Object[0]);
                if (object == null) {
                    return;
                }

                // The handler is read from the mH field of the current ActivityThread, and the
                // method returns if it is null.
                Field mH = clazz.getDeclaredField("mH");
                mH.setAccessible(true);

                Handler handler = (Handler) mH.get(object);
                if (handler == null) {
                    return;
                }

                // The callback is set on the Handler base class field, so it applies whatever
                // subclass mH is.
                Field mCallback = Handler.class.getDeclaredField("mCallback");
                if (mCallback == null) {
                    return;
                }

                mCallback.setAccessible(true);
                // The previous callback, which may be null, is passed to the wrapper, which is
                // then installed in its place.
                mCallback.set(handler, new SafeHandlerCallback((Handler.Callback) mCallback.get(handler)));
            } catch (Throwable e) {
                // Any reflection failure is logged and the handler is left unchanged.
                Logger.logException(e);
            }
        }
    }

}
