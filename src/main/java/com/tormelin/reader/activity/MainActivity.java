/*
 * Hosts the app's tabbed home screen: a tab controller switches between shelf, store, welfare and
 * user fragments, and each selection updates the floating button, status bar, analytics and popup
 * state. onCreate restores or picks the start tab and registers a broadcast receiver. It queues
 * most startup work on idle handlers or delayed posts: config, sign-in and device reports, pending
 * push or deep-link actions, ads and widgets, most of it skipped once the activity is finishing.
 * User data from UserViewModel observers flows into onUserInfoLoaded2, which hands the account to
 * payment, analytics, sign reminders and message loading. One-shot preference flags read in
 * onResume switch tabs, and onDestroy releases the shared listeners, observers and the static
 * instance.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.ads.AdsControl;
import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.PayInstanceManager;
import com.fenberen.pay.base.PayManager;
import com.fenberen.push.base.PushManager;
import com.tormelin.advertise.RewardAdvertiseWareHouse;
import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.advertise.app.AdPreloadManager;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.coupon.Action_500371;
import com.tormelin.beandata.pop.Response_40034;
import com.tormelin.beandata.sign.Response_1304;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.ChapterListenerHub;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.note.CommentCache;
import com.tormelin.bookread.setting.SettingSchemeHelper;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.SharedFlags;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.dialog.MultiButtonDialog;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.CommonPrefs;
import com.tormelin.commonlib.utils.DeviceIds;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.common.AdsBootstrap;
import com.tormelin.common.RemoteConfig;
import com.tormelin.common.record.RecordManager;
import com.tormelin.component.memguard.CDMemGuard;
import com.tormelin.desk.ChangduAppWidgetManager;
import com.tormelin.desk.WidgetHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.JsonResolver;
import com.tormelin.reader.ActivityLifeController;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.AppContextInitializer;
import com.tormelin.reader.RemoteConfigHelper;
import com.tormelin.reader.UserAdBootstrap;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.common.DeepLinkHelper;
import com.tormelin.reader.common.DeepLinkHelper2;
import com.tormelin.reader.fragment.MyFragment;
import com.tormelin.reader.fragment.SearchFragment;
import com.tormelin.reader.fragment.ShelfFragment;
import com.tormelin.reader.fragment.SimpleSplashFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.tormelin.reader.fragment.WelfareFragmentImpl;
import com.tormelin.reader.ndaction.ToWebNdAction;
import com.tormelin.reader.pop.PermissionNotificationDialog;
import com.tormelin.reader.pop.PopManager;
import com.tormelin.reader.shelf.ShelfAdHelper;
import com.tormelin.reader.shelf.ShelfTouchFragment;
import com.tormelin.reader.sign.SignNotificationReceiver;
import com.tormelin.reader.sign.SignPreferences;
import com.tormelin.reader.sign.SignReminder;
import com.tormelin.reader.suspension.SuspensionManager;
import com.tormelin.reader.tab.MainTabController;
import com.tormelin.reader.utils.AppUpdateHelper;
import com.tormelin.reader.utils.AuthorizationUtil;
import com.tormelin.reader.utils.NavigationHelper;
import com.tormelin.reader.viewmodel.BookShelfViewModel;
import com.tormelin.reader.viewmodel.MainViewModel;
import com.tormelin.reader.viewmodel.MessageViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.viewmodel.factory.MessageViewModelFactory;
import com.tormelin.resource.dynamic.DynamicResourceManager;
import com.tormelin.splash.SplashAdvHelper;
import com.tormelin.store.StoreTabDataRefreshHelper;

import app.imageload.ImageLoader;
import app.welfare.callback.ActivityListenerHub;
import app.preferences.PrefsHolder;
import app.config3.ApiRequest;
import sync.DataSyncManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActivityMainBinding;

public class MainActivity extends BaseViewModelActivity<ActivityMainBinding> implements UserManager.UserChangeListener {

    /**
     * Built in onUserInfoLoaded2 for the current account. It stays null until user data first
     * arrives, so loadMessageCounts does nothing before then.
     */
    private MessageViewModel messageViewModel;
    /**
     * Created in onCreate and used for every request this activity sends. onDestroy cancels
     * whatever it still has pending.
     */
    private HttpHelper httpHelper;

    // 是否首次安装，onResume 时据此检查更新
    private boolean wasLoggedIn;

    // 应用更新任务处理器
    private AppUpdateHelper activityTaskHandler;

    // Google 充值观察者
    Observer observer;

    /**
     * Set at the start of onCreate and cleared at the start of onDestroy. When two instances
     * overlap, whichever was created or destroyed last decides the value.
     */
    public static MainActivity instance;

    // Tab 管理器
    MainTabController tabManager;
    /**
     * Reused while the logged-in uid stays the same. onUserInfoLoaded2 builds a new one when the
     * uid changes, so message view models never come from another user's factory.
     */
    private MessageViewModelFactory messageViewModelFactory;

    /**
     * Writes the welfare tab tip only when the stored check-in date differs from today's date,
     * formatted as yyyy-MM-dd in the app locale. The tip is then empty if isSign is true, and the
     * check-in hint otherwise. When the stored date equals today, the current tip is left
     * untouched.
     */
    private void showSignReminder(boolean isSign) {
        SharedPreferences sharedPreferences = PrefsHolder.INSTANCE.getPreferences("setting");
        String welfareTip = "";
        // 检查今天是否签到过
        if (!sharedPreferences.getString("welfare_check_in_date", "").
                equalsIgnoreCase(new SimpleDateFormat("yyyy-MM-dd", LocaleUtil.getLocale(getApplicationContext())).
                        format(Calendar.getInstance().getTime()))) {
            welfareTip = isSign ? "" : ResourceUtil.getString(R.string.welfare_check_in_tip);
            setWelfareTip(welfareTip);
        }
    }

    /**
     * Resets the launcher badge count to 0, then sends the tag 70007 request without a callback,
     * so its response is only handled inside HttpHelper and JsonResolver. onNewIntent calls this
     * too, so every new intent repeats the request.
     */
    private void requestMainConfig() {
        NavigationHelper.setBadgeCount(0, this, null);
        String url = new ApiRequest().buildUrlForTag(70007);
        httpHelper.newBuilder()
                .dataClass(Void.class)
                .resolver(JsonResolver.class)
                .url(url)
                .protocol(70007)
                .flag(true)
                .request();
    }

    SignNotificationReceiver signReceiver;

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The catch logs it so onDestroy can carry on with the rest of its cleanup.
     */
    private void unregisterSignReceiver() {
        try {
            if (signReceiver != null) {
                unregisterReceiver(signReceiver);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Runs for every tab selection through the listener set in initView, whether or not the user
     * made it.
     */
    private void onFragmentSelected(Fragment fragment) {
        // CompleteCallback fragments are notified before any other step.
        if (fragment instanceof CompleteCallback) {
            ((CompleteCallback) fragment).onComplete2();
        }
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            try {
                // onSelected and the status bar update share one try, so if onSelected throws, the
                // bar keeps its old style; the click position report below still runs.
                baseFragment.onSelected();
                // 按当前 fragment 设置状态栏
                updateStatusBarStyle(!baseFragment.isStatusBarLight());
            } catch (Throwable e) {
                Logger.logException(e);
            }
            // Ids of zero or below are not reported.
            long clickPositionId = baseFragment.getClickPositionId();
            if (clickPositionId > 0) {
                AnalyticsFacade.reportClickPositionValue(clickPositionId);
            }
        }

        if (fragment instanceof MyFragment) {
            getViewModel(UserViewModel.class).refreshUserData();
        }
        //根据fragement的类型显示悬浮按钮
        if (fragment instanceof WelfareFragmentImpl) {
            SuspensionManager.getInstance().setEnabled(false);
        } else if (fragment instanceof StoreFragmentV3) {
            ((StoreFragmentV3) fragment).restoreSuspension();
        } else {
            SuspensionManager.getInstance().setEnabled(true);
        }
        //离开书城以后，需要对书城的数据进行一次刷新
        if (!(fragment instanceof StoreFragmentV3)) {
            // Runs on each selection of a non-store tab, including reselecting the same one.
            StoreTabDataRefreshHelper.INSTANCE.refreshCache();
        }
        // PopManager is told a popup closed on every tab switch, whichever fragment was picked.
        PopManager.onPopupClosed();
    }

    /**
     * The idle handler returns false, so it runs once, the first time the main queue goes idle.
     * Each step has its own try, so a failing order resume does not stop the order fix call with
     * argument "1".
     */
    private void resumePendingPayOrders() {
        // 等待UI空闲后处理支付逻辑
        Looper.myQueue().addIdleHandler(() -> {
            try {
                PayInstanceManager.INSTANCE.huaWeiOrderResume();
            } catch (Throwable ignored) {
            }

            try {
                PayManager.orderFixService("1");
            } catch (Exception e) {
                Logger.logException(e);
            }
            return false;
        });
    }

    /**
     * 处理用户信息加载后的初始化逻辑
     */
    private void onUserInfoLoaded2(UserInfoData userInfo) {
        // Lets the delayed message-count task below skip a finishing activity without holding a
        // strong reference to it during the delay.
        WeakReference<MainActivity> activityRef = new WeakReference<>(this);
        // Payment gets the account and user id before anything else. Long.valueOf(...).toString()
        // gives the plain decimal form, for example 12345 becomes "12345".
        PayManager.getInstance().setUserAccount(userInfo.account);
        PayManager.getInstance().setUserId(Long.valueOf(userInfo.userId).toString());
        AnalyticsFacade.reportLogin(String.valueOf(userInfo.userId));

        // 更新用户信息统计
        AnalyticsFacade.setUserInfo(userInfo, PreferenceStore.getInstance().getAutoLoginSession());

        // 保存用户信息
        UserManager.getInstance().saveUserInfo(userInfo);

        // 更新广告冷却时间
        AdCoolingManager.updateRewardTime(userInfo.userId);

        // 设置签到
        SignPreferences.setSignTipEnabled(userInfo.isOpenSignPush);
        UserAdBootstrap.saveUserId(userInfo);

        // The sign tip flag was just set from isOpenSignPush, so this branch follows the server
        // value. If the user has already signed in, the last tip time is set to now before the
        // daily reminder is rescheduled.
        if (SignPreferences.isSignTipEnabled()) {
            if (userInfo.signIn) {
                // 已经签到了，修改最后签到时间
                SignPreferences.setLastSignTipTime(userInfo.userId, System.currentTimeMillis());
            }
            SignReminder.scheduleDailyReminder();
        }

        // 处理首次安装逻辑
        if (PreferenceStore.getInstance().isFirstInstall()) {
            if (getViewModel(BookShelfViewModel.class).getShelfItems().getValue() == null) {
                getViewModel(BookShelfViewModel.class).loadBookshelf();
            }
            PreferenceStore.getInstance().setNotFirstInstall();
            int sexualType = PreferenceStore.getInstance().getGender();
            if (sexualType == -1) {
                sexualType = userInfo.defalutSexy;
                PreferenceStore.getInstance().setGender(sexualType);
            }
            userInfo.sex = sexualType;
            HashMap<String, String> map = new HashMap<>();
            map.put(UserViewModel.SEX_KEY, String.valueOf(userInfo.sex));
            getViewModel(UserViewModel.class).updateProfile(map);
        }

        // 更新全局设置
        AppContext.rechargeEnabled = userInfo.rechargeOption == 1;
        CommonPrefs.setAccount(String.valueOf(userInfo.userId));

        // The stored uid is compared case-insensitively with the new userId, and a new factory is
        // built only when they differ.
        if (messageViewModelFactory == null) {
            messageViewModelFactory = new MessageViewModelFactory(userInfo, null);
        } else {
            // 用户Id更新的时候 重新新建
            if (!messageViewModelFactory.getUserEntry().uid.equalsIgnoreCase(String.valueOf(userInfo.userId))) {
                messageViewModelFactory = new MessageViewModelFactory(userInfo, null);
            }
        }
        // The view model key is the account, so another account gets its own MessageViewModel in
        // this activity's store. The same account reuses the existing model even when the factory
        // was just rebuilt.
        messageViewModel = new ViewModelProvider(this, messageViewModelFactory).get(userInfo.account, MessageViewModel.class);
        messageViewModel.requestMsgList();

        // 加载消息列表
        if (binding != null) {
            // Counts load at once when consumeFromMessage returns true, and after 2000 ms
            // otherwise. When binding is null they are not loaded from here.
            binding.bottomTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity mainActivity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(mainActivity)) {
                        return;
                    }
                    mainActivity.loadMessageCounts();
                }
            }, PreferenceStore.getInstance().consumeFromMessage() ? 0 : 2000);
        }

        //如果不是青少年模式
        if (!userInfo.isEnableTeenMode()) {
            // With teen mode off, the floating button gets the user info and is enabled on every
            // tab except two: welfare, and store while its last-read view is visible. With teen
            // mode on, it is disabled and released.
            SuspensionManager.getInstance().setUserInfo(userInfo);
            Fragment currentFragment = tabManager.getCurrentFragment();
            if (currentFragment instanceof StoreFragmentV3) {
                if (!((StoreFragmentV3) currentFragment).isLastReadVisible()) {
                    SuspensionManager.getInstance().setEnabled(true);
                }
            }
            //福利页隐藏悬浮按钮，其他显示
            else if (!(currentFragment instanceof WelfareFragmentImpl)) {
                SuspensionManager.getInstance().setEnabled(true);
            }
        }
        //开启了青少年模式
        else {
            SuspensionManager.getInstance().setEnabled(false);
            SuspensionManager.getInstance().release();
        }

        // Runs after the sign preferences above are updated, so the welfare tip uses this load's
        // signIn value.
        showSignReminder(userInfo.signIn);

        getViewModel(MainViewModel.class).setLangListShow(userInfo.langListIsShow);
        getViewModel(MainViewModel.class).setInviteFriendsLink(userInfo.isInviteFriendsLink);

        // Data sync is notified last, after the user has been saved and the global settings
        // updated.
        DataSyncManager.INSTANCE.onUserLoaded();
    }

    private void handleSplashAction() {
        // Reads the action the splash screen saved; an empty string means none is pending.
        String ndAction = PreferenceStore.getInstance().getStringOrDefault(SimpleSplashFragment.splashKey, "");
        if (!TextUtils.isEmpty(ndAction)) {
            // 执行后清空
            PreferenceStore.getInstance().putString(SimpleSplashFragment.splashKey, "");
            WeakReference<MainActivity> activityRef = new WeakReference<>(this);
            // This is called from an idle handler on the main thread, so runOnUiThread runs the
            // action straight away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity mainActivity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(mainActivity)) {
                        return;
                    }
                    mainActivity.executeNdAction(ndAction);
                }
            });
        }
    }

    private void checkSignPush() {
        ApiRequest request = new ApiRequest();
        Integer protocol = 1304;
        String url = request.buildUrlForTag(1304);
        // With protocol 1304, the format gives "/temp/1304.dat", which StorageUtils.getPath
        // resolves into the cache path for this response.
        final String filePath = StorageUtils.getPath(StringFormatter.format("/temp/%1$s.dat", protocol));
        httpHelper.newBuilder()
                .dataClass(Response_1304.class)
                .url(url)
                .protocol(protocol)
                .cacheFile(filePath)
                .flag(true)
                .callback(new HttpCallback<BaseData<Response_1304>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_1304> ndData) {
                        // On success, the reminder is rescheduled only if sign tips are on and the
                        // server push time differs from the saved one. An empty pushTime does not
                        // overwrite the saved time but still triggers a reschedule. Errors are
                        // ignored.
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            Response_1304 response_1304 = ndData.get();
                            if (SignPreferences.isSignTipEnabled() && !TextUtils.equals(response_1304.pushTime, SignPreferences.getSignTime())) {
                                if (!TextUtils.isEmpty(response_1304.pushTime)) {
                                    SignPreferences.setSignTime(response_1304.pushTime);
                                }
                                SignReminder.scheduleDailyReminder();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable error) {

                    }
                }).request();
    }

    /**
     * The third argument is true until the launch link is marked processed. onCreate calls
     * setHasProcessLink just before this on every fresh launch except the first install.
     */
    public static void showStartupNotice(MainActivity activity) {
        DeepLinkHelper.handleLaunchLink(activity, false,
                !PreferenceStore.getInstance().hasProcessedLink());
    }

    private void registerSignReceiver() {
        // Stored in the field so unregisterSignReceiver can remove this exact instance in
        // onDestroy.
        signReceiver = new SignNotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jr.cdxs.idreader.home.SignNotificationReceiver");
        // From API level 26 the overload with an export flag is used; older levels use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(signReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(signReceiver, filter);
        }
    }

    private void reportAndroidId() {
        ApiRequest apiRequest = new ApiRequest();
        // The android id becomes a URL parameter, so it is part of the key used by the throttle
        // check below.
        apiRequest.addParam("androidId", DeviceIds.getAndroidId());
        String url = apiRequest.buildUrlForTag(8104);

        // The report is skipped whenever ClickUtils.isAllowed returns false for this URL with the
        // 1000 argument.
        if (!ClickUtils.isAllowed(url, 1000)) {
            return;
        }

        httpHelper.newBuilder()
                .dataClass(Void.class)
                .url(url)
                .resolver(JsonResolver.class)
                .protocol(8104)
                .flag(true)
                .request();
    }

    /**
     * Called once from an idle handler queued in initView, so the observers attach after the queue
     * first goes idle rather than during onCreate. PopManager is initialised first because several
     * observers below call into it.
     */
    private void setupObservers() {
        // 初始化弹窗管理器
        PopManager.init(this, getViewModel(MainViewModel.class));
        WeakReference<MainActivity> activityRef = new WeakReference<>(this);
        PopManager.setDismissListener(new PopManager.DismissListener() {
            @Override
            public void onDismiss() {
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return;
                }
                mainActivity.getViewModel(MainViewModel.class).onPopDismissed();
            }
        });

        // The cached bookshelf is requested before the main view model starts.
        getViewModel(BookShelfViewModel.class).loadCachedBookshelf();

        // Paired with removeListener in onDestroy.
        UserManager.getInstance().addListener(this);
        getViewModel(MainViewModel.class).start();

        // LiveData observers are tied to this activity's lifecycle and stop at destroy. A null
        // user value is ignored.
        getViewModel(UserViewModel.class).getUserData().observe(this, new androidx.lifecycle.Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                if (userInfoData == null) {
                    return;
                }

                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return;
                }

                mainActivity.onUserInfoLoaded2(userInfoData);
            }
        });

        // This observer and the next two remove themselves on their first delivery, so each
        // handles only one value per activity.
        getViewModel(UserViewModel.class).getPopInfo().observe(this, new androidx.lifecycle.Observer<Response_40034>() {
            @Override
            public void onChanged(Response_40034 response_40034) {
                getViewModel(UserViewModel.class).getPopInfo().removeObserver(this);
                PopManager.preparePopup(MainActivity.this, response_40034);
            }
        });
        getViewModel(UserViewModel.class).getActionInfo().observe(this, new androidx.lifecycle.Observer<Action_500371>() {
            @Override
            public void onChanged(Action_500371 action_500371) {
                getViewModel(UserViewModel.class).getActionInfo().removeObserver(this);
                PopManager.setCouponAction(action_500371);
            }
        });
        // 处理提示信息
        getViewModel(UserViewModel.class).getToastMessage().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String message) {
                getViewModel(UserViewModel.class).getToastMessage().removeObserver(this);
                // The cancel-side callback opens the login screen and confirm does nothing. The
                // dialog is shown only while the activity is neither finishing nor destroyed.
                MultiButtonDialog dialog = new MultiButtonDialog(MainActivity.this.getActivity(), "", message,
                        ResourceUtil.getString(R.string.dialog_cancel),
                        ResourceUtil.getString(R.string.dialog_ok), true);
                dialog.hideTip();
                dialog.setListener(new MultiButtonDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel(boolean isselect) {
                        LoginActivity.start(MainActivity.this);
                    }
                });
                if (!MainActivity.this.isFinishing()
                        && !MainActivity.this.isDestroyed()) {
                    dialog.show();
                }
                dialog.hideTip();
            }
        });

        // Tab 3 shows a red dot whenever the count is above zero: 1 shows it, 0 hides it.
        getViewModel(MainViewModel.class).getRedPointCount().observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer redPointCount) {
                setTabRedPoint(3, redPointCount > 0);
            }
        });

        // The main view model is refreshed once the observers are attached, so the first values
        // reach them.
        getViewModel(MainViewModel.class).refresh();

        // Google支付购买观察者
        observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return;
                }
                mainActivity.refreshShelf();
            }
        };
        GoogleRechargeObservable.getInstance().addObserver(observer);

        // Event 1 shows a pending popup, event 2 the notification permission dialog, and other
        // values do nothing.
        getViewModel(MainViewModel.class).getPopEvent().observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer popEvent) {
                if (popEvent == 1) {
                    PopManager.showPopupIfNeeded(MainActivity.this);
                }
                if (popEvent == 2) {
                    //显示通知栏权限申请对话框
                    PermissionNotificationDialog.checkAndShow(MainActivity.this, getViewModel(MainViewModel.class));
                }
            }
        });
    }

    private void setTabRedPoint(int tabIndex, boolean visible) {
        tabManager.setRedPointVisible(tabIndex, visible);
    }

    // 设置 Tab 气泡提示
    private void setTabTip(int tabIndex, String tip) {
        tabManager.setTabTip(tabIndex, tip);
    }

    /**
     * Needs messageViewModel, so it does nothing until onUserInfoLoaded2 has run. Two separate
     * queries run: the unread count goes to both the UserViewModel task count and the
     * MainViewModel message count, and the talk list goes to UserViewModel. Each callback drops
     * its result if the activity is finishing.
     */
    private void loadMessageCounts() {
        if (messageViewModel != null) {
            WeakReference<MainActivity> activityRef = new WeakReference<>(this);
            messageViewModel.requestUnreadCount(new DbResultCallback<Integer>() {
                @Override
                public void onComplete(Integer count) {
                    MainActivity mainActivity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(mainActivity)) {
                        return;
                    }
                    mainActivity.getViewModel(UserViewModel.class).getTaskCount().setValue(count);
                    mainActivity.getViewModel(MainViewModel.class).setMessageCount(count);
                }
            });

            messageViewModel.requestMessages(new DbResultCallback<List<TalkEntry>>() {
                @Override
                public void onComplete(List<TalkEntry> talks) {
                    MainActivity mainActivity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(mainActivity)) {
                        return;
                    }
                    mainActivity.getViewModel(UserViewModel.class).getTalkList().setValue(talks);
                }
            });
        }
    }

    /**
     * Sets all four tab labels and icons from resources. When isShowWelfareTab is false, the
     * welfare tab is set to GONE, which also removes its space from the bar.
     */
    private void updateTabTitles(boolean isShowWelfareTab) {
        if (binding == null) return;
        // 设置Tab标题和图标
        binding.shelfTab.tabTitle.setText(ResourceUtil.getString(R.string.bookshelf));
        binding.shelfTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_reading);

        binding.storeTab.tabTitle.setText(ResourceUtil.getString(R.string.bookstore));
        binding.storeTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_shop);

        binding.welfareTab.tabTitle.setText(ResourceUtil.getString(R.string.welfare));
        binding.welfareTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_benefits);

        binding.userTab.tabTitle.setText(ResourceUtil.getString(R.string.mine));
        binding.userTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_my);

        binding.welfareTab.getRoot().setVisibility(isShowWelfareTab ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters: the changdu_uri extra runs first, then any stored push action, then any
     * stored action URI. The two stored values are cleared once they have run.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;

        String changduUri = intent.getStringExtra("changdu_uri");
        if (AppContext.debug) {
            Log.i("MainActivity", "handleNdAction changduUri:" + changduUri);
        }

        if (!TextUtils.isEmpty(changduUri)) {
            executeNdAction(changduUri);
        }

        handlePendingPush(this);

        handlePendingNdAction(this);
    }

    private void reportDeviceInfo(Bundle savedInstanceState, boolean isFirstInstall) {
        // 检查应用更新
        if (savedInstanceState == null && !isFirstInstall) {
            if (activityTaskHandler == null) {
                activityTaskHandler = new AppUpdateHelper(this);
            }
            activityTaskHandler.checkUpdateFromServer();
        }

        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes and integer division truncates, so 3221225472 bytes gives 3072.
            long ramMB = memoryInfo.totalMem / 1024 / 1024;

            ApiRequest req = new ApiRequest();
            req.addParam("ram", ramMB);
            req.addParam("brand", Build.BRAND);
            // Sent as 1 when notifications are enabled and 0 otherwise.
            req.addParam("authorizationFlag", AuthorizationUtil.isNotificationEnabled() ? 1 : 0);
            String url = req.buildUrlForTag(50016);

            // The callback is empty, so failures are neither retried nor reported. The surrounding
            // try means a missing service or a request error only gets logged.
            httpHelper.newBuilder()
                    .dataClass(Void.class)
                    .url(url)
                    .resolver(JsonResolver.class)
                    .protocol(50016)
                    .flag(true)
                    .callback(new HttpCallback<Void>() {
                        @Override
                        public void onPulled(@Nullable Void ndData) {

                        }

                        @Override
                        public void onError(int code, @Nullable Throwable error) {

                        }
                    })
                    .request();
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        // Lets the delayed ads task see this activity through a weak reference and skip it once it
        // is finishing.
        WeakReference<MainActivity> activityRef = new WeakReference<>(MainActivity.this);

        // 延迟请求广告控制（30秒）
        UiTasks.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return;
                }
                AdsControl.INSTANCE.requestAdsControl();
            }
        }, 30000L);
    }

    /**
     * Called when the recharge observer fires. It refreshes main data and clears the selection in
     * the cached shelf fragment, which need not be the visible tab.
     */
    private void refreshShelf() {
        getViewModel(MainViewModel.class).refresh();
        try {
            Fragment shelfCachedFragment = tabManager.getCachedShelfFragment();
            if (shelfCachedFragment instanceof ShelfFragment) {
                ((ShelfFragment) shelfCachedFragment).clearAdapterSelection();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public static void startMainActivity(Activity act) {
        act.startActivity(new Intent(act, MainActivity.class));
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it; the
     * slide animation is applied after the start call.
     */
    public static void startMainActivityClearTop(Activity act) {
        Intent intent = new Intent(act, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.anim_left_out);
    }

    public static void startMainActivityNewTask(Activity act) {
        Intent intent = new Intent(act, MainActivity.class);
        // Adds NEW_TASK to the CLEAR_TOP behaviour of the method above.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.anim_left_out);
    }

    /**
     * Runs the stored action URI through NdActionExecutor and then clears it; a blank value does
     * nothing. It is static so other activities can call it with themselves as context.
     */
    public static void handlePendingNdAction(Activity currentActivity) {
        String uri = PreferenceStore.getInstance().getChangduUri();
        if (!StringUtils.isBlank(uri)) {
            NdActionExecutor.from(currentActivity).execute(uri);

            // 执行后清除标记
            PreferenceStore.getInstance().setChangduUri("");
        }
    }

    /**
     * 执行推送中保存的跳转，并上报推送点击
     *
     * @param currentActivity 当前 activity
     */
    public static void handlePendingPush(Activity currentActivity) {

        String ndAction = PreferenceStore.getInstance().getNdAction();
        // ob holds a JSON object. Title, text and sensorsdata are read from it with empty
        // defaults, and a parse failure leaves all three empty.
        String ob = PreferenceStore.getInstance().getPushOb();
        String push_title = "";
        String push_text = "";
        String sensorsdata = "";
        if (!TextUtils.isEmpty(ob)) {
            try {
                JSONObject jsonObject = new JSONObject(ob);
                push_title = jsonObject.optString("push_title", "");
                push_text = jsonObject.optString("push_text", "");
                sensorsdata = jsonObject.optString("sensorsdata", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isBlank(ndAction)) {
            // An action starting with http is wrapped as a toinweb action before it runs.
            if (ndAction.startsWith("http")) {
                ndAction = NdAction.NdActionBuilder.format("toinweb", ndAction);
            }

            // The action's own sensorsdata parameter is used only when the JSON supplied none.
            if (TextUtils.isEmpty(sensorsdata)) {
                try {
                    NdAction.NdActionUrl actionUrl = NdAction.NdActionUrl.parse(ndAction);
                    sensorsdata = actionUrl.getParam("sensorsdata");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NdActionExecutor.from(currentActivity).execute(ndAction);

            // 执行后清除标记
            PreferenceStore.getInstance().setNdAction("");
        }
        // The push click is reported if any of the three fields is non-empty, even when no action
        // ran. The stored ob is removed only in that case.
        if (!TextUtils.isEmpty(push_title) || !TextUtils.isEmpty(push_text) || !TextUtils.isEmpty(sensorsdata)) {
            ReadElementAnalytics.reportPushClick(push_title, push_text, sensorsdata);
            PreferenceStore.getInstance().removePushOb();
        }
    }

    private void selectTabIfValid(int tabIndex) {
        // Negative indexes are ignored.
        if (tabIndex < 0) return;
        switchTab(tabIndex);
    }

    @Override
    protected ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    /**
     * Maps the current fragment type to an index: shelf 0, store 1, welfare 2, user 3. Any other
     * fragment, a null fragment or an exception gives 0.
     */
    public int getCurrentTabIndex() {
        try {
            Fragment fragment = tabManager.getCurrentFragment();
            int tabIndex = 0;
            if (fragment != null) {
                if (fragment instanceof ShelfFragment) {
                    tabIndex = 0;
                } else if (fragment instanceof StoreFragmentV3) {
                    tabIndex = 1;
                }
                if (fragment instanceof WelfareFragmentImpl) {
                    tabIndex = 2;
                } else if (fragment instanceof MyFragment) {
                    tabIndex = 3;
                }
            }
            return tabIndex;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * onPause stores this answer in SharedFlags.enabled. Any error, such as tabManager not being
     * set yet, gives false.
     */
    public boolean isTabReady() {
        try {
            return tabManager.isStoreFragmentShowing();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return false;
    }

    /**
     * Creates tabManager, which many other methods use without a null check. Floating button
     * attach, payment init and observer setup each wait for an idle moment and run once.
     */
    @Override
    public void initView() {
        WeakReference<MainActivity> activityRef = new WeakReference<>(this);

        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        // Teen mode hides the welfare tab.
        if (userInfoData != null && userInfoData.isEnableTeenMode()) {
            updateTabTitles(false);
        } else {
            updateTabTitles(true);
        }

        //初始化 Tab管理
        tabManager = new MainTabController(this, binding);
        tabManager.setTabChangeListener(new MainTabController.OnTabChangeListener() {
            @Override
            public void onTabSelected(Fragment fragment, boolean isFromUser) {
                onFragmentSelected(fragment);
                // Only selections flagged isFromUser also mark popups and reload pop data.
                if (isFromUser) {
                    refreshUserTab();
                }
            }
        });

        // Queued before resumePendingPayOrders, so payment init runs ahead of the order resume.
        Looper.myQueue().addIdleHandler(() -> {
            MainActivity mainActivity = activityRef.get();
            if (CommonUtils.isActivityFinishing(mainActivity)) {
                return false;
            }
            // 添加全局悬浮窗
            SuspensionManager.getInstance().attach(mainActivity);

            // 初始化支付
            PayManager.getInstance().init();

            return false;
        });


        resumePendingPayOrders();

        // 空闲时再注册各类观察者
        Looper.myQueue().addIdleHandler(() -> {
            MainActivity mainActivity = activityRef.get();
            if (CommonUtils.isActivityFinishing(mainActivity)) {
                return false;
            }
            mainActivity.setupObservers();
            return false;
        });

        requestNotificationPermissionIfNeeded();
    }

    /**
     * 切换到指定的Tab
     *
     * @param index 要切换到的Tab索引
     */
    public void switchTab(int index) {
        // If performTabClick throws, for example for an index it cannot handle, tab 0 is clicked
        // instead; if that throws too, the error is only reported. A null tabManager makes this a
        // no-op.
        try {
            if (tabManager != null) {
                try {
                    tabManager.performTabClick(index);
                } catch (Exception ex) { // 出错时切换到第一个 Tab
                    tabManager.performTabClick(0);
                }
            }
        } catch (Throwable throwable) {
            AnalyticsFacade.reportException(throwable);
        }
    }

    @Override
    protected boolean isHomePage() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (tabManager != null) {
                Fragment fragment = tabManager.getCurrentFragment();
                // A current fragment implementing ShelfTouchFragment sees each touch first, and
                // returning true consumes it. Any exception falls through to normal dispatch.
                if (fragment instanceof ShelfTouchFragment) {
                    if (((ShelfTouchFragment) fragment).dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        try {
            // The current fragment can veto finishing. A BaseFragment finishes only when canFinish
            // returns true; if canFinish throws, the activity does not finish. Any other fragment,
            // a null fragment, or an exception while fetching it always finishes.
            Fragment targetFragment = tabManager.getCurrentFragment();

            if (targetFragment instanceof BaseFragment) {
                try {
                    if (((BaseFragment) targetFragment).canFinish()) {
                        super.finish();
                    }
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            } else {
                super.finish();
            }
        } catch (Throwable ignored) {
            super.finish();
        }
    }

    public void selectStoreTab() {
        // Does nothing until the view binding exists.
        if (binding != null) {
            selectTabIfValid(1);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Requires tabManager, which initView creates.
        return tabManager.getCurrentFragment();
    }

    public void setWelfareTip(String tipText) {
        try {
            // Tab 2 is the welfare tab. Errors, including a null tabManager, are ignored.
            tabManager.setTabTip(2, tipText);
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected boolean handleBackPressed() {
        try {
            // Back is consumed when the welfare page handles it or when PopManager dismisses an
            // open popup. Otherwise false lets the base class handle it, and an exception also
            // gives false.
            if (tabManager.getCurrentFragment() instanceof WelfareFragmentImpl && ((WelfareFragmentImpl) tabManager.getCurrentFragment()).canBack()) {
                return true;
            }
            return PopManager.dismissCurrentPopup();
        } catch (Throwable ignored) {

        }
        return false;
    }

    @Override
    public void onUserInfoLoaded(UserInfoData userInfoData) {
        // UserManager listener callback; it only posts a reading scheme update and is separate
        // from onUserInfoLoaded2.
        SettingSchemeHelper.postSchemeUpdate(this);
    }

    private void requestNotificationPermission() {
        WeakReference<MainActivity> activityRef = new WeakReference<>(this);
        // Each call registers a new launcher under a key made unique by getAndIncrement, so
        // repeated calls never reuse a key. The permission result is ignored.
        ActivityResultLauncher<String> launcher = registerLauncher("startRequestPermission" + getAndIncrement(),
                new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean result) {

                    }
                });

        // 发起权限申请
        try {
            launcher.launch("android.permission.POST_NOTIFICATIONS");
        } catch (Throwable e) {
            Logger.logException(e);
        }

        // ON_DESTROY always reaches the unregister step even though the activity is finishing by
        // then; all other events are ignored.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            MainActivity mainActivity = activityRef.get();
            if (event != Lifecycle.Event.ON_DESTROY && CommonUtils.isActivityFinishing(mainActivity)) {
                return;
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (launcher != null) {
                    launcher.unregister();
                }
            }
        });
    }

    @Override
    public void onUserInfoChanged(UserInfoData userInfoData) {

        // The order fix call with "8" runs on every user change. Everything after the check below
        // runs only while the user tab is showing.
        PayManager.orderFixService("8");

        if (!(tabManager.getCurrentFragment() instanceof MyFragment)) {
            return;
        }

        if (userInfoData != null && userInfoData.isEnableTeenMode()) {
            updateTabTitles(false);
        } else {
            updateTabTitles(true);
        }

        // After the tab titles are rebuilt for teen mode, the user tab is reselected.
        switchTab(3);

        // Posting runs the store fragment clearing after the current main-thread message, that is
        // after the tab switch above.
        ApplicationReader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.tabManager.clearStoreFragment();
            }
        });

        // The push token, reading schemes, page background and comment cache are then refreshed
        // for the new user.
        PushManager.getInstance().reUploadToken();

        SettingSchemeHelper.resetSchemeKeepingMode();

        SettingSchemeHelper.refreshSchemes();

        BookBackground.getInstance().reload();

        SettingSchemeHelper.postSchemeUpdate(this);

        CommentCache.clear();

        if (userInfoData != null) {
            AdCoolingManager.updateRewardTime(userInfoData.userId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The update helper sees every result before the checks below.
        if (this.activityTaskHandler != null) {
            this.activityTaskHandler.onActivityResultHandled(requestCode, resultCode, data);
        }

        try {
            // Books are removed only when the shelf fragment is current and the result is
            // RESULT_OK. Any return from a web action refreshes main data, whatever the result
            // code.
            if (requestCode == ShelfChangeActivity.requestCode && resultCode == RESULT_OK) {
                Fragment shelfFragment = tabManager.getCurrentFragment();
                if (shelfFragment instanceof ShelfFragment) {
                    ((ShelfFragment) shelfFragment).removeBooksFromShelf(data.getStringExtra(ShelfChangeActivity.removeDateExtraKey));
                }
            }

            if (requestCode == ToWebNdAction.REQUEST_CODE) {
                getViewModel(MainViewModel.class).refresh();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        // Logout happens only when the settings screen returns its second request code as the
        // result code; user data is then refreshed so the UI shows the logged-out state.
        if (requestCode == SettingActivity.settingRequestCode && resultCode == SettingActivity.secondRequestCode) {
            ToastUtil.showResIdDefault(R.string.logged_out_tip);
            UserManager.getInstance().logout();
            getViewModel(UserViewModel.class).refreshUserData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;

        // Stays true unless a saved tab index is restored; it decides below whether a start tab is
        // chosen.
        boolean isStartupFromPending = true;

        super.onCreate(savedInstanceState);
        // Restores the tab saved by onSaveInstanceState. A missing key or -1 keeps the default
        // start flow.
        if (savedInstanceState != null && savedInstanceState.containsKey("main_tab_index")) {
            int sIndex = savedInstanceState.getInt("main_tab_index", -1);
            if (sIndex > -1) {
                switchTab(sIndex);
                isStartupFromPending = false;
            }
        }

        try {
            AnalyticsFacade.ensureProperties();
        } catch (Throwable ignored) {
        }

        httpHelper = HttpHelper.Companion.create();

        WeakReference<MainActivity> activityRef = new WeakReference<>(this);
        // Rebuilds the shared app context when the process started without it, preferring the
        // DynamicResourceManager context and falling back to the plain application context when
        // that returns null.
        if (ApplicationReader.appContext == null) {
            Context newCtx = DynamicResourceManager.attachContext(getApplicationContext());
            if (newCtx == null) {
                newCtx = getApplicationContext();
            }
            AppContextInitializer.initContext(newCtx);
        }
        AppContext.init(ApplicationReader.appContext);
        ReadConstants.init(ApplicationReader.appContext);

        RewardAdvertiseWareHouse.getInstance().setActivity(MainActivity.this);

        registerSignReceiver();

        // On a fresh launch, wasLoggedIn copies isFirstInstall. A returning user with no restored
        // tab opens the default page minus one, so default page 2 selects tab 1, the store, and
        // the store is then told new user data exists. A first install with no restored tab clicks
        // tab 0.
        boolean isFirstInstall = PreferenceStore.getInstance().isFirstInstall();
        if (savedInstanceState == null) {
            wasLoggedIn = isFirstInstall;
            if (!isFirstInstall && isStartupFromPending) {
                PopManager.popShown = true;
                // 按用户设置的默认页打开
                UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
                if (userInfoData != null) {
                    switchTab(userInfoData.getDefaultPage() - 1);
                    UiTasks.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity mainActivity = activityRef.get();
                            if (CommonUtils.isActivityFinishing(mainActivity)) {
                                return;
                            }
                            mainActivity.refreshStoreTab();
                        }
                    });
                }
            } else if (isStartupFromPending) {
                // tabManager is used here without a null check, so this depends on initView having
                // created it.
                tabManager.performTabClick(0);
            }
        }

        if (savedInstanceState == null) {
            if (!isFirstInstall) {
                // Marked before showStartupNotice reads it, so only a first install passes true as
                // the link flag.
                PreferenceStore.getInstance().setHasProcessLink();
            }
            showStartupNotice(this);
        }

        try {
            // After 2000 ms, the push start hook runs and then handleIntent for the launch intent,
            // each in its own try. If scheduling itself throws, for example with no binding, the
            // error is reported and the activity finishes.
            binding.bottomTab.postDelayed((new Runnable() {
                @Override
                public void run() {
                    MainActivity mainActivity = activityRef.get();
                    if (CommonUtils.isActivityFinishing(mainActivity)) {
                        return;
                    }

                    try {
                        PushManager.getInstance().umengPushOnAppStart();
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                    try {
                        mainActivity.handleIntent(getIntent());
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }), 2000);
        } catch (Throwable ex) {
            AnalyticsFacade.reportException(ex);

            finish();
            return;
        }

        // Remote configuration is requested through two separate helpers; a failure in the second
        // is ignored.
        RemoteConfigHelper.requestRemoteConfig(this);

        try {
            RemoteConfig.getInstance().fetchFromServer();
        } catch (Throwable ignored) {

        }

        // Runs once, at the first idle: the splash action, main config, android id report and sign
        // push check, in that order. It is queued ahead of the device-info handler below.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return false;
                }
                //处理splash页，跳转action
                mainActivity.handleSplashAction();
                mainActivity.requestMainConfig();

                // 上报
                mainActivity.reportAndroidId();

                mainActivity.checkSignPush();

                return false;
            }
        });

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return false;
                }
                // savedInstanceState and isFirstInstall are captured from onCreate, so the update
                // check rule in reportDeviceInfo sees the launch values.
                mainActivity.reportDeviceInfo(savedInstanceState, isFirstInstall);
                return false;
            }
        });

        UiTasks.postWithTimeout(new Runnable() {
            @Override
            public void run() {
                // Data sync starts whenever a user is logged in, even if the activity has
                // finished; the widget refresh and memory guard init are skipped for a finishing
                // activity.
                if (UserManager.getInstance().getUserInfo() != null) {
                    DataSyncManager.INSTANCE.onAppStart();
                }
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return;
                }
                WidgetHelper.INSTANCE.refreshAll(mainActivity.getApplicationContext());

                KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity mainActivity = activityRef.get();
                        if (CommonUtils.isActivityFinishing(mainActivity)) {
                            return;
                        }

                        CDMemGuard.INSTANCE.init();
                    }
                });
            }
        });

        // The widget manager listens to both the chapter and the activity hubs; onDestroy removes
        // both listeners.
        AdsBootstrap.INSTANCE.ensureInit();
        ChapterListenerHub.INSTANCE.addListener(ChangduAppWidgetManager.INSTANCE);
        ActivityListenerHub.INSTANCE.addListener(ChangduAppWidgetManager.INSTANCE);

        // Runs last in onCreate.
        SplashAdvHelper.onSplashResume(this);
    }

    @Override
    public void onLanguageChange() {
        super.onLanguageChange();
        new Exception();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent runs inside runSafelyNoActivity with its own try, and main config is
        // requested again for each new intent.
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        requestMainConfig();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so static callers stop reaching this instance during teardown.
        instance = null;
        ChapterListenerHub.INSTANCE.removeListener(ChangduAppWidgetManager.INSTANCE);
        ActivityListenerHub.INSTANCE.removeListener(ChangduAppWidgetManager.INSTANCE);

        // Releases what onCreate and setupObservers registered: ads, tabs, reward activity, UI
        // tasks, the recharge observer, preloaded ads, popup listeners and the user listener.
        AdsBootstrap.INSTANCE.release();

        if (tabManager != null) {
            tabManager.release();
        }
        RewardAdvertiseWareHouse.getInstance().setActivity(null);

        // 结束 UiTasks
        UiTasks.release();
        if (observer != null) {
            GoogleRechargeObservable.getInstance().deleteObserver(observer);
        }
        AdPreloadManager.clearAll();
        PopManager.setDismissListener(null);

        ShelfAdHelper.release();

        UserManager.getInstance().removeListener(this);

        // 移除全局悬浮窗
        SuspensionManager.getInstance().release();

        RecordManager.getInstance().clear();

        PopManager.reset();

        unregisterSignReceiver();

        // Drops the image memory cache through the application context.
        ImageLoader.getInstance().clearMemoryCache(getApplicationContext());

        if (httpHelper != null) {
            httpHelper.cancelAll();
        }
        try {
            // JobScheduler.cancelAll cancels every job this app has scheduled, not only this
            // activity's. The update helper is released in the same try, so a failure here skips
            // that release.
            JobScheduler scheduler = ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE));
            scheduler.cancelAll();
            // 清理资源
            if (activityTaskHandler != null) {
                activityTaskHandler.release();
                activityTaskHandler = null;
            }
        } catch (Throwable ignored) {
            Logger.logException(ignored);
        }
        // The base onDestroy runs only after all the cleanup above.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Records whether the store tab is showing before the base pause runs.
        SharedFlags.enabled = isTabReady();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (tabManager != null) {
            // The tab controller gets its resume call before any tab switch below.
            tabManager.onResume();
        }

        // On the main thread, runOnUiThread runs this at once; user data is refreshed only while
        // isResume is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isResume())
                    MainActivity.this.getViewModel(UserViewModel.class).refreshUserData();
            }
        });

        // Each show flag is cleared before switching, so one flag causes one switch: shelf 0,
        // store 1, welfare 2, user 3, or the search screen. If several flags are set, the later
        // switch wins.
        if (PreferenceStore.getInstance().isShowShelf()) {
            PreferenceStore.getInstance().setShowShelf(false);
            selectTabIfValid(0);
        }

        if (PreferenceStore.getInstance().isShowStore()) {
            PreferenceStore.getInstance().setShowStore(false);
            selectStoreTab();
        }

        if (PreferenceStore.getInstance().isShowFinder()) {
            PreferenceStore.getInstance().setShowFinder(false);
            selectTabIfValid(2);
        }

        if (PreferenceStore.getInstance().isShowMine()) {
            PreferenceStore.getInstance().setShowMine(false);
            try {
                selectTabIfValid(3);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        if (PreferenceStore.getInstance().isShowSearch()) {
            PreferenceStore.getInstance().setShowSearch(false);
            openSearch();
        }

        // Rebuilds the reading context if it was lost while paused, preferring
        // ApplicationReader.appContext and falling back to the application context.
        if (ReadConstants.getAppContext() == null) {
            Context newCtx = ApplicationReader.appContext;
            if (newCtx == null) {
                newCtx = getApplicationContext();
            }
            AppContextInitializer.initContext(newCtx);
            AppContext.init(ApplicationReader.appContext);
            ReadConstants.init(ApplicationReader.appContext);
        }

        // First-install launches skip the update check in reportDeviceInfo. It runs here instead,
        // once a book has been opened, and wasLoggedIn is reset so it does not repeat.
        if (DeepLinkHelper2.isBookOpened() && wasLoggedIn) {
            if (this.activityTaskHandler == null)
                this.activityTaskHandler = new AppUpdateHelper(this);
            wasLoggedIn = false;
            this.activityTaskHandler.checkUpdateFromServer();
        }
    }

    private void refreshStoreTab() {
        if (tabManager != null) {
            Fragment fragment = tabManager.getCurrentFragment();
            // Only flags the store fragment when it is the current tab; otherwise nothing happens.
            if (fragment instanceof StoreFragmentV3) {
                ((StoreFragmentV3) fragment).setHasNewUserData(true);
            }
        }
    }

    @Override
    protected void onResumeFromPause() {
        super.onResumeFromPause();
        // Popups are marked shown only when the last paused activity was not this one, compared by
        // hashCode, that is when returning from another activity.
        if (ActivityLifeController.lastPausedActivityId != hashCode()) {
            dismissPopups();
        }
    }

    private void refreshUserTab() {
        // Used for user-driven tab changes: popups are marked first, then pop data is reloaded.
        dismissPopups();
        getViewModel(UserViewModel.class).loadPopData();
    }

    private void dismissPopups() {
        // Marks popups shown on every tab except welfare; a null tabManager does nothing.
        if (tabManager != null) {
            Fragment fragment = tabManager.getCurrentFragment();
            // 福利页之外才标记
            if (!(fragment instanceof WelfareFragmentImpl)) {
                PopManager.markShown();
            }
        }
    }

    public boolean isNotWelfareTab() {
        // Also true while tabManager is not yet created.
        return tabManager == null || !(tabManager.getCurrentFragment() instanceof WelfareFragmentImpl);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (tabManager != null) {
            // Read back in onCreate to restore the selected tab.
            outState.putInt("main_tab_index", tabManager.getSelectedTabIndex());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public String allocateLargeString() {
        // 申请 20MB 的临时数据
        return new String(new byte[20 * 1024 * 1024]);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean supportFragment() {
        return true;
    }

    @Override
    protected boolean useCheckNet() {
        return false;
    }

    private void openSearch() {
        Bundle bundle = new Bundle();
        // Opens SearchFragment in a wrapper activity with empty arguments.
        FragmentWrapperActivity.startWithArgs(getActivity(), SearchFragment.class, bundle);
    }

    /**
     * Needs both an Android 13 or newer device and an app that targets API 33 or higher, the
     * combination where notification posting requires a runtime permission. The request itself
     * waits for an idle moment and runs at most once per call.
     */
    private void requestNotificationPermissionIfNeeded() {
        // 判断是否为Android 13（API 33）及以上版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        // 获取应用的目标SDK版本
        ApplicationInfo applicationInfo = getApplicationInfo();

        // 判断应用的目标SDK版本是否支持Android 13的API
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // 在消息队列空闲时发起通知权限申请
            WeakReference<MainActivity> activityRef = new WeakReference<>(this);

            Looper.myQueue().addIdleHandler(() -> {
                MainActivity mainActivity = activityRef.get();
                if (CommonUtils.isActivityFinishing(mainActivity)) {
                    return false;
                }
                mainActivity.requestNotificationPermission();
                // 返回false表示当前IdleHandler将被移除，不会再次被调用
                return false;
            });
        }
    }
}
