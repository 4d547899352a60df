package com.tencent.matrix.trace.util

import android.os.SystemClock

/**
 * Clocks of the message monitor: msgStart marks the start of the current main-thread message, and
 * the durations are measured from it (wall and uptime in ms, CPU time of the calling thread in ms).
 * getStartTime/getCostTime time an interval on the monotonic nanosecond clock.
 */
object TimeUtil {
    @Volatile
    private var msgWallStart = 0L
    @Volatile
    private var msgUptimeStart = 0L
    @Volatile
    private var msgCpuStart = 0L

    fun msgStart() {
        msgWallStart = System.currentTimeMillis()
        msgUptimeStart = SystemClock.uptimeMillis()
        msgCpuStart = SystemClock.currentThreadTimeMillis()
    }

    val millisDuration: Long
        get() = SystemClock.uptimeMillis() - msgUptimeStart

    val wallDuration: Long
        get() = System.currentTimeMillis() - msgWallStart

    val cpuDuration: Long
        get() = SystemClock.currentThreadTimeMillis() - msgCpuStart

    fun getStartTime(): Long = System.nanoTime()

    fun getCostTime(startTime: Long): Long = nanos2Mills(System.nanoTime() - startTime)

    fun nanos2Mills(nanos: Long): Long = nanos / 1000000L
}
