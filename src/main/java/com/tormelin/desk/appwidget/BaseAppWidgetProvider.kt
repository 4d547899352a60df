/*
 * A widget provider base that remembers which widget ids it has seen. It stores them as a string
 * in a SharedPreferences file per subclass, so onUpdate can tell a new id from a known one. New
 * ids get onWidgetAdded and then onWidgetUpdate, while known ids get only onWidgetUpdate. The
 * in-memory list is loaded lazily from the cache, and additions and deletions rewrite the cache on
 * an IO coroutine. onReceive also handles a package-scoped custom update action by calling
 * onWidgetUpdate for every id the system reports for this class. All other actions go to the
 * framework's dispatch.
 */
package com.tormelin.desk.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.tormelin.desk.DeskHelper
import com.tormelin.desk.joinInts
import com.tormelin.desk.parseIntList
import com.tormelin.desk.removeAllInts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Null until ensureWidgetIds first runs on this instance. The persisted copy is what carries
     * ids between receiver instances.
     */
    private var widgetIds: MutableList<Int>? = null

    // Returns true when the id was already known; otherwise records it and returns false.
    private fun addWidgetId(context: Context?, widgetId: Int): Boolean {
        // A null context yields false, so onUpdate treats the id as new and calls onWidgetAdded.
        if (context == null) {
            return false
        }
        ensureWidgetIds(context)
        val widgetIds = this.widgetIds ?: return false

        return if (widgetIds.contains(widgetId)) {
            true
        } else {
            widgetIds.add(widgetId)
            // Only a newly seen id triggers a write; duplicate ids write nothing.
            saveWidgetIdList(context, widgetIds)
            false
        }
    }

    /**
     * Drops the deleted ids from the loaded list and persists the result. A deleted id that comes
     * back later then counts as new again.
     */
    private fun removeWidgetIds(context: Context?, widgetIds: IntArray?) {
        if (context == null) {
            return
        }
        ensureWidgetIds(context)
        this.widgetIds.removeAllInts(widgetIds)
        saveWidgetIdList(context, this.widgetIds)
    }

    /**
     * Reads the stored string under cacheKey and parses it into ids. A null context gives null.
     */
    private fun loadWidgetIds(context: Context?): List<Int>? {
        if (context == null) {
            return null
        }
        val cache = readCache(context, cacheKey)
        return if (cache != null) {
            cache.parseIntList()
        } else {
            null
        }
    }

    val cacheKey: String = "KEY_APP_WIDGET_IDS"

    protected open fun getActionName(context: Context?): String {
        return if (context == null) {
            ""
        } else {
            // The action is scoped by package name, and onReceive compares incoming actions
            // against it.
            context.packageName + ".appwidget.action.UPDATE"
        }
    }

    /**
     * Called from onUpdate only when addWidgetId first records the id, and always before
     * onWidgetUpdate for that id.
     */
    protected open fun onWidgetAdded(context: Context?, widgetManager: AppWidgetManager?, widgetId: Int) {
    }

    /**
     * Called for each id in every onUpdate, and for each system-reported id when the custom action
     * arrives.
     */
    protected open fun onWidgetUpdate(context: Context?, widgetManager: AppWidgetManager?, widgetId: Int) {
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE)
    }

    open fun readCache(context: Context, key: String): String? {
        return getPreferences(context).getString(key, "")
    }

    open fun writeCache(context: Context, key: String, cache: String) {
        val preferences = getPreferences(context)
        val editor = preferences.edit()
        editor.putString(key, cache)
        // commit writes synchronously; saveWidgetIdList calls this from a coroutine on
        // Dispatchers.IO.
        editor.commit()
    }

    protected val cacheFileName: String
        get() = javaClass.simpleName + "_Cache_file"

    /**
     * Loads at most once per instance; once the list exists, the cache is never reread.
     */
    private fun ensureWidgetIds(context: Context?) {
        if (widgetIds == null) {
            widgetIds = mutableListOf()
            val ids = loadWidgetIds(context)
            if (ids != null) {
                widgetIds?.addAll(ids)
            }
        }
    }

    private fun saveWidgetIdList(context: Context?, list: MutableList<Int>?) {
        if (context == null) {
            return
        }
        // The write runs on DeskHelper's scope on Dispatchers.IO, so the caller returns before the
        // cache is written.
        DeskHelper.getScope().launch(Dispatchers.IO) {
            val cache = list.joinInts()
            writeCache(context, cacheKey, cache)
        }
    }

    protected open val logTag: String
        get() = "AppWidgetProvider$this"

    protected fun logInfo(msg: String) {
        Log.i(logTag, msg)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        removeWidgetIds(context, appWidgetIds)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        val action = intent.action ?: return
        if (TextUtils.equals(action, getActionName(context))) {
            // The ids come from the system for the runtime class, not from the cached list, and
            // onWidgetAdded is never called on this path.
            val ids = AppWidgetApi.getWidgetIds(context, javaClass)
            if (ids != null) {
                for (widgetId in ids) {
                    onWidgetUpdate(context, AppWidgetApi.getManager(context), widgetId)
                }
            }
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    /**
     * Example: the system sends ids [5, 7] and 5 is already cached. The calls are
     * onWidgetUpdate(5), then onWidgetAdded(7), then onWidgetUpdate(7).
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        if (appWidgetIds != null) {
            for (widgetId in appWidgetIds) {
                if (!addWidgetId(context, widgetId)) {
                    onWidgetAdded(context, appWidgetManager, widgetId)
                }
                onWidgetUpdate(context, appWidgetManager, widgetId)
            }
        }
    }
}
