/*
 * Entry points that refresh shortcuts, widgets, or both. refreshAll rebuilds shortcuts only when
 * needed, while refreshShortcuts always forces a rebuild.
 */
package com.tormelin.desk

import android.content.Context

object WidgetHelper {
    fun refreshAll(context: Context) {
        ChangduShortcutsManager.initShortcuts(context)
        ChangduAppWidgetManager.updateWidgets(context)
    }

    fun refreshWidgets(context: Context) {
        ChangduAppWidgetManager.refreshWidgets(context)
    }

    fun refreshShortcuts(context: Context) {
        ChangduShortcutsManager.forceInitShortcuts(context)
    }
}
