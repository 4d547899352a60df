// Stand-in for the SensorsData Android SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK,
// not served by Maven Central): the project calls these auto-track hooks (left by the SDK's
// bytecode instrumentation) beside its own code; no analytics service is reached, so each hook only
// logs at debug level.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class PushAutoTrackHelper {

    private static final String TAG = "SA.PushTrack";

    private PushAutoTrackHelper() {
    }

    public static void onNewIntent(Object activity, Intent intent) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "new intent " + intent + " for " + activity);
        }
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "broadcast " + intent + " to " + receiver);
        }
    }
}
