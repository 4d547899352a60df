/*
 * Holds the tuning values for the ANR hooking code. Each getter reads one integer from
 * SnServerConfig by key. When AnrHooker.debugHooker is positive, most getters skip the server and
 * return a fixed value. Some getters clamp or default the server value, and others turn it into a
 * Boolean by testing whether it is above zero. The rest of the object is stack-frame strings
 * grouped into read-only lists, which getBlockTags, getRenderTagList and getThreadTagList hand
 * out, and every getter call queries SnServerConfig again.
 */
package com.cd.anr.hooker.config

import com.cd.anr.hooker.AnrHooker
import com.tormelin.shennong.config.SnServerConfig

/**
 * As a Kotlin object this has one instance, and its private lists are built once, in declaration
 * order, when the object is first accessed.
 */
object MyConfig {
    // binder obj时间最大限制
    fun getBinderBlockTime(): Int {
        // This guard recurs through the object. Any positive debugHooker replaces the server value
        // with a fixed one, and the fixed value differs from getter to getter.
        if (AnrHooker.debugHooker > 0) {
            return 4500
        }
        // The server value is passed through with no floor or default, unlike getFetchStackPeriod
        // or stackSizeNomal.
        return SnServerConfig.getInt("binderBlockTime")
    }

    /**
     * Being a const val, 3600 is inlined into callers at compile time, so changing it only takes
     * effect in code that is recompiled.
     */
    const val MAIN_THREAD_LIMIT_TIME: Int = 3600

    //uithread real blocked time ,time greater than it, it should be  a  real blocked
    //脏数据所有时间大于此时间的都认为是卡了
    fun mainThreadRealBlockedTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4500
        }
        return SnServerConfig.getInt("mainThreadRealBlockedTime")
    }

    //ui thread long blocked time ,it can be long blocked ,but less than time ,it don't count adde ,beacause it's accept
    fun mainThreadLongBlockedTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            // The debug value here (15000) is higher than the 10000 that mainThreadFullBlockedTime
            // and mainThreadBarrierBlockedTime return in debug mode, so thresholds that compare
            // them keep that ordering while debugging.
            return 15000
        }
        return SnServerConfig.getInt("mainThreadLongBlockedTime")
    }

    //ui thread full blocked time ,it be full blocked ,but less than time,  it don't count adde ,beacause it's accept
    fun mainThreadFullBlockedTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 10000
        }
        return SnServerConfig.getInt("mainThreadFullBlockedTime")
    }

    //ui thread Barrier blocked time ,it be barrier ,but greater than time,  it think  it goog,
    fun mainThreadBarrierBlockedTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 10000
        }
        return SnServerConfig.getInt("mainThreadBarrierBlockedTime")
    }

    //hook Input time ,it can be wrong blocked ,but ander time ,it don't management
    fun getHookInputTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4500
        }
        // The key string read here is the same text as SWITCH_HOOK_INPUT but written as a literal,
        // so renaming one does not rename the other.
        return SnServerConfig.getInt("switchHookInputNew")
    }

    //timed task period
    fun getFetchStackPeriod(): Long {
        if (AnrHooker.debugHooker > 0) {
            return 330L
        }
        // Zero and small values are handled separately below. For example, 0 gives 300, 50 or -5
        // gives 100, 100 gives 100, and 250 passes through as 250.
        val time = SnServerConfig.getInt("fetchStackPeriod")
        // This check runs before the <= 100 floor, so a zero reading falls back to 300 rather than
        // being raised to 100.
        if (time == 0) {
            return 300
        }
        if (time <= 100) {
            return 100
        }
        return time.toLong()
    }

    fun getHookInputWay(): Int {
        if (AnrHooker.debugHooker > 0) {
            // Unlike the other getters, debug mode returns the debug level itself, so the chosen
            // positive value of debugHooker also selects the input-hook way.
            return AnrHooker.debugHooker
        }
        return SnServerConfig.getInt("wayHookInput")
    }

    //render block time ,when time greater than it ,we sent a blocked render report
    fun getRenderBlockTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4500
        }
        return SnServerConfig.getInt("renderBlockTime")
    }

    //thread block time ,when time greater than it ,we sent a blocked thread report
    fun getThreadBlockTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4500
        }
        return SnServerConfig.getInt("threadBlockTime")
    }

    //ANR上报事件名
    const val REPORT_EVENT_ANR_TRACE: String = "anrTrace"

    /**stack类型**/
    //binder卡主线程
    const val BINDER_TAG: String = "android.os.BinderProxy.transact"
    /**
     * The tag constants are plain stack-frame text. Some are full method names, and others stop at
     * a package or class name ending in a dot.
     */
    const val COREIO_TAG: String = "libcore.io.Linux"
    const val UNSAFEPARK_TAG: String = "sun.misc.Unsafe.park"
    const val JDKPARK_TAG: String = "jdk.internal.misc.Unsafe.park"
    const val WAIT_TAG: String = "java.lang.Object.wait"
    const val SP_TAG: String = "android.content.ContextWrapper.getSharedPreferences"
    const val THEME_TAG: String = "android.content.ContextWrapper.getTheme"
    const val WebKit_TAG: String = "android.webkit.WebView"
    const val WV_TAG: String = "J.N."
    /**
     * The escaped \$ puts literal dollar signs into the string, as they appear in nested and
     * synthetic class names on the JVM. The same applies to S_JobHandler.
     */
    const val S_DisplayManagerGlobal: String =
        "android.hardware.display.DisplayManagerGlobal\$DisplayListenerDelegate\$\$ExternalSyntheticLambda"
    const val ThreadedRenderer_TAG: String = "android.view.ThreadedRenderer"
    const val Hardware_TAG: String = "android.hardware."
    const val HardwareRenderer_TAG: String = "android.graphics.HardwareRenderer"
    const val UNITY3D_TAG: String = "com.unity3d."
    const val Webview_TAG: String = "com.android.webview"
    const val MPLAYER_TAG: String = "android.media.MediaPlayer"
    const val ASSETS_TAG: String = "android.content.res."
    const val POLLONCE_TAG: String = "android.os.MessageQueue.nativePollOnce"
    const val RUNTIME_TAG: String = "java.lang.Runtime.nativeLoad"
    const val Provider_TAG: String = "android.app.ActivityThread.acquireProvider"
    const val INPUT_TAG: String = "android.view.InputEventReceiver.nativeInit"
    const val QueuedWork_TAG: String = "android.app.QueuedWork.processPendingWork"
    const val GMS_TAG: String = "com.google.android.gms"
    const val MMKV_TAG: String = "com.tencent.mmkv."
    const val ZipFile_TAG: String = "java.util.zip."
    const val FIREBASE_TAG: String = "com.google.firebase"
    const val FACEBOOK_TAG: String = "com.facebook."
    const val TEXTPANEL_TAG: String = "com.tormelin.bookread.text.textpanel.NoteProcessHelper"

    const val CLASS_TAG: String = "java.lang.Class.classForName"
    const val S_JobHandler: String = "android.app.job.JobServiceEngine\$JobHandler"
    const val CLASS_VIEWROOTIMPL: String = "android.view.ViewRootImpl"
    const val CLASS_INPUTEVENT_RECEIVER: String = "android.view.InputEventReceiver"
    const val METHOD_CONSUME_INPUTEVENTS: String =
        "consumeBatchedInputEvents"
    const val METHOD_DISPACH_INPUTEVENTS: String = "dispatchInputEvent"
    /**
     * The value of this constant matches the key literal read in getHookInputTime.
     */
    const val SWITCH_HOOK_INPUT: String = "switchHookInputNew" //是否打开input事件hook
    const val SWITCH_HOOK_INPUT_BEFORE: String = "switchHookInputBefore" //是否替换之前老的hook逻辑
    /**
     * The value of this constant matches the key literal read in getHookInputWay.
     */
    const val WAY_HOOK_INPUT: String = "wayHookInput"

    /**
     * Each of these five entries also appears in every block list below, and getThreadTagList
     * returns this list.
     */
    private val ThreadTagList: List<String> = listOf(
        COREIO_TAG,
        SP_TAG,
        WAIT_TAG,
        UNSAFEPARK_TAG,
        JDKPARK_TAG
    )

    //根据useWitchTags选择黑名单列表
    fun getBlockTags(): List<String> {
        // useWitchTags is read again for each comparison. The value 0 selects BinderTagList (31
        // entries), 1 selects BinderTagList2, and 2 selects BinderTagList3. List 2 adds five
        // entries and shortens the DexFile entry to the class name. List 3 keeps
        // openDexFileNative, adds four, and drops the FrameConst entry. List 4 is list 3 without
        // forkAndExec.
        if (useWitchTags() == 0) return BinderTagList
        else if (useWitchTags() == 1) return BinderTagList2
        else if (useWitchTags() == 2) return BinderTagList3
        // Any value other than 0, 1 or 2, including negatives and 3 or more, falls through to
        // BinderTagList4.
        return BinderTagList4
    }

    //黑名单列表
    private val BinderTagList: List<String> = listOf(
        THEME_TAG,
        TEXTPANEL_TAG,
        QueuedWork_TAG,
        WebKit_TAG,
        COREIO_TAG,
        SP_TAG,
        JDKPARK_TAG,
        UNSAFEPARK_TAG,
        WAIT_TAG,
        MPLAYER_TAG,
        ZipFile_TAG,
        GMS_TAG,
        MMKV_TAG,
        ThreadedRenderer_TAG,
        Hardware_TAG,
        Webview_TAG,
        ASSETS_TAG,
        BINDER_TAG,
        Provider_TAG,
        RUNTIME_TAG,
        HardwareRenderer_TAG,
        CLASS_TAG,
        INPUT_TAG,
        "com.applovin",
        "org.chromium",
        WV_TAG,
        "WV.",
        "dalvik.system.DexFile.openDexFileNative",
        FACEBOOK_TAG,
        FIREBASE_TAG,
        UNITY3D_TAG
    )

    //黑名单列表
    private val BinderTagList2: List<String> = listOf(
        THEME_TAG,
        TEXTPANEL_TAG,
        QueuedWork_TAG,
        WebKit_TAG,
        COREIO_TAG,
        SP_TAG,
        JDKPARK_TAG,
        UNSAFEPARK_TAG,
        WAIT_TAG,
        MPLAYER_TAG,
        ZipFile_TAG,
        GMS_TAG,
        MMKV_TAG,
        ThreadedRenderer_TAG,
        Hardware_TAG,
        Webview_TAG,
        ASSETS_TAG,
        BINDER_TAG,
        Provider_TAG,
        RUNTIME_TAG,
        HardwareRenderer_TAG,
        CLASS_TAG,
        INPUT_TAG,
        "com.applovin",
        "org.chromium",
        WV_TAG,
        "WV.",
        "dalvik.system.DexFile.",
        FACEBOOK_TAG,
        FIREBASE_TAG,
        UNITY3D_TAG,
        "m.ava.J(:com.google",
        "m.avs.handleMessage(:com.google",
        "com.tormelin.frame.FrameConst.<clinit>",
        "java.lang.UNIXProcess.forkAndExec",
        "com.tormelin.component.nativeguard.CDNativeGuard"
    )

    //黑名单列表
    private val BinderTagList3: List<String> = listOf(
        THEME_TAG,
        TEXTPANEL_TAG,
        QueuedWork_TAG,
        WebKit_TAG,
        COREIO_TAG,
        SP_TAG,
        JDKPARK_TAG,
        UNSAFEPARK_TAG,
        WAIT_TAG,
        MPLAYER_TAG,
        ZipFile_TAG,
        GMS_TAG,
        MMKV_TAG,
        ThreadedRenderer_TAG,
        Hardware_TAG,
        Webview_TAG,
        ASSETS_TAG,
        BINDER_TAG,
        Provider_TAG,
        RUNTIME_TAG,
        HardwareRenderer_TAG,
        CLASS_TAG,
        INPUT_TAG,
        "com.applovin",
        "org.chromium",
        WV_TAG,
        "WV.",
        "dalvik.system.DexFile.openDexFileNative",
        FACEBOOK_TAG,
        FIREBASE_TAG,
        UNITY3D_TAG,
        "m.ava.J(:com.google",
        "m.avs.handleMessage(:com.google",
        "java.lang.UNIXProcess.forkAndExec",
        "com.tormelin.component.nativeguard.CDNativeGuard"
    )

    //黑名单列表
    private val BinderTagList4: List<String> = listOf(
        THEME_TAG,
        TEXTPANEL_TAG,
        QueuedWork_TAG,
        WebKit_TAG,
        COREIO_TAG,
        SP_TAG,
        JDKPARK_TAG,
        UNSAFEPARK_TAG,
        WAIT_TAG,
        MPLAYER_TAG,
        ZipFile_TAG,
        GMS_TAG,
        MMKV_TAG,
        ThreadedRenderer_TAG,
        Hardware_TAG,
        Webview_TAG,
        ASSETS_TAG,
        BINDER_TAG,
        Provider_TAG,
        RUNTIME_TAG,
        HardwareRenderer_TAG,
        CLASS_TAG,
        INPUT_TAG,
        "com.applovin",
        "org.chromium",
        WV_TAG,
        "WV.",
        "dalvik.system.DexFile.openDexFileNative",
        FACEBOOK_TAG,
        FIREBASE_TAG,
        UNITY3D_TAG,
        "m.ava.J(:com.google",
        "m.avs.handleMessage(:com.google",
        "com.tormelin.component.nativeguard.CDNativeGuard"
    )

    /**
     * These five render-related tags are a subset of the entries in every block list.
     */
    private val RenderTagList: List<String> = listOf(
        HardwareRenderer_TAG,
        WV_TAG,
        ThreadedRenderer_TAG,
        THEME_TAG,
        ASSETS_TAG
    )

    /**
     * Returns the same read-only list instance on every call, so callers share it.
     */
    fun getRenderTagList(): List<String> {
        return RenderTagList
    }

    fun getThreadTagList(): List<String> {
        return ThreadTagList
    }


    // 单位 毫秒
    fun applicationOnCreateTimeout(): Int {
        // The debug value 8000 matches activityOnCreateBlockTime's debug value.
        if (AnrHooker.debugHooker > 0) {
            return 8000
        }
        return SnServerConfig.getInt("applicationOnCreateTimeout")
    }

    /**
     * Despite the is-prefix this returns the raw Int, not a Boolean, so callers decide how to read
     * it; debug mode gives 1.
     */
    fun isFinishApplicationOnCreateTimeout(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 1
        }
        return SnServerConfig.getInt("finishApplicationOnCreateTimeout")
    }

    // 单位 毫秒
    fun activityOnCreateBlockTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 8000
        }
        return SnServerConfig.getInt("activityOnCreateBlockTime")
    }


    /**
     * Any server value above zero counts as enabled; zero or a negative disables it.
     */
    fun isFinishActivityOnCreateTimeout(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        return SnServerConfig.getInt("finishActivityOnCreateTimeout") > 0
    }


    fun isFinishBlockedBinder(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        return SnServerConfig.getInt("finishBlockedBinder") > 0
    }

    //主动处理xxxx卡等
    fun isFinishBlockedRender(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        return SnServerConfig.getInt("finishBlockedRender") > 0
    }

    //主动处理xxxx卡等
    fun isFinishBlockedThread(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        return SnServerConfig.getInt("finishBlockedThread") > 0
    }

    //主动处理xxxx卡等 是否结束主线程完全阻塞
    fun isFinishMainThreadFullBlocked(): Int {
        // This returns the raw Int. Debug mode gives 0, unlike the Boolean finish switches above,
        // which return true in debug mode.
        if (AnrHooker.debugHooker > 0) {
            return 0
        }
        return SnServerConfig.getInt("finishMainThreadFullBlocked")
    }

    //主动处理xxxx卡等 是否结束主线程长时间阻塞
    fun isFinishMainThreadLongBlocked(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        return SnServerConfig.getInt("finishMainThreadLongBlocked") > 0
    }

    //主动处理xxxx卡等 是否结束主线程真实阻塞
    fun isFinishMainThreadRealBlocked(): Boolean {
        // Debug mode returns false here, while isFinishMainThreadLongBlocked returns true.
        if (AnrHooker.debugHooker > 0) {
            return false
        }
        return SnServerConfig.getInt("finishMainThreadRealBlocked") > 0
    }

    fun stackSizeNomal(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 8
        }
        // The floor is 8. For example, a server value of 5 or 0 yields 8, and 20 yields 20.
        val limit = SnServerConfig.getInt("stackSizeNomal")
        if (limit <= 8) {
            return 8
        }
        return limit
    }

    fun stackSizeLimit(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 6
        }
        // The floor is 6, so 3 yields 6 and 10 yields 10. The debug value equals that floor.
        val limit = SnServerConfig.getInt("stackSizeLimit")
        if (limit <= 6) {
            return 6
        }
        return limit
    }

    //设置大于0不区分前后台，否则区分
    fun isFinishAnyway(): Boolean {
        // There is no debug override here, so the foreground rule in isFinishApp always follows
        // the server value.
        return SnServerConfig.getInt("isFinishAnyway") > 0
    }

    /**
     * When isFinishAnyway is true the result is just bFinish. Otherwise it is true only for
     * bFinish=true and isAppForeground=false, so a foreground app is never finished in that mode.
     */
    fun isFinishApp(bFinish: Boolean, isAppForeground: Boolean): Boolean {
        return if (isFinishAnyway()) {
            bFinish
        } else bFinish && !isAppForeground
    }

    fun isProcessContentObserver(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        return SnServerConfig.getInt("processContentObserver") > 0
    }

    /**
     * Debug mode turns this off, while isProcessContentObserver is turned on in debug mode.
     */
    fun isSyncNotifyMessage(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return false
        }
        return SnServerConfig.getInt("isSyncNotifyMessage") > 0
    }

    /**
     * There is no debug override. Zero or a negative server value falls back to 10000, and 500 is
     * returned as 500.
     */
    fun multiAsnycTaskTimeout(): Int {
        val time = SnServerConfig.getInt("multiAsnycTaskTimeout")
        if (time <= 0) {
            return 10000
        }
        return time
    }

    fun notifyMessageLimitSize(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4
        }
        // The floor is 3, so 1 yields 3 and 6 yields 6. Debug mode returns 4, just above the
        // floor.
        val size = SnServerConfig.getInt("notifyMessageLimitSize")
        if (size <= 3) {
            return 3
        }
        return size
    }


    /****JobService优化****/
    // 处理jobservice的进程的处理模式
    fun processJobServiceMsg(): Int {
        // The mode number is returned unchanged, and debug mode fixes it at 2.
        if (AnrHooker.debugHooker > 0) {
            return 2
        }
        return SnServerConfig.getInt("processJobServiceMsg")
    }


    /**
     * There is no debug override and no floor, so the server value is used as given, even zero or
     * negative.
     */
    fun jobServiceMsgDelayTime(): Int {
        return SnServerConfig.getInt("jobServiceMsgDelayTime")
    }


    /****firebase接受消息****/
    // 处理fcm的进程的处理模式
    fun processFirebasePush(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 2
        }
        return SnServerConfig.getInt("processFirebasePush")
    }

    //修改firebase默认捕获barrier卡等的方案
    fun firebaseBackTaskWay(): Int {
        // Debug mode fixes this way at 0, while jobInfoBackTaskWay and jobMsgBackTaskWay use 2.
        if (AnrHooker.debugHooker > 0) {
            return 0
        }
        return SnServerConfig.getInt("firebaseBackTaskWay")
    }


    fun firebasePushDelayTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 6000
        }
        return SnServerConfig.getInt("firebasePushDelayTime")
    }


    //修改job info 默认捕获barrier卡等的方案
    fun jobInfoBackTaskWay(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 2
        }
        // The key starts with an uppercase J, unlike the other keys, and must match the server's
        // spelling exactly.
        return SnServerConfig.getInt("JobInfoBackTaskWay")
    }


    fun jobInfoSchedulerServiceDelayTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 6000
        }
        return SnServerConfig.getInt("jobInfoSchedulerServiceDelayTime")
    }


    //修改job消息默认捕获barrier卡等的方案
    fun jobMsgBackTaskWay(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 2
        }
        return SnServerConfig.getInt("jobMsgBackTaskWay")
    }


    /**
     * Debug mode gives 4000, which is shorter than the 6000 used by the Firebase and job-info
     * delays.
     */
    fun jobHandlerMsgDelayTime(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4000
        }
        return SnServerConfig.getInt("jobHandlerMsgDelayTime")
    }

    fun processBarrierBlocked(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 0
        }
        return SnServerConfig.getInt("processBarrierBlocked")
    }


    //处理jobinfoSchedulerservice进程
    fun processJobInfoSchedulerService(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 2
        }
        return SnServerConfig.getInt("processJobInfoSchedulerService")
    }


    //0: 为不用 延时任务计算时间
    //1：用时间差
    fun useCountTimeWay(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 1
        }
        return SnServerConfig.getInt("useCountTimeWay")
    }

    //使用哪个黑名单
    fun useWitchTags(): Int {
        // There is no debug override, so getBlockTags selects its list from the server even in
        // debug mode.
        return SnServerConfig.getInt("useWitchTags")
    }


    //阻塞消息超时时间，最小4900
    fun blockMessageTimeout(): Int {
        if (AnrHooker.debugHooker > 0) {
            return 4900
        }
        // The server is read twice, once to compare and once to return. For example, 4900 or less
        // yields 4900, and 6000 yields 6000.
        if (SnServerConfig.getInt("blockMessageTimeout") > 4900) {
            return SnServerConfig.getInt("blockMessageTimeout")
        } else
            return 4900
    }

    //是否hook WebView
    fun isHookWebView(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        // Any value above zero enables the hook, and debug mode always enables it.
        return SnServerConfig.getInt("hookWebView") > 0
    }

    //是否使用traversal barrier
    fun isUseTraversalBarrier(): Boolean {
        if (AnrHooker.debugHooker > 0) {
            return true
        }
        // The same above-zero test applies, and debug mode always enables it.
        return SnServerConfig.getInt("useTraversalBarrier") > 0
    }
}
