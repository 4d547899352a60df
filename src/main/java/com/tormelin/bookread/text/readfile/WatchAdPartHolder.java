/*
 * Shows a lazily inflated "watch an ad" panel for an AdmobAdDto20018 and starts a rewarded ad when
 * it is tapped. onBind fills the two text lines, stores the dto as a tag on the content view and
 * reports an exposure. onClick and trackExpose later read the dto back from that tag. A tap either
 * runs the dto's ndaction link or, when it has none, converts the dto into ad items and requests a
 * reward video. The ad callbacks hide the activity's wait indicator and pass a reward on to
 * WatchAdListener.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.app.AdFlowEvents;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.advertise.app.AdFreezeTimer;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.R;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.tormelin.ActivityUtils;
import com.tormelin.common.ViewStubHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WatchAdPartHolder extends ViewStubHolder<AdmobAdDto20018> implements View.OnClickListener {
    View contentView;
    TextView titleView;
    TextView quantityView;

    private Context context;
    private WatchAdPartHolder.WatchAdListener watchAdListener;

    public WatchAdPartHolder(ViewStub viewStub, WatchAdPartHolder.WatchAdListener watchAdListener) {
        super(viewStub);
        this.context = viewStub.getContext();
        this.watchAdListener = watchAdListener;
    }

    @Override
    protected boolean hasData(AdmobAdDto20018 dto) {
        // Only a non-null dto with showType 0 counts as data.
        return dto != null && dto.showType == 0;
    }

    @Override
    protected void onInflated(View contentView) {
        // Views are looked up once here, and the whole panel, not just a child, receives clicks.
        this.contentView = contentView;

        titleView = (TextView) findView(R.id.ad_title);
        quantityView = (TextView) findView(R.id.ad_quantity);

        this.contentView.setOnClickListener(this);
    }

    @Override
    protected void onBind(View parentView, AdmobAdDto20018 dto) {
        if (dto == null) {
            return;
        }

        titleView.setText(dto.titleFirstLine);

        boolean dayMode = ReadSettings.getInstance().isDayMode();

        // Integers inside the second line are recolored with a day or night color.
        quantityView.setText(TextSpanHelper.colorIntegers(contentView.getContext(),
                dto.titleSecondLine, Color.parseColor(dayMode ? "#fd39a3" : "#b34979")));

        // onClick and trackExpose read the dto from this tag, so both rely on onBind having run.
        contentView.setTag(R.id.style_click_wrap_data, dto);

        // An exposure is reported on every bind, not once per dto.
        NdAction.reportSaExpose(data.ndactionLink);

        AdFlowEvents.logEvent(AdFlowEvents.EVENT_SHOW_SCREEN, "screen_half_reward");
    }

    @Override
    public void onThemeRefresh() {
        boolean dayMode = ReadSettings.getInstance().isDayMode();

        // The gradient is rebuilt from the current mode on each theme refresh, which needs
        // contentView to be inflated already.
        ViewCompat.setBackground(contentView, DrawableUtils.createGradientRoundRect(
                context,
                new int[]{
                        Color.parseColor(dayMode ? "#ffeede" : "#b7aba3"),
                        Color.parseColor(dayMode ? "#ffebe3" : "#bbaa98"),
                },
                GradientDrawable.Orientation.TL_BR,
                0,
                0,
                DimenUtils.dp2px(24f)
        ));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The body runs only when isFastClick returns true for this view's hash over a 1000 ms
        // window. trackViewOnClick is called on every way out.
        if (ClickUtils.isFastClick(v.hashCode(), 1000)) {
            AdmobAdDto20018 admobAdDto = (AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);
            if (admobAdDto == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Activity activity = ActivityUtils.getActivity(v);

            // Holding the activity weakly means a late ad callback won't keep it alive; hideWait
            // runs only if it still exists and is a BaseActivity.
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

            AdvertiseActionHandler actionHandler = new AdvertiseActionHandler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Only this message code triggers onRewarded; other codes are ignored.
                        case 9088:
                            if (watchAdListener != null) {
                                watchAdListener.onRewarded();
                            }
                            break;
                    }
                }

                @Override
                public void onAdError(AdvertiseError advertiseError) {
                    Activity currentActivity = activityWeakReference.get();
                    if (currentActivity != null && currentActivity instanceof BaseActivity) {
                        ((BaseActivity) currentActivity).hideWait();
                    }
                }

                @Override
                public void onAdLoaded(AdItem adItem) {
                    Activity currentActivity = activityWeakReference.get();
                    if (currentActivity != null && currentActivity instanceof BaseActivity) {
                        ((BaseActivity) currentActivity).hideWait();
                    }
                }

                @Override
                public void onAdReward(AdItem adItem) {
                    // The freeze timer is reset on reward, separately from the listener call made
                    // through handleMessage.
                    AdFreezeTimer.resetFreeze();
                }
            };

            // The ndaction link wins and gets a placementid parameter added. The SDK path runs
            // only without a link and only after AdvertiseFactory is initialized; otherwise the
            // tap is just tracked.
            if (!TextUtils.isEmpty(admobAdDto.ndactionLink)) {
                String ndactionLink = NdAction.addPara(admobAdDto.ndactionLink, "placementid", "screen_half_reward");
                NdActionExecutor.getInstance().execute(activity, ndactionLink, actionHandler);
            } else if (AdvertiseFactory.isInitialized()) {
                List<AdvertiseHelper.AdvertiseItem> adItemList = AdSourceConverter.fromAdmobDto20018(admobAdDto);

                // A null or empty conversion result ends the click without requesting an ad.
                if (adItemList == null || adItemList.size() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Bundle bundle = new Bundle();
                // Carries the same placement name that the link path adds as a parameter.
                bundle.putString("ad_placement", "screen_half_reward");

                AdvertiseHelper.requestRewardVideo(activity, adItemList, bundle, actionHandler);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void trackExpose(ViewGroup parent) {
        // Hidden panels report nothing.
        if (!isVisible()) {
            return;
        }

        AdmobAdDto20018 admobAdDto = null;
        // The instanceof test also rejects a null or foreign tag before the cast.
        if (contentView.getTag(R.id.style_click_wrap_data) instanceof AdmobAdDto20018) {
            admobAdDto = (AdmobAdDto20018) contentView.getTag(R.id.style_click_wrap_data);
        }

        if (admobAdDto == null || StringUtils.isEmpty(admobAdDto.ndactionLink)) {
            return;
        }

        // Only a link that parses and has a non-empty TrackPosition parameter is reported, passed
        // with an empty list.
        NdAction.NdActionUrl ndActionLink = NdAction.NdActionUrl.parse(admobAdDto.ndactionLink);
        if (ndActionLink == null) {
            return;
        }

        String trackUrl = ndActionLink.getParameter("TrackPosition");
        if (!StringUtils.isEmpty(trackUrl)) {
            AnalyticsFacade.reportExposureJson(trackUrl, new  ArrayList<>());
        }
    }

    public void refresh() {
        // Re-runs exposure tracking without a parent view.
        trackExpose(null);
    }

    /**
     * Implemented by the owner to react when the reward message arrives.
     */
    public interface WatchAdListener {
        void onRewarded();
    }
}
