// Stand-in for the Adjust SDK v4 (com.adjust.sdk:adjust-android, not served by Maven Central): no
// attribution server is reached, so the device never gets an adid or an attribution and no deferred
// deep link arrives; tracked events are logged when the config's log level is VERBOSE or DEBUG.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Adjust {

    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        log("started (" + adjustConfig.environment + "), session parameters " + sessionCallbackParameters);
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        log("trackEvent " + event);
    }

    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        log("trackPlayStoreSubscription " + subscription);
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        log("appWillOpenUrl " + url);
    }

    /** A screen of the app came to the front: the session runs. */
    public static void onResume() {
        log("onResume");
    }

    /** The app's screen left the front: the session pauses. */
    public static void onPause() {
        log("onPause");
    }

    /** Null: no adid is assigned without the attribution server. */
    public static String getAdid() {
        return null;
    }

    private static synchronized void log(String message) {
        if (config != null && (config.logLevel == LogLevel.VERBOSE || config.logLevel == LogLevel.DEBUG)) {
            Log.d(TAG, message);
        }
    }
}
