/*
 * Wraps access to the system AppWidgetManager. A single manager is cached lazily in this object,
 * and every call obtains it through getManager. Any exception from the manager is printed and
 * turned into null or false. The pin calls work only on Android O (API 26) and up, and
 * requestPinWidget first checks isPinSupported.
 */
package com.tormelin.desk.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build

object AppWidgetApi {
    private val TAG: String = "AppWidgetApi"

    /**
     * Set by the first getManager call and reused afterwards, whatever context later callers pass.
     */
    private var cachedManager: AppWidgetManager? = null

    fun getManager(context: Context): AppWidgetManager? {
        if (cachedManager == null) {
            cachedManager = AppWidgetManager.getInstance(context)
        }
        return cachedManager
    }

    /**
     * Returns the ids the system has bound to the given provider class. Returns null when no
     * manager is available or the lookup throws.
     */
    fun <T> getWidgetIds(context: Context, providerClass: Class<T>): IntArray? {
        val manager = getManager(context) ?: return null

        try {
            val component = ComponentName(context, providerClass)
            return manager.getAppWidgetIds(component)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun isPinSupported(context: Context): Boolean {
        // The pin-request APIs on AppWidgetManager were added in API 26, so older devices always
        // report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        val manager = getManager(context) ?: return false

        try {
            return manager.isRequestPinAppWidgetSupported
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun <T> requestPinWidget(context: Context, providerClass: Class<T>): Boolean {
        if (!isPinSupported(context)) {
            return false
        }

        val manager = getManager(context) ?: return false

        try {
            // isPinSupported has already returned false below O, so this branch always runs here;
            // the guard only makes the O-only call explicit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val component = ComponentName(context, providerClass)
                // The request is sent with no extras and no success callback.
                return manager.requestPinAppWidget(component, null, null)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return false
    }
}
