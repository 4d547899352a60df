/*
 * Keeps the bookstore tag data for request code 140 and hands it to registered observers on the
 * main thread. Loading reads the local temp file first and falls back to up to three network
 * fetches. Checking forces a network fetch and notifies only when the returned schemeId differs
 * from the remembered one. Both paths share refreshJob, so while one runs, further load or check
 * calls return at once. Fresh network data lands in a separate newest file and is copied over the
 * temp file only once its channels are non-empty.
 */
package com.tormelin.store

import androidx.annotation.WorkerThread
import app.config3.ApiRequest
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.bookstore.Response140
import com.tormelin.commonlib.storage.StorageUtils
import com.tormelin.commonlib.utils.StreamUtil
import com.tormelin.commonlib.utils.StringFormatter
import com.tormelin.extend.HttpCacheHelper
import com.tormelin.extend.HttpHelper
import com.tormelin.extend.Utils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 标签数据
 */
object StoreTabDataRefreshHelper {

    private val scope = Utils.getGlobalScope()

    val httpHelper: HttpHelper = HttpHelper.getHttpClient()

    /**
     * Zero means no scheme is known yet; checkCache does nothing until init or a load sets it.
     */
    private var schemeId = 0

    /**
     * Shared by checkCache and loadStoreTabData; an active job makes either call return without
     * doing any work.
     */
    private var refreshJob: Job? = null

    /**
     * Last data given to observers; it is set only in notifyDataChanged.
     */
    private var cached: Response140? = null


    /**
     * Copies a downloaded newest file over the temp file. The path built here must match the one
     * init and loadStoreTabData read, or saved data would never be found. The old file is deleted
     * before copying.
     */
    @WorkerThread
    private fun saveToTempFile(path: String) {
        val tabUrl = ApiRequest().buildUrlForTag(140)
        val tempFilePath =
            StorageUtils.getFilePath(StringFormatter.format("/temp/%1\$s.dat", tabUrl.hashCode()))
        val tempFile = File(tempFilePath)
        if (tempFile.exists()) {
            tempFile.delete()
        }
        StreamUtil.copyFile(File(path), tempFile)
    }

    /**
     * Runs on first access to the object. Until this job sets schemeId on Main, checkCache sees 0
     * and returns.
     */
    init {
        // 通过缓存初始化schemeId，保证与当前显示的数据一致
        scope.launch(SupervisorJob() + Dispatchers.IO) {
            val tabUrl = ApiRequest().buildUrlForTag(140)
            val tempFilePath =
                StorageUtils.getFilePath(StringFormatter.format("/temp/%1\$s.dat", tabUrl.hashCode()))

            val cacheUserConfigInfo = HttpCacheHelper.newBuilder<BaseData<Response140>>()
                .setDataClass(Response140::class.java)
                .setSynchronous(true)
                .setCacheKey(tempFilePath)
                .getCacheData()?.get()

            if (cacheUserConfigInfo != null) {
                withContext(Dispatchers.Main) {
                    updateSchemeId(cacheUserConfigInfo.schemeId)
                }
            }
        }
    }

    /**
     * Returns the path too, so callers can copy that file into the temp cache only when the data
     * is usable.
     */
    private suspend fun loadNewestTagData(): Pair<Response140?, String> {
        // 拉取最新的标签数据
        val tabUrl = ApiRequest().buildUrlForTag(140)
        val newestCachePath = StorageUtils.getFilePath(
            StringFormatter.format(
                "/temp/%1\$s.dat", "140_tag_newest_${tabUrl.hashCode()}"
            )
        )
        // Forced network and forced save bypass the cache; the result may be null.
        var tabInfo140 = httpHelper.newBuilder<BaseData<Response140>>()
            .setDataClass(Response140::class.java)
            .setUrl(tabUrl)
            .setRequestCode(140)
            .setSync(true)
            .setCachePath(newestCachePath)
            .setForceNetwork(true)
            .setForceSave(true)
            .execute()?.get()
        return Pair(tabInfo140, newestCachePath)
    }

    private suspend fun awaitTagData(): Response140? {
        return scope.async(SupervisorJob() + Dispatchers.IO) {
            var retryCount = 3
            var tabInfo140: Response140? = null
            // Post-decrement: starting at 3, the body runs for 3, 2 and 1 and stops at 0, so at
            // most three fetches.
            while (retryCount-- > 0) {
                val (it, savePath) = loadNewestTagData()
                tabInfo140 = it
                if (it != null && !it.channels.isNullOrEmpty()) {
                    // 更新到缓存文件中
                    saveToTempFile(savePath)
                }
                else {
                    delay(1000)
                }

                if (!it?.channels.isNullOrEmpty())
                    break
            }

            // The last attempt's result, which may be null or have empty channels.
            return@async tabInfo140
        }.await()
    }

    fun refreshCache() {
        checkCache(null)
    }

    /**
     * 检查缓存的标签数据是否变化
     */
    fun checkCache(runnable: Runnable? = null) {
        if (schemeId == 0) {
            return
        }

        // The runnable is not run in this case.
        if (refreshJob?.isActive == true) {
            // 检测任务正在执行中
            return
        }

        refreshJob = scope.launch(SupervisorJob() + Dispatchers.IO) {
            var (newestData, savePath) = loadNewestTagData()
            val newestTabInfo: Response140? = newestData
            // For example, stored 5 and server 6 notifies observers and saves the file; server 5
            // or empty channels runs the runnable instead.
            if (newestTabInfo != null && newestTabInfo.schemeId != schemeId && !newestTabInfo.channels.isNullOrEmpty()) {
                // 通知调用方数据已更新
                withContext(Dispatchers.Main) {
                    notifyDataChanged(newestTabInfo)
                }

                // Saved after notifying, so the next init reads the scheme observers just
                // received.
                saveToTempFile(savePath)
            }
            else {
                // 数据未变化，执行回调
                withContext(Dispatchers.Main) {
                    runnable?.run()
                }
            }
        }
    }

    fun checkCacheWithCallback(any: Runnable) {
        checkCache(any)
    }

    private val observers: ResponseObservable = ResponseObservable()

    /**
     * Updating schemeId here makes later checkCache calls compare against what observers last got.
     */
    private fun notifyDataChanged(data: Response140) {
        cached = data
        updateSchemeId(data.schemeId)
        observers.dispatchResponse(data)
    }

    fun loadStoreTabData() {
        if (refreshJob?.isActive == true) {
            return
        }

        refreshJob = scope.launch(SupervisorJob() + Dispatchers.IO) {
            var tabUrl = ApiRequest().buildUrlForTag(140)
            // 1.先拉取本地
            val tempFilePath = StorageUtils.getFilePath(StringFormatter.format("/temp/%1\$s.dat", tabUrl.hashCode()))
            // Without the force flags, this request reads the temp file as its cache.
            var tabInfo140 = httpHelper.newBuilder<BaseData<Response140>>()
                .setDataClass(Response140::class.java)
                .setCachePath(tempFilePath)
                .setUrl(tabUrl)
                .setRequestCode(140)
                .setSync(true)
                .execute()?.get()

            // 本地无数据时重新拉取最新数据
            if (tabInfo140?.channels.isNullOrEmpty()) {
                tabInfo140 = awaitTagData()
            }

            // Observers are notified even when channels are empty, as long as the data is
            // non-null.
            if (tabInfo140 != null) {
                val tabData: Response140 = tabInfo140
                withContext(Dispatchers.Main) {
                    notifyDataChanged(tabData)
                }
            }
        }
    }

    /**
     * 添加缓存监听
     */
    fun addObserver(observable: BookStoreCallback) {
        observers.registerObserver(observable)
    }

    fun updateSchemeId(schemeId: Int) {
        this.schemeId = schemeId
    }

    fun removeObserver(observable: BookStoreCallback) {
        observers.unregisterObserver(observable)
    }
}
