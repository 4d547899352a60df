/*
 * Builds HTTP requests through a fluent Builder and hands them to one process-wide HttpClient,
 * either on the calling thread or on an IO coroutine. A Builder collects URL, parameters, body,
 * flags, timeouts, the target data class and a callback. Each public request method first asks
 * canRunSync whether it may start on the current thread. The private Sync method then fills the
 * URL, checks required fields, pushes settings into the callback, turns builder state into header
 * entries and calls the client. Started calls enter the owning HttpHelper's queue through a
 * RequestListener so cancelAll can reach them. With syncRequest set, the parsed result is
 * returned; otherwise the callback gets it and the method returns null or a wrapper.
 */
package com.tormelin.extend

import android.os.Looper
import android.util.ArrayMap
import app.net.body.BodyCreator
import app.net.body.ByteArrayRequestBody
import app.net.body.FileMultipartBody
import app.net.body.JsonRequestBody
import app.response.Cancelable
import app.response.DataRequest
import app.response.HttpClient
import app.response.ProgressListener
import app.response.RequestListener
import app.response.ResponseCallback
import app.response.ResultCallback
import app.response.SynResponseData
import com.tormelin.extend.data.DataCodec
import com.tormelin.extend.data.HeaderParamBuilder
import com.tormelin.extend.data.ParamBuilder
import com.tormelin.extend.data.PostJsonParamBuilder
import com.tormelin.net.ResultCode
import com.tormelin.net.app.NetInit
import com.tormelin.net.retrofit.RequestMethod
import com.tormelin.net.utils.JsonUtils
import com.tormelin.net.utils.Logger
import data.resolve.DataResolverRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.w3c.dom.Document
import java.io.File
import java.io.InputStream
import java.net.URLEncoder
import java.util.concurrent.ConcurrentLinkedQueue

//支持多任务并行上传下载。。。
class HttpHelper {
    /**
     * Shared by reference with every Builder this instance creates. Listeners may add and remove
     * entries from IO coroutines while cancelAll iterates on another thread, and a concurrent
     * queue allows that without locking.
     */
    private val callQueue = ConcurrentLinkedQueue<Cancelable>()

    /**
     * The builder gets this instance's queue itself, so calls it starts become visible to
     * cancelAll. T is the type the sync paths return and the callback is typed for.
     */
    fun <T> newBuilder(): Builder<T> {
        return Builder(callQueue)
    }

    /**
     * newRequest and builder are aliases that return a fresh Builder exactly as newBuilder does;
     * each builder holds its own request state.
     */
    fun <T> newRequest(): Builder<T> = newBuilder()

    fun <T> builder(): Builder<T> = newBuilder()

    /**
     * Cancels each call still in the queue without removing it; entries leave only through a
     * listener's onRequestEnd. A call enters the queue only when the client reports
     * onRequestStart, so a request whose coroutine has not reached the client yet is not touched.
     */
    fun cancelAll() {
        callQueue.forEach {
            it.cancel()
        }
    }

    companion object {
        /**
         * Stores the client that every HttpHelper and Builder reads at request time. While it is
         * null, each request method skips the network call, so sync requests yield null results or
         * code -102 and async callbacks are not reached from here.
         */
        fun setHttpClient(httpClient: HttpClient?) {
            HttpHelper.httpClient = httpClient
        }

        /**
         * Returns a new instance on each call, not a singleton; getHttpClient, getInstance, create
         * and get are aliases of it, so two calls give two separate cancel queues.
         */
        fun newInstance(): HttpHelper {
            return HttpHelper()
        }

        fun getHttpClient(): HttpHelper = newInstance()

        fun getInstance(): HttpHelper = newInstance()

        fun create(): HttpHelper = newInstance()

        fun get(): HttpHelper = newInstance()

        /**
         * Reads the OkHttpClient held by the shared HttpClient; null until setHttpClient has been
         * given a client.
         */
        val client: OkHttpClient? get() = httpClient?.client

        /**
         * Read when a request reaches the client, not when the builder is made, so setting a new
         * client also affects builders created earlier.
         */
        private var httpClient: HttpClient? = null
        /**
         * Captured once when the companion initializes; isMainThread compares the current thread
         * with this looper, which canRunSync and execute use to decide between starting inline and
         * launching a coroutine.
         */
        private val mainLooper: Looper = Looper.getMainLooper()

        val isMainThread: Boolean
            get() = mainLooper.isCurrentThread
    }

    /**
     * Holds the state of one request; it is mutable and not synchronized. The async paths read
     * these fields later from an IO coroutine, so calling setters after starting a request can
     * change what that request sends. callList is the owning HttpHelper's queue.
     */
    class Builder<T> constructor(internal val callList: ConcurrentLinkedQueue<Cancelable>) {
        /**
         * May be null until buildUrl fills it from urlBuilder; once set it is never rebuilt, so a
         * builder reused for another method keeps the first URL.
         */
        private var url: String? = null
        /**
         * considerNetwork, forcePull, forceSave and synSave leave this class only as header
         * strings written by buildHeaders; what they do is decided by whatever reads those
         * headers.
         */
        private var considerNetwork = false
        private var forceSave = false
        private var forcePull = false
        private var synSave = true
        /**
         * GET parameters, POST form fields, upload fields or multipart entries, depending on the
         * method; a ByteArray or File value switches post to the encoded multipart body.
         */
        private var mParams: HashMap<String, Any>? = null
        /**
         * Required by checkRequired for get, post, postJson, postByteArray and upload, but not for
         * download, getDocument or getInputStream; its class name goes into the DATACLASS header
         * and is the parse target.
         */
        private var mDataClass: Class<*>? = null
        /**
         * Only its class name is used, as the DataResolverRegistry key and in the RESOLVER header;
         * when null the registry is asked with a null key.
         */
        private var resolver: Class<*>? = null
        /**
         * Handed to the client only for async requests; sync requests pass null and return the
         * result instead.
         */
        private var callback: ResponseCallback<T>? = null
        /**
         * When true each request method works on the calling thread and returns its parsed result;
         * it also forces canRunSync to true, even on the main thread.
         */
        private var syncRequest = false
        /**
         * Only forwarded into the callback by applyCallSettings; nothing in this class invokes it.
         */
        private var dataReadyBack: ResultCallback<T>? = null
        /**
         * Shown in logs in place of the URL and passed to urlBuilder as the action id, where null
         * becomes 0.
         */
        private var tag: Int? = null
        /**
         * Download target, required by both download paths; for the other methods it only travels
         * URL-encoded in a header and into the callback.
         */
        private var filePath: String? = null
        /**
         * Passed only to httpClient.downLoad.
         */
        private var resume = false
        /**
         * Passed as the last argument to each client call.
         */
        private var listener: ProgressListener? = null
        /**
         * A null timeout sends no header for it, leaving the client's own setting;
         * setTimeoutMillis sets all three at once.
         */
        private var connectTimeoutMillis: Long? = null
        private var readTimeoutMillis: Long? = null
        private var writeTimeoutMillis: Long? = null
        /**
         * Raw body for postByteArray; postSync and postCallSync overwrite it with the encoded
         * multipart bytes.
         */
        private var body: ByteArray? = null
        /**
         * When set, upload sends it as a multipart file part under key, with mParams as extra
         * fields.
         */
        private var file: File? = null
        /**
         * Part name handed to FileMultipartBody with the file; may stay null.
         */
        private var key: String? = null
        /**
         * Source of json when json is null or empty; checkRequired fills it from urlBuilder when
         * urlBuilder also implements PostJsonParamBuilder.
         */
        private var postJsonBuilder: PostJsonParamBuilder? = null
        /**
         * Consulted by buildUrl only while url is empty.
         */
        private var urlBuilder: ParamBuilder? = null
        /**
         * Extra headers merged last by buildHeaders; checkRequired fills it from urlBuilder when
         * urlBuilder also implements HeaderParamBuilder.
         */
        private var headerBuilder: HeaderParamBuilder? = null
        /**
         * Body for postJson; when null or empty, buildPostJson builds it from postJsonBuilder and
         * keeps it on the builder.
         */
        private var json: String? = null

        /**
         * Runs a GET and, with syncRequest, returns the parsed value; otherwise it gives the
         * callback to the client and returns null. buildUrl must come before checkRequired, which
         * rejects an empty URL, and applyCallSettings before the client call so the callback
         * already knows URL, tag and parse target when a reply arrives.
         */
        private fun getSync(): T? {
            buildUrl(RequestMethod.GET)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>get>>>>>>>>>===" + (if (tag != null) tag else url) + "  " + (if (mParams != null) mParams else "")
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            checkRequired(true)
            applyCallSettings()
            val headers: HashMap<String, String> = buildHeaders()
            // The anonymous listener adds the call to callList on start and removes it on end,
            // which is how cancelAll reaches a call while it runs.
            var realCall = httpClient?.get(
                url!!,
                headers,
                mParams,
                syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )



            // Only sync mode reads the client's result; in async mode the client holds the
            // callback and this method returns null.
            if (syncRequest) {
                var obj: T? = null
                val result = realCall

                if (result != null) {
                    val body = result.responseBody
                    if (body != null) {
                        try {
                            // A value the client already attached to the response wins; otherwise
                            // the raw bytes are parsed into mDataClass by the resolver registered
                            // under the resolver class name. Any exception from that is printed
                            // and leaves obj null.
                            val data = if (result.getData() != null) {
                                result.getData() as T
                            } else {
                                DataResolverRegistry
                                    .getResolver(if (resolver != null) resolver!!.name else null)
                                    .parser(mDataClass as Class<Any?>?, body.bytes()) as T
                            }

                            if (NetInit.isDebug()) {
                                Logger.logDefaultTag(
                                    ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result:" + JsonUtils.getGson()
                                        .toJson(data)
                                )
                            }
                            obj = data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Null here covers no client, no response body, a parse exception or a parser
                // returning null; the log does not tell them apart.
                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }

                return obj
            }
            return null
        }

        /**
         * Same setup as getSync, but the listener comes from createCallback and the client's
         * result is stored on the wrapper, whose getData parses it lazily; nothing is parsed here.
         * The wrapper is returned in both modes.
         */
        private fun getCallSync(wrapper: HttpCall<T>):DataRequest<T> {
            buildUrl(RequestMethod.GET)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>getCall>>>>>>>>>===" + (if (tag != null) tag else url) + "  " + (if (mParams != null) mParams else "")
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            checkRequired(true)
            applyCallSettings()
            val headers: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.get(
                url!!,
                headers,
                mParams,
                syncRequest,
                if (syncRequest) null else callback,
                createCallback(wrapper), listener
            )
            // On the async path this runs on the IO coroutine, so a caller reading the wrapper
            // right after getCall returns may still find callback unset.
            wrapper.callback = realCall

            return wrapper
        }

        /**
         * True when a request may start on the current thread: sync was requested, a URL is
         * already set, or this is not the main thread. Example: on the main thread with urlBuilder
         * set, url null and syncRequest false it is false, so get() launches a coroutine and
         * returns null; after setUrl it is true and the client call starts inline with the
         * callback. url is read here before buildUrl fills it.
         */
        private val canRunSync: Boolean
            get() {
                if (syncRequest) {
                    return true
                }

                if (!url.isNullOrEmpty()) {
                    return true
                }

                if (!HttpHelper.isMainThread) {
                    return true
                }

                return false
            }

        /**
         * Creates the wrapper the Call methods return. Its getData parses from whatever the
         * request stored in callback, with the same rules and logging as the sync paths, returns
         * null while callback is unset or has no body, and reads resolver and mDataClass from the
         * builder when getData runs, not when the request starts.
         */
        private fun createHttpCall(): HttpCall<T> {
            return object : HttpCall<T>() { //懒加载
                override fun getData(): T? {
                    var result = this.callback
                    var obj: T? = null

                    if (result != null) {
                        val body = result.responseBody
                        if (body != null) {
                            try {
                                val data = if (result.getData() != null) {
                                    result.getData() as T
                                } else {
                                    DataResolverRegistry
                                        .getResolver(if (resolver != null) resolver!!.name else null)
                                        .parser(mDataClass as Class<Any?>?, body.bytes()) as T
                                }
                                if (NetInit.isDebug()) {
                                    Logger.logDefaultTag(
                                        ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result:" + JsonUtils.getGson()
                                            .toJson(data)
                                    )
                                }
                                obj = data
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    return obj
                }
            }
        }

        /**
         * Tracks the call through RequestTrackingListener with the wrapper and this builder, in
         * place of the inline listeners the plain methods use.
         */
        private fun createCallback(wrapper: HttpCall<T>): RequestListener {
            return RequestTrackingListener(wrapper, this)
        }

        /**
         * Download counterpart of createCallback, built from RequestSetTrackingListener with the
         * DownloadCall and this builder.
         */
        private fun createDownloadCallback(downloadCall: DownloadCall): RequestListener {
            return RequestSetTrackingListener(downloadCall, this)
        }


        /**
         * Downloads url to filePath. It skips checkRequired, so no data class is needed, and sends
         * only the request-type header, so flags, timeouts and custom headers from buildHeaders do
         * not apply. An empty URL gives -109, returned in sync mode or passed to callback.onError
         * with a null return; it is checked before filePath, whose absence throws
         * NullPointerException.
         */
        private fun downloadSync(): DownResponseData? {
            buildUrl(RequestMethod.DOWNLOAD)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>downLoad>>>>>>>>>===" + (if (tag != null) tag else url)
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            if (url.isNullOrEmpty()) {
                if (syncRequest) {
                    return DownResponseData(
                        -109,
                        false,
                        null,
                        null
                    )
                } else {
                    callback?.onError(-109, null)
                    return null
                }
            }

            if (filePath.isNullOrEmpty()) {
                throw NullPointerException("filePath is null")
            }

            // Still pushes URL, file path, tag and parse settings into the callback, although no
            // headers carry them on this path.
            applyCallSettings()
            val header: HashMap<String, String> = HashMap()
            header.put(HeaderKey.REQUESTTYPE.name, RequestType.DOWNLOAD.name)
            var realCall = httpClient?.downLoad(
                url!!, header, filePath!!, resume, syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )

            if (syncRequest) {
                if (realCall != null) {
                    if (NetInit.isDebug()) {
                        Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "    result:" + filePath)
                    }
                    // The success flag is true whenever the client returned a result; only the
                    // code differs. A client code equal to ResultCode.OK_0.code is kept, any other
                    // becomes -108; for example client code 7 gives DownResponseData(-108, true,
                    // filePath, t).
                    return DownResponseData(
                        if (realCall.code == ResultCode.OK_0.code) ResultCode.OK_0.code else -108,
                        true,
                        filePath,
                        realCall.t
                    )
                }
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url))
                }

                // -102 means the client returned nothing, which includes an unset shared client.
                return DownResponseData(
                    -102, false,
                    null, null
                )
            }

            return null
        }

        /**
         * Same flow as downloadSync, but each outcome is stored on downloadCall.response and the
         * same object is returned. With an empty URL in async mode the callback gets onError(-109,
         * null) and response still holds -109. After an async client call response stays unset;
         * the outcome goes through the callback and the tracking listener.
         */
        private fun downloadCallSync(downloadCall: DownloadCall):DataRequest<String> {
            buildUrl(RequestMethod.DOWNLOAD)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>downLoadRequestWithBindCall>>>>>>>>>===" + (if (tag != null) tag else url)
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            if (url.isNullOrEmpty()) {
                if (syncRequest) {
                    val data = DownResponseData(
                        -109, false,
                        null, null
                    )
                    downloadCall.response = data
                    return downloadCall
                } else {
                    callback?.onError(-109, null)
                    val data = DownResponseData(
                        -109, false,
                        null, null
                    )
                    downloadCall.response = data
                    return downloadCall
                }
            }

            if (filePath.isNullOrEmpty()) {
                throw NullPointerException("filePath is null")
            }

            applyCallSettings()
            val header: HashMap<String, String> = HashMap()
            header.put(HeaderKey.REQUESTTYPE.name, RequestType.DOWNLOAD.name)
            var realCall = httpClient?.downLoad(
                url!!, header, filePath!!, resume, syncRequest,
                if (syncRequest) null else callback, createDownloadCallback(downloadCall), listener
            )

            if (syncRequest) {
                if (realCall != null) {
                    if (NetInit.isDebug()) {
                        Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "    result:" + filePath)
                    }
                    val data = DownResponseData(
                        if (realCall.code == ResultCode.OK_0.code) ResultCode.OK_0.code else -108,
                        true,
                        filePath,
                        realCall.t
                    )
                    downloadCall.response = data
                    return downloadCall
                } else {
                    if (NetInit.isDebug()) {
                        Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url))
                    }

                    val data = DownResponseData(
                        -102, false,
                        null, null
                    )
                    downloadCall.response = data
                    return downloadCall
                }
            } else {
                // Async mode returns the wrapper with response unset.
                return downloadCall
            }
        }

        /**
         * Posts body as raw bytes and parses the reply like getSync. postSync also ends here when
         * mParams hold bytes or files; body then already holds the encoded multipart data.
         */
        private fun postByteArraySync(): T? {
            buildUrl(RequestMethod.POST)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>postByteArray>>>>>>>>>===" + (if (tag != null) tag else url)
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            checkRequired(true)

            // A null body is sent as a zero-length array held only in this local; the field stays
            // null.
            val requestBody = ByteArrayRequestBody(body ?: "".toByteArray())
            applyCallSettings()
            val header: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.postByteArray(
                url!!,
                header,
                requestBody,
                syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )

            if (syncRequest) {
                var obj: T? = null
                var result = realCall
                if (result != null) {
                    val body = result.responseBody
                    if (body != null) {
                        try {
                            val data = if (result.getData() != null) {
                                result.getData() as T
                            } else {
                                DataResolverRegistry.getResolver(if (resolver != null) resolver!!.name else null)
                                    .parser(mDataClass as Class<Any?>?, body.bytes()) as T
                            }

                            if (NetInit.isDebug()) {
                                Logger.logDefaultTag(
                                    ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result:" + JsonUtils.getGson()
                                        .toJson(data)
                                )
                            }
                            obj = data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }
                return obj
            }
            return null
        }

        /**
         * Wrapper variant of postByteArraySync. Here a null body is replaced in the field itself,
         * so later requests from this builder send the same zero-length array unless setBody is
         * called again.
         */
        private fun postByteArrayCallSync(wrapper: HttpCall<T>):DataRequest<T> {
            buildUrl(RequestMethod.POST)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>postByteArray>>>>>>>>>===" + (if (tag != null) tag else url)
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            checkRequired(true)

            if(body==null)body="".toByteArray()
            applyCallSettings()
            val requestBody = ByteArrayRequestBody(body!!)
            val header: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.postByteArray(
                url!!, header, requestBody, syncRequest,
                if (syncRequest) null else callback, createCallback(wrapper), listener
            )
            wrapper.callback = realCall

            return wrapper
        }

        /**
         * Posts json as the body. The debug log runs before buildPostJson, so it shows json only
         * when it was set directly. checkRequired must precede buildPostJson because it may fill
         * postJsonBuilder from urlBuilder; in the other order a urlBuilder that also builds JSON
         * would be ignored and the null check would throw.
         */
        private fun postJsonSync(): T? {
            buildUrl(RequestMethod.POST)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>postJson>>>>>>>>>===" + (if (tag != null) tag else url) + "   "
                            + (if (json != null) json else "") + ", Thread=" + Thread.currentThread().name
                )
            }

            checkRequired(true)
            buildPostJson()
            if (json == null) {
                throw NullPointerException("json is null")
            }
            applyCallSettings()
            val requestBody = JsonRequestBody(json!!)
            val header: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.postJson(
                url!!, header, requestBody, syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )

            if (syncRequest) {
                var obj: T? = null
                var result = realCall
                if (result != null) {
                    val body = result.responseBody
                    if (body != null) {
                        try {
                            val data = if (result.getData() != null) {
                                result.getData() as T
                            } else {
                                DataResolverRegistry.getResolver(if (resolver != null) resolver!!.name else null)
                                    .parser(mDataClass as Class<Any?>?, body.bytes()) as T
                            }

                            if (NetInit.isDebug()) {
                                Logger.logDefaultTag(
                                    ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result:" + JsonUtils.getGson()
                                        .toJson(data)
                                )
                            }
                            obj = data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }
                return obj
            }
            return null
        }

        /**
         * Wrapper variant of postJsonSync with the same order of checks; the client result is
         * stored on the wrapper for lazy parsing.
         */
        private fun postJsonCallSync(wrapper: HttpCall<T>):DataRequest<T> {
            buildUrl(RequestMethod.POST)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>postJson>>>>>>>>>===" + (if (tag != null) tag else url) + "   "
                            + (if (json != null) json else "") + ", Thread=" + Thread.currentThread().name
                )
            }

            checkRequired(true)
            buildPostJson()
            if (json == null) {
                throw NullPointerException("json is null")
            }
            applyCallSettings()
            val requestBody = JsonRequestBody(json!!)
            val header: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.postJson(
                url!!, header, requestBody, syncRequest,
                if (syncRequest) null else callback, createCallback(wrapper), listener
            )
            wrapper.callback = realCall
            return wrapper
        }

        /**
         * Posts mParams as form fields, or as encoded multipart bytes when a value is a ByteArray
         * or File. checkRequired runs before the params check, so a bad URL or data class is
         * reported first, and null params then throw NullPointerException.
         */
        private fun postSync(): T? {
            buildUrl(RequestMethod.POST)
            checkRequired(true)

            if (mParams == null) {
                throw NullPointerException("Params is null")
            }

            // Example: params id to 3 and img to a File encode both pairs; setBody stores the
            // bytes and postByteArraySync sends them, running buildUrl and checkRequired again,
            // where buildUrl returns at once since url is set. Params id to 3 alone give null and
            // the form path below.
            val multipart = buildMultipartBody()
            if (multipart != null) {
                // Overwrites any body set earlier on this builder.
                setBody(multipart)

                return postByteArraySync()
            }

            // Logged only on the form path; the byte-array path logs its own line.
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>post>>>>>>>>>===" + (if (tag != null) tag else url) + "   "
                            + (if (mParams != null) mParams else "") + ", Thread=" + Thread.currentThread().name
                )
            }

            applyCallSettings()
            val header: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.post(
                url!!, header, mParams, syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )

            if (syncRequest) {
                var obj: T? = null
                val result = realCall
                if (result != null) {
                    val body = result.responseBody
                    if (body != null) {
                        try {
                            val data = if (result.getData() != null) {
                                result.getData() as T
                            } else {
                                DataResolverRegistry.getResolver(if (resolver != null) resolver!!.name else null)
                                    .parser(mDataClass as Class<Any?>?, body.bytes()) as T
                            }

                            if (NetInit.isDebug()) {
                                Logger.logDefaultTag(
                                    ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "  result:" + JsonUtils.getGson()
                                        .toJson(data)
                                )
                            }
                            obj = data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }
                return obj
            }
            return null
        }

        /**
         * Wrapper variant of postSync with the same form versus multipart choice; the multipart
         * branch returns the wrapper from postByteArrayCallSync.
         */
        private fun postCallSync(wrapper: HttpCall<T>):DataRequest<T> {
            buildUrl(RequestMethod.POST)
            checkRequired(true)

            if (mParams == null) {
                throw NullPointerException("Params is null")
            }

            val multipart = buildMultipartBody()
            if (multipart != null) {
                setBody(multipart)

                return postByteArrayCallSync(wrapper)
            }
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>post>>>>>>>>>===" + (if (tag != null) tag else url) + "   "
                            + (if (mParams != null) mParams else "") + ", Thread=" + Thread.currentThread().name
                )
            }

            applyCallSettings()
            val header: HashMap<String, String> = buildHeaders()
            var realCall = httpClient?.post(
                url!!, header, mParams, syncRequest,
                if (syncRequest) null else callback, createCallback(wrapper), listener
            )
            wrapper.callback = realCall
            return wrapper
        }

        /**
         * Uploads file as a multipart part with mParams as extra fields, or mParams alone as a
         * form body when no file is set. A null file together with null or empty params throws
         * NullPointerException.
         */
        private fun uploadSync(): T? {
            buildUrl(RequestMethod.UPLOAD)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>upload>>>>>>>>>===" + (if (tag != null) tag else url) + ", Thread="
                            + Thread.currentThread().name
                )
            }

            checkRequired(true)

            if (file == null && mParams.isNullOrEmpty()) {
                throw NullPointerException("File is null  and  mParams is nullEmpty")
            }
            applyCallSettings()
            val header: HashMap<String, String> = buildHeaders()
            var realCall: SynResponseData? = null
            if (file != null) { //上传文件
                // The progress wrapper gets the callback only in async mode, matching the callback
                // argument of the client call.
                val requestBody: BodyCreator = FileMultipartBody(
                    file!!,
                    key,
                    mParams,
                    LoadingProgressListener(if (syncRequest) null else callback)
                )
                realCall = httpClient?.upload(
                    url!!, header, mParams, syncRequest, requestBody,
                    if (syncRequest) null else callback,
                    object : RequestListener {
                        override fun onRequestStart(call: Cancelable) {
                            callList.add(call)
                        }

                        override fun onRequestEnd(call: Cancelable) {
                            callList.remove(call)
                        }
                    }, listener
                )
            } else { //上传文字
                // mParams is non-empty here, because a null file with empty params was rejected
                // above.
                realCall = httpClient?.upload(
                    url!!, header, mParams, syncRequest, FormParamsBody(mParams),
                    if (syncRequest) null else callback,
                    object : RequestListener {
                        override fun onRequestStart(call: Cancelable) {
                            callList.add(call)
                        }

                        override fun onRequestEnd(call: Cancelable) {
                            callList.remove(call)
                        }
                    }, listener
                )
            }

            if (syncRequest) {
                var obj: T? = null
                var result = realCall
                if (result != null) {
                    val body = result.responseBody
                    if (body != null) {
                        try {
                            val data = if (result.getData() != null) {
                                result.getData() as T
                            } else {
                                DataResolverRegistry.getResolver(if (resolver != null) resolver!!.name else null)
                                    .parser(mDataClass as Class<Any?>?, body.bytes()) as T
                            }

                            if (NetInit.isDebug()) {
                                Logger.logDefaultTag(
                                    ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result:" + JsonUtils.getGson()
                                        .toJson(data)
                                )
                            }
                            obj = data
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }
                return obj
            }
            return null
        }

        /**
         * GETs url and parses the body into an org.w3c.dom Document via DocumentParser. It skips
         * checkRequired and applyCallSettings: no data class is needed, an empty URL throws here,
         * and the callback only learns the URL and the DOCUMENT request type. Only the
         * request-type header is sent; mParams still go to the client.
         */
        private fun getDocumentSync(): Document? {
            buildUrl(RequestMethod.GET)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>getDocument>>>>>>>>>===" + (if (tag != null) tag else url)
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            if (url.isNullOrEmpty()) {
                throw NullPointerException("URL is null")
            }

            callback?.setUrl(url)
            callback?.setRequestType(RequestType.DOCUMENT)
            val header: HashMap<String, String> = HashMap()
            header.put(HeaderKey.REQUESTTYPE.name, RequestType.DOCUMENT.name)
            var realCall = httpClient?.get(
                url!!,
                header,
                mParams,
                syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )



            if (syncRequest) {
                var obj: Document? = null

                if (realCall != null) {
                    val body = realCall.responseBody
                    if (body != null) {
                        val inputStream = body.byteStream()

                        // The stream is closed even if parsing throws; such an exception is not
                        // caught here and reaches the caller, unlike parse errors on the typed
                        // paths.
                        obj = try {
                            DocumentParser.parseDocument(inputStream)
                        } finally {
                            inputStream.close()
                        }
                        if (NetInit.isDebug()) {
                            Logger.logDefaultTag(
                                ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result: document"
                            )
                        }
                    }
                }

                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }
                return obj
            }
            return null
        }

        /**
         * Returns the raw body stream without reading or closing it, so in sync mode the caller
         * owns the stream and has to close it. Like getDocument it skips checkRequired and sends
         * only the INPUTSTREAM request-type header.
         */
        private fun getInputStreamSync(): InputStream? {
            buildUrl(RequestMethod.GET)

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>getInputStream>>>>>>>>>===" + (if (tag != null) tag else url)
                            + ", Thread=" + Thread.currentThread().name
                )
            }

            if (url.isNullOrEmpty()) {
                throw NullPointerException("URL is null")
            }

            callback?.setUrl(url)
            callback?.setRequestType(RequestType.INPUTSTREAM)
            val header: HashMap<String, String> = HashMap()
            header.put(HeaderKey.REQUESTTYPE.name, RequestType.INPUTSTREAM.name)
            var realCall = httpClient?.get(
                url!!,
                header,
                mParams,
                syncRequest,
                if (syncRequest) null else callback,
                object : RequestListener {
                    override fun onRequestStart(call: Cancelable) {
                        callList.add(call)
                    }

                    override fun onRequestEnd(call: Cancelable) {
                        callList.remove(call)
                    }
                }, listener
            )

            if (syncRequest) {
                var obj: InputStream? = null
                val result = realCall
                if (result != null) {
                    val body = result.responseBody
                    if (body != null) {
                        obj = body.byteStream()
                        if (NetInit.isDebug()) {
                            Logger.logDefaultTag(
                                ">>>>>>>>>>>>>result>>>>>>>>>onSuccess(syn)===" + (if (tag != null) tag else url) + "   result: inputStream"
                            )
                        }
                    }
                }

                if (obj == null && NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>result>>>>>>>>>onFailure(syn)===" + (if (tag != null) tag else url)
                    )
                }
                return obj
            }
            return null
        }


        /**
         * Stored as given and sent as a header string by buildHeaders; no range check is made
         * here.
         */
        fun setConnectTimeoutMillis(connectTimeoutMillis: Long): Builder<T> {
            this.connectTimeoutMillis = connectTimeoutMillis
            return this
        }

        fun setKey(key: String): Builder<T> {
            this.key = key
            return this
        }

        /**
         * A null argument keeps the current value, as in each nullable Boolean setter of this
         * builder.
         */
        fun setConsiderNetwork(considerNetwork: Boolean?): Builder<T> {
            considerNetwork?.let { this.considerNetwork = it }
            return this
        }

        /**
         * A null class keeps the previous one; checkRequired throws later if none was ever set.
         */
        fun <D> setDataClass(dataClass: Class<D>?): Builder<T> {
            dataClass?.let { this.mDataClass = it }
            return this
        }

        fun <D> setResponseClass(responseClass: Class<D>?): Builder<T> = setDataClass(responseClass)

        /**
         * Used only while url is empty; checkRequired may also reuse it as JSON and header source.
         */
        fun setUrlBuilder(urlBuilder: ParamBuilder): Builder<T> {
            this.urlBuilder = urlBuilder
            return this
        }

        fun setDataReadyBack(dataReadyBack: ResultCallback<T>): Builder<T> {
            this.dataReadyBack = dataReadyBack
            return this
        }

        /**
         * A non-empty URL takes precedence over urlBuilder and makes canRunSync true, so the
         * request starts on the calling thread even when that is the main thread.
         */
        fun setUrl(url: String?): Builder<T> {
            this.url = url
            return this
        }

        /**
         * Runs downloadSync inline when canRunSync allows, else on an IO coroutine in
         * Utils.getGlobalScope() and returns null at once; exceptions such as an empty filePath
         * then surface in the coroutine, not to the caller.
         */
        fun downLoad(): DownResponseData? {
            if (canRunSync) {
                return downloadSync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    downloadSync()
                }
                return null
            }
        }

        fun setWriteTimeoutMillis(writeTimeoutMillis: Long): Builder<T> {
            this.writeTimeoutMillis = writeTimeoutMillis
            return this
        }

        /**
         * Always returns the DownloadCall; on the async path job is assigned after launch, so the
         * coroutine may already be running or finished when job is set.
         */
        fun downLoadCall(): DataRequest<String> {
             val downloadCall =
                DownloadCall()

            if (canRunSync) {
                return downloadCallSync(downloadCall)
            } else {
                val job = Utils.getGlobalScope().launch(Dispatchers.IO) {
                    downloadCallSync(downloadCall)
                }
                downloadCall.job = job
                return downloadCall
            }
        }

        fun setFilePath(filePath: String?): Builder<T> {
            this.filePath = filePath
            return this
        }

        /**
         * setForceRefresh, setForceNetwork and setIgnoreCache set this flag directly, while the
         * cache-style aliases below invert their argument.
         */
        fun setForcePull(forcePull: Boolean?): Builder<T> {
            forcePull?.let { this.forcePull = it }
            return this
        }

        fun setForceRefresh(forceRefresh: Boolean?): Builder<T> = setForcePull(forceRefresh)

        fun setForceSave(forceSave: Boolean?): Builder<T> {
            forceSave?.let { this.forceSave = it }
            return this
        }

        /**
         * Returns a parsed result only inline with syncRequest true. Inline with syncRequest
         * false, or on the async path, it returns null and the outcome goes to the callback.
         */
        fun get(): T? {
            if (canRunSync) {
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>get>>>>>>>>>===just getRequest" +
                                ", Thread=" + Thread.currentThread().name
                    )
                }
                return getSync()
            } else {
                // canRunSync was false, so syncRequest is false inside the coroutine; getSync
                // passes the callback to the client and its null return is dropped.
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    if (NetInit.isDebug()) {
                        Logger.logDefaultTag(
                            ">>>>>>>>>>>>>get>>>>>>>>>===async getRequest" +
                                    ", Thread=" + Thread.currentThread().name
                        )
                    }
                    getSync()
                }
                return null
            }
        }

        /**
         * The wrapper is created before the decision so both paths return the same object; on the
         * async path the caller can cancel through job while getCallSync fills the wrapper on the
         * IO thread.
         */
        fun getCall(): DataRequest<T> {
            val httpCall = createHttpCall()
            if (canRunSync) {
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>get>>>>>>>>>===just getCallRequest" +
                                ", Thread=" + Thread.currentThread().name
                    )
                }
                return getCallSync(httpCall)
            } else {
                val launch = Utils.getGlobalScope().launch(Dispatchers.IO) {
                    if (NetInit.isDebug()) {
                        Logger.logDefaultTag(
                            ">>>>>>>>>>>>>get>>>>>>>>>===async getCallRequest" +
                                    ", Thread=" + Thread.currentThread().name
                        )
                    }
                    getCallSync(httpCall)
                }
                httpCall.job = launch
                return httpCall
            }
        }

        /**
         * On the async path syncRequest is false, so the Document is never parsed here and only
         * the callback sees the response.
         */
        fun getDocument(): Document? {
            if (canRunSync) {
                return getDocumentSync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    getDocumentSync()
                }
                return null
            }
        }

        /**
         * Same inline or coroutine choice as getDocument; only an inline sync request returns a
         * stream.
         */
        fun getInputStream(): InputStream? {
            if (canRunSync) {
                return getInputStreamSync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    getInputStreamSync()
                }
                return null
            }
        }

        /**
         * Null leaves checkRequired free to use urlBuilder as header source when it implements
         * HeaderParamBuilder.
         */
        fun setHeaderBuilder(headerBuilder: HeaderParamBuilder?): Builder<T> {
            this.headerBuilder = headerBuilder
            return this
        }

        /**
         * Passed only to httpClient.downLoad; null keeps the current value.
         */
        fun setResume(resume: Boolean?): Builder<T> {
            resume?.let { this.resume = it }
            return this
        }

        /**
         * Used only when json is null or empty at request time.
         */
        fun setPostJsonBuilder(postJsonBuilder: PostJsonParamBuilder?): Builder<T> {
            this.postJsonBuilder = postJsonBuilder
            return this
        }

        /**
         * Takes precedence over postJsonBuilder when non-empty.
         */
        fun setJson(json: String?): Builder<T> {
            this.json = json
            return this
        }

        /**
         * The map is stored by reference, so later changes by the caller affect requests not yet
         * started.
         */
        fun setParams(params: HashMap<String, Any>?): Builder<T> {
            this.mParams = params
            return this
        }

        /**
         * See postSync for the choice between form and multipart body.
         */
        fun post(): T? {
            if (canRunSync) {
                return postSync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    postSync()
                }
                return null
            }
        }

        /**
         * The body is read from the builder when postByteArraySync runs, which on the async path
         * is after this method returns.
         */
        fun postByteArray(): T? {
            if (canRunSync) {
                return postByteArraySync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    postByteArraySync()
                }
                return null
            }
        }

        /**
         * Returns the wrapper on both paths; on the async path its job is set after launch.
         */
        fun postByteArrayCall(): DataRequest<T> {
            val httpCall = createHttpCall()
            if (canRunSync) {
                return postByteArrayCallSync(httpCall)
            } else {
                val launch = Utils.getGlobalScope().launch(Dispatchers.IO) {
                    postByteArrayCallSync(httpCall)
                }
                httpCall.job = launch
                return httpCall
            }
        }

        /**
         * Wrapper variant of post; the multipart case also returns this same wrapper.
         */
        fun postCall(): DataRequest<T> {
            val httpCall = createHttpCall()
            if (canRunSync) {
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        ">>>>>>>>>>>>>post>>>>>>>>>===sync postRequestWithBindCall" +
                                ", Thread=" + Thread.currentThread().name
                    )
                }
                return postCallSync(httpCall)
            } else {
                val launch = Utils.getGlobalScope().launch(Dispatchers.IO) {
                    if (NetInit.isDebug()) {
                        Logger.logDefaultTag(
                            ">>>>>>>>>>>>>post>>>>>>>>>===async postRequestWithBindCall" +
                                    ", Thread=" + Thread.currentThread().name
                        )
                    }
                    postCallSync(httpCall)
                }
                httpCall.job = launch
                return httpCall
            }
        }

        /**
         * On the async path json is built and checked inside the coroutine, so a null json throws
         * there, not here.
         */
        fun postJson(): T? {
            if (canRunSync) {
                return postJsonSync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    postJsonSync()
                }

                return null
            }
        }

        /**
         * Wrapper variant of postJson with the same async job handling as postByteArrayCall.
         */
        fun postJsonCall(): DataRequest<T> {
            val httpCall = createHttpCall()
            if (canRunSync) {
                return postJsonCallSync(httpCall)
            } else {
                val launch = Utils.getGlobalScope().launch(Dispatchers.IO) {
                    postJsonCallSync(httpCall)
                }
                httpCall.job = launch
                return httpCall
            }
        }

        fun setReadTimeoutMillis(readTimeoutMillis: Long): Builder<T> {
            this.readTimeoutMillis = readTimeoutMillis
            return this
        }

        /**
         * Also used as the progress listener by the download and upload calls.
         */
        fun setListener(listener: ProgressListener?): Builder<T> {
            this.listener = listener
            return this
        }

        /**
         * A null class keeps the previous resolver; only its name is used later.
         */
        fun <R> setResolver(resolver: Class<R>?): Builder<T> {
            resolver?.let { this.resolver = it }
            return this
        }

        /**
         * setBody(null) makes the byte-array paths send a zero-length body.
         */
        fun setBody(body: ByteArray?): Builder<T> {
            this.body = body
            return this
        }

        /**
         * With true the request methods block and return results on any thread, the main thread
         * included.
         */
        fun setSyncRequest(syncRequest: Boolean?): Builder<T> {
            syncRequest?.let { this.syncRequest = it }
            return this
        }

        /**
         * The cast is unchecked, so a callback typed for a subtype of T is accepted and nothing
         * verifies result types here.
         */
        fun setCallback(callback: ResponseCallback<out T>?): Builder<T> {
            @Suppress("UNCHECKED_CAST")
            this.callback = callback as ResponseCallback<T>?
            return this
        }

        fun setSynSave(synSave: Boolean?): Builder<T> {
            synSave?.let { this.synSave = it }
            return this
        }

        /**
         * Also picks the urlBuilder action id; null means 0 there.
         */
        fun setTag(tag: Int?): Builder<T> {
            this.tag = tag
            return this
        }

        fun setRequestCode(requestCode: Int?): Builder<T> = setTag(requestCode)

        // Names the callers use for the setters and calls above.
        fun <D> responseClass(responseClass: Class<D>?): Builder<T> = setDataClass(responseClass)
        fun <D> responseType(responseType: Class<D>?): Builder<T> = setDataClass(responseType)
        fun <D> setResponseType(responseType: Class<D>?): Builder<T> = setDataClass(responseType)
        fun <D> parseAs(dataClass: Class<D>?): Builder<T> = setDataClass(dataClass)
        fun <D> dataClass(dataClass: Class<D>?): Builder<T> = setDataClass(dataClass)
        fun <D> entity(dataClass: Class<D>?): Builder<T> = setDataClass(dataClass)
        fun url(url: String?): Builder<T> = setUrl(url)
        fun requestCode(requestCode: Int?): Builder<T> = setTag(requestCode)
        fun tag(tag: Int?): Builder<T> = setTag(tag)
        /**
         * A tag that is not a decimal integer becomes null and clears the tag instead of keeping
         * the previous one; tag("12") sets 12, tag("a12") sets null.
         */
        fun tag(tag: String?): Builder<T> = setTag(tag?.toIntOrNull())
        fun protocol(protocol: Int?): Builder<T> = setTag(protocol)
        fun actionId(actionId: Int?): Builder<T> = setTag(actionId)
        fun callback(callback: ResponseCallback<out T>?): Builder<T> = setCallback(callback)
        /**
         * listener and enqueue only set the callback; enqueue starts no request.
         */
        fun listener(callback: ResponseCallback<out T>?): Builder<T> = setCallback(callback)
        fun enqueue(callback: ResponseCallback<out T>?): Builder<T> = setCallback(callback)
        fun progressListener(listener: ProgressListener?): Builder<T> = setListener(listener)
        fun setProgressListener(listener: ProgressListener?): Builder<T> = setListener(listener)
        fun cacheFile(filePath: String?): Builder<T> = setFilePath(filePath)
        fun cachePath(filePath: String?): Builder<T> = setFilePath(filePath)
        fun setCachePath(filePath: String?): Builder<T> = setFilePath(filePath)
        fun setForceNetwork(forceNetwork: Boolean?): Builder<T> = setForcePull(forceNetwork)
        /**
         * flag, setFlag, enable, enabled, showLoading and fullUrl each only set considerNetwork.
         */
        fun flag(flag: Boolean?): Builder<T> = setConsiderNetwork(flag)
        fun setFlag(flag: Boolean?): Builder<T> = setConsiderNetwork(flag)
        fun enable(enable: Boolean?): Builder<T> = setConsiderNetwork(enable)
        fun enabled(enabled: Boolean?): Builder<T> = setConsiderNetwork(enabled)
        /**
         * Cache-style names invert into forcePull: useCache(true) stores false, useCache(false)
         * stores true, null leaves it unchanged; setUseCache, setNeedCache and cacheEnabled behave
         * the same.
         */
        fun useCache(useCache: Boolean?): Builder<T> = setForcePull(useCache?.not())
        fun setUseCache(useCache: Boolean?): Builder<T> = setForcePull(useCache?.not())
        fun setNeedCache(needCache: Boolean?): Builder<T> = setForcePull(needCache?.not())
        fun cacheEnabled(cacheEnabled: Boolean?): Builder<T> = setForcePull(cacheEnabled?.not())
        /**
         * setCacheable and saveCache set forceSave without inversion.
         */
        fun setCacheable(cacheable: Boolean?): Builder<T> = setForceSave(cacheable)
        fun showLoading(showLoading: Boolean?): Builder<T> = setConsiderNetwork(showLoading)
        fun fullUrl(fullUrl: Boolean?): Builder<T> = setConsiderNetwork(fullUrl)
        fun saveCache(saveCache: Boolean?): Builder<T> = setForceSave(saveCache)
        @JvmOverloads fun sync(sync: Boolean? = true): Builder<T> = setSyncRequest(sync)
        fun setSync(sync: Boolean?): Builder<T> = setSyncRequest(sync)
        /**
         * setAsync(true) stores syncRequest false; null leaves it unchanged.
         */
        fun setAsync(async: Boolean?): Builder<T> = setSyncRequest(async?.not())
        fun body(body: ByteArray?): Builder<T> = setBody(body)
        fun <R> resolver(resolver: Class<R>?): Builder<T> = setResolver(resolver)
        fun setCacheFile(filePath: String?): Builder<T> = setFilePath(filePath)
        fun setProtocol(protocol: Int?): Builder<T> = setTag(protocol)
        /**
         * setIgnoreCache(true) sets forcePull to true, with no inversion.
         */
        fun setIgnoreCache(ignoreCache: Boolean?): Builder<T> = setForcePull(ignoreCache)
        // With no callback the caller takes the answer from the return value: off the main thread it waits for it.
        fun execute(): T? = if (callback == null && !isMainThread) setSyncRequest(true).get() else get()
        /**
         * request is plain get(), so with no callback and no sync mode it returns null; execute
         * instead leaves syncRequest set to true on this builder once it takes its blocking
         * branch.
         */
        fun request(): T? = get()
        fun download(): DownResponseData? = downLoad()

        /**
         * One value for connect, read and write timeouts; a later specific setter can still
         * override one of them.
         */
        fun setTimeoutMillis(timeoutMillis: Long): Builder<T> {
            connectTimeoutMillis =
                timeoutMillis
            readTimeoutMillis = timeoutMillis
            writeTimeoutMillis = timeoutMillis
            return this
        }

        /**
         * Same inline or coroutine choice as post; validation errors on the async path surface in
         * the coroutine.
         */
        fun upload(): T? {
            if (canRunSync) {
                return uploadSync()
            } else {
                Utils.getGlobalScope().launch(Dispatchers.IO) {
                    uploadSync()
                }
                return null
            }
        }

        /**
         * Takes priority over a params-only upload whenever set.
         */
        fun setFile(file: File): Builder<T> {
            this.file = file

            return this
        }

        /**
         * Fills json only when it is null or empty and a builder exists; the built string is kept,
         * so later requests reuse it without rebuilding.
         */
        private fun buildPostJson() {
            if (!json.isNullOrEmpty()) return
            val builder = postJsonBuilder ?: return

            json = builder.build()
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>result>>>>>>>>>buildPostJson build===" + json +
                            ", Thread=" + Thread.currentThread().name
                )
            }
        }

        /**
         * Fills url from urlBuilder only while url is empty, passing the tag or 0 to
         * buildWithActionId. If that is empty, upload, post and raw post take toEncodedUrl while
         * download and get take toUrl; for example a POST whose action URL is empty gets
         * toEncodedUrl(). The result is kept, so method matters only on the first build, and the
         * when has no else branch, so a new RequestMethod value needs a branch here.
         */
        private fun buildUrl(method: RequestMethod) {
            if (!url.isNullOrEmpty()) return
            val builder = urlBuilder ?: return

            val actionUrl = builder.buildWithActionId(if (tag != null) tag!! else 0)
            var value = actionUrl

            if (value.isNullOrEmpty()) {
                value = when (method) {
                    RequestMethod.UPLOAD, RequestMethod.POST, RequestMethod.POST_RAW -> builder.toEncodedUrl()
                    RequestMethod.DOWNLOAD, RequestMethod.GET -> builder.toUrl()
                }
            }

            url = value

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    ">>>>>>>>>>>>>result>>>>>>>>>UrlBuilder build===" + url +
                            ", Thread=" + Thread.currentThread().name
                )
            }
        }

        /**
         * Copies builder state into the callback before the client call; resolver and data class
         * are copied only when set, so a null one does not overwrite what the callback already
         * holds, while tag and dataReadyBack are passed even when null.
         */
        private fun applyCallSettings() {
            callback?.setUrl(url)
            callback?.setFilePath(filePath)
            resolver?.let { callback?.setResolver(it.name) }
            mDataClass?.let { callback?.setDataClass(it) }
            callback?.setTag(tag)
            callback?.setDataReadyBack(dataReadyBack)
        }

        /**
         * Returns encoded bytes when at least one value in mParams is a ByteArray or File, and
         * null otherwise, including for null or empty params. All entries, text ones included, go
         * to DataCodec.encode in HashMap iteration order, which is not specified.
         */
        private fun buildMultipartBody(): ByteArray? {
            if (mParams.isNullOrEmpty()) {
                return null
            }

            val eachEntryIsBytes = mParams?.any {
                val v = it.value
                v is ByteArray || v is File
            }

            if (eachEntryIsBytes == true) {
                val entrys = mutableListOf<DataCodec.KeyValuePair>()
                mParams?.forEach {
                    entrys.add(DataCodec.KeyValuePair(it.key, it.value))
                }
                return DataCodec.encode(entrys)
            }

            return null
        }

        /**
         * Throws NullPointerException for an empty URL, checked first and only when setUrl is
         * true, as every caller here passes, then for a null data class. Afterwards urlBuilder
         * doubles as JSON and header source when it implements those types and no dedicated
         * builder is set; buildPostJson and buildHeaders rely on this running first.
         */
        private fun checkRequired(setUrl: Boolean) {
            if (setUrl) {
                if (url.isNullOrEmpty()) {
                    throw NullPointerException("URL is null")
                }
            }

            if (mDataClass == null) {
                throw NullPointerException("DataClass is null")
            }

            if (postJsonBuilder == null) {
                postJsonBuilder = urlBuilder as? PostJsonParamBuilder
            }

            if (headerBuilder == null) {
                headerBuilder = urlBuilder as? HeaderParamBuilder
            }
        }

        /**
         * Encodes request settings as entries keyed by HeaderKey names. mDataClass!! relies on
         * checkRequired having run, which each caller does first. Boolean flags are always sent as
         * true or false text, timeouts only when set.
         */
        private fun buildHeaders(): HashMap<String, String> {
            val headers: HashMap<String, String> = HashMap<String, String>()
            if (resolver != null) {
                headers[HeaderKey.RESOLVER.name] = resolver!!.name
            }
            headers[HeaderKey.DATACLASS.name] = mDataClass!!.name
            if (filePath != null) {
                // Example: /sdcard/a b.txt becomes %2Fsdcard%2Fa+b.txt, since URLEncoder encodes
                // slashes and turns spaces into plus signs.
                headers[HeaderKey.FILEPATH.name] = URLEncoder.encode(filePath, "UTF-8")
            }
            headers[HeaderKey.CONSIDERNETWORK.name] = considerNetwork.toString()
            headers[HeaderKey.FORCEPULL.name] = forcePull.toString()
            headers[HeaderKey.FORCESAVE.name] = forceSave.toString()
            headers[HeaderKey.SYNSAVE.name] = synSave.toString()

            if (connectTimeoutMillis != null) {
                headers[HeaderKey.CONNECTTIMEOUTMILLIS.name] = connectTimeoutMillis.toString()
            }
            if (readTimeoutMillis != null) {
                headers[HeaderKey.READTIMEOUTMILLIS.name] = readTimeoutMillis.toString()
            }
            if (writeTimeoutMillis != null) {
                headers[HeaderKey.WRITETIMEOUTMILLIS.name] = writeTimeoutMillis.toString()
            }
            //追加自定义的头部数据
            val builder = headerBuilder
            // Custom headers are written last, so one named like a built-in key replaces it, and a
            // null value is stored as the text null. The entries are copied into a new map before
            // iterating.
            if (builder != null) {
                val params: MutableMap<String, String?> = builder.getHeaderParams()
                if (!params.isEmpty()) {
                    for ((key, value) in HashMap(params)) {
                        headers.put(key.toString(), value.toString())
                    }
                }
            }

            return headers
        }
    }
}
