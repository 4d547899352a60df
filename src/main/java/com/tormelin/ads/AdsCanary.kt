/*
 * Watches main-thread message timing and, when messages block while an ad activity is on top,
 * finishes ad activities or strips ad views, reporting each step as an "anrTrace" event through
 * ReportAgent.track. start() creates a background handler that runs reporting, app-info fetching
 * and delayed reports; until it runs, posts through the null handler are dropped. activityList is
 * read as a stack with the topmost activity last, and the ad class-name maps decide what counts as
 * an ad. The enabled flag, the message window (messageList, messageCount) and the 3000 ms
 * throttles on lastPageCheckTime and lastFinishTime are shared by the detection, finishing and
 * reporting paths.
 */
package com.tormelin.ads

import android.app.Activity
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.utils.AppInfoUtils
import com.tencent.matrix.trace.core.MessageOp
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.listeners.IMessageListener
import com.tencent.matrix.trace.util.AppUtil
import com.tencent.matrix.util.GsonHelper
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import com.cd.anr.hooker.data.HistoryMessageData

object AdsCanary {
    private const val TAG = "Matrix.AdsCanary"

    /**
     * Event name used by every track call in this object; the other type constants are values
     * stored under the "subtype" key.
     */
    private const val anrTraceType = "anrTrace"
    private const val enterAdPageType = "enterAdPage" //进入广告页面
    private const val checkAndFinishAdType = "checkAndFinishAd" //检测并关闭广告页面
    private const val denseMessageType = "denseMessage" //密集消息
    private const val blockMessageType = "blockMessage" //阻塞消息
    private const val blockServiceType = "blockService"//阻塞服务
    private const val blockReceiverType = "blockReceiver"//阻塞广播
    private const val manyMessagesType = "manyMessages" //消息过多
    private const val timeoutMillis = 60 * 1000    //阻塞消息超时时间，60S
    private const val negativeTimeoutMillis = -timeoutMillis // 阻塞消息超时时间（反向获取）

    /**
     * Null until start() runs; every use goes through a safe call, so work posted earlier is
     * silently skipped.
     */
    private var handler: Handler? = null //用于处理广告页面检测和控制
    private var lastPageCheckTime: Long = 0 //上次页面检查时间
    /**
     * Age limit in milliseconds used by MessageDoAction to drop old entries from messageList;
     * replaced through updateMessageTimeout.
     */
    private var messageTimeout: Long = 8 * 1000 //消息超时时间，默认8S
    /**
     * Size of messageList after the last pruning; MessageDoAction uses it to decide when to
     * evaluate, and finishAdActivitys resets it to 0.
     */
    private var messageCount: Long = 0 //消息数量
    /**
     * Uptime in milliseconds of the last checkAndFinish report; reports are throttled to one per
     * 3000 ms.
     */
    private var lastFinishTime: Long = 0 //上次finish广告页面时间
    /**
     * Cleared by markAdStarting and by the reader-page branch of finishAdActivitys, set back to
     * true by checkAndFinish and MessageDoAction; checkAndFinish only acts while it is false.
     */
    @Volatile private var enabled = true //是否允许finish广告页面

    /**
     * Weak references let activities be collected; a cleared top entry makes isTopAdActivity
     * return false and stops finishAdActivitys.
     */
    private val activityList: LinkedList<WeakReference<Activity>> = LinkedList() //页面集合

    private const val TEXT_VIEWER_ACTIVITY = "com.tormelin.bookread.text.TextViewerActivity" //书籍阅读页面
    /**
     * Only the keys matter: lookups use containsKey on the exact class name, so a subclass of a
     * listed activity is not matched.
     */
    private val adActivityNames: MutableMap<String, Boolean> = mutableMapOf( //广告页面名称集合
        TEXT_VIEWER_ACTIVITY to true,
        "com.tormelin.advertise.AdvertiseAttachActivity" to true,
        "com.tormelin.advertise.AdvertiseRewardLoadActivity" to true,
        "com.vungle.ads.internal.ui.VungleActivity" to true,
        "com.vungle.warren.ui.VungleActivity" to true,
        "com.google.android.gms.ads.AdActivity" to true,
        "com.facebook.ads.AudienceNetworkActivity" to true,
        "com.unity3d.services.ads.adunit.AdUnitActivity" to true,
        "com.unity3d.services.ads.adunit.AdUnitTransparentActivity" to true,
        "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity" to true,
        "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity" to true,
        "com.applovin.adview.AppLovinFullscreenActivity" to true,
        "com.applovin.sdk.AppLovinWebViewActivity" to true,
        "com.applovin.adview.AppLovinFullscreenThemedActivity" to true,
        "com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity" to true,
        "com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity" to true,
    )
    /**
     * Matched by exact class name in removeAdViews and isAdView; addViewName extends the set.
     */
    private val adViewNames: MutableMap<String, Boolean> = mutableMapOf( //广告页面视图名称集合
        "com.google.android.gms.ads.AdView" to true, //admob banner广告
        "com.google.android.gms.ads.nativead.NativeAdView" to true, //admob native广告
        "com.applovin.mediation.ads.MaxAdView" to true, //applovin banner广告
        "com.applovin.mediation.nativeAds.MaxNativeAdView" to true, //applovin native广告
    )

    /**
     * Makes start() run its setup once.
     */
    @Volatile private var started = false

    /**
     * Set by scheduleAppInfoFetch and cleared by fetchAppInfo, so only one fetch is pending at a
     * time.
     */
    private var fetchingAppInfo = false

    private var appInfo: String? = null //app信息

    /**
     * Ordered by insertion; MessageDoAction prunes it from the front, and finishAdActivitys clears
     * it.
     */
    private val messageList: LinkedList<HistoryMessageData> = LinkedList() //消息列表

    /**
     * Count of consecutive 10-second windows with more than 1700 messages; reaching 3 triggers a
     * manyMessages report.
     */
    private var manyMessagesCount = 0 //消息数量过多的消息

    /**
     * Running sum of message durations in collectMessage's current window; reset at 1100 ms or
     * when a window closes.
     */
    private var totalDuration: Long = 0 //累计执行时间

    /**
     * Does nothing on a repeat call or when ReportAgent reports an emulator.
     */
    fun start() {
        if (started || ReportAgent.getInstance().isEmulator) {
            return
        }
        started = true
        ReportAgent.getInstance().setAds("1.0.653")
        MatrixLog.setIsDebug(ReportAgent.getInstance().isDebug)
        MatrixLog.i(TAG, "start  --> ")
        AppUtil.setDebug(ReportAgent.getInstance().isDebug)
        // Dedicated background thread so reporting and app-info work stay off the calling thread.
        val thread = MatrixHandlerThread.getNewHandlerThread("adsHandler", Thread.NORM_PRIORITY)
        handler = Handler(thread.looper)
        // AdsControl.restoreData runs at once if config is already loaded; otherwise
        // ConfigLoadListener calls it when loading finishes.
        SnServerConfig.also {
            MatrixLog.i(TAG, "start  --> isConfigLoaded : ${it.isConfigLoaded}")
            if (it.isConfigLoaded) {
                AdsControl.restoreData()
            } else {
                it.addListener(ConfigLoadListener())
            }
        }
        SnNetworHelper.start()
    }

    /**
     * 添加监听消息类
     */
    private fun addMessageListener() {
        // Registers an IMessageListener with MessageOp; only slow messages are passed on.
        MatrixLog.i(TAG, "monitorMessage  --> ")
        MessageOp.addListener(object : IMessageListener {

            override fun onMessage(
                target: String?,
                msgType: Int,
                wallTime: Long,
                cpuTime: Long,
                duration: Long,
                latency: Long,
                stack: List<StackTraceData>,
                messageId: Int,
            ) {
                // Forwards only messages longer than 5000 ms, and only when the configured ads
                // duration is positive; e.g. duration 6000 with adsDuration 1 is posted, duration
                // 4000 is not. reportBlockMessage then applies its own config gate.
                if (SnServerConfig.getAdsDuration() > 0 && duration > 5000) {
                    // Report building runs on the background handler rather than in the listener
                    // callback.
                    handler?.post {
                        reportBlockMessage(target, msgType, wallTime, cpuTime, duration, stack)
                    }
                }
            }

            /**
             * 单条消息阻塞时检测并关闭广告页面
             */
            private fun checkAndFinish(cpuTime: Long, duration: Long, wallTime: Long, msgType: Int) {
                // Acts only after enabled was cleared; either branch sets it back to true, so each
                // clearing allows one check.
                if (enabled) {
                    return
                }
                if (isTopAdActivity()) {
                    enabled = true
                    finishAdActivitys(true, cpuTime.toInt(), duration.toInt(), wallTime.toInt(), msgType)
                    return
                }
                enabled = true
            }

            /**
             * 捕获异常执行
             */
            private fun safeAction(doAction: () -> Unit) {
                // Any Throwable from the action is logged and swallowed.
                try {
                    doAction()
                } catch (e: Throwable) {
                    MatrixLog.e(TAG, "onMessage::doAction  --->  ${e.message}")
                }
            }
        })
    }

    /**
     * 统计消息列表并判断是否需要finish广告页面
     */
    private class MessageDoAction(
        val wallTime: Long,
        val msgType: Int,
        val cpuTime: Long,
        val duration: Long,
        val adsDuration: Ref.IntRef
    ) : () -> Unit {

        /**
         * Appends the message to the window, prunes stale entries, and finishes ad activities once
         * the window's waiting or CPU time reaches adsDuration; it stops early when no ad activity
         * is on top.
         */
        override fun invoke() {
            //判断是否为广告页面
            if (!AdsCanary.isTopAdActivity()) {
                AdsCanary.enabled = true
                return
            }
            // A trailing entry of msgType 1 is replaced by the new message instead of kept beside
            // it.
            if (!AdsCanary.messageList.isEmpty() && AdsCanary.messageList.last.msgType == 1) {
                // 最后一条消息类型为1时移除
                AdsCanary.messageList.removeLast()
            }
            val currentTimeMillis = System.currentTimeMillis()
            val message = HistoryMessageData(wallTime, msgType, cpuTime, duration, currentTimeMillis)
            AdsCanary.messageList.add(message)

            val listSize = AdsCanary.messageList.size
            // 防御式开关，消息数量不足且单条耗时小于500ms时不监控
            if ((listSize < 100 || listSize < AdsCanary.messageCount + 100) && duration < 500) {
                return
            }

            // Cutoff in wall-clock ms; with the default 8000 ms timeout, entries recorded more
            // than 8 seconds ago are stale.
            val timeoutMillis = currentTimeMillis - AdsCanary.messageTimeout // 计算超时时间

            var index = -1 // 用于记录最后一个过期消息的索引

            // 遍历消息列表，查找过期消息
            for (i in 0..<listSize) {
                val msg = AdsCanary.messageList[i]
                // 检查消息是否过期
                if (msg.recordTime < timeoutMillis) {
                    index = i // 更新最后一个过期消息的索引
                } else {
                    break //不过期直接跳出后续处理
                }
            }

            // 如果找到了过期消息，将它们从列表中移除
            if (index != -1) {
                // The sublist is copied before removal because it is a view backed by messageList.
                AdsCanary.messageList.subList(0, index + 1).also { AdsCanary.messageList.removeAll(it.toList()) }
            }
            // 更新消息数量
            AdsCanary.messageCount = AdsCanary.messageList.size.toLong()

            //上面的基础数据只要还有一条数据就可以续算
            if (AdsCanary.messageList.isNotEmpty()) {
                var totalWallTime = 0 // 总墙钟时间
                var totalCpuTime = 0 // 总CPU时间
                var totalDuration = 0 // 总执行时间（用于阻塞消息判断）
                for (msg in AdsCanary.messageList) {
                    // Negative CPU times are skipped and durations of 20000 ms or more are left
                    // out of totalDuration; all sums are Int.
                    if (msg.cpuTime > 0) {
                        totalCpuTime += msg.cpuTime.toInt() // 累加CPU时间
                    }
                    if (msg.duration < 20000) {
                        totalDuration += msg.duration.toInt() // 累加执行时间
                    }
                    totalWallTime += msg.wallTime.toInt() // 累加墙钟时间
                }
                if (ReportAgent.getInstance().isDebug) {
                    MatrixLog.i(
                        AdsCanary.TAG,
                        "onMessage  --->  index: $index, currentMessageCount: ${AdsCanary.messageCount}, adsDuration: ${adsDuration.element}, totalCpuTime:$totalCpuTime, totalDuration : $totalDuration"
                    )
                }

                //如果在消息重总耗时剔除掉消息顿卡时间没有大过广告页面检测间隔说明存在广告页面被卡
                //或者cpu总耗时大于广告页面检测间隔，说明存在广告页面被卡
                if ((totalDuration - totalCpuTime < adsDuration.element) && totalCpuTime < adsDuration.element) {
                    return
                }
                AdsCanary.enabled = true
                // 调用函数，处理过期的广告Activity
                AdsCanary.finishAdActivitys(false, totalCpuTime, totalDuration, totalWallTime, msgType)
            }
        }

    }

    /**
     * 统计一段时间内的消息数量，消息过多时上报
     */
    private fun collectMessage(msgType: Int, wallTime: Long, cpuTime: Long, duration: Long, latency: Long) {
        // Windows messages by count over 10 seconds of uptime; once the summed durations reach
        // 1100 ms the window and the streak counter are reset without reporting.
        totalDuration += duration
        if (totalDuration >= 1100) {
            messageList.clear()
            manyMessagesCount = 0
            totalDuration = 0
            return
        }
        // recordTime here is uptime, not wall-clock time.
        val message = HistoryMessageData(wallTime, msgType, cpuTime, duration, SystemClock.uptimeMillis())
        messageList.add(message)
        // A window closes 10 s after its first entry; over 1700 messages raises the streak,
        // otherwise it resets. E.g. three windows of 1800 messages in a row produce one
        // manyMessages report and restart the streak.
        if (SystemClock.uptimeMillis() - messageList.first.recordTime >= 10000) {
            val size = messageList.size
            if (size > 1700) {
                if (++manyMessagesCount >= 3) {
                    manyMessagesCount = 0
                    val trackData = HashMap<String, Any?>()
                    val sessionId = ReportAgent.getInstance().sessionId
                    val autoAnrInfo = SnServerConfig.anrHappenInfo
                    val isForeground = SnNetworHelper.isAppForeground()
                    trackData["content"] = "seesionId=$sessionId | anrInfo=$autoAnrInfo |isForeground=${isForeground}"
                    trackData["msgType"] = msgType
                    trackData["wallTime"] = wallTime
                    trackData["cpuTime"] = cpuTime
                    trackData["stack"] = "messageList.size : $size"
                    trackData["duration"] = totalDuration
                    trackData["appInfo"] = AppUtil.getAppInfo(ReportAgent.getInstance().application)
                    trackData["adPage"] = SnNetworHelper.getActivityInfo()
                    trackData["timestamp"] = System.currentTimeMillis()
                    trackData["msgTimeout"] = 0
                    trackData["subtype"] = manyMessagesType
                    ReportAgent.getInstance().track(anrTraceType, trackData)
                }
            } else {
                manyMessagesCount = 0
            }
            messageList.clear()
            totalDuration = 0
        }
    }

    /**
     * 打印页面集合
     */
    private fun printActivitys() {
        // Debug builds only; lists live activities from the top of the stack down.
        if (ReportAgent.getInstance().isDebug) {
            if (activityList.isNotEmpty()) {
                val size = activityList.size
                MatrixLog.i(TAG, "printActivitys  --> mActivityList.size : $size")
                for (i in size - 1 downTo 0) {
                    val activityRef = activityList[i]
                    if (activityRef.get() != null) {
                        MatrixLog.i(TAG, "$i  --> " + activityRef.get()!!.javaClass.name)
                    }
                }
            }
        }
    }

    /**
     * 从页面集合中移除activity
     */
    private fun removeActivity(activity: Activity) {
        // Searches from the top and removes only the first entry whose referent is this activity.
        if (activityList.isNotEmpty()) {
            for (i in activityList.size - 1 downTo 0) {
                val activityRef = activityList[i]
                if (activityRef.get() == activity) {
                    activityList.remove(activityRef)
                    return
                }
            }
        }
    }

    /**
     * 移除广告View
     */
    private fun removeAdViews(viewGroup: ViewGroup?) {
        // Only ViewGroup children are examined: a visible, laid-out ad view is queued for removal
        // and not searched further, any other group is searched recursively.
        if (viewGroup == null) {
            return
        }
        val childCount = viewGroup.childCount
        for (i in 0..<childCount) {
            val childAt = viewGroup.getChildAt(i)
            if (childAt !is ViewGroup) {
                continue
            }
            if (adViewNames.containsKey(childAt.javaClass.name) && childAt.visibility == View.VISIBLE && childAt.width > 0 && childAt.height > 0) {
                MatrixLog.i(TAG, "traversalView  --> has find a AdView : ${childAt.javaClass.name}")
                val parent = childAt.parent
                if (parent is ViewGroup) {
                    // Removal is posted to the main handler, so the child indexes this loop walks
                    // stay valid while it runs.
                    MatrixHandlerThread.getDefaultMainHandler().post { removeAdView(parent, childAt) }
                }
            } else { //递归清除内部广告View
                removeAdViews(childAt)
            }
        }
    }

    /**
     * 移除广告View
     */
    private fun removeAdView(parent: ViewParent, childVg: View) {
        (parent as ViewGroup).removeView(childVg)
    }

    /**
     * 监控阻塞消息
     */
    private fun reportBlockMessage(
        target: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long,
        stack: List<StackTraceData>,
    ) {
        // Nothing is reported unless the server config enables message reporting and the duration
        // exceeds its limit.
        if (!shouldReportMessage(duration)) {
            return
        }
        val config = SnServerConfig
        // Also stored as msgTimeout and used below for the generic blocked-message case.
        val msgTimeout = AppInfoUtils.getBlockMessageTimeout()
        val trackData = HashMap<String, Any>()
        val sessionId = ReportAgent.getInstance().sessionId
        val autoAnrInfo = config.anrHappenInfo
        val isForeground = SnNetworHelper.isAppForeground() //是否在前台运行
        trackData["content"] = "$target | seesionId=$sessionId | anrInfo=$autoAnrInfo |isForeground=${isForeground}"
        trackData["msgType"] = msgType
        trackData["wallTime"] = wallTime
        trackData["cpuTime"] = cpuTime
        trackData["stack"] = GsonHelper.toJson(stack)
        trackData["duration"] = duration
        trackData["appInfo"] = AppUtil.getAppInfo(ReportAgent.getInstance().application)
        trackData["adPage"] = SnNetworHelper.getActivityInfo()
        trackData["timestamp"] = System.currentTimeMillis()
        trackData["msgTimeout"] = msgTimeout
        // A blocking subtype is picked only for msgType 1, by matching the listed markers in the
        // target text and comparing duration with a threshold; everything else becomes
        // denseMessage. E.g. a target with "android.app.ActivityThread" and "null: 113", a
        // foreground receiver and duration 7000 is not above 8900, so it is reported as
        // denseMessage.
        if (msgType == 1) {
            if (target != null && target.contains("android.app.ActivityThread") && (target.contains("null: 114") || target.contains("null: 115"))) { //阻塞service类型
                if (config.isForegroundService) {
                    // Foreground threshold is 18000 ms; otherwise 198000 ms.
                    if (duration > 9 * 2 * 1000) {
                        trackData["subtype"] = blockServiceType
                    }
                } else if (duration > 99 * 2 * 1000) {
                    trackData["subtype"] = blockServiceType
                }
            } else if (target != null && target.contains("android.app.ActivityThread") && (target.contains("null: 113") || target.contains("android.app.LoadedApk\$ReceiverDispatcher\$Args"))) { //阻塞广播类型
                if (config.isForegroundReceiver) {
                    if (duration > 8900) {
                        trackData["subtype"] = blockReceiverType
                    }
                } else if (duration > 58 * 1000) {
                    trackData["subtype"] = blockReceiverType
                }
            } else if (msgTimeout < -8000 && duration > 8000) { //普通类型阻塞
                trackData["subtype"] = blockMessageType
            }
        }
        // Fallback when no branch above set a subtype.
        if (!trackData.containsKey("subtype")) {
            trackData["subtype"] = denseMessageType
        }
        ReportAgent.getInstance().track(anrTraceType, trackData)
    }

    /**
     * Returns true only when reportMsgStatus is the Int 1 and msgLimitTime is an Int below
     * duration; e.g. status 1, limit 5000, duration 6000 gives true. Missing or non-Int values
     * give false.
     */
    private fun shouldReportMessage(duration: Long): Boolean {
        val config = SnServerConfig
        val reportStatus = config.getConfigByKey("reportMsgStatus")
        if (reportStatus is Int) {
            if (reportStatus == 1) {
                val limitTime = config.getConfigByKey("msgLimitTime")
                if (limitTime is Int && limitTime < duration) { //大于默认配置的消息超时返回true
                    return true
                }
            } else {
                return false
            }
        }
        return false
    }

    /**
     * 添加广告Activity类名称
     */
    fun addActivityName(activityName: String): AdsCanary {
        // Returns this so calls can be chained.
        adActivityNames[activityName] = true
        return this
    }

    /**
     * 添加广告View类名称
     */
    fun addViewName(viewName: String): AdsCanary {
        // Returns this so calls can be chained.
        adViewNames[viewName] = true
        return this
    }

    /**
     * 标记广告页面开始
     */
    private fun markAdStarting() {
        // Clearing enabled arms checkAndFinish for one check.
        enabled = false
        MatrixLog.i(TAG, "startAdActivity  --->")
    }

    /**
     * 安排获取应用信息任务
     */
    private fun scheduleAppInfoFetch() {
        // Throttled to one run per 3000 ms of uptime and skipped while a fetch is pending.
        if (SystemClock.uptimeMillis() - lastPageCheckTime < 3000 || fetchingAppInfo) {
            return
        }
        fetchingAppInfo = true
        // The timestamp is taken here and appended to appInfo by fetchAppInfo.
        lastPageCheckTime = SystemClock.uptimeMillis()
        markAdStarting()
        handler?.post { fetchAppInfo() }
    }

    /**
     * 获取应用信息
     */
    private fun fetchAppInfo() {
        // Runs on the background handler; the built string also becomes ReportAgent's appKey
        // before the enterAdPage event is sent.
        appInfo = AppUtil.getAppInfo(ReportAgent.getInstance().application) + "|time=" + lastPageCheckTime
        fetchingAppInfo = false
        MatrixLog.i(TAG, "fetchAppInfo  --> $appInfo")
        ReportAgent.getInstance().appKey = appInfo
        val trackData = HashMap<String, Any?>()
        trackData["appInfo"] = appInfo.toString()
        trackData["adPage"] = SnNetworHelper.getActivityInfo()
        trackData["subtype"] = enterAdPageType
        trackData["timestamp"] = System.currentTimeMillis()
        trackData["status"] = 0
        ReportAgent.getInstance().track(anrTraceType, trackData)
    }

    /**
     * On the reader page it removes ad views and returns true without finishing anything;
     * otherwise it finishes ad activities from the top of the stack down. It returns false when
     * the stack is empty for a multi-message call or a cleared reference is met, and true
     * otherwise.
     */
    fun finishAdActivitys(
        isOneMsg: Boolean,
        totalCpuTime: Int,
        totalDuration: Int,
        totalWallTime: Int,
        msgType: Int,
    ): Boolean {
        MatrixLog.i(TAG, "finishAdActivitys  --> ")

        var topActivity: Activity? = null
        topActivity = getTopActivity()
        // Clearing the window makes MessageDoAction start counting afresh after any finish
        // attempt.
        messageList.clear()
        messageCount = 0

        // 获取当前时间
        val currentTimeMillis = SystemClock.uptimeMillis()
        // Reader-page reports share the 3000 ms throttle on lastFinishTime with the report below.
        if (TextUtils.equals(TEXT_VIEWER_ACTIVITY, topActivity?.javaClass?.name)) {
            if (currentTimeMillis - lastFinishTime >= 3 * 1000) {
                lastFinishTime = currentTimeMillis
                val pagePath = SnNetworHelper.getActivityInfo()
                val trackData = HashMap<String, Any?>()
                trackData["appInfo"] = AppUtil.getAppInfo(ReportAgent.getInstance().application)
                trackData["adPage"] = pagePath
                trackData["subtype"] = checkAndFinishAdType
                trackData["timestamp"] = System.currentTimeMillis()
                trackData["content"] = "seesionId=${ReportAgent.getInstance().sessionId}" + " | anrInfo=${SnServerConfig.anrHappenInfo}"
                trackData["status"] = 0
                trackData["cpuTime"] = totalCpuTime
                trackData["duration"] = totalDuration
                trackData["wallTime"] = totalWallTime
                trackData["msgType"] = msgType
                trackData["isOneMsg"] = isOneMsg
                trackData["isReaderPage"] = 1
                trackData["msgTimeout"] = AppInfoUtils.getBlockMessageTimeout()
                ReportAgent.getInstance().track(anrTraceType, trackData)
            }
            MatrixLog.i(TAG, "finishAdActivitys  --> TextViewerActivity")
            // Clearing enabled arms checkAndFinish again while on the reader page.
            enabled = false //书籍阅读页面不允许在消息执行过程中进行finish
            try {
                // 移除广告View
                removeAdViews(topActivity?.window?.decorView?.findViewById(android.R.id.content))
            } catch (e: Throwable) {
                MatrixLog.e(TAG, "finishAdActivitys  --->  ${e.message}")
            }
            return true
        } else if (!isOneMsg && activityList.isEmpty()) {
            return false
        }
        // 检查是否需要更新最后一次完成时间
        if ((currentTimeMillis - lastFinishTime) >= 3 * 1000) {
            lastFinishTime = currentTimeMillis
            val pagePath = SnNetworHelper.getActivityInfo()
            handler?.postDelayed({ reportCheckAndFinish(pagePath, totalCpuTime, totalDuration, totalWallTime, msgType, isOneMsg) }, 1000)
        }
        try {
            // 遍历活动列表，从顶部开始向下检查
            for (i in activityList.size - 1 downTo 0) {
                val activityRef = activityList[i]
                if (activityRef.get() == null) {
                    return false
                }
                val activity = activityRef.get()
                val className = activity!!.javaClass.name
                // The reader page is in adActivityNames but is never finished here.
                if (!isAdActivity(className) || TextUtils.equals(TEXT_VIEWER_ACTIVITY, activity.javaClass.name)) {
                    // 找到一个非广告Activity，则停止清除
                    return true
                }
                // 打印调试信息
                MatrixLog.i(TAG, "finishAdActivitys  --> ${activity.javaClass.name}")
                // 在主线程上清除广告活动
                MatrixHandlerThread.getDefaultMainHandler().post { finishActivity(activity) }
            }
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "finishAdActivitys  --->  ${e.message}")
        }
        return true
    }

    /**
     * Sends the delayed checkAndFinish event with isReaderPage 0; adPage joins the page seen when
     * the finish started with the page seen now.
     */
    private fun reportCheckAndFinish(
        pagePath: String,
        totalCpuTime: Int,
        totalDuration: Int,
        totalWallTime: Int,
        msgType: Int,
        isOneMsg: Boolean,
    ) {
        val trackData = HashMap<String, Any?>()
        trackData["appInfo"] = AppUtil.getAppInfo(ReportAgent.getInstance().application)
        trackData["adPage"] = "$pagePath -> ${SnNetworHelper.getActivityInfo()}"
        trackData["subtype"] = checkAndFinishAdType
        trackData["content"] = "seesionId=${ReportAgent.getInstance().sessionId}" + " | anrInfo=${SnServerConfig.anrHappenInfo}"
        trackData["timestamp"] = System.currentTimeMillis()
        trackData["status"] = 0
        trackData["cpuTime"] = totalCpuTime
        trackData["duration"] = totalDuration
        trackData["wallTime"] = totalWallTime
        trackData["msgType"] = msgType
        trackData["isOneMsg"] = isOneMsg
        trackData["isReaderPage"] = 0
        trackData["msgTimeout"] = AppInfoUtils.getBlockMessageTimeout()
        ReportAgent.getInstance().track(anrTraceType, trackData)
    }

    /**
     * finish广告页面
     */
    private fun finishActivity(activity: Activity) {
        activity.finish()
    }

    /**
     * 获取顶层activity
     */
    private fun getTopActivity(): Activity? {
        // Null for an empty stack or a collected top activity.
        if (activityList.isEmpty()) {
            return null
        }
        return activityList[activityList.size - 1].get()
    }

    /**
     * 检查顶层activity是否为广告页面
     */
    fun isTopAdActivity(): Boolean {
        // Only the top entry is examined, since the loop breaks after one pass; a collected top
        // activity yields false.
        if (activityList.isEmpty()) {
            return false
        }
        var flag = false
        for (i in activityList.size - 1 downTo 0) {
            if (activityList[i].get() == null) {
                return false
            }
            val activity = activityList[i].get()
            val className = activity!!.javaClass.name
            if (isAdActivity(className)) {
                flag = true
            }
            break
        }
        return flag
    }

    /**
     * 判断activity是否为广告页面
     */
    fun isAdActivity(key: String): Boolean {
        // Exact class-name match against adActivityNames.
        return adActivityNames.containsKey(key)
    }

    /**
     * 判断view是否为广告view
     */
    fun isAdView(viewName: String): Boolean = adViewNames.containsKey(viewName)

    /**
     * Runs on the background thread; dropped if start() has not run.
     */
    fun postToHandler(runnable: Runnable) {
        handler?.post(runnable)
    }

    /**
     * Delay is in milliseconds; dropped if start() has not run.
     */
    fun postToHandlerDelayed(runnable: Runnable, delay: Long) {
        handler?.postDelayed(runnable, delay)
    }

    /**
     * 设置消息超时时间
     */
    fun updateMessageTimeout(timeout: Long) {
        // Sets the age limit used by MessageDoAction to prune messageList.
        messageTimeout = timeout
    }

    fun logMessage(msg: String) {
        MatrixLog.i(TAG, "$msg")
    }

}
