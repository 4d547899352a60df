/*
 * Declares an AppsFlyer provider contract with context-based start and stop, a deep-link callback
 * setter and simulated activity switches.
 */
package com.tormelin.analytics.appsflyer;

import android.content.Context;

import com.tormelin.analytics.DataCallback;
import com.tormelin.AnalyticsProvider;

public interface AnalyticsAppsflyerService extends AnalyticsProvider {

    void start(Context context);

    void stop(Context context);

    /**
     * 设置回调
     */
    void setDeepLinkListener(DataCallback dataCallback);
    void simulateActivitySwitch(Context context);
}
