/*
 * Registers a native crash guard for five signals on the given Application; when one is caught,
 * the listener reports the signal number as a failure and then ends the process.
 */
package com.tormelin.common

import android.app.Application
import android.content.Context
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.component.nativeguard.CDNativeGuard
import com.tormelin.component.nativeguard.OnNativeGuardListener

object NativeGuardInstaller {

    // Signal numbers: SIGABRT, SIGTRAP, SIGBUS, SIGSEGV, SIGILL
    private val SIGNALS = intArrayOf(6, 5, 7, 11, 4)

    fun install(application: Application) {
        CDNativeGuard.init(SIGNALS, application, NativeCrashListener())
    }

    class NativeCrashListener : OnNativeGuardListener {
        override fun onReceiveNativeCrash(context: Context, signal: Int) {
            try {
                AnalyticsFacade.reportFailure(signal.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Waits 500 ms after the report attempt, then exits with status 0 whether or not
            // reporting failed.
            Thread.sleep(500)
            Runtime.getRuntime().exit(0)
        }
    }
}
