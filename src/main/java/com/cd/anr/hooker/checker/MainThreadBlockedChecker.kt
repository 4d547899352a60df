/*
 * Decides, from one main-thread block event (duration, frame data and captured stack), whether to
 * report the block and possibly end the app process. The entry point check runs the full-block,
 * job-handler and stack-plus-message checks in that order, then its own long-block test. Each
 * check reads thresholds and switches from MyConfig and compares the duration against them. It may
 * also match the stack against configured tags through CommonUtils. On a hit it calls
 * CommonUtils.reportData and, when the finish decision says so, CommonUtils.exitApp. Other helpers
 * find the top activity's ViewRootImpl by walking view parents, then read or cancel its traversal
 * state by reflection, caching the reflected fields in the object's own state.
 */
package com.cd.anr.hooker.checker

import android.text.TextUtils

import com.cd.anr.hooker.config.MyConfig
import com.cd.anr.hooker.util.CommonUtils
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.utils.AppInfoUtils
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.ReflectUtils
import com.tencent.matrix.util.StackUtil

import java.lang.reflect.Field
import kotlin.math.abs

/**
 * A singleton holding no per-event state. Only the reflected-field cache, the last traversal
 * values and lastPostTime persist between calls.
 */
object MainThreadBlockedChecker {

    private const val TAG = "Matrix.MainThreadBlockedChecker"

    /**
     * Reports a binder block only when binderBlockTime lies in 3600..duration. With
     * binderBlockTime 5000, a 6000 ms event qualifies, a 4000 ms event does not, and a threshold
     * of 3000 never does. The stack must also have at least stackSizeLimit frames and start with
     * the configured block tags.
     */
    private fun checkAndProcessBinder(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, list: MutableList<StackTraceData>?) {
        val config = MyConfig
        val binderBlockTime = config.getBinderBlockTime()
        if (ReportAgent.getInstance().isDebug()) {
            MatrixLog.i(TAG, "checkAndProcessBinder  --> duration : $duration, binderBlockTime : $binderBlockTime, ${StackUtil.getMainThreadJavaStackTrace()}")
        }
        if (binderBlockTime in 3600..duration && !list.isNullOrEmpty() && list.size >= config.stackSizeLimit()) {
            val isBlocked = CommonUtils.isStartsWithTags(list, config.getBlockTags(), config.stackSizeLimit())
            MatrixLog.e(TAG, "checkAndProcessBinder  --> isBlocked : $isBlocked")
            if (isBlocked) {
                val isForeground = SnNetworHelper.isAppForeground()
                // The finish decision combines the binder switch with the foreground state. The
                // report call is made before exitApp, so it is issued even when the process is
                // then ended.
                val isFinishApp = config.isFinishApp(config.isFinishBlockedBinder(), isForeground)
                CommonUtils.reportData(
                    "checkAndProcessBinder",
                    "binderBlockTime: $binderBlockTime,switch:${config.isFinishBlockedBinder()},isFinish:$isFinishApp,isAppForeground:${isForeground},$list", pidScreenStatus, type, duration, fps, evilMethod
                )
                if (isFinishApp) {
                    CommonUtils.exitApp()
                    return
                }
            }
        }
    }

    /**
     * Same shape as the binder check, but it tests the stack against a list of render tags one at
     * a time instead of the whole block-tag list at once.
     */
    private fun checkRendererTimeout(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, list: MutableList<StackTraceData>?) {
        val config = MyConfig
        val renderBlockTime = config.getRenderBlockTime()
        if (ReportAgent.getInstance().isDebug()) {
            MatrixLog.i(TAG, "checkRendererTimeout  --> duration : $duration, renderBlockTime : $renderBlockTime")
        }
        // The range check also rejects every event shorter than 3600 ms, because the range
        // 3600..duration is empty then.
        if (renderBlockTime in 3600..duration && !list.isNullOrEmpty() && list.size >= config.stackSizeLimit()) {
            // Used only in the log and report text when the render tag list is empty.
            var tag = "J.N."
            // an empty tag list counts as blocked
            var isBlocked = true
            // Stops at the first tag the stack starts with. After the loop, tag holds the matched
            // tag, or the last tag tried when none matched.
            for (renderTag in config.getRenderTagList()) {
                tag = renderTag
                isBlocked = CommonUtils.isStartsWithTag(list, tag, MyConfig.stackSizeLimit())
                if (isBlocked) {
                    break
                }
            }
            MatrixLog.e(TAG, "checkRendererTimeout  --> isBlocked : $isBlocked, tag : $tag")
            if (isBlocked) {
                val isForeground = SnNetworHelper.isAppForeground()
                val isFinishApp = MyConfig.isFinishApp(MyConfig.isFinishBlockedRender(), isForeground)
                CommonUtils.reportData(
                    "checkRendererTimeout",
                    "tag:$tag,renderBlockTime:$renderBlockTime,switch:${MyConfig.isFinishBlockedRender()},isFinish:$isFinishApp,isAppForeground:${isForeground},$list", pidScreenStatus, type, duration, fps, evilMethod
                )
                if (isFinishApp) {
                    CommonUtils.exitApp()
                    return
                }
            }
        }
    }

    /**
     * Thread-lock variant of the render check. It uses the thread threshold, the thread tag list
     * and the thread finish switch.
     */
    private fun checkThreadLocked(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, list: MutableList<StackTraceData>?) {
        val config = MyConfig
        val threadBlockTime = config.getThreadBlockTime()
        if (ReportAgent.getInstance().isDebug()) {
            MatrixLog.e(TAG, "checkThreadBlock  --> duration : $duration, threadBlockTime : $threadBlockTime")
        }
        // Same range rule as the other private checks: 3600 <= threadBlockTime <= duration, plus
        // at least stackSizeLimit frames.
        if (threadBlockTime in 3600..duration && !list.isNullOrEmpty() && list.size >= config.stackSizeLimit()) {
            // Fallback label for the log and report when the thread tag list has no entries.
            var tag = "java.lang.Object.wait"
            // an empty tag list counts as blocked
            var isBlocked = true
            for (threadTag in config.getThreadTagList()) {
                tag = threadTag
                isBlocked = CommonUtils.isStartsWithTag(list, tag, MyConfig.stackSizeLimit())
                if (isBlocked) {
                    break
                }
            }
            MatrixLog.e(TAG, "checkThreadBlock  --> isBlocked : $isBlocked")
            if (isBlocked) {
                val isForeground = SnNetworHelper.isAppForeground()
                val isFinishApp = MyConfig.isFinishApp(MyConfig.isFinishBlockedThread(), isForeground)
                CommonUtils.reportData(
                    "checkThreadBlock",
                    "tag:$tag,threadBlockTime:$threadBlockTime,switch:${MyConfig.isFinishBlockedThread()},isFinish:$isFinishApp,isAppForeground:${isForeground},$list", pidScreenStatus, type, duration, fps, evilMethod
                )
                if (isFinishApp) {
                    CommonUtils.exitApp()
                    return
                }
            }
        }
    }

    /**
     * Every event passes through the three public checks in a fixed order before the long-block
     * test. Any of them may report and call exitApp, so a later check may or may not get to run.
     */
    fun check(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, stack: MutableList<StackTraceData>) {
        checkMainThreadFullBlocked(pidScreenStatus, type, duration, fps, evilMethod, input, stack)
        checkJobHandlerMessageTimeout(pidScreenStatus, type, duration, fps, evilMethod, input, stack)
        checkMainThreadBlockedByStackAndMessage(pidScreenStatus, type, duration, fps, evilMethod, input, stack)

        val config = MyConfig
        val blockedTime = config.mainThreadLongBlockedTime()
        // The long-block test needs a threshold above 10000 ms (strictly), a duration at least
        // that long, and a main thread that is not idle. With threshold 12000, a 12000 ms event
        // qualifies.
        if (blockedTime > 10000 && duration >= blockedTime && !CommonUtils.isMainThreadIdle()) {
            val blockMessageTimeout = AppInfoUtils.getBlockMessageTimeout()
            // The block-message timeout must be negative with a magnitude of at least 4500. So
            // -5000 passes, while -4000 and 5000 both fail.
            val isBlocked = CommonUtils.isMainThreadBlocked() && blockMessageTimeout < 0 && abs(blockMessageTimeout) >= 4500
            if (isBlocked) {

                val isForeground = SnNetworHelper.isAppForeground()
                // isBlocked is already true inside this branch, so the finish switch alone feeds
                // the decision together with the foreground state.
                val isFinishApp = MyConfig
                    .isFinishApp(MyConfig.isFinishMainThreadLongBlocked() && isBlocked, isForeground)
                // The event type is reported as 3 here whatever type was passed in. The extra text
                // adds the activity info and a fresh main-thread Java stack.
                CommonUtils.reportData(
                    "mainThreadLongBlocked",
                    "BlockedTime:${blockedTime},isBlocked:${isBlocked},switch:${MyConfig.isFinishMainThreadLongBlocked()},isFinish:$isFinishApp,isAppForeground:${isForeground},bmt:${blockMessageTimeout},astacks:${SnNetworHelper.getActivityInfo()},stack:${StackUtil.getMainThreadJavaStackTrace()}",
                    pidScreenStatus, 3, duration, fps, evilMethod
                )
                if (isFinishApp) {
                    CommonUtils.exitApp()
                }
            }
        }
    }

    /**
     * Acts only on events whose pidScreenStatus names the JobServiceEngine JobHandler. A null
     * status fails the == true test and does nothing.
     */
    fun checkJobHandlerMessageTimeout(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, stack: MutableList<StackTraceData>) {
        if (pidScreenStatus?.contains("android.app.job.JobServiceEngine\$JobHandler") == true) {
            val config = MyConfig
            // A delay of zero or less turns this check off completely.
            if (config.jobHandlerMsgDelayTime() <= 0) {
                return
            }
            val isForeground = SnNetworHelper.isAppForeground()
            // Before the server config has loaded, a JobHandler event is reported and the app
            // exited, whatever the duration or foreground state.
            if (!SnServerConfig.isConfigLoaded) {
                CommonUtils.reportData("jobHandlerMessageTimeout", "isConfigLoaded:false,isFinish:true,isAppForeground:${isForeground},process:${config.processJobServiceMsg()}delayTime:${config.jobHandlerMsgDelayTime()},$stack", pidScreenStatus, type, duration, fps, evilMethod)
                CommonUtils.exitApp()
                return
            }

            // Blocked means the duration reached the configured delay. With delay 3000, a 3000 ms
            // event is blocked and a 2999 ms one is not.
            val isBlocked = duration >= config.jobHandlerMsgDelayTime()
            // Mode 2 exits on any blocked event without consulting the foreground state.
            if (config.processJobServiceMsg() == 2 && isBlocked) {
                CommonUtils.reportData("jobHandlerMessageTimeout", "isFinish:${isBlocked},isAppForeground:${isForeground},process:${config.processJobServiceMsg()},delayTime:${config.jobHandlerMsgDelayTime()},$stack", pidScreenStatus, type, duration, fps, evilMethod)
                CommonUtils.exitApp()
                return
            }

            // Mode 1 lets the foreground-aware decision choose. In any other mode, or when not
            // blocked, false is passed as the switch.
            val isFinishApp = config.isFinishApp(isBlocked && config.processJobServiceMsg() == 1,
                isForeground)
            // This report is sent for every JobHandler event that reaches it, blocked or not. With
            // delay 3000 and duration 2000, it is still reported.
            CommonUtils.reportData("jobHandlerMessageTimeout", "isFinish:${isFinishApp},isAppForeground:${isForeground},process:${config.processJobServiceMsg()}delayTime:${config.jobHandlerMsgDelayTime()},$stack", pidScreenStatus, type, duration, fps, evilMethod)
            if (isFinishApp) {
                CommonUtils.exitApp()
            }
        }
    }

    /**
     * Handles only type 1 events. It needs a threshold of at least 3600 and a duration strictly
     * above it, a busy main thread, and a stack matching the block tags under the stackSizeNomal
     * frame limit.
     */
    fun checkMainThreadBlockedByStackAndMessage(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, stack: MutableList<StackTraceData>) {
        if (type != 1) {
            return
        }

        val config = MyConfig
        val realBlockedTime = config.mainThreadRealBlockedTime()
        if (ReportAgent.getInstance().isDebug()) {
            MatrixLog.i(TAG, "checkMainThreadBlockedByStackAndMessage  --> duration : $duration," +
                " mainThreadRealBlockedTime : $realBlockedTime")
        }
        // Uses the Ext tag matcher, unlike the binder check, and a strict greater-than, so a
        // duration equal to the threshold does not qualify.
        if (realBlockedTime >= 3600 && duration > realBlockedTime && !CommonUtils.isMainThreadIdle()
            && CommonUtils.isStartsWithTagsExt(stack, config.getBlockTags(), config.stackSizeNomal())) {
            val isForeground = SnNetworHelper.isAppForeground()
            val isFinishApp = config.isFinishApp(config.isFinishMainThreadRealBlocked(), isForeground)
            CommonUtils.reportData(
                "checkMainThreadBlockedByStackAndMessage",
                "blockedTime:${realBlockedTime},switch:${config.isFinishMainThreadRealBlocked()}," +
                    "isFinish:$isFinishApp,isAppForeground:${isForeground},$stack",
                pidScreenStatus, type, duration, fps, evilMethod)

            if (isFinishApp) {
                CommonUtils.exitApp()
            }
        }
    }

    /**
     * Runs for every event type. It needs a threshold of at least 3600, a duration strictly above
     * it, and a stack that CommonUtils judges fully blocked.
     */
    fun checkMainThreadFullBlocked(pidScreenStatus: String?, type: Int, duration: Long, fps: Long, evilMethod: Long, input: Long, stack: MutableList<StackTraceData>) {
        val config = MyConfig
        val fullBlockedTime = config.mainThreadFullBlockedTime()
        if (ReportAgent.getInstance().isDebug()) {
            MatrixLog.i(TAG, "checkMainThreadFullBlocked  --> duration : $duration," +
                " mainThreadFullBlockedTime : $fullBlockedTime")
        }
        if (fullBlockedTime >= 3600 && duration > fullBlockedTime && CommonUtils.isMainThreadFullBlocked(stack)) {
            // Switch value 2 exits at once without sending any report.
            if (config.isFinishMainThreadFullBlocked() == 2) {
                CommonUtils.exitApp()
                return
            }

            val isForeground = SnNetworHelper.isAppForeground()
            // Any positive switch value other than 2 lets the foreground-aware decision choose.
            // Zero or negative passes false, and the event is still reported.
            val isFinishApp = config
                .isFinishApp(config.isFinishMainThreadFullBlocked() > 0, isForeground)
            CommonUtils.reportData(
                "checkMainThreadFullBlocked",
                "fullBlockedTime:${fullBlockedTime},switch:${config.isFinishMainThreadFullBlocked()}," +
                    "isFinish:$isFinishApp,isAppForeground:${isForeground},$stack",
                pidScreenStatus, type, duration, fps, evilMethod)

            if (isFinishApp) {
                CommonUtils.exitApp()
            }
        }
    }

    /**
     * Walks up from the top activity's decor view through its parents and returns the first one
     * whose class name is exactly android.view.ViewRootImpl. It returns null when there is no
     * activity or window, or nothing in the chain matches.
     */
    fun getViewRootImpl(): Any? {
        val activity = AppInfoUtils.getTopActivity()
        try {
            activity?.window?.decorView?.let { decorView ->
                var parent = decorView.parent
                while (parent != null) {
                    if (TextUtils.equals(parent::class.java.name, "android.view.ViewRootImpl")) {
                        MatrixLog.i(TAG, "getViewRootImplInfo  --->  viewRootImpl : $parent")
                        return parent
                    }
                    parent = parent.parent
                }
            }
        } catch (throwable: Throwable) {
            // Any reflection or view error is only logged, and the method falls through to return
            // null.
            MatrixLog.e(TAG, "findInputEventReceiver  --->  error : ${throwable.message}")
        }
        return null
    }

    /**
     * Cached once found, so reflection lookups are not repeated. A null lookup result stays null
     * and is retried on the next call.
     */
    private var mTraversalScheduledField: Field? = null
    private var mTraversalBarrierField: Field? = null

    /**
     * Last values read from ViewRootImpl. They keep their previous contents when a read fails.
     */
    private var mTraversalScheduled = false
    private var mTraversalBarrier = 0
    /**
     * Produces text such as "mTraversalScheduled:true,mTraversalBarrier:5". If no ViewRootImpl is
     * found or a field cannot be read, the cast throws, the error is logged, and the returned
     * string is empty or partial, never null.
     */
    fun getViewRootImplBarrierInfo(): String? {
        val builder = StringBuilder()
        try {
            val viewRootImpl = getViewRootImpl()
            // reflected fields are looked up once and reused
            if (mTraversalScheduledField == null) {
                // The lookup uses the class of whichever ViewRootImpl is found first, and the
                // cached field is reused for later instances.
                mTraversalScheduledField = ReflectUtils.getField(viewRootImpl?.javaClass,
                    "mTraversalScheduled")
            }
            if (mTraversalBarrierField == null) {
                mTraversalBarrierField = ReflectUtils.getField(viewRootImpl?.javaClass,
                    "mTraversalBarrier")
            }
            // A null field or value makes these casts throw. That exception is caught below.
            mTraversalScheduled = mTraversalScheduledField?.get(viewRootImpl) as Boolean
            mTraversalBarrier = mTraversalBarrierField?.get(viewRootImpl) as Int
            builder.append("mTraversalScheduled:").append(mTraversalScheduled).append(",")
            builder.append("mTraversalBarrier:").append(mTraversalBarrier)
        } catch (throwable: Throwable) {
            MatrixLog.e(TAG, "getViewRootImplBarrierInfo  --->  error : ${throwable.message}")
        }

        return builder.toString()
    }

    /**
     * Builds a 20-frame sample stack and runs both tag matchers on it with a frame limit of 10,
     * logging both results for comparison. It has no side effects beyond logging.
     */
    fun testWvBlock() {
        val list = mutableListOf<StackTraceData>()
        list.add(StackTraceData("J.N._V_JJJO(Native Method)\\n", 0))
        list.add(StackTraceData("J.N._Z_I(Native Method)\\nWV.ry.e(chromium-TrichromeWebViewGoogle", 0))
        list.add(StackTraceData("J.N._J_ZJO(Native Method)\\nWV.XD.b", 0))
        list.add(StackTraceData("J.N._J_ZJO(Native Method)\\nWV.XD.b", 0))
        list.add(StackTraceData("J.N._J_ZJO(Native Method)\\nWV.XD.b", 0))
        list.add(StackTraceData("J.N._J_ZJO(Native Method)\\nWV.XD.b", 0))
        list.add(StackTraceData("J.N._J_ZJO(Native Method)\\nWV.XD.b", 0))
        list.add(StackTraceData("J.N._J_ZJO(Native Method)\\nWV.XD.b", 0))
        list.add(StackTraceData("J.N._Z(Native Method)\\nWV.sV.run", 0))
        list.add(StackTraceData("J.N._V_O(Native Method)\\norg.chromium.android_webview", 0))
        list.add(StackTraceData("J.N._I_Z(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._I_Z(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._I_Z(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._I_Z(Native Method)\\norg.chromium.content", 0))
        list.add(StackTraceData("J.N._I_Z(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._V(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._V(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._V(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._V(Native Method)\\norg.chromium.content.browser", 0))
        list.add(StackTraceData("J.N._V(Native Method)\\norg.chromium.content.browser", 0))

        // Both matchers get the same list, tags and limit, so any difference in the logged results
        // comes from the matchers alone.
        val isBlocked = CommonUtils.isStartsWithTagsExt(list, MyConfig.getBlockTags(), 10)
        val isBlocked1 = CommonUtils.isStartsWithTags(list, MyConfig.getBlockTags(), 10)
        MatrixLog.e(TAG, "testWvBlock  --> isBlocked : $isBlocked1")
        MatrixLog.e(TAG, "testWvBlock  --> isBlocked : $isBlocked1,  isStartsWithTagsExt : $isBlocked")
    }


    /**
     * Timestamp in milliseconds of the last main-handler post. It starts at 0, so the first call
     * always posts.
     */
    var lastPostTime = 0L
    /**
     * If a ViewRootImpl is found, calls its unscheduleTraversals by reflection. It then enqueues a
     * logging runnable on the main handler, at most once per 1000 ms.
     */
    fun unscheduleTraversals() {
        val viewRootImpl = getViewRootImpl()
        if (viewRootImpl != null) {
            CommonUtils.invokeMyMethod(viewRootImpl, "unscheduleTraversals")
        }
        val curr = System.currentTimeMillis()
        // With a post at t=0, a call at t=500 posts nothing, and a call at t=1000 posts again and
        // moves lastPostTime forward.
        if (curr - lastPostTime >= 1000) {
            lastPostTime = curr
            MatrixHandlerThread.getDefaultMainHandler().post {
                MatrixLog.i(TAG, "run in main thread")
            }
        }
    }
}
