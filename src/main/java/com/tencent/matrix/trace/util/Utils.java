package com.tencent.matrix.trace.util;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.util.Locale;

/**
 * CPU use of this process since it started, as an app-info field.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * "cpuRate=12.50|": the process's CPU time over its running time, per core, in percent.
     */
    public static String getCpuRate() {
        long startMs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Process.getStartElapsedRealtime() : 0L;
        long aliveMs = SystemClock.elapsedRealtime() - startMs;
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        float rate = aliveMs <= 0 ? 0f : Process.getElapsedCpuTime() * 100f / aliveMs / cores;
        return String.format(Locale.US, "cpuRate=%.2f|", rate);
    }
}
