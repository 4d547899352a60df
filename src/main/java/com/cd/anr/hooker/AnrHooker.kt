/*
 * Watches main-thread message timing and application and activity startup time, and when input
 * dispatch stalls it reflectively calls consumeBatchedInputEvents on every tracked input receiver.
 * start() is the entry point: it sets the started flag, records application start through
 * applicationBegin, then initHooker registers the looper and message listeners and an activity
 * lifecycle callback. Reflective handles (the InputEventReceiver and ViewRootImpl classes, the
 * mInputEventReceiver field and the consume method) are looked up lazily and cached in fields of
 * this singleton. findInputEventReceiver gathers receivers per activity into a weak map that
 * consumeBatchedInputEventsInSystemServer walks. Delayed runnables on a private handler thread
 * report overruns and may call CommonUtils.restartApp or exitApp.
 */
package com.cd.anr.hooker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import com.cd.anr.hooker.checker.MainThreadBlockedChecker
import com.cd.anr.hooker.checker.TaskManager
import com.cd.anr.hooker.config.MyConfig
import com.cd.anr.hooker.util.CommonUtils
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.utils.LogUtil
import com.tencent.matrix.trace.core.LooperMonitor
import com.tencent.matrix.trace.core.MessageOp
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.listeners.ILooperListener
import com.tencent.matrix.trace.listeners.IMessageListener
import com.tencent.matrix.trace.util.TimeUtil
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.MatrixUtil
import com.tencent.matrix.util.StackUtil
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import me.weishu.reflection.Reflection

object AnrHooker {

    private const val TAG = "Matrix.ConsumeInputEvents"

    /**
     * Keyed by the receiver's toString(), so each distinct string holds one entry. Values are
     * weak, so a receiver whose window is gone can be collected, and its entry is then pruned
     * during the consume pass.
     */
    private val inputReceiverMap = ConcurrentHashMap<String, WeakReference<Any>>()
    /**
     * Both reflective handles stay null until a lookup succeeds, so each later call retries the
     * lookup rather than caching a failure.
     */
    private var consumeBatchedInputEventsMethod: Method? = null
    /**
     * Set only by loadMethods.
     */
    private var dispatchInputEventMethod: Method? = null


    /**
     * Gate for the consume pass: it stays false until setHookOnInputEvent is called, and
     * consumeBatchedInputEventsInSystemServer returns early while it is false.
     */
    @Volatile
    private var hasHookedOnInputEvent = false

    // 避免频繁清理input事件 3秒以内的屏蔽
    @Volatile
    private var lastClearInputTime = 0L

    /**
     * Returns the cached method, or scans InputEventReceiver's declared methods by name and caches
     * the first match. Any reflection error is logged and null is returned, so callers must treat
     * null as unavailable.
     */
    private fun getConsumeBatchedInputEventsMethod(): Method? {

        if (consumeBatchedInputEventsMethod == null) {

            try {
                val inputEventReceiverClass = getInputEventReciverClass()

                val methods = inputEventReceiverClass?.declaredMethods
                if (methods != null) {
                    LogUtil.i(
                        TAG,
                        "getConsumeBatchedInputEventsMethod  -->  methods.size : " + methods.size
                    )
                    // Matching is by name only, so if several overloads exist, the one that
                    // appears first in the returned array is kept.
                    for (method in methods) {
                        val name = method.name
                        if (TextUtils.equals(name, "consumeBatchedInputEvents")) {
                            setConsumeInputEventsMethod(method)
                            break
                        }
                    }
                } else {
                    LogUtil.i(
                        TAG,
                        "getConsumeBatchedInputEventsMethod  -->  methods == null"
                    )
                }
            } catch (t: Throwable) {

                LogUtil.i(
                    TAG,
                    "getConsumeBatchedInputEventsMethod  -->  error : " + t.message
                )

            }
        }
        return consumeBatchedInputEventsMethod
    }

    private var inputEventReceiverField: Field? = null
    /**
     * Scans ViewRootImpl's declared fields for mInputEventReceiver and caches it already made
     * accessible. If the class or the field is absent it stays null, and findInputEventReceiver
     * then reads nothing.
     */
    private fun getInputEventReceiverField(): Field? {
        if (inputEventReceiverField == null) {
            val clazzViewRootImpl = getViewRootImplClass()

            clazzViewRootImpl?.let { clazz ->

                val fields = clazz.getDeclaredFields()
                if (fields != null) {
                    for (field in fields) {
                        // Logging of each field happens only when ReportAgent reports debug mode.
                        if (ReportAgent.getInstance().isDebug()) {
                            MatrixLog.i(TAG, "getInputEventReceiverField  -->  field ----- $field")
                        }
                        if (TextUtils.equals(field.name, "mInputEventReceiver")) {
                            field.isAccessible = true
                            inputEventReceiverField = field
                            MatrixLog.i(
                                TAG,
                                "getInputEventReceiverField  --> clazzViewRootImpl found field ----- " + field.name
                            )
                            break
                        }
                    }
                }
            }
        }
        return inputEventReceiverField
    }

    private var inputEventReceiverClass: Class<*>? = null
    /**
     * The Class.forName result is cached. On failure the error is logged, null is returned, and
     * the next call tries again.
     */
    private fun getInputEventReciverClass(): Class<*>? {
        if (inputEventReceiverClass == null) {
            try {
                inputEventReceiverClass =
                    Class.forName("android.view.InputEventReceiver")
            } catch (throwable: Throwable) {
                MatrixLog.e(
                    TAG,
                    "getInputEventReciverClass --> " + throwable.message
                )
            }
        }
        return inputEventReceiverClass
    }

    private var viewRootImplClass: Class<*>? = null
    /**
     * Same caching and retry behaviour as getInputEventReciverClass, for ViewRootImpl.
     */
    private fun getViewRootImplClass(): Class<*>? {
        if (viewRootImplClass == null) {
            try {
                viewRootImplClass =
                    Class.forName("android.view.ViewRootImpl")
            } catch (throwable: Throwable) {
                MatrixLog.e(
                    TAG,
                    "getViewRootImplClass --> " + throwable.message
                )
            }
        }
        return viewRootImplClass
    }

    /**
     * 加载方法
     */
    private fun loadMethods() {

        // The whole scan is skipped once the consume method is cached. Unlike the getter, this
        // loop does not stop at a match, so it also picks up dispatchInputEvent, and for each name
        // the last matching overload wins.
        if (consumeBatchedInputEventsMethod == null) {

            try {
                val inputEventReceiverClass = getInputEventReciverClass()

                val methods = inputEventReceiverClass?.declaredMethods
                if (methods != null) {
                    MatrixLog.i(TAG, "loadMethods  -->  methods.size : " + methods.size)
                    methods.forEach { method ->
                        if (ReportAgent.getInstance().isDebug()) {
                            MatrixLog.i(TAG, "loadMethods  -->  method ----- $method")
                        }
                        val name = method.name
                        if (TextUtils.equals(name, "consumeBatchedInputEvents")) {
                            method.isAccessible = true
                            setConsumeInputEventsMethod(method)
                        } else if (TextUtils.equals(name, "dispatchInputEvent")) {
                            // Any overload whose toString contains the private native
                            // int-parameter signature text is excluded, so only a different
                            // dispatchInputEvent overload can be stored.
                            if (!method.toString().contains("private native void android.view.InputEventReceiver.dispatchInputEvent(int")) {
                                method.isAccessible = true
                                dispatchInputEventMethod = method
                            }
                        }
                    }
                } else {
                    MatrixLog.i(TAG, "loadMethods  -->  methods == null")
                }
            } catch (t: Throwable) {
                MatrixLog.i(TAG, "loadMethods  -->  error : " + t.message)
            }
        }
        // The process name is only logged here.
        val processName: String = MatrixUtil.getProcessName(ReportAgent.getInstance().getApplication())
        MatrixLog.i(TAG, "loadMethods  -->  processName : $processName")

    }

    /**
     * Synchronized on the AnrHooker object. Both lookup paths store the consume method through
     * this setter.
     */
    @Synchronized
    private fun setConsumeInputEventsMethod(method: Method) {
        // synchronized lock
        consumeBatchedInputEventsMethod = method
    }

    /**
     * Deduplicates by toString(). An existing entry is replaced only when its weak reference has
     * been cleared, so a live receiver is never overwritten. For example, if the receiver under a
     * given string was collected, a new receiver with the same string takes over that entry.
     */
    fun addInputReceiver(inputReceiver: Any) {

        val simpleName = inputReceiver.toString()

        if (inputReceiverMap.containsKey(simpleName)) {
            val weakReference = inputReceiverMap[simpleName]
            if (weakReference?.get() != null) {
                return
            }
        }
        inputReceiverMap[simpleName] = WeakReference(inputReceiver)
    }


    /**
     * Wall-clock milliseconds, set once in applicationBegin. A value of 0 means begin was never
     * recorded, which makes applicationOnCreateEnd skip its timing check.
     */
    private var startTime = 0L

    @Volatile
    private var applicationHasBegin = false

    @Volatile
    private var isReflected = false

    @Volatile
    private var applicationHasEnd = false

    /**
     * Runs at most once. isReflected is set before the unseal attempt, so a failure is logged and
     * not retried.
     */
    fun runReflection() {

        if (!isReflected) {
            isReflected = true
            try {
                Reflection.unseal(ReportAgent.getInstance().getApplication())

            } catch (t: Throwable) {
                MatrixLog.e(TAG, "start  --> error : " + t.message)
            }
        }
    }

    /**
     * Posted by applicationBegin. If a normal end has not been recorded when it fires, it calls
     * applicationOnCreateEnd with isNormal 0, which selects the branch that captures the
     * main-thread stack and may restart the app.
     */
    private val delayApplicationOnCreate = Runnable {
        if (!applicationHasEnd) {
            applicationOnCreateEnd(0)
        }
    }

    private var threadHandler: Handler? = null
    /**
     * Lazily creates one handler on a dedicated thread. It is synchronized so that concurrent
     * first calls share the same handler. Every delayed timeout and off-thread check in this
     * object is posted here.
     */
    @Synchronized
    fun getMyHandler(): Handler? {
        if (threadHandler == null) {
            val newHandlerThread = MatrixHandlerThread.getNewHandlerThread("anrhooker", 10)
            threadHandler = Handler(newHandlerThread.looper)
        }
        return threadHandler
    }

    /**
     * Only the first call records startTime. The watchdog is posted only for timeouts of 5000 or
     * more, so a smaller positive timeout still enables the duration check in
     * applicationOnCreateEnd but posts no delayed check.
     */
    fun applicationBegin() {
        if (applicationHasBegin) {
            return;
        }
        applicationHasBegin = true
        startTime = System.currentTimeMillis()
        val applicationOnCreateTimeout = MyConfig.applicationOnCreateTimeout()
        if (applicationOnCreateTimeout >= 5000) {
            getMyHandler()?.postDelayed(delayApplicationOnCreate, applicationOnCreateTimeout.toLong())
        }
    }


    /**
     * isNormal 1 marks creation as finished, so a late watchdog does nothing. The watchdog itself
     * passes 0. Example: with a timeout of 8000, the watchdog fires about 8000 after startTime,
     * costTime is at least 8000, and the stack branch runs.
     */
    fun applicationOnCreateEnd(isNormal: Int) {

        MatrixLog.i(TAG, "applicationOnCreateEnd -- > isNormal : $isNormal, startTime : $startTime")
        if (isNormal == 1) {
            applicationHasEnd = true
        }


        // Pending job data is reported on every call, before the timeout configuration is checked.
        JobInfoSchedulerServiceHooker.reportDatas()

        val applicationOnCreateTimeout = MyConfig.applicationOnCreateTimeout()
        if (applicationOnCreateTimeout <= 0) {
            // 未开启延迟任务
            return
        }
        // Cancels a pending watchdog, so a normal end does not trigger a second, delayed report.
        getMyHandler()?.removeCallbacks(delayApplicationOnCreate)

        if (startTime > 0L) {
            val nowTime = System.currentTimeMillis()
            val costTime = nowTime - startTime
            MatrixLog.i(
                TAG,
                "applicationOnCreateEnd -- > isNormal : $isNormal, costTime : $costTime, nowTime : $nowTime, startTime : $startTime"
            )
            // Only overruns reach reporting. A normal end under the timeout produces no report.
            if (costTime >= applicationOnCreateTimeout) {

                // Any positive switch value enables finishing. A value of 1 also requires the
                // captured stack to look blocked. For example, with switch 2 and an overrun,
                // isFinish is true even when isBlocked is false, while with switch 1 both must
                // hold.
                val isApplicationCreateTimeOut = MyConfig.isFinishApplicationOnCreateTimeout() > 0

                if (isNormal == 0) {
                    val stackTrace: String = StackUtil.getMainThreadJavaStackTrace()
                    val isBlocked: Boolean = CommonUtils.isAppLanuchBlocked(stackTrace)
                    val isFinish = if (isNormal == 0) {
                        if (MyConfig.isFinishApplicationOnCreateTimeout() == 1) {
                            // 1 创建耗时过久 2 卡顿卡死 满足才退出
                            isApplicationCreateTimeOut && isBlocked
                        } else {
                            isApplicationCreateTimeOut
                        }
                    } else {
                        false
                    }
                    CommonUtils.reportData(
                        "applicationOnCreateTimeout",
                        "applicationOnCreate isNormal:" + isNormal + ",costTime:" + costTime + ",isBlocked:" + isBlocked + ",switch:" + MyConfig.isFinishApplicationOnCreateTimeout() + ",isFinish:" + isFinish + ",stack:" + stackTrace,
                        "application time out",
                        0,
                        costTime,
                        0,
                        costTime
                    )
                    if (isFinish) {
                        // The exit report is saved through JobInfoSchedulerServiceHooker before
                        // restartApp is called.
                        JobInfoSchedulerServiceHooker.saveReportData(
                            "applicationOnCreateTimeout",
                            "applicationOnCreate_exit isNormal:" + isNormal + ",costTime:" + costTime + ",isBlocked:" + isBlocked + ",switch:" + MyConfig.isFinishApplicationOnCreateTimeout() + ",isFinish:" + isFinish + ",stack:" + stackTrace,
                            costTime
                        )
                        CommonUtils.restartApp()
                    }
                } else {
                    // A normal end that still overran is reported under a separate key, with no
                    // stack, and never finishes the app.
                    CommonUtils.reportData(
                        "applicationOnCreateTimeout1",
                        "applicationOnCreate isNormal : " + isNormal + ", costTime: " + costTime + ", isFinish:" + MyConfig.isFinishApplicationOnCreateTimeout(),
                        "application time out",
                        0,
                        costTime,
                        0,
                        costTime
                    )
                }
            }
        }
    }


    /**
     * 系统级别数据
     */
    fun consumeBatchedInputEventsInSystemServer(
        info: String?,
        type: Int,
        wallStart: Long,
        cpuStart: Long,
        duration: Long
    ) {
        // Proceeds only when the input hook is set and the configured threshold is nonzero, at
        // least 3600, and reached by this duration. For example, hookInputTime 4000 with duration
        // 3900 returns, while duration 4500 proceeds.
        val hookInputTime = MyConfig.getHookInputTime()
        LogUtil.i(
            TAG,
            "consumeBatchedInputEventsInSystemServer  --> duration: " + duration +
                    ", hookInput : " + hookInputTime + ", hasHookedOnInputEvent : " + hasHookedOnInputEvent
        )
        if (hookInputTime == 0 || !hasHookedOnInputEvent || hookInputTime < 3600 || duration < hookInputTime) {
            return
        }

        // Both times are TimeUtil start values, and their difference is converted from nanoseconds
        // to milliseconds for the 3000 throttle. lastClearInputTime starts at 0, so the first call
        // compares against 0.
        val nowTime = TimeUtil.getStartTime()

        val diffTime = TimeUtil.nanos2Mills(nowTime - lastClearInputTime)

        LogUtil.i(
            TAG,
            "consumeBatchedInputEventsInSystemServer  -->  diffTime : $diffTime"
        )

        if (diffTime < 3000) {
            // 3秒以内刚刚清理过 不再重复清理
            return
        }

        val method = getConsumeBatchedInputEventsMethod()

        if (ReportAgent.getInstance().isDebug()) {
            LogUtil.i(
                TAG,
                "consumeBatchedInputEventsInSystemServer  -->  method : " + method + ", inputReceiverMap.isEmpty : " + inputReceiverMap.isEmpty()
            )
        }

        // When no receiver is tracked yet, CommonUtils.loadCurrentReceiver is called, and the map
        // is checked again on the next line.
        if (inputReceiverMap.isEmpty()) {
            CommonUtils.loadCurrentReceiver()

        }

        // The throttle time is updated only when a consume pass actually runs, so the fallback
        // report in the else branch is not throttled.
        if (method != null && !inputReceiverMap.isEmpty()) {

            // 更新最近清理的时间
            lastClearInputTime = nowTime

            // ConcurrentHashMap key views tolerate removal during iteration, so stale entries can
            // be dropped inside this loop.
            val keySet = inputReceiverMap.keys
            for (key in keySet) {
                val weakReference = inputReceiverMap[key]
                if (weakReference == null || weakReference.get() == null) {
                    inputReceiverMap.remove(key)
                    continue
                }
                try {
                    // Invoked with -1 on each live receiver. Each receiver's outcome, whether a
                    // result or an exception, gets its own report.
                    val invoke = method.invoke(weakReference.get(), - 1)
                    LogUtil.i(
                        TAG,
                        "consumeBatchedInputEventsInSystemServer::consumeBatchedInputEvents  --> key : $key, result: $invoke "
                    )
                    CommonUtils.reportData(
                        "switchHookInputNew",
                        "consumeBatchedInputEvents -> result: " + invoke,
                        "astacks: " + SnNetworHelper.getActivityInfo() + ", " + info, type, wallStart, cpuStart, duration
                    )
                } catch (throwable: Throwable) {
                    LogUtil.e(
                        TAG,
                        "consumeBatchedInputEventsInSystemServer  -->  error: " + throwable.message + " "
                    )
                    CommonUtils.reportData(
                        "switchHookInputNew",
                        "consumeBatchedInputEvents -> error: " + throwable.message,
                        info,
                        type,
                        wallStart,
                        cpuStart,
                        duration
                    )
                }
            }
        } else {
            // Reached when the method lookup failed or no receivers exist. The report records
            // which precondition failed, where "method: true" means the method is null.
            val sb = StringBuilder()
            sb.append("consumeBatchedInputEvents -> before ")
            sb.append(" method: " + (method == null))
            sb.append(", inputReceiverMap.isEmpty : ")
            sb.append(inputReceiverMap.isEmpty())
            CommonUtils.reportData(
                "switchHookInputBefore",
                sb.toString(),
                info,
                type,
                wallStart,
                cpuStart,
                duration
            )
        }
    }

    /**
     * Walks up the parent chain from the activity's decor view until it finds a ViewRootImpl by
     * exact class name, reads that object's mInputEventReceiver and registers it. Any reflection
     * error is caught and logged.
     */
    fun findInputEventReceiver(weakActivity: WeakReference<Activity>) {
        try {
            if (ReportAgent.getInstance().isDebug()) {
                MatrixLog.i(
                    TAG,
                    "findInputEventReceiver  -->  activity : " + weakActivity.get()
                )
            }
            if (weakActivity.get() == null) {
                return
            }
            // A null activity, window or decor view ends the search silently.
            val decorView: View = weakActivity.get()?.window?.decorView ?: return
            var view: View? = decorView
            var viewRootImpl: ViewParent? = view?.parent
            while (viewRootImpl != null) {
                val comName = viewRootImpl.javaClass.name
                if (TextUtils.equals(
                        comName,
                        "android.view.ViewRootImpl"
                    )
                ) {
                    MatrixLog.i(
                        TAG,
                        "findInputEventReceiver  --->  viewRootImpl : " + viewRootImpl
                    )
                    val field = getInputEventReceiverField()
                    var inputReceiver = field?.get(viewRootImpl)
                    if (inputReceiver != null) {
                        addInputReceiver(inputReceiver)
                    }
                    // Stops at the first ViewRootImpl found. A null field value is skipped rather
                    // than registered.
                    break
                }
                viewRootImpl = viewRootImpl.parent
            }

        } catch (t: Throwable) {
            MatrixLog.e(
                TAG,
                "findInputEventReceiver  --->  error : " + t.message
            )
        }
    }


    fun initHooker() {
        // The unseal attempt runs before WorkManager setup and before any listener is registered.
        runReflection()
        TaskManager.initWorkManager(ReportAgent.getInstance().getApplication())

        // The job listener is registered only when the configured delay is at least 4000. It
        // forwards the begin and end of JobServiceEngine handler messages, each tagged with the
        // message text joined to its timestamp.
        if (MyConfig.jobServiceMsgDelayTime() >= 1000 * 4) {
            LooperMonitor.register(object : ILooperListener {
                override fun onDispatchBegin(x: String?, begin: Long) {
                    if (x?.contains("android.app.job.JobServiceEngine\$JobHandler") == true) {
                        JobInfoSchedulerServiceHooker.jobMsgBegin(x + begin)
                    }
                }

                override fun onDispatchEnd(x: String?, end: Long) {
                    if (x?.contains("android.app.job.JobServiceEngine\$JobHandler") == true) {
                        JobInfoSchedulerServiceHooker.jobMsgEnd(x + end)
                    }
                }

                override fun isValid(): Boolean {
                    return true
                }
            })

        }


        // This message listener is registered on every initHooker call. Messages with a wallCost
        // below 3600 are ignored.
        MessageOp.addListener(object : IMessageListener {

            override fun onMessage(
                x: String?,
                what: Int,
                wallStart: Long,
                cpuStart: Long,
                wallCost: Long,
                cpuCost: Long, stack: MutableList<StackTraceData>, depth: Int
            ) {
                if (wallCost < 3600) {
                    return
                }

                // A what of 1 is checked on the calling thread. Every other value is handed to the
                // hooker thread.
                if (what == 1) {
                    MainThreadBlockedChecker.check(
                        x,
                        what,
                        wallStart,
                        cpuStart,
                        wallCost,
                        cpuCost,
                        stack
                    )
                } else {
                    getMyHandler()?.post {
                        MainThreadBlockedChecker.check(x, what, wallStart, cpuStart, wallCost, cpuCost, stack)
                    }
                }
            }
        })


        // Registering the callbacks requires a threshold above 5000, and each callback then
        // rechecks the current config value with >= 5000.
        if (MyConfig.activityOnCreateBlockTime() > 1000 * 5) {

            ReportAgent.getInstance().getApplication()?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    if (MyConfig.activityOnCreateBlockTime() >= 1000 * 5) {
                        // One shared runnable is reused: each onCreate overwrites its startTime
                        // and name, and postDelayed adds another posting of the same instance.
                        delayActivityOnCreate.let { delay ->
                            delay.startTime = TimeUtil.getStartTime()
                            delay.name = activity.toString()
                        }
                        getMyHandler()?.postDelayed(delayActivityOnCreate, MyConfig.activityOnCreateBlockTime().toLong())
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                    if (MyConfig.activityOnCreateBlockTime() >= 1000 * 5) {
                        // removeCallbacks removes every pending posting of the shared runnable, so
                        // any resume cancels the check for every activity created before it.
                        getMyHandler()?.removeCallbacks(delayActivityOnCreate)
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
        }
    }


    var debugHooker = 0
    /**
     * Returns early on an emulator or on a repeated call. With a hook-input way of 0 or less, only
     * the started flag and hooker string are set, and no monitoring is installed.
     */
    fun start() {
        MatrixLog.i(TAG, "start  --> isStarted : $isStarted, isEmulator : " + ReportAgent.getInstance().isEmulator())
        if (isStarted || ReportAgent.getInstance().isEmulator()) {
            return
        }
        isStarted = true
        ReportAgent.getInstance().setHooker("1.0.170")
        val wayHookInput = MyConfig.getHookInputWay()
        MatrixLog.i(TAG, "start  --> wayHookInput : $wayHookInput")
        if (wayHookInput > 0) {
            applicationBegin()
            // The MessageOp block delay is set before initHooker registers its listener. The
            // remaining MessageOp settings are applied after it.
            MessageOp.setCheckBlockDelayTime(910L)
            initHooker()
            MessageOp.setSyncNotifyMessage(MyConfig.isSyncNotifyMessage())
            MessageOp.setNotifyMessageLimitSize(MyConfig.notifyMessageLimitSize())
            MessageOp.setFetchPeriod(MyConfig.getFetchStackPeriod())
        }
    }

    fun debugHook(way: Int) {
        debugHooker = way
    }

    /**
     * Returns 0 until applicationBegin has run.
     */
    fun getAppStartTime(): Long {
        return startTime
    }

    /**
     * Must be called before consumeBatchedInputEventsInSystemServer will do anything.
     */
    fun setHookOnInputEvent() {
        hasHookedOnInputEvent = true
    }

    /**
     * Set once in start and never cleared.
     */
    @Volatile
    private var isStarted = false

    /**
     * Runs on the hooker thread after the configured block time if no activity has resumed. It
     * reports only when CommonUtils.isMainThreadBlocked is true, and calls exitApp when
     * MyConfig.isFinishApp returns true for the finish flag and the foreground state.
     */
    class ActivityDelayRunnable constructor(var startTime: Long, var name: String) : Runnable {
        override fun run() {

            if (ReportAgent.getInstance().isDebug()) {
                MatrixLog.i(TAG, "activityOnCreateTimeout  --> ")
            }


            // Cost is measured from the TimeUtil start value that onActivityCreated stored.
            val costTime = TimeUtil.getCostTime(startTime)
            val isMayBlocking = CommonUtils.isMainThreadBlocked()
            val isAppForeground = SnNetworHelper.isAppForeground()

            var isFinish = MyConfig.isFinishActivityOnCreateTimeout() && isMayBlocking
            isFinish = MyConfig.isFinishApp(isFinish, isAppForeground)
            if (isMayBlocking) {
                CommonUtils.reportData(
                    "activityOnCreateTimeout",
                    "name : " + name + ", costTime : " + costTime + ", onCreateBlockTime : " + MyConfig.activityOnCreateBlockTime() + ",isFinishActivityOnCreateTimeout:" + MyConfig.isFinishActivityOnCreateTimeout() + ",isFinish:" + isFinish + ",isAppForeground:" + isAppForeground + ",astacks: " + SnNetworHelper.getActivityInfo() + ",stack : " + StackUtil.getMainThreadJavaStackTrace(),
                    "",
                    3,
                    0,
                    1,
                    5000
                )
            }
            if (isFinish) {
                CommonUtils.exitApp()
            }
        }
    }

    /**
     * A single shared instance. onActivityCreated fills in startTime and name before each posting.
     */
    private val delayActivityOnCreate = ActivityDelayRunnable(0, "")

}
