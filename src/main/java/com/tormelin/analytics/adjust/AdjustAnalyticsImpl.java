/*
 * Connects the Adjust SDK to the app's analytics interface: init configures and starts Adjust, and
 * its callbacks fill fields that the other methods read later. The attribution callback stores the
 * attribution JSON and ad group for requestInstallRefer and broadcasts the Adjust id. The
 * deep-link callback stores the URI for handleAppLink. The Context-taking logEvent turns purchase
 * events into Adjust subscription or revenue events. init must run before requestInstallRefer,
 * because the retry loop posts to the Handler that init creates.
 */
package com.tormelin.analytics.adjust;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.alibaba.fastjson.JSON;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApi;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.DataCallback;
import com.tormelin.analytics.EventInfo;
import com.tormelin.common.CommonConfig;

import com.tormelin.MetaDataReader;
import com.google.auto.service.AutoService;

import java.util.Map;

@AutoService(AnalyticsApi.class)
public class AdjustAnalyticsImpl extends AnalyticsApiAdapter {
    private final static String TAG = "AdjustAnalyticsImpl";
    private final static String TYPE_PURCHASE_SUBSCRIBE = "TYPE_PURCHASE_SUBSCRIBE";
    private final static String TYPE_PURCHASE_INAPP = "TYPE_PURCHASE_INAPP";

    private final static int MAX_WAIT_TIME = 15; // number of one-second retries while waiting for the install referrer
    /**
     * Last deep link reported by Adjust, kept until handleAppLink hands it out once.
     */
    private Uri deepLinkRef;
    /**
     * Both are set by the attribution callback: ref holds the attribution serialized as JSON, and
     * adGroup holds its ad group.
     */
    private String ref, adGroup;
    private Handler handler;
    /**
     * Makes postId broadcast the Adjust id at most once, from whichever source supplies it first:
     * the attribution callback or the delayed check in init.
     */
    boolean hasPost = false;
    private String adjustPurchaseEventToken;

    /**
     * Checks ref once a second until it is non-blank or MAX_WAIT_TIME retries have passed, then
     * reports it. For example, if attribution never arrives, retries 0 through 14 each reschedule,
     * and retry 15 delivers a null or blank value after about 15 seconds. A null listener ends the
     * loop at once.
     */
    private void handleInstall(final Handler h, final DataCallback listener, final int retry) {
        if (listener == null)
            return;
        String ref = this.ref;
        if ((ref == null || ref.trim().equals("")) && retry < MAX_WAIT_TIME) {
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleInstall(h, listener, retry + 1);
                }
            }, 1000L);
        } else {
            // The event carries the ADJUST ordinal as its type, the attribution JSON as its value
            // and the ad group as its name.
            EventInfo data = new EventInfo();
            data.type = AdSdkType.ADJUST.ordinal();
            data.value = this.ref;
            data.name = adGroup;
            listener.accept(data);
        }
    }

    /**
     * Broadcasts the id on the app's common receiver action under the extra KEY_ADJUST_ID. Empty
     * ids return before hasPost is set, so a later call can still send one.
     */
    private void postId(Context context, String adjustId) {
        if (adjustId == null || adjustId.equals(""))
            return;

        if (hasPost) {
            return;
        }

        hasPost = true;
        String action = CommonConfig.getCommonReceiverAction(context);
        Intent intent = new Intent(action);
        intent.putExtra("KEY_ADJUST_ID", adjustId);
        context.sendBroadcast(intent);
    }

    @Override
    public void handleAppLink(Context context, DataCallback listener) {
        // Hands over the stored deep link, or an empty name if there is none, and then clears it.
        // A second call reports an empty name until a new link arrives.
        EventInfo data = new EventInfo();
        data.name = (this.deepLinkRef == null ? "" : this.deepLinkRef.toString());
        data.type = AdSdkType.ADJUST.ordinal();
        listener.accept(data);
        deepLinkRef = null;
    }

    @Override
    public void init(final Context context) {
        handler = new Handler();
        String appToken = MetaDataReader.getString(context, "ADJUST_APP_ID");
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        adjustPurchaseEventToken = MetaDataReader.getString(context, "ADJUST_PURCHASE_EVENT_TOKEN");
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                deepLinkRef = uri;
                Adjust.appWillOpenUrl(deepLinkRef, context);
                return false;
            }
        });
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                adGroup = attribution.adgroup;
                try {
                    ref = JSON.toJSON(attribution).toString();
                } catch (Throwable e) {
                    ref = attribution.toString();
                }
                postId(context, attribution.adid);
            }
        });

        // Every session sent to Adjust carries the device's Android ID under the key
        // UniqueCdReaderId.
        Adjust.addSessionCallbackParameter("UniqueCdReaderId",
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        Adjust.onCreate(config);

        // Also broadcast the adid after a delay in case no attribution callback delivers it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String id = Adjust.getAdid();
                postId(context, id);
            }
        }, 5000L);

        // Lifecycle callbacks are registered only when the application context is an Application
        // instance.
        if (context.getApplicationContext() instanceof Application) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        }

    }

    @Override
    public void requestInstallRefer(final DataCallback listener) {
        handleInstall(handler, listener, 0);
    }

    @Override
    public void onEvent(Context context, String eventId, Bundle bundle) {

    }

    @Override
    public void logEvent(Context context, String eventId, Map<String, String> params) {
        // Event ids other than the two purchase types are ignored.
        switch (eventId) {
            case TYPE_PURCHASE_SUBSCRIBE: {
                String userId = params.get("userId");
                String name = params.get("name");
                String currency = params.get("currency");
                String price = params.get("price");
                String purchaseOriginJson = params.get("purchaseOriginJson");
                String signature = params.get("signature");
                String gpOrderId = params.get("gpOrderId");
                String purchaseToken = params.get("purchaseToken");

                // The price is parsed as a whole number: "499" gives 499. A null price, decimal
                // text such as "4.99" or any other text throws NumberFormatException, which is
                // caught, so the subscription is sent with 0.
                long priceNum = 0;
                try {
                    priceNum = Long.valueOf(price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                AdjustPlayStoreSubscription subscription = new AdjustPlayStoreSubscription(
                        priceNum,
                        currency,
                        name,
                        gpOrderId,
                        signature,
                        purchaseToken);
                // The purchase time is the moment of logging, not a value taken from params.
                subscription.setPurchaseTime(System.currentTimeMillis());
                Adjust.trackPlayStoreSubscription(subscription);
            }
            break;

            case TYPE_PURCHASE_INAPP: {
                String currency = params.get("currency");
                String price = params.get("price");
                // Decimal prices such as "4.99" parse here. Any failure, including the
                // NullPointerException from a null price, is caught as Throwable, and revenue
                // stays 0.
                double revenue = 0;
                try {
                    revenue = Double.valueOf(price);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The event token was read from manifest metadata in init, so init must have run
                // first.
                AdjustEvent event = new AdjustEvent(adjustPurchaseEventToken);
                event.setRevenue(revenue, currency);
                Adjust.trackEvent(event);
            }
            break;
        }
    }

    /**
     * This overload, the other two below, and onEvent and onReceive have empty bodies, so events
     * sent through them never reach Adjust.
     */
    @Override
    public void logEvent(String eventId, Map<String, String> paramsMap) {

    }

    @Override
    public void logEvent(String eventId, String value) {

    }

    @Override
    public void logEvent(String name) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
