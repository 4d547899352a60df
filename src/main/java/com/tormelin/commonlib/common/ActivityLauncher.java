/*
 * Static helpers over ActivityHost; startHostActivityForResult always passes request code 0, and
 * the start and stop hooks have empty bodies.
 */
package com.tormelin.commonlib.common;

import android.content.Intent;

public final class ActivityLauncher {
    public static void startHostActivityForResult(ActivityHost host, Intent intent) {
        host.startActivityForResult(intent, 0);
    }

    public static void onHostStart(ActivityHost host) {
    }

    public static void onHostStop(ActivityHost host) {
    }
}
