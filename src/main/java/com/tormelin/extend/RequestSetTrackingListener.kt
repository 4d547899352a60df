/*
 * Tracks a live request: on start it binds the call to the DownloadCall and adds it to the
 * builder's callList, and on end it removes it.
 */
package com.tormelin.extend

import app.response.Cancelable
import app.response.RequestListener

class RequestSetTrackingListener(
    private val downloadCall: DownloadCall,
    private val builder: HttpHelper.Builder<*>
) : RequestListener {
    override fun onRequestEnd(call: Cancelable) {
        builder.callList.remove(call)
    }

    override fun onRequestStart(call: Cancelable) {
        downloadCall.setCall(call)
        builder.callList.add(call)
    }
}
