/*
 * Builds the list of books shown on the shelf, capped by a size given by the caller. getShelfItems
 * reads read entries from the local database and loads the shelf module over HTTP, which goes
 * through a file cache. It then fills one list in a fixed order: first the shelf entry that
 * matches the first read entry, then all shelf entries, then all read entries. BookItemFactory
 * wraps each source object, and addIfValid drops nulls, items with empty ids and items already in
 * the list.
 */
package app.bookshelf

import android.text.TextUtils
import android.util.Log
import androidx.annotation.WorkerThread
import app.bookshelf.item.BookItem
import app.bookshelf.item.BookItemFactory
import app.config3.ApiRequest
import app.config3.ResultCodes
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.shelf.BookShelfData
import com.tormelin.beandata.shelf.BookshelfModule
import com.tormelin.commonlib.db.entry.ReadEntry
import com.tormelin.commonlib.db.execute.DatabaseExecutor
import com.tormelin.commonlib.storage.StorageUtils
import com.tormelin.commonlib.utils.StringFormatter
import com.tormelin.extend.HttpHelper
import com.tormelin.net.UrlCacheKeys

/**
 * 书架数据工厂
 */
object BookShelfDataFactory {
    private const val TAG = "BookShelfDataFactory"

    /**
     * Tries to add one wrapped object, then reports whether the list is full. For example, with
     * maxCount 3 and two items held, a valid item raises the size to 3 and returns true.
     */
    private fun addUntilFull(
        list: ArrayList<BookItem>,
        proxyObject: Any,
        maxCount: Int
    ): Boolean {
        addIfValid(list, BookItemFactory.wrap(proxyObject))
        return list.size >= maxCount
    }

    private fun addAllUntilFull(
        list: ArrayList<BookItem>,
        source: List<Any>?,
        maxCount: Int
    ) {
        if (maxCount <= 0) {
            return
        }

        source?.iterator()?.let {
            while (it.hasNext()) {
                val next = it.next()
                // Stops at the first add that fills the list, so later source objects are never
                // wrapped.
                if (addUntilFull(list, next, maxCount)) {
                    return@addAllUntilFull
                }
            }
        }
    }

    private fun addIfValid(list: ArrayList<BookItem>, item: BookItem?) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return
        }

        // Duplicates are decided by BookItem equality, so whether a shelf item and a read
        // entry for the same book both appear depends on that equals.
        if (list.contains(item)) {
            return
        }

        list.add(item)
    }

    private fun loadBookShelves(): List<BookShelfData>? {
        val module = loadBookshelfModule() ?: return null
        var result = module.BookSelves
        if (result == null) {
            result = ArrayList()
        }
        // Tops go ahead of the other shelf entries and keep their own order.
        if (module.Tops != null && !module.Tops.isEmpty()) {
            result.addAll(0, module.Tops)
        }
        return result
    }

    private fun loadBookshelfModule(): BookshelfModule? {
        val params = ApiRequest().buildUrlForTag(ResultCodes.BOOK_SHELF)
        // The cache file is named after the query key of the request URL, so identical requests
        // share one file under /temp.
        val cacheName = StringFormatter.format(
            "/temp/%1\$s.dat",
            UrlCacheKeys.buildQueryKey(params)
        )
        val codeDir = StorageUtils.getFilePath(cacheName)
        val data: BaseData<BookshelfModule>? = HttpHelper.getHttpClient().newBuilder<BaseData<BookshelfModule>>()
            .setDataClass(BookshelfModule::class.java)
            .setUrl(params)
            .setRequestCode(ResultCodes.BOOK_SHELF)
            .setUseCache(true)
            .setCachePath(codeDir)
            .execute()
        return if (data != null) data.get() else null
    }

    private fun loadReadEntries(): List<ReadEntry>? {
        return DatabaseExecutor.getInstance().getReadEntries()
    }

    /**
     * Runs a database read and a network request on the calling thread. Any exception is logged,
     * and the items gathered before the failure are returned.
     */
    @WorkerThread
    fun getShelfItems(maxCount: Int): ArrayList<BookItem> {
        val result = ArrayList<BookItem>()
        try {
            val entries = loadReadEntries()
            val bookshelves = loadBookShelves()
            var continueReading: BookShelfData? = null
            // Only the first read entry is checked; a shelf entry with the same book id is
            // promoted to the front.
            if (entries != null && entries.isNotEmpty() && bookshelves != null && bookshelves.isNotEmpty()) {
                val entry = entries[0]
                if (entry != null) {
                    for (recentRead in bookshelves) {
                        if (TextUtils.equals(recentRead.BookId, entry.bookId)) {
                            continueReading = recentRead
                            break
                        }
                    }
                }
            }

            // This add ignores maxCount, so with maxCount 0 a match still gives a one-item list.
            if (continueReading != null) {
                addIfValid(result, BookItemFactory.wrap(continueReading))
            }

            if (maxCount - result.size > 0) {
                addAllUntilFull(result, bookshelves, maxCount)
            }
            // Read entries only fill the slots the shelf entries leave. For example, with maxCount
            // 6, no match and four distinct valid shelf items, two slots remain.
            if (maxCount - result.size > 0) {
                addAllUntilFull(result, entries, maxCount)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to load shelf items", e)
        }
        return result
    }
}
