/*
 * Keys and values shared by shortcuts, the widget and launch intents. Each ACTION value is an
 * ndaction URI stored under URI_KEY, and each LABEL or WIDGET value is stored under FROM_KEY to
 * record where a launch came from. The FORMAT strings take a book id through %s.
 */
package com.tormelin.desk

class DeskConstants {
    companion object {
        const val URI_KEY = "changdu_uri"
        const val FROM_KEY = "from"

        const val SHORTCUT_SEARCH = "shortcut_search"
        const val SHORTCUT_SIGNIN = "shortcut_signin"
        const val SHORTCUT_LAST_READ = "shortcut_last_read"

        const val ACTION_SEARCH = "ndaction:tosearch()"
        const val LABEL_SEARCH = "shortcut-搜索"

        const val ACTION_SIGNIN = "ndaction:towelfarecenter()"
        const val LABEL_SIGNIN = "shortcut-签到"

        const val ACTION_LAST_READ = "ndaction:lastread()"
        const val LABEL_LAST_READ = "shortcut-最近阅读"

        const val ACTION_BOOKSTORE = "ndaction:tobookstore()"
        const val WIDGET_BOOKSTORE = "widget-书城"
        const val WIDGET_SIGNIN = "widget-签到"
        const val WIDGET_LAST_READ = "widget-跳书"

        const val ACTION_LAST_READ_FORMAT = "ndaction:lastread(bookid=%s)"
        const val ACTION_READ_ONLINE_FORMAT = "ndaction:readonline(bookid=%s)"

        /**
         * Request codes passed when building PendingIntents.
         */
        const val REQUEST_BOOKSTORE = 100001
        const val REQUEST_SIGNIN = 100002
        const val REQUEST_READ_ONLINE = 100101

        /**
         * Largest number of shelf items the widget requests.
         */
        const val BOOK_LIST_SIZE = 4
        const val WIDGET_GROUP_NAME = "桌面组件"
    }
}
