/*
 * Bridges a browser task's outcome to a reward callback. Filter registers one pending callback,
 * and onRewardResult receives the task result. On success, a background coroutine polls the reward
 * endpoint up to three times within three seconds, then resolves the pending callback on the main
 * thread. The callback slot is an AtomicReference shared by filter, failPending and
 * succeedPending, so a registered callback is handed out at most once, and a new one can be
 * registered only after the slot is cleared. The companion launch builds a fresh adapter and
 * passes it to a RewardTaskExecutor with the task and the caller's callback.
 */
package com.tormelin.bookread.text.browsertask

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import callback.ResponseCallback
import com.tormelin.beandata.base.BaseData
import com.tormelin.bookread.rewards.RewardFilter
import com.tormelin.bookread.rewards.RewardTaskExecutor
import com.tormelin.browsertask.BrowserTaskItem
import com.tormelin.browsertask.DefaultBrowserTaskAdapter
import com.tormelin.content.response.Response_1037
import com.tormelin.content.response.Response_Reward
import com.tormelin.extend.HttpHelper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config3.ApiRequest
import kotlin.math.min

/**
 * 半屏任务适配器，组合浏览任务与阅读通用奖励任务。
 */
class HalfScreenBrowserTaskAdapter(
    activity: FragmentActivity,
    private val bookId: String?,
    private val chapterId: String?
) : DefaultBrowserTaskAdapter(activity, BrowserTaskReporter.INSTANCE, RewardTaskVerifier.INSTANCE), RewardFilter {

    /**
     * Holds at most one callback awaiting a reward outcome, and null means the slot is free. Both
     * resolution paths take it with getAndSet(null), so whichever runs first consumes the callback
     * and a later one finds null and does nothing.
     */
    private val pendingCallback = AtomicReference<ResponseCallback<Response_Reward>?>(null)
    /**
     * Coroutines launched in this scope are cancelled when the activity's lifecycle is destroyed,
     * so a poll still running at that point stops without resolving the callback.
     */
    private val lifecycleScope: LifecycleCoroutineScope = activity.lifecycleScope

    /**
     * 通过 AtomicReference 进行 CAS，保证同一时间只登记一个待回调的 callback。
     */
    override fun filter(callback: ResponseCallback<Response_Reward>): Boolean {
        // The caller gets true only when this callback took the empty slot. If another callback is
        // already pending, this returns false and leaves that one in place.
        return pendingCallback.compareAndSet(null, callback)
    }


    /**
     * A failed task or a null item fails the pending callback at once. Only a success with an item
     * starts the reward query.
     */
    override fun onRewardResult(success: Boolean, item: BrowserTaskItem?) {
        if (!success || item == null) {
            failPending()
            return
        }
        requestReward(item)
    }

    private fun failPending() {
        // Clearing the slot before notifying means it is already free when onFail or onSuccess
        // runs. With nothing pending, this is a no-op.
        pendingCallback.getAndSet(null)?.onFail()
    }

    private fun succeedPending(response: Response_1037) {
        pendingCallback.getAndSet(null)?.onSuccess(response)
    }

    /**
     * 在限定时间内最多请求 3 次，异步向后端查询奖励结果并在主线程回调。
     */
    private fun requestReward(item: BrowserTaskItem) {
        // The item's buttonText is sent as extraParam. For HalfScreenTaskInfo, that getter returns
        // its extraParam field.
        val request = ApiRequest().apply {
            addParam("bookId", bookId)
            addParam("chapterId", chapterId)
            addParam("extraParam", item.buttonText)
        }
        val url = request.buildUrlForTag(actionId)
        lifecycleScope.launch(Dispatchers.Default) {
            // The deadline uses the elapsed-time clock, so changes to wall-clock time do not
            // stretch or shorten the three-second window.
            val deadline = SystemClock.elapsedRealtime() + timeoutMs
            repeat(maxAttempts) { attempt ->
                val result = fetchReward(actionId, url!!)
                if (result != null) {
                    withContext(Dispatchers.Main) {
                        succeedPending(result)
                    }

                    return@launch
                }
                val remaining = deadline - SystemClock.elapsedRealtime()
                // Worked timing: attempt 0 misses near t=0 and waits 1000 ms, attempt 1 misses
                // near t=1000 and waits 1000 ms, and attempt 2, being the last, fails the
                // callback. A slow request shrinks the wait to the time left. Once remaining
                // reaches zero, the callback fails without using the attempts still unspent.
                if (attempt < maxAttempts - 1 && remaining > 0) {
                    delay(min(retryDelayMs, remaining))
                } else {
                    withContext(Dispatchers.Main) {
                        failPending()
                    }
                    return@launch
                }
            }
        }
    }

    /**
     * Performs a synchronous forced-pull GET on the calling thread, here Dispatchers.Default. It
     * returns the Response_1037 only for a successful BaseData. A null or unsuccessful response,
     * or any exception including a failed cast, yields null, which the caller treats as a miss
     * worth retrying.
     */
    private fun fetchReward(tag: Int, url: String): Response_1037? {
        return runCatching {
            (HttpHelper.getInstance()
                .newBuilder<Any>()
                .setDataClass(Response_1037::class.java)
                .setTag(tag)
                .setUrl(url)
                .setSyncRequest(true)
                .setForcePull(true)
                .get() as BaseData<*>?)?.let { data ->
                    if (data.isSuccess) {
                        data.get() as Response_1037
                    } else {
                        null
                    }
                }
        }.getOrNull()
    }

    companion object {
        /**
         * actionId serves as both the URL tag and the request tag. timeoutMs bounds the whole
         * polling window, and retryDelayMs is the gap between attempts, capped by the time left.
         */
        private const val actionId = 1037
        private const val timeoutMs = 3_000L

        private const val maxAttempts = 3
        private const val retryDelayMs = 1_000L


        /**
         * 构建半屏任务适配器并触发奖励流程。
         */
        @JvmStatic
        fun launch(
            activity: FragmentActivity,
            bookId: String?,
            chapterId: String?,
            data: BrowserTaskItem,
            callback: ResponseCallback<Response_Reward>
        ) {
            // Each launch gets its own adapter and therefore its own empty callback slot. execute
            // receives null as its first argument, along with the caller's callback.
            val adapter = HalfScreenBrowserTaskAdapter(activity, bookId, chapterId)
            RewardTaskExecutor(activity, data, adapter).execute(
                null,
                callback
            )
        }
    }
}
