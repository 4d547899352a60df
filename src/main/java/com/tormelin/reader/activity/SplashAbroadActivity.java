/*
 * Shows a launch screen that either displays a cached splash ad in a SimpleSplashFragment or waits
 * briefly, then opens MainActivity and closes itself. onCreate sets up the window and layout,
 * builds delayedTask, then calls initSdks and loadSplashAd, so the task exists before anything can
 * schedule it. Both exit paths, the no-ad branch and the fragment's finish(boolean) callback, go
 * through scheduleFinish, which posts that same task. loadSplashAd reads the cached ad inside a
 * KotlinUtils runnable, keeps it only if its downloaded image file passes a size check, and posts
 * the result to showSplashAd while the activity is alive.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.PandaAdvInfo;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.common.StatusBarHelper;
import com.tormelin.commonlib.common.BackPressCallback;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.fragment.SimpleSplashFragment;
import com.tormelin.reader.utils.DebugLog;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.splash.SplashAdvHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;

public class SplashAbroadActivity extends AppCompatActivity implements SimpleSplashFragment.FinishCallback {
    /**
     * Navigation task that starts MainActivity and finishes this activity; created in onCreate and
     * posted by scheduleFinish, so it stays null if setup in onCreate failed.
     */
    ScheduledTask delayedTask;
    public static final int splashDelayMillis = 2000;
    /**
     * Wait used when there is no ad to show and when the fragment asks for a delayed finish, 2000
     * ms.
     */
    private final long defaultDelayMillis = splashDelayMillis;

    /**
     * 显示开屏
     */
    private void showSplashAd(PandaAdvInfo advInfo, String dataCacheFilePath) {
        // With no usable ad the screen stays up for the default 2000 ms, then navigates.
        if (advInfo == null) {
            finishAfterDelay(defaultDelayMillis);
        } else {
            // 开屏展示
            View root = new FrameLayout(this);
            final int vfId = R.id.splash_container;
            root.setId(vfId);
            // The fragment container is attached only when vf_root exists and is a ViewGroup.
            View vfParent = findViewById(R.id.vf_root);

            if (vfParent instanceof ViewGroup) {
                ((ViewGroup) vfParent).addView(root);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new SimpleSplashFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the ad info under this key, so the key must match what the
            // fragment reads.
            bundle.putSerializable("key_splash_data", advInfo);
            fragment.setArguments(bundle);
            ft.replace(vfId, fragment);
            // commitAllowingStateLoss lets the commit go through even if the activity's state has
            // already been saved, instead of throwing.
            ft.commitAllowingStateLoss();
        }

        // Runs in both branches, after the display decision was made from the already cached data.
        SplashAdvHelper.fetchAdvAndDownloadImages();
    }

    /**
     * 一段时间后关闭当前页面
     *
     * @param millis 关闭之前等待的时间
     */
    private void finishAfterDelay(long millis) {
        scheduleFinish(millis);
    }

    public String getCachePath() {
        return SplashAdvHelper.getAdvFilePath();
    }

    public void initSdks() {
        StatusBarHelper.setTranslucent(this);
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward, so the splash
        // closes at once instead of showing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // User data is refreshed through the ViewModel only on a first install.
        if (PreferenceStore.getInstance().isFirstInstall()) {
            new ViewModelProvider(this).get(UserViewModel.class).refreshUserData();
        }
        loadFontsInBackground();

        // Weak reference so the posted work does not keep the activity reachable after it is
        // destroyed.
        WeakReference<SplashAbroadActivity> weakActivity = new WeakReference<>(this);

        // 加载开屏
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                String cachePath = StorageUtils.resolvePath(getCachePath());
                PandaAdvInfo info = SplashAdvHelper.loadAdvFromCache(true);
                if (info != null) {
                    boolean isValid = false;
                    // The image is looked up by the hash code of its source URL inside the ad
                    // directory, the same naming the cached download is expected to use.
                    String filePath = StorageUtils.resolvePath(SplashAdvHelper.advDir + File.separator + info.imgSrc.hashCode());
                    File resultFile = new File(filePath);
                    // The ad counts as usable only if the file exists, is a regular file and is
                    // longer than 50 bytes; otherwise info is cleared and the no-ad path runs.
                    if (resultFile.exists() && resultFile.isFile() && resultFile.length() > 50) {
                        // 存在可以使用的开屏广告
                        isValid = true;
                        info.saveFilePath = filePath;
                    }

                    if (!isValid) {
                        // 可用的启动页不存在
                        info = null;
                    }
                }

                // Effectively final copy, needed because info is reassigned above and the
                // anonymous Runnable can only capture final values.
                PandaAdvInfo advInfo = info;
                UiTasks.postIfActivityAlive(weakActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        SplashAbroadActivity activity = weakActivity.get();
                        // Drops the result when the activity is already finishing, so no fragment
                        // is added to a closing screen.
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.showSplashAd(advInfo, cachePath);
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing screen leaves with the scale_exit animation.
        overridePendingTransition(0, R.anim.scale_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any failure during window and layout setup is reported and the activity closes; the
        // early return skips task creation and ad loading.
        try {
            super.onCreate(savedInstanceState);

            final OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
            // Registered with this activity as lifecycle owner, so the callback is removed with
            // the activity.
            dispatcher.addCallback(this, new BackPressCallback(getOnBackPressedDispatcher(), () -> true));

            // Disables the opening transition for this screen.
            overridePendingTransition(0, 0);

            setContentView(R.layout.act_splash_layout);

            StatusBarHelper.ImmersionBuilder.forActivity(this).setTransparentStatusBarFlag().apply();
        } catch (Throwable e) {
            DebugLog.reportError(e, "SplashAbroadActivity", 1);
            finish();
            return;
        }

        WeakReference<Activity> weakActivity = new WeakReference<>(this);

        delayedTask = new ScheduledTask() {
            @Override
            protected void doRun() {
                Activity activity = weakActivity.get();

                // Navigation is skipped when the activity is reported as finishing; errors from
                // starting MainActivity are logged and reported rather than thrown.
                if (!CommonUtils.isActivityFinishing(activity)) {
                    try {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    } catch (Throwable e) {
                        FileLogger.logThrowable(e);
                        AnalyticsFacade.reportException(e);
                    }
                }
            }
        };

        initSdks();
        loadSplashAd();
    }

    @Override
    public void finish(boolean needDelay) {
        // needDelay true waits 2000 ms; false gives 0, which scheduleFinish posts at the front of
        // the queue.
        long delayMillis = needDelay ? defaultDelayMillis : 0;
        scheduleFinish(delayMillis);
    }

    private void scheduleFinish(long delayMillis) {
        // The task is posted once: at the front of the queue when there is no delay, otherwise
        // after the delay.
        if (delayMillis <= 0) {
            UiTasks.postAtFrontForActivity(this, delayedTask);
        } else {
            UiTasks.postDelayedForActivity(this, delayedTask, delayMillis);
        }
    }

    /**
     * Runs the font copy inside a KotlinUtils runnable so it does not block onCreate's call path
     * directly.
     */
    private static void loadFontsInBackground() {
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                // 将assets中尚不可用的字体拷贝到字体目录
                if (CommonUtils.hasFontAssets()) {
                    String[] list = CommonUtils.listFontAssets();
                    if (list != null) {
                        for (String f : list) {
                            // Only fonts FontManager does not already report as available are
                            // copied, so repeat launches skip existing files.
                            if (!FontManager.isFontAvailable(f)) {
                                String target = FontManager.getFontFilePath(f);
                                try {
                                    // A failed copy is logged and the loop moves on to the next
                                    // font.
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
