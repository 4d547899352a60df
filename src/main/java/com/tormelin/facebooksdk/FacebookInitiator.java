/*
 * Connects the app's analytics layer to the Facebook SDK and is registered for the AnalyticsApi
 * service through AutoService. init configures and starts the SDK and sets the static HAS_INIT
 * flag only on success; the app-link, purchase and context-taking event methods check that flag
 * before doing anything. logEvent maps a fixed set of event ids onto AppEventsLogger calls,
 * including ad impression revenue. handleAppLink and requestInstallRefer turn deferred link data
 * and install referrer data into EventInfo objects passed to a DataCallback.
 */
package com.tormelin.facebooksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tormelin.ActivityUtils;
import com.tormelin.AttributionIds;
import com.tormelin.MetaDataReader;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApi;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.DataCallback;
import com.tormelin.analytics.EventInfo;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import app.util.strings.StringUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.auto.service.AutoService;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@AutoService(AnalyticsApi.class)
public class FacebookInitiator extends AnalyticsApiAdapter {
    public static final String TAG = "FacebookInitiator";
    private static final String EVENT_FACEBOOK_AD_IMPRESSION_CONFIRMED =
            "facebook_ad_impression_confirmed";
    private static final String EVENT_FACEBOOK_SEARCHED_CONFIRMED = "facebook_searched_confirmed";
    private static final String KEY_FACEBOOK_SERVER_GATED = "facebook_server_gated";

    private Application application;
    private String applicationId;
    /**
     * Static, so it is shared by all instances and by the static logPurchase methods. It stays
     * false if init throws before its last step.
     */
    private static boolean HAS_INIT = false;

    private static final int CPU_COUNT = 1;
    // 核心池的大小 ( 即线程池中的线程数目大于这个参数时 , 提交的任务会被放进任务缓存队列 )
    private static final int CORE_POOL_SIZE = 3;
    // 线程池最大线程数
    private static final int MAXIMUM_POOL_SIZE = 4;
    // 非CORE_POOL_SIZE 的闲置的空闲的存货时间 , 超过这个时长 , 就直接回收
    private static final int KEEP_ALIVE = 1;

    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(3);

    @Override
    public AdSdkType getSdkType() {
        return AdSdkType.FACEBOOK;
    }

    @Override
    public void handleAppLink(Context context, final DataCallback callback) {
        // Deferred link data arrives in the SDK callback. With no data, the callback gets an
        // EventInfo carrying only the type, directly on that callback's thread. With data, it is
        // posted to the activity's UI thread, and it is dropped if the activity has been collected
        // by then, since only a WeakReference is kept.
        if (!HAS_INIT) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        final WeakReference<Activity> weakReference = new WeakReference<>(activity);

        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(final AppLinkData appLinkData) {
                if (appLinkData == null) {
                    EventInfo linkData = createLinkData();
                    linkData.type = AdSdkType.FACEBOOK.ordinal();
                    callback.accept(linkData);
                } else {
                    final EventInfo linkData = createLinkData();
                    linkData.type = AdSdkType.FACEBOOK.ordinal();
                    Uri targetUri = appLinkData.getTargetUri();
                    // A missing target URI becomes an empty name rather than null.
                    linkData.name = targetUri == null ? "" : targetUri.toString();
                    linkData.value = appLinkData.getRef();
                    linkData.extras = appLinkData.getArgumentBundle();

                    if (weakReference.get() != null) {
                        final Activity activity = weakReference.get();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.accept(linkData);
                            }
                        });
                    }
                }
            }
        });
    }

    private EventInfo createLinkData() {
        EventInfo linkData = new EventInfo();
        linkData.type = AdSdkType.FACEBOOK.ordinal();
        return linkData;
    }


    @Override
    public void init(Context context) {
        try {
            // If neither the context nor its application context is an Application, application
            // stays null and activateApp below is skipped.
            if (context instanceof Application) {
                application = (Application) context;
            } else if (context.getApplicationContext() instanceof Application) {
                application = (Application) context.getApplicationContext();
            }
            // The executor is set before sdkInitialize, so the SDK's background work runs on the
            // UiTasks executor from the start.
            FacebookSdk.setExecutor(UiTasks.getExecutor());
            FacebookSdk.setIsDebugEnabled(false);
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(this.application);
            }
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            // The value read for the meta-data key com.facebook.sdk.ClientToken becomes the client
            // token. applicationId is cached for the install referrer query.
            String appID = MetaDataReader.getString(application, "com.facebook.sdk.ClientToken", "fb");
            FacebookSdk.setClientToken(appID);
            applicationId = FacebookSdk.getApplicationId();

            String anonymousAppDeviceGUID = AppEventsLogger.getAnonymousAppDeviceGUID(application);
            AttributionIds.setAnonymousDeviceId(anonymousAppDeviceGUID);

            if (application != null) {
                AppEventsLogger.activateApp(application);
            }
            HAS_INIT = true;
        } catch (Throwable e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
        }
    }

    @Override
    public void logEvent(String eventId) {

    }

    @Override
    public void logEvent(String key, String value) {

    }

    @Override
    public void logEvent(Context context, String eventId, Map<String, String> map) {
        if (!HAS_INIT) return;

        switch (eventId) {
            case "TYPE_PURCHASE":
                // A missing or unparseable price is logged as 0, but the purchase is still sent.
                // For example, price "4.99" with currency "EUR" logs about 4.99 EUR, since new
                // BigDecimal(double) keeps the double's exact binary value.
                String price = map.get("price");
                double amount = 0;
                try {
                    amount = Double.valueOf(price);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
                String currency = map.get("currency");
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logPurchase(new BigDecimal(amount), Currency.getInstance(currency));
                break;
            case "ACHIEVED_LEVEL":
            case "UNLOCKED_ACHIEVEMENT":
                AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(context);
                Bundle bundle = new Bundle();
                // Both ids share one branch. ACHIEVED_LEVEL sends content id 10 under the standard
                // achieved-level event, and UNLOCKED_ACHIEVEMENT sends 5 under the
                // unlocked-achievement event.
                bundle.putInt(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "ACHIEVED_LEVEL".equals(eventId) ? 10 : 5);
                appEventsLogger.logEvent(
                        "ACHIEVED_LEVEL".equals(eventId) ? AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL : AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, bundle);
                break;
            case EVENT_FACEBOOK_SEARCHED_CONFIRMED: {
                Bundle params = new Bundle();
                // Every map entry is copied as a string parameter of the standard Searched event.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
            }
            break;
            case EVENT_FACEBOOK_AD_IMPRESSION_CONFIRMED:
                logConfirmedAdImpression(context, map);
                break;
            case "AdImpression": {
                final String val = map.get(KEY_FACEBOOK_SERVER_GATED);
                // The impression is logged now unless the map marks it as server gated with the
                // exact string "true". Gated impressions are left to the
                // facebook_ad_impression_confirmed event.
                if (!"true".equals(val)) {
                    logConfirmedAdImpression(context, map);
                }
            }
            break;
        }
    }

    public static void logPurchase(Activity activity, double amount) {
        if (!HAS_INIT) {
            return;
        }
        // Defaults to US dollars.
        logPurchase(activity, amount, "USD");
    }

    public static void logPurchase(Activity activity, double amount, String currency) {
        if (!HAS_INIT) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logPurchase(new BigDecimal(amount), Currency.getInstance(currency));
    }


    private void logConfirmedAdImpression(Context context, Map<String, String> map) {
        logAdImpression(context, map);
    }

    /**
     * 广告曝光计收
     */
    private void logAdImpression(Context context, Map<String, String> map) {
        // Nothing is logged for a null map, or when impressionValue is missing, unparseable or
        // zero.
        if (map == null)
            return;

        double precisionValue = 0;
        String impressionValue = map.get("impressionValue");
        try {
            precisionValue = Double.parseDouble(impressionValue);
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
        if (precisionValue == 0)
            return;

        String adPlatform = map.get("ad_platform");

        // admob 的值需除以 10^6
        double baseValue = "admob".equals(adPlatform) ? 1000000 : 1;
        // For example, impressionValue "2500" from admob gives a revenue of 0.0025, while the same
        // value from any other platform is logged as 2500.
        double revenue = precisionValue / baseValue;

        String currency = map.get("currency");

        // 如果为空，默认使用 USD 上报
        if (StringUtils.isEmpty(currency)) {
            currency = "USD";
        }

        // 填充上报数据
        Bundle params = new Bundle();

        params.putString("fb_currency", currency);
        // ad_type and ad_format both take the ad_format entry. A missing ad_source is sent as an
        // empty string, and the other missing entries as null.
        params.putString("ad_type", map.get("ad_format"));
        String adSource = map.get("ad_source");
        if (adSource == null) {
            adSource = "";
        }
        params.putString("ad_source", adSource);
        params.putString("ad_format", map.get("ad_format"));
        params.putString("ad_unit_name", map.get("ad_unit_name"));
        params.putString("ad_platform", adPlatform);

        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // revenue is sent as the event's value to sum, alongside the params.
        logger.logEvent("AdImpression", revenue, params);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void onEvent(Context context, String eventId, Bundle bundle) {
        if (!HAS_INIT) {
            return;
        }
        // Events with the admob_ prefix are not forwarded; everything else goes to Facebook
        // unchanged under its own id.
        if (eventId != null && eventId.startsWith("admob_")) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventId, bundle);
    }

    @Override
    public void requestInstallRefer(final DataCallback callback) {
        // The Facebook referrer lookup is skipped on API level 28 (Android P). On other levels it
        // is handed to KotlinUtils, and when a detail is found and a callback exists it reports
        // the referrer as the name, its JSON as the value and its timestamp.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                @Override
                public void run() {
                    MetaInstallReferrerDetail detail = FacebookReferrerReader.INSTANCE.queryInstallReferrerDetail(application, applicationId);

                    if (detail != null && callback != null) {
                        EventInfo linkData = createLinkData();
                        linkData.name = detail.installReferrer;
                        linkData.value = detail.toJsonStr();
                        linkData.timestamp = detail.actualTimestamp;
                        callback.accept(linkData);
                    }
                }
            });

        }
        // The parent's handling runs on every API level and does not wait for the lookup above.
        super.requestInstallRefer(callback);
    }
}
