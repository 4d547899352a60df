/*
 * Contract for reporting download problems on a worker thread; the error and warning hooks default
 * to doing nothing, and isLoggable has no default.
 */
package app.http

import androidx.annotation.WorkerThread

/**
 *
 * 下载日志
 *
 */
interface DownloadLogger {

    @WorkerThread
    fun logError(url: String, filePath: String, e: Throwable?, responseCode: Int) {
    }

    @WorkerThread
    fun logWarning(url: String, filePath: String, e: Throwable?, responseCode: Int) {
    }

    @WorkerThread
    fun isLoggable(url: String, savePath: String, e: Throwable, responseCode: Int): Boolean
}
