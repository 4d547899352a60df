/*
 * Fills a four-slot widget layout with up to four books. onInit walks the slots and, for each one,
 * either binds a book or clears the slot. A bound slot gets its title, a click intent and a
 * rounded placeholder cover. A cleared slot is left blank, except the first empty one, which shows
 * a default cover that opens the bookstore. The cover URLs gathered in that pass then go to
 * loadCoversAsync, which swaps each placeholder for the downloaded bitmap. iconSize and
 * cornerRadius are filled lazily in bindBook, and that runs before any download is attempted.
 */
package com.tormelin.desk.subviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.drawable.toBitmap
import app.bookshelf.item.BookItem
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.desk.DeskHelper
import com.tormelin.desk.DeskIntents
import com.tormelin.desk.appwidget.AppWidgetView
import app.imageload.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reader.changdu.com.reader.R

/**
 * 多本书
 */
class BookAppWidgetViews(
    context: Context,
    parent: AppWidgetView,
    private var books: java.util.ArrayList<BookItem>? = null
) : AppWidgetView(context, parent) {
    // 覆盖封面 大小
    private var iconSize: Pair<Int, Int>? = null

    // 封面 圆角
    private var cornerRadius: Float? = null

    override fun getLayoutId(): Int {
        return R.layout.lay_app_widget_book_show_4
    }

    /**
     * Maps slot index 0..3 to its cover ImageView id and title TextView id; onInit's repeat(4)
     * relies on there being exactly four entries.
     */
    private val viewIdPairs = arrayListOf(
        Pair(R.id.iv_cover1, R.id.tv_name1),
        Pair(R.id.iv_cover2, R.id.tv_name2),
        Pair(R.id.iv_cover3, R.id.tv_name3),
        Pair(R.id.iv_cover4, R.id.tv_name4)
    )

    /**
     * showPlaceholder only matters when the slot has no book.
     */
    private fun updateSlot(index: Int, book: BookItem?, showPlaceholder: Boolean) {
        if (book == null) {
            clearSlot(index, showPlaceholder)
            return
        }
        bindBook(index, book)
    }

    /**
     * Resets both views and their click targets so content from an earlier book does not linger.
     * With a placeholder the cover shows the default image and opens the bookstore; the title is
     * blanked either way.
     */
    private fun clearSlot(index: Int, showPlaceholder: Boolean = false) {
        val (ivId, tvId) = viewIdPairs[index]
        if (showPlaceholder) {
            // 只需要设置第一个封面 图标
            requireRemoteViews().setImageViewResource(ivId, R.drawable.def_book_cover)
            val action = DeskIntents.buildIntent("ndaction:tobookstore()", "widget-书城")
            // Each slot gets its own request code, e.g. slot 2 uses 100103, the same code bindBook
            // uses for that slot.
            val intent = createActivityPendingIntent(action, 100101 + index)
            requireRemoteViews().setOnClickPendingIntent(ivId, intent)
        } else {
            requireRemoteViews().setImageViewBitmap(ivId, null)
            requireRemoteViews().setOnClickPendingIntent(ivId, null)
        }
        requireRemoteViews().setTextViewText(tvId, "")
        requireRemoteViews().setOnClickPendingIntent(tvId, null)
    }

    /**
     * Despite its name, index here is the ImageView id, not a slot number; update() is called only
     * when asked.
     */
    private fun setCoverBitmap(index: Int, bitmap: Bitmap?, update:Boolean = false) {
        requireRemoteViews().setImageViewBitmap(index, bitmap)
        if(update){
            update()
        }
    }

    /**
     * Applies cornerRadius when the drawable is a GradientDrawable, then rasterises it at
     * iconSize. A null drawable yields a null bitmap without reading iconSize, and any exception
     * is printed and swallowed.
     */
    private fun setCoverDrawable(index: Int, drawable: Drawable?, update: Boolean = false) {
        try {
            drawable.let {
                if (it is GradientDrawable) {
                    it.cornerRadius = cornerRadius ?: 0f
                }
                val bitmap = it?.toBitmap(iconSize!!.first, iconSize!!.second)
                setCoverBitmap(index, bitmap, update)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Title and both click targets open the book's actionUrl; the cover shows a placeholder until
     * loadCovers replaces it.
     */
    private fun bindBook(index: Int, book: BookItem) {
        val (ivId, tvId) = viewIdPairs[index]
        val intent = createActivityPendingIntent(
            DeskIntents.buildIntent(book.actionUrl, "widget-跳书"), 100101 + index
        )
        requireRemoteViews().setTextViewText(tvId, book.name)
        requireRemoteViews().setOnClickPendingIntent(tvId, intent)
        // Measured once from the default cover's intrinsic size and reused for every slot and
        // every download.
        if (iconSize == null) {
            ResourceUtil.getDrawable(R.drawable.def_book_cover).let {
                iconSize = Pair(it.intrinsicWidth, it.intrinsicHeight)
            }
        }
        if (cornerRadius == null) {
            // Radius is one ninth of the cover width, e.g. a 180 px wide cover gives 20f.
            cornerRadius = iconSize!!.first / (9f)
        }
        // 占位图
        setCoverDrawable(ivId, ResourceUtil.getDrawable(R.drawable.shape_book_cover_placeholder), false)
        requireRemoteViews().setOnClickPendingIntent(ivId, intent)
    }

    /**
     * An empty list returns without calling update(). On the main thread, covers load on the IO
     * dispatcher of DeskHelper's scope and update() runs once after all of them. Otherwise they
     * load on the calling thread and no update() is issued here.
     */
    private fun loadCoversAsync(list: ArrayList<Pair<Int, String>>) {
        if (list.isEmpty()) {
            return
        }
        val scope = DeskHelper
        if (!scope.isMainThread()) {
            // 走同步
            loadCovers(list)
            return
        }
        scope.getScope().launch(Dispatchers.IO) {
            // 走异步
            loadCovers(list)
            update()
        }
    }

    /**
     * Each pair is (cover view id, url). Bitmaps are fetched synchronously at iconSize with the
     * radius truncated to an Int, and set without a per-item update.
     */
    private fun loadCovers(list: ArrayList<Pair<Int, String>>) {
        if (list.isNotEmpty()) {
            list.forEach {
                val index = it.first
                val url = it.second
                val bitmap = ImageLoader.getInstance().getBitmapSync(
                    context, url, iconSize!!.first, iconSize!!.second,
                    (cornerRadius ?: 0f).toInt()
                )
                setCoverBitmap(index, bitmap)
            }
        }
    }

    override fun onInit() {
        super.onInit()
        // 首次放置 无数据时处理
        val books = this.books ?: ArrayList<BookItem>()
        var hasPlaceholder = false
        // 异步加载 先弄占位图 加载图
        val urls = ArrayList<Pair<Int, String>>()
        // Only the first slot without a book gets the placeholder; e.g. with one book, slot 0 is
        // bound, slot 1 shows the bookstore cover, and slots 2 and 3 are blank.
        repeat(4) { index ->
            val book = books.getOrNull(index)
            // 首次放置 显示占位图
            val showPlaceholder = if (!hasPlaceholder && book == null) {
                hasPlaceholder = true
                true
            } else {
                false
            }
            // Books without a cover URL keep the placeholder drawable.
            if (book != null && !book.coverUrl.isNullOrEmpty()) {
                val item = Pair<Int, String>(viewIdPairs[index].first, book.coverUrl.toString())
                urls.add(item)
            }
            updateSlot(index, book, showPlaceholder)
        }
        // Runs after the loop, so bindBook has already set iconSize for every queued URL.
        loadCoversAsync(urls)
    }
}
