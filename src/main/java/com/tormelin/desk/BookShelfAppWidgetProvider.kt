/*
 * Refreshes the book-shelf home-screen widget when it receives an update broadcast scoped to the
 * app's package. The companion builds that action name and sends an explicit broadcast to this
 * provider, and getActionName hands the same name to the base provider. onWidgetUpdate then starts
 * a coroutine on the main thread. It initializes networking, runs AppWidgetUpdater's onInit on the
 * IO dispatcher, and calls update back on the main thread.
 */
package com.tormelin.desk

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.annotation3.ExposedApi
import com.tormelin.desk.appwidget.BaseAppWidgetProvider
import com.tormelin.reader.NetworkInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookShelfAppWidgetProvider : BaseAppWidgetProvider() {

    override val logTag get() = "BookShelfAppWidgetProvider$this"

    /**
     * Without a context there is no package name, so the action falls back to an empty string.
     */
    override fun getActionName(context: Context?) = context?.let { getUpdateAction(it) }.orEmpty()

    override fun onWidgetUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int
    ) {
        super.onWidgetUpdate(context, appWidgetManager, appWidgetId)
        // A null context stops here, after the base class has already been told about the update.
        context ?: return
        DeskHelper.getScope().launch(Dispatchers.Main) {
            NetworkInitializer.init(context)
            AppWidgetUpdater(context, appWidgetId).apply {
                // onInit must finish on IO before update runs, because withContext suspends until
                // it returns.
                withContext(Dispatchers.IO) { onInit() }
                update()
            }
        }
    }

    override fun onWidgetAdded(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int
    ) {
        super.onWidgetAdded(context, appWidgetManager, appWidgetId)
    }

    companion object {
        @JvmStatic
        @ExposedApi
        fun getUpdateAction(context: Context) = context.packageName + ".appwidget.action.BOOK_SHELF_UPDATE"

        @JvmStatic
        @ExposedApi
        fun sendAction(context: Context, action: String) {
            // The intent names this provider's class, so it is delivered only to this provider and
            // not to every receiver of the action.
            context.sendBroadcast(
                Intent(
                    action,
                    null,
                    context,
                    BookShelfAppWidgetProvider::class.java
                )
            )
        }

        @JvmStatic
        @ExposedApi
        fun sendUpdateBroadcast(context: Context) {
            sendAction(context, getUpdateAction(context))
        }
    }
}
