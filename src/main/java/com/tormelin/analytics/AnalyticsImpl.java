/*
 * A Firebase-backed analytics backend, registered through AutoService as an AnalyticsApi provider.
 * init obtains the FirebaseAnalytics instance, records the app instance id and schedules real-time
 * remote-config listening. Until init has run, mFirebaseAnalytics is null and every logging path
 * sends nothing. Remote config reaches the single stored AdEventCallback both from
 * requestRemoteConfig fetches and from later live updates, always as a string map tagged FIREBASE.
 * Logging filters by name: only four plain names, admob_ names, purchases, paid ad impressions and
 * the generic map form are sent.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.strings.StringUtils;

import com.tormelin.ActivityUtils;
import com.tormelin.AttributionIds;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.google.android.gms.measurement.AppMeasurementJobService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.auto.service.AutoService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@AutoService(AnalyticsApi.class)
public class AnalyticsImpl extends AnalyticsApiAdapter {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Its ordinal is written into EventInfo.type for every app-link result.
     */
    private final AdSdkType FIRE_BASE = AdSdkType.FIREBASE;
    private final String TAG = "firebase_analytics";
    /**
     * Every purchase is logged under both of these names with the same bundle.
     */
    private String RECHARGE_EVENT_APP = "purchase_7";
    private String RECHARGE_EVENT_SUBS = "purchase_28";
    /**
     * Shared by fetch results and live updates. Each requestRemoteConfig call replaces it. Updates
     * that arrive before the first call are dropped because callbackInternal finds it null.
     */
    private AdEventCallback callBack;

    //获取sdk的类型
    public AdSdkType getSdkType() {
        return FIRE_BASE;
    }

    /**
     * Asks Firebase Dynamic Links for a link carried by the launching Intent of the Activity
     * behind the given Context. It returns without any callback when callback is null or no
     * Activity can be resolved.
     */
    public void handleAppLink(Context context, DataCallback callback) {
        if (callback == null)
            return;
        Activity activity = ActivityUtils.fromContext(context);
        if (activity == null)
            return;
        // The Activity is held weakly so the pending task does not keep it alive. If it has been
        // collected by the time the link arrives, the callback is not invoked at all.
        final WeakReference activityWr = new WeakReference(activity);
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // When link data exists, the callback receives the link text (empty if the
                        // link is null), the click timestamp and the minimum app version stored in
                        // count. It is delivered via runOnUiThread.
                        if (pendingDynamicLinkData != null) {
                            final EventInfo info = new EventInfo();
                            info.type = FIRE_BASE.ordinal();
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null)
                                info.name = deepLink.toString();
                            else info.name = "";
                            info.timestamp = pendingDynamicLinkData.getClickTimestamp();
                            info.count = pendingDynamicLinkData.getMinimumAppVersion();
                            if (activityWr != null && activityWr.get() != null) {
                                ((Activity) activityWr.get()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.accept(info);
                                    }
                                });
                            }
                        } else {
                            // No link data: the callback receives an EventInfo with only type set.
                            // It is called directly, without the runOnUiThread hop.
                            EventInfo info = new EventInfo();
                            info.type = FIRE_BASE.ordinal();
                            callback.accept(info);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure is reported exactly like an empty result, so callers cannot
                        // tell the two apart.
                        EventInfo info = new EventInfo();
                        info.type = FIRE_BASE.ordinal();
                        callback.accept(info);
                    }
                });
    }

    public void init(Context applicationContext) {
        // Uses the application context so the Firebase singleton does not hold on to an Activity
        // passed in.
        final Context applicationC = applicationContext.getApplicationContext();
        // Repeated init calls reuse the first instance.
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(applicationC);
        try {
            // The instance id arrives asynchronously. An empty or failed result leaves
            // AttributionIds unchanged.
            mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        String appInstanceId = task.getResult();
                        if (!TextUtils.isEmpty(appInstanceId)) {
                            AttributionIds.setAppInstanceId(appInstanceId);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
        // Listener registration is deferred through UiTasks.postWithTimeout, and any exception it
        // throws is swallowed.
        UiTasks.postWithTimeout(new Runnable() {
            @Override
            public void run() {
                try {
                    registerRemoteConfigUpdate();
                } catch (Exception e) {}
            }
        });

        // 设置统计用户信息
        FirebaseCrashlytics.getInstance().setUserId(AndroidUtils.getAndroidId());
    }

    /**
     * Replaces the adapter's hook. It stops the measurement job service through the application
     * context, and a null Activity is ignored.
     */
    public void onDestroy(Activity activity) {
        if (activity == null)
            return;
        Context applicationC = activity.getApplicationContext();
        Intent jobIntent = new Intent(applicationC, AppMeasurementJobService.class);
        applicationC.stopService(jobIntent);
    }

    public void onReceive(Context context, Intent intentBroadcast) {}

    /**
     * Only names starting with admob_ are forwarded, with the Bundle passed through as-is. Other
     * names, and any call made before init, are dropped.
     */
    public void onEvent(Context context, String eventName, Bundle events) {
        if (null != eventName && eventName.startsWith("admob_")) {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(eventName, events);
            }
        }
    }

    /**
     * 获取远程配置
     */
    public void requestRemoteConfig(final AdEventCallback callback) {
        // Stored before the fetch so that this fetch and any later live update both deliver to it.
        callBack = callback;
        //强制调后台远程配置
        UiTasks.postWithTimeout(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback fires on every successful completion, whether or not new values
                    // were activated. A failed task delivers nothing.
                    FirebaseRemoteConfig.getInstance().fetchAndActivate()
                            .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> task) {
                                    if (task.isSuccessful()) {
                                        boolean updated = task.getResult();
                                        callback();
                                    }
                                }
                            });
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void logEvent(final String itemId, String itemName) {
        // Always logged as select_content with content type image.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    @Override
    public void logEvent(Context context, String eventName, Map<String, String> eventData) {
        // The adapter's version of this method is empty, so this call has no effect.
        super.logEvent(context,eventName,eventData);
        // eventName must not be null, because switching on a null String throws
        // NullPointerException. Names other than these cases are ignored.
        switch (eventName) {
            case "TYPE_PURCHASE_INAPP":
            case "TYPE_PURCHASE_SUBSCRIBE":
                tryLogPurchaseEvent(eventName, eventData);
                break;
            case "AdImpression":
                // Impressions whose ad_platform is admob are not reported by this path.
                if ("admob".equals(eventData.get("ad_platform")))
                    break;
                String impressionValue = eventData.get("impressionValue");
                // A missing or non-numeric impressionValue makes parseDouble throw. The error is
                // logged and adValue stays 0, so nothing is sent. Example: "0.0012" is sent as
                // 0.0012, while "abc" becomes 0 and is skipped.
                double adValue = 0f;
                try {
                    adValue = Double.parseDouble(impressionValue);
                } catch (Throwable e) {
                    LogHelper.logException(e);
                }
                String adPlatform = eventData.get("ad_platform");
                String adSource = eventData.get("ad_source");
                // Ad source defaults to an empty string and currency to USD. Platform, format and
                // unit name may still be null when they are put into the bundle.
                if (adSource == null)
                    adSource = "";
                String currency = eventData.get("currency");
                if (StringUtils.isEmpty(currency))
                    currency = "USD";

                String adFormat = eventData.get("ad_format");
                String adUnitName = eventData.get("ad_unit_name");

                //有广告收益才进行上报
                if (adValue != 0.0) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, adValue);
                    bundle.putString("ad_platform", adPlatform);
                    bundle.putString("ad_unit_name", adUnitName);
                    bundle.putString("ad_format", adFormat);
                    bundle.putString("ad_source", adSource);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
                    }
                }
                break;
        }

    }

    @Override
    public void logEvent(String eventName) {
        // Only these four names are sent, with no parameters, and any other name is ignored. A
        // null name throws NullPointerException.
        switch (eventName) {
            case "ChapterCountSix":
            case "ClickNewRechargeItem":
            case "UnlockChapters":
            case "AddToBookshelf":
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent(eventName, null);
                }
        }
    }

    /**
     * Copies every map entry into a Bundle as a string and logs it under the given name. Once init
     * has run, eventData must be non-null.
     */
    public void logEvent(String eventName, Map<String, String> eventData) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            for (String key : eventData.keySet()) {
                bundle.putString(key, eventData.get(key));
            }
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    //上报充值事件
    private void tryLogPurchaseEvent(String eventName, Map<String, String> eventData) {
        // Requires a non-empty price, otherwise nothing is logged. A parsable price is stored as a
        // double, so "4.99" becomes 4.99. "4,99" fails to parse and is sent as the string "4,99".
        // Currency is copied even when it is absent.
        if (mFirebaseAnalytics == null)
            return;
        Bundle bundle = new Bundle();
        String currency = eventData.get(FirebaseAnalytics.Param.CURRENCY);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        String price = eventData.get(FirebaseAnalytics.Param.PRICE);
        if (StringUtils.isEmpty(price))
            return;
        try {
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(price));
        } catch (Exception e) {
            bundle.putString(FirebaseAnalytics.Param.VALUE, price);
        }
        mFirebaseAnalytics.logEvent(RECHARGE_EVENT_APP, bundle);
        mFirebaseAnalytics.logEvent(RECHARGE_EVENT_SUBS, bundle);
    }

    private void registerRemoteConfigUpdate() {
        // Fetched values count as fresh for 3600 seconds, one hour, before another fetch goes to
        // the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Each live update is activated and then delivered to callBack whether activation
        // succeeded or not. Listener errors are ignored.
        remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                try {
                    FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            callback();
                        }
                    });
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }
        });
    }

    /**
     * Keeps any exception from config reading or from the callback itself from escaping into
     * Firebase task listeners.
     */
    private void callback(){
        try{
            callbackInternal();
        }catch (Exception ignore){}
    }

    private void callbackInternal() {
        if (callBack == null ) {
            return;
        }

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Every value is converted with asString, and null values are left out of the map handed
        // to the callback.
        Map<String, FirebaseRemoteConfigValue> propSource = mFirebaseRemoteConfig.getAll();
        Map<String, Object> source = new HashMap<String, Object>();
        for (String key : propSource.keySet()) {
            FirebaseRemoteConfigValue value = propSource.get(key);
            if (value != null) {
                source.put(key, value.asString());
            }
        }
        callBack.onAdEvent(source, FIRE_BASE);
    }
}
