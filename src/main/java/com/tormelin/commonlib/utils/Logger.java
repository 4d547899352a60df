/*
 * A static logging facade over android.util.Log, gated by a bit mask in mLevel that setLevel
 * assigns and every output method tests. mLevel starts at zero, so nothing is printed until
 * setLevel is called. The payload methods (verbose, debug, info, warn, error) go through
 * logWithCaller, which walks the current stack to the first frame outside Logger. It uses that
 * frame's simple class name as the tag and its line and method as the message prefix. The tag
 * methods accept a String, a Class or any object as the tag source, but only the info variants
 * write to Log.
 */
package com.tormelin.commonlib.utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.Objects;

/**
 * 调试信息
 */
public class Logger {

	/**
	 * Log 输出FLAG,由高到低递增
	 */
	public static final int FLAG_VERBOSE = 1;

	/**
	 * Log 输出FLAG
	 */
	public static final int FLAG_DEBUG = FLAG_VERBOSE << 1;

	/**
	 * Log 输出FLAG
	 */
	public static final int FLAG_INFO = FLAG_DEBUG << 1;

	/**
	 * Log 输出FLAG
	 */
	public static final int FLAG_WARN = FLAG_INFO << 1;

	/**
	 * Log 输出FLAG
	 */
	public static final int FLAG_ERROR = FLAG_WARN << 1;

	/**
	 * Log 输出FLAG,输出所有等级的Log(最高等级)
	 */
	public static final int LEVEL_ALL = FLAG_VERBOSE | FLAG_DEBUG | FLAG_INFO | FLAG_WARN | FLAG_ERROR;
	/**
	 * Log 输出FLAG,不输出任何Log(最低等级)
	 */
	public static final int LEVEL_NONE = 0;
	/**
	 * 如果Level 的值为0,则废弃所有log内容
	 */
	private static int mLevel;
	/**
	 * 开始时间
	 */
	private static long mStartTime;

	/**
	 * Tag used by logMessages and log. log goes through debugTag and so prints nothing, while
	 * logMessages prints through infoTag.
	 */
	public static final String TAG = "CommonLog";

	/**
	 * 输出Warn 信息
	 * 
	 * @param caller 调用的类
	 * @param message 打印的信息
	 */
	@SuppressWarnings("rawtypes")
	public static void warnTag(Object caller, String message) {
		warnTagThrowable(caller, message, null);
	}

	/**
	 * 输出Warn 信息
	 * 
	 * @param caller 调用的类
	 * @param message 打印的信息
	 * @param t 所抛出的异常
	 */
	@SuppressWarnings("rawtypes")
	public static void warnTagThrowable(Object caller, String message, Throwable t) {
		// FLAG_WARN is 8. With LEVEL_ALL (31) this check passes, and with 0 the method returns at
		// once.
		if ((mLevel & FLAG_WARN) == 0) {
			return;
		}

		// 输出已关闭，只解析标签
		if (t != null) {
			// A null caller matches neither instanceof test, so it reaches caller.getClass() and
			// throws NullPointerException.
			if (caller instanceof String) {
			} else if (caller instanceof Class) {
				((Class) caller).getSimpleName();
			} else {
				caller.getClass();
			}
		} else {
			if (caller instanceof String) {
			} else if (caller instanceof Class) {
				((Class) caller).getSimpleName();
			} else {
				caller.getClass();
			}
		}

	}

	/**
	 * Only LEVEL_NONE is checked here, but output goes through infoTag, so the INFO bit must also
	 * be set for anything to appear. Messages are joined with no separator. For example, tag "A"
	 * with messages (1, null) logs "A: 1null" under tag CommonLog.
	 */
	public static void logMessages(String tag, Object... messages) {
		if (Logger.mLevel == LEVEL_NONE)
			return;
		final StringBuilder result = new StringBuilder(tag + ": ");
		if (messages != null)
			for (Object obj : messages) {
				if (obj != null)
					result.append(obj.toString());
				else
					result.append("null");
			}
		infoTag(TAG, result.toString());
	}

	/**
	 * 调试信息
	 */
	public static void debug() {
		debug(null);
	}

	/**
	 * 调试信息
	 * 
	 * @param payload 调式实体memo
	 */
	public static void debug(Object payload) {
		// FLAG_DEBUG is 2. After setLevel(FLAG_DEBUG | FLAG_ERROR), which stores 18, only debug
		// and error output pass.
		if ((Logger.mLevel & FLAG_DEBUG) != 0) {
			logWithCaller(android.util.Log.DEBUG, payload);
		}
	}

	/**
	 * 输出Debug信息
	 * 
	 * @param caller 调用的类
	 * @param message 打印的信息
	 */
	@SuppressWarnings("rawtypes")
	public static void debugTag(Object caller, String message) {
		debugTagThrowable(caller, message, null);
	}

	/**
	 * 输出Debug信息
	 * 
	 * @param caller 调用的类
	 * @param message 打印的信息
	 * @param t 所抛出的异常
	 */
	@SuppressWarnings("rawtypes")
	public static void debugTagThrowable(Object caller, String message, Throwable t) {
		if ((mLevel & FLAG_DEBUG) == 0) {
			return;
		}

		// 输出已关闭，只解析标签
		if (t != null) {
			if (caller instanceof String) {
			} else if (caller instanceof Class) {
				((Class) caller).getSimpleName();
			} else {
				caller.getClass();
			}
		} else {
			if (caller instanceof String) {
			} else if (caller instanceof Class) {
				((Class) caller).getSimpleName();
			} else {
				caller.getClass();
			}
		}
	}

	/**
	 * 输出Error信息
	 */
	public static void error() {
		error(null);
	}

	/**
	 * 输出Error信息
	 * 
	 * @param payload 打印的实体memo
	 */
	public static void error(Object payload) {
		if ((mLevel & FLAG_ERROR) != 0)
			logWithCaller(android.util.Log.ERROR, payload);
	}

	/**
	 * 输出Error信息
	 * 
	 * @param caller 调用的类
	 * @param message 打印的信息
	 */
	@SuppressWarnings("rawtypes")
	public static void errorTag(Object caller, String message) {
		errorTagThrowable(caller, message, null);
	}

	/**
	 * 输出Error信息
	 * 
	 * @param caller 调用的类
	 * @param message 打印的信息
	 * @param t 所抛出的异常
	 */
	@SuppressWarnings("rawtypes")
	public static void errorTagThrowable(Object caller, String message, Throwable t) {
		if ((mLevel & FLAG_ERROR) == 0) {
			return;
		}

		// 输出已关闭，只解析标签
		if (t != null) {
			if (caller instanceof String) {
			} else if (caller instanceof Class) {
				((Class) caller).getSimpleName();
			} else {
				caller.getClass();
			}
		} else {
			if (caller instanceof String) {
			} else if (caller instanceof Class) {
				((Class) caller).getSimpleName();
			} else {
				caller.getClass();
			}
		}

	}

	/**
	 * 调用类信息
	 * 
	 * @return 类名、方法名、行号
	 */
	private static String[] callerInfo() {
		// The loop starts at frame 3 because frames 0 to 2 are callerInfo, logWithCaller and the
		// public level method. Any further Logger frames, such as debug() calling debug(null), are
		// skipped by class name. If every frame belongs to Logger, all three entries stay null.
		final Throwable t = new Throwable();
		StackTraceElement[] stackTraces = t.getStackTrace();
		String className = null;
		String methodName = null;
		String lineNumber = null;

		for (int i = 3; i < stackTraces.length; i++) {
			String name = stackTraces[i].getClassName();
			if (LOG_CLASS.equals(name)) {
				continue;
			}
			className = name.substring(name.lastIndexOf('.') + 1);
			// Cuts nested and anonymous class names at the first '$', so "com.x.Foo$1" becomes
			// "Foo". A name that starts with '$' is left whole.
			if (className.indexOf('$') > 0) {
				className = className.substring(0, className.indexOf('$'));
			}
			methodName = stackTraces[i].getMethodName();
			lineNumber = String.valueOf(stackTraces[i].getLineNumber());
			break;
		}
		return new String[] { className, methodName, lineNumber };
	}

	/**
	 * 输出INFO信息
	 */
	public static void info() {
		info(null);
	}

	/**
	 * 输出INFO信息
	 * 
	 * @param payload 实体
	 */
	public static void info(Object payload) {
		if ((mLevel & FLAG_INFO) != 0)
			logWithCaller(android.util.Log.INFO, payload);
	}

	/**
	 * 输出INFO信息
	 * 
	 * @param caller 调用类
	 * @param message 打印的信息
	 */
	@SuppressWarnings("rawtypes")
	public static void infoTag(Object caller, String message) {
		infoTagThrowable(caller, message, null);
	}

	/**
	 * 输出INFO信息
	 * 
	 * @param caller 调用类
	 * @param message 打印的信息
	 * @param t 所抛异常
	 */
	@SuppressWarnings("rawtypes")
	public static void infoTagThrowable(Object caller, String message, Throwable t) {
		// The info methods are the only tag variants that write. A String caller is used as the
		// tag directly, a Class gives its simple name, and any other object gives its runtime
		// class's simple name.
		if ((mLevel & FLAG_INFO) == 0) {
			return;
		}

		if (t != null) {
			if (caller instanceof String) {
				Log.i((String) caller, message, t);
			} else if (caller instanceof Class) {
				Log.i(((Class) caller).getSimpleName(), message, t);
			} else {
				Log.i(caller.getClass().getSimpleName(), message, t);
			}
		} else {
			if (caller instanceof String) {
				Log.i((String) caller, message);
			} else if (caller instanceof Class) {
				Log.i(((Class) caller).getSimpleName(), message);
			} else {
				Log.i(caller.getClass().getSimpleName(), message);
			}
		}

	}

	/**
	 * 查找调用者时跳过的日志类名
	 */
	private static String LOG_CLASS = Logger.class.getName();

	/**
	 * 带调用者堆栈信息的日志
	 * 
	 * @param level 级别
	 * @param payload 实体信息
	 */
	private static void logWithCaller(int level, Object payload) {
		String[] callerInfo = callerInfo();
		String tag = "[" + callerInfo[0] + "]";
		StringBuilder msg = new StringBuilder(callerInfo[2]).append("[").append(callerInfo[1]).append("]");
		if (payload == null) {
			// 无附加内容
		} else if (payload instanceof Throwable) {
			msg.append("\n").append(Log.getStackTraceString((Throwable) payload));
		} else if (payload.getClass().isArray()) {
			int length = Array.getLength(payload);
			String arrayInfo = payload.getClass().getSimpleName();
			arrayInfo = arrayInfo.substring(0, arrayInfo.length() - 1) + length + "]";
			msg.append(arrayInfo);
			if (length > 0 && Array.get(payload, 0) != null) {
				msg.append(": ").append(Array.get(payload, 0).toString());
			}
		} else {
			msg.append(payload);
		}
		printLog(level, tag, msg.toString(), null);
	}

	/**
	 * Only level, tag and msg reach Log.println.
	 */
	private static void printLog(int level, String tag, String msg, Throwable t) {
		android.util.Log.println(level, tag, msg);
	}

	/**
	 * 输出对象
	 * 
	 * @param objects 要转换的对象
	 */
	public static void dumpObjects(Object... objects) {

		if (Logger.mLevel == LEVEL_NONE)
			return;

		for (int i = 0; i < objects.length; i++) {
			Objects.toString(objects[i]);
		}
	}

	/**
	 * 输出StackTrace
	 */
	public static void logStackTrace() {

		if (Logger.mLevel == LEVEL_NONE)
			return;

		// Frame 0 is logStackTrace itself, so printing starts at its caller, which is logged at
		// INFO. Deeper frames are logged at VERBOSE, up to 99 lines. Each line is
		// "<index>@<method>\t<line>", tagged with that frame's simple class name. Any non-zero
		// level enables it, whatever the bits.
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		StringBuilder builder = new StringBuilder();

		for (int i = 1, count = Math.min(100, stackTrace.length); i < count; i++) {
			builder.setLength(0);
			builder.append(i);
			builder.append("@");
			builder.append(stackTrace[i].getMethodName());
			builder.append('\t');
			builder.append(stackTrace[i].getLineNumber());
			String s = stackTrace[i].getClassName();
			android.util.Log.println(i == 1 ? Log.INFO : Log.VERBOSE, s.substring(s.lastIndexOf('.') + 1), builder.toString());
		}

	}

	/**
	 * 对Log Level进行设置
	 * 
	 * @param level 需要设置的等级
	 */
	public static void setLevel(int level) {
		// Bits outside LEVEL_ALL are dropped. For example, setLevel(0xFF) stores 31, and
		// setLevel(32) stores 0, which turns off all output.
		mLevel = level & LEVEL_ALL;
	}

	/**
	 * Writes to standard error through printStackTrace rather than through Log. Any non-zero level
	 * enables it.
	 */
	public static void logException(Throwable e) {
		if (Logger.mLevel == LEVEL_NONE)
			return;
		e.printStackTrace();
	}

	public static void log(String message) {
		debugTag(TAG, message);
	}

	public static void logError(Throwable e) {
		logException(e);
	}

	public static void printException(Throwable e) {
		logException(e);
	}

	public static void printStackTrace(Throwable e) {
		logException(e);
	}

	/**
	 * 经历过的间隔毫秒数
	 */
	public static void debugElapsed() {
		// The first call with mStartTime still 0 sets it to now and logs 0. Later calls log the
		// milliseconds since that start, for example 1500 when called 1.5 s later.
		long time = System.currentTimeMillis();
		if (mStartTime == 0) {
			mStartTime = time;
		}
		debug(time - mStartTime);
	}

	/**
	 * 设置起始时间
	 * 
	 * @param startTime 起始时间
	 */
	public static void setStartTime(long startTime) {
		// Passing 0 makes the next debugElapsed restart the clock. debug() then logs only the
		// caller's location.
		mStartTime = startTime;
		debug();
	}

	private Logger() {
		//private constuct to avoid multiple instances creation
	}

	public static void verbose() {
		verbose(null);
	}

	public static void verbose(Object payload) {
		if ((mLevel & FLAG_VERBOSE) != 0)
			logWithCaller(android.util.Log.VERBOSE, payload);
	}

	/**
	 * 输出Warn信息
	 * 
	 */
	public static void warn() {
		warn(null);
	}

	/**
	 * 输出Warn信息
	 * 
	 * @param payload 打印的实体
	 */
	public static void warn(Object payload) {
		if ((mLevel & FLAG_WARN) != 0) {
			logWithCaller(android.util.Log.WARN, payload);
		}
	}

}
