/*
 * Builds the home-screen widget's RemoteViews from the layout_appwidget layout. onInit sets up a
 * sign-in button, then fills the book_list container with one child view built from up to
 * BOOK_LIST_SIZE shelf items. When the shelf is empty, a bookstore view is shown instead. Each
 * child view is initialised before it is added.
 */
package com.tormelin.desk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.bookshelf.BookShelfDataFactory
import app.bookshelf.item.BookItem
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.desk.appwidget.AppWidgetView
import com.tormelin.desk.subviews.BookAppWidgetViews
import com.tormelin.desk.subviews.BookStoreAppWidgetViews

/**
 * Widget view for one app widget id; the base class supplies remoteViews, context and
 * createActivityPendingIntent.
 */
class AppWidgetUpdater(
    ctx: Context,
    appWidgetId: Int
) : AppWidgetView(ctx, appWidgetId) {

    override fun getLayoutId(): Int = R.layout.layout_appwidget

    /**
     * super.onInit() must run first so that remoteViews exists before the non-null asserts below;
     * the click action on widget_icon is then cleared.
     */
    override fun onInit() {
        super.onInit()
        remoteViews!!.setOnClickPendingIntent(R.id.widget_icon, null)
        setupViews()
        updateBookList()
    }

    private fun setupViews() {
        setupBookPlaceholder()
        setupSigninButton()
    }

    private fun setupBookPlaceholder() {
    }

    /**
     * Uses the same sign-in URI as the sign-in shortcut but tags it with WIDGET_SIGNIN, so the
     * launch can be told apart by its "from" extra.
     */
    private fun setupSigninButton() {
        val hint = ResourceUtil.getString(R.string.menu_signin)
        remoteViews!!.setTextViewText(R.id.btn_signin, hint)
        val signinIntent: Intent =
            DeskIntents.buildIntent(DeskConstants.ACTION_SIGNIN, DeskConstants.WIDGET_SIGNIN)
        val signinPendingIntent: PendingIntent =
            createActivityPendingIntent(signinIntent, DeskConstants.REQUEST_SIGNIN)
        remoteViews!!.setOnClickPendingIntent(R.id.widget_reload, signinPendingIntent)
    }

    /**
     * Clears book_list first so repeated onInit calls do not stack copies of the child view.
     */
    private fun updateBookList() {
        remoteViews!!.removeAllViews(R.id.book_list)

        // Requests at most BOOK_LIST_SIZE (4) items; a result of zero items selects the bookstore
        // view.
        val items = BookShelfDataFactory.getShelfItems(DeskConstants.BOOK_LIST_SIZE)
        if (items.size > 0) {
            showBookViews(items)
        } else {
            showDefaultView()
        }
    }

    private fun showDefaultView() {
        val bookViews = BookStoreAppWidgetViews(context, this)
        bookViews.onInit()
        remoteViews!!.addView(R.id.book_list, bookViews.remoteViews)
    }

    /**
     * The child view receives this widget as its parent along with the books, and its remoteViews
     * are read only after its own onInit.
     */
    private fun showBookViews(books: ArrayList<BookItem>) {
        val bookViews = BookAppWidgetViews(context, this, books)
        bookViews.onInit()
        remoteViews!!.addView(R.id.book_list, bookViews.remoteViews)
    }
}
