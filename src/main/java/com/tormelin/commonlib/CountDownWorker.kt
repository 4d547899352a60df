/*
 * Runs a countdown on the lifecycleScope of the Activity found from a View, calling onTick on the
 * main thread and onComplete once time runs out. Each worker holds at most one Job, and both
 * starting again and cancel stop the previous one. start uses a default interval that all
 * instances share through the companion.
 */
package com.tormelin.commonlib

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tormelin.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class CountDownWorker {

    interface TickListener {
        fun onTick(remainingMs: Long)

        fun onComplete()
    }

    private var job: Job? = null

    fun cancel() {
        job?.apply {
            try {
                cancel()
            } catch (e: Throwable) {
                e.message
            }
        }
        job = null
    }

    fun getJob(): Job? {
        return job
    }

    fun setJob(value: Job?) {
        job = value
    }

    companion object {

        private var defaultIntervalMs = 1000

        fun getInterval(): Int {
            return defaultIntervalMs
        }

        fun setInterval(value: Int) {
            defaultIntervalMs = value
        }
    }

    fun startWithInterval(target: View?, durationMs: Long, intervalMs: Int, listener: TickListener?) {
        cancel()

        if (target == null || listener == null) {
            return
        }

        // The deadline is fixed from wall-clock time, and launchWhenResumed suspends the body
        // while the owner is not resumed, so paused time still counts down; a negative duration
        // counts as 0.
        val endAt = System.currentTimeMillis() + durationMs.coerceAtLeast(0)
        // Without an Activity that is a LifecycleOwner nothing runs and job stays null.
        val lifecycleOwner = ActivityUtils.findActivity(target) as? LifecycleOwner ?: return

        job = lifecycleOwner.lifecycleScope.launchWhenResumed {
            while (isActive) {
                val remainingMs = endAt - System.currentTimeMillis()
                withContext(Dispatchers.Main) {
                    listener.onTick(remainingMs.coerceAtLeast(0))
                }

                delay(intervalMs.toLong())

                if (!isActive) {
                    break
                }

                // Stops once the remaining time would not cover another interval. Example: 2500 ms
                // at 1000 ms ticks about 2500, 1500 and 500, then completes.
                if ((remainingMs - intervalMs) <= 0) {
                    break
                }
            }

            // A cancelled job skips onComplete.
            if (!isActive) {
                return@launchWhenResumed
            }

            withContext(Dispatchers.Main) {
                listener.onComplete()
            }
        }
    }

    fun start(target: View?, durationMs: Long, listener: TickListener?) {
        startWithInterval(target, durationMs, defaultIntervalMs, listener)
    }
}
