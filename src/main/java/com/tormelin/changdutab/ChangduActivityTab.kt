/*
 * Checks whether the recommendation tab data has changed and tells the listener when a fresh
 * network result differs from the given or cached one. checkDataValid throttles calls, waits for
 * user info, then fetches protocol 160 through the HTTP cache unless the existing response's tab
 * timestamp is reported expired. loadCachedResponse reads that same cache file and treats it as
 * stale after its own update span.
 */
package com.tormelin.changdutab

import app.config3.ApiRequest
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.tormelin.beandata.base.BaseData
import com.tormelin.commonlib.common.DateFormatter
import com.tormelin.commonlib.user.UserManager
import com.tormelin.content.response.TabRecommendResponse
import com.tormelin.extend.HttpCacheHelper
import com.tormelin.extend.HttpHelper
import com.tormelin.net.UrlCacheKeys
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangduActivityTab(private val lifecycleOwner: LifecycleOwner, private val tabInfoListener: TabInfoListener) {
    var lastCheckTime = 0L
    /**
     * Calls within 10 seconds (10 * 1000 ms) of the last accepted call are dropped; the initial 0
     * always lets the first call through.
     */
    val intervalSeconds = 10
    var checkJob: Job? = null

    fun refresh() {
        checkDataValid(null)
    }

    fun checkDataValid(response: TabRecommendResponse?) {
        if (System.currentTimeMillis() - lastCheckTime < intervalSeconds * 1000)
            return
        lastCheckTime = System.currentTimeMillis()
        // Replaces any check still running, so only the newest check can notify.
        checkJob?.cancel()
        checkJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Wait up to 5 times for the user info to become available
            val userData = lifecycleOwner.lifecycleScope.async {
                var retry = 0
                // Up to 5 attempts with a 500 ms delay after each miss, so about 2.5 seconds
                // before giving up with null.
                while (retry < 5) {
                    val userData = UserManager.getInstance()?.getUserInfo()
                    if (userData != null) {
                        return@async userData
                    } else {
                        delay(500)
                    }
                    retry++
                }
                null
            }
            // Without user info no request is made and the listener is not called.
            if (userData.await() == null) {
                return@launch
            }
            // A response passed in takes precedence over the disk cache.
            val cachedData = response ?: loadCachedResponse()
            // Stops when DateFormatter.isExpired returns true for the tab timestamp; a missing
            // tabInfo never stops here.
            if (cachedData?.tabInfo != null && DateFormatter.isExpired(cachedData.tabInfo.utcDateTimeStamp)) {
                return@launch
            }
            var urlProtocol = ApiRequest().buildUrlForTag(160)
            // Uses the same cache path that loadCachedResponse reads, and saves the fetched result
            // there.
            val request = HttpHelper.getHttpClient().newRequest<BaseData<TabRecommendResponse?>>().cachePath(UrlCacheKeys.getCacheFilePath(urlProtocol))
                .useCache(true)
                .responseType(TabRecommendResponse::class.java)
                .saveCache(true)
                .setConsiderNetwork(true)
                .url(urlProtocol)
                .protocol(160)
            val onlineData = request.execute()

            // 比较数据
            var onlineResponse = onlineData?.get()
            // Hashes stay 0 for null data or a serialization failure, so two nulls never notify,
            // while null online data against cached data does.
            var cachedHash = 0
            var onlineHash = 0
            try {
                cachedHash = if (cachedData != null) {
                    JSON.toJSONString(cachedData).hashCode()
                } else {
                    0
                }
            } catch (ignore: Throwable) {
            }
            try {
                onlineHash = if (onlineResponse != null) JSON.toJSONString(onlineResponse).hashCode() else 0
            } catch (ignore: Throwable) {
            }
            // Equal JSON hashes are taken as unchanged content.
            if (cachedHash != onlineHash) {
                withContext(Dispatchers.Main) {
                    tabInfoListener.onTabInfoLoaded(onlineResponse)
                }
            }
        }
    }

    /**
     * 加载缓存答案
     */
    fun loadCachedResponse(): TabRecommendResponse? {
        val protocol: String =
            ApiRequest().buildUrlForTag(160)
        var url: String = UrlCacheKeys.getCacheFilePath(protocol)
        var file: File = File(url)
        val cachedData: BaseData<TabRecommendResponse>? =
            if (file.exists() && file.isFile()) HttpCacheHelper.newBuilder<BaseData<TabRecommendResponse>>()
                .setDataClass(TabRecommendResponse::class.java)
                .setIgnoreExpiry(true).setCacheKey(url).setSynchronous(true).getCacheData()
            else
                null
        val lastModifyTime = file.lastModified()
        val cachedResponse = cachedData?.get()
        // Example: a file modified at T with nextUpdateTimeSpan 300 is used until T + 300000 ms,
        // then null is returned.
        return if (cachedResponse != null && (lastModifyTime + cachedResponse.nextUpdateTimeSpan * 1000L > System.currentTimeMillis())) {
            cachedResponse
        } else null
    }

    /**
     * 推荐页信息更新后续逻辑
     */
    interface TabInfoListener {
        /**
         * Called on the main thread with the online response, which may be null.
         */
        fun onTabInfoLoaded(tabRecommendResponse: TabRecommendResponse?)
    }
}
