/*
 * Runs the in-app update flow from Google Play, gated by a daily check against the app's own
 * server. checkUpdateFromServer asks protocol 1036 at most once per day; unless the server returns
 * updateMethod 1, checkAppUpdate fetches AppUpdateInfo and handleUpdateInfo starts an immediate or
 * flexible flow. A flexible flow registers this object as an install listener. When the download
 * completes, the static updateReady flag is set and a bottom banner is added to the top activity's
 * content view; tapping it calls completeUpdate. Because updateReady is static,
 * showBannerIfDownloaded lets other activities show the banner later. release must be called to
 * drop the activity and the listener.
 */
package com.tormelin.reader.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.common.ActivityTracker;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.bookread.common.view.ViewUtils;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.net.response.Response_1036;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

import reader.changdu.com.reader.R;

/**
 * GooglePlay应用内更新
 */
public class AppUpdateHelper implements InstallStateUpdatedListener {

    /**
     * Set as the banner's view id. It is used to find an existing banner, avoid adding a second
     * one, and remove it.
     */
    public static final int UPDATE_BANNER_ID = 654311;
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResultHandled.
     */
    public static final int REQUEST_CODE_UPDATE = 668;
    /**
     * Stores the last day, as yyyy-MM-dd, on which the server check returned a success status.
     */
    public static final String UPDATE_CHECK_DAY_KEY = "GOOGLE_UPDATE_CHECK_DAY";

    /**
     * Shared by all instances and activities. It is set when a flexible download finishes or the
     * update flow returns RESULT_OK, and it is cleared by resetUpdateReady and release.
     * showBannerIfDownloaded does nothing while it is false.
     */
    private static boolean updateReady;

    /**
     * Set to null by release. After that, onActivityResultHandled ignores results and
     * handleUpdateInfo will not start a flow.
     */
    private Activity activity;
    AppUpdateManager appUpdateManager;

    public AppUpdateHelper(Activity activity) {
        this.activity = activity;
        // Created from the application context, so the manager does not hold on to the activity.
        appUpdateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
    }

    public void checkUpdateFromServer() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(Calendar.getInstance().getTime());
        // Once today's date is stored, later calls that day return at once. A debug build skips
        // this gate and checks every time.
        if (date.equals(AppPrefs.getInstance().getString(UPDATE_CHECK_DAY_KEY, null)) && !TestConfig.getInstance().isDebug()) {
            return;
        }

        String url = new ApiRequest().buildUrlForTag(1036);

        // Weak references let the helper, and the activity it holds, be collected while the
        // request is pending; the callbacks then return quietly.
        WeakReference<AppUpdateHelper> reference = new WeakReference<>(this);

        //获取版本
        HttpHelper.Companion.getInstance().newRequest().responseClass(Response_1036.class)
                .protocol(1036)
                .url(url)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_1036>>() {
                    @Override
                    public void onPulled(@NonNull BaseData<Response_1036> ndData) {
                        AppUpdateHelper helper = reference.get();
                        if (helper == null || ndData == null || ndData.StatusCode != BaseData.SUCCESS) {
                            return;
                        }

                        // The day is recorded only after a success status, so failed calls are
                        // retried on the next call that day. It is recorded even if the body turns
                        // out to be null.
                        AppPrefs.getInstance().putString(UPDATE_CHECK_DAY_KEY, date);

                        Response_1036 updateInfo = ndData.get();
                        if (updateInfo == null) {
                            return;
                        }

                        // updateMethod 1 stops here. Any other value goes to the Play check, where
                        // 2 requests an immediate update and anything else a flexible one.
                        if (updateInfo.updateMethod != 1) {
                            helper.checkAppUpdate(updateInfo.updateMethod);
                        }
                    }

                    @Override
                    public void onError(int i, @Nullable Throwable throwable) {
                        if (TestConfig.getInstance().isDebug()) {
                            AppUpdateHelper helper = reference.get();
                            if (helper == null) {
                                return;
                            }
                            // In debug builds a server error still runs the Play check, with
                            // method 0, which gives a flexible flow.
                            helper.checkAppUpdate(0);
                        }
                    }
                }).request();
    }

    // 触发应用更新检查
    private void checkAppUpdate(int updateMethod) {
        WeakReference<AppUpdateHelper> helperRef = new WeakReference<>(this);
        // 2. 检查更新
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // 3. 处理更新检查结果
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            AppUpdateHelper helper = helperRef.get();
            if (helper != null) {
                helper.handleUpdateInfo(appUpdateInfo, updateMethod);
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }
    public static void resetUpdateReady() {
        AppUpdateHelper.updateReady = false;
    }
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo, int updateMethod) {
        
        // The exposure is reported for every AppUpdateInfo received, before availability is
        // checked. Availability is 1 if either update type is allowed and 0 otherwise.
        boolean isImmediateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
        boolean isFlexAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
        try {
            JSONObject param = new JSONObject();
            param.put("position", 70040001);
            param.put("Availability", isImmediateAllowed || isFlexAllowed ? 1 : 0);
            AnalyticsFacade.reportExposureJson(param.toString(), null);
        } catch (Throwable throwable) {
        }
        // 检查是否有可用更新
        if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                && (isImmediateAllowed || isFlexAllowed)) {
            // An update that is already downloaded skips the flow and goes straight to the banner.
            // This path does not need the activity field, so it runs even after release.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                resumeInstallBanner();
                return;
            }
            if (activity == null) {
                return;
            }
            // Immediate only when the server asked for 2 and Play allows it. For example, method 2
            // with only flexible allowed falls back to a flexible flow.
            boolean startImmediate = updateMethod == 2 && isImmediateAllowed;
            try {

                // 启动更新流程
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        activity,
                        AppUpdateOptions.newBuilder(startImmediate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE).build(),
                        REQUEST_CODE_UPDATE);
                //静默弹窗注册监听
                if (!startImmediate) {
                    // Only the flexible flow downloads in the background, so only it needs
                    // install-state callbacks to learn when the download finishes.
                    appUpdateManager.registerListener(this);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for child activities and for a missing content view, so showBannerIfDownloaded
     * treats those cases as already having a banner and does nothing.
     */
    private static boolean isBannerAbsent(Activity activity) {
        if (activity.getParent() != null)
            return false;
        FrameLayout decor = activity.findViewById(android.R.id.content);
        if (decor == null)
            return false;
        return decor.findViewById(UPDATE_BANNER_ID) == null;
    }

    /**
     * Uses the same child-activity and content-view rules as isBannerAbsent. It only removes a
     * view carrying UPDATE_BANNER_ID.
     */
    public static void removeBanner(Activity activity) {
        if (activity.getParent() != null)
            return;
        FrameLayout decor = activity.findViewById(android.R.id.content);
        if (decor == null)
            return;
        View banner = decor.findViewById(UPDATE_BANNER_ID);
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    /**
     * Even with updateReady set, the install status is queried again from Play. The banner is
     * shown only if it still reports DOWNLOADED. The activity is held weakly while the query runs.
     */
    public static void showBannerIfDownloaded(Activity activity) {
        if (!isBannerAbsent(activity) || !updateReady) return;
        WeakReference<Activity> reference = new WeakReference<>(activity);
        AppUpdateManagerFactory.create(ApplicationReader.appContext).getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        Activity activityRef = reference.get();
                        if (activityRef == null)
                            return;
                        showInstallBanner(activityRef);
                    }
                });
    }

    /**
     * updateReady is set before any activity check, so if no usable activity is on top now, a
     * later showBannerIfDownloaded can still show the banner.
     */
    private void resumeInstallBanner() {
        updateReady = true;
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;
        // A child activity is swapped for its parent, because showInstallBanner refuses child
        // activities.
        activity = activity.getParent() != null ? activity.getParent() : activity;
        showInstallBanner(activity);
    }

    public static void showInstallBanner(Activity activity) {
        // AppContext.isBannerDisabled suppresses the banner globally. Child activities are
        // skipped, because the banner belongs on the top-level content view.
        if (activity.getParent() != null || AppContext.isBannerDisabled)
            return;
        FrameLayout decor = activity.findViewById(android.R.id.content);
        if (decor == null || decor.findViewById(UPDATE_BANNER_ID) != null)
            return;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // Inflated with no parent. The bottom-aligned, full-width layout params are applied when
        // it is added to the content view.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_app_update_banner, null);
        view.setId(UPDATE_BANNER_ID);

        UpdateViewHolder holder = new UpdateViewHolder();
        holder.bind(view);
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("position", 70040003);
                    param.put("Installation", 1);
                    AnalyticsFacade.reportClickValue(param.toString());
                } catch (Throwable throwable) {
                }

                // The banner is removed before completeUpdate, which hands over to Play to install
                // the downloaded update and restart the app.
                decor.removeView(view);
                // This is a static method, so it creates a fresh manager from the application
                // context instead of using an instance's manager.
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(ApplicationReader.appContext);
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        decor.addView(view, lp);
    }


    /**
     * 处理应用更新结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Once release has run, update results are neither reported nor recorded.
        if (activity == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_UPDATE) {
            try {
                JSONObject param = new JSONObject();
                param.put("position", 70040002);
                // Result is 1 for RESULT_OK, 0 for RESULT_CANCELED, and -1 for any other result
                // code.
                param.put("Result", resultCode == Activity.RESULT_OK ? 1 : (resultCode == Activity.RESULT_CANCELED ? 0 : -1));
                AnalyticsFacade.reportClickValue(param.toString());
            } catch (Throwable throwable) {
            }
            if (resultCode == Activity.RESULT_OK) {
                // Marks the update as ready so that showBannerIfDownloaded will query Play, and
                // show the banner once the status is DOWNLOADED.
                updateReady = true;
            }
        }
    }

    /**
     * Clears the static flag for every activity, not only this helper's, and stops the
     * flexible-flow listener.
     */
    public void release() {
        updateReady = false;
        activity = null;
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        switch (installState.installStatus()) {
            case InstallStatus.DOWNLOADING:
                installState.bytesDownloaded();
                installState.totalBytesToDownload();
                break;
            // Finishing a flexible download sets updateReady and shows the install banner on the
            // current top activity.
            case InstallStatus.DOWNLOADED:
                resumeInstallBanner();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the banner's title, button and content views, styles the button through
     * ViewUtils.applyTheme, and gives the content view a rounded background.
     */
    public static class UpdateViewHolder implements BottomPopup.BottomPopupHolder {

        public TextView titleView;
        public TextView confirmButton;
        public View contentView;

        @Override
        public void bind(View rootView) {
            titleView = rootView.findViewById(R.id.title);
            confirmButton = rootView.findViewById(R.id.confirmButton);
            contentView = rootView.findViewById(R.id.mainView);

            int radius = AndroidUtils.dipToPxWithContext(ApplicationReader.appContext, 11);
            int height = AndroidUtils.dipToPxWithContext(ApplicationReader.appContext, 22);
            ViewUtils.applyTheme(confirmButton, true, height);

            radius = AndroidUtils.dipToPxWithContext(ApplicationReader.appContext, 10);
            GradientDrawable drawable = DrawableUtils.createRoundRect(rootView.getContext(), Color.parseColor("#f727262c"), radius);
            contentView.setBackground(drawable);
        }
    }
}
