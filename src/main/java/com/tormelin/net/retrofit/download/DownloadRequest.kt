/*
 * Builds a streaming GET through the shared REST service, then either queues it with
 * DownloadCallback or runs it on the calling thread. On the synchronous path a successful answer
 * prepares the target path, hands the body to FileDownloader and returns an OK result. An HTTP
 * error or a thrown exception goes to the failure listener, the call is marked finished, and the
 * code and error come back in SynResponseData.
 */
package com.tormelin.net.retrofit.download

import app.network.callback.DownSuccessListener
import app.network.callback.FailureListener
import app.network.callback.LoadingListener
import app.network.callback.RetrofitCallListener
import app.response.SynResponseData
import com.tormelin.net.ResultCode
import com.tormelin.net.retrofit.RetrofitManager
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.DownloadFileUtils

/**
 * Fetches a file into filePath: on the calling thread when synchronous, else in the background
 * with the answer going to DownloadCallback.
 */
class DownloadRequest(
    val headers: HashMap<String, String>?,
    val params: HashMap<String, Any>?,
    val url: String?,
    val retrofitListener: RetrofitCallListener?,
    val loadingListener: LoadingListener?,
    val downSuccessListener: DownSuccessListener?,
    val failureListener: FailureListener?,
    val filePath: String?,
    val synchronous: Boolean?,
    val resumable: Boolean?
) {

    fun execute(): SynResponseData? {
        // A null url, headers or params becomes an empty string or an empty map, so the service
        // call always gets non-null arguments.
        val call = RetrofitManager.getRestService().getStream(url ?: "", headers ?: HashMap(), params ?: HashMap())
        retrofitListener?.onCallStart(call)
        // A null synchronous flag counts as asynchronous; the caller then gets null, and the
        // outcome reaches only the callback.
        if (synchronous != true) {
            call.enqueue(DownloadCallback(this))
            return null
        }
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                // A null resumable counts as false, so the file an earlier attempt left is dropped
                // before writing.
                DownloadFileUtils.prepare(filePath, resumable == true)
                FileDownloader.download(
                    retrofitListener, downSuccessListener, failureListener, loadingListener,
                    call, 0L, filePath, response.body()
                )
                SynResponseData(ResultCode.OK_0.code, null, null, response.raw())
            } else {
                // A non-2xx answer becomes a ConnectException carrying the status code, the
                // message and the url.
                val exception = ConnectException(response.code(), response.message(), url)
                failureListener?.onFailure(exception)
                retrofitListener?.onCallFinish(call)
                SynResponseData(response.code(), response.body(), exception, response.raw())
            }
        } catch (e: Exception) {
            failureListener?.onFailure(e)
            retrofitListener?.onCallFinish(call)
            // The exception may come from the call or from writing the file, so only UNKNOWN and
            // the exception are returned.
            SynResponseData(ResultCode.UNKNOWN.code, null, e)
        }
    }
}
