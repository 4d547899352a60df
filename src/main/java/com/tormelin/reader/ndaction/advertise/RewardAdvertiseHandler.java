/*
 * Defers the follow-up to a rewarded ad until two things have both happened, the reward request's
 * result and the ad's closing. `dispatchAfterView` picks a server request (tag 1033 or 5205) or
 * none from the entity's `afterViewObtainType`. `storeAndSchedule` keeps the result in
 * `pendingCallback`. `onRewardClosed` sets `rewardClosed`. Whichever of the two comes last lets
 * `schedulePendingCallback` post `handleCallbackData` one second later. On success that method
 * runs the page's JavaScript callback, shows a dialog and sends message 9088. Failures send 9090.
 */
package com.tormelin.reader.ndaction.advertise;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.config3.ApiRequest;
import app.util.strings.StringUtils;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.Response_3505;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.text.rewards.RewardDialogHelper;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction.NdActionUrl;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.content.response.Response_1033;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.ndaction.RequestAdvertiseNdAction;
import com.tormelin.reader.webview.WebActionHandler;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class RewardAdvertiseHandler {
    /**
     * Entity parameter naming the page's JavaScript function; `runJsCallback` reads the same
     * literal key.
     */
    public static final String KEY_JS_FUNCTION_NAME = "jsfunctionname";
    public static final String KEY_JS_FUNCTION_PARAMS = "jsfunctionparams";

    /**
     * Builds a JavaScript URL that calls the named function with one quoted string argument, e.g.
     * name "onReward" and params "ok" give "javascript:onReward('ok')".
     */
    public static final String JS_CALLBACK_FORMAT = "javascript:%s('%s')";
    public static final String KEY_AFTER_VIEW_OBTAIN_TYPE = "afterViewObtainType";


    /**
     * Value that sends `dispatchAfterView` down the 1033 request built by
     * `buildAdmobRewardParams`; matched case-insensitively, and a null value matches neither
     * constant.
     */
    public static final String AFTER_VIEW_TYPE_PRIMARY = "3";
    /**
     * Value that sends `dispatchAfterView` down the 5205 request built by `buildSdkRewardParams`.
     */
    public static final String AFTER_VIEW_TYPE_SECONDARY = "4";
    private final NdActionHandler messageHandler;
    private final RewardVediolAdvertiseListener rewardListener;
    private CallbackData pendingCallback; // 延期的激励回调数据
    /**
     * Set by `onRewardClosed`, cleared by `onRewardExposed`; `schedulePendingCallback` does
     * nothing while it is false, so a stored result waits for the close.
     */
    private boolean rewardClosed; // 广告是否已经关闭过

    /**
     * Reuses the message handler as the reward listener only when it also implements that
     * interface; otherwise the listener is null.
     */
    public RewardAdvertiseHandler(@Nullable NdActionHandler handler) {
        this(handler, (handler instanceof RewardVediolAdvertiseListener) ? (RewardVediolAdvertiseListener) handler : null);
    }

    public RewardAdvertiseHandler(@Nullable NdActionHandler messageHandler, @Nullable RewardVediolAdvertiseListener rewardListener) {
        this.messageHandler = messageHandler;
        this.rewardListener = rewardListener;
    }

    /**
     * Copies every entity parameter except "advertise" and "adSensorsData" into the request. It
     * does nothing when the entity, the request or the entity's parameter map is null.
     */
    public static void copyEntityParams(@Nullable NdActionUrl entity, ApiRequest formatRequest) {
        if (entity == null) {
            return;
        }

        if ((formatRequest == null) || (entity.getParams() == null)) {
            return;
        }

        // Removals are made on a new map, so the two keys stay in the entity's own parameters.
        Map<String, String> params = new HashMap<>(entity.getParams());
        params.remove("advertise");
        params.remove("adSensorsData");
        formatRequest.addParams(params);
    }

    /**
     * Runs the stored result at most once and only after the ad has closed. It is called both when
     * a result arrives and when the ad closes, so it must tolerate either one being missing.
     */
    private void schedulePendingCallback(WeakReference<Activity> activityReference) {
        final CallbackData currentCallback = pendingCallback;

        if (!rewardClosed || currentCallback == null) {
            return;
        }

        // Cleared before posting so a second call (e.g. close after result) cannot deliver the
        // same result twice.
        pendingCallback = null;

        final WeakReference<Activity> finalActivityReference = activityReference;
        // The one-second delay is tied to the activity, which may already be gone, so a null
        // activity is passed in that case.
        UiTasks.postTimedForActivity(activityReference != null ? activityReference.get() : null, new Runnable() {
            @Override
            public void run() {
                try {
                    handleCallbackData(finalActivityReference, currentCallback);
                } catch (Throwable t) {
                    FileLogger.logThrowable(t);
                    AnalyticsFacade.reportException(t);
                    sendFailureMessage();
                }
            }
        }, 1000);
    }

    /**
     * Builds the 1033 request from the ad item and the entity's admobConfigId, bookId, chapterId
     * and adpositionid values. Missing ad data becomes "" for IDs and 0 for type codes.
     */
    private void buildAdmobRewardParams(WeakReference<Activity> activityReference, @Nullable AdItem advertiseInfo, NdActionUrl entity, @Nullable WeakReference<WebView> viewReference, boolean fromH5Fallback) {
        ApiRequest apiRequest = new ApiRequest();

        String adUnitId = (advertiseInfo != null) && !TextUtils.isEmpty(advertiseInfo.unitId) ? advertiseInfo.unitId : "";
        apiRequest.addParam("AdmobID", adUnitId);
        apiRequest.addParam("AdmobConfigId", entity.getParam("admobConfigId"));
        apiRequest.addParam("BookId", entity.getParam("bookId"));
        apiRequest.addParam("ChapterId", entity.getParam("chapterId"));

        AdSdkType adSdkType = (advertiseInfo != null) && (advertiseInfo.sdkType != null) ? advertiseInfo.sdkType : null;
        // The SDK and ad types are sent as numeric codes from `AdSourceConverter`, unlike the enum
        // names used for 5205.
        apiRequest.addParam("adSdkType", (adSdkType != null) ? AdSourceConverter.toSdkTypeCode(adSdkType) : 0);

        AdType adType = advertiseInfo != null ? advertiseInfo.adType : null;
        apiRequest.addParam("adType", (adType != null) ? AdSourceConverter.toAdTypeCode(adType) : 0);

        apiRequest.addParam("adAppId", advertiseInfo != null ? advertiseInfo.appId : "");
        apiRequest.addParam("AdPositionId", entity.getParam("adpositionid"));

        if (fromH5Fallback) {
            apiRequest.addParam("isH5Callback", 1);
        }

        // Entity parameters are added after the fixed ones here, whereas the 5205 builder adds
        // them first.
        copyEntityParams(entity, apiRequest);

        requestRewardBy1033(activityReference, entity, viewReference, fromH5Fallback, adUnitId, apiRequest.buildUrlForTag(1033));
    }

    /**
     * Builds the 5205 request, sending the SDK type and ad type as enum names and "" when the ad
     * item or a field is absent.
     */
    private void buildSdkRewardParams(WeakReference<Activity> activityReference, @Nullable AdItem advertiseInfo, NdActionUrl entity, @Nullable WeakReference<WebView> viewReference, boolean fromH5Fallback) {
        ApiRequest apiRequest = new ApiRequest();

        copyEntityParams(entity, apiRequest);

        apiRequest.addParam("AdSdkType", advertiseInfo != null ? advertiseInfo.sdkType != null ? advertiseInfo.sdkType.name() : "" : "");
        apiRequest.addParam("AdType", advertiseInfo != null ? advertiseInfo.adType != null ? advertiseInfo.adType.name() : "" : "");
        apiRequest.addParam("adAppId", advertiseInfo != null ? advertiseInfo.appId : "");
        apiRequest.addParam("adUnitId", advertiseInfo != null ? advertiseInfo.unitId : "");

        if (fromH5Fallback) {
            apiRequest.addParam("isH5Callback", 1);
        }

        requestRewardBy5205(activityReference, entity, viewReference, fromH5Fallback, advertiseInfo != null ? advertiseInfo.unitId : "", apiRequest.buildUrlForTag(5205));
    }

    /**
     * A null response counts as failure (network error or an unknown after-view type). Otherwise
     * the server's Description is toasted before the success check, so failure text is shown too.
     * Success then runs the JavaScript callback, the reward dialog and message 9088 carrying the
     * response payload.
     */
    private void handleCallbackData(WeakReference<Activity> activityReference, CallbackData callbackData) {
        BaseData<?> responseData = CallbackData.getResponse(callbackData);

        if (responseData == null) {
            sendFailureMessage();
            return;
        }

        if (!StringUtils.isEmpty(responseData.Description)) {
            ToastUtil.showTextShort(responseData.Description);
        }

        if (!responseData.isSuccess()) {
            sendFailureMessage();
            return;
        }

        Object data = responseData.get();
        // The JavaScript callback also starts preparing the next ad, so it runs before the dialog
        // and the 9088 message.
        runJsCallback(activityReference, CallbackData.getEntity(callbackData), CallbackData.getAdUnitId(callbackData), CallbackData.getViewReference(callbackData));
        showRewardDialog(activityReference, CallbackData.getEntity(callbackData), data);

        final Message message = Message.obtain();
        message.what = 9088;
        message.obj = data;

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }

        // Cooling listeners are told half a second after the reward is handled, outside the
        // activity's lifetime.
        UiTasks.postDelayedGlobal(new Runnable() {
            @Override
            public void run() {
                AdCoolingManager.notifyColdCallbacks();
            }
        }, 500);
    }

    /**
     * Calls the page's function only when a WebView reference and a function name both exist, with
     * empty params sent as ''. Errors here are logged and reported but do not stop the next step.
     */
    private void runJsCallback(WeakReference<Activity> activityReference, NdActionUrl entity, String playedAdvertiseId, WeakReference<WebView> viewReference) {
        try {
            String jsFunctionName = entity.getParam("jsfunctionname");

            if ((viewReference != null) && !TextUtils.isEmpty(jsFunctionName)) {
                String jsFunctionParams = entity.getParam("jsfunctionparams");
                WebView webView = viewReference.get();

                if (webView != null) {
                    String callbackUrl = StringFormatter.format(JS_CALLBACK_FORMAT, jsFunctionName, TextUtils.isEmpty(jsFunctionParams) ? "" : jsFunctionParams);
                    JSHookAop.loadUrl(webView, callbackUrl);
                    webView.loadUrl(callbackUrl);
                }

                // A `WebActionHandler` also receives the same URL as "js_callback" in message 4,
                // handled synchronously rather than queued.
                if (messageHandler instanceof WebActionHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putString("js_callback", StringFormatter.format(JS_CALLBACK_FORMAT, jsFunctionName, TextUtils.isEmpty(jsFunctionParams) ? "" : jsFunctionParams));
                    Message message = Message.obtain(null, 4);
                    message.setData(bundle);
                    messageHandler.handleMessage(message);
                }
            }
        } catch (Throwable t) {
            FileLogger.logThrowable(t);
            AnalyticsFacade.reportException(t);
        }

        // Runs even when no JavaScript was called or an exception was caught, passing the unit ID
        // of the ad just played.
        RequestAdvertiseNdAction.tryPrepareAdvertise(activityReference, playedAdvertiseId, messageHandler);
    }

    /**
     * Message 9090 is the single failure signal; nothing is sent when there is no handler.
     */
    private void sendFailureMessage() {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(9090);
        }
    }

    /**
     * Both success and error reach `storeAndSchedule`, with error storing a null response, so the
     * close path always finds a result to deliver or fail.
     */
    private void requestRewardBy1033(final WeakReference<Activity> activityReference, final NdActionUrl entity, final WeakReference<WebView> viewReference, final boolean fromH5Fallback, final String adUnitId, String url) {
        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .setResponseClass(Response_1033.class)
                .setFlag(true)
                .setUrl(url)
                .setRequestCode(1033)
                .setCallback(new HttpCallback<BaseData<Response_1033>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_1033> data) {
                        storeAndSchedule(activityReference, entity, data, adUnitId, viewReference, fromH5Fallback);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable error) {
                        storeAndSchedule(activityReference, entity, null, adUnitId, viewReference, fromH5Fallback);
                    }
                })
                .execute();
    }

    private void requestRewardBy5205(final WeakReference<Activity> activityReference, final NdActionUrl entity, final WeakReference<WebView> viewReference, final boolean fromH5Fallback, final String adUnitId, String url) {
        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .setResponseClass(Response_3505.class)
                .setFlag(true)
                .setUrl(url)
                .setRequestCode(5205)
                .setCallback(new HttpCallback<BaseData<Response_3505>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_3505> data) {
                        // Same hand-off as the 1033 request, but the response is parsed as
                        // `Response_3505`.
                        storeAndSchedule(activityReference, entity, data, adUnitId, viewReference, fromH5Fallback);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable error) {
                        storeAndSchedule(activityReference, entity, null, adUnitId, viewReference, fromH5Fallback);
                    }
                })
                .execute();
    }

    /**
     * Only a 1033 response triggers the dialog; the activity must still be reachable, a
     * `FragmentActivity` and not dead.
     */
    private void showRewardDialog(WeakReference<Activity> activityReference, NdActionUrl entity, Object data) {
        if (!(data instanceof Response_1033)) {
            return;
        }

        Activity activity = activityReference == null ? null : activityReference.get();

        if (activity instanceof FragmentActivity) {
            if (!AndroidUtils.isActivityDead(activity)) {
                RewardDialogHelper.show((FragmentActivity) activity, (Response_1033) data, entity.getParam("bookId"), entity.getParam("chapterId"));
            }
        }
    }

    /**
     * Replaces any earlier pending result, then tries to deliver it at once in case the ad has
     * already closed.
     */
    private void storeAndSchedule(WeakReference<Activity> activityReference, NdActionUrl entity, @Nullable BaseData<?> response, String adUnitId, WeakReference<WebView> viewReference, boolean fromH5Fallback) {
        pendingCallback = new CallbackData(entity, response, adUnitId, viewReference);
        schedulePendingCallback(activityReference);
    }

    public void handleRewardReceived(WeakReference<Activity> activityReference, @Nullable AdItem advertiseInfo, @Nullable NdActionUrl entity, @Nullable WeakReference<WebView> viewReference) {
        dispatchAfterView(activityReference, advertiseInfo, entity, viewReference, false);
    }

    /**
     * Entry point after a reward: a null entity fails immediately. Otherwise `afterViewObtainType`
     * "4" requests 5205, "3" requests 1033, and any other value stores a null response, so it ends
     * as failure once the ad closes.
     */
    public void dispatchAfterView(WeakReference<Activity> activityReference, @Nullable AdItem advertiseInfo, @Nullable NdActionUrl entity, @Nullable WeakReference<WebView> viewReference, boolean fromH5Fallback) {
        if (entity == null) {
            sendFailureMessage();
            return;
        }

        String afterViewType = entity.getParam(KEY_AFTER_VIEW_OBTAIN_TYPE);
        if (AFTER_VIEW_TYPE_SECONDARY.equalsIgnoreCase(afterViewType)) {
            buildSdkRewardParams(activityReference, advertiseInfo, entity, viewReference, fromH5Fallback);
        } else if (AFTER_VIEW_TYPE_PRIMARY.equalsIgnoreCase(afterViewType)) {
            buildAdmobRewardParams(activityReference, advertiseInfo, entity, viewReference, fromH5Fallback);
        } else {
            storeAndSchedule(activityReference, entity, null, advertiseInfo == null ? "" : advertiseInfo.unitId, viewReference, fromH5Fallback);
        }
    }

    @Nullable
    public NdActionHandler getMessageHandler() {
        return this.messageHandler;
    }

    @Nullable
    public RewardVediolAdvertiseListener getRewardListener() {
        return this.rewardListener;
    }

    /**
     * Sends 9087 on every close. With a dead activity it sends 9090 and leaves any stored result
     * pending; otherwise it delivers a result that arrived earlier.
     */
    public void onRewardClosed(WeakReference<Activity> activityReference, @Nullable AdItem advertiseInfo) {
        rewardClosed = true;

        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(9087);
        }

        if (AndroidUtils.isActivityDead((activityReference == null ? null : activityReference.get()))) {
            sendFailureMessage();
            return;
        }

        schedulePendingCallback(activityReference);
    }

    /**
     * Re-arms the close gate for a newly shown ad, so a result arriving before this ad closes is
     * held.
     */
    public void onRewardExposed(@Nullable AdItem advertiseInfo) {
        rewardClosed = false;
    }

    /**
     * Immutable snapshot of one reward result and what its delivery needs; the static getters read
     * it on the UI-thread callback.
     */
    private static final class CallbackData {
        private final NdActionUrl entity;
        @Nullable
        private final BaseData<?> response;
        private final String adUnitId;
        @Nullable
        private final WeakReference<WebView> viewReference;

        private CallbackData(NdActionUrl entity, @Nullable BaseData<?> response, String adUnitId, @Nullable WeakReference<WebView> viewReference) {
            this.entity = entity;
            this.response = response;
            this.adUnitId = adUnitId;
            this.viewReference = viewReference;
        }

        static NdActionUrl getEntity(CallbackData callbackData) {
            return callbackData.entity;
        }

        static String getAdUnitId(CallbackData callbackData) {
            return callbackData.adUnitId;
        }

        @Nullable
        static BaseData<?> getResponse(CallbackData callbackData) {
            return callbackData.response;
        }

        @Nullable
        static WeakReference<WebView> getViewReference(CallbackData callbackData) {
            return callbackData.viewReference;
        }
    }
}
