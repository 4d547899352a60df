/*
 * Base class for widget views backed by RemoteViews. Each instance inflates its layout into
 * remoteViews when constructed, and subclasses fill it in onInit or refresh. update() then pushes
 * it through AppWidgetManager. A view built with a parent gets widget id -1, so update() walks up
 * the parent chain until a view with a real id sends its own remoteViews. The helpers build
 * immutable activity PendingIntents for click targets.
 */
package com.tormelin.desk.appwidget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.tormelin.desk.DeskHelper

abstract class AppWidgetView(
    val context: Context,
    val widgetId: Int,
    val parent: AppWidgetView? = null
) {

    // A child view has no widget id of its own and updates through its parent.
    constructor(context: Context, parent: AppWidgetView) : this(context, -1, parent)

    lateinit var remoteViews: RemoteViews

    init {
        // getLayoutId() runs from the base init block, before any subclass property is
        // initialized. Its result must therefore not depend on subclass state.
        remoteViews = RemoteViews(context.packageName, getLayoutId())
    }

    // Hook where subclasses fill remoteViews; called by the owner once the view is constructed.
    open fun onInit() {
    }

    /**
     * With FLAG_UPDATE_CURRENT, intents that differ only in extras share one PendingIntent, and
     * the newest extras win. Pass distinct request codes to keep several click targets apart.
     */
    fun createActivityPendingIntent(intent: Intent, requestCode: Int = 0): PendingIntent {
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Wraps the launch intent from DeskHelper, with the optional config bundle passed along, as an
     * activity PendingIntent.
     */
    fun createClickPendingIntent(config: Bundle? = null, requestCode: Int = 0): PendingIntent {
        val intent = DeskHelper.createLaunchIntent(context, config)
        return createActivityPendingIntent(intent, requestCode)
    }

    /**
     * Targets the given activity class directly, with config copied in as extras when present.
     */
    fun <T> createClickPendingIntent(clazz: Class<T>, config: Bundle? = null, requestCode: Int = 0): PendingIntent {
        val intent = Intent(context, clazz)
        if (config != null) {
            intent.putExtras(config)
        }
        return createActivityPendingIntent(intent, requestCode)
    }

    abstract fun getLayoutId(): Int

    fun requireRemoteViews(): RemoteViews {
        return remoteViews
    }

    val className: String
        get() = javaClass.simpleName

    /**
     * True for any negative id, for example the -1 passed by the child constructor.
     */
    open val isDetached: Boolean
        get() = widgetId < 0

    // Hook for subclasses; does nothing by default.
    open fun refresh() {
    }

    /**
     * A detached view never sends its own remoteViews. It only triggers its parent's update, and
     * with no parent nothing happens. A missing manager also makes this a no-op.
     */
    fun update() {
        if (isDetached) {
            parent?.update()
        } else {
            val manager = AppWidgetApi.getManager(context)
            manager?.updateAppWidget(widgetId, remoteViews)
        }
    }
}
