/*
 * Controls a gift entry point that is inflated lazily from a view stub and animated with Lottie,
 * using day or night assets chosen from the reading settings. showGift inflates the view on its
 * first non-empty action string and stores that string as the view's tag. A click runs the stored
 * action through the activity. Every other public method does nothing until the view exists, so
 * showGift must be called before playing, reporting or resetting has any effect. Resetting reloads
 * the assets for the current mode and leaves the animation paused.
 */
package com.tormelin.bookread.text.advertise;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.airbnb.lottie.LottieAnimationView;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 礼物入口动画视图控制
 */
public class ReadGiftViewController {
    private BaseActivity activity;
    private View giftView;
    private LottieAnimationView lottieView;
    /**
     * Asset paths for the day and night animations and their image folders; refreshAnimation picks
     * one of each pair by the current day mode.
     */
    private String dayAnimationPath = "read_gift_day/data.json";
    private String nightAnimationPath = "read_gift_night/data.json";
    private String dayImagesPath = "read_gift_day/images";
    private String nightImagesPath = "read_gift_night/images";
    private String dayCacheSuffix = "_day_cache";
    private String nightCacheSuffix = "_night_cache";

    private ViewStub viewStub;

    public ReadGiftViewController(BaseActivity activity, ViewStub viewStub) {
        this.viewStub = viewStub;
        this.activity = activity;
    }

    private void inflateGiftView() {
        // Guard so the stub is inflated at most once; a ViewStub can only be inflated a single
        // time, and later calls reuse the same view.
        if (giftView != null) {
            return;
        }

        final ReadGiftViewController ctx = this;
        giftView = viewStub.inflate();
        lottieView = giftView.findViewById(R.id.day_gift);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the action string stored by showGift. If the tag is not a String, or the
                // activity is null, no action runs, but the click is still tracked.
                Object ttag = v.getTag(R.id.style_click_wrap_data);
                if (ttag instanceof String && ctx.activity != null) {
                    ctx.activity.executeNdAction((String) ttag);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshAnimation();
    }

    public void showGift(String ttag) {
        try {
            // An empty or null string leaves the view uninflated. A later non-empty call replaces
            // the tag on the existing view.
            if (!TextUtils.isEmpty(ttag)) {
                inflateGiftView();
                giftView.setTag(R.id.style_click_wrap_data, ttag);
            }
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }

    public void refreshAnimation() {
        if (giftView == null) {
            return;
        }
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        // The animation is cancelled and rewound before its assets are swapped, so a day/night
        // switch starts from the first frame instead of continuing the old animation.
        lottieView.cancelAnimation();
        lottieView.setProgress(0);
        lottieView.setImageAssetsFolder( dayMode ? dayImagesPath : nightImagesPath);
        lottieView.setAnimation(dayMode ? dayAnimationPath : nightAnimationPath);
    }

    public void playGift() {
        if (giftView == null) {
            return;
        }

        lottieView.playAnimation();
    }

    public void reportExpose() {
        if (giftView == null) {
            return;
        }

        // The tag is the action string set by showGift; exposure is reported only when it is not
        // blank, but the animation resumes either way.
        String ttag = (String) giftView.getTag(R.id.style_click_wrap_data);
        if (!StringUtils.isBlank(ttag)) {
            NdAction.reportSaExpose(ttag);
        }
        lottieView.resumeAnimation();
    }

    public void resetAnimation() {
        refreshAnimation();
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }
}
