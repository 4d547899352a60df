/*
 * Holds one recorded message entry as an immutable value with value-based equality and copying.
 */
package com.cd.anr.hooker.data

data class HistoryMessageData(
    val wallTime: Long, val msgType: Int, val cpuTime: Long, val duration: Long, val recordTime: Long
)
