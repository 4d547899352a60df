/*
 * Runs the launch screen that decides when to open MainActivity, optionally after a reward video
 * ad or a first-install gender choice. initData records the start time, queues a fallback jump,
 * asks SplashViewModel for ad data and handles the result in handleAdData. That method cancels the
 * pending jump, requests the ad, and showRewardAd shows it; load errors, show errors, a missing
 * reward ad and the ad closing all lead back to scheduleJump. scheduleJump either shows the gender
 * choice or calls postJump, which always cancels then reposts the single jumpToMainTask, so only
 * the most recent delay is pending at any time.
 */
package com.tormelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.Observer;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseResult;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.RewardVideoAdvertise;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.common.StatusBarHelper;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.dialog.PrivacyDialogHelper;
import com.tormelin.reader.net.json.Response_1035;
import com.tormelin.reader.viewmodel.SplashViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActSplashLayoutBinding;

/**
 * Launch activity built on BaseViewModelActivity with the splash layout binding; removeWork and
 * delayWork come from that base and queue jumpToMainTask.
 */
public class SplashActivity extends BaseViewModelActivity<ActSplashLayoutBinding> {
    /**
     * Gender values stored in PreferenceStore by saveGenderAndJump; GENDER_UNKNOWN is stored when
     * the user skips the choice.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOWN = -1;

    /**
     * elapsedRealtime at the start of initData; handleAdError compares against it to keep the
     * screen up for the default delay.
     */
    private Long startTime;

    /**
     * The only navigation task; postJump removes it before reposting, so at most one jump is
     * queued.
     */
    Runnable jumpToMainTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    private long defaultDelayMillis = 2000;

    /**
     * True while the activity is in the foreground, and also set by onAdClose while paused so the
     * next onResume performs the jump.
     */
    private boolean resumed = false;

    private void showRewardAd(Response_1035 data, Bundle bundle, AdvertiseResult advertiseResult) {
        // Only a RewardVideoAdvertise is shown; any other result just jumps after the default 2000
        // ms.
        if (advertiseResult instanceof RewardVideoAdvertise) {
            RewardVideoAdvertise rewardAdvertise = (RewardVideoAdvertise) advertiseResult;
            WeakReference<SplashActivity> weakReference = new WeakReference<>(this);

            rewardAdvertise.showRewardVideo(this, bundle, new RewardVediolAdvertiseListener() {
                @Override
                public void onAdClose(AdItem advertiseInfo) {
                    // If the activity is in the foreground the jump happens now; otherwise the
                    // flag makes onResume do it when the user returns.
                    if (resumed) {
                        scheduleJump(0);
                    } else {
                        resumed = true;
                    }
                }

                @Override
                public void onAdError(AdvertiseError advertiseError) {
                    AnalyticsFacade.reportAdvertiseErrorAware(advertiseError, "launchAdShow", false);
                    // The weak reference lets a late error callback do nothing once the activity
                    // has been collected.
                    SplashActivity activity = weakReference.get();
                    if (activity != null) {
                        activity.handleAdError(advertiseError);
                    }
                }

                @Override
                public void onADClicked(AdItem advertiseInfo) {
                }

                @Override
                public void onAdExposure(AdItem advertiseInfo) {
                }

                @Override
                public void onAdReward(AdItem advertiseInfo) {
                }
            });
        } else {
            scheduleJump(defaultDelayMillis);
        }
    }

    private void handleAdError(AdvertiseError error) {
        // Keeps the screen up at least briefly: with startTime 1000 and now 2500 the elapsed 1500
        // ms is under 2000, so the jump waits 2000 ms; at 3500 the elapsed 2500 ms gives a jump
        // with no delay.
        scheduleJump((startTime > 0 && (SystemClock.elapsedRealtime() - startTime < defaultDelayMillis)) ? defaultDelayMillis : 0);
    }

    /**
     * 广告数据获取结果回调
     *
     * @param data
     */
    private void handleAdData(Response_1035 data) {
        // Cancels the fallback jump queued in initData, so from here the ad callbacks decide when
        // to navigate.
        removeWork(jumpToMainTask);

        // Null data, a null list or an empty list all fall back to a jump after 2000 ms.
        if (data == null || data.adInfos == null || data.adInfos.isEmpty()) {
            scheduleJump(defaultDelayMillis);
            return;
        }

        List<AdvertiseHelper.AdvertiseItem> advertiseItems = AdSourceConverter.fromAdvertiseUnits(data.adInfos);
        // Position bundle tags the load as the splash ad position; the same bundle is later passed
        // to showRewardVideo.
        final Bundle positionBundle = AdvertiseHelper.createPositionBundle("splashAdLoad");

        WeakReference<SplashActivity> weakReference = new WeakReference<>(this);

        AdvertiseHelper.requestAdvertise(advertiseItems, positionBundle, new AdLoadListener<AdvertiseResult>() {
            @Override
            public void onAdError(AdvertiseError error) {
                AnalyticsFacade.reportAdvertiseErrorAware(error, "launchAdLoad", false);
                SplashActivity activity = weakReference.get();
                if (activity != null) {
                    activity.handleAdError(error);
                }
            }

            @Override
            public void onAdLoad(AdvertiseResult result) {
                SplashActivity activity = weakReference.get();
                // A result that arrives after the activity is gone or finishing is released
                // instead of shown.
                if (activity == null || CommonUtils.isActivityFinishing(activity)) {
                    AdvertiseHelper.releaseAd(result);
                    return;
                }

                activity.showRewardAd(data, positionBundle, result);
            }
        });
    }

    /**
     * 广告展示完成后，一段时间后跳转主界面
     *
     * @param delayMillis 延时时间，毫秒
     */
    private void scheduleJump(long delayMillis) {
        // Every call runs uploadPrivacyChoice first, then either shows gender choice or schedules the
        // jump.
        PrivacyDialogHelper.uploadPrivacyChoice(this);

        // 第一次安装，显示选择性别的界面
        if (PreferenceStore.getInstance().isFirstInstall() && !ResourceUtil.getBoolean(R.bool.PAID_ENABLE)) {
            // Gender choice replaces the jump on a first install when PAID_ENABLE is false;
            // navigation then waits for one of the three buttons.
            showGenderChoice();
        } else {
            postJump(delayMillis);
        }
    }

    /**
     * Saves the chosen gender before posting an immediate jump, so MainActivity starts with the
     * value already stored.
     */
    private void saveGenderAndJump(int gender) {
        PreferenceStore.getInstance().setGender(gender);
        postJump(0);
    }

    /**
     * 延时跳转至主界面
     *
     * @param delayMillis
     */
    private void postJump(long delayMillis) {
        // Removing first means a new call replaces the earlier delay; for example postJump(2000)
        // followed by postJump(5000) leaves one jump at 5000 ms.
        removeWork(jumpToMainTask);
        delayWork(jumpToMainTask, delayMillis);
    }

    /**
     * 显示性别选择界面
     */
    private void showGenderChoice() {
        // The stub is inflated only once; if ll_sex is already present a repeat call does nothing,
        // so calling it from both initData and scheduleJump is harmless.
        View view = findViewById(R.id.ll_sex);
        if (view == null) {
            // 若性别选择界面未显示
            ViewStub viewStub = findViewById(R.id.sex_stub);
            view = viewStub.inflate();

            // Applies the immersive bar setup with the inflated bottom view as title bar, once the
            // stub has been inflated.
            StatusBarHelper.ImmersionBuilder.forActivity(this)
                    .setTitleBarId(R.id.buttom)
                    .apply();

            // 性别选择
            view.findViewById(R.id.male).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Marks the tapped option as selected before the jump is posted.
                    v.setSelected(true);
                    saveGenderAndJump(GENDER_MALE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.findViewById(R.id.female).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    saveGenderAndJump(GENDER_FEMALE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.findViewById(R.id.sex_ignore).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    saveGenderAndJump(GENDER_UNKNOWN);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_launch;
    }

    @Override
    public void initData() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward, so this
        // screen closes instead of running the launch flow again.
        int flags = getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Must be set before any ad callback can reach handleAdError, which reads it.
        startTime = SystemClock.elapsedRealtime();

        // Not a first install queues a 2000 ms jump; the scheduleJump(5000) below then goes
        // through postJump and replaces it, unless the gender choice path is taken.
        if (PreferenceStore.getInstance().isFirstInstall()) {
            showGenderChoice();
        } else {
            postJump(defaultDelayMillis);
        }

        // 如果5秒钟还没有收到通知，就直接跳转
        scheduleJump(5000);

        // The observer is registered after loadSplashAd starts; LiveData still delivers a value
        // that was set in the meantime once this lifecycle is active.
        SplashViewModel model = getViewModel(SplashViewModel.class);

        // 发起广告请求数据
        model.loadSplashAd();
        // 广告请求完成通知主线程
        model.getSplashAd().observe(this, new Observer<Response_1035>() {
            @Override
            public void onChanged(Response_1035 data) {
                // Every new value restarts the ad flow, beginning with cancelling the pending
                // jump.
                handleAdData(data);
            }
        });

        // 点击跳转
        binding.welcome.etAdvTimer.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Tapping the timer requests a jump after 20 ms, still through scheduleJump, so
                // the gender choice can take its place on a first install.
                scheduleJump(20);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 加载字体资源
        loadFontsInBackground();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.scale_exit);
    }

    @Override
    protected ActSplashLayoutBinding createViewBinding() {
        return ActSplashLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onPause() {
        // Cleared so an ad closing while the screen is in the background defers the jump to
        // onResume.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // True here means onAdClose fired while paused; the first onResume finds false and only
        // sets the flag.
        if (resumed) {
            scheduleJump(0);
        }
        resumed = true;
        super.onResume();
    }

    @Override
    protected boolean handleBackPressed() {
        // 防止意外退出
        return true;
    }

    @Override
    protected boolean useCheckNet() {
        return false;
    }

    /**
     * Same font copy as in the launch flow: runs in a KotlinUtils runnable and copies each font
     * asset not yet available.
     */
    private static void loadFontsInBackground() {
        // 加载字体
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                // 将assets中尚不可用的字体拷贝到字体目录
                if (CommonUtils.hasFontAssets()) {
                    String[] list = CommonUtils.listFontAssets();
                    if (list != null) {
                        for (String f : list) {
                            // Fonts already available are skipped, so repeat launches do not copy
                            // them again.
                            if (!FontManager.isFontAvailable(f)) {
                                String target = FontManager.getFontFilePath(f);
                                try {
                                    // A failed copy is logged and the remaining fonts are still
                                    // tried.
                                    CommonUtils.copyAssetToFile("font" + "/" + f, target);
                                } catch (Throwable e) {
                                    Logger.logException(e);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
