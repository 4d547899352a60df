/*
 * Runs a reward task for an activity and reports its outcome through a response callback that
 * fires at most once. There are two routes. Plain tasks open the task's label as a URL with an
 * ad-action handler that turns ad and message events into callback calls. Browser-task items go
 * through the adapter's filter and then open either a tip dialog or a browse-page fragment. Every
 * caller callback is first wrapped, so failure paths that overlap end in a single final result.
 */
package com.tormelin.bookread.rewards

import callback.ResponseCallback
import android.app.Activity
import android.os.Message
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdvertiseActionHandler
import com.tormelin.advertise.AdvertiseError
import com.tormelin.analytics.AdAnalytics
import com.tormelin.browsertask.BrowsePageTaskFragment
import com.tormelin.browsertask.BrowseThirdPageTipDialog
import com.tormelin.browsertask.BrowserTaskBase
import com.tormelin.browsertask.BrowserTaskItem
import com.tormelin.browsertask.BrowserTaskWithButton
import com.tormelin.browsertask.DefaultBrowserTaskAdapter
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.content.response.Response_Reward
import com.tormelin.frame.AndroidUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class RewardTaskExecutor @JvmOverloads
constructor(
    activity: Activity,
    private val rewardTaskData: BrowserTaskBase,
    private val adapter: DefaultBrowserTaskAdapter? = null,
) {
    // Held weakly so the executor does not keep the activity alive; once it is collected, execute
    // fails at once.
    private val activityRef = WeakReference(activity)

    fun execute(view: View?, callback: ResponseCallback<Response_Reward>): Boolean {
        // Several branches and handler events may each report failure; the wrapper lets only the
        // first final result through.
        val safeCallback = wrapOnce(callback)
        val activity = activityRef.get() ?: run {
            safeCallback.onFail()
            return false
        }

        val label = rewardTaskData.label.orEmpty()
        // Any task that is not a browser-task item takes the URL route and needs a non-empty
        // label.
        val taskItem = rewardTaskData as? BrowserTaskItem
        if (taskItem == null) {
            if (label.isEmpty()) {
                safeCallback.onFail()
                return false
            }
            val handler = createRewardHandler(safeCallback)
            // An exception from the dispatcher is treated like a false result, so it ends in
            // onFail.
            val result = runCatching {
                if (view != null) {
                    UrlActionDispatcher.openViewUrlWithHandler(view, label, handler)
                } else {
                    UrlActionDispatcher.openUrlWithHandler(activity, label, handler)
                }
            }.getOrDefault(false)
            if (!result) safeCallback.onFail()
            return result
        }

        val taskAdapter = adapter ?: run {
            safeCallback.onFail()
            return false
        }
        val filterAdapter = taskAdapter as? RewardFilter ?: run {
            safeCallback.onFail()
            return false
        }

        // The filter receives the wrapped callback, so it can finish the task itself; a false
        // result fails it here.
        if (!filterAdapter.filter(safeCallback)) {
            safeCallback.onFail()
            return false
        }
        taskAdapter.resetHandled()

        // A non-fragment or dead activity returns false after handing it to the adapter, without
        // calling the callback here.
        val fragmentActivity = activity as? FragmentActivity ?: run {
            taskAdapter.onActivityAttached(null)
            return false
        }
        if (AndroidUtils.isActivityDead(fragmentActivity)) {
            taskAdapter.onActivityAttached(fragmentActivity)
            return false
        }

        taskAdapter.reportClick(view, taskItem, false)
        // The value returned is whatever the dialog or fragment launcher returns.
        return if (taskItem is BrowserTaskWithButton) {
            BrowseThirdPageTipDialog.show(fragmentActivity, taskItem, taskAdapter)
        } else {
            BrowsePageTaskFragment.start(fragmentActivity, taskItem, taskAdapter)
        }
    }

    // Browser-task items report through the adapter with the flag true; other tasks report an
    // exposure for their label.
    fun reportClick(view: View?) {
        val taskItem = rewardTaskData as? BrowserTaskItem
        if (taskItem != null) {
            adapter?.reportClick(view, taskItem, true)
            return
        }
        AdAnalytics.reportNdActionExposure(view, rewardTaskData.label)
    }

    private fun createRewardHandler(callback: ResponseCallback<Response_Reward>): AdvertiseActionHandler {
        return object : AdvertiseActionHandler() {
            /**
             * Set once any ad reward arrives, so that a later close is not taken as a failure.
             */
            private var hasAdReward = false

            override fun handleMessage(message: Message) {
                when (message.what) {
                    // reward result delivered in message.obj
                    9088 -> {
                        val response = message.obj as? Response_Reward
                        if (response == null) {
                            callback.onFail()
                        } else {
                            callback.onSuccess(response)
                        }
                    }

                    // Any other message code goes to the base handler.
                    9090 -> callback.onFail()
                    else -> super.handleMessage(message)
                }
            }

            override fun onAdReward(ad: AdItem?) {
                super.onAdReward(ad)
                hasAdReward = true
                callback.onAdReward(ad)
            }

            override fun onAdClose(ad: AdItem?) {
                super.onAdClose(ad)
                // A close with no earlier reward fails; for example, an ad that is dismissed
                // before it rewards.
                if (!hasAdReward) callback.onFail()
            }

            override fun onAdError(error: AdvertiseError?) {
                super.onAdError(error)
                callback.onFail()
            }
        }
    }

    private fun wrapOnce(callback: ResponseCallback<Response_Reward>): ResponseCallback<Response_Reward> {
        val handled = AtomicBoolean(false)
        return SingleShotCallback(handled, callback)
    }

    // Forwards success or failure only once; ad rewards pass through until then.
    private class SingleShotCallback(
        private val handled: AtomicBoolean,
        private val callback: ResponseCallback<Response_Reward>,
    ) : ResponseCallback<Response_Reward>() {
        override fun onAdReward(ad: AdItem?) {
            // Rewards arriving after a success or failure has been delivered are dropped.
            if (!handled.get()) callback.onAdReward(ad)
        }

        override fun onSuccess(response: Response_Reward?) {
            // compareAndSet makes the first final call win; if onAdError and then onAdClose both
            // call onFail, the caller sees one failure.
            if (handled.compareAndSet(false, true)) callback.onSuccess(response)
        }

        override fun onFail() {
            if (handled.compareAndSet(false, true)) callback.onFail()
        }
    }
}
