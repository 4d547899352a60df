package com.tormelin.advertise;

/**
 * Receives the ad layer's diagnostic log while ad logging is on.
 */
public interface LogListener {
    void onLog(LogRecord entry);
}
