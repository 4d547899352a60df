/*
 * Connects the AppsFlyer SDK to the app's analytics layer. `init` reads the app key, registers a
 * conversion listener, starts the SDK, subscribes for deep links and polls for the AppsFlyer UID.
 * Deep-link and install-attribution results arrive asynchronously and are held in `deepLinkData`
 * and `installLinkData`. Callers register callbacks through `handleAppLink` and
 * `requestInstallRefer`, and whichever side arrives second triggers delivery; both fields are then
 * cleared. `logEvent` maps app event ids onto AppsFlyer purchase, content-view, cart and
 * ad-revenue events.
 */
package com.tormelin.analytics.appsflyer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApi;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.DataCallback;
import com.tormelin.analytics.EventInfo;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.MetaDataReader;
import com.tormelin.AttributionIds;
import com.google.auto.service.AutoService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AutoService generates the ServiceLoader entry, so this class is found as an `AnalyticsApi`
 * implementation without being referenced directly.
 */
@AutoService({AnalyticsApi.class})
public class AnalyticsAppsflyerImpl extends AnalyticsApiAdapter {

    private static final String TAG = "appsflyer_analytics";
    public static final String APPSFLYER_APP_KEY = "APPSFLYER_APP_KEY";
    // A mutable static, separate from `BuildConfig.DEBUG`; it turns on SDK debug logging and makes
    // the conversion callbacks skip the first-launch filter.
    public static boolean DEBUG;
    public static final String AF_DP = "af_dp";

    // Results waiting for a callback; null means nothing has arrived yet or the last result was
    // already delivered.
    EventInfo deepLinkData;
    EventInfo installLinkData;
    // Shared placeholder with only `type` set, delivered when there is no deep link or no
    // first-launch attribution, so callbacks still receive a non-null `EventInfo`; the same
    // instance is handed out each time.
    EventInfo NULL_LINK = createLinkData();
    // Callbacks waiting for a result; null means no caller is waiting, and a new registration
    // replaces an older waiting one.
    DataCallback deepLinkCallBack;
    DataCallback installLinkCallBack;

    @Override
    public AdSdkType getSdkType() {
        return AdSdkType.APPSFLYER;
    }

    // True from subscribing until the listener's `onDeepLinking` finishes; it keeps
    // `handleAppLink` from subscribing a second time while a request is pending.
    private boolean hasRequestDeepLink = false;

    @Override
    public void handleAppLink(Context context, DataCallback deepLinkCallBack) {
        // Subscribes only when no request is in flight and no undelivered result exists, e.g. a
        // call made after an earlier result was delivered and cleared.
        if (!hasRequestDeepLink && deepLinkData == null) {
            subscribeDeepLink();
        }
        this.deepLinkCallBack = deepLinkCallBack;
        // Delivers at once if the listener already stored a result; otherwise the listener
        // delivers when it fires.
        doDeepLinkCallBack();
    }

    private void subscribeDeepLink() {
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        hasRequestDeepLink = true;
        instance.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                if (DEBUG) {
                    String deepLinkStr = deepLinkResult.toString();
                }
                // Starts from the placeholder so that FOUND, NOT_FOUND and error results all end
                // in a delivery; the status branches do not change `tempData`.
                EventInfo tempData = NULL_LINK;
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                } else {
                    // 深度链接请求出错
                    String errorString = deepLinkResult.getError().toString();
                }
                DeepLink deepLink = deepLinkResult.getDeepLink();
                if (deepLink != null) {
                    tempData = createLinkData();
                    // `value` holds the click event serialized as JSON text, and `name` holds the
                    // deep-link value.
                    tempData.value = deepLink.getClickEvent().toString();
                    tempData.name = deepLink.getDeepLinkValue();
                }
                deepLinkData = tempData;
                doDeepLinkCallBack();
                // Reset after delivery so a later `handleAppLink` can subscribe again.
                hasRequestDeepLink = false;
            }
        });
    }

    private EventInfo createLinkData() {
        EventInfo linkData = new EventInfo();
        // Stores the enum ordinal, so reordering `AdSdkType` changes this value.
        linkData.type = AdSdkType.APPSFLYER.ordinal();
        return linkData;
    }

    private void doDeepLinkCallBack() {
        // Both the result and a callback must be present; clearing both makes each stored result
        // go out once.
        if (null != deepLinkData && deepLinkCallBack != null) {
            callBack(deepLinkData, deepLinkCallBack);
            deepLinkCallBack = null;
            deepLinkData = null;
        }
    }

    private static void callBack(@NonNull EventInfo data, @NonNull DataCallback callback) {
        callback.accept(data);
    }

    Context applicationContext;

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the caller's context, so no Activity is held
        // beyond its lifetime.
        applicationContext = context.getApplicationContext();
        String aKey = MetaDataReader.getMetaData(applicationContext, APPSFLYER_APP_KEY);
        AppsFlyerConversionListener l = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                if (DEBUG) {
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                    }
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                if (DEBUG) {

                }
            }

            @Override
            public void onConversionDataFail(String errorMsg) {
                if (DEBUG) {

                }
                // On failure, `value` carries `{"ErrorMsg": ...}` and `name` stays null, so a
                // waiting install callback still receives a result.
                JSONObject params = new JSONObject();
                try {
                    params.put("ErrorMsg", errorMsg);
                } catch (JSONException e) {
                    LogHelper.logException(e);
                    AnalyticsFacade.reportException(e);
                }
                installLinkData = createLinkData();
                installLinkData.name = null;
                String convContent = params.toString();
                if (DEBUG) {
                    // In DEBUG, a fixed sample query string replaces the error JSON.
                    convContent = "af_tranid=dfRdRX0ImhdV_0FRv1skOw&af_c_id={CAMPAIGN_ID}&pid=mintegral_int&af_adset=_DEFAULT&af_ad={AD_NAME}&deep_link_value=%2493383322%40&af_channel={AD_TYPE}&af_siteid={PLACEMENT_ID}&af_ad_id={AD_ID}&c={CAMPAIGN_NAME}";
                }
                installLinkData.value = convContent;
                doInstallLinkCallBack();
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> attributionData) {
                // Non-first launches deliver the placeholder. In DEBUG, execution falls through,
                // so a null or repeat-launch map still takes the full path below.
                if (null == attributionData || !attributionData.get("is_first_launch").toString().equals("true")) {
                    if (!DEBUG) {
                        installLinkData = NULL_LINK;
                        doInstallLinkCallBack();
                        return;
                    }
                }

                if (DEBUG && null != attributionData) {
                    for (String attrKey : attributionData.keySet()) {
                        Object attrValue = attributionData.get(attrKey);
                    }
                }
                // Fallbacks used when the map is null, lacks `af_dp`, or conversion throws:
                // `value` is null and `name` is "".
                String convContent = null;
                String deepLink = "";
                try {
                    if (null != attributionData) {
                        JSONObject params = parse(attributionData);
                        convContent = params.toString();

                        if (attributionData.containsKey(AF_DP)) {
                            Object o = attributionData.get(AF_DP);
                            if (null != o) {
                                deepLink = String.valueOf(o);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogHelper.logException(e);
                    AnalyticsFacade.reportException(e);
                }

                installLinkData = createLinkData();
                installLinkData.name = deepLink;
                installLinkData.value = convContent;
                doInstallLinkCallBack();
            }
        };

        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        // Debug logging is set on the singleton before `init`. The customer user id is the Android
        // ID, and is set between `init` and `start`.
        instance.setDebugLog(DEBUG);
        instance.init(aKey, l, applicationContext);

        instance.setCustomerUserId(AndroidUtils.getAndroidId());
        instance.start(applicationContext);
        // Marks a deep-link request as pending here, so a `handleAppLink` call made before the
        // first result arrives does not subscribe again.
        subscribeDeepLink();

        tryGetAppsFlyerUIdWhenNonNUll(0);
    }

    // fastjson serializes the attribution map to JSON text, and org.json parses it back into a
    // `JSONObject`; parse errors surface as `JSONException`.
    private JSONObject parse(Map<String, Object> attributionData) throws JSONException {
        String jsonString = JSON.toJSONString(attributionData);
        return new JSONObject(jsonString);
    }

    // The first attempt runs with count 0, then up to 10 retries follow 3 s apart: at most 11
    // attempts over about 30 s. After that the UID is never published.
    private void tryGetAppsFlyerUIdWhenNonNUll(int currentCount) {
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(applicationContext);
        if (CommonUtils.StringUtils.isEmpty(uid)) {
            // 尚未拿到 uid 时每 3 秒重试，最多 10 次
            if (currentCount < 10) {
                UiTasks.postDelayedGlobal(new Runnable() {
                    @Override
                    public void run() {
                        tryGetAppsFlyerUIdWhenNonNUll(currentCount + 1);
                    }
                }, 3000);
            }
        } else {
            // Published only once a non-empty UID is obtained.
            AttributionIds.setAppsFlyerUid(uid);
        }
    }

    // The two-argument overload sends nothing to AppsFlyer; only the context-and-map overload
    // below logs events.
    @Override
    public void logEvent(String eventId, String label) {


    }

    /**
     * 订阅
     */
    public void logSubPurchase(Context context, String currency, float price, String productId) {
        logPurchase(context, currency, price, productId, 1);
    }

    /**
     * 内购
     */
    public void logInAppPurchase(Context context, String currency, float price, String productId) {
        logPurchase(context, currency, price, productId, 0);
    }

    /**
     * 购买
     */
    public void logPurchase(Context context, String currency, float price, String name, int purchaseType) {
//      统计收入
        Map<String, Object> params = new HashMap<>();
        // Sent as a purchase event: revenue is the float price, content id is the product id, and
        // currency is passed through unchanged.
        params.put(AFInAppEventParameterName.REVENUE, price);
        params.put(AFInAppEventParameterName.CONTENT_ID, name);
        params.put(AFInAppEventParameterName.CURRENCY, currency);
        // A null listener means the SDK's request result is not observed.
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, params, null);
    }

    @Override
    public void requestInstallRefer(DataCallback dataCallback) {
        // Uses the same pairing as deep links: delivery happens now if attribution already
        // arrived, otherwise from the conversion listener.
        this.installLinkCallBack = dataCallback;
        doInstallLinkCallBack();
    }

    private void doInstallLinkCallBack() {
        if (null != installLinkData && null != installLinkCallBack) {
            callBack(installLinkData, installLinkCallBack);
            installLinkCallBack = null;
            installLinkData = null;
        }
    }

    @Override
    public void logEvent(Context context, String eventId, Map<String, String> map) {
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        // Event ids not matched below are ignored.
        switch (eventId) {
            case "TYPE_PURCHASE_SUBSCRIBE": {
                String name = map.get("name");
                String currency = map.get("currency");
                String price = map.get("price");
                // An unparsable or missing price is logged and reported, and stays 0; the purchase
                // is still sent, e.g. "abc" is logged with revenue 0.
                float priceF = 0;
                try {
                    priceF = Float.parseFloat(price);
                } catch (Throwable e) {
                    LogHelper.logException(e);
                    AnalyticsFacade.reportException(e);
                }
                logSubPurchase(context, currency, priceF, name);
                break;
            }
            case "TYPE_PURCHASE_INAPP": {
                String name = map.get("name");
                String currency = map.get("currency");
                String price = map.get("price");
                float priceF = 0;
                try {
                    priceF = Float.parseFloat(price);
                } catch (Throwable e) {
                    LogHelper.logException(e);
                    AnalyticsFacade.reportException(e);
                }
                logInAppPurchase(context, currency, priceF, name);
                break;
            }
            case "content_view": {
                String name_content_view = map.get("name");
                Map<String, Object> params_content_view = new HashMap<>();
                params_content_view.put(AFInAppEventParameterName.CONTENT_ID, name_content_view);
                instance.logEvent(context, AFInAppEventType.CONTENT_VIEW, params_content_view, null);
                break;
            }
            case "add_to_cart": {
                String name_add_to_cart_name = map.get("name");
                String add_to_cart_currency = map.get("currency");
                String price_add_to_cart = map.get("price");
                float price_add_to_cart_price = 0;
                try {
                    // Empty prices skip parsing and stay 0 without raising an exception.
                    if (!CommonUtils.StringUtils.isEmpty(price_add_to_cart)) {
                        price_add_to_cart_price = Float.parseFloat(price_add_to_cart);
                    }
                } catch (Throwable e) {
                    LogHelper.logException(e);
                    AnalyticsFacade.reportException(e);
                }
                Map<String, Object> params_add_to_cart = new HashMap<>();
                params_add_to_cart.put(AFInAppEventParameterName.PRICE, price_add_to_cart_price);
                params_add_to_cart.put(AFInAppEventParameterName.CONTENT_ID, name_add_to_cart_name);
                params_add_to_cart.put(AFInAppEventParameterName.CURRENCY, add_to_cart_currency);
                instance.logEvent(context, AFInAppEventType.ADD_TO_CART, params_add_to_cart, null);
                break;
            }
            case "AdImpression": {
                // A missing, unparsable or zero impression value leaves 0, and then nothing is
                // sent.
                double impressionValue = 0;
                try {
                    String value = map.get("impressionValue");
                    impressionValue = Double.parseDouble(value);
                } catch (Throwable e) {
                    LogHelper.logException(e);
                }
                if (impressionValue == 0) {
                    break;
                }

                String currency = map.get("currency");
                if (CommonUtils.StringUtils.isEmpty(currency)) {
                    currency = "USD";
                }
                MediationNetwork mediationNetwork = MediationNetwork.CUSTOM_MEDIATION;
                String adPlatform = map.get("ad_platform");
                // "applovin" maps to APPLOVIN_MAX and "admob" to GOOGLE_ADMOB, with the value
                // divided by 1,000,000 (e.g. 2500 becomes 0.0025); any other platform keeps its
                // value and uses CUSTOM_MEDIATION.
                if ("applovin".equals(adPlatform)) {
                    mediationNetwork = MediationNetwork.APPLOVIN_MAX;
                } else if ("admob".equals(adPlatform)) {
                    mediationNetwork = MediationNetwork.GOOGLE_ADMOB;
                    impressionValue = impressionValue / 1000000;
                }

                String install_link_sdk = map.get("install_link_sdk");
                // An extra `af_achievement_unlocked` event with the same scaled value is sent only
                // when `install_link_sdk` equals "APPSFLYER".
                if (AdSdkType.APPSFLYER.name().equals(install_link_sdk)) {
                    Map<String, Object> af_price = new HashMap<>();
                    af_price.put(AFInAppEventParameterName.PRICE, impressionValue);
                    af_price.put(AFInAppEventParameterName.CURRENCY, currency);
                    instance.logEvent(context, "af_achievement_unlocked", af_price, null);
                }
                String mediationNetworkName = map.get("ad_source");
                // Defaulted to an empty string because it is sent as the monetization network
                // name. The other map values may stay null.
                if (null == mediationNetworkName) {
                    mediationNetworkName = "";
                }
                String monetizationType = map.get("ad_format");
                String adUnitId = map.get("ad_unit_name");
                String placement = map.get("ad_place");
                String countryIso3Code = map.get("country");

                Map<String, Object> revenueParams = new HashMap<>();
                revenueParams.put("country", countryIso3Code);
                revenueParams.put("ad_unit", adUnitId);
                revenueParams.put("ad_type", monetizationType);
                revenueParams.put("placement", placement);
                revenueParams.put("monetization_network", mediationNetworkName);
                // Sent as the enum name, e.g. "APPLOVIN_MAX"; the other map values may be null.
                revenueParams.put("mediation_network", mediationNetwork.name());
                revenueParams.put("currency", currency);
                revenueParams.put("revenue", impressionValue);
                AppsFlyerLib.getInstance().sendAdRevenue(context, revenueParams);
                break;
            }
            default:
                break;
        }
    }
}
