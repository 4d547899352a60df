/*
 * Wraps one loaded MaxRewardedAd and forwards its lifecycle events to the listener given in
 * showRewardVideo. Two flags split shutdown. released stops event forwarding and is claimed once
 * by markClosed, so only the first of notifyClosed or notifyError reaches the listener. closed
 * makes release run its teardown once. An optional destroyCondition decides whether release
 * destroys the SDK ad or only drops the reference.
 */
package com.tormelin.maxadvertise

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseError
import com.tormelin.advertise.RewardVediolAdvertiseListener
import com.tormelin.advertise.RewardVideoAdvertise
import com.tormelin.changdulib.LogHelper
import com.tormelin.common.CommonConfig

class MaxRewardedAdapter(
    adSdkType: AdSdkType,
    adType: AdType,
    appId: String,
    adUnitId: String,
    rewardedAd: MaxRewardedAd,
    private val destroyCondition: ((MaxRewardedAdapter) -> Boolean)? = null,
) : RewardVideoAdvertise() {
    var ad: MaxAd? = null
        set(value) {
            field = value
            if (value != null) placement = value.networkName
        }
    private var listener: RewardVediolAdvertiseListener? = null
    private var showadFlag = false
    private var mRewardedAd: MaxRewardedAd? = null
    private var released = false
    private var closed = false
    var createdTime = 0L

    init {
        this.sdkType = adSdkType
        this.adType = adType
        this.appId = appId
        this.unitId = adUnitId
        mRewardedAd = rewardedAd
        createdTime = System.currentTimeMillis()
    }

    /**
     * Synchronized with markClosed. The ad reference and listener are dropped even when
     * destroyCondition returns false, and in that case the SDK ad keeps its listeners and is not
     * destroyed. A null condition counts as true, and exceptions from destroy are only logged.
     */
    @Synchronized
    override fun release() {
        if (closed) return
        closed = true
        released = true
        val ad = mRewardedAd
        mRewardedAd = null
        listener = null
        val canDestroy = destroyCondition?.invoke(this) ?: true
        if (ad != null && canDestroy) {
            try {
                ad.setListener(null)
                ad.setRevenueListener(null)
                ad.destroy()
            } catch (e: Throwable) {
                LogHelper.logException(e)
            }
        }
    }

    @Synchronized
    private fun markClosed(): Boolean {
        // Returns true at most once, and never after release has run.
        if (released) return false
        released = true
        return true
    }

    /**
     * Nothing is reported when no listener is stored. Without a throwable the message ends up
     * wrapped as Exception(Exception(errMsg)).
     */
    private fun reportError(errCode: Int, errMsg: String, e: Throwable? = null) {
        listener?.onAdError(
            AdvertiseError(
                AdSdkType.MAX,
                AdType.REWARDED_VIDEO,
                MaxAdHelper.placeholderValue,
                unitId,
                errCode,
                errMsg,
                Exception(e ?: Exception(errMsg))
            )
        )
    }

    fun destroy() {
        release()
    }

    override fun isExpired(): Boolean {
        // The ad counts as expired once shown, or 14,400,000 ms (4 hours) after construction, so a
        // shown ad is never reused.
        return showadFlag || System.currentTimeMillis() - createdTime > 4 * 60 * 60 * 1000
    }

    override fun showRewardVideo(
        activity: Activity,
        bundle: Bundle?,
        listener: RewardVediolAdvertiseListener
    ) {
        // Code 9997 covers a missing or already shown ad, and 9999 covers an ad that is not ready
        // or a showAd that throws. The listener is stored before each report because reportError
        // reaches only the stored listener.
        if (mRewardedAd == null) {
            // 保留回调以便上报错误
            this.listener = listener
            reportError(9997, "mRewardedAd is null ")
            return
        }
        if (showadFlag) {
            // 保留回调以便上报错误
            this.listener = listener
            reportError(9997, "illegal state  ,ad has showed")
            return
        }
        // 设置回调，供后续广告事件使用
        this.listener = listener
        if (CommonConfig.debugEnabled && ad != null) {
            Toast.makeText(activity, ad!!.networkName, Toast.LENGTH_SHORT).show()
        }
        if (mRewardedAd != null && mRewardedAd!!.isReady) {
            try {
                val AD_POSITION_ID =
                    bundle?.getString("AD_POSITION_ID", "")
                mRewardedAd?.showAd(AD_POSITION_ID)
                // This is set only after showAd returns without throwing, so after a failed show
                // the ad stays unexpired and can be shown again.
                showadFlag = true
            } catch (e: Throwable) {
                reportError(9999, "show ad error:" + e.message, e)
            }
        } else {
            reportError(9999, " ad is no ready")
        }
    }

    /** 是否仍持有底层激励广告 */
    fun hasRewardedAd(): Boolean = mRewardedAd != null

    // ==================== 广告生命周期事件代理 ====================

    fun notifyClicked() {
        if (released) return
        listener?.onADClicked(this)
    }

    fun notifyClosed() {
        // Fires onAdClose and then releases, which drops the listener, so later events are
        // ignored.
        if (!markClosed()) return
        listener?.onAdClose(this)
        release()
    }

    fun notifyExposure() {
        if (released) return
        listener?.onAdExposure(this)
    }

    fun notifyReward() {
        if (released) return
        listener?.onAdReward(this)
    }

    fun notifyPayEvent(adValue: MaxAd) {
        if (released) return
        if (this.reportParams == null) this.reportParams = MaxAdHelper.buildRevenueParams(adValue)
        listener?.onPayEvent(this)
    }

    fun notifyError(error: AdvertiseError) {
        if (!markClosed()) return
        listener?.onAdError(error)
        release()
    }
}
