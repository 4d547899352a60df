// Stand-in for the SensorsData Android SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK,
// not served by Maven Central): the project calls these auto-track hooks (left by the SDK's
// bytecode instrumentation) beside its own code; no analytics service is reached, so each hook only
// logs at debug level.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public final class FragmentTrackHelper {

    private static final String TAG = "SA.FragmentTrack";

    private FragmentTrackHelper() {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        log("view created", fragment);
    }

    public static void trackFragmentResume(Object fragment) {
        log("resume", fragment);
    }

    public static void trackFragmentPause(Object fragment) {
        log("pause", fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        log("visible hint " + isVisibleToUser, fragment);
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        log("hidden " + hidden, fragment);
    }

    private static void log(String what, Object fragment) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, what + " " + fragment);
        }
    }
}
