/*
 * Intercepts OkHttp requests that carry custom control headers and adds disk caching, URL and form
 * rewriting, and retries against substitute URLs. The control headers are read from the original
 * request and stripped from a copied builder. That builder then passes through the resolver
 * rewrite, the cache lookup, the network fetch and the cache write, in that fixed order. A GET
 * answered from a fresh cache file, or sent while offline, never reaches the network. Parsed
 * response objects go into ParseDataCache, and their key travels in the
 * "PARSE_DATA_CACHE_KEY_HEADER" response header. Any throwable escaping the pipeline becomes an
 * empty response instead of propagating.
 */
package app.interceptor

import android.net.Uri
import app.http.DownloadLogger
import app.http.JwtHeaderChecker
import com.tormelin.extend.DeepLinkParamBuilder
import com.tormelin.extend.HeaderKey
import com.tormelin.extend.RequestType
import com.tormelin.extend.ResponseFactory
import com.tormelin.extend.data.ByteFileHelper
import com.tormelin.extend.data.DataCodec
import com.tormelin.extend.data.DataSources
import com.tormelin.extend.data.ParseDataCache
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.Logger
import com.tormelin.net.utils.NetworkStatus
import data.resolve.DataResolverRegistry
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.Interceptor.Chain
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The config is handed unchanged to every ByteFileHelper save call, and the callback decides
 * whether responses are parsed and vetted before being returned.
 */
class RequestCacheInterceptor(var config: DownloadLogger? = null) : BaseInterceptor() {
    /**
     * With no callback, token checking is off and the parse-and-vet branch in fetchFromNetwork
     * never runs.
     */
    var callback: JwtHeaderChecker? = null

    /**
     * Upper bound on recursive substitute-URL attempts: with retryTime starting at 0, at most 5
     * follow-up requests follow the first one.
     */
    private val maxRetries = 5
    private fun reportError(s: String, e1: Throwable) {
        // The match ignores case, so "canceled" is also skipped; a throwable with a null message
        // is still reported.
        if (!"Canceled".equals(e1.message, true)) {//取消的请求不上报
            DataSources.getInstance()?.reportError(s, e1)
        }
    }

    /**
     * Swallows close failures so that cleanup cannot replace the response or exception already
     * chosen.
     */
    private fun closeQuietly(response: Response?) {
        try {
            response?.close()
        } catch (_: Exception) {

        }

    }

    /**
     * Streaming request types (download, document, input stream) are left alone. For other
     * requests the resolver rewrites the URL on the builder only, and may take over the body
     * itself; when it does not, a POST FormBody is re-encoded.
     */
    private fun rewriteFormBody(request: Request, builder: Request.Builder) {
        val requestType = request.header(HeaderKey.REQUESTTYPE.name)
        if (
            requestType.isNullOrEmpty() ||
            (requestType != RequestType.DOWNLOAD.name && requestType != RequestType.DOCUMENT.name && requestType != RequestType.INPUTSTREAM.name)
        ) {
            val resolverJson = request.header(HeaderKey.RESOLVER.name)
            val resolver =
                DataResolverRegistry.getResolver(resolverJson)
            val newUrl = resolver.doUrlEncrypt(request.url.toString())
            builder.url(newUrl)
            var bodySupports = resolver.matchesRequest(request, builder)
            // Only POST requests pass this test, and only when the resolver reported it did not
            // handle the request.
            if (!bodySupports && request.method != "GET" && request.method == "POST") {
                val formBody = request.body as? FormBody
                if (formBody != null) {
                    val list = mutableListOf<DataCodec.KeyValuePair>()
                    try {
                        // 获取表单字段的数量
                        val size = formBody.size
                        // 遍历表单字段，获取名称和值
                        for (i in 0 until size) {
                            val name = formBody.name(i)
                            val value = formBody.value(i)
                            // Names stay raw while each value is URL-encoded first, so a value "a
                            // b" is passed to DataCodec.encode as "a+b".
                            list.add(DataCodec.KeyValuePair(name, URLEncoder.encode(value, "UTF-8")))
                        }
                        val data = DataCodec.encode(list)

                        // The method is kept and only the body is replaced; if encoding throws,
                        // the builder keeps its original body but still has the rewritten URL.
                        builder.method(
                            request.method,
                            data.toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * A null return means the caller must go to the network; otherwise the returned cached or
     * empty response ends the chain.
     */
    private fun getCachedResponse(
        request: Request,
        builder: Request.Builder
    ): Response? {
        val requestType = request.header(HeaderKey.REQUESTTYPE.name)
        if ((!requestType.isNullOrEmpty()) && (requestType == RequestType.DOWNLOAD.name || requestType == RequestType.DOCUMENT.name || requestType == RequestType.INPUTSTREAM.name)) {
            return null
        }
        val method = request.method
        if (method != "GET") {
            return null
        }
        val dataCLss = request.header(HeaderKey.DATACLASS.name)
        val resolverJson = request.header(HeaderKey.RESOLVER.name)
        // The file path arrives URL-encoded in the header and is decoded before use as a
        // filesystem path.
        var filePath = request.header(HeaderKey.FILEPATH.name)?.let {
            URLDecoder.decode(it, "UTF-8")
        }

        val externalNetwork =
            request.header(HeaderKey.CONSIDERNETWORK.name)?.toBoolean()

        val forcePull =
            request.header(HeaderKey.FORCEPULL.name)?.toBoolean()
        var haveNetwork = true
        // Connectivity is checked only when the caller asks for it; otherwise the network is
        // assumed to be available.
        if (externalNetwork!!) {
            haveNetwork = NetworkStatus.isConnected()
        }
        // 单次有效验证， 网络可用并且是强制请求
        val fetchNew = forcePull!! && haveNetwork
        var cachedStr: ByteArray? = null
        var data: Any? = null

        // The cache is read only when a target class and a file path are given and no fresh fetch
        // is required.
        if (!dataCLss.isNullOrEmpty() && !fetchNew && !filePath.isNullOrEmpty()) {
            cachedStr = ByteFileHelper.readBytesFromPath(filePath)
            if (cachedStr != null && cachedStr.isNotEmpty()) {
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>RequestInterceptor doGetCache parser===Thread:${Thread.currentThread().name}")
                }
                val resolver = DataResolverRegistry.getResolver(
                    resolverJson
                )
                // Class.forName throws for an unknown class name, and that exception reaches
                // intercept, which returns an empty response.
                data = resolver.parser(Class.forName(dataCLss), cachedStr!!)
                if (data != null) {
                    val dataSource = DataSources.getInstance()
                    // A file last modified before the DataSources timestamp counts as stale. For
                    // example, lastModified 1000 with cacheTime 2000 sets needForcePull; the
                    // default of -1 never triggers it.
                    val cacheTime = dataSource?.getLong2() ?: -1L
                    var needForcePull = false
                    val file = File(filePath)
                    if (file.exists() && file.isFile) {
                        val lastModified = file.lastModified()
                        if (lastModified < cacheTime) {
                            // 需要强制拉取最新
                            needForcePull = true
                        }
                    }
                    val resolveNextUpdateTime = resolver.getNextUpdateTime(data)
                    // A zero interval deletes the file, so isCacheExpired then reports expired;
                    // data and cachedStr remain set for the offline fallback.
                    if (resolveNextUpdateTime == 0L) {
                        // 删除缓存文件
                        File(filePath).delete()
                    }

                    //优先判断服务器是否下发了强制拉取标识
                    if (!needForcePull && !isCacheExpired(
                            filePath,
                            resolveNextUpdateTime
                        )
                    ) {
                        // 缓存未过期，直接返回缓存数据
                        return ResponseFactory.factory.createFromBytes(
                            builder.build(), cachedStr!!
                        )
                    }
                }
            }
        }
        // 无网络时，有缓存则返回缓存，否则返回空响应
        if (!haveNetwork) {
            if (data == null || cachedStr == null) {
                return ResponseFactory.factory.createEmpty(builder.build())
            }

            var firtResponse = ResponseFactory.factory.createFromBytes(
                builder.build(), cachedStr!!
            )

            return firtResponse
        }
        return null
    }

    private fun fetchFromNetwork(
        chain: Chain,
        builder: Request.Builder,
        checkToken: Boolean,
        checkJwt: Boolean
    ): Response {
        // The URL is captured before any substitution, so retries and error reports are keyed on
        // the pre-substitution URL.
        val url = builder.build().url.toString()
        if (NetInit.isDebug()) {
        Logger.logDefaultTag( "1==Okhttp===url=============================$url")
        }
        // DataSources may map the URL to a replacement, which then becomes the outgoing URL.
        val replaceUrl = DataSources.getInstance()?.findString(url)
        if (NetInit.isDebug()) {
            Logger.logDefaultTag("2==Okhttp===url=============================${replaceUrl}")
        }
        if (replaceUrl != null) {
            builder.url(replaceUrl)
        }
        var response:Response? = null

        try {
            // 客户端信息只能在解析器外部设置，解析器不能访问builder
            val resolverJson = chain.request().header(HeaderKey.RESOLVER.name)
            // Client info comes from the resolver first and falls back to DataCodec; the builder
            // is set here because the resolver cannot reach it.
            var clientInfo = DataResolverRegistry.getResolver(resolverJson).getClientInfo()
            if (clientInfo.isNullOrEmpty()) {
                clientInfo = DataCodec.clientInfo(url)
            }
            clientInfo?.apply {
                builder.header(
                    "clientinfo",
                    this
                )
            }
            // A thrown exception is reported and leaves response null, which the later steps turn
            // into an empty response.
            response = requestWithRetry(url, chain, builder)
        }
        catch (e:Exception){
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(e.toString())
            }
            reportError(url, e)
        }
        var bytes: ByteArray? = null
        try {

            // Reading bytes consumes the body, so every response leaving this branch must be
            // rebuilt from those bytes.
            if (checkToken && callback != null) {

                val request = chain.request()
                val resolverJson = request.header(HeaderKey.RESOLVER.name)
                val dataCLss = request.header(HeaderKey.DATACLASS.name)

                bytes = response?.body?.bytes()

                var newRspose:Response? = null
                bytes?.let {
                    // 执行解析
                    val data = DataResolverRegistry.getResolver(
                        resolverJson
                    ).parser(Class.forName(dataCLss), it)
                    // 业务层给回的判断
                    if (callback?.handleUnauthorized(data, builder, checkJwt) != false) {
                        // 没有被错误拦截
                        newRspose = if (callback != null) {
                            // 存储到ParseDataCache，通过Header传递key
                            val cacheKey = ParseDataCache.buildKey(data)
                            // The parsed object is stored once here, and saveToCache can then
                            // reuse it instead of parsing again.
                            ParseDataCache.putData(cacheKey, data)

                            // 设置Header，不修改Content
                            response!!.newBuilder()
                                .header("PARSE_DATA_CACHE_KEY_HEADER", cacheKey)
                                .build()
                        } else {
                            // 不需要解析data
                            response!!.newBuilder().build()
                        }

                        // The body was consumed above, so the response is recreated around the
                        // same bytes.
                        newRspose = ResponseFactory.factory.createWith(request, newRspose!!, it)
                    } else {
                        newRspose = requestWithRetry(url, chain, builder)
                    }
                }

                // A null response yields an empty one; a null body leaves newRspose null, and the
                // response is then rebuilt from the null bytes.
                if (response == null) {
                    // 失败拦截
                    newRspose = ResponseFactory.factory.createEmpty(request)
                } else if (newRspose == null) {
                    // 不需要解析data
                    newRspose = ResponseFactory.factory.createWith(request, response!!.newBuilder().build(), bytes)

                }
                // 关闭第一次的响应
                closeQuietly(response)

                // The first response is already closed, and the replacement owns its own copy of
                // the bytes.
                response = newRspose
            }


        } catch (e:Exception) {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(e.toString())
            }
            reportError(url, e)
            // If the failure happened after the body was read, a readable response is rebuilt from
            // the bytes so that the consumed body is not returned.
            if (bytes != null && response != null) {
                val original = response!!
                response = ResponseFactory.factory.createWith(chain.request(), original.newBuilder().build(), bytes)
                closeQuietly(original)
            }
        }
        // Never returns null; the fallback is an empty response for the rewritten request.
        return response ?: ResponseFactory.factory.createEmpty(builder.build())
    }

    /**
     * Streaming types and unsuccessful responses pass through untouched; otherwise the body is
     * read, parsed, optionally written to disk, and the response is rebuilt.
     */
    private fun saveToCache(
        request: Request,
        builder: Request.Builder,
        response: Response
    ): Response {
        val requestType = request.header(HeaderKey.REQUESTTYPE.name)
        if ((!requestType.isNullOrEmpty()) && (requestType == RequestType.DOWNLOAD.name || requestType == RequestType.DOCUMENT.name || requestType == RequestType.INPUTSTREAM.name)) {
            return response
        }
        var result = response
        if (response.isSuccessful) {
            try {

                var filePath = request.header(HeaderKey.FILEPATH.name)?.let {
                    URLDecoder.decode(it, "UTF-8")
                }
                val dataCls = request.header(HeaderKey.DATACLASS.name)
                val resolverJson = request.header(HeaderKey.RESOLVER.name)

                // 强制存储
                val forceSave =
                    (request.header(HeaderKey.FORCESAVE.name) ?: false.toString()).toBoolean()

                // 同步存储
                val synSave =
                    (request.header(HeaderKey.SYNSAVE.name) ?: true.toString()).toBoolean()

                val url = request.url.toString()

                // 存储解析后的data

                var bytes: ByteArray? = null
                if (!dataCls.isNullOrEmpty()) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        try {
                            // The whole body is consumed here, which is why the response is
                            // rebuilt at the end of this block.
                            bytes = responseBody.bytes()
                            if (bytes.isNotEmpty()) {
                                if (NetInit.isDebug()) {
                                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>RequestInterceptor doSaveCache parser===Thread:${Thread.currentThread().name}")
                                }
                                val resolver = DataResolverRegistry.getResolver(
                                    resolverJson
                                )
                                // 优化内存，使用已经解析的data，没有再解析生成
                                var data =
                                    DeepLinkParamBuilder.getCachedData(response)
                                if (data == null) {
                                    data = resolver.parser(Class.forName(dataCls), bytes)
                                }
                                if (data != null) {
                                    // 有nextUpdateTime或携带强制存储标识时写入磁盘
                                    if (!filePath.isNullOrEmpty()) {
                                        val nextUpdateTime = resolver.getNextUpdateTime(data)
                                        // Writes to disk only for a positive interval or a forced
                                        // save; an interval of 0 or below without the force flag
                                        // skips the write.
                                        if (nextUpdateTime > 0 || forceSave) {
                                            if (NetInit.isDebug()) {
                                            Logger.logDefaultTag( "===================进行缓存")
                                            }
                                            if (synSave) {
                                                ByteFileHelper.saveWithRetryPath(
                                                    url,
                                                    bytes,
                                                    filePath,
                                                    config
                                                )
                                            } else {
                                                // The asynchronous save receives a copy because the
                                                // same bytes also back the returned response.
                                                ByteFileHelper.saveAsyncPath(
                                                    url,
                                                    bytes.copyOf(),
                                                    filePath,
                                                    config
                                                )
                                            }
                                        }
                                    }
                                    // The cache key header is set whether or not a disk write
                                    // happened, as long as parsing produced data.
                                    val cacheKey = ParseDataCache.buildKey(data)
                                    if (NetInit.isDebug()) {
                                    Logger.logDefaultTag(
                                        ">>>>>>>>>>>>>result>>>>>>>>>RequestInterceptor putDataToCache cacheKey:${cacheKey} data:${data}")
                                    }
                                    // 设置Header，不修改Content
                                    result = response.newBuilder()
                                        .header("PARSE_DATA_CACHE_KEY_HEADER", cacheKey)
                                        .build()
                                    ParseDataCache.putData(cacheKey, data)
                                }
                            }
                        } catch (_: Exception) {
                        }
                        // Parse or save failures are swallowed, so the rebuilt response may lack
                        // the key header, and bytes is null if reading the body threw.
                        return ResponseFactory.factory.createWith(builder.build(), result, bytes)
                    }
                }

            } catch (_: Exception) {

            }
        }
        // Reached for unsuccessful responses, for missing dataCls and for a null body; the
        // response is returned unchanged.
        return result
    }

    private fun interceptInternal(chain: Chain): Response {
        val request = chain.request()

        val dataCLss = request.header(HeaderKey.DATACLASS.name)
        val requestType = request.header(HeaderKey.REQUESTTYPE.name)
        // Token checking needs an explicit yes from the callback, while the JWT flag defaults to
        // true when there is no callback.
        val checkToken = callback?.isTokenCheckEnabled(request.headers) == true
        val checkJwt = callback?.isJwtCheckEnabled(request.headers) ?: true
        // Requests carrying neither control header are passed on with no rewriting, caching or
        // retries.
        if (dataCLss == null && requestType == null) {
            if (NetInit.isDebug()) {
            Logger.logDefaultTag("0==Okhttp============not need intercept====================")
            }
            // 不是自动解析的data无需处理
            val request = chain.request()
            return chain.proceed(request)
        }
        // Headers are removed only from the builder, so the later steps still read them from the
        // untouched original request.
        val builder = request.newBuilder()
        builder.removeHeader(HeaderKey.DATACLASS.name)
        builder.removeHeader(HeaderKey.RESOLVER.name)
        builder.removeHeader(HeaderKey.FILEPATH.name)
        builder.removeHeader(HeaderKey.CONSIDERNETWORK.name)
        builder.removeHeader(HeaderKey.FORCEPULL.name)
        builder.removeHeader(HeaderKey.REQUESTTYPE.name)
        builder.removeHeader(HeaderKey.FORCESAVE.name)
        builder.removeHeader(HeaderKey.SYNSAVE.name)
        builder.removeHeader(HeaderKey.CHECKTOKEN.name)
        builder.removeHeader(HeaderKey.CHECKJWT.name)
        builder.removeHeader(HeaderKey.DATAREADY.name)

        // url加密以及post表单提交的数据加密
        // 表单加密, 在getCachedResponse之前做
        rewriteFormBody(request, builder)

        // Rewriting comes first so that cached responses are built on the rewritten URL and body.
        val response = getCachedResponse(request, builder)
        if (response != null) {
            return response
        }
        val requestNetwork = fetchFromNetwork(chain, builder, checkToken, checkJwt)
        //对内存缓存操作(数据类型才需要)
        return saveToCache(request, builder, requestNetwork)
    }


    /**
     * For example, with a file modified at 1_000_000 ms, now at 1_030_000 ms and an interval of
     * 60_000 ms, the age is 30_000, which is less than the interval, so the cache is not expired;
     * an interval of 0 is always expired.
     */
    private fun isCacheExpired(filePath: String?, nextUpdateTime: Long): Boolean {
        if (filePath.isNullOrEmpty()) {
            return true
        }

        val file = File(filePath)
        if (!file.exists()) {
            return true
        }

        val fileModifiedTime = file.lastModified()
        val currentTime = System.currentTimeMillis()

        // 当前时间 - 缓存文件修改时间 >= 缓存时长 则已过期
        val isExpired = currentTime - fileModifiedTime >= nextUpdateTime
        return isExpired
    }


    /**
     * 根据条件决定是否重试请求
     *
     * @param url 当前请求的url
     * @param chain 拦截器链
     * @param builder 请求构建器
     * @param retryTime 已重试次数
     * @return 响应结果
     */
    private fun requestWithRetry(url: String, chain: Chain, builder: Request.Builder, retryTime: Int = 0): Response? {
        var response : Response? = null
        var exception : Exception? = null
        try {
            response = chain.proceed(builder.build())
        } catch (e: Throwable) {
            if (NetInit.isDebug()) {
                Logger.logThrowable(e)
            }
            // The failure is wrapped with code 10030 and held back, because a retry below may
            // still produce a response.
            exception = ConnectException(10030, e.message, url, e)
        }

        var newRspose : Response? = null

        // 判断是否需要重试
        val shouldRetry = !(response?.isSuccessful == true && DataSources.getInstance()?.isOffline() == false) &&
                DataSources.getInstance()?.isExpired() == true

        if (shouldRetry) {
            // 需要重试
            // 达到最大重试次数，返回当前响应
            if (retryTime < maxRetries) {
                val replaceUrl = DataSources.getInstance()?.getString2(url)
                // An empty or unchanged replacement stops the recursion, as does reaching
                // maxRetries.
                if (!replaceUrl.isNullOrEmpty() && replaceUrl != url) {
                    if (NetInit.isDebug()) {
                    Logger.logDefaultTag("requestWithRetryIfNeeded==oldUrl:${url}")
                    Logger.logDefaultTag("requestWithRetryIfNeeded===retryTime:${retryTime}")
                    Logger.logDefaultTag("requestWithRetryIfNeeded===newUrl:${replaceUrl}")
                    }

                    try {
                        val oldUri = Uri.parse(url)
                        val oldHost = oldUri.host
                        // 设置Host头
                        oldHost?.let {
                            // The Host header keeps the pre-substitution host even though the URL
                            // changes below.
                            builder.header("Host", it)
                        }

                        // 当网络错误才加这个数据
                        if (DataSources.getInstance()?.isOffline() ==  true ) {
                            val newUri = Uri.parse(replaceUrl)
                            builder.header("oldHost", "${oldUri.host}:${oldUri.port}")
                            builder.header("replaceHost", "${newUri.host}:${newUri.port}")
                        }

                        // 修改请求URL
                        builder.url(replaceUrl)

                        // The current response is closed before the next attempt, because only the
                        // newer one is returned.
                        closeQuietly(response)
                        // Each level adds one to retryTime, so the recursion depth is bounded by
                        // maxRetries.
                        newRspose = requestWithRetry(replaceUrl, chain, builder, retryTime + 1)
                    } catch (e: Exception) {
                        exception = e
                        if (NetInit.isDebug()) {
                        Logger.logDefaultTag(e.toString())
                        }
                    }
                }
            }
        }

        if (newRspose == null) {
            // With no retry result, a held exception is thrown after closing the response, and
            // fetchFromNetwork catches and reports it.
            if (exception != null) {
                closeQuietly(response)
                throw exception
            }
        } else {
            response = newRspose
        }
        return response
    }



    /**
     * Any throwable from the pipeline is reported and replaced with an empty response, so this
     * interceptor does not rethrow.
     */
    override fun intercept(chain: Chain): Response {
        return try {
            interceptInternal(chain)
        } catch (e: Throwable) {
            reportError(chain.request().url.toString(), e)
            ResponseFactory.factory.createEmpty(chain.request())
        }
    }
}
