/*
 * Wraps RewardVideoAdvertiseAdapter callbacks for a reward video ad. Each override updates the
 * shared reward-showing flag or the freeze timers, sends analytics with the ad position, and calls
 * the superclass. Position and sensors data come from NdActionUrl parameters read once in the
 * constructor. The activity is held through a WeakReference, so reporters may receive null once it
 * is gone.
 */
package com.tormelin.advertise.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.CallSuper;

import app.util.parse.NumberParser;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.RewardAdvertiseHelper;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.RewardVideoAdvertise;
import com.tormelin.advertise.RewardVideoAdvertiseAdapter;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

public class ChangduRewardVideoAdvertiseAdapter extends RewardVideoAdvertiseAdapter {
    private final int adPositionId;
    /**
     * Wall-clock time at construction; onAdExposure measures load time from it.
     */
    long time = System.currentTimeMillis();
    private final WeakReference<Activity> activityWeakReference;
    private final String sensorsData;
    private final int interstitialAdPosition;

    public ChangduRewardVideoAdvertiseAdapter(Activity activity, int adPositionId, NdAction.NdActionUrl entity) {
        this(activity, adPositionId, entity, null);
    }

    public ChangduRewardVideoAdvertiseAdapter(Activity activity, int adPositionId, NdAction.NdActionUrl entity, RewardVediolAdvertiseListener iAdvertiseRewardListener) {
        super(iAdvertiseRewardListener);
        this.adPositionId = adPositionId;
        int interstitialAdPosition = 0;
        String sensorsData = null;
        if (entity != null) {
            // A missing or non-numeric value, or a failed parse, leaves the override at 0, which
            // getAdPosition treats as unset.
            String position = entity.getParam("interstitialadposition");
            if (NumberParser.isNumeric(position)) {
                try {
                    interstitialAdPosition = Integer.parseInt(position);
                } catch (Throwable e) {
                    LogHelper.logException(e);
                }
            }

            try {
                String data = entity.getParam("sensorsdata");
                if (data != null) {
                    // The parameter is URL-decoded before being stored and passed to the show,
                    // reward and pay reports.
                    sensorsData = Uri.decode(data);
                }
            } catch (Throwable e) {
                LogHelper.logException(e);
            }
        }

        this.sensorsData = sensorsData;
        this.interstitialAdPosition = interstitialAdPosition;
        activityWeakReference = new WeakReference<>(activity);
    }

    private int getAdPosition(AdItem advertiseInfo) {
        // Only interstitial ads with a positive override use it. Example: override 7 and base 3
        // give 7 for an interstitial and 3 for a rewarded video.
        return advertiseInfo.adType == AdType.INTERSTITIAL && this.interstitialAdPosition > 0 ? interstitialAdPosition : adPositionId;
    }

    @CallSuper
    @Override
    public void onADClicked(AdItem advertiseInfo) {
        // Setting useCacheOnly makes AdPreloadManager.isRewardAdAllowed return false while it
        // stays set.
        AdvertiseConstants.useCacheOnly = true;
        super.onADClicked(advertiseInfo);

        int adPositionId = getAdPosition(advertiseInfo);
        AdAnalytics.reportAdPosition(activityWeakReference.get(),advertiseInfo, adPositionId);
    }

    @Override
    @CallSuper
    public void onAdClose(AdItem advertiseInfo) {
        RewardAdvertiseHelper.setIsRewardAdShow(false);

        // Close is reported with the constructor's position, not getAdPosition's interstitial
        // override.
        AdAnalytics.reportAdClose(activityWeakReference.get(), advertiseInfo,adPositionId);
        super.onAdClose(advertiseInfo);
    }

    @Override
    @CallSuper
    public void onAdError(AdvertiseError advertiseError) {
        RewardAdvertiseHelper.setIsRewardAdShow(false);
        // Reporting failures are swallowed so the superclass error handling still runs.
        try {
            AnalyticsFacade.reportAdvertiseError(advertiseError, "rewardAdShow");
        }catch (Throwable e){
            e.getMessage();
        }
        super.onAdError(advertiseError);
    }

    @Override
    @CallSuper
    public void onAdExposure(AdItem advertiseInfo) {
        // Marks a reward ad as showing, which also makes isRewardAdAllowed false; onAdClose and
        // onAdError clear the flag again.
        RewardAdvertiseHelper.setIsRewardAdShow(true);
        int adPositionId = getAdPosition(advertiseInfo);
        long loadTime = System.currentTimeMillis() - time;
        // Wall-clock gaps that are negative, as after a clock change, or at least
        // defaultCacheSeconds long are kept out of the rewardAdLoadTime event but are still passed
        // to reportAdShowFull.
        if (loadTime >= 0 && loadTime < AdvertiseConstants.defaultCacheSeconds * 1000L) {
            AnalyticsReporter2.reportWithF1("rewardAdLoadTime", advertiseInfo.unitId, "rewardAdLoad", String.valueOf(loadTime), String.valueOf(adPositionId));
        }
        super.onAdExposure(advertiseInfo);

        AdAnalytics.reportAdShowFull(activityWeakReference.get(),advertiseInfo, adPositionId, sensorsData,loadTime);
    }

    @Override
    @CallSuper
    public void onAdReward(AdItem advertiseInfo) {
        super.onAdReward(advertiseInfo);
        if (advertiseInfo.adType == AdType.REWARDED_VIDEO ||
                advertiseInfo.adType == AdType.INTERSTITIAL) {
            // Both freeze timer fields get the same elapsedRealtime value, and only for rewarded
            // video and interstitial ads; the watch-success report is sent for every type.
            long time = SystemClock.elapsedRealtime();
            AdFreezeTimer.freezeBaseTime =
                    AdFreezeTimer.watchAdStartTime = time;
        }
        int adPositionId = getAdPosition(advertiseInfo);
        AdAnalytics.reportAdWatchSuccess(activityWeakReference.get(),advertiseInfo, adPositionId,sensorsData);
    }

    @Override
    @CallSuper
    public void onAdLoad(RewardVideoAdvertise advertiseResult) {
        super.onAdLoad(advertiseResult);
    }

    @Override
    @CallSuper
    public void onEvent(String eventName, Bundle bundle) {
        // Forwards to the app analytics API first, then lets the superclass handle the event.
        AnalyticsApiProvider.getApi().onEvent(UiTasks.appContext, eventName, bundle);
        super.onEvent(eventName, bundle);
    }

    @Override
    @CallSuper
    public void onPayEvent(AdItem advertiseInfo) {
        // The superclass runs before the two revenue reports, which use the same resolved
        // position.
        super.onPayEvent(advertiseInfo);
        int adPositionId = getAdPosition(advertiseInfo);
        ReadElementAnalytics.reportAdPay(advertiseInfo, advertiseInfo.reportParams, adPositionId,sensorsData);
        AdAnalytics.reportAdRevenueDetail(activityWeakReference.get(), advertiseInfo, adPositionId, sensorsData);
    }
}
