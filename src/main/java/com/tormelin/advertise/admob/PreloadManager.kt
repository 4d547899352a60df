/*
 * Tracks which AdMob ad units have preloading running and at what buffer size, delegating the
 * actual preload, count and cancel calls to a PreloadHost. updatePreload is the entry point: it
 * reads the wanted size from extras and starts, restarts or cancels preloading to match. The SDK
 * preload callbacks only log, and only while AdmobHelper.testEnabled is set.
 */
package com.tormelin.advertise.admob

import android.os.Bundle
import com.tormelin.advertise.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.preload.PreloadCallbackV2
import com.google.android.gms.ads.preload.PreloadConfiguration

/**
 * 预加载管理
 */
class PreloadManager(adType: AdType, callback: PreloadHost) {

    interface PreloadHost{

        /**
         * 执行预加载
         */
        fun preload(adUnitId: String, configuration: PreloadConfiguration, callback: PreloadCallbackV2)

        /**
         * 查询指定预加载 id 当前的可用数量
         */
        fun getAvailableCount(preloadId: String) : Int

        /**
         * 取消预加载
         */
        fun cancel(adUnitId: String)
    }

    private var logTag: String = "ADMOB_PRELOAD_" + adType.name

    // adUnitId -> 预加载的 bufferSize
    private val preloadSizes = HashMap<String, Int>()

    val callback: PreloadHost

    init {
        this.callback = callback
    }

    private fun log(s: String) {
        println("$logTag=====$s")
    }

    /**
     * The size is recorded before the host call, so the unit counts as active even if preloading
     * later fails. Each callback captures bufferSize for its log lines.
     */
    private fun startPreload(adUnitId: String, bufferSize: Int) {
        preloadSizes[adUnitId] = bufferSize
        val preloadConfiguration = PreloadConfiguration.Builder(adUnitId)
            .setBufferSize(bufferSize)
            .build()

        val callback = object : PreloadCallbackV2() {
            override fun onAdsExhausted(preloadId: String) {
                if (AdmobHelper.testEnabled) {
                    log("onAdsExhausted:${preloadId},currentAvailable:${this@PreloadManager.callback.getAvailableCount(preloadId)},maxSize:${bufferSize}")
                }
            }

            override fun onAdFailedToPreload(preloadId: String, adError: AdError) {
                if (AdmobHelper.testEnabled) {
                    log("onAdFailedToPreload:${preloadId},currentAvailable:${this@PreloadManager.callback.getAvailableCount(preloadId)},maxSize:${bufferSize},adError:${adError}")
                }
            }

            override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo?) {
                if (AdmobHelper.testEnabled) {
                    log("onAdPreloaded:${preloadId},currentAvailable:${this@PreloadManager.callback.getAvailableCount(preloadId)},maxSize:${bufferSize},responseInfo:${responseInfo?.mediationAdapterClassName}")
                }
            }
        }
        this.callback.preload(adUnitId, preloadConfiguration, callback)
    }

    /**
     * 取消预加载
     */
    fun cancelPreload(adUnitId: String, extras: Bundle?) {
        // Only units started by this manager are cancelled through the host, and unknown ids are
        // ignored.
        if (preloadSizes.containsKey(adUnitId)) {
            preloadSizes.remove(adUnitId)
            callback.cancel(adUnitId)
        }
    }

    /**
     * adUnitId -- 广告位id
     * extras -- 开启预加载的配置参数对象
     */
    fun updatePreload(adUnitId: String, extras: Bundle?) {
        // A missing key or null extras reads as 0. Example: with size 3 active, a request for 3
        // does nothing, 5 cancels and restarts at 5, and 0 or a negative value cancels. For an
        // untracked unit, only a positive size starts preloading.
        val preloadSize = if (extras != null) {
            extras.getInt("KEY_PRE_LOAD_SIZE", 0)
        } else {
            0
        }
        if (!preloadSizes.containsKey(adUnitId)) {
            // 首次创建处理
            if (preloadSize > 0) {
                // 启动预加载
                startPreload(adUnitId, preloadSize)
            } else {
                // 不需要预加载
            }
            return
        } else {
            if (preloadSize > 0) {
                val oldSize = preloadSizes[adUnitId]
                if (oldSize == null || preloadSize != oldSize) {
                    // 取消预加载
                    cancelPreload(adUnitId, extras)
                    // 然后重新预加载
                    // 这里不需要担心 preloadSizes[adUnitId] 还没清除, 因为该逻辑都是同步执行的
                    startPreload(adUnitId, preloadSize)
                } else {
                    return
                }
            } else {
                // 不再需要预加载，取消
                cancelPreload(adUnitId, extras)
            }
        }
    }

}
