/*
 * Provides static helpers for Android activity code. Runnables are posted, delayed and cancelled
 * on one shared HandlerTaskExecutor. Other helpers check the calling thread, name and compare
 * orientations, and build synthetic touch events. Window changes such as fullscreen,
 * keep-screen-on, system UI and bar colors are forwarded to WindowHelper. cancelTask works against
 * the same executor that postTask and postTaskDelayed use.
 */
package io.bidmachine.util

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Window
import androidx.annotation.ColorInt
import io.bidmachine.util.taskmanager.TaskExecutor
import io.bidmachine.util.taskmanager.handler.HandlerTaskExecutor

object ActivityUtils {

    private val taskExecutor: TaskExecutor = HandlerTaskExecutor()

    /**
     * A null runnable returns false without touching the executor; otherwise the executor's own
     * result is returned.
     */
    @JvmStatic
    fun postTask(runnable: Runnable?): Boolean {
        if (runnable == null) {
            return false
        }
        return taskExecutor.post(runnable)
    }

    /**
     * On a thread with no Looper, myLooper() is null, so the result is false.
     */
    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Maps the Configuration orientation codes 0, 1 and 2 to names; any other value, for example
     * 3, gives UNKNOWN.
     */
    @JvmStatic
    fun orientationName(orientation: Int): String {
        return when (orientation) {
            0 -> "UNDEFINED"
            1 -> "PORTRAIT"
            2 -> "LANDSCAPE"
            else -> "UNKNOWN"
        }
    }

    @JvmStatic
    fun setFullscreen(activity: Activity) {
        setFullscreen(activity, true)
    }

    @JvmStatic
    fun setFullscreen(activity: Activity, fullscreen: Boolean) {
        WindowHelper.setFullscreen(activity, fullscreen)
    }

    @JvmStatic
    fun setWindowFullscreen(window: Window, fullscreen: Boolean) {
        WindowHelper.setWindowFullscreen(window, fullscreen)
    }

    /**
     * Null is ignored, matching postTask, which never posts null.
     */
    @JvmStatic
    fun cancelTask(runnable: Runnable?) {
        if (runnable == null) {
            return
        }
        taskExecutor.cancel(runnable)
    }

    /**
     * The delay is passed unchanged to the executor, and null returns false as in postTask.
     */
    @JvmStatic
    fun postTaskDelayed(runnable: Runnable?, delay: Long): Boolean {
        if (runnable == null) {
            return false
        }
        return taskExecutor.postDelayed(runnable, delay)
    }

    /**
     * Only a strictly wider size counts as landscape, so a square such as 100 by 100 returns
     * portrait.
     */
    @JvmStatic
    fun compareOrientation(width: Int, height: Int): Int {
        return if (width > height) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun setKeepScreenOn(activity: Activity) {
        WindowHelper.setKeepScreenOn(activity)
    }

    @JvmStatic
    fun isKeepScreenOn(activity: Activity): Boolean? {
        return WindowHelper.isKeepScreenOn(activity)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int): Unit? {
        return WindowHelper.setStatusBarColor(activity, color)
    }

    @JvmStatic
    fun hideSystemUi(activity: Activity) {
        WindowHelper.hideSystemUi(activity)
    }

    @JvmStatic
    fun setNavigationBarColor(window: Window?, @ColorInt color: Int): Unit? {
        return WindowHelper.setNavigationBarColor(window, color)
    }

    /**
     * Down time and event time are both the current uptime, read by two separate calls, and meta
     * state is 0. The coordinates are passed as float pixels unchanged.
     */
    @JvmStatic
    fun obtainTouchEvent(action: Int, x: Int, y: Int): MotionEvent {
        return MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(), action,
            x.toFloat(),
            y.toFloat(), 0
        )
    }
}
