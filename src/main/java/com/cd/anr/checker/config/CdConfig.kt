/*
 * Each value is a getter, so every read goes back to the server config and a changed value applies
 * from the next read on. In debug mode fixed values replace the server ones, and several sizes
 * have floors that a small server value cannot go below.
 */
package com.cd.anr.checker.config

import com.cd.anr.checker.AnrChecker
import com.cd.anr.hooker.config.MyConfig
import com.tormelin.shennong.config.SnServerConfig

/**
 * Switches and thresholds of the ANR checker, read from the monitoring server's config; with
 * AnrChecker.debugHooker above 0 the fixed debug values apply.
 */
object CdConfig {
    /**
     * Debug mode is on whenever AnrChecker.debugHooker is positive, and hookInputWay then returns
     * that same value.
     */
    private val debug: Boolean
        get() = AnrChecker.debugHooker > 0

    val blockTags: List<String>
        get() = MyConfig.getBlockTags()

    val hookInputWay: Int
        get() = if (debug) AnrChecker.debugHooker else SnServerConfig.getInt("wayHookInput")

    val fetchStackPeriod: Long
        get() {
            if (debug) return 330L
            // A server value of 0 gives 300, and 1 to 100 or a negative value gives 100; above
            // that it passes through, so 50 becomes 100 and 500 stays 500.
            val time = SnServerConfig.getInt("fetchStackPeriod")
            if (time == 0) return 300L
            return if (time <= 100) 100L else time.toLong()
        }

    /**
     * Debug mode forces this switch and isFinishMainThreadRealBlocked off, but
     * isFinishMainThreadLongBlocked on.
     */
    val isSyncNotifyMessage: Boolean
        get() = !debug && SnServerConfig.getInt("isSyncNotifyMessage") > 0

    val isFinishApplicationOnCreateTimeout: Int
        get() = if (debug) 1 else SnServerConfig.getInt("finishApplicationOnCreateTimeout")

    val isFinishMainThreadRealBlocked: Boolean
        get() = !debug && SnServerConfig.getInt("finishMainThreadRealBlocked") > 0

    val isFinishMainThreadFullBlocked: Int
        get() = if (debug) 0 else SnServerConfig.getInt("finishMainThreadFullBlocked")

    val isFinishMainThreadLongBlocked: Boolean
        get() = debug || SnServerConfig.getInt("finishMainThreadLongBlocked") > 0

    fun applicationOnCreateTimeout(): Int = if (debug) 8000 else SnServerConfig.getInt("applicationOnCreateTimeout")

    fun mainThreadRealBlockedTime(): Int = if (debug) 4500 else SnServerConfig.getInt("mainThreadRealBlockedTime")

    fun mainThreadLongBlockedTime(): Int = if (debug) 15000 else SnServerConfig.getInt("mainThreadLongBlockedTime")

    fun mainThreadFullBlockedTime(): Int = if (debug) 10000 else SnServerConfig.getInt("mainThreadFullBlockedTime")

    /**
     * Server values below the floor are raised, so a stackSizeNomal of 3 reads as 8.
     */
    fun stackSizeNomal(): Int = if (debug) 8 else maxOf(8, SnServerConfig.getInt("stackSizeNomal"))

    fun stackSizeLimit(): Int = if (debug) 6 else maxOf(6, SnServerConfig.getInt("stackSizeLimit"))

    /**
     * Here the debug value 4 is above the floor of 3.
     */
    fun notifyMessageLimitSize(): Int = if (debug) 4 else maxOf(3, SnServerConfig.getInt("notifyMessageLimitSize"))

    fun useCountTimeWay(): Int = if (debug) 1 else SnServerConfig.getInt("useCountTimeWay")

    /**
     * With isFinishAnyway set, bFinish passes through; otherwise finishing is allowed only in the
     * background.
     */
    fun isFinishApp(bFinish: Boolean, isAppForeground: Boolean): Boolean =
        if (SnServerConfig.getInt("isFinishAnyway") > 0) bFinish else bFinish && !isAppForeground
}
