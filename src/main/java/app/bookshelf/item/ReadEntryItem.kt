/*
 * Adapts a locally stored read entry to BookItem and maps null fields to empty strings. Its action
 * link uses the lastread action with the same book id.
 */
package app.bookshelf.item

import com.tormelin.commonlib.db.entry.ReadEntry
import com.tormelin.commonlib.utils.StringFormatter

/**
 * 最近阅读
 */
class ReadEntryItem(
    private val readEntry: ReadEntry
) : BookItem() {

    override fun getCoverUrl() = readEntry.bookCoverUrl ?: ""

    override fun getActionUrl() = StringFormatter.format("ndaction:lastread(bookid=%s)", getId())

    override fun getId() = readEntry.bookId ?: ""

    override fun getName() = readEntry.bookName ?: ""

    override fun toString(): String =
        "IBookItem:ReadEntryItem(id=${getId()}, name=${getName()})"
}
