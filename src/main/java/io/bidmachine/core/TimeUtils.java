/*
 * Gives static access to the current time and the time-zone id, both taken from the single
 * TimeProvider in timeSource, which is a SystemTimeProvider by default.
 */
package io.bidmachine.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import clock.SystemTimeProvider;
import clock.TimeProvider;

public final class TimeUtils {

    @NonNull
    private static TimeProvider timeSource = new SystemTimeProvider();

    public static long currentTimeMillis() {
        return timeSource.currentTimeMillis();
    }

    @Nullable
    public static String getTimeZoneId() {
        return timeSource.getTimeZoneId();
    }
}
