// Stand-in for the SensorsData Android SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK,
// not served by Maven Central): the project calls these auto-track hooks (left by the SDK's
// bytecode instrumentation) beside its own code; no analytics service is reached, so each hook only
// logs at debug level. The callers load the URL themselves right after this hook.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.util.Log;
import android.view.View;

public final class JSHookAop {

    private static final String TAG = "SA.JSHook";

    private JSHookAop() {
    }

    public static void loadUrl(View webView, String url) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "loadUrl " + url);
        }
    }
}
