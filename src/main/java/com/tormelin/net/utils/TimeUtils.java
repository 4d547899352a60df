package com.tormelin.net.utils;

import java.util.TimeZone;

public class TimeUtils {

    public static long getTimeZoneOffsetSeconds() {
        TimeZone timeZone = TimeZone.getDefault();
        // DST savings are added only while daylight time is in effect now; UTC+1 with one hour
        // DST gives 7200 in summer and 3600 otherwise.
        return timeZone.getOffset(System.currentTimeMillis()) / 1000;
    }
}
