/*
 * Level-filtered Android logging. Each level method checks its bit in the static logLevel mask,
 * then printLog builds a tag from the first stack frame outside this class and writes through
 * Log.println. Nothing is logged until setLevel is called, because logLevel starts at 0
 * (FLAG_NONE). The ...Here variants log only the caller's position. logElapsed and resetTimer
 * share startTime to log elapsed milliseconds, and reportError sends at most one analytics report
 * per minute.
 */
package com.tormelin.reader.utils;

import android.util.Log;

import com.tormelin.analytics.AnalyticsFacade;

import java.lang.reflect.Array;
import java.util.Objects;

/**
 * Level-filtered logging that tags each message with the caller's class, method and line.
 */
public class DebugLog {
    /**
     * Time in ms of the last report that passed the reportError throttle; the initial 0 lets the
     * first report through.
     */
    private static long lastErrorReportTime;
    /**
     * Bit mask of enabled levels, one FLAG_ bit per level, written only by setLevel.
     */
    private static int logLevel;
    /**
     * getCallerInfo skips frames from this class, so the tag names the real caller.
     */
    private static String loggerClassName = DebugLog.class.getName();
    /**
     * Start of the elapsed-time clock; 0 means unset, and logElapsed then starts it.
     */
    private static long startTime;
    public static final int FLAG_VERBOSE = 0x00000001;
    public static final int FLAG_DEBUG = 0x00000002;
    public static final int FLAG_INFO = 0x00000004;
    public static final int FLAG_WARN = 0x00000008;
    public static final int FLAG_ERROR = 0x00000010;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ALL = FLAG_VERBOSE | FLAG_DEBUG | FLAG_INFO | FLAG_WARN | FLAG_ERROR;

    private DebugLog() {
        // no instantiation
    }

    public static void debugHere() {
        debug(null);
    }

    public static void debug(Object message) {
        if ((logLevel & FLAG_DEBUG) != 0)
            printLog(Log.DEBUG, message);
    }

    public static void errorHere() {
        error(null);
    }

    /**
     * 输出错误信息
     *
     * @param message
     */
    public static void error(Object message) {
        if ((logLevel & FLAG_ERROR) != 0)
            printLog(Log.ERROR, message);
    }

    private static String[] getCallerInfo() {
        final StackTraceElement[] elements = new Throwable().getStackTrace();
        // Starts at frame 3, past getCallerInfo, printLog and the level method. Frames still
        // inside this class, such as debugHere or logElapsed, are skipped by the name check.
        for (int i = 3; i < elements.length; i++) {
            final String name = elements[i].getClassName();
            if (!loggerClassName.equals(name)) {
                String c = name.substring(name.lastIndexOf('.') + 1);
                // Nested and anonymous classes are cut at the first '$', so com.x.ReaderActivity$2
                // gives ReaderActivity; a '$' at position 0 is kept.
                if (c.indexOf('$') > 0) {
                    c = c.substring(0, c.indexOf('$'));
                }
                return new String[]{c, elements[i].getMethodName(), String.valueOf(elements[i].getLineNumber())};
            }
        }
        // When no outside frame is found, the tag reads "[null]" and the message prefix
        // "null[null]".
        return new String[]{null, null, null};
    }

    public static void infoHere() {
        info(null);
    }

    public static void info(Object message) {
        if ((logLevel & FLAG_INFO) != 0)
            printLog(Log.INFO, message);
    }

    private static void printLog(int priority, Object message) {
        final String[] caller = getCallerInfo();
        final String tag = '[' + caller[0] + ']';
        // The message prefix is the line, then the method in brackets, e.g. 42[onCreate], with the
        // tag [ReaderActivity].
        String m = caller[2] + '[' + caller[1] + ']';
        // A null message logs only the position; a Throwable appends its full stack trace on a new
        // line.
        if (message instanceof Throwable || message == null) {
            if (message != null) {
                m += '\n' + Log.getStackTraceString((Throwable) message);
            }
        } else if (message.getClass().isArray()) {
            final int len = Array.getLength(message);
            final String s = message.getClass().getSimpleName();// 获取对象的简单名称（类的原型）
            // For an int[] of length 3, the simple name int[] loses its last ']' and becomes
            // int[3]. A non-null first element is then appended, giving e.g. int[3]: 7.
            String t = s.substring(0, s.length() - 1) + len + "]";// 截取字符串，并删除字符
            m += t;
            if (len > 0) {// 当长度大于0时，追加第一个元素
                final Object v = Array.get(message, 0);
                if (v != null) {
                    m += ": " + v.toString();// 显示一个对象
                }
            }
        } else {
            m += message;
        }
        emit(priority, tag, m, null);
    }

    private static void emit(int p, String t, String m, Throwable x) {
        Log.println(p, t, m);
    }

    /**
     * @param messages 一些对象
     */
    public static void stringifyAll(Object... messages) {
        // Don't waste time if none of the logs are enabled
        if (logLevel == FLAG_NONE)
            return;
        for (int i = 0; i < messages.length; ++i)
            Objects.toString(messages[i]);
    }

    public static void logCallStack() {
        // Don't waste time if none of the logs are enabled
        if (logLevel == FLAG_NONE)
            return;

        final StackTraceElement[] elements = new Throwable().getStackTrace();

        StringBuilder sb = new StringBuilder();
        // Frame 0 is this method, so output starts at the direct caller, which is logged as INFO
        // with the rest as VERBOSE, and stops before frame 100.
        for (int i = 1, n = Math.min(100, elements.length); i < n; ++i) {
            sb.setLength(0);
            sb.append(i).append('@')
                    .append(elements[i].getMethodName()).append('\t').append(elements[i].getLineNumber());
            final String name = elements[i].getClassName();
            // The tag here is the simple class name with any $ suffix kept, unlike the bracketed
            // tag from printLog.
            final String tag = name.substring(name.lastIndexOf('.') + 1);
            Log.println(i == 1 ? Log.INFO : Log.VERBOSE, tag, sb.toString());
        }
    }

    public static void logThrowable(Throwable t) {
        // Don't waste time if none of the logs are enabled
        if (logLevel == FLAG_NONE)
            return;

        com.tormelin.bookread.lib.util.DebugLog.printStackTrace(t);
    }

    public static void setLevel(int level) {
        // Bits outside the five levels are dropped, so 0xFF becomes 0x1F (FLAG_ALL).
        logLevel = level & FLAG_ALL;
    }

    public static void logElapsed() {
        final long now = System.currentTimeMillis();
        // The first call starts the clock and so logs 0; later calls log the ms since then through
        // debug, which prints only with FLAG_DEBUG set.
        if (startTime == 0)
            startTime = now;
        debug(now - startTime);
    }

    public static void resetTimer(long time) {
        // The caller supplies the new start time; debugHere then marks the position at DEBUG
        // level.
        startTime = time;
        debugHere();
    }

    public static void reportError(Throwable throwable, String stackInfo, int errorCnt) {
        long now = System.currentTimeMillis();
        // A report is sent only if more than 60 000 ms have passed since the last one. Any
        // exception from building or sending it is swallowed, and the time is recorded either way.
        if (now - lastErrorReportTime > 60 * 1000) {
            try {
                AnalyticsFacade.reportAppClientBiz("TraceError", throwable.getMessage(), stackInfo, String.valueOf(errorCnt), "", null);
            } catch (Throwable t) {
            }
            lastErrorReportTime = now;
        }
    }

    public static void verboseHere() {
        verbose(null);
    }

    /**
     * 输出详细信息
     *
     * @param message 信息
     */
    public static void verbose(Object message) {
        if ((logLevel & FLAG_VERBOSE) != 0) {
            printLog(Log.VERBOSE, message);
        }
    }

    public static void warnHere() {
        warn(null);
    }

    public static void warn(Object message) {
        if ((logLevel & FLAG_WARN) != 0)
            printLog(Log.WARN, message);
    }

}
