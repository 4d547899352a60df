/*
 * A single shared sender that passes each event name and Bundle, with the Context, to whatever API
 * AnalyticsApiProvider.getApi() returns.
 */
package com.tormelin.analytics;

import android.content.Context;
import android.os.Bundle;

import com.tormelin.commonlib.analytics.AnalyticsApiProvider;

/**
 * 统计信息发送器
 * */
public class AnalyticsSender {

    static AnalyticsSender INSTANCE = new AnalyticsSender();
    public static AnalyticsSender getInstance() {
        return INSTANCE;
    }


    public void reportEvent(Context context, String eventName, Bundle bundle) {
        AnalyticsApiProvider.getApi().onEvent(context, eventName, bundle);
    }

}
