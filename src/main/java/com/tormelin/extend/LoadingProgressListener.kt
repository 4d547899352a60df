/*
 * Forwards each progress update of downloaded and total bytes to the wrapped ResponseCallback,
 * dropping updates when it is null.
 */
package com.tormelin.extend

import app.network.callback.LoadingListener
import app.response.ResponseCallback

class LoadingProgressListener(
    private val responseCallback: ResponseCallback<*>?
) : LoadingListener {
    override fun onLoading(downloaded: Long, total: Long) {
        responseCallback?.onLoading(downloaded, total)
    }
}
