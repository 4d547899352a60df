/*
 * Watches the app's startup and its main-thread message timings, and hands long-running messages
 * to MainThreadChecker. start() runs once, and not on an emulator. If hookInputWay is positive, it
 * arms a startup timeout on a private handler thread, configures MessageOp, tracks foreground and
 * background changes, and filters message callbacks by duration. The startup timeout has two
 * triggers, the delayed runnable and the real end call, and both end in applicationOnCreateEnd.
 * The volatile flags are shared between the caller's thread and the handler thread.
 */
package com.cd.anr.checker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread

import com.cd.anr.checker.checker.MainThreadChecker
import com.cd.anr.checker.config.CdConfig
import com.cd.anr.checker.util.MyUtils
import com.cd.anr.hooker.JobInfoSchedulerServiceHooker
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.app.IOnAppStatusChangedListener
import com.tencent.matrix.trace.core.MessageOp
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.listeners.IMessageListener
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.StackUtil

object AnrChecker {
    private const val TAG = "Matrix.AnrHooker"
    /**
     * Makes applicationBegin one-shot, so startTime and the delayed runnable are set at most once.
     */
    @Volatile
    private var applicationHasBegin = false
    /**
     * Set by the first applicationOnCreateEnd call; the delayed runnable reads it on the handler
     * thread to skip work once startup has ended.
     */
    @Volatile
    private var applicationHasEnd = false
    var debugHooker = 0
    @Volatile
    private var isStarted = false
    @Volatile
    private var enterBackgroundTime :Long = 0L
    /**
     * Stays 0 until applicationBegin runs; applicationOnCreateEnd treats a non-positive value as
     * "no measurement".
     */
    private var startTime: Long = 0L
    private var threadHandler: Handler? = null

    /**
     * Each time getMyHandler replaces a dead thread, " 1" is appended here, so later threads get
     * distinct names.
     */
    private var handlerName =  "Apm.anrchecker"

    private fun getHandlerThread(): HandlerThread {
        return HandlerThread(handlerName).apply {
            priority = Thread.MAX_PRIORITY
            start()
        }
    }

    fun applicationBegin() {
        if (!applicationHasBegin) {
            applicationHasBegin = true
            startTime = System.currentTimeMillis()
            val timeout = CdConfig.applicationOnCreateTimeout()
            MatrixLog.i(TAG, "applicationBegin -- > timeout : ${timeout}")
            // The timeout is in milliseconds, and timeouts below 3600 arm no runnable. With 5000,
            // the runnable fires about 5 s after startTime unless it is cancelled first.
            if (timeout >= 3600) {
                // If no handler can be obtained, the method returns without arming the timeout.
                getMyHandler()?.postDelayed(delayApplicationOnCreate, timeout.toLong()) ?: return
            }

        }
    }

    fun applicationOnCreateEnd(isNormal: Int) {
        MatrixLog.i(TAG, "applicationOnCreateEnd -- > isNormal : ${isNormal}, startTime : ${startTime}")
        // Set before anything else, so a runnable that is already queued but not yet run will not
        // report a second time.
        applicationHasEnd = true
        JobInfoSchedulerServiceHooker.reportDatas()
        val timeout = CdConfig.applicationOnCreateTimeout()
        // A non-positive timeout turns off the cost check entirely, though the saved data above is
        // still reported.
        if (timeout <= 0) {
            return
        }

        getMyHandler()?.removeCallbacks(delayApplicationOnCreate) ?: Unit
        // Covers the case where applicationBegin never ran, which leaves no start time to measure
        // from.
        if (startTime <= 0) {
            return
        }
        val nowTime = System.currentTimeMillis()
        val costTime = nowTime - startTime
        MatrixLog.i(TAG, "applicationOnCreateEnd -- > isNormal : ${isNormal}, costTime : ${costTime}, timeout : ${timeout}, nowTime : ${nowTime}, startTime : ${startTime}")

        // Example: with timeout 5000, a costTime of 4200 returns here, while 5300 goes on to
        // reporting.
        if (costTime < timeout) {
            return
        }
        // isNormal 0 comes from the delayed runnable. The main thread is still inside startup, so
        // its current stack is captured as evidence.
        if (isNormal == 0) {
            val concatStack = StackUtil.getMainThreadJavaStackTrace()
            val isFinishApplicationOnCreateTimeout = CdConfig.isFinishApplicationOnCreateTimeout
            val isFinish = isFinishApplicationOnCreateTimeout > 0
            MatrixLog.i(TAG, "applicationOnCreateEnd -- > isNormal : ${isNormal}, isFinish : ${isFinish}, isFinishApplicationOnCreateTimeout : ${isFinishApplicationOnCreateTimeout}")
            JobInfoSchedulerServiceHooker.saveReportData("applicationOnCreateTimeout", "applicationOnCreate_exit isNormal:${isNormal},costTime:${costTime},switch:${CdConfig.isFinishApplicationOnCreateTimeout},isFinish:${isFinish},isAppForeground:false,stack:${concatStack}",costTime)
            // A restart needs both the finish switch and MyUtils.checkLastRestartAppTime() to
            // agree.
            if(isFinish && MyUtils.checkLastRestartAppTime()){
                MyUtils.restartApp()
            }
        } else {
            // This is a real end call that came late. Only the cost is reported, with no stack and
            // no restart.
            MyUtils.reportData("applicationOnCreateTimeout1", "applicationOnCreate isNormal : ${isNormal}, costTime: ${costTime}, isFinish:${CdConfig.isFinishApplicationOnCreateTimeout},isAppForeground:false", "application time out", 0, costTime, 0L, costTime)
        }
    }

    fun debugHook(debugHooker: Int) {
        this.debugHooker = debugHooker
    }

    fun enterBackground(isForeground :Boolean) {
        if(isForeground){
            enterBackgroundTime = 0
        }else{
            enterBackgroundTime = System.currentTimeMillis()
        }
        MatrixLog.i(TAG, "enterBackground  --> ${isForeground}, enterBackgroundTime : ${enterBackgroundTime}")
    }

    fun getAppStartTime():Long{
        return startTime;
    }

    /**
     * Returns the milliseconds spent in the current background stay, or 0 when never backgrounded
     * or currently in the foreground.
     */
    fun getInBackgroundTime():Long{
        if(enterBackgroundTime == 0L || SnNetworHelper.isAppForeground()){
            return 0
        }
        return System.currentTimeMillis() - enterBackgroundTime
    }

    /**
     * Posted with the startup timeout. If it fires before startup ends, it reports the timeout
     * through the isNormal 0 path.
     */
    private val delayApplicationOnCreate = Runnable {
        MatrixLog.i(TAG, "applicationBegin::run -- > applicationHasEnd : ${applicationHasEnd}")
        if (!applicationHasEnd) {
            applicationOnCreateEnd(0)
        }
    }

    /**
     * Creates the handler thread lazily at maximum priority, and replaces it if its thread has
     * died, so callers always post to a live looper.
     */
    fun getMyHandler(): Handler? {
        if(threadHandler == null){
            threadHandler = Handler(getHandlerThread().looper)
        }
        // the handler thread has died: quit it and start a new one under a new name
        if(threadHandler?.looper?.thread?.isAlive == false){
            threadHandler?.looper?.quit()
            threadHandler = null;
            handlerName = handlerName + " 1"
            threadHandler = Handler(getHandlerThread().looper)
        }
        return threadHandler
    }

    fun start() {
        MatrixLog.i(TAG, "start  --> isStarted : ${isStarted}, isEmulator : ${ReportAgent.getInstance().isEmulator}")
        // The guard is set only after this check, so calls on an emulator never mark the checker
        // as started.
        if (isStarted || ReportAgent.getInstance().isEmulator) {
            return
        }
        isStarted = true
        ReportAgent.getInstance().setHooker("1.0.003")
        val wayHookInput = CdConfig.hookInputWay
        MatrixLog.i(TAG, "start  --> wayHookInput : ${wayHookInput}")
        // All hooking, including the startup timeout, is tied to a positive hookInputWay.
        if (wayHookInput > 0) {
            applicationBegin()
            val messageOp = MessageOp
            messageOp.setCheckBlockDelayTime(910)
            messageOp.setSyncNotifyMessage(CdConfig.isSyncNotifyMessage)
            messageOp.setNotifyMessageLimitSize(CdConfig.notifyMessageLimitSize())
            messageOp.setFetchPeriod(CdConfig.fetchStackPeriod)
            // Feeds foreground and background transitions into enterBackground, which keeps
            // enterBackgroundTime up to date for getInBackgroundTime.
            SnNetworHelper.addAppStatusListener(object :IOnAppStatusChangedListener{
                override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                   super.onActivityCreated(activity, savedInstanceState)
                }

                override fun onActivityDestroyed(activity: Activity?) {
                    super.onActivityDestroyed(activity)
                }

                override fun onBackground(intent: Intent?) {
                    enterBackground(false)
                }

                override fun onForeground(intent: Intent?) {
                    enterBackground(true);
                }

            })
            messageOp.addListener(object : IMessageListener {
                override fun onMessage(tag: String?, type: Int, timeA: Long, timeB: Long, duration: Long, cpuDur: Long, stack: MutableList<StackTraceData>, extra: Int) {
                    // only messages that took between 3.6 s and 200 s are checked
                    if (3600L <= duration  && duration < 200000) {
                        // Type 1 is checked on the thread that delivered the callback. Every other
                        // type is posted to the handler thread, so that thread does the checking.
                        if (type == 1) {
                            MainThreadChecker.checkMainThread(tag, type, timeA, timeB, duration, cpuDur, stack)
                        } else {
                            getMyHandler()?.post {
                                MainThreadChecker.checkMainThread(tag, type, timeA, timeB, duration, cpuDur, stack)
                            }
                        }

                    }
                }
            })
        }
    }

}
