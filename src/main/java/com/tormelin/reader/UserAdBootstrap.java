package com.tormelin.reader;

import android.app.Activity;
import android.app.Application;

import com.tormelin.ads.AdsCallback;
import com.tormelin.ads.AdsControl;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.shennong.config.SnServerConfig;
import com.cd.hacker.util.MultiAsyncTaskUtil;

import java.lang.ref.WeakReference;

/**
 * Static helpers that save the signed-in user id and start the ad SDK, and that hold back ad
 * display until that start has finished.
 */
public class UserAdBootstrap {

    // 防竞态：广告初始化完成后再展示
    private static volatile boolean adInitialized = false;
    private static int showRetryCount = 0;

    public static void initUserAndAds(Application app) {
        UserInfoData data = UserManager.getInstance().getUserInfo();
        if (data != null && data.userId > 0) {
            SnServerConfig.INSTANCE.savaUserId(String.valueOf(data.userId));
        }
        // The flag is set after the async start finishes, so showAdWhenReady waits until the ad
        // SDK has started.
        MultiAsyncTaskUtil.runAsyncTask(() -> {
            AdsControl.INSTANCE.start();
            adInitialized = true;
        });
    }

    public static void init(Application app) {
        initUserAndAds(app);
    }

    /**
     * 广告未初始化时延迟 500ms 重试（最多 5 次），之后展示广告
     */
    public static void showAdWhenReady(Activity activity, AdsCallback callback) {
        // The retry counter is static and never reset, so across all calls at most 5 delayed
        // retries (about 2.5 s in total) happen in the process; after that the ad is shown at once
        // even if not initialized.
        if (!adInitialized && showRetryCount < 5) {
            showRetryCount++;
            // Only a weak reference is captured, so a pending retry does not keep a closed
            // Activity alive; a dead or collected Activity drops the retry.
            WeakReference<Activity> actRef = new WeakReference<>(activity);
            UiTasks.postDelayedForActivity(activity, new Runnable() {
                @Override
                public void run() {
                    Activity act = actRef.get();
                    if (AndroidUtils.isActivityDead(act)) {
                        return;
                    }
                    showAdWhenReady(act, callback);
                }
            }, 500);
            return;
        }
        try {
            AdsControl.INSTANCE.showAd(callback);
        } catch (Exception ignored) {
        }
    }

    public static void saveUserId(UserInfoData data) {
        if (data == null) return;
        // Unlike initUserAndAds, this saves any id, including zero or negative ones.
        SnServerConfig.INSTANCE.savaUserId(String.valueOf(data.userId));
    }
}
