/*
 * Decides whether the app may show ads, using a JSON list of ad rules that a server returns and
 * that is also kept in SnServerConfig. start() requests that list off the main thread, and two
 * seconds later falls back to whatever rules are already in memory. A usable response is saved and
 * parsed into normalAds and funAds, which sets adStatus and hasAdsToLoad. The registered
 * AdsCallback gets one result, the negation of isInitAd. The loadAd variants check fun ads first
 * and then normal ads, and report each match through ReportAgent while isReady is false.
 */
package com.tormelin.ads

import android.os.SystemClock
import android.text.TextUtils
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.bean.ResponseData
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.constant.SnConstants
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.MatrixUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import adinfo.AdInfo
import app.util2.CanaryHelper

object AdsControl {
    private const val TAG = "Matrix.AdsControl"
    private const val FUN_REDUCE_DATA_KEY = "funReduceData"

    /**
     * Set as soon as non-empty data reaches parseReduceData, before the JSON is read, so a parse
     * that throws still counts; afterwards only calls with bReplace true parse again.
     */
    @Volatile
    private var parsed = false

    /**
     * Only markAdsEnabled sets this, and nothing here clears it; while it is false the load checks
     * report every decision they make.
     */
    @Volatile
    private var adsReady = false

    /**
     * 1表示投放正常广告，0表示停广告，-1表示趣味化还没有投放任何类型广告
     */
    private var adStatus = -1
    /**
     * True only when the last parse that got past its empty-array check found at least one non-fun
     * ad; the normal-ad loops return false at once without it.
     */
    private var hasAdsToLoad = false
    private var callback: AdsCallback? = null
    /**
     * Both lists are copy-on-write, so loops run over a snapshot and parseReduceData can remove an
     * element while iterating without an exception.
     */
    private val normalAds = CopyOnWriteArrayList<AdInfo>()
    private val funAds = CopyOnWriteArrayList<AdInfo>()
    /**
     * The raw "data" string from the last status-1 response, or the persisted copy loaded by
     * restoreData; loadCacheAds and showAd parse from it.
     */
    private var lastFunReduceData: String? = null
    /**
     * Flipped once by notifyCallback and never reset, so onResult fires at most once; a call made
     * while callback is null leaves it unset.
     */
    private val callbackNotified = AtomicBoolean(false)

    /**
     * Runs on the default handler 2000 ms after start; if the network path already notified, the
     * callback is not called again.
     */
    private fun startDelayedLoadCache() {
        MatrixLog.i(TAG, "start ---> postDelayed 2000")
        loadCacheAds()
    }

    /**
     * Returns true when fun-ad rules take effect. adStatus -1 gives false so the normal ads are
     * checked; 0 gives true; otherwise the first fun ad whose funAdStatus() is 1 sets adStatus to
     * 0, which stays, and returns true.
     */
    private fun loadFunAd(adData: String?): Boolean {
        if (-1 == adStatus) {
            return false
        }
        if (0 == adStatus) {
            if (!isReady) {
                reportAdStatus("loadAd", adStatus, adData)
            }
            return true
        }
        if (!funAds.isEmpty()) {
            for (funAd in funAds) {
                if (1 == funAd.funAdStatus()) {
                    adStatus = 0
                    if (!isReady) {
                        reportAdControl("loadAd", funAd.funInfoJson, adData)
                    }
                    return true
                }
            }
        }
        return false
    }

    private fun canaryCheckInit() {
        CanaryHelper.resetCache()
    }

    private fun canaryCheckLoad() {
        CanaryHelper.resetCache()
    }

    /**
     * True only for status 1 with a non-empty JSON array in "data"; for example
     * {"status":1,"data":"[]"} gives false, and a parse error is logged and also gives false.
     */
    private fun isResponseOk(response: ResponseData?): Boolean {
        if (null != response && response.isOk) {
            try {
                val json = JSONObject(response.result)
                val status = json.optInt("status")
                if (1 == status && !TextUtils.isEmpty(json.optString("data"))) {
                    val dataJson = JSONArray(json.optString("data"))
                    MatrixLog.i(TAG, "isResponseOk ---> response.result: " + response.result + ", length: " + dataJson.length())
                    return dataJson.length() > 0
                }
            } catch (e: Throwable) {
                MatrixLog.e(TAG, "isResponseOk --->  error: " + e.message)
            }
        }
        return false
    }

    /**
     * Parses with bReplace false, so this does nothing once data has been parsed; isInitAd is
     * read, and may report, even when no callback is set.
     */
    private fun loadCacheAds() {
        val funReduceData = SnServerConfig.getConfigByKey(FUN_REDUCE_DATA_KEY) as String?
        MatrixLog.i(TAG, "loadCacheAds ---> funReduceData : " + funReduceData + ", lastFunReduceData: " + lastFunReduceData)
        parseReduceData(lastFunReduceData, false)
        notifyCallback(!isInitAd)
    }

    private fun parseReduceData(funReduceData: String?, bReplace: Boolean) {
        MatrixLog.i(TAG, "parseReduceData --->  funReduceData: " + funReduceData + ", hasParseReduceData: " + parsed + ", bReplace: " + bReplace)
        if (TextUtils.isEmpty(funReduceData)) {
            return
        }
        if (parsed && !bReplace) {
            return
        }
        parsed = true
        try {
            // The lists are emptied before the JSON is read, so malformed data or an empty array
            // leaves them empty.
            normalAds.clear()
            funAds.clear()
            val results: MutableList<AdInfo> = ArrayList()
            val array = JSONArray(funReduceData)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val ad = AdInfo()
                ad.parseFrom(obj)
                results.add(ad)
            }
            if (results.isEmpty()) {
                return
            }
            for (ad in results) {
                if (ad.isFunAd) {
                    funAds.add(ad)
                } else {
                    normalAds.add(ad)
                }
            }
            // An unfinished fun ad sets adStatus to 1, and the first finished one sets 0, is
            // removed and ends the loop. For [unfinished, finished] the status goes 1 then 0; for
            // [finished, unfinished] it is 0 and the unfinished ad stays.
            if (!funAds.isEmpty()) {
                for (funAd in funAds) {
                    if (funAd.isFinished) {
                        adStatus = 0
                        funAds.remove(funAd)
                        break
                    } else {
                        adStatus = 1
                    }
                }
            }
            hasAdsToLoad = normalAds.size > 0
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "parseReduceData --->  error: " + e.message)
        }
    }

    private fun requestAdsControlOnMain() {
        requestAdsControlInner()
    }

    /**
     * Blocking network call. The retry URL is tried only when a response came back and is not ok;
     * a null response gets no retry.
     */
    private fun requestAdsControlInner() {
        val startTime = SystemClock.uptimeMillis()
        var responseData: ResponseData?
        val url = SnConstants.getHostUrl() + "/shengnong/api/collection/adStatus"
        MatrixLog.i(TAG, "requestAdsControlInner ---> url : $url")
        val requestBody: String = ReportAgent.getInstance().buildBaseInfo().toString()
        val snNetworHelper = SnNetworHelper
        responseData = snNetworHelper.requestWithRetry(url, requestBody, "adsFunc", false, 1, false)
        if (responseData != null && !responseData.isOk) {
            responseData = snNetworHelper.requestWithRetry(SnConstants.getAdsRetryUrl(), requestBody, "adsFunc", false, 1, false)
        }
        // Every outcome is reported: the result body on success, otherwise the error message, or
        // "data is empty" when there is none.
        val businessReport = responseData != null && responseData.isOk
        if (businessReport) {
            snNetworHelper.reportRequest("adsFunc", url, responseData!!.result, responseData.code.toString(), responseData.isRetry, startTime)
        } else if (!TextUtils.isEmpty(responseData?.errorMsg)) {
            snNetworHelper.reportRequest("adsFunc", url, responseData?.errorMsg.toString(), (responseData?.code).toString() + "", responseData != null && responseData.isRetry, startTime)
        } else {
            snNetworHelper.reportRequest("adsFunc", url, "data is empty", (responseData?.code).toString() + "", responseData != null && responseData.isRetry, startTime)
        }
        var result: String? = null
        if (responseData != null) {
            result = responseData.result
        }
        // The body is saved only on a transport-level success; isResponseOk then chooses between
        // notifying now and falling back to the in-memory rules.
        if (businessReport) {
            saveData(result)
        }
        if (isResponseOk(responseData)) {
            notifyCallback(!isInitAd)
        } else {
            loadCacheAds()
        }
    }

    /**
     * Acts only on status 1. An empty "data" clears the stored and in-memory config but keeps the
     * lists already parsed; non-empty data replaces them through a forced parse.
     */
    private fun saveData(result: String?) {
        try {
            result?.let{
                MatrixLog.i(TAG, "saveData ---> data: $result")
                val json = JSONObject(result)
                val status = json.optInt("status")
                if (1 == status) {
                    val funReduceData = json.optString("data")
                    lastFunReduceData = funReduceData
                    MatrixLog.i(TAG, "saveData ---> funReduceData: $funReduceData")
                    if (TextUtils.isEmpty(funReduceData)) {
                        SnServerConfig.saveString(FUN_REDUCE_DATA_KEY, "")
                        SnServerConfig.setConfigData(FUN_REDUCE_DATA_KEY, "")
                    } else {
                        SnServerConfig.saveString(FUN_REDUCE_DATA_KEY, funReduceData)
                        SnServerConfig.setConfigData(FUN_REDUCE_DATA_KEY, funReduceData)
                        parseReduceData(funReduceData, true)
                    }
                }
            }
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "saveData --->  error: " + e.message)
        }
    }

    /**
     * The request goes to the handler thread when called from the main thread; the fallback is
     * posted regardless of whether the request succeeds.
     */
    fun start() {
        MatrixLog.i(TAG, "start ---> lastFunReduceData : $lastFunReduceData")
        requestAdsControl()
        val handler = MatrixHandlerThread.getDefaultHandler()
        handler.postDelayed({ startDelayedLoadCache() }, 2000)
    }

    fun notifyCallback(hasAds: Boolean) {
        val receiver = callback ?: return
        if (callbackNotified.compareAndSet(false, true)) {
            receiver.onResult(hasAds)
        }
    }

    val isReady: Boolean
        get() = adsReady

    fun loadAd(): Boolean {
        return loadAdInternal(null)
    }

    /**
     * Schedules the canary cache reset, then tries fun ads before normal ads; the first normal ad
     * whose normalAdStatus() is 1 gives true.
     */
    fun loadAdInternal(adData: String?): Boolean {
        AdsCanary.postToHandlerDelayed({ canaryCheckInit() }, 3000)
        if (loadFunAd(adData)) {
            return true
        }
        if (!hasAdsToLoad) {
            return false
        }
        for (normalAd in normalAds) {
            if (1 == normalAd.normalAdStatus()) {
                if (!isReady) {
                    reportAdControl("loadAd", normalAd.funInfoJson, adData)
                }
                return true
            }
        }
        return false
    }

    /**
     * Like loadFunAd, but adStatus -1 does not return early and nothing is reported; a matching ad
     * still makes adStatus 0.
     */
    fun hasFunAdReady(): Boolean {
            if (adStatus == 0) {
                return true
            }
            if (!funAds.isEmpty()) {
                for (funAd in funAds) {
                    if (1 == funAd.funAdStatus()) {
                        adStatus = 0
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Skips the fun-ad rules entirely and checks only normal ads, reporting with no ad data.
     */
    fun loadAdWithoutCallback(): Boolean {
        AdsCanary.postToHandlerDelayed({ canaryCheckLoad() }, 3000)
        if (!hasAdsToLoad) {
            return false
        }
        for (normalAd in normalAds) {
            if (1 == normalAd.normalAdStatus()) {
                if (!isReady) {
                    reportAdControl("loadAd", normalAd.funInfoJson, null)
                }
                return true
            }
        }
        return false
    }

    /**
     * Acts only after a parse has happened; the parse call then does nothing, so in effect this
     * just sends the one-time notification from the current rules.
     */
    fun showAd(callback: AdsCallback?) {
        this.callback = callback
        if (parsed) {
            val funReduceData = lastFunReduceData
            MatrixLog.i(TAG, "isInitAd::callback ---> funReduceData: $funReduceData")
            if (!TextUtils.isEmpty(funReduceData)) {
                parseReduceData(funReduceData, false)
                notifyCallback(!isInitAd)
            }
        }
    }

    /**
     * Reading this has side effects: it reports on every read where adStatus is 0 or a fun ad
     * matches, and a match makes adStatus 0.
     */
    val isInitAd: Boolean
        get() {
            MatrixLog.i(TAG, "isInitAd --->  adStatus: $adStatus, adLoadStatus: $hasAdsToLoad")
            if (-1 == adStatus) {
                return false
            }
            if (0 == adStatus) {
                reportAdStatus("initAd", adStatus, null)
                return true
            }
            if (!funAds.isEmpty()) {
                for (funAd in funAds) {
                    if (1 == funAd.funAdStatus()) {
                        adStatus = 0
                        reportAdControl("initAd", funAd.funInfoJson, null)
                        return true
                    }
                }
            }
            return false
        }

    /**
     * loadCacheAds and showAd find nothing to parse until this runs or a status-1 response is
     * saved.
     */
    fun restoreData() {
        lastFunReduceData = SnServerConfig.getConfigByKey(FUN_REDUCE_DATA_KEY) as String?
    }

    /**
     * Sends the status as the rule text, for example "{adStatus:0}".
     */
    fun reportAdStatus(type: String, status: Int, adData: String?) {
        reportAdControl(type, "{adStatus:$status}", adData)
    }

    /**
     * The "f_<type>" config entry is written outside the try, so it is set even if tracking
     * throws; a null adData is written as the text "null".
     */
    fun reportAdControl(type: String, rule: String, adData: String?) {
        val valueMap = HashMap<String, Any>()
        try {
            valueMap["type"] = type
            valueMap["subtype"] = type
            valueMap["rule"] = rule
            if (!TextUtils.isEmpty(adData)) {
                valueMap["adData"] = adData.toString()
            }
            ReportAgent.getInstance().track("AdControl", valueMap)
        } catch (e: Exception) {
            MatrixLog.e(TAG, "reportAdControl --->  error: " + e.message)
        }
        SnServerConfig.setConfigData("f_$type", "$rule $adData")
    }

    /**
     * Off the main thread the request runs synchronously on the calling thread.
     */
    fun requestAdsControl() {
        if (MatrixUtil.isMainThread()) {
            MatrixHandlerThread.getDefaultHandler().post { requestAdsControlOnMain() }
            return
        }
        requestAdsControlInner()
    }

    fun markAdsEnabled() {
        adsReady = true
    }
}
