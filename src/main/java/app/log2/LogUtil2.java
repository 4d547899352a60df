/*
 * Static front for logging that forwards each call to one pluggable LogDelegate held in a static
 * field. setDelegate installs or replaces that delegate; until it is called, or after it is called
 * with null, every forwarding method does nothing, getContent returns an empty string and
 * isEnabled returns false. Callers therefore need no null checks, but messages sent before
 * setDelegate are dropped rather than buffered.
 */
package app.log2;

import android.content.Context;

public class LogUtil2 {

    /**
     * Single delegate shared by all callers; null means logging is off, and each static method
     * tests it before forwarding.
     */
    private static LogDelegate delegate = null;

    public static void append(CharSequence text) {
        if (delegate != null) {
            delegate.append(text);
        }
    }

    public static void logError(String tag, String msg, Throwable e) {
        if (delegate != null) {
            delegate.logError(tag, msg, e);
        }
    }

    public static void printLine(CharSequence msg) {
        if (delegate != null) {
            delegate.printLine(msg);
        }
    }

    public static void logLevel(int priority, String tag, String msg, Throwable tr) {
        if (delegate != null) {
            delegate.logLevel(priority, tag, msg, tr);
        }
    }

    /**
     * Passes the caller's time and priority through unchanged; nothing here checks the priority
     * range or the time value.
     */
    public static void logEntry(long time, int priority, String tag, String msg, Throwable tr) {
        if (delegate != null) {
            delegate.logEntry(time, priority, tag, msg, tr);
        }
    }

    public static void logTimed(long time, String tag, String msg) {
        if (delegate != null) {
            delegate.logTimed(time, tag, msg);
        }
    }

    public static void logMessage(String sourceTag, String msg) {
        if (delegate != null) {
            delegate.logMessage(sourceTag, msg);
        }
    }

    public static void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    /**
     * Returns an empty string rather than null when no delegate is set, so callers can use the
     * result directly.
     */
    public static String getContent() {
        return delegate != null ? delegate.getContent() : "";
    }

    /**
     * Short-circuits, so the delegate is asked only when one is present; with no delegate the
     * answer is false.
     */
    public static boolean isEnabled() {
        return delegate != null && delegate.isEnabled();
    }

    /**
     * Replaces any earlier delegate without calling it; passing null turns every forwarding method
     * into a no-op.
     */
    public static void setDelegate(LogDelegate delegate) {
        LogUtil2.delegate = delegate;
    }

    /**
     * Context is handed only to an installed delegate; attach, show and start do nothing while the
     * delegate is null.
     */
    public static void attach(Context context) {
        if (delegate != null) {
            delegate.attach(context);
        }
    }

    public static void show(Context context, String title) {
        if (delegate != null) {
            delegate.show(context, title);
        }
    }

    public static void start(Context context) {
        if (delegate != null) {
            delegate.start(context);
        }
    }

    /**
     * Contract for a logging backend; LogUtil2 calls each method one to one with the same
     * arguments, so null tags, messages or throwables reach the implementation exactly as given.
     */
    public interface LogDelegate {

        void logError(String sourceTag, String message, Throwable e);

        void printLine(CharSequence msg);

        void attach(Context context);

        /**
         * Clears the log.
         */
        void clear();

        void logTimed(long time, String tag, String message);

        void logLevel(int priority, String sourceTag, String message, Throwable tr);

        String getContent();

        boolean isEnabled();

        void logMessage(String sourceTag, String content);

        /**
         * @param time      Time of the message.
         * @param priority  Log priority level.
         * @param sourceTag Source of the message.
         * @param message   Actual message.
         * @param tr        Throwable exception.
         */
        void logEntry(long time, int priority, String sourceTag, String message, Throwable tr);

        void append(CharSequence text);

        void start(Context context);

        void show(Context context, String title);

    }
}
