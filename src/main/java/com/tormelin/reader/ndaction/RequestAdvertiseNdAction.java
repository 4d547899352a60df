/*
 * Handles the "requestadvertise" action by parsing ad units from the action URL and requesting a
 * rewarded video through AdvertiseHelper. shouldUrlLoading throttles repeated clicks and, when
 * UmpHelper needs consent, delays requestAd until the consent callback allows it. Every early exit
 * in both methods sends message 9090 to the caller's handler. requestAd stores the handler in a
 * field, and the loading-overlay overrides forward show and hide messages 9 and 16 to it when it
 * is a WebActionHandler. The static tryPrepareAdvertise separately preloads ads for the current
 * show place one second later, keeping the ad unit just shown at the front.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.MetaDataReader;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.RewardAdvertiseHelper;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.advertise.app.AdPreloadResultBuilder;
import com.tormelin.advertise.app.AdRewardState;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.beandata.shelf.Response_40037;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.common.ActivityTracker;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.R;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.ndaction.advertise.RewardAdvertiseHandler;
import com.tormelin.reader.ndaction.advertise.WrapRewardVideoAdvertiseCallback;
import com.tormelin.reader.webview.WebActionHandler;
import com.tormelin.ump.UmpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RequestAdvertiseNdAction extends NdAction {
    /**
     * Key for ClickUtils.isRepeatedClick with a 1500 ms window, so every click on this action
     * shares one throttle slot.
     */
    public static final int REPEAT_LIMIT_ID = 6562;

    /**
     * Query parameter read in requestAd and forwarded unchanged as the AD_CONTENT_URL mediation
     * extra.
     */
    public static final String KEY_CONTENT_URL = "contenturl";

    // Placement marker set on simulated test reward ads
    public static final String AD_SOURCE_TEST = "AD_SOURCE_TEST";

    /**
     * Show place captured when a request starts; it stays 0 when neither the activity nor its
     * current fragment provides one.
     */
    private int showPlace = 0;

    /**
     * Handler from the latest requestAd call that passed the activity checks; the overlay
     * overrides read it, so before that point they send nothing extra.
     */
    private NdActionHandler ndActionHandler;

    /**
     * Prefers the activity itself as provider; for MainActivity it falls back to the current
     * fragment. A null activity fails both instanceof checks and yields 0.
     */
    private static int getShowPlaceFromActivity(Activity context) {
        AdPreloadHelper.ValueProvider valueProvider = null;
        if (context instanceof AdPreloadHelper.ValueProvider) {
            valueProvider = (AdPreloadHelper.ValueProvider) context;
        } else if (context instanceof MainActivity) {
            Fragment fragment = ((MainActivity) context).getCurrentFragment();
            if (fragment instanceof AdPreloadHelper.ValueProvider) {
                valueProvider = (AdPreloadHelper.ValueProvider) fragment;
            }
        }

        if (valueProvider == null) {
            return 0;
        }

        return valueProvider.getShowPlace();
    }

    /**
     * Returns true when the top activity now reports a different show place, so delayed preload
     * work can tell the user has moved on.
     */
    private static boolean isShowPlaceChange(int showPlace) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        return getShowPlaceFromActivity(activity) != showPlace;
    }

    /**
     * 9090 is the failure signal the callers listen for; a null handler is skipped silently.
     */
    private static void notifyRewardFailure(@Nullable NdActionHandler ndActionHandler) {
        if (ndActionHandler != null) {
            ndActionHandler.sendEmptyMessage(9090);
        }
    }

    private int requestAd(WebView webView, NdActionUrl ndActionUrl,
                          NdActionHandler ndActionHandler) {
        // A reward ad already on screen makes this request fail at once; this exit returns 0
        // rather than -1.
        if (RewardAdvertiseHelper.isIsRewardAdShow()) {
            notifyRewardFailure(ndActionHandler);
            return 0;
        }

        Activity context = getActivity();
        if (CommonUtils.isActivityInvalid(context)) {
            notifyRewardFailure(ndActionHandler);
            return -1;
        }

        if (!(context instanceof FragmentActivity)) {
            notifyRewardFailure(ndActionHandler);
            return -1;
        }

        FragmentActivity activity = (FragmentActivity) context;

        // Stored before the parameter checks, so overlay messages from this action reach this
        // handler even if a later step fails.
        this.ndActionHandler = ndActionHandler;
        String advertise_po = ndActionUrl.getParameter("advertise");
        if (TextUtils.isEmpty(advertise_po)) {
            notifyRewardFailure(ndActionHandler);
            return -1;
        }

        String strPlacementId = ndActionUrl.getParameter("placementid");
        // Each item is "category|type|gdsId", for example "1|2|abc" gives category 1, type 2 and
        // gdsId "abc", both numbers mapped by AdSourceConverter. An item with fewer than three
        // fields or a non-integer number throws and is dropped by the catch.
        String[] adItemArray = advertise_po.split(";");

        List<AdvertiseHelper.AdvertiseItem> adUnitList = new ArrayList<>();
        ArrayList<String> adList = new ArrayList<>();
        // Parse advertiseItem list
        for (String adItemString : adItemArray) {
            String[] split = adItemString.split("\\|");
            try {
                int adCategory = Integer.valueOf(split[0].trim());
                int adType = Integer.valueOf(split[1].trim());
                String gdsId = split[2].trim();

                AdvertiseHelper.AdvertiseItem advertiseItem = new AdvertiseHelper.AdvertiseItem();
                advertiseItem.adSdkType = AdSourceConverter.toSdkType(adCategory);
                advertiseItem.adType = AdSourceConverter.toAdType(adType);
                advertiseItem.gdsId = gdsId;

                adList.add(gdsId);

                adUnitList.add(advertiseItem);
            } catch (Throwable e) {
                // ignore
            }
        }

        // Only units that AdvertiseHelper reports as supported are kept; if none remain, the
        // request fails.
        List<AdvertiseHelper.AdvertiseItem> reqItems = AdvertiseHelper.filterSupportedAdvertise(adUnitList);

        if (reqItems.isEmpty()) {
            notifyRewardFailure(ndActionHandler);
            return -1;
        }

        String strAdPositionID = ndActionUrl.getParameter("adpositionid");
        // Defaults to 0 when the parameter is missing or fails the numeric check; a value that
        // passes the check but does not fit an int throws, is logged, and leaves 0.
        int adPositionID = 0;
        if (ReaderUtils.isNumeric(strAdPositionID)) {
            try {
                adPositionID = Integer.parseInt(strAdPositionID);
            } catch (Throwable ex) {
                FileLogger.logThrowable(ex);
            }
        }

        AdPreloadHelper.setPaused(false);

        showPlace = getShowPlaceFromActivity(activity);

        WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
        WeakReference<WebView> webViewRef = new WeakReference<>(webView);

        RewardVediolAdvertiseListener afterViewObtainCallback = null;
        // The reward listener is taken from the handler first, then the activity; it may stay
        // null.
        if (ndActionHandler instanceof RewardVediolAdvertiseListener) {
            afterViewObtainCallback = (RewardVediolAdvertiseListener) ndActionHandler;
        } else if (activity instanceof RewardVediolAdvertiseListener) {
            afterViewObtainCallback = (RewardVediolAdvertiseListener) activity;
        }

        String afterViewObtainType = ndActionUrl.getParameter("afterViewObtainType");

        //奖励广告页位置上报
        AdAnalytics.reportAdPositionClick(activity, adPositionID, ndActionUrl);

        Bundle mediationExtras = new Bundle();
        if (!TextUtils.isEmpty(strPlacementId)) {
            mediationExtras.putString("ad_placement", strPlacementId);
        }

        String contentUrl = ndActionUrl.getParameter(KEY_CONTENT_URL);

        mediationExtras.putString("AD_POSITION_ID", String.valueOf(adPositionID));

        // Without a network the whole request is skipped and only the failure message is sent.
        if(CommonUtils.isNetworkAvailable()){
            if (AdvertiseFactory.isAdEnabled()) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.disable_ad_or_iap_error_tip));
                notifyRewardFailure(ndActionHandler);
                return 0;
            }

            // The overlay is shown and set to hide itself after 15 seconds, unless the Runnable
            // passed to the wrapper callback hides it earlier.
            notifyShowWait();
            delayHideWait(15000);

            RewardAdvertiseHandler rewardHandler = new RewardAdvertiseHandler(ndActionHandler, afterViewObtainCallback);
            WrapRewardVideoAdvertiseCallback wraoAdvertiseCallback = new WrapRewardVideoAdvertiseCallback(activity, webView,
                    ndActionUrl, rewardHandler, adPositionID, afterViewObtainCallback, new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });

            // The wrapper is started before either the simulated or the real request is issued.
            wraoAdvertiseCallback.onStart();

            // 添加广告奖励参数
            String strIntentKey = ndActionUrl.getParameter(AdRewardState.INTENT_KEY);
            // The reward intent key is added as an int; a value that does not parse is logged and
            // left out of the extras.
            if (!TextUtils.isEmpty(strIntentKey)) {
                try {
                    mediationExtras.putInt(AdRewardState.INTENT_KEY, Integer.valueOf(strIntentKey));
                } catch (Throwable throwable) {
                    Logger.logException(throwable);
                }
            }

            mediationExtras.putString("AD_CONTENT_URL", contentUrl);

            // 添加测试广告标记
            if(TestConfig.getInstance().isSharedFlag()) {
                // In test mode no real request is made: after 3 seconds a simulated reward for the
                // first filtered unit is delivered, and the close follows 1 second later.
                if (!reqItems.isEmpty()) {
                    UiTasks.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // 创建测试广告项
                            AdvertiseHelper.AdvertiseItem testItem = reqItems.get(0);
                            // 生成模拟的AdItem用于回调
                            String appId = "";
                            // The app id is read from manifest meta-data for the SDK type; other
                            // SDK types keep the empty initial value.
                            switch (testItem.adSdkType) {
                                case ADMOB:
                                    appId = MetaDataReader.getMetaData(UiTasks.appContext, "com.google.android.gms.ads.APPLICATION_ID");
                                    break;
                                case SDK_101:
                                    appId = MetaDataReader.getMetaData(UiTasks.appContext, "XH_APP_ID");
                                    break;
                                case TRAD_PLUS:
                                    appId = MetaDataReader.getMetaData(UiTasks.appContext, "TRADPLUS_AD_APP_ID");
                                    break;
                                case FACEBOOK:
                                    appId = MetaDataReader.getMetaData(UiTasks.appContext, "com.facebook.sdk.ApplicationId");
                                    break;
                            }
                            AdItem testAdItem = new AdItem(
                                testItem.adSdkType,
                                AdType.REWARDED_VIDEO,
                                appId,
                                    testItem.gdsId
                            );
                            // This placement marks the item as simulated, so receivers of the
                            // callback can tell it apart from a real ad.
                            testAdItem.placement = AD_SOURCE_TEST;

                            // Reward is delivered before close, the same order in which a fully
                            // watched ad reports.
                            wraoAdvertiseCallback.onAdReward(testAdItem);
                            UiTasks.postDelayedGlobal(new Runnable() {
                                @Override
                                public void run() {
                                    wraoAdvertiseCallback.onAdClose(testAdItem);
                                }
                            }, 1000);
                        }
                    }, 3000);
                }
            }
            // 真实广告请求
            else {
                AdvertiseHelper.requestRewardVideo(activity, reqItems, mediationExtras, wraoAdvertiseCallback);
            }
        } else {
            notifyRewardFailure(ndActionHandler);
        }

        // Returns 0 once the request has started, and also on the no-network path, so callers
        // cannot tell the two apart.
        return 0;
    }

    @Override
    protected int shouldUrlLoading(final WebView webView, final NdActionUrl ndActionUrl,
                                   final NdActionHandler ndActionHandler) {
        // When isRepeatedClick returns false for this key within 1500 ms, the action reports
        // failure and stops here.
        if (!ClickUtils.isRepeatedClick(REPEAT_LIMIT_ID, 1500)) {
            notifyRewardFailure(ndActionHandler);
            return 0;
        }

        Activity activity = getActivity();

        // If consent is not needed the ad is requested at once; otherwise the request waits for
        // the consent result, and a refusal sends the failure message.
        UmpHelper ump = UmpHelper.INSTANCE;
        if (!ump.needsConsent()) {
            requestAd(webView, ndActionUrl, ndActionHandler);
        } else {
            JSONObject serverConfig = ObjectPoolCenter.getInstance(JSONObject.class).create();
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            WeakReference<WebView> webViewRef = new WeakReference<>(webView);
            ump.requestConsentWithCallback(activity, new UmpHelper.ConsentCallback() {
                @Override
                public void onConsentResult(boolean allow, long duration) {
                    if (allow) {
                        // The WebView is held weakly while consent is pending, so it may be null
                        // by the time requestAd receives it.
                        requestAd(webViewRef.get(), ndActionUrl, ndActionHandler);
                    } else {
                        notifyRewardFailure(ndActionHandler);
                    }
                }
            });
        }

        // Always returns 0, whatever the click, consent or request outcome.
        return 0;
    }

    @Override
    public String getActionType() {
        // Action name that this handler answers to.
        return "requestadvertise";
    }

    @Override
    public void notifyShowWait() {
        // Besides the base overlay, sends message 9 to a WebActionHandler by calling handleMessage
        // directly, so it runs on the current thread rather than being queued.
        super.notifyShowWait();
        if (ndActionHandler instanceof WebActionHandler) {
            Bundle bundle = new Bundle();

            Message message = Message.obtain(null, 9);
            message.setData(bundle);
            ndActionHandler.handleMessage(message);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        if (ndActionHandler instanceof WebActionHandler) {
            Bundle bundle = new Bundle();

            // Message 16 with an empty bundle means hide now; delayHideWait sends the same code
            // with a "delay" value.
            Message message = Message.obtain(null, 16);
            message.setData(bundle);
            ndActionHandler.handleMessage(message);
        }
    }

    @Override
    public void delayHideWait(long time) {
        super.delayHideWait(time);

        if (ndActionHandler instanceof WebActionHandler) {
            Bundle bundle = new Bundle();
            // Carries the delay in milliseconds, for example 15000 from requestAd.
            bundle.putLong("delay", time);

            Message message = Message.obtain(null, 16);
            message.setData(bundle);
            ndActionHandler.handleMessage(message);
        }
    }

    /**
     * Preloads ads for the current page's show place; requests from a WebActionHandler, a dead
     * activity or a show place of 0 do nothing.
     */
    public static void tryPrepareAdvertise(WeakReference<Activity> activityRef, String showedGdsId, NdActionHandler actionHandler) {
        // Preloading applies only to native hosts; requests coming from a WebActionHandler
        // return without fetching anything.
        if (!(actionHandler instanceof WebActionHandler)) {
            Activity activity = activityRef.get();
            if (AndroidUtils.isActivityDead(activity)) {
                return;
            }

            int showPlace = getShowPlaceFromActivity(activity);
            if (showPlace == 0) {
                return;
            }

            // 延时一秒后再预加载当前页面的广告位
            UiTasks.postTimedForActivity(activity, new Runnable() {
                @Override
                public void run() {
                    // Checked again after the one-second delay, because the activity may have died
                    // or the page changed while the task waited.
                    if (AndroidUtils.isActivityDead(activityRef.get()) || isShowPlaceChange(showPlace)) {
                        return;
                    }

                    AdPreloadHelper.fetchAd(showPlace, new AdPreloadHelper.PreloadListener() {
                        @Override
                        public void onResponse(int showPlace, @Nullable Response_40037 response_40037) {
                            // The listener itself is passed to AdPreloadResultBuilder together
                            // with the raw server response for this show place.
                            AdPreloadResultBuilder.buildPreloadResult(this, showPlace, response_40037);
                        }

                        @Override
                        public void onResult(AdPreloadHelper.PreloadResult result) {
                            // A result that arrives after the user has moved to another show place
                            // is dropped and not applied.
                            if (isShowPlaceChange(showPlace)) {
                                return;
                            }

                            // 让刚才展示过一次的奖励广告不要立即更换
                            if (result != null && result.adUnits != null && result.adUnits.size() > 1) {
                                try {
                                    List<AdvertiseHelper.AdvertiseItem> advertiseItems = result.adUnits;
                                    AdvertiseHelper.AdvertiseItem sameGdsIdItem = null;
                                    for (AdvertiseHelper.AdvertiseItem item : advertiseItems) {
                                        if (Objects.equals(item.gdsId, showedGdsId)) {
                                            sameGdsIdItem = item;
                                            break;
                                        }
                                    }

                                    if (sameGdsIdItem != null) {
                                        advertiseItems.remove(sameGdsIdItem);
                                        advertiseItems.add(0, sameGdsIdItem);
                                    }
                                } catch (Exception e) {
                                    LogHelper.logException(e);
                                    AnalyticsFacade.reportException(e);
                                }
                            }

                            // The result is applied first, then preloading is unpaused.
                            AdPreloadHelper.applyPreloadResult(result);
                            AdPreloadHelper.setPaused(false);
                        }
                    }, false);
                }
            }, 1000);
        }
    }
}
