/*
 * Converts stored slow-method and ANR records into org.json arrays for reporting, and also dumps
 * /proc limit and status lines to the log. getAnrInfoJson puts the record's fields, its history
 * messages and the ANR trace file text into a single object, cutting the trace to a maximum
 * length. An empty trace is additionally reported through the network helper. Both JSON builders
 * catch errors and still return what they had built.
 */
package com.tencent.matrix.trace.util

import android.text.TextUtils
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tencent.matrix.trace.database.AnrInfoData
import com.tencent.matrix.trace.database.EvilMethodData
import com.tencent.matrix.trace.database.HistoryMessageData
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.forEachLineQuietly
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object MessageUtil {
    private val TAG = "Matrix.MessageUtil"
    /**
     * Character cap for traceContent; 1024000 equals the 1024 * 1000 used in the substring below.
     */
    private val MB: Int = 1024000

    fun getFdLimit() {
        val pid = android.os.Process.myPid()
        MatrixLog.i(TAG, "getFdLimit --> pid : $pid")
        // Logs each line of this process's resource limits file, one log entry per line.
        forEachLineQuietly(File("/proc/$pid/limits")) {
            MatrixLog.i(TAG, "getFdLimit --> line : $it")
        }
    }

    fun showFile() {
        forEachLineQuietly(File("/proc/self/status")) {
            MatrixLog.i(TAG, "showFile --> line : $it")
        }
    }

    fun getEvilMethodJson(list: List<EvilMethodData>): JSONArray? {
        val jsonArray = JSONArray()
        try {
            for (data in list) {
                val jsonObject = JSONObject().also { json ->
                    json.put("stack", data.stack ?: "")
                    json.put("cost", data.cost)
                    json.put("recordTime", data.recordTime)
                }
                jsonArray.put(jsonObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonArray
    }

    fun getAnrInfoJson(info: AnrInfoData, historyList: List<HistoryMessageData>): JSONArray? {
        val jsonArray = JSONArray()
        var jsonObject = JSONObject()
        try {
            // TextUtils.isEmpty is true for null as well as an empty string, so both fall back to
            // "default".
            jsonObject.put("scene", if (TextUtils.isEmpty(info.scene)) "default" else info.scene)
            jsonObject.put("pId", info.pid)
            jsonObject.put("duration", info.duration)
            jsonObject.put("initTime", info.initTime)
            jsonObject.put("isForeground", info.isForeground)
            // The history count is folded into the stack text; three history records give a stack
            // ending in '|hisSize=3'.
            jsonObject.put("stack", "${info.stack}|hisSize=${historyList.size}")
            jsonObject.put("recordTime", info.recordTime)
            jsonObject.put("systemInfo", info.systemInfo ?: "")

            // Without an SDK version on the record, the tracker description from ReportAgent is
            // used instead.
            if (!TextUtils.isEmpty(info.sdkVer))
                jsonObject.put("sdkVer", info.sdkVer)
            else
                jsonObject.put("sdkVer", ReportAgent.getInstance().describeTrackers())

            jsonObject.put("blockMessages", info.blockMessages ?: "")

            val historyMessages = JSONArray().apply {
                // An empty history list leaves historyMessages as an empty array, so the key is
                // still present.
                if (!historyList.isNullOrEmpty()) {
                    historyList.let {
                        for (data in it) {
                            val jsonObject1 = JSONObject().also { json ->
                                json.put("content", data.content ?: "")
                                json.put("stack", data.stack ?: "")
                                json.put("beginNs", data.beginNs)
                                json.put("recordTime", data.recordTime)
                                json.put("msgType", data.msgType)
                                json.put("wallTime", data.wallTime)
                                json.put("cpuTime", data.cpuTime)
                                json.put("duration", data.duration)
                                json.put("pId", data.pid)
                            }

                            put(jsonObject1)
                        }
                    }
                }
            }
            jsonObject.put("historyMessages", historyMessages)


            var traceContent = AnrUtil.readFileContent(info.anrFilepath)

            // An empty trace is logged and reported, but processing continues and an empty
            // traceContent is still put.
            if(traceContent.isEmpty()) {
                MatrixLog.e(TAG, "getAnrInfoJson -> ${info.anrFilepath} is empty")

                SnNetworHelper.reportRequest(
                    "traceContent", "",
                    "traceContent is empty, pid is ${info.pid}", "", false, 0,
                )
            }

            // Length counts chars, not bytes: a 1,500,000-char trace keeps its first 1,024,000
            // chars, while one of exactly 1,024,000 is kept whole.
            traceContent =
                if (traceContent.length > MB) traceContent.substring(
                    0,
                    1024 * 1000
                ) else traceContent
            jsonObject.put("traceContent", traceContent)
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "getAnrInfoJson -> error : ${e.message}")
        }
        // This runs after the catch, so a failure midway still yields a one-element array holding
        // the fields set before the error.
        jsonArray.put(jsonObject)

        return jsonArray
    }

    fun getTAG(): String {
        return TAG
    }
}
