package com.tormelin.frame.activity;

/**
 * Implemented by activities that can report whether work on them is still allowed.
 */
public interface ActivityStateChecker {
    boolean isStateValid();

    /** Whether the reader is in day mode (the reading settings' theme). */
    default boolean isDayMode() {
        return com.tormelin.bookread.setting.ReadSettings.getInstance().isDayMode();
    }
}
