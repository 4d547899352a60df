/*
 * Tracks a live request: on start it binds the call to the ProxyCall and adds it to the builder's
 * callList, and on end it removes it again.
 */
package com.tormelin.extend

import app.response.Cancelable
import app.response.ProxyCall
import app.response.RequestListener

class RequestTrackingListener(
    private val proxyCall: ProxyCall<*>,
    private val builder: HttpHelper.Builder<*>
) : RequestListener {
    override fun onRequestEnd(call: Cancelable) {
        builder.callList.remove(call)
    }

    override fun onRequestStart(call: Cancelable) {
        proxyCall.setCall(call)
        builder.callList.add(call)
    }
}
