package com.tormelin.browsertask

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tormelin.ActivityUtils
import com.tormelin.commonlib.common.ToastUtil
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.UiTasks
import com.tormelin.frame.activity.HandlerHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class BrowsePageTaskFragment : Fragment() {

    /**
     * Callback for browser task result.
     */
    interface BrowserTaskListener {
        /**
         * Callback invoked after the browser task is finished.
         */
        fun onResult(success: Boolean, data: BrowserTaskItem?)

        /**
         * Callback invoked when the task is dismissed.
         */
        fun onDismiss() {
        }

        fun onActivityAttached(activity: FragmentActivity?)
    }

    companion object {

        private const val TAG = "browser_task_fragment"
        // Returning earlier than this defers the result to the timeout.
        private const val MIN_VISIBLE_MS = 1000L
        // Delay of the fallback finish.
        private const val TIMEOUT_MS = 3000L

        /**
         * Starts the browser task fragment if allowed.
         *
         * @return true if started, false if rejected due to state/duplication.
         */
        fun start(
            activity: FragmentActivity?,
            data: BrowserTaskItem?,
            taskListener: BrowserTaskListener
        ): Boolean {
            // Every rejection still calls onResult(false, data), so the caller always hears back
            // whether or not the fragment is added.
            if (activity == null || data == null || AndroidUtils.isActivityDead(activity)) {
                taskListener.onResult(false, data)
                return false
            }
            // Fragment transactions and the lifecycle flags below are only touched on the main
            // thread, so calls from other threads are refused.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                taskListener.onResult(false, data)
                return false
            }
            val manager = activity.supportFragmentManager
            // Committing after state is saved throws, so this is refused up front instead of
            // losing the task.
            if (manager.isStateSaved) {
                taskListener.onResult(false, data)
                return false
            }
            // The fixed tag allows one task per activity; a second start while one is attached
            // reports failure and leaves the first running.
            if (manager.findFragmentByTag(TAG) != null) {
                taskListener.onResult(false, data)
                return false
            }
            // Keep start logic in companion; instance only owns lifecycle.
            val fragment = BrowsePageTaskFragment().apply {
                // Data and listener are plain fields, not arguments, so they are not rebuilt after
                // a restore; onCreate stops restored instances from running the flow.
                setTaskAndListener(data, taskListener)
            }
            // isStateSaved can still change between the check and commit, so the exception is
            // caught and reported as a failure.
            try {
                manager.beginTransaction()
                    .add(fragment, TAG)
                    .commit()
            } catch (e: IllegalStateException) {
                // State saved during add transaction.
                taskListener.onResult(false, data)
                return false
            }
            return true
        }

        fun remove(activity: FragmentActivity?) {
            if (activity == null || AndroidUtils.isActivityDead(activity)) {
                return
            }
            val manager = activity.supportFragmentManager
            // Removal after state is saved is skipped; the fragment then stays attached and is
            // removed when it next resumes with finished set.
            if (manager.isStateSaved) return
            val fragment = manager.findFragmentByTag(TAG)
            if (fragment != null) {
                try {
                    manager.beginTransaction().remove(fragment).commit()
                } catch (e: IllegalStateException) {
                    // Ignored: the fragment stays attached.
                }
            }
        }
    }

    /** Current task data. */
    private var taskData: BrowserTaskItem? = null
    /** Callback for task result. */
    private var listener: BrowserTaskListener? = null
    /** Weak ref to host activity. */
    private var activityRef: WeakReference<FragmentActivity>? = null
    /** Elapsed realtime of the first pause after opening the browser. */
    private var resumeTimeMs = 0L
    /** True if we should finish on next resume. */
    private var finishOnResume = false
    /** Whether we have already opened the browser. */
    private var resumeHandled = false
    /** True if fragment restored (state saved). */
    private var restored = false
    /** Finish flag to ensure one-shot result. */
    private val finished = AtomicBoolean(false)

    /** Timeout runnable to avoid leaking the flow. */
    private val timeoutRunnable = Runnable { finishIfVisible() }

    /** Schedule a timeout finish for safety. */
    private fun scheduleTimeout() {
        val activity = hostActivity() ?: return
        HandlerHelper.getHelper(activity)?.removePendingTask(timeoutRunnable)
        UiTasks.postDelayedForActivity(activity, timeoutRunnable, TIMEOUT_MS)
    }

    /** Binds task data and callback before Fragment is added. */
    private fun setTaskAndListener(data: BrowserTaskItem, callback: BrowserTaskListener) {
        taskData = data
        listener = callback
    }

    /** Finish with success if the user stayed away long enough. */
    private fun tryFinishAfterDuration() {
        val task = taskData ?: return
        // resumeTimeMs stays 0 until the first pause after opening the browser, so a resume with
        // no pause never counts as a return.
        if (!isResumed || !finishOnResume || resumeTimeMs <= 0L || finished.get()) {
            return
        }
        // This measures time spent away from this screen, from that first pause to the current
        // resume.
        val visibleMs = SystemClock.elapsedRealtime() - resumeTimeMs
        // A return under one second is not judged here; the timeout decides it later, as a failure
        // if the screen is still resumed.
        if (visibleMs < MIN_VISIBLE_MS) {
            // Too short, keep waiting and rely on timeout.
            scheduleTimeout()
            return
        }
        // priority is the required time away in milliseconds, and negative values count as 0.
        // Example: priority 5000 and 6200 ms away gives success; 3000 ms away gives failure.
        val success = visibleMs >= task.priority.coerceAtLeast(0).toLong()
        finishTask(success, task)
    }

    /** Remove this fragment from activity. */
    private fun removeSelf() {
        remove(hostActivity())
    }

    /** Report task result once and remove. */
    private fun finishTask(success: Boolean, data: BrowserTaskItem?) {
        // The shared flag makes this, finishWithFailure and onDestroy report at most one result
        // between them.
        if (!finished.compareAndSet(false, true)) {
            return
        }
        HandlerHelper.getHelper(hostActivity())?.removePendingTask(timeoutRunnable)
        // The listener is called before removal, so onDestroy finds finished set and does not
        // report a second failure or call onDismiss.
        listener?.onResult(success, data)
        removeSelf()
    }

    /** Fallback finish when timeout occurs. */
    private fun finishIfVisible() {
        val task = taskData ?: return
        // Fires only while the user is back on this screen and the task still waits for a return;
        // otherwise the runnable does nothing.
        if (!isResumed || !finishOnResume || finished.get()) {
            return
        }
        finishTask(false, task)
    }

    /** Open the target page and update finishing strategy. */
    private fun openBrowser() {
        val activity = hostActivity()
        val data = taskData
        // The label holds the page address (the task's action link), which is opened.
        val url = data?.label
        if (activity == null || data == null || url.isNullOrEmpty()) {
            finishWithFailure(data)
            return
        }
        // isRequired decides the mode: true waits for the user to come back and judges the time
        // away, false succeeds as soon as the page opens.
        finishOnResume = data.isRequired
        if (finishOnResume) {
            HandlerHelper.getHelper(activity)?.removePendingTask(timeoutRunnable)
            // Resetting to 0 lets the next onPause record when the user left.
            resumeTimeMs = 0L
        }
        // A throw from openUrl shows a toast and counts as not started.
        val started = runCatching {
            UrlActionDispatcher.openUrl(activity, url)
        }.getOrElse {
            ToastUtil.showResIdShort(R.string.no_browser_toast)
            false
        }
        if (!started) {
            finishWithFailure(data)
            return
        }
        if (!finishOnResume) {
            finishTask(true, data)
        }
    }

    /** Helper for early failure paths. */
    private fun finishWithFailure(data: BrowserTaskItem?) {
        if (!finished.compareAndSet(false, true)) {
            return
        }
        HandlerHelper.getHelper(hostActivity())?.removePendingTask(timeoutRunnable)
        listener?.onResult(false, data)
        removeSelf()
    }

    /** Host activity captured in onAttach. */
    private fun hostActivity(): FragmentActivity? = activityRef?.get()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val host = ActivityUtils.findActivity(context)
        if (host is FragmentActivity) {
            activityRef = WeakReference(host)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system recreated this instance without its task data or
        // listener, so it is marked finished and removed on resume.
        restored = savedInstanceState != null
        if (restored) {
            // Restored fragments should not run user flow.
            resumeHandled = true
            finished.set(true)
        }
    }

    override fun onDestroy() {
        HandlerHelper.getHelper(hostActivity())?.removePendingTask(timeoutRunnable)
        // Reached only when no result was sent yet, for example when the activity is destroyed
        // while the user is away; onDismiss is called only on this path.
        if (finished.compareAndSet(false, true)) {
            // Not finished yet: report failure and dismiss.
            listener?.onResult(false, taskData)
            listener?.onDismiss()
        }
        // Clearing these drops references to caller objects once the fragment is gone.
        listener = null
        taskData = null
        super.onDestroy()
    }

    override fun onPause() {
        HandlerHelper.getHelper(hostActivity())?.removePendingTask(timeoutRunnable)
        // Only the first pause after opening is recorded; later pauses keep the original leave
        // time.
        if (finishOnResume && resumeTimeMs == 0L) {
            resumeTimeMs = SystemClock.elapsedRealtime()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (restored) {
            removeSelf()
            return
        }
        if (finished.get()) {
            removeSelf()
            return
        }
        // The first resume opens the browser; every later resume is treated as the user returning.
        if (!resumeHandled) {
            resumeHandled = true
            openBrowser()
            return
        }
        // Evaluate success/fail after user returns.
        tryFinishAfterDuration()
    }
}
