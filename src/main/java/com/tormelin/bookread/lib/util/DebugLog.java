/*
 * Writes level-filtered messages to the Android log, each tagged with the simple class name of the
 * first stack frame outside this class and prefixed with that frame's line number and method.
 * setLevel stores a bit mask, and each public level method tests its own bit before handing the
 * message to logMessage. logMessage finds the caller through callerInfo, formats the message and
 * prints it. logElapsed and setStartTime share startTime to log the milliseconds since a starting
 * point.
 */
package com.tormelin.bookread.lib.util;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.Objects;

public class DebugLog {
	public static final int LEVEL_VERBOSE = 1;

	public static final int LEVEL_DEBUG = 1 << 1;

	public static final int LEVEL_INFO = 1 << 2;

	public static final int LEVEL_WARN = 1 << 3;

	public static final int LEVEL_ERROR = 1 << 4;

	public static final int LEVEL_NONE = 0;

	/**
	 * Evaluates to 0x1f (0xf | 0x1e = 31), which sets all five level bits.
	 */
	public static final int LEVEL_ALL = 0xf | 0xf << 1;

	/**
	 * Bit mask of enabled levels; it starts at 0, so nothing is logged until setLevel is called.
	 */
	private static int logLevel;

	// 查找调用者时跳过的日志类名
	private static String loggerClassName = DebugLog.class.getName();

	/**
	 * Base time for logElapsed; 0 means no start time has been set.
	 */
	private static long startTime;

	private DebugLog() {
	}

	public static void debug() {
		debug(null);
	}

	// 输出调试信息，级别为debug:D
	public static void debug(Object msg) {
		if ((logLevel & LEVEL_DEBUG) != 0) {
			logMessage(Log.DEBUG, msg);
		}
	}

	public static void error() {
		error(null);
	}

	// 输出错误信息，级别为严重错误:E
	public static void error(Object msg) {
		if ((logLevel & LEVEL_ERROR) != 0) {
			logMessage(Log.ERROR, msg);
		}
	}

	/**
	 * 通过调用栈获取调用者的信息
	 * 
	 * @return {className,MethodName,Line}
	 */
	private static String[] callerInfo() {
		String[] caller = new String[3];
		StackTraceElement[] stackTraces = (new Throwable()).getStackTrace();
		// Frames 0 to 2 are this method, logMessage and the level method. Later frames from this
		// class, such as a no-argument overload, are skipped by the class check.
		int i = 3;
		while (i < stackTraces.length) {
			String clazzName = stackTraces[i].getClassName();
			if (!loggerClassName.equals(clazzName)) {
				String clsName = clazzName
						.substring(clazzName.lastIndexOf('.') + 1);
				// Inner and anonymous classes are reported under their outer class, so "Reader$1"
				// becomes "Reader". A leading '$' is kept because the index must be above 0.
				caller[0] = (clsName.indexOf('$') > 0) ? clsName.substring(0,
						clsName.indexOf('$')) : clsName;
				caller[1] = stackTraces[i].getMethodName();
				caller[2] = String.valueOf(stackTraces[i].getLineNumber());
				return caller;
			}
			i++;
		}
		// When no frame lies outside this class, all three fields are null and the tag prints as
		// "[null]".
		caller[0] = null;
		caller[1] = null;
		caller[2] = null;
		return caller;
	}

	public static void info() {
		info(null);
	}

	// 输出一般信息，级别为info:I
	public static void info(Object msg) {
		if ((logLevel & LEVEL_INFO) != 0) {
			logMessage(Log.INFO, msg);
		}
	}

	private static void logMessage(int type, Object msg) {
		String[] caller = callerInfo();
		String tag = "[" + caller[0] + "]";
		// Gives text such as "42[onCreate]", with the message detail appended directly after it.
		String msgstr = caller[2] + "[" + caller[1] + "]";

		// 处理输出的详情
		if (msg == null || msg instanceof Throwable) {
			if (msg != null) {
				Throwable tr = (Throwable) msg;
				msgstr += "\n" + Log.getStackTraceString(tr);
			}
		} else {
			// Arrays print as their type with the length, plus the first element when it is
			// non-null. An int[3] holding 7, 8, 9 gives "int[3]: 7".
			if (msg.getClass().isArray()) {
				int len = Array.getLength(msg);
				String msgBuffer = msg.getClass().getSimpleName();
				msgBuffer = msgBuffer.substring(0, msgBuffer.length() - 1);
				msgBuffer += len + "]";
				msgstr += msgBuffer;
				if (len > 0) {
					Object obj = Array.get(msg, 0);
					if (obj != null) {
						msgstr += ": " + obj.toString();
					}
				}
			} else {
				msgstr += msg;
			}
		}
		println(type, tag, msgstr, null);
	}

	private static void println(int type, String tag, String msg, Throwable tr) {
		Log.println(type, tag, msg);
	}

	public static void logAll(Object... o) {
		if (DebugLog.logLevel == DebugLog.LEVEL_NONE) {
			return;
		}
		for (int i = 0, len = o.length; i < len; i++) {
			Object obj = o[i];
			Objects.toString(obj);
		}
	}

	public static void logStackTrace() {
		// Any nonzero level enables this, whichever bits are set.
		if (logLevel == LEVEL_NONE) {
			return;
		}
		final StackTraceElement[] eles = (new Throwable()).getStackTrace();
		final StringBuilder sb = new StringBuilder();
		int len = Math.min(100, eles.length);
		// Starts at 1 to skip this method's own frame and prints at most 99 frames. The direct
		// caller is logged at INFO and the rest at VERBOSE, each tagged with its simple class
		// name.
		for (int i = 1; i < len; i++) {
			sb.setLength(0);
			sb.append(i);
			sb.append("@");
			sb.append(eles[i].getMethodName());
			sb.append('\t');
			sb.append(eles[i].getLineNumber());
			final String clsName = eles[i].getClassName();
			final String simpleCls = clsName
					.substring(clsName.lastIndexOf('.') + 1);
			Log.println((i == 1 ? Log.INFO : Log.VERBOSE), simpleCls, sb
					.toString());
		}
	}

	public static void printStackTrace(Throwable e) {
		if (logLevel == LEVEL_NONE) {
			return;
		}
		e.printStackTrace();
	}

	/**
	 * Bits above the five level bits are dropped, so 0x3f becomes 0x1f.
	 */
	public static void setLevel(int level) {
		/** 只保留 level 的低5位 */
		logLevel = (0x1f & level);
	}

	public static void logElapsed() {
		long time = System.currentTimeMillis();
		// With no start time set, the first call makes the start now and logs 0. Later calls log
		// the milliseconds since then, at debug level.
		if (startTime == 0) {
			startTime = time;
		}
		debug(time - startTime);
	}

	public static void setStartTime(long startTime) {
		DebugLog.startTime = startTime;
		// Logs only the caller's position at debug level, with no message.
		debug();
	}

	public static void verbose() {
		verbose(null);
	}

	// 输出详细信息，级别最低:V
	@SuppressWarnings("unused")
	public static void verbose(Object msg) {
		if ((logLevel & LEVEL_VERBOSE) != 0) {
			logMessage(Log.VERBOSE, msg);
		}
	}

	public static void warn() {
		warn(null);
	}

	// 输出警告信息，级别为warn:W
	public static void warn(Object obj) {
		if ((logLevel & LEVEL_WARN) != 0) {
			logMessage(Log.WARN, obj);
		}
	}
}
