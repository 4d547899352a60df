// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): reading /proc files (Kotlin top-level declarations, as the
// project's Kotlin callers import them).
package com.tencent.matrix.util

import java.io.File

val VSS_REGEX = Regex("VmSize:\\s*(\\d+)\\s*kB")
val RSS_REGEX = Regex("VmRSS:\\s*(\\d+)\\s*kB")
val THREADS_REGEX = Regex("Threads:\\s*(\\d+)\\s*")
val MEM_TOTAL_REGEX = Regex("MemTotal:\\s*(\\d+)\\s*kB")
val MEM_FREE_REGEX = Regex("MemFree:\\s*(\\d+)\\s*kB")
val MEM_AVA_REGEX = Regex("MemAvailable:\\s*(\\d+)\\s*kB")
val MEM_CMA_REGEX = Regex("CmaTotal:\\s*(\\d+)\\s*kB")
val MEM_ION_REGEX = Regex("ION_heap:\\s*(\\d+)\\s*kB")

/** The number the pattern's first group finds in the line, or -1. */
fun Regex.matchValue(line: String): Long = find(line)?.groupValues?.getOrNull(1)?.toLongOrNull() ?: -1L

/** Passes each line of the file to the action; a file that cannot be read gives no lines. */
fun forEachLineQuietly(file: File, action: (String) -> Unit) {
    try {
        file.forEachLine(action = action)
    } catch (e: Exception) {
        MatrixLog.e("Matrix.ProcFiles", "forEachLineQuietly %s: %s", file.path, e.toString())
    }
}
