/*
 * Maps the active network to "wifi", "mobile", "other" (e.g. ethernet), "none" when nothing is
 * connected, or "unknown" when reading it throws, as with a null context.
 */
package com.tormelin.shennong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network access type of the device for the report's system info.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static String networkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing manager counts the same as no active network.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return "other";
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return "unknown";
    }
}
