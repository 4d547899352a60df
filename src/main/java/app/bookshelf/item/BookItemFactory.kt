/*
 * Wraps shelf entries as BookShelfItem and read entries as ReadEntryItem; any other object gives
 * null, which callers drop.
 */
package app.bookshelf.item

import com.tormelin.beandata.shelf.BookShelfData
import com.tormelin.commonlib.db.entry.ReadEntry

object BookItemFactory {
    fun wrap(proxyObject: Any): BookItem? {
        if (proxyObject is BookShelfData) {
            return BookShelfItem(proxyObject)
        } else if (proxyObject is ReadEntry) {
            return ReadEntryItem(proxyObject)
        }
        return null
    }
}
