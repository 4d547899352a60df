/*
 * Streams a download response body into a temporary file next to the target path, then moves it
 * into place as the target. download runs on the calling worker thread and posts its listener
 * calls to the main looper. While reading, it posts percentage updates to the LoadingListener.
 * When done, it posts one notifyResult that reports success or an IOException, the progress totals
 * and the call finish. The rename happens only after the whole body has been copied; a failed copy
 * deletes the temporary file instead.
 */
package com.tormelin.net.retrofit.download

import android.os.Handler
import android.os.Looper
import app.network.callback.DownSuccessListener
import app.network.callback.FailureListener
import app.network.callback.LoadingListener
import app.network.callback.RetrofitCallListener
import com.tormelin.net.utils.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

internal class FileDownloader {
    companion object {
        private fun notifyProgress(
            loadingListener: LoadingListener?,
            total: Long,
            percent: Int
        ) {
            loadingListener?.onLoading(total, percent.toLong())
        }

        /**
         * Runs on the main thread, and a null result means the copy failed. Exceptions thrown by
         * listeners are logged rather than propagated, so they do not escape the posted Runnable.
         */
        private fun notifyResult(
            result: File?,
            failureListener: FailureListener?,
            downSuccessListener: DownSuccessListener?,
            resultFile: File,
            downloadTotalBytes: Long,
            retrofitListener: RetrofitCallListener?,
            call: Call<ResponseBody>
        ) {
            try {
                if (result == null) {
                    failureListener?.onFailure(IOException())
                } else {
                    downSuccessListener?.onDownSuccess(resultFile.path)
                }
                // downloadTotalBytes comes from the caller and is forwarded to both retrofit
                // progress callbacks only when it is positive.
                if (downloadTotalBytes > 0) {
                    retrofitListener?.onUploadProgress(downloadTotalBytes)
                    retrofitListener?.onDownloadProgress(downloadTotalBytes)
                }

                retrofitListener?.onCallFinish(call)
            } catch (throwable: Exception) {
                Logger.logThrowable(throwable)
            }
        }

        fun download(
            retrofitListener: RetrofitCallListener?,
            downSuccessListener: DownSuccessListener?,
            failureListener: FailureListener?,
            loadingListener: LoadingListener?,
            call: Call<ResponseBody>,
            downloadTotalBytes: Long,
            filePath: String?,
            body: ResponseBody?
        ) {
            // With nothing to write, this returns without calling any listener, including
            // onCallFinish.
            if (filePath == null || filePath.isEmpty() || body == null) {
                return
            }

            val mainThreadHandler = Handler(Looper.getMainLooper())

            val resultFile = File(filePath)
            val parentDir = resultFile.parent
            // filePath must have a parent directory; mkdirs creates it along with any missing
            // ancestors.
            val file = File(parentDir!!)
            if (!file.exists()) {
                file.mkdirs()
            }

            // 先写入临时文件，完成后再替换目标文件
            val tempFile = File(resultFile.absolutePath + "_temp")

            var currentProgress = 0
            var outputStream: FileOutputStream? = null
            var inputStream: InputStream? = null

            var result: File? = null

            try {
                // contentLength is -1 when the length is unknown, and then no percentage is
                // computed for the whole transfer.
                val totalBytes = body.contentLength()

                var downloadedBytes: Long = 0
                val bytes = ByteArray(2048)
                var readBytes = 0

                inputStream = body.byteStream()

                outputStream = FileOutputStream(tempFile)

                // read returns the number of bytes filled in this pass, at most 2048, or -1 at the
                // end of the stream.
                while (inputStream.read(bytes).also { readBytes = it } != -1) {
                    outputStream.write(bytes, 0, readBytes)
                    outputStream.flush()

                    if (totalBytes > 0) {
                        downloadedBytes += readBytes.toLong()
                        // Integer percentage of bytes read; for example, 5000 of 20000 gives 25.
                        // An update is posted only when it is above 0 and differs from the last
                        // one. Several reads within the same percent therefore produce one
                        // callback, and 0 is never reported.
                        val progress = (downloadedBytes * 100 / totalBytes).toInt()
                        if (progress > 0 && progress != currentProgress) {
                            mainThreadHandler.post {
                                notifyProgress(
                                    loadingListener,
                                    totalBytes,
                                    progress
                                )
                            }
                        }
                        currentProgress = progress
                    }
                }

                outputStream.flush()

                // The existing target is deleted first so the temporary file can be renamed to its
                // name.
                if (resultFile.exists()) {
                    resultFile.delete()
                }
                tempFile.renameTo(resultFile)
                result = resultFile
            } catch (e: Exception) {
                try {
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                e.printStackTrace()
            } finally {
                try {
                    outputStream?.close()
                    inputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Posted after the streams are closed, so success listeners receive the path of a file
            // that is no longer being written.
            mainThreadHandler.post {
                notifyResult(
                    result,
                    failureListener,
                    downSuccessListener,
                    resultFile,
                    downloadTotalBytes,
                    retrofitListener,
                    call
                )
            }
        }
    }
}
