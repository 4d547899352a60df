/*
 * Keeps one lazily created, process-wide coroutine scope on the main dispatcher with a supervisor
 * job and the logging error handler. getGlobalScope rebuilds the scope whenever it is missing or
 * no longer active, so HttpCacheHelper and runOnIo get a live scope. runOnIo uses that scope to
 * run blocking work on the IO dispatcher.
 */
package com.tormelin.extend

import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger as LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object Utils {
    /**
     * Errors thrown by the runnable are caught and logged here, so they never reach the scope's
     * exception handler.
     */
    fun runOnIo(runnable: Runnable) {
        getGlobalScope().launch(Dispatchers.IO) {
            try {
                runnable.run()
            } catch (ignored: Throwable) {
                LogUtils.logThrowable(ignored)
            }
        }
    }

    private var globalScope: CoroutineScope? = null
    fun getGlobalScope(): CoroutineScope {
        // A cancelled scope is replaced rather than reused, because coroutines launched in it
        // would never run.
        if (globalScope == null || !globalScope!!.isActive) {
            try {
                globalScope?.cancel()
            } catch (ignored: Exception) {
            }
            if (NetInit.isDebug()) {
                LogUtils.logChunkedTagged("Http Utils", "mGlobalScope resetValue")
            }
            val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
            // SupervisorJob stops one failing child from cancelling the scope and its siblings.
            // Main.immediate runs launched code at once when the caller is already on the main
            // thread.
            globalScope = try {
                CoroutineScope(
                            SupervisorJob()
                                .plus(Dispatchers.Main.immediate)
                                .plus(exceptionHandler)
                        )
            } catch (process: Throwable) {
                if (NetInit.isDebug()) {
                    LogUtils.logChunkedTagged(
                        "Http Utils",
                        "CoroutineScope init error: $process"
                    )
                }
                // This fallback has no SupervisorJob, so the CoroutineScope factory adds a plain
                // Job. One failing child then cancels the whole scope, and the next call rebuilds
                // it.
                CoroutineScope(Dispatchers.Main.immediate.plus(exceptionHandler))
            }
        }
        return globalScope!!
    }
}
