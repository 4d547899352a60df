/*
 * Base page for the app. It applies the app locale and wrapped dynamic resources to the activity's
 * context. It shows a touch-blocking wait dialog and forwards tracking extras into every activity
 * it starts. onCreate registers the page with the activity tracker, record manager and language
 * notifier, builds the HandlerHelper and other helpers, and onDestroy undoes each of these. The
 * post, delay and idle helpers do nothing before onCreate and after onDestroy, because the handler
 * helper is null then. Subclasses change behaviour through hook methods that by default return
 * false, 0, null or an empty string, except useDynamicResource, which returns true.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tormelin.ActiveActivity;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.analytics.saanalytics.PageInfoProvider;
import com.tormelin.analytics.saanalytics.PageTrackHelper;
import com.tormelin.common.ActivityTracker;
import com.tormelin.common.StatusBarHelper;
import com.tormelin.common.record.RecordInfoProvider;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.TrackExtraKeys;
import com.tormelin.commonlib.changelanguage.LanguageChangeListener;
import com.tormelin.commonlib.changelanguage.LanguageChangeNotifier;
import com.tormelin.commonlib.dialog.ViewContentDialog;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.view.SwipeBackLayout;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityContextWrapper;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.net.utils.ExecutorHolder;
import com.tormelin.resource.dynamic.DynamicResourceManager;

import view.util.ViewUtils;
import tracker.ActivityPreCreateTracker;
import app.config3.NetworkChecker;
import app.util.strings.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements Dimmable, ActivityHost, RecordInfoProvider,
        LanguageChangeListener, ActiveActivity, HandlerHelper.HandlerHelperOwner,PageInfoProvider, ScreenAutoTracker {
    private static final String TAG = "BaseActivity";

    /**
     * Built once, on the first getResources call with dynamic resources on, then reused for the
     * rest of the activity's life.
     */
    private Resources mResource;

    /**
     * True from the start of onResume until onPause. isActive and isResume both read it.
     */
    private boolean isResuming;

    protected ViewContentDialog mWaitCursorDialog = null;
    /**
     * While true, dispatchTouchEvent consumes every touch. showWaitRun sets it, and hideWait and
     * the dialog's dismiss listener clear it.
     */
    protected boolean isInteruptOperation = false;

    protected boolean isUpLoadTime = false;

    /**
     * hasPause and lastPauseTime let onResume tell how long the page was paused before it calls
     * onResumeFromPause.
     */
    private boolean hasPause = false;
    private long lastPauseTime = 0;

    private HandlerHelper handlerHelper;

    private WindowDimmer activityAlphaController;
    private TrackPositionHelper trackPositionHelper;

    protected long trackPosition = 0L;

    PopupManager absPopupWindowManager;

    /**
     * Set when this activity took AppConfig.extraData as the send id in onCreate, so that
     * onDestroy clears the send id again.
     */
    private boolean hasFlagSendId = false;

    /**
     * Starts at 1, so successive getAndIncrement calls return 1, 2, 3 and so on, even from several
     * threads.
     */
    private AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Setting the app's chosen locale before super stores the configuration makes the
        // activity's resources follow the app language rather than the system one.
        overrideConfiguration.setLocale(LocaleUtil.getLocale(this));
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so an override of useDynamicResource must not depend on state that
        // onCreate sets up.
        super.attachBaseContext(ActivityContextWrapper.createActivityContext(this, base, useDynamicResource()));
    }

    /**
     * 复制文本
     *
     * @param copyStr 待拷贝字串
     * @return 结果
     */
    protected boolean copy(String copyStr) {
        // Any failure, such as a missing clipboard service, gives false instead of an exception.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", copyStr);
            clipboardManager.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 延时hide waiting dialog
    public void delayHideWait(long delayMillis) {
        // The earlier pending hide is removed first, so each call restarts the timer. For example,
        // a call with 3000 followed by one with 1000 hides the dialog 1000 ms after the second
        // call. The flag tells onDestroy to remove the task.
        removeWork(showDelayWaitRun);
        hasSendDelayWainRun = true;
        delayWork(showDelayWaitRun, delayMillis);
    }

    /**
     * Posts a delayed task through the handler helper.
     *
     * @param runnable    The task to be executed.
     * @param delayMillis Time to wait until task execution in milliseconds.
     */
    public void delayWork(Runnable runnable, long delayMillis) {
        // A null runnable, or a call made before onCreate or after onDestroy, is dropped without
        // error.
        if (null != runnable) {
            HandlerHelper handlerHelper = getHandlerHelper();
            if (null != handlerHelper) {
                handlerHelper.postDelayed(runnable, delayMillis);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event handled, so no view underneath reacts while the wait
        // dialog is up.
        if (isInteruptOperation)
            return true;
        return super.dispatchTouchEvent(ev);
    }

    public final boolean executeNdAction(String actionUrl) {
        return handleNdAction(null, actionUrl, null);
    }

    public PopupManager getAbsPopupWindowManager() {
        return absPopupWindowManager;
    }

    public int getAndIncrement() {
        return mCount.getAndIncrement();
    }

    @Override
    public HandlerHelper getHandlerHelper() {
        return handlerHelper;
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public String getRecordInfo() {
        // Uses the concrete subclass's full class name, so each page records under its own name.
        return this.getClass().getName();
    }

    @Override
    public Resources getResources() {
        // With dynamic resources off, the resources from the wrapped base context are used as they
        // are.
        if (!useDynamicResource()) {
            return super.getResources();
        }

        if (mResource == null) {
            // 更新语言
            mResource = DynamicResourceManager.getWrappedResources(getBaseContext());
            // If the manager gives null, the plain resources are cached instead, and the wrapped
            // ones are not tried again for this activity.
            if (mResource == null) {
                mResource = super.getResources();
            }
        }
        return mResource;
    }

    @Override
    public String getScreenUrl() {
        return PageTrackHelper.getScreenUrl(this);
    }

    public long getTempTrackPath() {
        // Gives 0 before onCreate has created the helper.
        return trackPositionHelper != null ? trackPositionHelper.getTrackPath() : 0;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return PageTrackHelper.getTrackProperties(this);
    }

    @Override
    public void hideWait() {
        // Removing the pending show first means a wait delayed by showWait never appears if
        // hideWait comes within the delay.
        removeWork(showWaitRun);

        isInteruptOperation = false;
        try {
            if (mWaitCursorDialog != null) {
                mWaitCursorDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // Cleared even when dismiss throws, so isWaiting turns false and a later showWait
            // builds a fresh dialog.
            mWaitCursorDialog = null;
        }
    }

    @Override
    public boolean isActive() {
        return isResuming;
    }

    public boolean isPaused() {
        return hasPause;
    }

    public boolean isResume() {
        return isResuming;
    }

    public boolean isWaiting() {
        // False during showWait's 800 ms delay, because the dialog does not exist yet.
        return mWaitCursorDialog != null
                && mWaitCursorDialog.isShowing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from NetErrorActivity with OK retries through reloadDataWhenError. A cancel
        // closes this page. Any other result code is ignored.
        if (requestCode == NetErrorActivity.requestCode && resultCode == Activity.RESULT_OK) {
            reloadDataWhenError();
        }
        if (requestCode == NetErrorActivity.requestCode && resultCode == Activity.RESULT_CANCELED) {
            hideWait();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // register before super.onCreate()
        ActivityPreCreateTracker.INSTANCE.register(this);
        // Back presses go to handleBackPressed first. While it returns false, the callback falls
        // back to the dispatcher's default back behaviour.
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(
                getOnBackPressedDispatcher(),
                this::handleBackPressed
        ));

        ViewUtils.applyCompat(this);

        // From here on, postWork, delayWork and workOnIdle actually schedule tasks.
        handlerHelper = new HandlerHelper();
        StatusBarHelper.setupDefaults(this);
        if (useImmersiveBar()) {
            StatusBarHelper.setTransparentStatusBar(this);
        }
        if (isDialogStyle()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ActivityTracker.getInstance().addActivity(this);

        // The launching intent's track position, or 0 when the extra is absent.
        trackPosition = getIntent().getLongExtra("TrackPosition", 0);
        trackPositionHelper = new TrackPositionHelper(this);

        absPopupWindowManager = new PopupManager();
        // The network check runs on a background executor. The error page is opened back on the UI
        // thread, through a weak reference so the pending task does not keep a closed page alive,
        // and is skipped if the page is finishing.
        if (useCheckNet()) {
            WeakReference<BaseActivity> activityRef = new WeakReference<>(this);
            Executor executor = ExecutorHolder.getExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkChecker.isNetworkAvailable(AppContext.context)) {
                        UiTasks.post(new Runnable() {
                            @Override
                            public void run() {
                                BaseActivity activity = activityRef.get();
                                if (CommonUtils.isActivityFinishing(activity)) {
                                    return;
                                }
                                NetErrorActivity.startNetErrorActivity(activity);
                            }
                        });
                    }

                }
            });
        }
        activityAlphaController = new WindowDimmer(this);

        RecordManager.getInstance().attach(this);
        LanguageChangeNotifier.addListener(this);
        // The first activity created after extraData is set takes it as the send id and empties
        // it, so only that one activity resets the send id on destroy.
        if (!TextUtils.isEmpty(AppConfig.extraData)) {
            AppConfig.setSendId(AppConfig.extraData);
            AppConfig.extraData = "";

            hasFlagSendId = true;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debugTag(TAG, getClass().getSimpleName() + ".onDestroy()");

        ActivityTracker.getInstance().removeActivity(this);
        // getCall returns null by default, so cancelling applies only to subclasses that return an
        // HttpHelper.
        if (null != getCall()) {
            getCall().cancelAll();
        }
        LanguageChangeNotifier.removeListener(this);
        RecordManager.getInstance().detach(this);

        activityAlphaController = null;

        if (hasFlagSendId) {
            AppConfig.setSendId("");
        }

        // Removes a pending delayed hide so it cannot run against a destroyed page.
        if (hasSendDelayWainRun) {
            removeWork(showDelayWaitRun);
        }
        // Dismisses any open wait dialog before the window goes away.
        hideWait();
        if (handlerHelper != null) {
            handlerHelper.destroy();
            // Nulling the helper turns later post and delay calls into no-ops.
            handlerHelper = null;
        }
        super.onDestroy();
    }

    protected boolean handleBackPressed() {
        // Return true to consume the back press. False lets BackPressCallback run the default back
        // handling.
        return false;
    }

    /**
     * call when language change.
     */
    public void onLanguageChange() {
        // A resumed page is updated in place. A page that is not in the foreground is recreated,
        // which builds its resources again under the new language.
        if (isResuming) {
            DynamicResourceManager.applyToActivity(this);
        } else {
            recreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.debugTag(TAG, getClass().getSimpleName() + ".onPause()");

        isResuming = false;
        lastPauseTime = System.currentTimeMillis();
        hasPause = true;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so that code run inside it already sees the page as active. If
        // super throws, the page finishes, but the track and pause handling below still runs.
        this.isResuming = true;
        try {
            super.onResume();
            Logger.debugTag(TAG, getClass().getSimpleName() + ".onResume()");
        } catch (Exception e) {
            finish();
        }
        try {
            if (trackPositionHelper != null) {
                trackPositionHelper.resetTrackPath();
            }
            // onResumeFromPause runs only after a real pause that lasted over 1000 ms. For
            // example, a pause at t=0 followed by a resume at t=1500 calls it, but a resume at
            // t=800 does not. The first resume after create never calls it, because hasPause is
            // still false.
            if (hasPause) {
                if ((System.currentTimeMillis() - lastPauseTime) > 1000) {
                    onResumeFromPause();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            hasPause = false;
        }
    }

    /**
     * Hook for refreshing a page that comes back after a pause of more than one second.
     */
    protected void onResumeFromPause() {

    }

    /**
     * Hook run when the user comes back from NetErrorActivity with OK.
     */
    protected void reloadDataWhenError() {
    }

    /**
     * Posts a task through the handler helper.
     *
     * @param runnable The task to be executed.
     */
    public void postWork(Runnable runnable) {
        // Same null rules as delayWork: the call is dropped if the runnable or the helper is null.
        if (null != runnable) {
            HandlerHelper handlerHelper = getHandlerHelper();
            if (null != handlerHelper) {
                handlerHelper.post(runnable);
            }
        }
    }

    public <I, O> ActivityResultLauncher registerLauncher(String key,
                                                          @NonNull ActivityResultContract<I, O> contract,
                                                          @NonNull ActivityResultCallback<O> callback) {
        // The three-argument register is not tied to a lifecycle, so the caller must unregister
        // the returned launcher itself.
        return getActivityResultRegistry().register(key, contract, callback);
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver,
                                   IntentFilter filter) {
        // A failed registration is reported to analytics and gives null instead of throwing, so
        // callers must handle null.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            AnalyticsFacade.reportException(e);
        }
        return null;
    }

    public void removeIdleWork(final Runnable runnable) {
        if (null != runnable) {
            HandlerHelper handlerHelper = getHandlerHelper();
            if (null != handlerHelper) {
                handlerHelper.removeDelayedTask(runnable);
            }
        }
    }

    public void removeWork(final Runnable runnable) {
        if (null != runnable) {
            HandlerHelper handlerHelper = getHandlerHelper();
            if (null != handlerHelper) {
                handlerHelper.removePendingTask(runnable);
            }
        }
    }

    /**
     * The track-position methods below do nothing before onCreate creates the helper.
     */
    public void reportTrackPositionAbsolute(int position) {
        if (trackPositionHelper != null)
            trackPositionHelper.reportTrackPosition(position);
    }

    public void reportTrackPositionRelative(long offset) {
        if (trackPositionHelper != null)
            trackPositionHelper.reportTrackPositionOffset(offset);
    }

    public void saveTempTrackPath(long trackPath) {
        if (trackPositionHelper != null)
            trackPositionHelper.setTrackPath(trackPath);
    }

    @Override
    public void setAlpha(int alpha) {
        // Ignored after onDestroy nulls the dimmer.
        if (activityAlphaController != null)
            activityAlphaController.setAlpha(alpha);
    }

    public void showWait() {
        try {
            // Does nothing if a wait dialog is already showing.
            if (null != mWaitCursorDialog && mWaitCursorDialog.isShowing()) {
                return;
            }
            showWait("");
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        // Activity.startActivity also routes through here, with requestCode -1. Each tracking key
        // is copied from this page's launching extras into the outgoing intent, but an extra the
        // caller already set is never overwritten.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            for (String key : TrackExtraKeys.KEYS) {
                if (intent.hasExtra(key))
                    continue;
                // For TrackPosition, the current track path wins over the inherited value when it
                // is above 0.
                if (key.equals("TrackPosition")) {
                    long trackPosition = trackPositionHelper != null ? trackPositionHelper.getTrackPath() : 0;
                    if (trackPosition > 0) {
                        intent.putExtra(key, trackPosition);
                        continue;
                    }
                }

                if (!b.containsKey(key))
                    continue;
                // Values that are neither Serializable nor Parcelable are not copied.
                Object data = b.get(key);
                if (data instanceof Serializable)
                    intent.putExtra(key, (Serializable) data);
                else if (data instanceof Parcelable)
                    intent.putExtra(key, (Parcelable) data);
            }
        }

        // If the intent still has no non-zero position, the current path is used, then the page
        // default. For example, with a path of 0 and a default of 0, no extra is added.
        if (intent.getLongExtra("TrackPosition", 0) == 0) {
            long trackPathPosition = trackPositionHelper != null ? trackPositionHelper.getTrackPath() : 0;
            if (trackPathPosition > 0) {
                intent.putExtra("TrackPosition", trackPathPosition);
            } else {
                long defaultPosition = getDefaultTrackPosition();
                if (defaultPosition > 0)
                    intent.putExtra("TrackPosition", defaultPosition);
            }
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Posts an idle task, waiting at most 5 seconds.
     *
     * @param runnable The task to be executed.
     */
    protected void workOnIdle(Runnable runnable) {
        // The idle task runs no later than 5000 ms after posting.
        workOnIdle(runnable, 5000L);
    }

    public final boolean executeNdAction(WebView webView, String actionUrl) {
        return handleNdAction(webView, actionUrl, null);
    }

    private boolean handleNdAction(WebView webView, String actionUrl, NdActionHandler urlHandler) {
        // A null or empty URL gives false without dispatching anything.
        if (StringUtils.isEmpty(actionUrl)) {
            return false;
        }
        return UrlActionDispatcher.dispatch(this, webView, actionUrl, urlHandler);
    }

    /**
     * Posts an idle task through the handler helper.
     *
     * @param runnable    The task to be executed.
     * @param maxWaitTime Longest time to wait before the task runs.
     */
    protected void workOnIdle(Runnable runnable, long maxWaitTime) {
        // Same null rules as delayWork: the call is dropped if the runnable or the helper is null.
        if (null != runnable) {
            HandlerHelper handlerHelper = getHandlerHelper();
            if (null != handlerHelper) {
                handlerHelper.postIdle(runnable, maxWaitTime);
            }
        }
    }

    public final boolean executeNdAction(String actionUrl, NdActionHandler urlHandler) {
        return handleNdAction(null, actionUrl, urlHandler);
    }

    /**
     * show waiting dialog.
     *
     * @param strMsg
     */
    public void showWait(String strMsg) {
        try {
            // On API 28 and above the dialog appears 800 ms later, and each call restarts that
            // delay. Older versions show it at once. If scheduling throws, it is shown at once as
            // well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                removeWork(showWaitRun);
                delayWork(showWaitRun, 800);
            } else {
                showWaitRun.run();
            }
        } catch (Throwable e) {
            showWaitRun.run();
        }
    }

    // 是否已发送延时关闭等待对话框的任务
    private boolean hasSendDelayWainRun = false;

    /**
     * Subclasses return their HttpHelper here so that onDestroy cancels all of its requests.
     */
    protected HttpHelper getCall() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    /**
     * 默认的追踪位置，未设置时返回0
     */
    protected long getDefaultTrackPosition() {
        // startActivityForResult uses this value only when it is above 0 and no track path is set.
        return 0;
    }

    public boolean supportFragment() {
        return false;
    }

    /**
     * Return true to have onCreate check the network in the background and open NetErrorActivity
     * when it is down.
     */
    protected boolean useCheckNet() {
        return false;
    }

    protected boolean useDynamicResource() {
        return true;
    }

    protected boolean isHomePage() {
        return false;
    }

    /**
     * True for pages drawn under a transparent status bar.
     */
    protected boolean useImmersiveBar() {
        return false;
    }

    /** True for pages shown as a dialog over the previous page: the window background is clear. */
    protected boolean isDialogStyle() {
        return false;
    }

    /** True for pages closed by swiping the content down. */
    protected boolean isSwipeEnabled() {
        return false;
    }

    /** True for pages whose content view leaves room for the system bars. */
    public boolean isFitSystemWindow() {
        return false;
    }

    /** True for pages shown over the whole screen; a page overrides it to say so. */
    public boolean isFullScreen() {
        return false;
    }

    /** Id of the page's root view, padded below the status bar by updateStatusBarStyle; 0 for none. */
    protected int getRootViewId() {
        return 0;
    }

    /** True for pages with a dark status-bar background (light icons), applied once the page is built. */
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applied after the content view exists, so the root view id given to updateStatusBarStyle
        // can be found.
        if (isStatusBarDark()) {
            updateStatusBarStyle(true);
        }
        // The page is the first child of the content frame. If no content view was set, nothing
        // more is done.
        ViewGroup root = findViewById(android.R.id.content);
        View page = root == null ? null : root.getChildAt(0);
        if (page == null) {
            return;
        }
        if (isFitSystemWindow()) {
            page.setFitsSystemWindows(true);
        }
        // The page is moved into a new SwipeBackLayout only if it is not one already, so the
        // layout is never wrapped twice.
        if (isSwipeEnabled() && !(page instanceof SwipeBackLayout)) {
            root.removeView(page);
            SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.addView(page);
            root.addView(swipeBackLayout);
        }
    }

    /**
     * @param dark 状态栏为深色背景时为 true，此时用浅色文字
     */
    public void updateStatusBarStyle(boolean dark) {
        // A dark background asks for light text, hence the negated flag. A root view id of 0 means
        // no view is padded.
        StatusBarHelper.ImmersionBuilder.forActivity(this).setDarkFont(!dark).setTitleBarId(getRootViewId()).apply();
    }

    /**
     * Dismisses any previous dialog before building a new one, so at most one wait dialog is
     * tracked. The dialog is shown only while the activity is neither finishing nor destroyed.
     */
    private Runnable showWaitRun = new Runnable() {
        @Override
        public void run() {
            if(CommonUtils.isActivityFinishing(BaseActivity.this)){
                return;
            }

            isInteruptOperation = true;

            try {
                if (mWaitCursorDialog != null) {
                    mWaitCursorDialog.dismiss();
                }
            } catch (Exception e1) {
                Logger.logException(e1);
            } finally {
                mWaitCursorDialog = null;
            }

            try {
                View progressView = View.inflate(BaseActivity.this, R.layout.net_loading_layout, null);
                mWaitCursorDialog = new ViewContentDialog(BaseActivity.this, progressView);
                mWaitCursorDialog.setCanceledOnTouchOutside(false);
                mWaitCursorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the touch block however the dialog closes, not only through
                        // hideWait.
                        isInteruptOperation = false;
                    }
                });

                if (!isFinishing() && !isDestroyed()) {
                    mWaitCursorDialog.show();
                }
            } catch (Exception e1) {
                Logger.logException(e1);
            }
        }
    };

    /**
     * Runs hideWait and then clears the flag that onDestroy checks. It is skipped entirely if the
     * page is finishing.
     */
    private Runnable showDelayWaitRun = new Runnable() {
        @Override
        public void run() {
            if (CommonUtils.isActivityFinishing(BaseActivity.this)) {
                return;
            }

            hideWait();
            hasSendDelayWainRun = false;
        }
    };
}
