/*
 * Measures time elapsed since a System.nanoTime start value and formats it in milliseconds, doing
 * extra work only above 5 ms.
 */
package com.tormelin.frame;

import android.os.Looper;

/**
 * 功能描述: 耗时测试
 */
public class TimeCheck {
    public static String TIME_USE_PREFIX = "time use :";
    public static String TIME_FORMAT = "%05.02f ms";
    public static String TAG = "WarnOnBindData";

    /**
     * 判断代码耗时是否超过阈值
     */
    public static void logIfSlow(long startTime, String logName) {
        long endTime = System.nanoTime();
        // Float division by 10000 then 100 turns nanoseconds into ms: 7,500,000 ns gives 750, then
        // 7.5.
        float MS = (float) (endTime - startTime) / 10000 / 100;
        String log = String.format(TIME_FORMAT, MS);

        if (MS > 5) {
            Looper.getMainLooper();
            Looper.myLooper();
        }

    }
}
