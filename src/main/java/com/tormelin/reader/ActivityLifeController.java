/*
 * Counts started activities to detect when the whole app leaves and re-enters the foreground, and
 * uses those moments to load and later show a full-screen reward ad. When onActivityStopped brings
 * the count to zero, onAppForeground records the time, sets AppContext.wasInBackground and
 * preloads ad position 1. It then walks that position's ad units one by one until a load succeeds,
 * and onPositionAdLoaded parks the result in pendingReward. On the next onActivityStarted that
 * sees the flag, handleResumeAds takes pendingReward out of the field and either posts it for
 * display or releases it.
 */
package com.tormelin.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenberen.pay.base.PayManager;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdLoadListenerDefaults;
import com.tormelin.advertise.AdvertiseAttachActivity;
import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.RewardAdvertiseWareHouse;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.RewardVideoAdvertise;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.advertise.app.AdPreloadManager;
import com.tormelin.advertise.app.AdTypeMapper;
import com.tormelin.advertise.app.AdPreloadResultBuilder;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.shelf.Response_40037;
import com.tormelin.bookread.EyestrainActivity;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.fenberen.pay.base.PayBaseActivity;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.common.AdsBootstrap;
import com.tormelin.commonlib.AppContext;
import com.tormelin.desk.WidgetHelper;
import com.tormelin.frame.FrameHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityLifecycleListener;
import com.tormelin.net.utils.ExecutorHolder;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.activity.LoginActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.SplashAbroadActivity;
import com.tormelin.reader.activity.SplashActivity;
import com.tormelin.reader.common.DeepLinkHelper2;
import com.tormelin.reader.pay.PurchaseReporter;
import com.tormelin.reader.utils.AppUpdateHelper;
import com.tormelin.splash.SplashAdvHelper;
import com.tormelin.ump.UmpHelper;
import app.resources.ActivityPreCreateHelper;
import tracker.ActivityPreCreateTracker;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Activity lifecycle controller for the application.
 * Tracks foreground/background transitions and drives the resume (splash) ad.
 */
public class ActivityLifeController implements ActivityLifecycleListener {

    /** Debug flag. */
    public static final boolean DEBUG = false;

    private static final String TAG = "ActivityLifeController";

    /** Tracks the hash code of the last paused BaseActivity. */
    public static int lastPausedActivityId = 0;

    /** Global ad suppression flag. */
    public static boolean adSuppressed = false;

    /** Cached application reference. */
    private Application application;

    /** Count of started activities for foreground detection. */
    int startedCount = 0;

    /** Flag indicating whether the book reader has been initialized. */
    boolean bookReaderInitialized = false;

    /** Timestamp of the last transition to background. */
    private long lastBackgroundTime = 0;

    /** Fallback resume-ad interval in seconds. */
    private int adIntervalSeconds = 0;

    /** Guards against multiple concurrent ad requests. */
    private boolean adRequestPending = false;

    /** Loaded reward ad waiting to be shown on resume. */
    Pair<AdPreloadHelper.PreloadResult, RewardVideoAdvertise> pendingReward;

    /** Future for delayed background processing. */
    private Future delayedTask;

    public ActivityLifeController(Application application) {
        this.application = application;
    }

    /**
     * The static bridges below let the anonymous callbacks reach private methods; each passes its
     * arguments straight through to one private method.
     */
    static void forwardShowReward(ActivityLifeController controller, Activity activity, Pair pair) {
        controller.showRewardAd(activity, pair);
    }

    static void forwardHandleResult(ActivityLifeController controller,
                                    AdPreloadHelper.PreloadResult positionAdvertise,
                                    RewardVideoAdvertise advertiseResult) {
        controller.onPositionAdLoaded(positionAdvertise, advertiseResult);
    }

    static void forwardRequestAd(ActivityLifeController controller,
                                 AdPreloadHelper.PreloadResult positionAdvertise) {
        controller.requestPositionAd(positionAdvertise);
    }

    static void forwardAppForeground(ActivityLifeController controller, Activity activity) {
        controller.onAppForeground(activity);
    }

    static void forwardLoadNext(ActivityLifeController controller,
                                AdPreloadHelper.PreloadResult positionAdvertise, Bundle bundle, int index) {
        controller.tryRequestAdAtIndex(positionAdvertise, bundle, index);
    }

    // ========================================================================
    // PRIVATE HELPERS
    // ========================================================================

    /**
     * Handles the resume ad when the app returns to foreground.
     */
    private void handleResumeAds(Activity act) {
        // Runs on the first activity start after a background period. Every time window below is
        // measured from lastBackgroundTime, which onAppForeground recorded when the last activity
        // stopped.
        PurchaseReporter.fetchOrders();
        SplashAdvHelper.onSplashCreate(act);
        // Launch links are handled again only after more than one second away and only for a
        // BaseActivity; a 500 ms absence skips this step.
        if (Calendar.getInstance().getTimeInMillis() - lastBackgroundTime > 1000
                && act instanceof BaseActivity) {
            com.tormelin.reader.common.DeepLinkHelper.handleLaunchLink(
                    (BaseActivity) act, true, false);
        }

        // Starts from the fallback interval in seconds and replaces it with the remote value. If
        // the remote lookup throws, the fallback stays in effect.
        int deepLinkInterval = adIntervalSeconds;
        try {
            deepLinkInterval = com.tormelin.common.RemoteConfig.getInstance().getAppOpenAdInterval();
        } catch (Throwable ignored) {
            FileLogger.logThrowable(ignored);
        }

        // Order fixing needs more than two seconds away. For example, a 1500 ms absence passes the
        // deep-link check above but not this one.
        if (Calendar.getInstance().getTimeInMillis() - lastBackgroundTime > 2000) {
            if (act instanceof BaseActivity) {
                PayManager.orderFixService("6");
            }
        }

        // take the pending reward and clear the field
        Pair pendingRewardSnapshot = pendingReward;
        // The field is cleared before the decision, so the snapshot has a single owner and cannot
        // be picked up by a second resume. Below, it is either posted for display or released.
        pendingReward = null;

        // no third-party pay running && reward ad allowed && configured interval elapsed && device check passes
        boolean shouldShowAd = !ThirdPayActivity.running
                && AdPreloadManager.isRewardAdAllowed()
                && Calendar.getInstance().getTimeInMillis() - lastBackgroundTime > deepLinkInterval * 1000L
                && CommonUtils.checkDeviceQuirks();

        // The interval is compared in milliseconds. With a remote interval of 30, returning after
        // 10000 ms gives 10000 > 30000, which is false, so the ad is released. The ad is posted
        // only when the ads bootstrap reports not ready; the single & evaluates isReady() in every
        // case.
        if (shouldShowAd & !AdsBootstrap.INSTANCE.isReady()) {
            // A weak reference keeps the queued task from holding the activity alive. If the
            // activity is collected first, showRewardAd receives null.
            WeakReference activityRef = new WeakReference(act);
            UiTasks.post(new Runnable() {
                @Override
                public void run() {
                    Activity act = (Activity) activityRef.get();
                    forwardShowReward(ActivityLifeController.this, act, pendingRewardSnapshot);
                }
            });
        } else {
            releaseReward(pendingRewardSnapshot);
        }
    }

    /**
     * Checks whether conditions allow showing a splash ad.
     *
     * @return true if splash ad should be displayed
     */
    private static boolean canShowSplashAd() {
        // All four conditions must hold: not suppressed, AdvertiseFactory.isAdEnabled() false, no
        // ad currently on screen, and reward ads allowed. adSuppressed is reset to false on every
        // activity start.
        return !adSuppressed
                && !AdvertiseFactory.isAdEnabled()
                && !AdvertiseAttachActivity.isShowingAd
                && AdPreloadManager.isRewardAdAllowed();
    }

    /**
     * Cancels any pending delayed task.
     */
    private void cancelDelayedTask() {
        // Called from onActivityStarted, so a queued delayed background run is cancelled with an
        // interrupt once an activity comes up. The field is nulled even when nothing was pending.
        if (delayedTask != null) {
            delayedTask.cancel(true);
        }
        delayedTask = null;
    }

    /**
     * Schedules onAppForeground after a 1-second delay on a background thread,
     * then posts it to the main thread.
     */
    private void scheduleDelayedForeground(Activity activity) {
        // The activity is held weakly because the task outlives this call by at least a second.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        delayedTask = ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeps on the executor thread, not the main thread. The one-second wait
                    // gives a quickly started activity time to cancel the task through
                    // cancelDelayedTask.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    FileLogger.logThrowable(e);
                }

                // The skip condition is checked after the sleep, because it may have changed
                // during the wait.
                if (ClickUtils.shouldSkipBackground()) {
                    return;
                }

                // Execution returns to the UI thread before the activity is touched.
                // onAppForeground itself returns early if an activity has started in the meantime.
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity currentActivity = activityRef.get();
                        if (CommonUtils.isActivityFinishing(currentActivity)) {
                            return;
                        }
                        onAppForeground(currentActivity);
                    }
                });
            }
        });
    }

    /**
     * Shows a reward video ad from the given position&#39;s reward result.
     */
    private void showRewardAd(Activity activity,
                              Pair<AdPreloadHelper.PreloadResult, RewardVideoAdvertise> rewardResult) {
        // Either half of the pair may be null. A missing pair or missing ad just returns, and a
        // missing position falls back to position id 0 for reporting.
        if (rewardResult == null) {
            return;
        }

        AdPreloadHelper.PreloadResult positionAdvertise = rewardResult.first;
        RewardVideoAdvertise advertiseResult = rewardResult.second;

        if (advertiseResult == null) {
            return;
        }

        // A finishing activity cannot host the ad, so the ad is released here instead of shown.
        if (CommonUtils.isActivityFinishing(activity)) {
            AdvertiseHelper.releaseAd(advertiseResult);
            return;
        }

        if (!FrameHelper.canShowAd()) {
            return;
        }

        // Example: a position whose adPositionId is 1 reports 1 in every callback below; a null
        // position reports 0.
        int positionId = positionAdvertise == null ? 0 : positionAdvertise.adPositionId;

        Bundle bundle = new Bundle();
        WeakReference activityWeakReference = new WeakReference(activity);
        // Set before showing so that canShowSplashAd refuses a new preload while this ad is up.
        // onAdClose and onAdError clear it again.
        AdvertiseAttachActivity.isShowingAd = true;

        int finalPositionId = positionId;
        advertiseResult.showRewardVideo(activity, bundle, new RewardVediolAdvertiseListener() {
            @Override
            public void onAdLoad(RewardVideoAdvertise advertiseResult) {
                // Dereferences positionAdvertise.adUnits without a null check, unlike the position
                // id above.
                AnalyticsFacade.reportExposureJson(TrackPositionHelper
                        .buildPrepareCacheJson(80010100, "SplashAd",
                                AdTypeMapper.joinUnitIds(positionAdvertise.adUnits), 1, true), null);
            }

            @Override
            public void onAdLoaded(AdItem advertiseInfo) {
                AdLoadListenerDefaults.onAdLoaded(this, advertiseInfo);
            }

            @Override
            public void onADClicked(AdItem advertiseInfo) {
                // A click switches ad loading to cache-only; onActivityStarted sets this back to
                // false on the next activity start.
                AdvertiseConstants.useCacheOnly = true;
                // The weak reference may return null if the activity was collected while the ad
                // was on screen.
                AdAnalytics.reportAdPosition((Context) activityWeakReference.get(), advertiseInfo,
                        finalPositionId);
            }

            @Override
            public void onPayEvent(AdItem advertiseInfo) {
                ReadElementAnalytics.reportAdPay(advertiseInfo, advertiseInfo.reportParams,
                        finalPositionId, null);
                AdAnalytics.reportAdRevenue((Context) activityWeakReference.get(), advertiseInfo, finalPositionId);
            }

            @Override
            public void onAdExposure(AdItem advertiseInfo) {
                // Exposure is reported three ways: a page JSON for the unit, a per-ad show event
                // and a per-position exposure, all under the same position id.
                AnalyticsFacade.reportExposureJson(TrackPositionHelper.buildPageJson(
                        80010100, "SplashAd",
                        advertiseInfo.unitId, 2), null);
                AdAnalytics.reportAdShow((Context) activityWeakReference.get(), advertiseInfo, finalPositionId);

                AdAnalytics.reportAdPositionExposure((Context) activityWeakReference.get(), finalPositionId);
            }

            @Override
            public void onAdClose(AdItem advertiseInfo) {
                // Clearing the flag lets canShowSplashAd allow the next background preload.
                AdvertiseAttachActivity.isShowingAd = false;
                AdAnalytics.reportAdClose((Activity) activityWeakReference.get(), advertiseInfo, finalPositionId);
            }

            // No reward is granted for this show; the callback is left empty.
            @Override
            public void onAdReward(AdItem advertiseInfo) {

            }

            @Override
            public void onAdError(AdvertiseError error) {
                AdvertiseAttachActivity.isShowingAd = false;
                // Error reporting is wrapped so that a failure in analytics cannot escape the ad
                // callback.
                try {
                    AnalyticsFacade.reportAdvertiseError(error, "splashAdShow");
                } catch (Throwable e) {
                    LogHelper.logException(e);
                }
            }

            @Override
            public void onEvent(String eventName, Bundle b) {
                AnalyticsApiProvider.getApi().onEvent(AppContext.getContext(), eventName, b);
            }
        });
    }

    /**
     * Safely releases a pending reward ad result.
     */
    private void releaseReward(
            Pair<AdPreloadHelper.PreloadResult, RewardVideoAdvertise> result) {
        // Accepts a null pair. Only the ad half is handed to releaseAd; the position half is
        // dropped as is.
        if (result == null) {
            return;
        }
        AdvertiseHelper.releaseAd(result.second);
    }

    /**
     * Handles ad load result: stores reward for later display or releases it.
     */
    private void onPositionAdLoaded(AdPreloadHelper.PreloadResult positionAdvertise,
                                    RewardVideoAdvertise advertiseResult) {
        // The in-flight flag is cleared first, so even a null result lets the next background
        // transition request again.
        adRequestPending = false;

        if (advertiseResult == null) {
            return;
        }

        // A newer load replaces any ad stored earlier, and the older one is released, so at most
        // one ad is held.
        if (pendingReward != null) {
            releaseReward(pendingReward);
        }
        pendingReward = null;

        // The ad is kept only while the app is still in the background. If the user has already
        // returned, handleResumeAds has already run without an ad, so this one is released rather
        // than held until the next resume.
        if (com.tormelin.commonlib.AppContext.wasInBackground) {
            pendingReward = new Pair<>(positionAdvertise, advertiseResult);
        } else {
            AdvertiseHelper.releaseAd(advertiseResult);
        }
    }

    /**
     * Requests an advertisement for the given position.
     * Starts the cascade through available advertise items until one succeeds.
     */
    private void requestPositionAd(AdPreloadHelper.PreloadResult positionAdvertise) {
        // Only one cascade runs at a time. The flag is cleared when the cascade ends or when a
        // result reaches onPositionAdLoaded. positionAdvertise must be non-null, because it is
        // read here before tryRequestAdAtIndex checks for null.
        if (adRequestPending) {
            return;
        }

        // One bundle, carrying the display place and the content URL, is shared by every attempt
        // in the cascade.
        Bundle bundle = new Bundle();
        bundle.putInt(AdvertiseConstants.posKey, positionAdvertise.showPlace);
        bundle.putString("AD_CONTENT_URL", positionAdvertise.contentUrl);

        adRequestPending = true;
        tryRequestAdAtIndex(positionAdvertise, bundle, 0);
    }

    // ========================================================================
    // LIFECYCLE CALLBACKS
    // ========================================================================

    @Override
    public void attachActivity(Activity activity) {
        markReaderActive(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Reader display metrics are taken only once, from the first activity created.
        markReaderActive(activity);
        initBookReader(activity);

        // Orders are fetched when the main screen is freshly created, not when it is restored from
        // saved state.
        if (activity instanceof MainActivity && savedInstanceState == null) {
            PurchaseReporter.fetchOrders();
        }

        // request UMP (User Messaging Platform) consent
        UmpHelper.instance.requestConsent(activity);

        // A guide screen opened with a link while the flag is set clears the flag. The next
        // activity start then is not treated as a return, and no resume ad is shown.
        if (activity instanceof GuideActivity && com.tormelin.commonlib.AppContext.wasInBackground) {
            if (hasUriIntent(activity.getIntent())) {
                com.tormelin.commonlib.AppContext.wasInBackground = false;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counting up here and down in onActivityStopped tracks the visible activities. Moving
        // from one activity to another takes the count from one to two and back to one, never
        // through zero, so no background transition fires.
        startedCount++;
        // Any delayed background run queued earlier is dropped because the app is visible again.
        cancelDelayedTask();

        // whether the app comes back from background
        if (com.tormelin.commonlib.AppContext.wasInBackground && !(activity instanceof GuideActivity)) {
            // The guide screen is excluded above and leaves the flag set. Other no-ad screens
            // clear the flag but skip the ad, so returning to a splash or login screen uses up the
            // return without showing an ad.
            boolean isNoAdActivity = isNoAdActivity(activity);
            com.tormelin.commonlib.AppContext.wasInBackground = false;
            if (!isNoAdActivity) {
                handleResumeAds(activity);
            }
        }

        // Both switches are reset on every start, so a cache-only mode set by a click, or a
        // suppression, lasts only until the next activity starts.
        AdvertiseConstants.useCacheOnly = false;
        ActivityLifeController.adSuppressed = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdvertiseHelper.onActivityResumed(activity);

        // The update banner appears only on screens outside the no-ad list; onActivityPaused
        // removes it again.
        if (!isNoAdActivity(activity)) {
            AppUpdateHelper.showBannerIfDownloaded(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdvertiseHelper.onActivityPaused(activity);
        AppUpdateHelper.removeBanner(activity);
        // Only BaseActivity instances update the id, and the hash code identifies the instance,
        // not its class.
        if (activity instanceof BaseActivity) {
            lastPausedActivityId = activity.hashCode();
        }
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Resources are adjusted before the activity's own onCreate runs.
        ActivityPreCreateHelper.fixResources(activity);

        markReaderActive(activity);
        ActivityPreCreateTracker.INSTANCE.track(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // When the count reaches zero the app has left the foreground, and onAppForeground carries
        // out the background transition.
        if (startedCount == 0 && !ClickUtils.shouldSkipBackground()) {
            onAppForeground(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdvertiseHelper.removeInstance(activity);
    }

    /**
     * Ensures the application is initialized.
     */
    private void markReaderActive(Activity activity) {
        // The activity argument is not used; every call just asks for application initialization
        // with true.
        ApplicationReader.initApp(true);
    }

    /**
     * Returns true if the given activity is on the skip list (Guide, Splash, Login, etc.).
     */
    private boolean isNoAdActivity(Activity activity) {
        // These screens get no resume ad and no update banner: the guide, both splash screens,
        // login, eyestrain and any payment screen subclass.
        return activity instanceof GuideActivity
                || activity instanceof SplashActivity
                || activity instanceof SplashAbroadActivity
                || activity instanceof LoginActivity
                || activity instanceof EyestrainActivity
                || activity instanceof PayBaseActivity;
    }

    /**
     * Checks if the given intent carries URI data or a URI extra.
     */
    private boolean hasUriIntent(Intent intent) {
        // Example: an intent with no data but an extra named uri returns true; a null intent, or
        // one with neither data nor extras, returns false.
        if (intent == null) {
            return false;
        }

        Uri data = intent.getData();
        if (data != null) {
            return true;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }

        return extras.containsKey("changdu_uri") || extras.containsKey("uri");
    }

    /**
     * Runs when the last started activity stops: records the background time,
     * drops any pending reward and preloads the resume ad.
     */
    private void onAppForeground(Activity activity) {
        // Returns if any activity is still started. This matters on the delayed path, where an
        // activity may have started during the wait.
        if (startedCount > 0) {
            return;
        }

        DeepLinkHelper2.setForeground(false);
        // handleResumeAds measures its one-second, two-second and interval windows against this
        // timestamp.
        lastBackgroundTime = Calendar.getInstance().getTimeInMillis();
        com.tormelin.commonlib.AppContext.wasInBackground = true;

        // take the pending reward and clear the field
        Pair<AdPreloadHelper.PreloadResult, RewardVideoAdvertise> currentReward = pendingReward;
        // An ad left over from an earlier background period is discarded, so that a fresh one is
        // loaded for this one.
        pendingReward = null;

        releaseReward(currentReward);

        // Preloads position 1. If the result has any ad units, the cache preparation is reported
        // and the request cascade starts.
        if (canShowSplashAd()) {
            // The controller is held weakly so that the pending preload callback does not keep it
            // alive.
            WeakReference<ActivityLifeController> controllerRef = new WeakReference<>(this);
            AdPreloadHelper.preload(1, new AdPreloadHelper.PreloadListener() {
                @Override
                public void onResponse(int code, Response_40037 response) {
                    AdPreloadResultBuilder.buildPreloadResult(this, code, response);
                }

                @Override
                public void onResult(AdPreloadHelper.PreloadResult positionAdvertise) {
                    ActivityLifeController controller = controllerRef.get();
                    // Null positions and null or empty unit lists stop here, which is why
                    // requestPositionAd is never reached with a null position.
                    if (controller == null || positionAdvertise == null ||
                            positionAdvertise.adUnits == null || positionAdvertise.adUnits.isEmpty()) {
                        return;
                    }
                    AnalyticsFacade.reportExposureJson(TrackPositionHelper
                            .buildPrepareCacheJson(80010100, "SplashAd",
                                    AdTypeMapper.joinUnitIds(positionAdvertise.adUnits), 1, true), null);
                    forwardRequestAd(controller, positionAdvertise);
                }
            });
        }

        // These steps run on every background transition, whether or not an ad was preloaded.
        AppUpdateHelper.resetUpdateReady();
        WidgetHelper.INSTANCE.refreshWidgets(activity.getApplication());
    }

    /**
     * Runs one-time reader setup for the first created activity.
     */
    private void initBookReader(Activity activity) {
        // The flag is set before measuring, so a second created activity skips this step even if
        // the first measurement threw.
        if (bookReaderInitialized) {
            return;
        }
        bookReaderInitialized = true;
        ReaderUtils.getActivityDisplaySize(activity);
        TextPanelInsets.updateScreenInsets(activity);
    }

    /**
     * Tries to load a reward ad at the given index, recursively
     * attempting subsequent items if the current one fails or is skipped.
     */
    private void tryRequestAdAtIndex(AdPreloadHelper.PreloadResult positionAdvertise,
                                     Bundle bundle, int index) {
        // The cascade stops and clears the in-flight flag when the user has already returned, the
        // position or its list is missing, or the index passes the end. Example with three units:
        // unit 0 is not full-screen, so unit 1 is tried; unit 1 is not dispatched, so unit 2 is
        // tried; unit 2 errors and calls with index 3, which equals the size and ends the cascade.
        if (!com.tormelin.commonlib.AppContext.wasInBackground ||
                positionAdvertise == null ||
                positionAdvertise.adUnits == null ||
                index >= positionAdvertise.adUnits.size()) {
            adRequestPending = false;
            return;
        }

        AdvertiseHelper.AdvertiseItem item = positionAdvertise.adUnits.get(index);

        // Skip items not classified as full-screen type
        if (!AdvertiseHelper.AdvertiseItem.isFullScreenType(item.adSdkType, item.adType)) {
            tryRequestAdAtIndex(positionAdvertise, bundle, index + 1);
            return;
        }

        // Uses the context held by the reward warehouse when it has one, and otherwise falls back
        // to the application instance.
        Context context = RewardAdvertiseWareHouse.getInstance().getContext();
        if (context == null) {
            context = ApplicationReader.instance;
        }

        final Context finalContext = context;
        boolean dispatched = AdvertiseFactory.ensureInitialized().requestAdvertise(finalContext,
                item.adSdkType,
                item.adType,
                item.gdsId, bundle,
                new AdLoadListener<RewardVideoAdvertise>() {
                    @Override
                    public void onAdLoad(RewardVideoAdvertise advertiseResult) {
                        // A loaded result ends the cascade, and onPositionAdLoaded clears the
                        // in-flight flag.
                        forwardHandleResult(ActivityLifeController.this, positionAdvertise, advertiseResult);
                    }

                    @Override
                    public void onAdLoaded(AdItem advertiseInfo) {
                        AdLoadListenerDefaults.onAdLoaded(this, advertiseInfo);
                    }

                    @Override
                    public void onAdError(AdvertiseError error) {
                        // A failed load moves on to the next unit, reusing the same bundle.
                        forwardLoadNext(ActivityLifeController.this, positionAdvertise, bundle, index + 1);
                    }

                    @Override
                    public void onEvent(String eventName, Bundle b) {
                        AnalyticsApiProvider.getApi().onEvent(UiTasks.appContext, eventName, b);
                    }
                });

        // A false return means no request went out and no callback will come, so the next unit is
        // tried at once. A true return leaves further progress to the listener.
        if (!dispatched) {
            tryRequestAdAtIndex(positionAdvertise, bundle, index + 1);
        }
    }
}
