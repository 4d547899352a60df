/*
 * Keeps process-wide cached copies of the app label, the package version name and a
 * cleartext-traffic flag, so the package manager is queried only until a value is stored.
 * getAppName and getAppVersion fill their fields on the first successful lookup. The cleartext
 * flag is only stored and read here. clearCache empties all three fields, so the next call looks
 * each value up again.
 */
package io.bidmachine.util

import android.content.Context
import android.content.pm.ApplicationInfo

object AppInfoCache {

    private var cleartextPermitted: Boolean? = null

    private var appVersion: String? = null

    private var appName: String? = null

    @JvmStatic
    fun getAppName(context: Context): String {
        val cachedAppName = appName
        if (cachedAppName == null) {
            val foundAppName = context.packageManager
                .getApplicationLabel(context.applicationInfo)
                .toString()
            appName = foundAppName
            return foundAppName
        }
        return cachedAppName
    }

    /**
     * A null versionName or any thrown error leaves the cache empty and returns null, so the
     * lookup is retried on the next call.
     */
    @JvmStatic
    fun getAppVersion(context: Context): String? {
        var cachedAppVersion = appVersion
        if (cachedAppVersion == null) {
            try {
                val foundAppVersion = context.packageManager
                    .getPackageInfo(context.packageName, 0)
                    .versionName
                if (foundAppVersion != null) {
                    appVersion = foundAppVersion
                    cachedAppVersion = foundAppVersion
                }
            } catch (ignore: Throwable) {
                // ignore error
            }
        }
        return cachedAppVersion
    }

    /**
     * Read from the application flags on every call; nothing is cached.
     */
    @JvmStatic
    fun isDebuggable(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    @JvmStatic
    fun getCleartextPermitted(): Boolean? {
        return cleartextPermitted
    }

    @JvmStatic
    fun setCleartextPermitted(cleartextPermitted: Boolean?) {
        AppInfoCache.cleartextPermitted = cleartextPermitted
    }

    @JvmStatic
    fun clearCache() {
        appName = null
        appVersion = null
        cleartextPermitted = null
    }
}
