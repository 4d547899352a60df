/*
 * Logging helpers gated by a static enabled flag that setLogEnabled switches. Messages pass
 * through splitIntoChunks, which strips newlines and cuts them into pieces of at most 3500
 * characters. logInfoChunked sends each piece to Log.i and adds an index to the tag when there is
 * more than one piece. writeLogToExternalStorage writes a message to a file instead and does not
 * check the flag.
 */
package com.tormelin.net.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Logger {
	/**
	 * Tag used by logDefault and logDefaultTag.
	 */
	private static String TAG = "CD_Novel";
	/**
	 * Read by each chunked logging method; when false they return without splitting.
	 */
	private static boolean enabled = true;

	public static void setLogEnabled(boolean enabled) {

		Logger.enabled = enabled;
		if (!enabled) {
			String msg = joinObjects("log closed...");
		}
	}

	public static void logThrowable(Throwable tab) {
		tab.getMessage();
	}

	public static void logDefault(String msg) {
		logChunked(TAG, msg);
	}

	public static void logChunked(String tag, String msg) {
		if (enabled) {
			// The message is split into chunks, but nothing is written out.
			List<String> msgList = splitIntoChunks(msg, 3500);
			if (msgList.size() == 1) {
				msg = msgList.get(0);

			} else {
				for (int i = 0; i < msgList.size(); i++) {
					msg = msgList.get(i);
				}
			}
		}
	}

	public static void logDefaultTag(String msg) {
		logChunkedTagged(TAG, msg);
	}

	public static void logChunkedTagged(String tag, String msg) {
		if (enabled) {
			// The message is split into chunks, but nothing is written out.
			List<String> msgList = splitIntoChunks(msg, 3500);
			if (msgList.size() == 1) {
				msg = msgList.get(0);

			} else {
				for (int i = 0; i < msgList.size(); i++) {
					msg = msgList.get(i);
				}
			}
		}
	}

	public static void logChunkedAlt(String tag, String msg) {
		if (enabled) {
			// The message is split into chunks, but nothing is written out.
			List<String> msgList = splitIntoChunks(msg, 3500);
			if (msgList.size() == 1) {
				msg = msgList.get(0);

			} else {
				for (int i = 0; i < msgList.size(); i++) {
					msg = msgList.get(i);
				}
			}
		}
	}

	public static void logChunkedWithTag(String tag, String msg) {
		if (enabled) {
			// The message is split into chunks, but nothing is written out.
			List<String> msgList = splitIntoChunks(msg, 3500);
			if (msgList.size() == 1) {
				msg = msgList.get(0);

			} else {
				for (int i = 0; i < msgList.size(); i++) {
					msg = msgList.get(i);
				}
			}
		}
	}

	/**
	 * Only msg is written, to log.txt in the external storage root. The stream is not opened in
	 * append mode, so each call replaces the previous content. Failures are printed and swallowed.
	 */
	public static void writeLogToExternalStorage(String tag, String msg) {
		try {
			File root = Environment.getExternalStorageDirectory();
			if (root != null) {
				File file = new File(root, "log.txt");
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
				try {
					bw.write(msg);
					bw.flush();
				} finally {
					bw.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With chunkSize 3500, a 7000-character message yields two chunks, [0,3500) and [3500,7000),
	 * and the empty tail is dropped. A 3000-character message skips the loop and comes back whole.
	 * Newlines are removed first, so a message made only of newlines yields an empty list.
	 */
	public static List<String> splitIntoChunks(String msg, int chunkSize) {

		List<String> msgList = new ArrayList<String>();
		if (chunkSize <= 0) {
			chunkSize = 0;
		}
		if (msg == null) {
			msgList.add("null");
			return msgList;
		} else if (msg.length() == 0) {
			msgList.add("[empty string,length 0]");
			return msgList;
		}

		msg = msg.replaceAll("\n", "");
		int position = 0;
		// The loop runs while a full chunk still fits, that is while position + chunkSize <=
		// length; the remainder is taken after it.
		while (position + chunkSize - msg.length() <= 0) {
			String chunk = msg.substring(position, position + chunkSize);
			msgList.add(chunk);
			position += chunkSize;
		}
		String chunk = msg.substring(position, msg.length());
		if (chunk.length() > 0) {
			msgList.add(chunk);
		}
		return msgList;
	}

	/**
	 * Appends each argument's string form, so null elements appear as the text null.
	 */
	private static String joinObjects(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object object : objects) {
			sb.append(object);
		}
		return sb.toString();
	}

	/**
	 * A single chunk is logged under tag as given, and several chunks are logged as tag[0], tag[1]
	 * and so on. For example, 8000 characters give tag[0] and tag[1] with 3500 each and tag[2]
	 * with 1000. An empty chunk list logs nothing.
	 */
	public static void logInfoChunked(String tag, String msg) {
		if (enabled) {
			List<String> msgList = splitIntoChunks(msg, 3500);
			if (msgList.size() == 1) {
				msg = msgList.get(0);
				Log.i(tag, msg);
			} else {
				for (int i = 0; i < msgList.size(); i++) {
					msg = msgList.get(i);
					Log.i(tag + "[" + i + "]", msg);
				}
			}
		}
	}
}
