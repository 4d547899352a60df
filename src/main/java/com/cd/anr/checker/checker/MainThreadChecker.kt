/*
 * Decides whether a slow main-thread message counts as a reportable block. It runs three
 * independent checks in a fixed order on the same message data. Each check has its own configured
 * threshold, which must be at least 3600 ms. Each one reports through MyUtils.reportData, and each
 * may call MyUtils.exitApp when its finish switch allows it. The checks differ in their gates: a
 * stack-tag match in the background, a fully blocked stack, or a long block with a tag match.
 */
package com.cd.anr.checker.checker

import com.cd.anr.checker.config.CdConfig
import com.cd.anr.checker.util.MyUtils
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.utils.AppInfoUtils
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.StackUtil

object MainThreadChecker {
    private const val TAG = "Matrix.MainThreadChecker"

    private fun checkMainThreadBlockedByStackAndMessage(tag: String?,
                                                type: Int,
                                                timeA: Long,
                                                timeB: Long,
                                                duration: Long,
                                                cpuDur: Long,
                                                stack: MutableList<StackTraceData>){
        // The threshold comes from config. A value below 3600 turns this check off.
        var mainThreadRealBlockedTime = CdConfig.mainThreadRealBlockedTime();
        var isAppForeground = SnNetworHelper.isAppForeground()
        // The duration must be strictly greater than the threshold. With 5000, a duration of 5000
        // returns and 5001 continues. This check runs only while the app is in the background.
        if (mainThreadRealBlockedTime < 3600 || duration <= mainThreadRealBlockedTime || isAppForeground) {
            return;
        }
        // Only stacks whose top frames match the configured block tags within stackSizeNomal() are
        // reported.
        if(MyUtils.isStartsWithTagsExt(stack, CdConfig.blockTags, CdConfig.stackSizeNomal())){
            // isAppForeground is always false at this point because of the early return above.
            val isFinish = CdConfig.isFinishApp(CdConfig.isFinishMainThreadRealBlocked, isAppForeground)
            if(ReportAgent.getInstance().isDebug){
                MatrixLog.i(TAG, "checkMainThreadBlockedByStackAndMessage  --> duration : ${duration}, mainThreadRealBlockedTime : ${mainThreadRealBlockedTime} isFinish: ${isFinish}, isAppForeground: ${isAppForeground}")
            }
            MyUtils.reportData("checkMainThreadBlockedByStackAndMessage", "blockedTime:${mainThreadRealBlockedTime},switch:${CdConfig.isFinishMainThreadRealBlocked},isFinish:${isFinish},isAppForeground:${isAppForeground},${stack}", tag, type, timeA, timeB, duration)
            if(isFinish){
                MyUtils.exitApp()
            }
        }
    }
    private fun  checkMainThreadFullBlocked(
        tag: String?,
        type: Int,
        timeA: Long,
        timeB: Long,
        duration: Long,
        cpuDur: Long,
        stack: MutableList<StackTraceData>
    ) {
        var mainThreadFullBlockedTime = CdConfig.mainThreadFullBlockedTime();
        // Unlike the first check, foreground state does not gate this one; it is only recorded in
        // the report.
        if (mainThreadFullBlockedTime < 3600 || duration <= mainThreadFullBlockedTime || !MyUtils.isMainThreadFullBlocked(stack)) {
            return;
        }
        var isAppForeground = SnNetworHelper.isAppForeground()
        // An integer switch, where any positive value allows exiting the app.
        val isFinish = CdConfig.isFinishMainThreadFullBlocked > 0
        if(ReportAgent.getInstance().isDebug){
            MatrixLog.i(TAG, "checkMainThreadFullBlocked  --> duration : ${duration}, mainThreadFullBlockedTime : ${mainThreadFullBlockedTime}, isFinish: ${isFinish}, isAppForeground: ${isAppForeground}");
        }
        MyUtils.reportData("checkMainThreadFullBlocked", "fullBlockedTime:${mainThreadFullBlockedTime},switch:${CdConfig.isFinishMainThreadFullBlocked},isFinish:${isFinish},isAppForeground:${isAppForeground},${stack}", tag, type, timeA, timeB, duration)
        if(isFinish){
            MyUtils.exitApp()
        }

    }

    private fun  checkMainThreadLongBlocked(
        tag: String?,
        type: Int,
        timeA: Long,
        timeB: Long,
        duration: Long,
        cpuDur: Long,
        stack: MutableList<StackTraceData>
    ) {
        // The comparison here is inclusive: a duration equal to the threshold passes, unlike in
        // the other two checks.
        if (CdConfig.mainThreadLongBlockedTime() < 3600 || duration < CdConfig.mainThreadLongBlockedTime()) {
            return;
        }
        // The tag match uses stackSizeLimit() rather than stackSizeNomal(), so the depth examined
        // can differ from the first check.
        if(MyUtils.isStartsWithTagsExt(stack, CdConfig.blockTags, CdConfig.stackSizeLimit())){
            val timeOut = AppInfoUtils.getBlockMessageTimeout()
            val isAppForeground = SnNetworHelper.isAppForeground()
            val isFinish = CdConfig.isFinishMainThreadLongBlocked
            if(ReportAgent.getInstance().isDebug){
                MatrixLog.i(TAG, "checkMainThreadLongBlocked  --> duration : ${duration}, mainThreadLongBlockedTime : ${CdConfig.mainThreadLongBlockedTime()}, isFinish: ${isFinish}, isAppForeground: ${isAppForeground}, messageTimeout: ${timeOut}");
            }
            // The report type is always 3, not the incoming type. The attached stack is the main
            // thread's stack at check time, not the message's recorded stack, and for posted
            // messages it is taken on the handler thread after the fact.
            MyUtils.reportData("mainThreadLongBlocked", "BlockedTime:${CdConfig.mainThreadLongBlockedTime()},switch:${CdConfig.isFinishMainThreadLongBlocked},isFinish:${isFinish},isAppForeground:${isAppForeground},messageTimeout:${timeOut},astacks:${SnNetworHelper.getActivityInfo()},stack:${StackUtil.getMainThreadJavaStackTrace()}", tag, 3, timeA, timeB, duration)
            if(isFinish){
                MyUtils.exitApp()
            }
        }
    }

    fun checkMainThread(tag: String?,
                        type: Int,
                        timeA: Long,
                        timeB: Long,
                        duration: Long,
                        cpuDur: Long,
                        stack: MutableList<StackTraceData>){
        checkMainThreadBlockedByStackAndMessage(tag, type, timeA, timeB, duration, cpuDur, stack)
        checkMainThreadFullBlocked(tag, type, timeA, timeB, duration, cpuDur, stack)
        checkMainThreadLongBlocked(tag, type, timeA, timeB, duration, cpuDur, stack)
    }
}
