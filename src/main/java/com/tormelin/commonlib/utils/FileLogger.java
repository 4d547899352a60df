/*
 * Appends timestamped text lines and exception stack traces to one log file in a fixed
 * subdirectory of the storage path that StorageUtils reports. It keeps the file small by deleting
 * it once it passes MAX_LOG_SIZE bytes. Both writers get the file from logFile(), which creates
 * the directory and does the size check, and both hand I/O failures to Logger instead of throwing.
 * logThrowable does not touch the file; it forwards to LogHelper.
 */
package com.tormelin.commonlib.utils;

import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;

/**
 * 应用程序内部调试Log
 */
public class FileLogger {
	//日志TAG
	private static final String TAG = "LogManager";
	//日志文件目录
	private static final String LOG_DIR = "cdxstest/";
	//日志文件名
	private static final String LOG_FILE_NAME = "log.txt";
	//日志文件最大长度 240K
	private static final int MAX_LOG_SIZE = 240000;

	public static void logThrowable(Throwable exceptionThrown) {
		LogHelper.logException(exceptionThrown);
	}

	/**
	 * 返回一个与sdcard目录绑定的日志文件
	 * 
	 * @return 日志文件,如果目录无法创建,则返回null
	 */
	private static File logFile() {
		File dir = new File(StorageUtils.getInstance().getSDCardPath(),
				LOG_DIR);
		// mkdir creates only the last directory level, so when the storage path itself is missing
		// this returns null and the callers skip writing.
		if (!dir.exists() && !dir.mkdir()) {
			return null;
		}

		File logFile = new File(dir, LOG_FILE_NAME);
		if (logFile.exists()) {
			// Deleting here makes the next write start a fresh file. For example, a 240001-byte
			// file is removed, while a 240000-byte file is kept.
			if (logFile.length() > MAX_LOG_SIZE) {
				logFile.delete();
			}
		}
		return logFile;
	}

	/**
	 * 将一条字符串写入日志
	 * 
	 * @param logString 要写入的内容
	 */
	public static void writeLog(String logString) {

		File logFile = logFile();
		if (logFile == null) {
			return;
		}
		RandomAccessFile randomAccessFile = null;
		try {

			// 是否需要删除重新创建
			randomAccessFile = new RandomAccessFile(logFile, "rw");
			// Checks the size again on the open handle. Closing first lets the delete and reopen
			// start from zero length.
			if (randomAccessFile.length() > MAX_LOG_SIZE) {
				randomAccessFile.close();
				logFile.delete();
				randomAccessFile = new RandomAccessFile(logFile, "rw");
			}
			// Each entry becomes "<UTC time>, <text>" plus a newline. getBytes encodes with the
			// platform default charset.
			logString = DateUtils2.nowUtcString() + ", " + logString;
			logString += "\n";

			// RandomAccessFile opens at position 0, so seeking to the end turns each write into an
			// append.
			randomAccessFile.seek(randomAccessFile.length());
			randomAccessFile.write(logString.getBytes());
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			if (null != randomAccessFile) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}
	}

	/**
	 * 将一个异常的堆栈信息写入日志
	 * 
	 * @param exception 要写入的异常
	 */
	public static void writeStackTrace(Throwable exception) {
		File logFile = FileLogger.logFile();
		if (logFile == null) {
			return;
		}
		try {
			// The append flag keeps earlier content. Unlike writeLog there is no second size
			// check; the size is checked again at the next logFile() call.
			PrintStream printStream = new PrintStream(new FileOutputStream(logFile, true));
			exception.printStackTrace(printStream);
			printStream.print('\n');
			printStream.close();
		} catch (Throwable e) {
			Logger.logException(e);
		}
	}
}
