/*
 * Loads MAX rewarded ads with at most one tracked request per ad unit id. loadAd stores a weak
 * reference to a new MaxRewardedAdapter in results, schedules a two-minute timeout and starts the
 * SDK load. RewardedAdListener then either reports the load once the SDK instance is ready,
 * polling up to three times through waitUntilReady, or reports the error. isCurrentResult compares
 * the stored adapter by identity, so callbacks for a request that has timed out or been released
 * are dropped. release clears the results entry and both job maps for a unit.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.AdvertiseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.min

internal class MaxRewardedImpl {

    companion object {
        private const val TAG = "MaxRewardedImpl"

        /** 激励视频请求的最长等待时间，超时后移除该广告位的请求记录。 */
        private val REQUEST_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2)

        /** 加载成功但未就绪时，每次检查 isReady 的间隔。 */
        private val CHECK_INTERVAL_MS = TimeUnit.SECONDS.toMillis(3)

        /** 检查 isReady 的最多次数。 */
        private const val MAX_CHECK_COUNT = 3
    }

    /**
     * With weak references, once the caller drops the adapter, get() returns null. isCurrentResult
     * then becomes false, and a new loadAd for the unit is no longer blocked.
     */
    private var results: HashMap<String, WeakReference<MaxRewardedAdapter>> = HashMap()

    /**
     * SupervisorJob keeps one failed job from cancelling the others. The coroutines run on the
     * main dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Each unit id has at most one timeout job and one readiness-poll job; the cancel helpers
     * remove the entry before cancelling it.
     */
    private val timeoutJobs: HashMap<String, Job> = HashMap()
    private val notifyJobs: HashMap<String, Job> = HashMap()

    private class RewardedAdListener(
        private val adapter: MaxRewardedAdapter,
        private val impl: MaxRewardedImpl,
        private val adUnitId: String,
        private val rewardedAd: MaxRewardedAd,
        private val advertiseListener: AdLoadListener<AdvertiseResult>?
    ) : MaxRewardedAdListener {

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            adapter.notifyReward()
        }

        override fun onAdLoaded(ad: MaxAd) {
            // The ad and its revenue params are stored before the readiness check, so they are set
            // by the time the caller hears of the load.
            adapter.ad = ad
            MaxAdHelper.attachRevenueData(adapter, ad)

            // 广告可能尚未就绪，等到就绪后再通知加载成功。
            impl.waitUntilReady(
                adUnitId,
                rewardedAd,
                adapter,
                ad,
                advertiseListener
            )
        }

        override fun onAdLoadFailed(unitId: String, loadAdError: MaxError) {
            // After the timeout has reported an error, a late failure is not reported again.
            if (!impl.isCurrentResult(adUnitId, adapter)) return
            // Releasing first cancels the timeout, so the timeout cannot report a second error for
            // this request.
            impl.release(adUnitId)
            impl.reportError(
                advertiseListener,
                adUnitId,
                loadAdError.code,
                loadAdError.message,
                loadAdError.mediatedNetworkErrorMessage
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd, loadAdError: MaxError) {
            // Display failures go to the adapter, not the load listener, and leave the request
            // record untouched.
            adapter.notifyError(
                AdvertiseError(
                    AdSdkType.MAX,
                    AdType.REWARDED_VIDEO,
                    MaxAdHelper.placeholderValue,
                    adUnitId,
                    loadAdError.code,
                    loadAdError.message,
                    loadAdError.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdDisplayed(ad: MaxAd) {
            adapter.notifyExposure()
        }

        override fun onAdClicked(ad: MaxAd) {
            adapter.notifyClicked()
        }

        override fun onAdHidden(ad: MaxAd) {
            adapter.notifyClosed()
        }
    }

    private fun dispatchRevenue(adapter: MaxRewardedAdapter, ad: MaxAd) {
        adapter.notifyPayEvent(ad)
    }

    private fun scheduleRequestTimeout(adUnitId: String, listener: AdLoadListener<AdvertiseResult>?) {
        // Replaces any earlier timeout for the unit, so only the latest request's timer can fire.
        cancelTimeoutJob(adUnitId)

        val job = scope.launch {
            delay(REQUEST_TIMEOUT_MS)
            // The record and poll job are cleared before the error is reported. A late SDK load or
            // failure for this adapter then finds isCurrentResult false and is dropped.
            results.remove(adUnitId)
            timeoutJobs.remove(adUnitId)
            cancelNotifyJob(adUnitId)
            reportError(
                listener,
                adUnitId,
                9999,
                "MAX rewarded load timeout"
            )
        }
        timeoutJobs[adUnitId] = job
    }

    private fun cancelTimeoutJob(adUnitId: String?) {
        if (adUnitId.isNullOrEmpty()) return

        timeoutJobs.remove(adUnitId)?.cancel()
    }

    private fun cancelNotifyJob(adUnitId: String?) {
        if (adUnitId.isNullOrEmpty()) return

        notifyJobs.remove(adUnitId)?.cancel()
    }

    private fun isCurrentResult(adUnitId: String?, adapter: MaxRewardedAdapter): Boolean {
        if (adUnitId.isNullOrEmpty()) return false

        // This is an identity check: a newer adapter for the same unit and a collected one both
        // yield false.
        return results[adUnitId]?.get() === adapter
    }

    /**
     * This serves as the adapter's dispose callback. It releases only while the disposed adapter
     * still owns the unit, so disposing an old ad leaves a newer request running.
     */
    private fun releaseIfCurrent(adUnitId: String?, adapter: MaxRewardedAdapter): Boolean {
        if (adUnitId.isNullOrEmpty()) return false

        if (results[adUnitId]?.get() === adapter) {
            release(adUnitId)
            return true
        }
        return false
    }

    private fun release(adUnitId: String?) {
        if (adUnitId.isNullOrEmpty()) return

        cancelTimeoutJob(adUnitId)
        cancelNotifyJob(adUnitId)
        results.remove(adUnitId)
    }

    private fun notifyLoaded(
        adUnitId: String,
        adapter: MaxRewardedAdapter,
        listener: AdLoadListener<AdvertiseResult>?
    ) {
        // Checked again because the ready check can run after a timeout or release. The timeout is
        // cancelled only when a load is actually reported.
        if (!isCurrentResult(adUnitId, adapter)) return

        cancelTimeoutJob(adUnitId)
        listener?.onAdLoad(adapter)
    }

    private fun reportError(
        listener: AdLoadListener<AdvertiseResult>?,
        adUnitId: String?,
        code: Int,
        message: String?,
        mediatedNetworkMessage: String? = null
    ) {
        // A null mediatedNetworkMessage becomes an empty string; the timeout and not-ready paths
        // pass none.
        listener?.onAdError(
            AdvertiseError(
                AdSdkType.MAX,
                AdType.REWARDED_VIDEO,
                MaxAdHelper.placeholderValue,
                adUnitId,
                code,
                message,
                mediatedNetworkMessage ?: ""
            )
        )
    }

    private fun waitUntilReady(
        adUnitId: String,
        rewardedAd: MaxRewardedAd,
        adapter: MaxRewardedAdapter,
        ad: MaxAd,
        listener: AdLoadListener<AdvertiseResult>?
    ) {
        // Cancels a poll left from an earlier onAdLoaded for this unit, so only one loop runs.
        cancelNotifyJob(adUnitId)

        // An ad that is ready at once is reported without starting a coroutine.
        if (rewardedAd.isReady) {
            notifyLoaded(adUnitId, adapter, listener)
            return
        }

        logLoadEvent(adUnitId, adapter, ad, stage = "start", 0)

        val job = scope.launch {
            var checkCount = 0
            // With three checks 3 s apart, the poll waits at most about 9 s. It also stops early
            // once the request is no longer current.
            while (checkCount < MAX_CHECK_COUNT && isCurrentResult(adUnitId, adapter)) {
                // Remaining time is measured from adapter.createdTime against the two-minute
                // limit. For example, a load at 115 s leaves 5 s, so the first delay is min(3 s, 5
                // s) = 3 s, the second is capped at 2 s, and the next pass breaks.
                val remainingWaitTime =
                    REQUEST_TIMEOUT_MS - (System.currentTimeMillis() - adapter.createdTime)
                if (remainingWaitTime <= 0L) break

                delay(min(CHECK_INTERVAL_MS, remainingWaitTime))
                checkCount++

                if (!isCurrentResult(adUnitId, adapter)) {
                    // The request was released or timed out during the delay, so the loop stops
                    // without reporting.
                    notifyJobs.remove(adUnitId)
                    return@launch
                }

                if (rewardedAd.isReady) {
                    // The job entry is removed before notifyLoaded, since the job is finishing on
                    // its own.
                    notifyJobs.remove(adUnitId)
                    notifyLoaded(adUnitId, adapter, listener)
                    return@launch
                }
            }

            // The loop ran out of checks or time while this request was still current. Releasing
            // before reporting cancels the timeout, so it does not report a second error.
            if (isCurrentResult(adUnitId, adapter)) {
                notifyJobs.remove(adUnitId)
                logLoadEvent(adUnitId, adapter, ad, "not_ready", checkCount)
                release(adUnitId)
                reportError(
                    listener,
                    adUnitId,
                    9999,
                    "MAX rewarded loaded but not ready after delay check"
                )
            }
        }

        notifyJobs[adUnitId] = job
    }

    private fun logLoadEvent(
        adUnitId: String?,
        adapter: MaxRewardedAdapter,
        ad: MaxAd,
        stage: String,
        checkCount: Int
    ) {
        try {
            val map = hashMapOf<String, Any?>()
            map["adUnitId"] = adUnitId
            map["adSdkType"] = adapter.sdkType?.name ?: ""
            map["adType"] = adapter.adType?.name ?: ""
            map["networkName"] = ad.networkName ?: ""
            map["stage"] = stage
            map["checkCount"] = checkCount
            map["checkIntervalMs"] = CHECK_INTERVAL_MS
            map["maxCheckCount"] = MAX_CHECK_COUNT
            map["maxWaitMs"] = CHECK_INTERVAL_MS * MAX_CHECK_COUNT
            map["requestElapsedMs"] = System.currentTimeMillis() - adapter.createdTime
        } catch (_: Throwable) {
        }
    }

    /**
     * Returns false only for a null context or an empty unit id, and the listener is not called
     * then. Every other path returns true and reports through the listener.
     */
    fun loadAd(
        context: Context?,
        adUnitId: String?,
        extra: Bundle?,
        listener: AdLoadListener<AdvertiseResult>?
    ): Boolean {
        if (context == null) {
            return false
        }

        if (adUnitId.isNullOrEmpty()) {
            return false
        }

        // 同一广告位已有未过期的广告时直接报错，不重复请求
        val existed = results[adUnitId]?.get()
        // If the recorded adapter still reports hasRewardedAd(), the caller gets an error instead
        // of a new request. A collected adapter, or one without an ad, lets the load go ahead.
        existed?.let {
            if (it.hasRewardedAd()) {
                reportError(
                    listener,
                    adUnitId,
                    9999,
                    "Ad already loaded and not expired,for max rewarded ad,only one ad instance can be loaded at the same time,please check if you have called loadAd more than once with the same ad unit id and make sure to wait for the ad to expire or be shown before loading another ad with the same ad unit id"
                )
                return true
            }
        }

        // 获取该广告位的 MAX 激励视频实例。
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId)
        // The dispose callback hands the adapter's release to releaseIfCurrent, keyed to this unit
        // id.
        val adapter = MaxRewardedAdapter(
            AdSdkType.MAX,
            AdType.REWARDED_VIDEO,
            MaxAdHelper.placeholderValue,
            adUnitId,
            rewardedAd
        ) { disposedAdapter ->
            releaseIfCurrent(adUnitId, disposedAdapter)
        }

        // 记录当前请求的结果并启动超时检测
        results[adUnitId] = WeakReference(adapter)
        // The record is written before the timeout is scheduled and before loadAd, so callbacks
        // from this request see it as current. It also replaces any earlier unloaded record for
        // the unit, whose later callbacks are then ignored.
        scheduleRequestTimeout(adUnitId, listener)

        // A missing bundle or key sends an empty content_url.
        val contentUrl = extra?.getString("AD_CONTENT_URL", "") ?: ""
        rewardedAd.setExtraParameter("content_url", contentUrl)

        rewardedAd.setRevenueListener { ad ->
            dispatchRevenue(adapter, ad)
        }

        val loadAdListener = RewardedAdListener(
            adapter,
            this,
            adUnitId,
            rewardedAd,
            listener
        )

        // MaxRewardedAd.getInstance returns one instance per unit id, so this replaces the
        // listener from any earlier request for the same unit.
        rewardedAd.setListener(loadAdListener)

        rewardedAd.loadAd()
        return true
    }

}
