/*
 * Reads the app's version name and code from PackageManager once and caches them in a static
 * holder for later calls.
 */
package com.tormelin.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {

    private static VersionCache cache = new VersionCache();

    /**
     * needsLoad is cleared only after a successful lookup, so after a failure the defaults are
     * returned and the next call tries again.
     */
    static VersionCache getVersionCache(Context context) {
        if (!cache.needsLoad)
            return cache;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            cache.versionName = info.versionName;
            cache.versionCode = info.versionCode;
            cache.needsLoad = false;
        } catch (Throwable ex) {
            Logger.logException(ex);
        }
        return cache;
    }

    public static int getVersionCode(Context context) {
        return getVersionCache(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getVersionCache(context).versionName;
    }

    private static class VersionCache {
        int versionCode = 0;
        /**
         * Defaults returned until the package lookup succeeds: code 0 and name "1.0.0".
         */
        String versionName = "1.0.0";
        boolean needsLoad = true;
    }
}
