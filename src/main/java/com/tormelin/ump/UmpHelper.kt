/*
 * Coordinates the consent flow around UmpFactory's shared API. requestConsentWithCallback starts
 * one consent-info request, and its ConsentListener stores the outcome and elapsed time in shared
 * flags before flushing the queued ConsentCallbacks. needsConsent combines those flags with the CD
 * switch set by applyAdType, and the result decides whether the dialog opens. Agreeing in the
 * dialog notifies the registered ConsentListeners and runs the one task deferred by runOrDefer.
 * When LibConfig reports online, consent is skipped and tasks run at once.
 */
package com.tormelin.ump

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import com.alibaba.fastjson.JSONObject
import com.tormelin.advertise.AdLogger
import com.tormelin.advertise.AdvertiseLog
import com.tormelin.changdulib.LibConfig
import com.tormelin.common.data.ObjectPoolCenter
import com.tormelin.frame.AndroidUtils
import com.tormelin.storage.MmkvStorage
import com.tormelin.tracking.TrackHelper

object UmpHelper {
    @JvmField
    val instance = this

    const val TAG="UMPHelper"
    private const val AD_TYPE_KEY = "user_ad_type"
    const val TYPE_SHOW=1
    const val TYPE_HIDE=0

    private const val TEST_DEVICES_KEY="ump_test_devices_key"

    const val DEBUG = false

    /**
     * 是否已经拿到Consent结果
     */
    var isConsentLoaded = false

    /**
     * 是否已同意
     */
    var isUserAgreed = false


    /**
     * 是否已调用requestConsent方法
     */
    private var consentRequested = false


    /**
     * 是否已拿到ump回调结果，成功失败都算
     */
    private var isConsentReady = false

    /**
     * Callbacks waiting for the first consent result. flushCallbacks empties this list once
     * isConsentReady is set.
     */
    private val pendingCallbacks = ArrayList<ConsentCallback>()

    /**消耗的时间 */
    private var elapsedMillis :Long = 0

    private val eventListeners = ArrayList<com.tormelin.ump.ConsentListener>()
    /**
     * Holds only the latest task passed to runOrDefer, so a newer call replaces an older one.
     */
    private var pendingRunnable: Runnable? = null

    @MainThread
    private fun flushCallbacks() {
        // Callbacks added before the request finishes stay queued until ConsentListener sets
        // isConsentReady.
        if (!isConsentReady) return
        if (pendingCallbacks.isEmpty()) return
        // The list is copied before clearing, so a callback that calls requestConsentWithCallback
        // again does not touch the list being iterated. Each queued callback is delivered once.
        val list = ArrayList(pendingCallbacks)
        pendingCallbacks.clear()
        list.forEach { cb ->
            val dt = elapsedMillis

            // Every callback gets the same duration from the single request, not the time since it
            // was queued.
            cb.onConsentResult(isUserAgreed, dt)

        }
    }

    /**
     * 当前是否需要显示用户同意框（若为true则需要弹框获取用户同意）
     */
    fun needsConsent(): Boolean {
        if(LibConfig.getInstance().isOnline()){
            return false
        }
        // 仅当 CD 开启时才可能显示
        val umpAllowed = UmpFactory.getApi().canRequestAds()
        val cdOn = UmpFactory.getApi().needShowByCd()

        // Once a result is loaded, the stored answer decides; before that, canRequestAds decides.
        // For example, cdOn true, not loaded and canRequestAds false gives true, while cdOn false
        // always gives false.
        val needed = cdOn && if (isConsentLoaded) !isUserAgreed else !umpAllowed


        if (AdvertiseLog.isLogEnabled()) {
            AdLogger.info(
                TAG,
                "UMP????: ??=$needed, ???=$isConsentLoaded, ?????=$isUserAgreed, ?????=$umpAllowed, CD??=$cdOn"
            )
        }
        return needed
    }

    fun init3(context: Context){
        UmpFactory.getApi().init(context)
    }
    fun isGdprRequired(): Boolean {
        return UmpFactory.getApi().getGDPRResult()
    }

    @MainThread
    public fun requestConsent(act: Activity) {
        requestConsentWithCallback(act, null)
    }

    @MainThread
    fun requestConsentWithCallback(act: Activity, cb: ConsentCallback?) {
        if (cb != null) pendingCallbacks.add(cb)
        // Only the first call sends a request. Later calls just flush, which delivers at once if
        // the result has arrived; otherwise the callback waits in the queue.
        if (consentRequested) {
            flushCallbacks()
            return
        }
        consentRequested = true

        // The start time feeds the elapsed time that ConsentListener records.
        val start = System.currentTimeMillis()
        UmpFactory.getApi().requestConsentInfoUpdate(act,ConsentListener(start))
    }

    /**
     * 自行判断是否需要弹GDPR弹框，不需要时直接执行任务
     * @param act 上下文content
     * @param trackData 打点参数
     * @param task 需要执行的任务
     */
    fun showConsentIfNeeded(act: Activity, trackData: JSONObject, task: Runnable?) {
        // For a dead activity the task is dropped and never run.
        if (AndroidUtils.isActivityDead(act)) return
        if (LibConfig.getInstance().isOnline()){
            task?.run()
            return
        }

        if (!needsConsent()) {
            task?.run()

            return
        }

        // 未获得授权但条件满足则显示
        val analyticsData =
            ObjectPoolCenter.getInstance(JSONObject::class.java).create()
        analyticsData.putAll(trackData)
        TrackHelper.reportEmpty(act, "element_expose", analyticsData)
        // The task runs only on agreement and is dropped on refusal. The click event is reported
        // either way.
        UmpFactory.getApi().showUserMessagePlatFormDialog(act) { value: Boolean ->
            isUserAgreed=value
            if (value) {
                task?.run()
                runEventListeners()
            }

            // 上报点击事件
            val clickData = ObjectPoolCenter.getInstance(JSONObject::class.java).create()
            clickData.putAll(trackData)
            TrackHelper.reportEmpty(act, "element_click", clickData)
        }
    }

    /**
     * 尝试执行某项操作，未获得授权的话会将操作保存至内存
     * @param runnable 要执行的操作
     */
    fun runOrDefer(runnable: Runnable) {
        // While consent is needed, the runnable is stored and later run by runEventListeners,
        // after a dialog agreement or applyAdType with a non-show type.
        if (needsConsent()) {
            pendingRunnable = runnable
            return
        }
        runnable.run()
    }

    /**
     * 调取广告同意框
     * @param activity  页面Activity
     * @param actionCallback 处理点击回调
     */
    fun showConsentDialog(activity: Activity, trackData: JSONObject, actionCallback: ConsentCallback) {
        if (LibConfig.getInstance().isOnline()){
            // In online mode the callback is told the user allowed, with zero elapsed time.
            actionCallback.onConsentResult(true, 0)
            return
        }
        val tempData = ObjectPoolCenter.getInstance(JSONObject::class.java).create()
        tempData.putAll(trackData)
        if (needsConsent()) {
            val start = System.currentTimeMillis()
            val analyticsData = ObjectPoolCenter.getInstance(JSONObject::class.java).create()
            analyticsData.putAll(tempData)
            TrackHelper.reportEmpty(activity, "element_expose", analyticsData)

            UmpFactory.getApi().showUserMessagePlatFormDialog(activity) { value ->
                isUserAgreed = value
                // dt is measured from opening the dialog to the user's answer.
                val dt = System.currentTimeMillis() - start
                actionCallback.onConsentResult(value, dt)

                if (value) runEventListeners()

                val clickData = ObjectPoolCenter.getInstance(JSONObject::class.java).create()
                clickData.putAll(tempData)
                TrackHelper.reportEmpty(activity, "element_click", clickData)
            }
        } else {
            // When no consent is needed, the callback is told the user allowed, with zero elapsed
            // time.
            actionCallback.onConsentResult(true, 0)
        }
    }

    interface ConsentCallback {
        /**
         * UMP拿到接口后会回调该方法，非阻塞请求
         * @param allow User Messaging Platform是否允许申请广告
         * @param elapsedMs UMP接口耗时 单位毫秒
         */
        fun onConsentResult(allow: Boolean, elapsedMs: Long)
    }



    fun addEventListener(listener: com.tormelin.ump.ConsentListener) {
        // Listeners are kept only while consent is still needed. Otherwise the call is ignored and
        // the listener never receives onConsentChanged.
        if (!needsConsent()) return
        eventListeners.add(listener)
    }

    fun removeEventListener(listener: com.tormelin.ump.ConsentListener): Boolean {
        return eventListeners.remove(listener)
    }

    private fun runEventListeners() {
        eventListeners.forEach { listener ->
            listener.onConsentChanged()
            if (AdvertiseLog.isLogEnabled()) {
                AdLogger.info(
                    TAG,
                    "==================通知权限获取=" + listener.toString() + "==========="
                )
            }
        }
        // The deferred task runs at most once and is then cleared.
        pendingRunnable?.let { task ->
            if (AdvertiseLog.isLogEnabled()) {
                AdLogger.info(
                    TAG,
                    "==================通知临时权限获取=====" + task.toString() + "==========="
                )
            }
            task.run()
            pendingRunnable = null
        }
    }

    fun clearPendingRunnable() {
        pendingRunnable = null
    }

    fun getAdType(): Int {
        // Returns -1 when no type has been saved.
        return MmkvStorage.getInstance().getInt(AD_TYPE_KEY, -1)
    }

    fun saveAdType(type: Int) {
        MmkvStorage.getInstance().putInt(AD_TYPE_KEY, type)
        applyAdType(type)
    }

    fun applyAdType(type: Int){
        UmpFactory.getApi().setNeedShowByCd(type == TYPE_SHOW)
        // Any type other than TYPE_SHOW turns the CD switch off, so needsConsent turns false and
        // the listeners and the deferred task are released at once.
        if (type != TYPE_SHOW) {
            runEventListeners()
        }
    }

    fun reset2() {
        UmpFactory.getApi().reset()
    }

    fun addTestDevice(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) return
        if (AdvertiseLog.isLogEnabled()) {
            // The device id is stored only when ad logging is enabled, and it takes effect after a
            // restart.
            MmkvStorage.getInstance().putString(TEST_DEVICES_KEY, deviceId)
            AdLogger.showWarningToast("测试设备添加完成，请重启应用")

        }
    }

    internal class ConsentListener(private val startTime: Long) :
        UserMessagePlatformListener {
        override fun onResult(isReady: Boolean) {
            val dt = System.currentTimeMillis() - startTime
            elapsedMillis=dt

            isConsentLoaded = true
            // The platform's ready flag is stored as the user's agreement.
            isUserAgreed = isReady
            isConsentReady = true
            flushCallbacks()

        }


        override fun onError() {
            val dt = System.currentTimeMillis() - startTime
            elapsedMillis=dt

            // 失败也记录，避免后续流程无限等待
            isConsentLoaded = false
            isConsentReady = true
            flushCallbacks()
        }

    }


}
