package com.tormelin.commonlib.referrer;

import android.content.Context;
import android.content.Intent;

import com.tormelin.commonlib.analytics.AnalyticsApiProvider;

/**
 * Hands the install-referrer broadcast to the analytics back-ends, each through its onReceive.
 */
public class InstallReferrerDispatcher {

    private static final InstallReferrerDispatcher INSTANCE = new InstallReferrerDispatcher();

    public static InstallReferrerDispatcher getInstance() {
        return INSTANCE;
    }

    public void onReceive(Context context, Intent intent) {
        AnalyticsApiProvider.getApi().onReceive(context, intent);
    }
}
