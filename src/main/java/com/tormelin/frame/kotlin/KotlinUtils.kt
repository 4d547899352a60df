/*
 * Runs Runnable callbacks as coroutines, either once on the main or default dispatcher or
 * repeatedly on the IO dispatcher at a fixed period in seconds. Every public entry point funnels
 * into runOnDispatcher or runOnScopePeriod, which choose the activity's lifecycleScope when the
 * activity is a LifecycleOwner and AdapterUtils.globalScope() otherwise. Exceptions from the
 * runnable are caught inside the coroutine, logged and reported, so they do not reach the scope.
 * Periodic jobs are returned so callers can stop them with cancelJob.
 */
package com.tormelin.frame.kotlin

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tormelin.AdapterUtils
import com.tormelin.analytics.AnalyticsEvents
import com.tormelin.changdulib.LogHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object KotlinUtils {

    private val TAG = "KotlinUtils"

    private fun runOnDispatcher(
        activity: Activity?,
        runnable: Runnable?,
        context: CoroutineContext
    ) {
        if (runnable == null)
            return

        // A lifecycleScope job is cancelled when that lifecycle is destroyed, so work tied to an
        // activity stops with it; null or non-lifecycle activities fall back to the other scope.
        if (activity is LifecycleOwner) {
            activity.lifecycleScope.launch(context) {
                try {
                    runnable.run()
                } catch (e: Exception) {
                    LogHelper.logException(e)
                    AnalyticsEvents.reportError(e)
                }
            }

        } else {
            AdapterUtils.globalScope().launch(context) {
                try {
                    runnable.run()
                } catch (e: Exception) {
                    LogHelper.logException(e)
                    AnalyticsEvents.reportError(e)
                }
            }
        }
    }

    private fun runOnMain(
        activity: Activity?,
        runnable: Runnable?
    ) {
        if (runnable == null)
            return

        runOnDispatcher(activity, runnable, Dispatchers.Main)
    }

    fun runSafely(
        activity: Activity?,
        runnable: Runnable?
    ) {
        if (runnable == null)
            return

        // This try only covers exceptions thrown while launching; failures inside the runnable are
        // handled within the launched coroutine.
        try {
            runOnDispatcher(activity, runnable, Dispatchers.Default)
        } catch (e: Exception) {
            LogHelper.logException(e)
            AnalyticsEvents.reportError(e)
        }
    }

    fun runSafelyNoActivity(
        runnable: Runnable?
    ) {
        runSafely(null, runnable)
    }

    fun runOnMainSafely(
        activity: Activity?,
        runnable: Runnable?
    ) {
        try {
            runOnMain(activity, runnable)
        } catch (e: Exception) {
            LogHelper.logException(e)
            AnalyticsEvents.reportError(e)
        }
    }

    fun runOnMainSafelyNoActivity(
        runnable: Runnable?
    ) {
        runOnMainSafely(null, runnable)
    }

    private fun runOnScopePeriod(
        scope: CoroutineScope,
        runnable: Runnable?,
        delay: Int,
        initialDelay: Int = 0
    ): Job? {
        if (runnable == null)
            return null

        // Both arguments are seconds; for example initialDelay=2 and delay=5 run the task at about
        // 2 s, 7 s, 12 s and so on.
        val delayLong = initialDelay * 1000L
        val periodLong = delay * 1000L
        return scope.launch(Dispatchers.IO) {
            // With no initial delay there is no immediate run: the first run comes after one full
            // period, and a period of zero or less then means the task never runs.
            if (delayLong > 0) {
                delay(delayLong)
                try {
                    runnable.run()
                } catch (e: Exception) {
                    LogHelper.logException(e)
                    AnalyticsEvents.reportError(e)
                }
            }
            if (!isActive)
                return@launch

            // A non-positive period makes this a one-shot job that ends after the optional initial
            // run.
            if (periodLong <= 0)
                return@launch

            delay(periodLong)
            // Cancellation is seen at delay, which throws outside the try, or at the isActive
            // check, so the loop stops within one period.
            while (isActive) {
                try {
                    runnable.run()
                } catch (e: Exception) {
                    LogHelper.logException(e)
                    AnalyticsEvents.reportError(e)
                }
                delay(periodLong)
            }
        }
    }

    fun runOnPeriod(
        activity: Activity?,
        runnable: Runnable,
        delay: Int,
        initialDelay: Int = 0
    ): Job? {
        return if (activity is LifecycleOwner)
            runOnScopePeriod(activity.lifecycleScope, runnable, delay, initialDelay)
        else
            runOnScopePeriod(AdapterUtils.globalScope(), runnable, delay, initialDelay)
    }

    fun cancelJob(job: Job?) {
        try {
            // Only active jobs are cancelled, so null, finished or already cancelled jobs are
            // ignored.
            if (job?.isActive == true)
                job.cancel()
        } catch (e: Throwable) {
            LogHelper.logException(e)
        }
    }
}
