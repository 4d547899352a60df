/*
 * Runs one HTTP request described by its constructor values through a Retrofit service and reports
 * the outcome to optional listeners. Each public verb method picks a RequestMethod for execute,
 * which builds the matching Call, tells the call tracker it started, then runs it on the calling
 * thread or enqueues it. Synchronous mode returns SynResponseData after calling the listeners.
 * Asynchronous mode returns null and reports through a RequestCallback. Downloads go to
 * DownloadRequest instead.
 */
package com.tormelin.net.retrofit

import app.net.body.BodyCreator
import app.network.callback.DownSuccessListener
import app.network.callback.FailureListener
import app.network.callback.LoadingListener
import app.network.callback.RequestCallback
import app.network.callback.ResponseListener
import app.network.callback.RetrofitCallListener
import app.response.SynResponseData
import com.tormelin.net.ResultCode
import com.tormelin.net.app.NetInit
import com.tormelin.net.retrofit.download.DownloadRequest
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.Logger
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every value is nullable. A null url, headers or params becomes an empty string or empty map when
 * the call is built, and synchronous counts as true only when it is exactly true.
 */
class ApiRequest(
    private val params: HashMap<String, Any>?,
    private val headers: HashMap<String, String>?,
    private val url: String?,
    private val callTracker: RetrofitCallListener?,
    private val successListener: ResponseListener?,
    private val resultListener: DownSuccessListener?,
    private val failureListener: FailureListener?,
    private val progressListener: LoadingListener?,
    private val synchronous : Boolean? = false,
    private val bodyCreator: BodyCreator?,
    private val tag: String?,
    private var cacheEnabled: Boolean?
) {
    companion object {
        /**
         * Returns a new RequestBuilder on each call.
         */
        fun create() : RequestBuilder {
            return RequestBuilder()
        }
    }

    private fun createCallback(): Callback<ResponseBody> {
        // Only the call tracker and the success and failure listeners reach the asynchronous
        // callback; progressListener and resultListener are not passed.
        return RequestCallback(callTracker, successListener, failureListener)
    }

    private fun execute(method: RequestMethod): SynResponseData? {
        val service = RetrofitManager.getRestService()
        var request: Call<ResponseBody>? = null

        // A method with no branch here leaves request null. In synchronous mode that ends in the
        // UNKNOWN result with no exception, and in asynchronous mode in an UNKNOWN failure with an
        // empty message.
        when (method) {
            RequestMethod.GET -> request = service.getWithQuery(url ?: "", headers ?: HashMap(), params ?: HashMap())
            RequestMethod.POST -> request = service.postForm(url ?: "", headers ?: HashMap(), params ?: HashMap())
            RequestMethod.POST_RAW -> {
                val body = bodyCreator?.toRequestBody()
                // When bodyCreator is null or gives no body, an empty body typed as UTF-8 JSON is
                // sent instead.
                request = service.postBody(url ?: "", headers ?: HashMap(), body ?: "".toRequestBody("application/json;charset=UTF-8".toMediaType()))
            }
            RequestMethod.UPLOAD -> {
                val body = bodyCreator?.toRequestBody()
                // A null body also fails this check, so uploads need a bodyCreator that yields a
                // MultipartBody; after the check the body is smart-cast and its parts are sent.
                if (body !is MultipartBody) {
                    throw RuntimeException("invalid param is mBodyCreator，it should be MultipartBody:$bodyCreator")
                }
                request = service.postMultipart(url ?: "", headers ?: HashMap(), body.parts)
            }
            else -> {

            }
        }

        // The tracker hears of the call before it runs or is enqueued, in both modes.
        @Suppress("NAME_SHADOWING")
        request?.let { request ->
            callTracker?.onCallStart(request)
        }

        if (synchronous == true) {
            var response: Response<ResponseBody>? = null
            var exception: Throwable? = null
            try {
                response = request?.execute()
            } catch (e: Exception) {
                if (NetInit.isDebug()) {
                    Logger.logThrowable(e)
                }
                exception = e
            }
            if (response != null) {
                val requestTimeStr = response.headers().get("REQUEST_TIME")
                // A missing REQUEST_TIME header gives 0, which skips the timing callbacks; a
                // header of 250 passes 250 to them.
                val requestTime = if (requestTimeStr != null) requestTimeStr.toLong() else 0L
                return if (response.isSuccessful()) {
                    val body: ResponseBody? = response.body()
                    successListener?.onResponse(response)
                    if (requestTime > 0) {
                        // On success both tracker callbacks get the same header value; the failure
                        // branch below calls only onDownloadProgress.
                        callTracker?.onUploadProgress(requestTime)
                        callTracker?.onDownloadProgress(requestTime)
                    }

                    request?.let { request ->
                        callTracker?.onCallFinish(request)
                    }

                    SynResponseData(ResultCode.OK_0.code, body, null, response.raw())
                } else {
                    var msg = response.message()
                    try {
                        // The error text is the status message followed by the error body text;
                        // a missing error body adds nothing, and a read failure keeps the message.
                        msg += response.errorBody()?.string().orEmpty()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                    val connectException = ConnectException(response.code(), msg, url)
                    // The result keeps the HTTP status code. Retrofit's body() is null for an
                    // unsuccessful response, so the error text travels in the exception.
                    val result = SynResponseData(
                        response.code(), response.body(),
                        connectException,
                        response.raw()
                    )

                    failureListener?.onFailure(connectException)
                    if (requestTime > 0) {
                        callTracker?.onDownloadProgress(requestTime)
                    }

                    @Suppress("NAME_SHADOWING")
                    request?.let { request ->
                        callTracker?.onCallFinish(request)
                    }
                    result
                }
            } else {
                // Reached when execute threw or no call was built. The listener gets a
                // ConnectException built from the exception message, while the returned data holds
                // the original throwable and no raw response.
                val connectException =
                    ConnectException(
                        ResultCode.UNKNOWN.code,
                        exception?.message,
                        url
                    )
                val result = SynResponseData(ResultCode.UNKNOWN.code, null, exception)
                failureListener?.onFailure(connectException)

                request?.let { request ->
                    callTracker?.onCallFinish(request)
                }

                return result
            }
        } else {
            if (request != null) {
                // Enqueued calls report through createCallback, and this method returns null at
                // once.
                request.enqueue(createCallback())
            } else {
                val connectException = ConnectException(ResultCode.UNKNOWN.code, "", url)
                failureListener?.onFailure(connectException)
            }
            return null
        }
    }

    /**
     * Hands the stored values to DownloadRequest and returns its result; bodyCreator and
     * successListener play no part in downloads.
     */
    fun download() : SynResponseData? {
        return DownloadRequest(
            headers ,
            params,
            url,
            callTracker,
            progressListener,
            resultListener,
            failureListener,
            tag,
            synchronous,
            cacheEnabled
        ).execute()
    }

    /**
     * Each verb method below only selects the RequestMethod passed to execute.
     */
    fun get(): SynResponseData? {
        return execute(RequestMethod.GET)
    }

    fun post(): SynResponseData? {
        return execute(RequestMethod.POST)
    }

    fun postRaw(): SynResponseData? {
        return execute(RequestMethod.POST_RAW)
    }

    fun upload(): SynResponseData? {
        return execute(RequestMethod.UPLOAD)
    }
}
