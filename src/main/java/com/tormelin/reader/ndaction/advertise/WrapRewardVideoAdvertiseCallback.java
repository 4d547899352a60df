/*
 * Adapts the ad SDK's rewarded-video callbacks to a `RewardAdvertiseHandler` and the preload pause
 * flag. Exposure pauses ad preloading and re-arms the handler's close gate. A reward forwards the
 * entity and WebView to the handler, and closing lets it deliver the stored result. Loaded and
 * error events run the optional loading-finished callback. Close and some errors resume
 * preloading, immediately if the activity is dead and after three seconds otherwise. Activity and
 * WebView are held weakly so this callback does not keep them reachable.
 */
package com.tormelin.reader.ndaction.advertise;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseErrorCopy;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.advertise.app.ChangduRewardVideoAdvertiseAdapter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction.NdActionUrl;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.ndaction.RequestAdvertiseNdAction;

import java.lang.ref.WeakReference;
import reader.changdu.com.reader.R;

public final class WrapRewardVideoAdvertiseCallback extends ChangduRewardVideoAdvertiseAdapter {
    private final WeakReference<Activity> activityReference;
    private final RewardAdvertiseHandler rewardHandler;
    private final NdActionUrl entity;
    private final WeakReference<WebView> viewReference;
    @Nullable
    private final Runnable loadingFinishedCallback;

    private static final String KEY_FALLBACK_TO_H5 = "allowh5fallback";

    public WrapRewardVideoAdvertiseCallback(@NonNull Activity activity, @Nullable WebView webView, @NonNull NdActionUrl entity, @NonNull RewardAdvertiseHandler rewardHandler, int positionId, @Nullable RewardVediolAdvertiseListener listener) {
        this(activity, webView, entity, rewardHandler, positionId, listener, null);
    }

    public WrapRewardVideoAdvertiseCallback(@NonNull Activity activity, @Nullable WebView webView, @NonNull NdActionUrl entity, @NonNull RewardAdvertiseHandler rewardHandler, int positionId, @Nullable RewardVediolAdvertiseListener listener, @Nullable Runnable loadingFinishedCallback) {
        super(activity, positionId, entity, listener);
        this.activityReference = new WeakReference<>(activity);
        this.viewReference = (webView == null) ? null : new WeakReference<>(webView);
        this.entity = entity;
        this.rewardHandler = rewardHandler;
        this.loadingFinishedCallback = loadingFinishedCallback;
    }

    /**
     * True only when the entity's "allowh5fallback" parameter is exactly "1"; a null entity gives
     * false.
     */
    public static boolean needFallBackH5(@Nullable NdActionUrl entity) {
        if (null == entity) return false;

        return TextUtils.equals("1", entity.getParam(KEY_FALLBACK_TO_H5));
    }

    private void notifyLoadingFinished() {
        if (loadingFinishedCallback != null) {
            loadingFinishedCallback.run();
        }
    }

    /**
     * Resumes preloading at once when the activity is gone; otherwise posts `resetPausedTask`
     * after three seconds, outside the activity's lifetime.
     */
    private void resetPrepareCallbackState() {
        if (AndroidUtils.isActivityDead(activityReference.get())) {
            AdPreloadHelper.setPaused(false);
        } else {
            UiTasks.postDelayedGlobal(AdPreloadHelper.resetPausedTask, 3000);
        }
    }

    @Override
    public void onAdClose(AdItem advertiseInfo) {
        super.onAdClose(advertiseInfo);

        // The handler must learn of the close to release any reward result stored before it.
        rewardHandler.onRewardClosed(activityReference, advertiseInfo);
        resetPrepareCallbackState();
    }

    @Override
    public void onAdError(AdvertiseError error) {
        notifyLoadingFinished();
        super.onAdError(error);

        // Errors whose code `isAdErrorCode` rejects are toasted, using the network-error string
        // when the message is empty.
        if ((error != null) && !AdvertiseConstants.isAdErrorCode(error.errorCode)) {
            String errorMsg = error.errorMessage;
            ToastUtil.showTextDefault(TextUtils.isEmpty(errorMsg) ? ResourceUtil.getString(R.string.network_error) : errorMsg);
        }

        // Only `AdvertiseErrorCopy` errors resume preloading and start preparing another ad for
        // the failed unit ID.
        if (error instanceof AdvertiseErrorCopy) {
            resetPrepareCallbackState();
            RequestAdvertiseNdAction.tryPrepareAdvertise(activityReference, (error == null ? "" : error.unitId), rewardHandler.getMessageHandler());
        }
    }

    @Override
    public void onAdExposure(AdItem advertiseInfo) {
        super.onAdExposure(advertiseInfo);
        // Pausing preloading here is undone by close, by `AdvertiseErrorCopy` errors or by
        // `onStart`.
        rewardHandler.onRewardExposed(advertiseInfo);
        AdPreloadHelper.setPaused(true);
    }

    @Override
    public void onAdLoaded(AdItem advertiseInfo) {
        notifyLoadingFinished();
        super.onAdLoaded(advertiseInfo);
    }

    @Override
    public void onAdReward(AdItem advertiseInfo) {
        super.onAdReward(advertiseInfo);
        rewardHandler.handleRewardReceived(activityReference, advertiseInfo, entity, viewReference);
    }

    public void onStart() {
        AdPreloadHelper.setPaused(false);
    }
}
