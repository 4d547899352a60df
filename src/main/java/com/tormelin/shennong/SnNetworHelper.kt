/*
 * Runs the monitoring SDK's network work on a lazily started background handler thread. Requests
 * POST through SnHttpClient in a bounded retry loop, and each outcome becomes a tracked event
 * through ReportAgent. start must run first: it registers activity lifecycle callbacks, loads
 * stored configs, refetches config each time the app goes to the background and schedules a first
 * fetch 3 s later. Each fetch either saves the new config or increments a failure counter in
 * SnServerConfig.
 */
package com.tormelin.shennong

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.tormelin.shennong.app.ActivityLifecycle
import com.tormelin.shennong.app.IOnAppStatusChangedListener
import com.tormelin.shennong.bean.ResponseData
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.constant.SnConstants
import com.tormelin.shennong.utils.Base64Utils
import com.tormelin.shennong.utils.LogUtil
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection

/**
 * 监控SDK 网络请求
 */
object SnNetworHelper {

    private const val TAG = "Matrix.SnNetworHelper"

    /**
     * Set by start, so later calls return without registering the callbacks again.
     */
    @Volatile
    private var initialized = false

    private val activityLifecycle = ActivityLifecycle()

    /**
     * The thread is created and started on the first post or postDelayed, and every later task
     * queues on it.
     */
    private val requestHandler by lazy {
        val t = HandlerThread("Apm.SnNetwork")
        t.start()
        Handler(t.looper)
    }

    fun addAppStatusListener(listener: IOnAppStatusChangedListener) {
        activityLifecycle.addOnAppStatusChangedListener(listener)
    }

    fun getActivityInfo(): String {
        return activityLifecycle.getActivitys()
    }

    fun isAppForeground(): Boolean {
        return activityLifecycle.isAppForeground
    }

    /**
     * False for 404, 403 and any status from 500 to 599, and true otherwise. For example, 503
     * gives false, while 200 and 429 give true.
     */
    fun isRetryableStatus(status: Int): Boolean {
        return status != HttpURLConnection.HTTP_NOT_FOUND &&
                status != HttpURLConnection.HTTP_FORBIDDEN &&
                (status < 500 || status >= 600)
    }

    fun isMonitorEnabled(): Boolean {
        return SnServerConfig.isAnrOpen() || SnServerConfig.isEvilMethodOpen()
    }

    /**
     * True only when data parses as a JSON object whose status is the integer 1. Empty input, bad
     * JSON or a missing key (optInt gives 0) all give false.
     */
    fun isStatusOk(data: String?): Boolean {
        if (TextUtils.isEmpty(data)) {
            return false
        }
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(data)
        } catch (t: Throwable) {
            t.printStackTrace()
            return false
        }

        return 1 == jsonObject.optInt("status")
    }


    fun postDelayed(runnable: Runnable, delay: Long) {
        requestHandler.postDelayed(runnable, delay)
    }

    fun post(runnable: Runnable) {
        requestHandler.post(runnable)
    }

    fun reportRequest(
        subType: String,
        serverUrl: String,
        message: String?,
        requestCode: String,
        isRetry: Boolean,
        requestStartTime: Long
    ) {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        try {
            // Elapsed time uses uptimeMillis, the same clock requestWithRetry uses to record
            // requestStart.
            map["requestTime"] = SystemClock.uptimeMillis() - requestStartTime
            // Concatenating with an empty string stores a null message as the text null rather
            // than putting null in the non-null map.
            map["message"] = "" + message
            map["requestCode"] = "" + requestCode
            map["serverUrl"] = "" + serverUrl
            map["isRetry"] = isRetry
            map["subType"] = subType
            ReportAgent.getInstance().track("AdControlNetWork", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportEvent(event: String, status: Int, timestamp: Long) {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        try {
            map["timestamp"] = timestamp
            map["status"] = status
            ReportAgent.getInstance().track(event, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Copies the stream in 8 KB chunks until read returns -1; the stream is not closed here.
     */
    private fun readAll(inputStream: InputStream): ByteArray {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(8192) // 8KB缓冲区
        var length: Int
        while (inputStream.read(buffer).also { length = it } != -1) {
            output.write(buffer, 0, length)
        }
        output.flush()
        return output.toByteArray()
    }

    fun requestConfigAsync() {
        post {
            val url = SnConstants.getSwitchUrl()
            val data: String = ReportAgent.getInstance().buildStartReport()

            val responseData = request(url, data, "downByDeviceId")
            LogUtil.e(TAG, "requestConfig -> isOk : ${responseData?.isOk()}")
            // The result is saved only on success; a null or non-ok response only increments the
            // failure count.
            if (responseData != null && responseData.isOk()) {
                SnServerConfig.saveConfigs(responseData.result!!)
            } else {
                SnServerConfig.incRequestFailCount()
            }
        }
    }


    fun request(url: String, bodyData: String, tag: String): ResponseData? {
        return requestWithRetry(url, bodyData, tag = tag, true)
    }

    fun requestWithRetry(
        url: String,
        bodyData: String,
        tag: String,
        encode: Boolean,
        attempt: Int = 1,
        report: Boolean = true
    ): ResponseData? {
        if (LogUtil.isDebug()) {
            LogUtil.i(
                TAG,
                "requestWithRetry -----> tag: ${tag}, url : ${url}, bodyData : $bodyData"
            )
        }
        val requestStart = SystemClock.uptimeMillis()

        var isRetry = false
        var responseData: ResponseData? = null
        var eMsg: String? = null

        // Only bodies sent to the collection receive endpoint are encoded, and only when encode is
        // true.
        val data = if (encode && url.contains("/shengnong/api/collection/receive/v2")) {
            Base64Utils.encodeData(bodyData)
        } else {
            bodyData
        }
        if (LogUtil.isDebug()) {
            LogUtil.i(TAG, "requestWithRetry -----> postData : ${data}")
        }

        // The post-decrement runs the body at most attempt times and stops early on an ok
        // response. With attempt = 3 the code can post three times; with attempt 0 or less it
        // sends nothing and returns null.
        var i = attempt
        while (i-- > 0) {
            try {
                responseData = SnHttpClient.getInstance().post(url, data)
            } catch (t: Throwable) {
                eMsg = t.message
                LogUtil.e(TAG, t.message)
            }

            if (responseData?.isOk() == true) {
                break
            } else {
                // Set after any non-ok attempt, so a single failed try with attempt = 1 already
                // reports isRetry as true.
                isRetry = true
            }
        }
        LogUtil.i(
            TAG,
            "requestWithRetry ----->  tag: ${tag}, code: ${responseData?.code} result : ${responseData?.result}, isRetry: $isRetry"
        )

        // eMsg holds the message of the last thrown error, which can come from an earlier attempt
        // even when a later attempt succeeded.
        responseData?.errorMsg = eMsg
        responseData?.isRetry = isRetry

        // Success reports the result text, a thrown error reports its message, and any other case
        // reports data is empty. A null response turns the code string into the text null.
        if (report) {
            //上报
            if (responseData != null && responseData.isOk()) {
                reportRequest(
                    tag,
                    url,
                    responseData.result,
                    responseData.code.toString(),
                    isRetry,
                    requestStart
                )
            } else if (!TextUtils.isEmpty(eMsg)) {
                reportRequest(tag, url, eMsg.toString(), responseData?.code.toString(), isRetry, requestStart)
            } else {
                reportRequest(tag, url, "data is empty", responseData?.code.toString(), isRetry, requestStart)
            }
        }

        return responseData
    }


    fun start() {
        if (initialized) {
            return
        }
        initialized = true
        ReportAgent.getInstance().application.registerActivityLifecycleCallbacks(activityLifecycle)

        // Stored configs load before the background listener is added and before ReportAgent
        // initializes, and the first remote fetch waits 3000 ms.
        val doAction = Runnable {
            // 开始拉取配置
            SnServerConfig.loadConfigs()

            addAppStatusListener(object : IOnAppStatusChangedListener {
                override fun onForeground(it: Intent) {
                    LogUtil.i(TAG, "onForeground ----->")
                }

                override fun onBackground(it: Intent) {
                    LogUtil.i(TAG, "onBackground ----->")
                    requestConfigAsync()
                }
            })

            ReportAgent.getInstance().initialize()

            postDelayed({
                requestConfigAsync()
            }, 3000)
        }
        // On the main thread the setup is queued to the worker thread; on any other thread it runs
        // in the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post {
                doAction.run()
            }
        } else {
            doAction.run()
        }
    }
}
