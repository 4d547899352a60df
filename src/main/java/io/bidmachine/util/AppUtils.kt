/*
 * Forwards app queries to AppInfoCache. Its one method with its own logic reads the platform
 * cleartext policy once and stores it in that cache.
 */
package io.bidmachine.util

import android.content.Context
import android.security.NetworkSecurityPolicy

object AppUtils {

    /**
     * Returns the cached flag when it is set. After AppInfoCache.clearCache, the platform policy
     * is read again.
     */
    @JvmStatic
    fun isCleartextTrafficPermitted(): Boolean {
        val cleartextPermitted = AppInfoCache.getCleartextPermitted()
        if (cleartextPermitted != null) {
            return cleartextPermitted
        }
        val isInternetNotSecure = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted
        AppInfoCache.setCleartextPermitted(isInternetNotSecure)
        return isInternetNotSecure
    }

    @JvmStatic
    fun getAppName(context: Context): String {
        return AppInfoCache.getAppName(context)
    }

    @JvmStatic
    fun getAppVersion(context: Context): String? {
        return AppInfoCache.getAppVersion(context)
    }

    @JvmStatic
    fun isDebuggable(context: Context): Boolean {
        return AppInfoCache.isDebuggable(context)
    }
}
