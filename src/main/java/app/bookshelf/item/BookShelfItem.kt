/*
 * Adapts a shelf entry to BookItem and maps null fields to empty strings. Its action link opens
 * the book by id with the readonline action.
 */
package app.bookshelf.item

import com.tormelin.beandata.shelf.BookShelfData
import com.tormelin.commonlib.utils.StringFormatter

/**
 * 项目
 */
class BookShelfItem(private val bookShelfData: BookShelfData) : BookItem() {

    override fun getCoverUrl() = bookShelfData.Cover ?: ""

    override fun getActionUrl() = StringFormatter.format("ndaction:readonline(bookid=%s)", getId())

    override fun getId() = bookShelfData.BookId ?: ""

    override fun getName() = bookShelfData.Name ?: ""

    override fun toString(): String =
        "IBookItem:BookShelfItem(id=${getId()}, name=${getName()})"
}
