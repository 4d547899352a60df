/*
 * Value pairing a stack string with a time that defaults to zero.
 */
package com.tencent.matrix.trace.data

data class StackTraceData constructor(val stack: String, val time: Long = 0)
