package com.tormelin.browsertask

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tormelin.browsertask.BrowsePageTaskFragment.BrowserTaskListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Default adapter for browser task flow.
 *
 * Responsibilities:
 * - Verify reward after browser return
 * - Forward task and view events to the reporter
 * - Release resources on dismiss
 *
 * Subclasses only implement result handling.
 */
abstract class DefaultBrowserTaskAdapter(
    activity: FragmentActivity,
    private val reporter: BrowserTaskCallback = BrowserTaskCallback.DEFAULT.noOp,
    private val h5RewardVerifier: BrowserTaskFilter
) : BrowserTaskListener {

    private companion object {
        /** Max reward verification attempts. */
        const val MAX_ATTEMPTS = 3
        /** Delay between reward verification retries. */
        const val RETRY_DELAY_MS = 2_000L
    }

    /** Weak reference to host activity. */
    private val activityRef = WeakReference(activity)
    /** Ensure a single report per task. */
    private val handled = AtomicBoolean(false)
    /** Lifecycle scope of the host activity. */
    private val scope = activity.lifecycleScope
    /** Current reward verification job. */
    private var rewardJob: Job? = null

    /** Final result callback from the browser task fragment. */
    final override fun onResult(success: Boolean, item: BrowserTaskItem?) {
        // Failures, missing items and items with isVisible false are reported as they are; only a
        // successful visible item goes through reward verification.
        if (!success || item == null || !item.isVisible) {
            reportAndFinish(success, item)
            return
        }
        verifyH5Reward(item)
    }
    /** Final cleanup when task flow is dismissed. */
    final override fun onDismiss() {
        rewardJob?.cancel()
        rewardJob = null
    }

    /**
     * This callback always reports a failure with no item; since handled is one-shot, any later
     * result is ignored until resetHandled.
     */
    final override fun onActivityAttached(activity: FragmentActivity?) {
        reportAndFinish(false, null)
    }

    /** Reward verification with bounded retries. */
    private fun verifyH5Reward(data: BrowserTaskItem) {
        // Only one verification runs at a time; a new result cancels the previous one, so it never
        // reports.
        rewardJob?.cancel()
        // The job is tied to the activity lifecycle, so it stops, without reporting, when the
        // activity is destroyed.
        rewardJob = scope.launch(Dispatchers.IO) {
            var rewarded = false
            // Up to 3 checks with 2 s pauses only between them, so a refusal on every check takes
            // about 4 s plus the time of the checks themselves.
            for (attempt in 0 until MAX_ATTEMPTS) {
                if (h5RewardVerifier.isAllowed(data.iconUrl)) {
                    rewarded = true
                    break
                }
                if (attempt < MAX_ATTEMPTS - 1) {
                    delay(RETRY_DELAY_MS)
                }
            }
            // Reporting runs on the main thread because onRewardResult updates host UI.
            withContext(Dispatchers.Main) {
                // Always report final result once.
                reportAndFinish(rewarded, data)
            }
        }
    }

    /** Exposed reporter accessor for integrations. */
    fun getReporter(): BrowserTaskCallback = reporter

    /** Forwards a view event to the host reporter. */
    fun reportClick(view: View?, item: BrowserTaskItem?, success: Boolean) {
        reporter.onViewUpdated(view, item, success)
    }

    /** Forwards a view event to the host reporter. */
    fun reportExposure(view: View?, item: BrowserTaskItem?, success: Boolean) {
        reporter.onViewAttached(view, item, success)
    }

    /** Exposed verifier accessor for integrations. */
    fun getRewardVerifier(): BrowserTaskFilter = h5RewardVerifier

    /** Allow host to reset handled state for next cycle. */
    fun resetHandled() {
        // handled stays true after the first report, so the same adapter reports nothing more
        // until this is called.
        handled.set(false)
    }

    /** Final callback for host UI to update button state. */
    abstract fun onRewardResult(success: Boolean, item: BrowserTaskItem?)

    /** Report start event and prevent duplicate finish. */
    private fun reportAndFinish(success: Boolean, item: BrowserTaskItem?) {
        // Repeated or late results, such as from onActivityAttached or a second verification, are
        // dropped here.
        if (!handled.compareAndSet(false, true)) {
            return
        }
        // Order is start event, finish event, then the subclass result; the start event is sent
        // only at the end, together with the outcome.
        reportStart(item, success)
        reporter.onTaskFinished(activityRef.get(), item, success)
        onRewardResult(success, item)
    }

    /** Report start event to the host reporter. */
    private fun reportStart(item: BrowserTaskItem?, success: Boolean) {
        reporter.onTaskStarted(activityRef.get(), item, success)
    }

}
