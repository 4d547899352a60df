/*
 * Shared helpers for the desk features: a launcher intent builder, a main-thread check, and a
 * single lazily rebuilt coroutine scope. Shortcut work is launched in that scope. Its handler
 * discards exceptions, and its SupervisorJob keeps one failed child from cancelling the others.
 */
package com.tormelin.desk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object DeskHelper {
    private const val TAG: String = "DeskUtils"

    /**
     * Set from outside through setScope, or created on demand by getScope.
     */
    private var scope: CoroutineScope? = null

    /**
     * Builds an implicit MAIN/LAUNCHER intent limited to this app's package; extras are copied
     * only when non-null.
     */
    fun createLaunchIntent(context: Context, extras: Bundle? = null): Intent {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setPackage(context.packageName)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        if (extras != null) {
            intent.putExtras(extras)
        }
        return intent
    }

    fun isMainThread(): Boolean {
        return Looper.getMainLooper().isCurrentThread
    }

    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    /**
     * Returns the cached scope while it is active; otherwise it cancels the old scope, ignoring
     * errors, and builds a new one on Dispatchers.Main.immediate. The fallback scope has no Job,
     * so isActive reports true for it and it is reused from then on.
     */
    fun getScope(): CoroutineScope {
        if (scope?.isActive == true) {
            return scope!!
        }
        if (scope != null) {
            try {
                scope!!.cancel()
            } catch (ignore: Exception) {
            }
        }
        val exceptionHandler: CoroutineExceptionHandler =
            DeskExceptionHandler(CoroutineExceptionHandler)
        scope = try {
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + exceptionHandler)
        } catch (e: Throwable) {
            CoroutineScope(Dispatchers.Main.immediate + exceptionHandler)
        }

        return scope!!
    }

    /**
     * Registered under the CoroutineExceptionHandler key so coroutines in the scope route their
     * uncaught exceptions here.
     */
    class DeskExceptionHandler(name: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(name),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures of desk coroutines are swallowed
        }
    }
}
