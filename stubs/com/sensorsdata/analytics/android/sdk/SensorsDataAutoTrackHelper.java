// Stand-in for the SensorsData Android SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK,
// not served by Maven Central): the project calls these auto-track hooks (left by the SDK's
// bytecode instrumentation) beside its own code; no analytics service is reached, so each hook only
// logs at debug level.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

public final class SensorsDataAutoTrackHelper {

    private static final String TAG = "SA.AutoTrack";

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "click " + view);
        }
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "radio " + checkedId + " of " + group);
        }
    }
}
