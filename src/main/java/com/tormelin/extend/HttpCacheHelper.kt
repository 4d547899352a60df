/*
 * Reads a cached response from a file, parses it with a resolver looked up in
 * DataResolverRegistry, and judges freshness by the file's last-modified time. A caller sets up a
 * Builder with a cache key (used as the file path), a data class, an optional resolver and
 * callbacks, then calls getCacheData. In synchronous mode the value is returned directly.
 * Otherwise it is loaded in the Utils global scope and delivered through dataReadyBack and
 * callback. Builder settings live in mutable fields, so every setter must run before getCacheData.
 */
package com.tormelin.extend

import android.text.TextUtils
import com.tormelin.extend.data.ByteFileHelper
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.JsonUtils as GsonUtils
import com.tormelin.net.utils.Logger as LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.resolve.DataResolverRegistry
import app.response.ResponseCallback
import app.response.ResultCallback
import java.io.File

/**
 * 缓存工具类
 */
object HttpCacheHelper {
    const val TAG = "HttpCacheUtil"
    fun <T> newBuilder(): Builder<T> {
        return Builder()
    }

    /**
     * Uses a default lifetime of 600000 ms, which is ten minutes.
     */
    fun isExpired(path: String?): Boolean {
        return isExpired(path, 600000L)
    }

    /**
     * A blank path or a non-positive lifetime counts as expired. Otherwise the entry is expired
     * when the file is missing or its age reaches outTime. For example, with outTime 600000 a file
     * written 700000 ms ago is expired and one written 300000 ms ago is not.
     */
    fun isExpired(path: String?, outTime: Long): Boolean {
        if (!TextUtils.isEmpty(path) && outTime > 0) {
            val cacheFile = File(path!!)
            return (!cacheFile.exists()
                    || System.currentTimeMillis() - cacheFile.lastModified() >= outTime)
        }
        return true
    }

    /**
     * Collects the options for one cache read; each setter returns the same instance for chaining,
     * and nothing is checked until getCacheData.
     */
    class Builder<T> {
        // 增加tag，便于查日志
        private var tag: Int? = null

        private var callback: ResponseCallback<T>? = null
        private var dataReadyBack: ResultCallback<T>? = null
        /**
         * Its class name picks both the parser and the expiry rule from DataResolverRegistry; when
         * unset, a null name is passed to the registry.
         */
        private var resolverClass: Class<*>? = null
        private var ignoreExpiry: Boolean = false
        private var cacheKey: String? = null
        private var dataClass: Class<*>? = null
        private var synchronous: Boolean = false

        fun setCallback(callback: HttpCallback<T>): Builder<T> {
            this.callback = callback
            return this
        }

        fun <D> setDataClass(dataClass: Class<D>): Builder<T> {
            this.dataClass = dataClass
            return this
        }

        fun setDataReadyBack(dataReadyBack: ResultCallback<T>): Builder<T> {
            this.dataReadyBack = dataReadyBack
            return this
        }

        fun setCacheKey(cacheKey: String?): Builder<T> {
            this.cacheKey = cacheKey
            return this
        }

        fun setIgnoreExpiry(ignoreExpiry: Boolean): Builder<T> {
            this.ignoreExpiry = ignoreExpiry
            return this
        }

        /**
         * 获取缓存数据
         */
        fun getCacheData(): T? {
            // A missing or empty key returns null in both modes, and in async mode no callback
            // fires.
            if (cacheKey == null || cacheKey?.length == 0) {
                return null
            }
            // This is checked only after the key, so a builder without a key never throws here.
            if (dataClass == null) {
                throw NullPointerException("DataClass is null")
            }
            if (NetInit.isDebug()) {
                LogUtils.logDefaultTag(
                    ">>>>>>>>>>>>>getCacheData>>>>>>>>>===" + (if (tag != null) tag else cacheKey)
                )
            }
            // Reads and parses the file on the caller's thread, and returns null when the entry is
            // missing, unparsable or expired.
            if (synchronous) {
                val result: T? = loadFromCache()
                if (isCacheValid(result)) {
                    if (NetInit.isDebug()) {
                        LogUtils.logDefaultTag(
                            ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else cacheKey) + "  result:" + GsonUtils.getGson()
                                .toJson(result)
                        )
                    }
                    return result
                }
                if (NetInit.isDebug()) {
                    LogUtils.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>null or invalid(syn)===" + (if (tag != null) tag else cacheKey)
                    )
                }
                return null
            }
            // 异步读取缓存，结果通过回调返回
            Utils.getGlobalScope().launch {
                val result: T? = loadFromCache()
                if (isCacheValid(result)) {
                    // dataReadyBack receives the result on an IO thread in a child coroutine, so
                    // it can run concurrently with onPulled below in no set order.
                    dataReadyBack?.let { function: ResultCallback<T> ->
                        launch {
                            withContext(Dispatchers.IO) {
                                function.onResult(result, cacheKey)
                            }
                        }
                    }
                    if (NetInit.isDebug()) {
                        LogUtils.logDefaultTag(
                            ">>>>>>>>>>>>>result>>>>>>>>>onSuccess===" + (if (tag != null) tag else cacheKey) + "  result:" + GsonUtils.getGson()
                                .toJson(result)
                        )
                    }
                    result?.let {
                        callback?.onPulled(result)
                    }
                } else {
                    if (NetInit.isDebug()) {
                        LogUtils.logDefaultTag(
                            ">>>>>>>>>>>>>result>>>>>>>>>null or invalid===" + (if (tag != null) tag else cacheKey)
                        )
                    }
                    // A miss, a parse failure and an expired entry are all reported the same way,
                    // as code -108 with no message.
                    callback?.onError(
                        -108, null
                    )
                }
            }
            return null
        }

        /**
         * An absent or empty file and any exception thrown while parsing all end up as a null
         * cache miss.
         */
        private fun loadFromCache(): T? {
            val cache = ByteFileHelper.readBytesFromPath(cacheKey)
            if (cache != null && cache.size > 0) {
                try {
                    val result: T? =
                        DataResolverRegistry.getResolver(resolverClass?.name)
                            .parser(dataClass, cache) as T?

                    return result
                } catch (ignored: Exception) {
                }
            }
            return null
        }

        /**
         * The lifetime comes from the resolver's getNextUpdateTime for this value. A non-positive
         * lifetime makes isExpired true, so such a value is valid only with ignoreExpiry.
         * ignoreExpiry never turns a null result into a hit.
         */
        private fun isCacheValid(result: T?): Boolean {
            if (result == null) return false
            val expireTime: Long =
                DataResolverRegistry.getResolver(resolverClass?.name).getNextUpdateTime(result)
            return !isExpired(cacheKey, expireTime) || ignoreExpiry
        }

        fun <R> setResolver(resolver: Class<R>): Builder<T> {
            resolverClass = resolver
            return this
        }

        fun setSynchronous(synchronous: Boolean): Builder<T> {
            this.synchronous = synchronous
            return this
        }

        fun setTag(tag: Int?): Builder<T> {
            this.tag = tag
            return this
        }
    }
}
