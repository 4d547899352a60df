/*
 * Drives the bottom bar of the read-end page, with an add-to-shelf icon and a read button.
 * updateBookInfo is the entry point: it stores the book DTO that both click handlers use, hides
 * the shelf icon for books already in the shelf, and starts a background database lookup that
 * picks the button label. Adding to the shelf sends a request whose success marks the stored DTO
 * as in shelf and passes it back through updateBookInfo, which hides the icon. Until
 * updateBookInfo is called, add-to-shelf returns early and the read button passes a null link.
 */
package com.tormelin.readEnd

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.config3.ApiRequest
import app.config3.ResultCodes
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.readend.Response145
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.common.ToastUtil
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.commonlib.db.entry.ReadEntry
import com.tormelin.commonlib.db.execute.DatabaseExecutor
import com.tormelin.extend.HttpCallback
import com.tormelin.extend.HttpHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reader.changdu.com.reader.R
import reader.changdu.com.reader.databinding.ReadEndBottomLayoutBinding

/**
 * 阅读页面底部操作区(加入书架|开始阅读)
 */
class BottomMenuHolder(
    val activity: AppCompatActivity,
    val root: View
) {
    private val binding: ReadEndBottomLayoutBinding = ReadEndBottomLayoutBinding.bind(root)

    /**
     * Tied to the activity lifecycle, so the read lookup is cancelled when the activity is
     * destroyed.
     */
    private val lifecycleScope: LifecycleCoroutineScope = activity.lifecycleScope

    init {
        binding.addShelfIm.setOnClickListener {
            addToShelf(it)
        }
        binding.readNowTv.setOnClickListener {
            startReading(it)
        }
    }

    private fun addToShelf(view: View) {
        requestAddToShelf()
    }

    private fun startReading(view: View) {
        UrlActionDispatcher.openViewUrl(view, endChapterBookInfo?.startReadingHref)
    }

    /**
     * Written by updateBookInfo and changed in place by the shelf callback; it stays null until
     * the first update.
     */
    private var endChapterBookInfo: Response145.EndChapterBookInfoDto? = null

    fun updateBookInfo(data: Response145.EndChapterBookInfoDto?) {
        // Stored before the null check, so passing null clears the info and later clicks see
        // nothing.
        endChapterBookInfo = data
        data ?: return

        checkReadBtnText(data.bookId.toString())
        binding.addShelfIm.visibility = if (data.isInShelf) View.GONE else View.VISIBLE
    }

    private fun requestAddToShelf() {
        // There is nothing to add before book info arrives.
        if (endChapterBookInfo == null) return
        // The holder is held weakly for the response, so if it is gone the icon and label are not
        // refreshed, though the toast still shows.
        val reference = WeakReference<BottomMenuHolder>(this)
        ApiRequest().run {
            addParam("BookId", endChapterBookInfo!!.bookId)
            val url = this.buildUrlForTag(ResultCodes.ADD_TO_SHELF)
            HttpHelper.getHttpClient().newBuilder<BaseData<Void>>()
                .setResponseClass(Void::class.java)
                .setUrl(url)
                .setRequestCode(ResultCodes.ADD_TO_SHELF)
                .setForceNetwork(true)
                .setCallback(object : HttpCallback<BaseData<Void>>() {
                    override fun onPulled(ndData: BaseData<Void>) {
                        if (ndData.StatusCode != BaseData.SUCCESS)
                            return
                        // The flag is set first so the following updateBookInfo hides the shelf
                        // icon and reruns the label lookup.
                        endChapterBookInfo?.isInShelf = true
                        reference.get()?.updateBookInfo(endChapterBookInfo)
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.added_to_shelf))
                    }

                    override fun onError(code: Int, e: Throwable?) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_error))
                    }

                })
                .request()
        }
    }

    private var readJob: Job? = null
    private fun checkReadBtnText(bookId: String?) {
        if (bookId.isNullOrEmpty())
            return
        // Cancelling the previous lookup keeps a slower, older query from overwriting the label
        // for the current book.
        readJob?.cancel()
        readJob = lifecycleScope.launch(Dispatchers.IO) {
            // With no entry list from the database, the label is left as it was.
            val list = DatabaseExecutor.getInstance().getReadEntries() ?: return@launch
            val resultList = ArrayList<ReadEntry>()
            list.forEach { entry ->
                if (entry.bookId == bookId) {
                    resultList.add(entry)
                }
            }
            // View changes must happen on the main thread, so the result is switched back before
            // the text is touched.
            withContext(Dispatchers.Main) {
                // No stored reading entry for this book means read now; any match means continue
                // reading.
                binding.readNowTv.text = ResourceUtil.getString(
                    if (resultList.isEmpty())
                        R.string.new_reader_read_now
                    else
                        R.string.new_reader_continue_read
                )
            }
        }
    }

    fun setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no layout space when hidden.
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
