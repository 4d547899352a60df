/*
 * Fetches the splash advertisement list with request code 1012, stores the response at the storage
 * path built from advFilePath, and pre-downloads each entry's image into advDir. Every entry point
 * (onSplashCreate, onSplashResume, the delayed tasks from scheduleAdvShow and the task from
 * showAdvOnce) goes through loadSplashAdv into fetchAdvAndDownloadImages. loadAdvFromCache later
 * reads the same cache key synchronously and uses pickActiveAdv to choose the first entry whose
 * begin/end window contains the current time. scheduleAdvShow and showAdvOnce are gated by
 * canShowAdv, which combines the app open count with the static advShownThisSession flag.
 */
package com.tormelin.splash;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.imageload.ImageLoader;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.PandaAdvInfo;
import com.tormelin.beandata.response.Response_1012;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import file.io.FileUtils;
import app.config3.ApiRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SplashAdvHelper {

    /**
     * advFilePath and advImgDir are built from this value when the class initialises, so
     * reassigning advDir afterwards does not change them.
     */
    public static String advDir = "/download/adv"; // 广告资源目录
    static String advFilePath = advDir + "/91xmks.adv"; // 广告配置文件
    static String advImgDir = advDir + "/img/"; // 广告图片存放目录
    static String imgExtension = ".img";

    /**
     * Static flag for the life of the process: only showAdvOnce sets it, and canShowAdv reads it.
     */
    private static boolean advShownThisSession = false;

    public static void onSplashCreate(Activity activity) {
        loadSplashAdv(activity);
    }

    /**
     * Returns the first entry in list order whose window contains the current time. Returns null
     * when the list is null, when no entry matches, or when iteration throws (the exception is
     * logged). response1012 itself must be non-null because the list is read outside the try.
     */
    public static PandaAdvInfo pickActiveAdv(Response_1012 response1012) {
        ArrayList<PandaAdvInfo> pandaAdvInfoList = response1012.pandaAdvInfoList;
        if (pandaAdvInfoList != null) {
            Calendar now = Calendar.getInstance();
            try {
                for (PandaAdvInfo info : pandaAdvInfoList) {
                    // isInTimeWindow catches its own errors, so an entry with a bad date counts as
                    // a miss and the loop moves on to the next entry.
                    if (isInTimeWindow(info)) {
                        return info;
                    }
                }
            } catch (Throwable e) {
                LogHelper.logException(e);
            }
        }
        return null;
    }

    public static String getAdvFilePath() {
        return StorageUtils.getFilePath(advFilePath);
    }

    /**
     * Does nothing unless canShowAdv passes. Otherwise it posts two refreshes, one after 10000 ms
     * and one after 150000 ms, and holds the activity only through the weak reference. This method
     * does not set advShownThisSession, so each call that passes the gate posts another pair.
     */
    public static void scheduleAdvShow(final WeakReference<TextViewerActivity> activityRef) {
        if (!canShowAdv())
            return;
        // Can already be null here if the activity has been collected.
        TextViewerActivity textViewerActivity = activityRef.get();
        UiTasks.postDelayedForActivity(textViewerActivity, new Runnable() {
            @Override
            public void run() {
                loadSplashAdv(activityRef.get());
            }
        }, 10000L);
        UiTasks.postDelayedForActivity(textViewerActivity, new Runnable() {
            @Override
            public void run() {
                loadSplashAdv(activityRef.get());
            }
        }, 150000L);
    }

    /**
     * The flag is set before the task is posted, so a second call in the same process returns at
     * once even if the first task has not run yet.
     */
    public static void showAdvOnce(Activity activity) {
        if (canShowAdv()) {
            advShownThisSession = true;
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            UiTasks.postWithTimeout(new Runnable() {
                @Override
                public void run() {
                    loadSplashAdv(activityRef.get());
                }
            });
        }
    }

    public static void onSplashResume(Activity activity) {
        loadSplashAdv(activity);
    }

    /**
     * Both comparisons are strict, so a time exactly at begin or end gives false. Example: a
     * window of 10:00 to 12:00 gives true at 11:00 and false at 12:00. A parse failure or any
     * other throwable also gives false.
     */
    private static boolean isInTimeWindow(PandaAdvInfo pandaAdvInfo) {
        try {
            Calendar now = Calendar.getInstance();
            Date begin = DateUtils2.parseDate(pandaAdvInfo.beginTime);
            Date end = DateUtils2.parseDate(pandaAdvInfo.endTime);
            Calendar startCal = Calendar.getInstance();
            {
                startCal.setTime(begin);
            }
            Calendar endCal = Calendar.getInstance();
            {
                endCal.setTime(end);
            }
            return (now.after(startCal) && now.before(endCal));
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Reads the cache synchronously, which is why it is marked as worker-thread only. It uses the
     * same key that fetchAdvAndDownloadImages passes as its cachePath, so it sees whatever that
     * request stored. forceUseCache is passed on as the ignore-expiry flag. It returns null unless
     * the cached status is SUCCESS.
     */
    @WorkerThread
    public static PandaAdvInfo loadAdvFromCache(boolean forceUseCache) {
        String advFile = getAdvFilePath();

        // 同步请求缓存
        BaseData baseData = HttpCacheHelper.INSTANCE.<BaseData<Response_1012>>newBuilder()
                .setDataClass(Response_1012.class)
                .setCacheKey(advFile)
                .setSynchronous(true)
                .setIgnoreExpiry(forceUseCache)
                .getCacheData();
        if (baseData != null && baseData.StatusCode == BaseData.SUCCESS) {
            Response_1012 response1012 = (Response_1012) baseData.get();
            return pickActiveAdv(response1012);
        }
        return null;
    }

    /**
     * Example: an open count of 0 or 1 passes as long as showAdvOnce has not run in this process;
     * a count of 2 or more always fails.
     */
    private static boolean canShowAdv() {
        return PreferenceStore.getInstance().getAppOpenCount() <= 1 && !advShownThisSession;
    }

    /**
     * Sends an asynchronous request that caches its response at the same path loadAdvFromCache
     * reads. On success the work moves to the main thread through KotlinUtils. Each image is
     * stored at advDir plus the decimal hashCode of imgSrc; for example, a hashCode of -12345
     * gives a file named "-12345".
     */
    public static void fetchAdvAndDownloadImages() {
        String advFile = getAdvFilePath();

        ApiRequest params = new ApiRequest();
        HttpHelper.Companion.getInstance().newRequest().parseAs(Response_1012.class).setUrlBuilder(params)
            .requestCode(1012)
            .cachePath(advFile)
            .useCache(true)
            .callback(new HttpCallback<BaseData<Response_1012>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_1012> result) {
                if (result != null && result.StatusCode == BaseData.SUCCESS) {
                    KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                        @Override
                        public void run() {
                            UserInfoData userInfo = UserManager.getInstance().getUserInfo();
                            if (userInfo != null && userInfo.isEnableTeenMode()) {
                                // In teen mode, the cached response file is deleted and no images
                                // are downloaded.
                                FileUtils.deleteFileByPath(advFile);
                                return;
                            }
                            Response_1012 response1012 = result.get();
                            // The list must be non-null at this point. Null entries inside it are
                            // skipped.
                            int size = response1012.pandaAdvInfoList.size();
                            for (int i = 0; i < size; i++) {
                                PandaAdvInfo info = response1012.pandaAdvInfoList.get(i);
                                if (info != null) {
                                    String imageCachePath = StorageUtils.getFilePath(advDir + File.separator + (Integer.toString(info.imgSrc.hashCode())));
                                    File imageCache = new File(imageCachePath);
                                    // Because of this existence check, repeated fetches download
                                    // each distinct image only once.
                                    if (!imageCache.exists()) {
                                        ImageLoader.getInstance().downloadOnly(AppContext.context, info.imgSrc, imageCache);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            // Failures are dropped with no logging and no retry.
            @Override
            public void onError(int code, @Nullable Throwable exception) {

            }
        }).execute();
    }

    /**
     * Each call starts a fresh request, so every entry point that reaches this method triggers a
     * new network fetch.
     */
    public static void loadSplashAdv(Activity activity) {
        fetchAdvAndDownloadImages();
    }
}
