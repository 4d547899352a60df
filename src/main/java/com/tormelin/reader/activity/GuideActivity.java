/*
 * Runs the cold-start screen: it keeps any deep link, push payload and "changdu_uri" extra in
 * PreferenceStore, shows the splash layout and, after privacy consent, starts two independent
 * tasks. One loads the user info; the other is the ad/APM bootstrap. Each task sets its own flag,
 * and each task has a timeout that counts as finishing. tryJumpMain launches the next splash
 * activity only once both flags are set. If MainActivity is still alive, the stored intent data is
 * handed to it and this screen finishes without a cold start. Callbacks hold the activity only
 * through WeakReference and check that it is still usable before acting.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.ads.AdsCallback;
import com.tormelin.ads.AdsControl;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseSdkTypeStore;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.changdulib.LibConfig;
import com.tormelin.common.StatusBarHelper;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.ActivityLauncher;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DeviceIds;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;
import com.tormelin.reader.common.InstallReferManager;
import com.tormelin.reader.dialog.PrivacyDialogHelper;
import com.tormelin.reader.utils.DebugLog;
import com.tormelin.reader.utils.LangResourceLoader;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.resource.dynamic.DynamicResourceManager;
import com.tormelin.ump.UmpHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;

import tracker.ActivityPreCreateTracker;

public class GuideActivity extends AppCompatActivity implements ActivityHost, HandlerHelper.HandlerHelperOwner {
    //记录是否已请求服务器获取用户信息
    boolean userInfoRequested = false;

    /**
     * Fallback for the user-info request: created in loadUserInfo with a 3000 ms delay, and it
     * marks the user info as loaded even if no answer arrived.
     */
    Runnable jumpTimeoutTask = null;

    /**
     * Set once by markUserInfoLoaded; together with apmInitCompleted it gates tryJumpMain.
     */
    private boolean userInfoLoaded = false;
    /**
     * True while the privacy dialog is up; onStart then skips startAppInit, and agreeing in the
     * dialog starts it directly instead.
     */
    private boolean privacyDialogShowing = false;
    private HandlerHelper handlerHelper = null;

    /**
     * Set once by onApmInitFinished, either from the bootstrap callback or from the 5 s timeout.
     */
    private boolean apmInitCompleted = false;
    private Runnable apmTimeoutTask = null;

    private void cancelApmTimeout()
    {
        if (apmTimeoutTask != null) {
            UiTasks.postAtFrontForActivity(this, apmTimeoutTask);
            apmTimeoutTask = null;
        }
    }

    /**
     * Called after each of the two flags flips; the early returns in markUserInfoLoaded and
     * onApmInitFinished mean the second call is the only one that sees both flags true, so the
     * launch below runs at most once.
     */
    private void tryJumpMain()
    {
        DebugLog.error("====================doJumpMain======loadUserInfoComplete="+userInfoLoaded+"=====apmInitCompleted="+apmInitCompleted+"==");

        if (userInfoLoaded && apmInitCompleted) {
            initAdvertiseIfNeeded();
        }

        if (userInfoLoaded && apmInitCompleted) {
            cancelJumpTimeout();
            cancelApmTimeout();
            Intent intent = new Intent(GuideActivity.this, SplashAbroadActivity.class);
            // A first install whose agreement_agreed resource is false goes to SplashActivity;
            // every other case goes to SplashAbroadActivity.
            if (PreferenceStore.getInstance().isFirstInstall() && !ResourceUtil.getBoolean(R.bool.agreement_agreed)) {
                intent.setComponent(new ComponentName(GuideActivity.this, SplashActivity.class));
            }
            startActivity(intent);
            overridePendingTransition(0, R.anim.k_toon_scale_fade_out);

            // This activity is finished from a posted task rather than right away, and only if it
            // is not already finishing.
            WeakReference<GuideActivity> activityRef = new WeakReference<>(this);
            UiTasks.postWithTimeout(new Runnable() {
                @Override
                public void run() {
                    GuideActivity activity = activityRef.get();
                    if (!CommonUtils.isActivityFinishing(activity))
                        activity.finish();
                }
            });
            logIdentityLink();
        }
    }

    /**
     * Keeps the data URI of a VIEW or MAIN intent as deep-link data, to be read later by whichever
     * screen handles it.
     */
    private void handleViewIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null && (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_MAIN.equals(action))) {
            PreferenceStore.getInstance().setDpLinkData(data.toString());
        }
    }

    /**
     * Reads a push payload: "push_title" falls back to "title" and "push_text" falls back to
     * "msg". The payload is stored if any of title, text or the sensorsdata extra is non-empty;
     * for example, a payload with only "msg" set is still stored.
     */
    private void handlePushIntent(Intent intent) {
        String ndAction = intent.getStringExtra("nd_action");
        String pushTitle = intent.getStringExtra("push_title");
        if (TextUtils.isEmpty(pushTitle))
            pushTitle = intent.getStringExtra("title");
        String pushText = intent.getStringExtra("push_text");
        if (TextUtils.isEmpty(pushText))
            pushText = intent.getStringExtra("msg");
        //神策推送自定义属性
        String sensorsData = intent.getStringExtra("sensorsdata");
        if (!TextUtils.isEmpty(pushText) || !TextUtils.isEmpty(pushTitle) || !TextUtils.isEmpty(sensorsData)){
            PreferenceStore.getInstance().setPushOb(pushTitle, pushText, sensorsData);
        }
        if (!StringUtils.isBlank(ndAction)) {
            PreferenceStore.getInstance().setNdAction(ndAction);
        }
    }

    /**
     * The pending timeout is cancelled even when the flag is already set, so a late server answer
     * and a fired timeout cannot both move the flow on.
     */
    private void markUserInfoLoaded()
    {
        cancelJumpTimeout();

        if (userInfoLoaded)
            return;

        userInfoLoaded = true;
        tryJumpMain();
    }

    private void markUserInfoRequested()
    {
        if (userInfoRequested)
            return;

        userInfoRequested = true;
    }

    /**
     * hasFun is the bootstrap's success flag, or false on timeout. For a VIP, downgrade is off and
     * appType becomes "1". Otherwise hasFun stays true only if AdsControl also reports a fun ad
     * ready, and that value sets the downgrade and appType: true gives "0", false gives "1".
     */
    private void onApmInitFinished(boolean hasFun)
    {
        cancelApmTimeout();

        if (apmInitCompleted)
            return;

        apmInitCompleted = true;
        AdsControl.INSTANCE.showAd(null);

        if (LibConfig.getInstance().isVip())
        {
            AdvertiseFactory.setDownGrade(false);
            AppConfig.appType = "1";
        }
        else
        {
            if (hasFun)
            {
                hasFun = AdsControl.INSTANCE.hasFunAdReady();
            }
            AdvertiseFactory.setDownGrade(hasFun);

            if (!hasFun) {
                AppConfig.appType = "1";
            } else {
                AppConfig.appType = "0";
            }
        }

        tryJumpMain();
    }

    /**
     * Posts the lazy advertise-SDK initialisation only when the factory says it has not
     * initialised yet.
     */
    private void initAdvertiseIfNeeded()
    {
        DebugLog.error("loadUserInfoComplete:" + userInfoLoaded + ",apmInitCompleted:" + apmInitCompleted + ",AdvertiseFactory.hasInit():" + AdvertiseFactory.isInitialized());
        if (!AdvertiseFactory.isInitialized())
        {
            UiTasks.postWithTimeout(new Runnable()
            {
                @Override
                public void run()
                {
                    AdvertiseFactory.ensureInitialized();
                }
            });
        }
    }

    private void cancelJumpTimeout()
    {
        if (jumpTimeoutTask != null)
        {
            UiTasks.postAtFront(jumpTimeoutTask);
            jumpTimeoutTask = null;
        }
    }

    /**
     * Forces the override configuration to the app's chosen locale instead of the system one.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        overrideConfiguration.setLocale(LocaleUtil.getLocale(this));
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * The context is wrapped for locale first and then, if DynamicResourceManager returns a
     * context, replaced by it. Any throwable falls back to attaching whatever context has been
     * built so far.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            newBase = LocaleUtil.wrapLocale(newBase);
            Context context = DynamicResourceManager.attachContext(newBase);
            if (context != null)
                newBase = context;
            super.attachBaseContext(newBase);
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public HandlerHelper getHandlerHelper() {
        if (handlerHelper == null) {
            handlerHelper = new HandlerHelper();
        }
        return handlerHelper;
    }

    @Override
    public void hideWait() {
        ActivityLauncher.onHostStart(this);
    }

    /**
     * On Android 12 (API 31) and later, the splash-screen compat library is installed before
     * super.onCreate, as that library needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityPreCreateTracker.INSTANCE.onPreCreate(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen.installSplashScreen(GuideActivity.this);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // In a non-main process whose name contains ":", meaning a secondary process of the app,
        // the activity closes at once and does nothing else.
        if (!ApplicationReader.isMainProcess) {
            String processName = ClickUtils.getProcessName();
            if (!TextUtils.isEmpty(processName) && processName.contains(":")) {
                finish();
                return;
            }
        }
        // Intent data is stored before the MainActivity check so that a live MainActivity can pick
        // up the pending push and action below.
        handleViewIntent();
        handleChangduUri(getIntent());
        handlePushIntent(getIntent());

        // The open count is trusted only on a first install or when the key already exists;
        // otherwise it is treated as 99. Example: stored 3 gives 4, while an existing install
        // without the key gives 100.
        int count = PreferenceStore.getInstance().isFirstInstall() || PreferenceStore.getInstance().hasKey(PreferenceStore.appOpenCountKey) ? PreferenceStore.getInstance().getAppOpenCount() : 99;
        PreferenceStore.getInstance().setAppOpenCount(count + 1);

        if (MainActivity.instance != null) { // 首页还活着，不进行冷启动
            MainActivity.showStartupNotice(MainActivity.instance);
            MainActivity.handlePendingNdAction(MainActivity.instance);
            MainActivity.handlePendingPush(MainActivity.instance);
            finish();
            return;
        }
        try
        {
            WeakReference<GuideActivity> activityRef = new WeakReference<GuideActivity>(this);
            // The layout is set in a posted task, which the weak reference and finishing check
            // skip if the activity is already closing.
            UiTasks.postIfActivityAlive(GuideActivity.this, new Runnable() {
                @Override
                public void run() {
                    GuideActivity activity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(activity))
                        return;

                    activity.showSplashView();
                }
            });
        }
        catch (Exception e)
        {
            AnalyticsFacade.reportException(e);
        }

        InstallReferManager.requestInstallReferrer();

        try {
            // Installs an HTTP response cache in the "svga" cache subfolder with a 128 MiB limit
            // (134,217,728 bytes); a failure is only logged.
            HttpResponseCache.install(new File(getApplication().getCacheDir(), "svga"), 1024 * 1024 * 128);
        } catch (Throwable e) {
            Logger.logException(e);
        }

        if (ResourceUtil.getBoolean(R.bool.agreement_agreed)) {
            privacyDialogShowing = false;
        } else {
            // The helper's return value decides whether onStart waits; on agree, analytics and
            // language loading run before startAppInit, and on disagree the app's entry screen
            // simply finishes.
            privacyDialogShowing = PrivacyDialogHelper.showPrivacyDialog(GuideActivity.this, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.agree:
                            AnalyticsReporter.setup(getApplication());
                            LangResourceLoader.pullLang(getApplicationContext(), null, -1);
                            // Sends message code 1023 with the Application as its payload to the
                            // application's main handler.
                            Message message = Message.obtain(ApplicationReader.mainHandler, 1023, getApplication());
                            ApplicationReader.mainHandler.sendMessage(message);
                            startAppInit();
                            break;
                        case R.id.unagree:
                            finish();
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        cancelJumpTimeout();
        super.onDestroy();
    }

    /**
     * Runs the init flow on every start unless the privacy dialog is showing; the guards on both
     * flags keep repeated starts from launching twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!privacyDialogShowing)
            startAppInit();
    }

    /**
     * 启动app初始化流程
     */
    public void startAppInit() {
        AnalyticsFacade.reportLaunch();

        try {
            LangResourceLoader.pullLang(getApplicationContext(), null, -1);
        } catch (Exception e) {
            Logger.logException(e);
        }

        loadUserInfo();

        startApmRequest();
    }

    /**
     * When an ad SDK type is already stored and UmpHelper reports an ad type other than -1, no
     * request is made and the flag is set at once. Otherwise the first emitted UserInfoData, or
     * the 3000 ms timeout, whichever comes first, sets the flag.
     */
    void loadUserInfo() {
        boolean hasSdkType = AdvertiseSdkTypeStore.hasSdkType();
        if (!(hasSdkType && UmpHelper.instance.getAdType() != -1)) {
            markUserInfoRequested();
            UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
            WeakReference<GuideActivity> activityRef = new WeakReference<>(this);

            // The observer is bound to this activity's lifecycle, and the weak reference keeps the
            // callback from holding a finishing activity.
            userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
                @Override
                public void onChanged(UserInfoData data) {
                    GuideActivity activity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(activity))
                        return;
                    activity.markUserInfoLoaded();
                }
            });
            userViewModel.loadUserInfo();

            jumpTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    GuideActivity activity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(activity))
                        return;
                    activity.markUserInfoLoaded();
                }
            };
            UiTasks.postDelayedGlobal(jumpTimeoutTask, 3000);
        }
        else {
            markUserInfoLoaded();
        }
    }

    @Override
    public void showWait() {
        ActivityLauncher.onHostStop(this);
    }

    private void handleChangduUri(Intent intent) {
        if (intent != null) {
            String changduUri = intent.getStringExtra("changdu_uri");
            if (!StringUtils.isBlank(changduUri)) {
                PreferenceStore.getInstance().setChangduUri(changduUri);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Whichever comes first wins: the bootstrap callback with its success value, or the 5000 ms
     * timeout with false. The guard in onApmInitFinished ignores the later one.
     */
    private void startApmRequest()
    {
        WeakReference<GuideActivity> activityRef = new WeakReference<>(this);

        // Treat the APM request as failed if it has not answered within 5 s
        apmTimeoutTask = new Runnable() {
            @Override
            public void run() {
                DebugLog.error("======================startRequestApmResult===run==========");
                GuideActivity activity = activityRef.get();
                if (AndroidUtils.isActivityDead(activity))
                    return;

                activity.onApmInitFinished(false);
            }
        };
        UiTasks.postDelayedForActivity(this, apmTimeoutTask, 5000);

        com.tormelin.reader.UserAdBootstrap.showAdWhenReady(this, new AdsCallback() {
            @Override
            public void onResult(boolean success) {
                GuideActivity activity = activityRef.get();
                if (AndroidUtils.isActivityDead(activity))
                    return;
                activity.onApmInitFinished(success);
            }
        });
    }

    private void showSplashView() {
        try {
            setContentView(R.layout.activity_guide);
            StatusBarHelper.ImmersionBuilder.forActivity(GuideActivity.this).setTransparentStatusBarFlag().apply();
        } catch (Exception e) {
            AnalyticsFacade.reportException(e);
        }
    }

    /**
     * Logs one "IdentityLink" event whose value is "userId,deviceId,androidId", using "not
     * registered" when there is no user and "not granted" when no device id is produced; any
     * throwable is only logged.
     */
    private void logIdentityLink() {
        try {
            UserInfoData uInfo = UserManager.getInstance().getUserInfo();
            String charSequence = uInfo == null ? "not registered" : String.valueOf(uInfo.userId);
            String idfa = PreferenceStore.generateDeviceId();
            if (TextUtils.isEmpty(idfa)) {
                idfa = "not granted";
            }
            String androidId = DeviceIds.getDeviceId();
            AnalyticsApiProvider.getApi().logEvent("IdentityLink", charSequence + "," + idfa + "," + androidId);
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }
}
