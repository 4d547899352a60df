/*
 * Routes every static log call to one LogSink held in activeLogger, which points at either the
 * enabled sink (a TagLogger by default) or the disabled sink (a NoOpLogger by default). Logging
 * starts in the disabled state. setEnabled picks the sink that matches the flag, and each sink
 * setter calls setEnabled again, so a replaced sink becomes active at once if its mode is the
 * current one. The sink fields are volatile, so a switch made on one thread is seen by log calls
 * on other threads.
 */
package io.bidmachine.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.utils.lazy.LazyMessage;
import io.bidmachine.utils.log.LogSink;
import io.bidmachine.utils.log.NoOpLogger;
import io.bidmachine.utils.log.TagLogger;

public class BidMachineLog {

    /**
     * Only setEnabled writes this flag; it starts false, matching the initial value of
     * activeLogger.
     */
    private static boolean enabled;

    @NonNull
    private static volatile LogSink enabledLogger = new TagLogger("BidMachineLog");

    @NonNull
    private static volatile LogSink disabledLogger = new NoOpLogger();

    @NonNull
    @VisibleForTesting
    static volatile LogSink activeLogger = disabledLogger;

    public static void logLazy(@NonNull LazyMessage<String> lazyMessage) {
        activeLogger.logLazy(lazyMessage);
    }

    public static void logLazyWithTag(@NonNull Object tag, @NonNull LazyMessage<String> lazyMessage) {
        activeLogger.logLazyWithTag(tag, lazyMessage);
    }

    public static void logWithTag(@NonNull Object tag, @NonNull String text) {
        activeLogger.logWithTag(tag, text);
    }

    public static void log(@NonNull String message) {
        activeLogger.log(message);
    }

    public static void logLazyMessage(@NonNull LazyMessage<String> lazyMessage) {
        activeLogger.logLazyMessage(lazyMessage);
    }

    public static void logLazyTagged(@NonNull Object tag, @NonNull LazyMessage<String> lazyMessage) {
        activeLogger.logLazyTagged(tag, lazyMessage);
    }

    public static void logTaggedMessage(@NonNull Object tag, @NonNull String message) {
        activeLogger.logTaggedMessage(tag, message);
    }

    public static void logMessage(@NonNull String message) {
        activeLogger.logMessage(message);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setDisabledLogger(@NonNull LogSink instance) {
        disabledLogger = instance;
        setEnabled(enabled);
    }

    public static void setEnabledLogger(@NonNull LogSink instance) {
        enabledLogger = instance;
        setEnabled(enabled);
    }

    public static void setEnabled(boolean enabled) {
        BidMachineLog.enabled = enabled;
        activeLogger = enabled ? enabledLogger : disabledLogger;
    }

    public static void logTaggedWarning(@NonNull Object tag, @NonNull String message) {
        activeLogger.logTaggedWarning(tag, message);
    }

    public static void logWarning(@NonNull String message) {
        activeLogger.logWarning(message);
    }

    public static void logException(@NonNull Throwable throwable) {
        activeLogger.logException(throwable);
    }
}
