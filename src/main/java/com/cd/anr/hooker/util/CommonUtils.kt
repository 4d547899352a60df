/*
 * Gathers helpers for an ANR monitor: timing with a configurable clock, checks on the main
 * thread's stack, building and sending reports, ending or restarting the process, and reflection.
 * getStartTime and getCostTime both branch on MyConfig.useCountTimeWay(), so a start value only
 * makes sense against a cost computed under the same setting. The stack checks either take a fresh
 * main-thread stack from StackUtil or test sampled StackTraceData lists against prefix tags.
 * Reports go to ReportAgent under one event name, and the reflection helpers catch any Throwable
 * and log or print it instead of throwing.
 */
package com.cd.anr.hooker.util

import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import com.cd.anr.hooker.AnrHooker
import com.cd.anr.hooker.config.MyConfig
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.utils.AppInfoUtils
import com.tormelin.shennong.utils.LogUtil
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.util.AppUtil
import com.tencent.matrix.trace.util.TimeUtil
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.MatrixUtil
import com.tencent.matrix.util.StackUtil
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method

object CommonUtils {

    private const val TAG = "Matrix.CommonUtils"

    /**
     * Subtracts aStartTime from the clock that MyConfig.useCountTimeWay() picks: 0 uses
     * elapsedRealtime, 1 uses wall time, and any other value uses TimeUtil. aStartTime must come
     * from getStartTime under the same setting, or the difference mixes two clocks.
     */
    fun getCostTime(aStartTime: Long): Long {
        if (MyConfig.useCountTimeWay() == 0) {
            return SystemClock.elapsedRealtime() - aStartTime
        }
        if (MyConfig.useCountTimeWay() == 1) {
            return System.currentTimeMillis() - aStartTime
        }
        return TimeUtil.getCostTime(aStartTime)
    }

    fun getStartTime(): Long {
        if (MyConfig.useCountTimeWay() == 0) {
            return SystemClock.elapsedRealtime()
        }
        if (MyConfig.useCountTimeWay() == 1) {
            return System.currentTimeMillis()
        }
        return TimeUtil.getStartTime()
    }

    fun isMainThreadBlocked(): Boolean {
        val mainThreadJavaStackTrace = StackUtil.getMainThreadJavaStackTrace()
        return isMainThreadBlocked(mainThreadJavaStackTrace)
    }

    /**
     * True only when the list has at least stackSizeLimit() samples and every sample is non-empty,
     * is not parked in nativePollOnce, and equals the first. With a limit of 3, [A,A,A] gives
     * true, while [A,A,B] or a list of two gives false.
     */
    fun isMainThreadFullBlocked(stack: MutableList<StackTraceData>): Boolean {
        if (!stack.isNullOrEmpty() && stack.size >= MyConfig.stackSizeLimit()) {
            val first = stack[0]
            stack.forEach {
                if (TextUtils.isEmpty(it.stack) || it.stack.startsWith("android.os.MessageQueue.nativePollOnce") || !TextUtils.equals(first.stack, it.stack)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    fun isMainThreadIdle(): Boolean {
        val mainThreadJavaStackTrace = StackUtil.getMainThreadJavaStackTrace()

        return mainThreadJavaStackTrace.startsWith("android.os.MessageQueue.nativePollOnce")
    }

    /**
     * Matches only by prefix against each configured block tag. An empty dump is never treated as
     * blocked.
     */
    fun isMainThreadBlocked(dumpStack: String): Boolean {
        if (TextUtils.isEmpty(dumpStack)) {
            return false
        }
        for (s in MyConfig.getBlockTags()) {
            if (dumpStack.startsWith(s)) {
                return true
            }
        }
        return false

    }

    /**
     * Combines the prefix check on block tags with substring checks, so these markers count when
     * they appear anywhere in the dump, not just at its top frame.
     */
    fun isAppLanuchBlocked(dumpStack: String): Boolean {
        return isMainThreadBlocked(dumpStack) || dumpStack.contains("com.tencent.mmkv")
                || dumpStack.contains("androidx.startup.AppInitializer.discoverAndInitialize")
                || dumpStack.contains("java.util.jar.")
                || dumpStack.contains("CDNativeGuard")
                || dumpStack.contains("com.google.")
                || dumpStack.contains("KVFactory.getInstance")
                || dumpStack.contains("MessageAgentImpl.init")
                || dumpStack.contains("com.tormelin.frame.FrameConst.<clinit>")
                || dumpStack.contains("com.cd.hacker.util.MultiAsyncTaskUtil")

    }

    fun isMultiAsyncTaskUtilBlocked(): Boolean {
        val mainThreadJavaStackTrace = StackUtil.getMainThreadJavaStackTrace()
        if (TextUtils.isEmpty(mainThreadJavaStackTrace)) {
            return false
        }
        return mainThreadJavaStackTrace.contains("com.cd.hacker.util.MultiAsyncTaskUtil")
    }

    /**
     * Needs both conditions: the main thread looks idle in nativePollOnce, and
     * AppInfoUtils.getBlockMessageTimeout() is below -4900.
     */
    fun isBarrierBlocked(): Boolean {
        val mainThreadJavaStackTrace = StackUtil.getMainThreadJavaStackTrace()
        if (TextUtils.isEmpty(mainThreadJavaStackTrace)) {
            return false
        }
        return mainThreadJavaStackTrace.startsWith("android.os.MessageQueue.nativePollOnce") && AppInfoUtils.getBlockMessageTimeout() < -4900
    }

    fun isAppInitializerBlocked(): Boolean {
        val mainThreadJavaStackTrace = StackUtil.getMainThreadJavaStackTrace()
        if (TextUtils.isEmpty(mainThreadJavaStackTrace)) {
            return false
        }
        return mainThreadJavaStackTrace.contains("androidx.startup.AppInitializer.discoverAndInitialize")
    }

    /**
     * The range is inclusive at both ends, so 1 and 29999 pass, while 0, negative values and 30000
     * fail.
     */
    fun isValidateTime(time: Long): Boolean {
        return time in 1..29999
    }

    fun reportData(
        subType: String,
        info: String,
        content: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long
    ) {
        reportData(subType, info, content, msgType, wallTime, cpuTime, duration, System.currentTimeMillis())
    }

    /**
     * subtype	业务自定义的子类型，标记各种不同的预警类型
     */
    fun reportData(
        subType: String,
        info: String,
        content: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long,
        nowTime: Long
    ) {

        // The map and its content string are built when the lambda runs. So the session, process
        // and foreground values are read at that moment, while timestamp keeps the nowTime that
        // was passed in at the call.
        val reportAction = {
            val map = HashMap<String, Any>()
            map["content"] = "$content | seesionId=${ReportAgent.getInstance().getSessionId()}|pname=${MatrixUtil.getProcessName(ReportAgent.getInstance().getApplication())}|isForeground=${SnNetworHelper.isAppForeground()}"
            map["msgType"] = msgType
            map["wallTime"] = wallTime
            map["cpuTime"] = cpuTime
            map["stack"] = info
            map["duration"] = duration
            map["appInfo"] = AppUtil.getAppInfo(ReportAgent.getInstance().getApplication())
            map["adPage"] = SnNetworHelper.getActivityInfo()
            map["timestamp"] = nowTime
            map["msgTimeout"] = 0
            map["subtype"] = subType
            MatrixLog.i(TAG, "reportData  --> subType : $subType")
            ReportAgent.getInstance().track(REPORT_EVENT_ANR_TRACE, map)
        }

        // On the main thread the report is posted to Matrix's handler thread, so lookups and
        // tracking do not add work to the thread being watched. On any other thread it runs at
        // once.
        if (MatrixUtil.isMainThread()) {
            MatrixHandlerThread.getDefaultHandler().post {
                reportAction.invoke()
            }
        } else {
            reportAction.invoke()
        }
    }

    /**
     * @param subType 业务自定义的子类型，标记各种不同的预警类型
     */
    fun reportDataEx(
        subType: String,
        info: String,
        content: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long,
    ) {
        // Unlike reportData, this runs on whatever thread calls it and leaves out the appInfo and
        // adPage keys.
        val map = HashMap<String, Any>()
        map["content"] = "$content | seesionId=${ReportAgent.getInstance().getSessionId()} | pname=${MatrixUtil.getProcessName(ReportAgent.getInstance().getApplication())} |isForeground=${SnNetworHelper.isAppForeground()}"
        map["msgType"] = msgType
        map["wallTime"] = wallTime
        map["cpuTime"] = cpuTime
        map["stack"] = info
        map["duration"] = duration
        map["timestamp"] = System.currentTimeMillis()
        map["msgTimeout"] = 0
        map["subtype"] = subType
        MatrixLog.i(TAG, "reportDataEx  --> subType : $subType")
        ReportAgent.getInstance().track(REPORT_EVENT_ANR_TRACE, map)
    }


    /**
     * Event name shared by reportData and reportDataEx, so all these reports arrive under one
     * event.
     */
    private const val REPORT_EVENT_ANR_TRACE = "anrTrace"

    fun exitAppWhenBackground() {
        // The process exits only when server config has not loaded and SnNetworHelper.isAppForeground() is
        // false. Otherwise nothing happens.
        if (!SnServerConfig.isConfigLoaded && !SnNetworHelper.isAppForeground()) {
            exitApp()
            return
        }
    }

    /**
     * System.exit(0) ends the whole process with status 0, and no code after this call runs.
     */
    fun exitApp() {
        System.exit(0)
    }

    /**
     * 重新启动应用并结束当前进程
     * */
    fun restartApp() {
        // If getLaunchIntentForPackage gives null, the !! throws and the catch only logs it. The
        // process is still killed below, without a restart.
        try {
            val app = ReportAgent.getInstance().getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(
                app.packageName
            )
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // Application context rather than from an Activity.
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "restartApp  --> $e")
        }
        Process.killProcess(Process.myPid())
    }

    /**
     * 将以“|”分隔的类名逐个去掉第一个“.”及其之前的部分，并以“_”拼接返回
     */
    fun filterActivitys(activitys: String): String? {
        // Example: "com.a.Main|Foo" becomes "a.Main_Foo_", with a trailing "_" after each part.
        // Empty input or empty parts add nothing, so the result is "" and never null.
        val sb = StringBuilder("")
        if (!TextUtils.isEmpty(activitys)) {
            val split = activitys.split("|").toTypedArray()
            if (split.isNotEmpty()) {
                for (s in split) {
                    if (!TextUtils.isEmpty(s)) {
                        val lastPoint = s.indexOf(".")
                        if (lastPoint != -1) {
                            sb.append(s.substring(lastPoint + 1)).append("_")
                        } else {
                            sb.append(s).append("_")
                        }
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * Walks from the last element backward and needs each one to start with some tag. It returns
     * true once limitSize elements in a row have matched, or if the whole list matches while being
     * shorter than the limit; an empty list also gives true. With limit 2, [X,A,A] and tag A gives
     * true before X is checked.
     */
    fun isStartsWithTags(stack: MutableList<StackTraceData>, tagList: List<String>, limitSize: Int): Boolean {
        var count = 0
        for (i in stack.size - 1 downTo 0) {
            if (count >= limitSize) {
                return true
            }
            var startWith = false
            for (tag in tagList) {
                if (stack[i].stack.startsWith(tag)) {
                    startWith = true
                    break
                }
            }
            if (!startWith) {
                return false
            }
            count++
        }

        return true
    }

    /**
     * Same backward run as isStartsWithTags, but with a single tag. A list shorter than limitSize
     * that matches fully still gives true.
     */
    fun isStartsWithTag(stack: MutableList<StackTraceData>, tag: String, limitSize: Int): Boolean {
        var count = 0
        for (i in stack.size - 1 downTo 0) {
            if (count >= limitSize) {
                return true
            }
            if (!stack[i].stack.startsWith(tag)) {
                return false
            }
            count++
        }

        return true
    }

    /**
     * Counts matching elements anywhere in the list, not only in a run, and returns true as soon
     * as the count reaches limitSize. An empty list gives false, and a limitSize of 0 or less
     * gives true after the first element.
     */
    fun isStartsWithTagsExt(stack: MutableList<StackTraceData>, tagList: List<String>, limitSize: Int): Boolean {
        if (stack.isNullOrEmpty()) {
            return false
        }
        var count = 0
        stack.forEach {
            for (tag in tagList) {
                if (it.stack.startsWith(tag)) {
                    ++count
                    break
                }
            }
            if (count >= limitSize) {
                return true
            }
        }

        return false
    }

    /**
     * The break counts each element at most once, even if several tags match it, so the result is
     * never more than stack.size.
     */
    fun countForStartsWithTags(stack: MutableList<StackTraceData>, tagList: MutableList<String>): Int {
        if (stack.isNullOrEmpty()) {
            return 0
        }
        var count = 0
        stack.forEach {
            for (tag in tagList) {
                if (it.stack.startsWith(tag)) {
                    ++count
                    break
                }
            }
        }

        return count
    }

    /**
     * Returns Unit after passing the top activity to AnrHooker.findInputEventReceiver. It returns
     * null when there is no top activity or the lookup throws.
     */
    fun loadCurrentReceiver(): Any? {
        try {
            val topActivity = AppInfoUtils.getTopActivity()
            topActivity?.let {
                AnrHooker.findInputEventReceiver(WeakReference(it))
                return Unit
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "loadCurrentReceiver --> ${e.message}")
        }
        return null

    }

    /**
     * @param url 上报url
     */
    fun reportUrl(url: String?) {
       if (!MyConfig.isHookWebView()) {
            return
       }
        // Only acts when WebView hooking is on and the url contains "http" anywhere. The report
        // carries the url, the filtered activity names and the calling thread's stack.
        if (!url.isNullOrEmpty() && url.contains("http")) {
            val info = "$url,${filterActivitys(SnNetworHelper.getActivityInfo())},${StackUtil.getStack(Thread.currentThread().stackTrace, "", -1)}"
            MatrixLog.i(TAG, "reportUrl  --> info : $info")
            reportDataEx("WebViewLoadUrls", info, "", 4, 0L, 0L, 6000L)
        }
    }

    /**
     * Matches on Method.toString(), which holds the return type, owning class, name and parameter
     * types, so name can hit any part of that text. Only the first match, in getDeclaredMethods
     * order, is invoked, and any failure is just logged.
     */
    fun invokeMyMethod(instance: Any?, name: String, vararg args: Any?) {
        try {
            val declaredMethods: Array<out Method>? = instance?.javaClass?.declaredMethods
            if (declaredMethods != null) {
                for (method in declaredMethods) {
                    if (method.toString().contains(name)) {
                        MatrixLog.i(TAG, "invokeMyMethod  --> $method")
                        method.isAccessible = true

                        method.invoke(instance, *args)
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            MatrixLog.e(TAG,"invokeMethod  --> ${e.message}")
        }
    }

    /**
     * The escaped dollar signs stop Kotlin string templates, so the value is the literal text
     * lambda$onStartJob$0.
     */
    const val JobInfoSchedulerServiceFinishJob = "lambda\$onStartJob\$0"

    /**
     * Loads the class by name and calls the first declared method whose signature text contains
     * methodName on owner with the single arg. A missing class, a mismatched argument count or a
     * throwing method are all only logged.
     */
    fun invokeMethodByName(clazzName: String, methodName: String, owner: Any, arg: Any?) {
        try {
            val onStartJob = Class.forName(
                clazzName
            )
            val declaredMethods: Array<out Method> = onStartJob.declaredMethods
            if (declaredMethods != null) {
                for (method in declaredMethods) {
                    if (method.toString().contains(methodName)) {
                        method.isAccessible = true

                        method.invoke(owner, arg)
                        break
                    }
                }
            }
        } catch (e: Throwable) {
           MatrixLog.e(TAG,"invokeMethodByName  --> ${e.message}")
        }

    }

    /**
     * Logs each declared method of the named class, one line per method. A class that cannot be
     * loaded only has its stack trace printed.
     */
    fun showClassInfo(name: String) {
        try {

            val onStartJob = Class.forName(
                name
            )
            val declaredMethods: Array<out Method> = onStartJob.declaredMethods

            for (i in declaredMethods.indices) {
                LogUtil.i(TAG, "$name :: ${declaredMethods[i]}")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Looks for the field on clazz and then on each superclass in turn, and returns the first
     * match made accessible. Each level that lacks the field logs an error before moving up, and a
     * null clazz or no match at all returns null.
     */
    fun getField(clazz: Class<*>?, fieldName: String?): Field? {
        var tempClass = clazz
        while (tempClass != null) {//当父类为null的时候说明到达了最上层的父类(Object类).
            try {
                val field = tempClass.getDeclaredField(fieldName)
                field.setAccessible(true)
                return field

            } catch (e: Throwable) {
                LogUtil.e(TAG,"getField --> ${e.message}")
            }

            tempClass = tempClass.superclass //得到父类,然后赋给自己

        }
        return null
    }
}
