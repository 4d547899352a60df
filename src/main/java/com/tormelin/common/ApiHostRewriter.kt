/*
 * Serves as a DataSource whose only logic of its own is URL rewriting: every override except
 * getString2 forwards to DataSourceDefaults, while getString2 swaps the main API host for a proxy
 * host stored in AppPrefs.
 */
package com.tormelin.common

import android.text.TextUtils
import com.tormelin.commonlib.AppPrefs
import com.tormelin.extend.data.DataSource
import com.tormelin.reader.ndaction.HttpProxyNdAction

class ApiHostRewriter: DataSource {

    companion object {
        const val DEBUG = false
    }

    override fun isReady(): Boolean {
        return com.tormelin.extend.data.DataSourceDefaults.isAvailable(this)
    }

    override fun reportError(url: String?, throwable: Throwable?) {
        com.tormelin.extend.data.DataSourceDefaults.reportError(this, url, throwable)
    }

    override fun isOffline(): Boolean {
        return com.tormelin.extend.data.DataSourceDefaults.isEnabled(this)
    }

    override fun isExpired(): Boolean {
        return com.tormelin.extend.data.DataSourceDefaults.isReady(this)
    }

    override fun getLong2(): Long {
        return com.tormelin.extend.data.DataSourceDefaults.getLong(this)
    }

    override fun findString(key: String?): String? {
        return com.tormelin.extend.data.DataSourceDefaults.getString(this, key)
    }

    override fun getString2(url: String?): String? {
        // Null or empty input comes back unchanged without reading preferences.
        if (url.isNullOrEmpty()) {
            return url
        }
        return try {
            val innerRequest = AppPrefs.getPreferences().getBoolean(HttpProxyNdAction.HTTP_PROXY_INNER, false)
            val innerDebugDomain = AppPrefs.getPreferences().getString(HttpProxyNdAction.HTTP_PROXY_HOST, "proxy-host.example")

            // Rewrites only when the inner-proxy switch is on, a non-empty proxy host is stored
            // and the URL contains the main host; every occurrence is replaced, matching case
            // exactly.
            if (innerRequest && !TextUtils.isEmpty(innerDebugDomain) && url.contains("main-host.example"))
                url.replace("main-host.example", innerDebugDomain!!, false)
            else
                url
        } catch (e: Throwable) {
            // Any failure while reading preferences leaves the URL unchanged.
            url
        }
    }
}
