package com.tormelin.net.utils;

import java.util.TimeZone;

public class TimeUtils {

    public static long getTimeZoneOffsetSeconds() {
        TimeZone timeZone = TimeZone.getDefault();
        // DST savings are added whether or not daylight time is in effect now; UTC+1 with one hour
        // DST gives 7200.
        return (timeZone.getRawOffset() + timeZone.getDSTSavings()) / 1000;
    }
}
