/*
 * Shows a floating campaign icon in the bottom end corner of an activity's content frame. Tapping
 * the icon runs the campaign action URL from the current user info on the main activity. A single
 * process-wide instance holds the icon view, the user info, and the visibility and exposure flags.
 * attach creates the icon and registers the broadcast receiver, and release removes both.
 * setUserInfo and setEnabled decide whether the icon is visible, and an exposure event is reported
 * the first time it becomes visible for an action URL.
 */
package com.tormelin.reader.suspension;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.imageload.ImageLoader;

import com.alibaba.fastjson.JSON;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.ndaction.NdAction.NdActionUrl;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.UrlDensityUtils;
import com.tormelin.frame.RtlUtils;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.activity.MainActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理浮窗op入口类
 * 用于控制浮窗的显示以及创建/释放浮窗图标view
 */
public class SuspensionManager {
    /**
     * One receiver instance for the whole life of the singleton: attach registers it on the
     * application context and release unregisters it.
     */
    private SuspensionReceiver receiver = new SuspensionReceiver();
    /**
     * The single icon, or null before attach and after release; every visibility and slide method
     * returns early while it is null.
     */
    private ImageView iconView;
    /**
     * Last value passed to setEnabled (forced false in teen mode); refreshIcon combines it with
     * the URLs, so new user info cannot show an icon that was disabled.
     */
    private boolean visible = true;
    private UserInfoData userInfo;
    private String activityUrl;
    private String activityImg;
    @Nullable
    private ClickListener clickListener;
    /**
     * Set once an exposure has been reported, so setIconVisible reports at most one exposure per
     * action URL; setUserInfo clears it when the URL changes.
     */
    boolean exposed = false;
    private SuspensionManager() {
    }

    /**
     * Builds an icon 85dp wide whose height follows the image's aspect ratio (adjustViewBounds),
     * sitting 70dp above the bottom end corner, and loads the current campaign image into it.
     */
    private void addIconView(Activity act, ViewGroup content) {
        ImageView view = new ImageView(act);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.bottomMargin = DimenUtils.dipToPx(70.0f);
        params.width = DimenUtils.dipToPx(85.0f);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(params);
        view.setAdjustViewBounds(true);
        ImageLoader.getLoader().pullForImageView(UrlDensityUtils.addDefaultDensity(activityImg), view);
        content.addView(view);
        iconView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A translation of 0 means the icon is fully on screen, so the tap runs the
                // action; a tap on a half-slid icon only slides it back.
                if (isIconShown()) {
                    if (iconView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Activity activity = ActivityUtils.getActivity(iconView.getContext());
                    // Actions run only when the icon's context resolves to the main activity,
                    // because the tab index and action execution come from it.
                    if (activity instanceof MainActivity) {
                        handleAction((MainActivity) activity, activityUrl);
                    }
                } else {
                    hideIcon();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void refreshIcon() {
        if (iconView != null) {
            final String urlImg = UrlDensityUtils.addDefaultDensity(activityImg);
            ImageLoader.getLoader().pullForImageView(urlImg, iconView);
            // Both the image and the action URL are needed; for example, an empty activityUrl
            // keeps the icon GONE even while visible is true.
            boolean hasUrls = !TextUtils.isEmpty(urlImg) && !TextUtils.isEmpty(activityUrl);
            setIconVisible(visible && hasUrls);
        }
    }

    private void handleAction(MainActivity activity, String activityUrl) {
        if (CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        // Reports the click; the false flag marks this as a click rather than an exposure.
        trackExpose(false);
        NdActionUrl ndActionUrl = NdActionUrl.parse(activityUrl);
        if (ndActionUrl != null) {
            // The action URL's TrackPosition JSON is read as a map, gains the current tab index
            // under "source", and is written back into the URL; when the JSON is absent or
            // unparsable a fresh map is used.
            Map map = JSON.parseObject(ndActionUrl.getTrackPosition(), Map.class);
            if (map == null) {
                map = new HashMap();
            }
            try {
                int source = activity.getCurrentTabIndex();
                map.put("source", source);
            } catch (Exception e) {
                Logger.logException(e);
            }
            ndActionUrl.putParam("TrackPosition", JSON.toJSONString(map));
            activity.executeNdAction(ndActionUrl.buildUrl(true));
        }
    }

    /**
     * Holder-class idiom: the instance is created when getInstance first loads this class, relying
     * on the JVM's thread-safe class initialisation instead of locking.
     */
    private static class InstanceHolder {
        static SuspensionManager instance = new SuspensionManager();
    }

    public static SuspensionManager getInstance() {
        return InstanceHolder.instance;
    }

    private void trackExpose(boolean isExpose) {
        // Without user info there is no analytics payload, so nothing is reported.
        if (userInfo == null) {
            return;
        }
        ReadElementAnalytics.reportOperationPositionView(iconView, null, 0, null,
                userInfo.activitySensorsData, AnalyticsConstants.FLOATING_WINDOW.positionId, isExpose);
    }

    private void setIconVisible(boolean visible) {
        if (iconView != null) {
            iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Reports only when the icon becomes visible, the flag is still clear and user info
        // exists; this happens even if the icon view has not been created yet.
        if (visible && !exposed && userInfo != null) {
            exposed = true;
            trackExpose(true);
        }
    }

    /**
     * 当前页面释放时需要移除view
     */
    public void release() {
        try {
            if (iconView != null && iconView.getParent() != null) {
                ((ViewGroup) iconView.getParent()).removeView(iconView);
            }
            // Clearing the field lets the next attach create a new icon in whatever activity it is
            // given.
            iconView = null;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example release without a successful attach; the catch only logs it.
            ApplicationReader.appContext.unregisterReceiver(receiver);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public void showIcon() {
        if (iconView != null) {
            int width = iconView.getMeasuredWidth();
            float translationX = iconView.getTranslationX();
            // Slides only from the resting position and only after layout has measured the icon.
            // For example, a width of 200px moves it to 100 in LTR or -100 in RTL, leaving half of
            // it past the end edge.
            if (width > 0 && translationX == 0) {
                float tx = RtlUtils.isRtl() ? -width : width;
                ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "translationX", translationX, tx / 2.0f);
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    public void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon uses FrameLayout params, so any other content root is skipped, and in that case
        // no receiver is registered either.
        if (!(content instanceof FrameLayout)) {
            return;
        }
        IntentFilter filter = new IntentFilter(SuspensionReceiver.ACTION);
        // Not exported, so only broadcasts from this app, such as those sent by
        // SuspensionReceiver, reach it.
        ApplicationReader.appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // An existing icon stays in the activity where it was created; a new one is made only
        // after release has cleared it.
        if (iconView == null) {
            addIconView(activity, content);
        }
    }

    public boolean isIconShown() {
        // A half-slid icon has a non-zero translation and counts as not shown.
        return iconView != null && iconView.getTranslationX() == 0;
    }

    public void setUserInfo(UserInfoData userInfo) {
        if (userInfo == null) {
            return;
        }
        // A new action URL after an exposure clears the flag, so the next visible icon reports the
        // new campaign; the same URL, or a first URL where none was stored, keeps the flag.
        if (exposed && this.activityUrl != null && !this.activityUrl.equals(userInfo.activityUrl)) {
            exposed = false;
        }
        this.userInfo = userInfo;
        this.activityUrl = userInfo.activityUrl;
        this.activityImg = userInfo.activityImg;
        // Takes effect only once attach has created the icon; before that, addIconView picks up
        // the stored image when it builds the view.
        refreshIcon();
    }

    public void setClickListener(@Nullable ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEnabled(boolean enabled) {
        if (userInfo != null) {
            // Teen mode overrides the argument and keeps the icon disabled.
            if (userInfo.isEnableTeenMode()) {
                enabled = false;
            }
        }
        visible = enabled;
        setIconVisible(enabled);
    }

    public void hideIcon() {
        if (iconView != null) {
            int width = iconView.getMeasuredWidth();
            float translationX = iconView.getTranslationX();
            boolean isRtl = RtlUtils.isRtl();
            // Slides back only when the icon is offset toward the end edge (positive translation
            // in LTR, negative in RTL); at rest this does nothing.
            boolean doHide = isRtl ? translationX < 0 : translationX > 0;
            if (width > 0 && doHide) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "translationX", translationX, 0);
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    public interface ClickListener {
        void onUrlClick(String actionUrl);
    }
}
