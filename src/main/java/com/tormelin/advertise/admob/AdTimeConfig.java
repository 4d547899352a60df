package com.tormelin.advertise.admob;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the hour-based time constants shared by the ad code, as a singleton that has no state of
 * its own.
 */
public final class AdTimeConfig {

    public static final @NotNull AdTimeConfig INSTANCE;

    // 1 hour in milliseconds (60 minutes * 60 seconds * 1000ms)
    public static final long ONE_HOUR_MS = 60L * 60L * 1000L;

    // 4 hours in milliseconds (ONE_HOUR_MS * 4)
    public static final long FOUR_HOURS_MS = ONE_HOUR_MS * 4L;

    private AdTimeConfig () {
    }

    static {
        AdTimeConfig instance = new AdTimeConfig();
        INSTANCE = instance;
    }

}
