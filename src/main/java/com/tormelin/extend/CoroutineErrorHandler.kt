/*
 * Supplies a coroutine exception handler that only logs uncaught exceptions, and only in debug
 * mode; Utils installs it in its shared scope so failures there are swallowed.
 */
package com.tormelin.extend

import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger as LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        if (NetInit.isDebug()) {
            LogUtils.logChunkedTagged("Http Utils", "mGlobalScope exceptionHandler: $e")
        }
    }
}
