/*
 * Handles the Retrofit response of a file download described by a DownloadRequest. If the call
 * fails or the response is not successful, it reports to the failure listener and then tells the
 * retrofit listener the call finished. If the response is successful, it prepares the target path
 * through DownloadFileUtils, passing whether resuming was requested. It then hands the body to
 * FileDownloader on an IO thread, and that path makes the remaining progress, result and finish
 * notifications.
 */
package com.tormelin.net.retrofit.download

import com.tormelin.extend.Utils
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.DownloadFileUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 文件下载
 */
class DownloadCallback(private val downloadRequest: DownloadRequest) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (downloadRequest.failureListener != null) {
            downloadRequest.failureListener.onFailure(t)
        }
        if (downloadRequest.retrofitListener != null) {
            downloadRequest.retrofitListener.onCallFinish(call)
        }
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // The byte count reported to the retrofit listener is read from the "REQUEST_TIME"
        // response header. A missing header gives 0, which suppresses the progress callbacks both
        // here and in FileDownloader.
        val downloadTotalBytes = ((response.headers()["REQUEST_TIME"])?.toLong()
            ?: 0)
        val body = response.body()
        if (response.isSuccessful) {

            DownloadFileUtils.prepare(
                downloadRequest.filePath,
                downloadRequest.resumable == true
            )

            // Writing the stream to disk blocks, so it runs off the callback thread, and
            // runDownload and FileDownloader make the rest of the listener calls.
            Utils.runOnIo {
                runDownload(body, downloadRequest, call, downloadTotalBytes)
            }
        } else {
            var msg = response.message()
            // Reading the error body can throw. In that case only the status message is kept, so
            // the failure is still reported with a message.
            try {
                msg += response.errorBody()?.string().orEmpty()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            val connectException = ConnectException(
                response.code(),
                msg, call.request().url.toString()
            )
            if (downloadRequest.failureListener != null) {
                downloadRequest.failureListener.onFailure(connectException)
            }
            if (downloadTotalBytes > 0) {
                downloadRequest.retrofitListener?.onDownloadProgress(downloadTotalBytes)
            }

            if (downloadRequest.retrofitListener != null) {
                downloadRequest.retrofitListener.onCallFinish(call)
            }
        }
    }

    private fun runDownload(
        body: ResponseBody?,
        downloadRequest: DownloadRequest,
        call: Call<ResponseBody>,
        downloadTotalBytes: Long
    ) {
        // use closes the response body once FileDownloader returns, whether it finished or threw,
        // and does nothing for a null body.
        body.use {
            FileDownloader.download(
                downloadRequest.retrofitListener,
                downloadRequest.downSuccessListener,
                downloadRequest.failureListener,
                downloadRequest.loadingListener,
                call,
                downloadTotalBytes,
                downloadRequest.filePath,
                body
            )
        }
    }
}
