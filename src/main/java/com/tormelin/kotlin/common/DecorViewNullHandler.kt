/*
 * Guards an activity against a missing window decor view. It re-checks immediately, and if every
 * check fails it either relaunches a configured activity in a fresh task or reports the error, and
 * then kills the process. guardDecorView enters the cycle, and each failed check passes through
 * retryOrReport until the retry cap hands off to handleCrash. A launch counter stored in
 * KeyValueStore limits relaunches across processes. A passing check clears it, and each relaunch
 * raises it.
 */
package com.tormelin.kotlin.common

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import com.tormelin.analytics.ErrorReporter
import org.json.JSONObject
import storage.KeyValueStore

object DecorViewNullHandler {

    private const val TAG = "DecorViewIsNullHandler"

    // 最大重试次数
    private const val MAX_RETRY_COUNT = 5
    private const val CRASH_THRESHOLD = 3
    private const val LAUNCH_KEY_NAME = "decorview_try_launch_key"
    private const val PREFS_NAME = "decorview_try_data"

    /**
     * Set through setRestartActivity. When it is null, restartApp starts nothing, but handleCrash
     * still kills the process.
     */
    private var restartActivityClass: Class<out Activity>? = null
    /**
     * Limits the stored counter reset to one successful write per process, so later passing checks
     * skip the store.
     */
    private var resetDone = false
    private val DEBUG_CRASH by lazy { false }

    /**
     * On this SDK level the check is skipped entirely, so no retry, relaunch or kill can happen
     * there.
     */
    private val UNSUPPORTED_SDK_VERSIONS = intArrayOf(Build.VERSION_CODES.M)

    fun guardDecorView(activity: Activity?) {
        if (UNSUPPORTED_SDK_VERSIONS.any { Build.VERSION.SDK_INT == it }) {
            return
        }
        try {
            checkDecorView(activity)
        } catch (error: Throwable) {
            // Retry counting starts at 0 and the checks run back to back with no delay. With
            // MAX_RETRY_COUNT at 5 there are six checks in all, this one plus five retries, before
            // handleCrash runs.
            retryOrReport(activity, 0, error)
        }
    }

    /**
     * 检查DecorView
     */
    private fun checkDecorView(activity: Activity?) {
        if (activity?.window?.decorView == null) {
            throw Exception("decorView is null $activity")
        }
        // 只读取调试标志，不做其他处理
        isDebugCrash()

        // 如果没有崩溃，就重置启动次数
        resetLaunchCount()
    }

    private fun isDebugCrash() = DEBUG_CRASH

    fun getRestartActivity(): Class<out Activity>? {
        return restartActivityClass
    }

    /**
     * 设置重启页
     */
    fun setRestartActivity(clazz: Class<out Activity>?) {
        restartActivityClass = clazz
    }

    private fun getLaunchTryCount(): Int {
        // With no store instance this returns CRASH_THRESHOLD, so handleCrash reports and exits
        // instead of relaunching.
        return KeyValueStore.instance?.getPreferences(PREFS_NAME)?.getInt(LAUNCH_KEY_NAME, 0) ?: CRASH_THRESHOLD
    }

    private fun retryOrReport(activity: Activity?, currentRetryCount: Int, error: Throwable) {
        runCatching {
            if (currentRetryCount < MAX_RETRY_COUNT) {
                retryCheck(activity, currentRetryCount + 1)
            } else {
                // 达到最大重试次数，检查和恢复失败，收集崩溃信息并退出
                handleCrash(activity, error)
            }
        }.onFailure { ErrorReporter.reportException(it) }
    }

    private fun handleCrash(activity: Activity?, error: Throwable) {
        val launched = getLaunchTryCount()
        // Example: stored counts 0, 1 and 2 each lead to a relaunch and are rewritten as 1, 2 and
        // 3. A stored 3 means the next full failure reports and exits.
        if (launched >= CRASH_THRESHOLD) {
            reportCrash(error, launched)
            finishAndKillProcess(activity)
            return
        }
        // The app relaunches only if the raised count was actually written, so a failing store
        // cannot cause endless relaunches.
        if (incrementLaunchCount(launched)) {
            restartApp(activity)
            finishAndKillProcess(activity)
        } else {
            // 无法增加启动计数时，上报并关闭应用
            reportCrash(error, launched)
            finishAndKillProcess(activity)
        }
    }

    private fun finishAndKillProcess(activity: Activity?) {
        try {
            activity?.finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    private fun reportCrash(error: Throwable, launched: Int) {
        val attr = JSONObject()
        attr.put("tryLaunchTimes", launched)
        ErrorReporter.reportError(
            Log.getStackTraceString(error), attr
        )
    }

    private fun resetLaunchCount() {
        if (resetDone) return
        try {
            KeyValueStore.instance?.let {
                it.putInt(PREFS_NAME, LAUNCH_KEY_NAME, 0)
                resetDone = true
            }
        } catch (e: Throwable) {
            ErrorReporter.reportException(e)
        }
    }

    private fun restartApp(activity: Activity?) {
        if (activity == null) return
        val hostActivity = restartActivityClass ?: return
        val intent = Intent(activity, hostActivity)
        // CLEAR_TASK with NEW_TASK starts the host activity as the root of a fresh task, which
        // survives the process kill that follows.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    private fun incrementLaunchCount(launched: Int): Boolean {
        return try {
            KeyValueStore.instance?.let {
                it.putInt(PREFS_NAME, LAUNCH_KEY_NAME, launched + 1)
                true
            } ?: false
        } catch (e: Throwable) {
            ErrorReporter.reportException(e)
            false
        }
    }

    /**
     * 重试检查
     */
    private fun retryCheck(activity: Activity?, retryCount: Int) {
        try {
            checkDecorView(activity)
        } catch (error: Exception) {
            // Only Exception is caught here. Any other Throwable rises to the runCatching in
            // retryOrReport and is reported there.
            retryOrReport(activity, retryCount, error)
        }
    }
}
