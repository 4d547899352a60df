/*
 * Single-tile widget that shows a localized bookstore title and opens the bookstore action when
 * the item is tapped.
 */
package com.tormelin.desk.subviews

import android.content.Context
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.desk.DeskIntents
import com.tormelin.desk.appwidget.AppWidgetView
import reader.changdu.com.reader.R

/**
 * 前往书城
 */
class BookStoreAppWidgetViews(
    context: Context, parent: AppWidgetView
) : AppWidgetView(context, parent) {
    override fun getLayoutId(): Int {
        return R.layout.lay_app_widget_book_store_show_4
    }

    override fun onInit() {
        super.onInit()
        requireRemoteViews().setTextViewText(
            R.id.tv_store_title, ResourceUtil.getString(R.string.btnTxt_goto_bookstore)
        )
        val action = DeskIntents.buildIntent("ndaction:tobookstore()", "widget-书城")
        // Request code 100001 does not collide with the 100101-based codes used by the multi-book
        // slots.
        val intent = createActivityPendingIntent(action, 100001)
        requireRemoteViews().setOnClickPendingIntent(R.id.lay_item1, intent)
    }
}
