/*
 * Collects process and device memory figures for diagnostics. getAppInfo reads /proc/self/status
 * and the /proc/self/fd listing, adds storage and CPU text from helpers, then calls
 * appendMemeryInfo. The result is one brace-wrapped string of key=value entries, each followed by
 * '|'. getMemeryInfo gathers similar ActivityManager, runtime-heap and native-heap figures plus
 * /proc/meminfo entries into a map instead, keeping raw values rather than kilobytes. A debug flag
 * is held alongside and is only set and read through accessors.
 */
package com.tencent.matrix.trace.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Debug
import com.tencent.matrix.util.FileUtil
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.MEM_AVA_REGEX
import com.tencent.matrix.util.MEM_CMA_REGEX
import com.tencent.matrix.util.MEM_FREE_REGEX
import com.tencent.matrix.util.MEM_ION_REGEX
import com.tencent.matrix.util.MEM_TOTAL_REGEX
import com.tencent.matrix.util.RSS_REGEX
import com.tencent.matrix.util.THREADS_REGEX
import com.tencent.matrix.util.VSS_REGEX
import com.tencent.matrix.util.forEachLineQuietly
import com.tencent.matrix.util.matchValue
import java.io.File
import java.util.HashMap
import kotlin.text.Regex

object AppUtil {
    private val TAG: String = "Matrix.AppUtil"
    /**
     * Captures the digit run after 'FDSize:' in a status line, so 'FDSize:\t256' has 256 as its
     * group; the other patterns come from the shared util package.
     */
    private val FDSIZE_REGEX = Regex("FDSize:\\s*(\\d+)\\s*")
    /**
     * Divisor turning byte counts into kilobytes; integer division truncates, so 1,500 bytes is
     * reported as 1.
     */
    const val KB = 1024L
    private var isDebug: Boolean = false

    fun isLowMemory(application: Application?): Boolean {
        ActivityManager.MemoryInfo().apply {
            // A null application yields false rather than an error, returning out of the apply
            // block before any system service is queried.
            if (application == null) return false
            (application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(
                this
            )
            return lowMemory
        }
    }

    fun getAppInfo(application: Application?): String { //单位kb

        val sb = StringBuilder("{")
        try {
            // Each status line is tested by substring and only the first matching branch runs;
            // unmatched lines are dropped, so output order follows the order of fields in the
            // file.
            forEachLineQuietly(File("/proc/self/status")) { line ->
                when {
                    line.contains("VmSize") -> sb.append("VmSize=").append(VSS_REGEX.matchValue(line))
                        .append("|")
                    line.contains("VmRSS") ->sb.append("VmRSS=").append(RSS_REGEX.matchValue(line))
                        .append("|")
                    line.contains("Threads") -> sb.append("Threads=").append(THREADS_REGEX.matchValue(line))
                        .append("|")
                    line.contains("FDSize") -> sb.append("FDSize=").append(FDSIZE_REGEX.matchValue(line))
                        .append("|")
                }
            }

            // FDCount
            val fdDir = File("/proc/self/fd")
            val fdFiles = fdDir.listFiles()
            // A null listing, as when the directory cannot be read, is reported as 0 instead of
            // failing.
            sb.append("fdCount=").append(fdFiles?.size ?: 0).append("|")

            //内部存储空间大小
            FileUtil.getInternalSdSize(sb)

            // cpu使用率
            sb.append(Utils.getCpuRate());

            // Without an application the memory section is left out, but the closing brace is
            // still appended.
            application?.let {
                appendMemeryInfo(it, sb)
            }
            sb.append("}")
        } catch (e: Throwable) {
            // If any step throws, the error is logged and the partly built text is returned
            // without its closing brace.
            MatrixLog.e(TAG, "getAppInfo --> ${e.message}")
        }
        return sb.toString()
    }

    fun appendMemeryInfo(app: Application, sb: StringBuilder) {

        // sys  memory
        ActivityManager.MemoryInfo().apply {
            (app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(this)
            // ActivityManager reports bytes, so each system figure is divided by KB before it is
            // appended.
            sb.append("sysAvailMem=").append(availMem / KB).append("|")
            sb.append("sysLowMemory=").append(lowMemory).append("|")
            sb.append("sysTotalMem=").append(totalMem / KB).append("|")
            sb.append("sysThreshold=").append(threshold / KB).append("|")
        }

        val appMemMax = Runtime.getRuntime().maxMemory()
        val appMemTotal = Runtime.getRuntime().totalMemory()
        val appMemFree = Runtime.getRuntime().freeMemory()
        sb.append("appMemMax=").append(appMemMax / KB).append("|")
        sb.append("appMemTotal=").append(appMemTotal / KB).append("|")
        sb.append("appMemFree=").append(appMemFree / KB).append("|")
        // Share of the heap limit in use, (total - free) / max: 64 MB total, 16 MB free and 256 MB
        // max give 48/256 = 0.1875, printed as 0.188.
        val format = String.format("%.3f", (appMemTotal - appMemFree) * 1f / appMemMax)
        sb.append("appMemRate=").append(format).append("|")

        // native  memory
        val nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize()
        val nativeHeapSize = Debug.getNativeHeapSize()
        val nativeHeapFreeSize = Debug.getNativeHeapFreeSize()

        // Native heap figures are written in kilobytes like the others, in the order allocated,
        // free, total.
        sb.append("nativeHeapAllocatedSize=").append(nativeHeapAllocatedSize / KB).append("|")
        sb.append("nativeHeapFreeSize=").append(nativeHeapFreeSize / KB).append("|")
        sb.append("nativeHeapSize=").append(nativeHeapSize / KB).append("|")
    }

    fun getMemeryInfo(app: Application): Map<String, Any> {
        val map = HashMap<String, Any>()
        ActivityManager.MemoryInfo().apply {
            (app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(this)

            // Unlike appendMemeryInfo, values here stay in bytes, and the ActivityManager ones
            // carry an 'AM::' prefix that keeps them apart from the /proc/meminfo keys below.
            map["AM::availMem"] = availMem
            map["AM::lowMemory"] = lowMemory
            map["AM::totalMem"] = totalMem
            map["AM::threshold"] = threshold
        }

        val appMemMax = Runtime.getRuntime().maxMemory()
        val appMemTotal = Runtime.getRuntime().totalMemory()
        val appMemFree = Runtime.getRuntime().freeMemory()
        map["appMemMax"] = appMemMax
        map["appMemTotal"] = appMemTotal
        map["appMemFree"] = appMemFree


        // native  memory
        val nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize()
        val nativeHeapSize = Debug.getNativeHeapSize()
        val nativeHeapFreeSize = Debug.getNativeHeapFreeSize()

        map["nativeHeapAllocatedSize"] = nativeHeapAllocatedSize
        map["nativeHeapFreeSize"] = nativeHeapFreeSize
        map["nativeHeapSize"] = nativeHeapSize
        // system memory from /proc/meminfo
        forEachLineQuietly(File("/proc/meminfo")) { line ->
            when {
                // Only the first matching branch runs per line; a later line that matches the same
                // key overwrites the earlier map entry.
                line.contains("MemTotal") -> map["MemTotal"] = MEM_TOTAL_REGEX.matchValue(line)
                line.contains("MemFree") -> map["MemFree"] = MEM_FREE_REGEX.matchValue(line)
                line.contains("MemAvailable") -> map["MemAvailable"] =
                    MEM_AVA_REGEX.matchValue(line)
                line.contains("CmaTotal") -> map["CmaTotal"] = MEM_CMA_REGEX.matchValue(line)
                line.contains("ION_heap") -> map["ION_heap"] = MEM_ION_REGEX.matchValue(line)
            }
        }
        return map
    }

    fun setDebug(isDebug: Boolean) {
        AppUtil.isDebug = isDebug
    }


    fun getTAG(): String {
        return TAG
    }

    /**
     * Exposes the private pattern to callers outside the object, as getTAG does for the tag.
     */
    fun getFDSIZE_REGEX(): Regex {
        return FDSIZE_REGEX
    }


    fun isDebug(): Boolean {
        return isDebug
    }


}
