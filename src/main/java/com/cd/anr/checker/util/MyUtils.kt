/*
 * Helpers for an ANR and jank checker. They shorten activity names, turn stack traces into text,
 * judge from sampled main-thread stacks whether the thread stayed stuck, measure time with a
 * configured clock, restart or exit the process, and send events through ReportAgent. getStartTime
 * and getCostTime both switch on CdConfig.useCountTimeWay, so a start value is only meaningful
 * with a cost from the same mode. checkLastRestartAppTime reads and writes its one-minute restart
 * stamp in SnServerConfig preferences through saveString.
 */
package com.cd.anr.checker.util

import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import com.cd.anr.checker.config.CdConfig
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.utils.LogUtil
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.util.AppUtil
import com.tencent.matrix.trace.util.TimeUtil
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.MatrixUtil
import com.tencent.matrix.util.StackUtil
import java.lang.reflect.Field

object MyUtils {
    private val TAG = "Matrix.CommonUtils"

    private val KEY_LAST_RESTART_TIME = "key_last_restarttime"

    /**
     * Splits on the literal "|" and drops everything up to and including the first dot of each
     * non-empty piece, ending every piece with "_". For example "com.a.Main|Login" becomes
     * "a.Main_Login_". Empty input gives "".
     */
    fun filterActivitys(activitys: String): String? {
        val stringBuilder = StringBuilder("")
        if (!TextUtils.isEmpty(activitys)) {
            val splitActivitys = activitys.split("|").toTypedArray()
            if (splitActivitys.isNotEmpty()) {
                for (activityInfo in splitActivitys) {
                    if (!TextUtils.isEmpty(activityInfo)) {
                        val activityIndex = activityInfo.indexOf(".")
                        if (activityIndex != -1) {
                            val shortActivityInfo = activityInfo.substring(activityIndex + 1)
                            stringBuilder.append(shortActivityInfo).append("_")
                        } else {
                            stringBuilder.append(activityInfo).append("_")
                        }
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    fun getStacks():String {
        val stringBuilder = StringBuilder()
        val stackTraces = Throwable().stackTrace
        if (stackTraces.size > 3) {
            // Skips the first three and the last three frames, so a trace of ten frames keeps
            // indices 3 to 6. With six or fewer frames the range is empty and the result is "".
            for (i in 3 until stackTraces.size-3) {
                stringBuilder.append(stackTraces[i].toString()).append("|")
            }
        }
        return stringBuilder.toString()
    }

    fun getMainThreadStacks():String {
        val stringBuilder = StringBuilder()
        // Reads the main looper's thread from whatever thread calls this and joins every frame
        // with "|", leaving a trailing "|".
        val stackTraces = Looper.getMainLooper().thread.stackTrace
        for (i in 0 until stackTraces.size) {
            stringBuilder.append(stackTraces[i].toString()).append("|")
        }
        return stringBuilder.toString()
    }
    /**
     * True only when there are at least CdConfig.stackSizeLimit() samples, none is empty, none is
     * idle in nativePollOnce, and all equal the first. With a limit of 3, three identical busy
     * stacks give true, while one idle or differing sample gives false.
     */
    fun isMainThreadFullBlocked(stack: List<StackTraceData>):Boolean {
        if (stack.isNotEmpty() && (stack.size >= CdConfig.stackSizeLimit())) {
            val firstStack = stack.get(0)
            stack.forEach{
                //隔绝被idle不记录
                if (!TextUtils.isEmpty(it.stack)){
                    if (it.stack.contains("android.os.MessageQueue.nativePollOnce")) {
                        return false
                    }
                } else {
                    return false
                }
                //如果不相同不记录
                if (!TextUtils.equals(firstStack.stack, it.stack)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Counts samples whose stack contains any tag; the break counts each sample at most once.
     * Returns true as soon as the count reaches cacheSize. For example, with cacheSize 2 and
     * matches at samples 1 and 3, it returns at sample 3. A cacheSize of 0 or less returns true
     * after the first sample.
     */
    fun isStartsWithTagsExt(
        stack: List<StackTraceData>,
        tagList: List<String>,
        cacheSize: Int
    ): Boolean {
        if (stack.isEmpty()) {
            return false
        } else {
            var ret = 0

            for (stackTrace in stack) {
                for (startWithTag in tagList) {
                    if (stackTrace.stack.contains(startWithTag)) {
                        ++ret;
                        break
                    }
                }
                if (ret >= cacheSize) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Mode 0 uses elapsedRealtime, mode 1 uses wall-clock millis, and any other value defers to
     * TimeUtil. timke must come from getStartTime under the same mode, or the difference mixes
     * clocks.
     */
    fun getCostTime(timke:Long):Long {
        return if (CdConfig.useCountTimeWay() == 0) {
            SystemClock.elapsedRealtime() - timke
        } else if (CdConfig.useCountTimeWay() == 1) {
            System.currentTimeMillis() - timke
        } else {
            TimeUtil.getCostTime(timke)
        }
    }

    fun getStartTime(): Long {
        return if (CdConfig.useCountTimeWay() == 0){
            SystemClock.elapsedRealtime()
        } else if (CdConfig.useCountTimeWay() == 1) {
            System.currentTimeMillis()
        } else {
            TimeUtil.getStartTime()
    }
    }

    /**
     * Starts the launcher intent with NEW_TASK, since it is started from the Application context.
     * The process is then killed whether or not the launch succeeded; a missing launch intent
     * throws at !!, which is only logged.
     */
    fun restartApp() {
        try {
            val application = ReportAgent.getInstance().application
            val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "restartApp  --> $e");
        }
        Process.killProcess(Process.myPid())
    }

    /**
     * Walks from clazz up through its superclasses and returns the first declared field with this
     * name, made accessible. Each class without the field logs once. The result is null when no
     * class in the chain declares it.
     */
    fun getField(clazz: Class<*>?, name: String?): Field? {
        var tempClass: Class<*>? = clazz
        while (tempClass != null) {
            try {
                val field = tempClass.getDeclaredField(name)
                field.isAccessible = true
                return field
            } catch (e: Throwable) {
                LogUtil.e(TAG, "getField --> ${e.message}");
            }
            tempClass = tempClass.superclass
        }
        return null
    }

    /**
     * Treats the main thread as idle when its Java stack shows it waiting in
     * MessageQueue.nativePollOnce.
     */
    fun isMainThreadIdle():Boolean {
        val thredStack = StackUtil.getMainThreadJavaStackTrace()
        return  thredStack.contains("android.os.MessageQueue.nativePollOnce")
    }

    /**
     * Refuses a restart within 60 s of the last recorded one; otherwise it records now and allows
     * it. For example, last 1000 and now 31000 give 30000 < 60000, so false. A stored time not
     * earlier than now is allowed. Without preferences, lastTime is null, it returns true and
     * nothing is saved.
     */
    fun checkLastRestartAppTime(): Boolean {
        val lastTime = SnServerConfig.mSharedPreferences?.getLong(KEY_LAST_RESTART_TIME, 0)
        val nowTime = System.currentTimeMillis()
        MatrixLog.i(TAG, "checkLastRestartAppTime  --> lastTime : $lastTime, nowTime : $nowTime")
        if (lastTime != null) {
            val timeMills = nowTime - lastTime
            MatrixLog.i(TAG, "checkLastRestartAppTime  --> nowTime - timeMills : $timeMills")
            if (nowTime > lastTime && (timeMills < 60 * 1000)) {
                return false
            }
        }
        saveString(KEY_LAST_RESTART_TIME, nowTime)
        return true
    }

    private const val REPORT_EVENT_ANR_TRACE = "anrTrace"
    /**
     * content 原因
     * msgTimeout 0是卡顿
     *
     */
    @JvmOverloads
    fun reportData(
        subType: String,
        info: String,
        content: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long,
        nowTime: Long = System.currentTimeMillis()
    ) {
        // The null-safe plus turns a null content into the text "null" before the session, process
        // and foreground details are appended.
        val reportAction: (() -> Unit) = {
            val sendContent = content+" | seesionId=${ReportAgent.getInstance().sessionId}|pname=${MatrixUtil.getProcessName(ReportAgent.getInstance().getApplication())}|isForeground=${SnNetworHelper.isAppForeground()}"
            val valuesMap: MutableMap<String, Any> = HashMap()
            valuesMap["content"] = sendContent
            valuesMap["msgType"] = msgType
            valuesMap["wallTime"] = wallTime
            valuesMap["cpuTime"] = cpuTime
            valuesMap["stack"] = info
            valuesMap["duration"] = duration
            valuesMap["appInfo"] = AppUtil.getAppInfo(ReportAgent.getInstance().getApplication())
            valuesMap["adPage"] = SnNetworHelper.getActivityInfo()
            valuesMap["timestamp"] = nowTime
            valuesMap["msgTimeout"] = 0
            valuesMap["subtype"] = subType
            MatrixLog.i(TAG, "reportData  --> subType : $subType");
            ReportAgent.getInstance().track(REPORT_EVENT_ANR_TRACE, valuesMap)
        }
        // On the main thread the whole report, including appInfo and activity lookup, is posted to
        // the Matrix handler thread. nowTime was already fixed at call time, so the timestamp does
        // not include the delay.
        if (MatrixUtil.isMainThread()) {
            MatrixHandlerThread.getDefaultHandler().post {
                reportAction?.invoke()
            }
        } else {
            reportAction?.invoke()
        }
    }

    /**
     * content 原因
     * msgTimeout 0是卡顿
     */
    fun reportDataEx(
        subType: String,
        info: String,
        content: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long
    ) {
        // Unlike reportData, it sends no appInfo or adPage, takes the timestamp when it runs, and
        // always runs on the caller's thread.
        val reportAction: (() -> Unit)? = {
            val sendContent = content+" | seesionId=${ReportAgent.getInstance().sessionId} | pname=${MatrixUtil.getProcessName(ReportAgent.getInstance().getApplication())} |isForeground=${SnNetworHelper.isAppForeground()}"
            val valuesMap: MutableMap<String, Any> = HashMap()
            valuesMap["content"] = sendContent
            valuesMap["msgType"] = msgType
            valuesMap["wallTime"] = wallTime
            valuesMap["cpuTime"] = cpuTime
            valuesMap["stack"] = info
            valuesMap["duration"] = duration
            valuesMap["timestamp"] = System.currentTimeMillis()
            valuesMap["msgTimeout"] = 0
            valuesMap["subtype"] = subType
            MatrixLog.i(TAG, "reportDataEx  --> subType : $subType");
            ReportAgent.getInstance().track(REPORT_EVENT_ANR_TRACE, valuesMap)
        }
        reportAction?.invoke()
    }



    /**
     * An interrupt ends the sleep early and is printed, not rethrown, so callers cannot tell how
     * long they actually waited.
     */
    fun sleep(l: Long) {
        try {
            Thread.sleep(l)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Stores a Long under key with a synchronous commit; does nothing when the preferences are
     * null.
     */
    fun saveString(key: String, value: Long) {
        val editor = SnServerConfig.mSharedPreferences?.edit()
        editor?.putLong(key, value)?.commit()
    }

    /**
     * Ends the JVM with status 0 without starting anything again, unlike restartApp.
     */
    fun exitApp() {
        System.exit(0)
    }
}
