/*
 * On Android P and later, gives each non-main process its own WebView data directory. If another
 * holder keeps that directory's lock file locked, it deletes and recreates the file. Also builds
 * query strings carrying page size, page index and view size, and URL-encodes encrypted text.
 * setWebViewDataSuffix must run in each process before that process first creates a WebView, as
 * WebView.setDataDirectorySuffix requires.
 */
package com.tormelin.reader.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.commonlib.utils.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.util.List;

public class WebViewDataHelper {

	public static final int DEFAULT_FLAGS = 4;
	public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	private static final int DEFAULT_MODE = 0x1;
	private static final String[] LOCK_IDS = { "0F224B212E3A404098EBDB61CAA79804",
			"1B49D2C733BA49D195F21BF69B0F354F", "1C2D85268E8A4EAD8D45C7014EF62F75",
			"2FACACD15F224A36B140C263E62C1A31", "3C19D53124714CD3BEA580580909CC0B",
			"8B2EF1ACA7244D8E8FD93606808E1898", "9AEB4E5D3B36400EB0CD1A52EA5D1812",
			"23F9ED791394425BA316D6B35072ECA7", "34ED6DF271934286BB689DE8F94DEDB6" };

	/**
	 * Recreates the file only when the preceding delete succeeded; errors are logged.
	 */
	private static void recreateLockFile(File lockFile, boolean success) {
		try {
			if (success && !lockFile.exists()) {
				lockFile.createNewFile();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private static String signAndEncode(String s) {
		String encrypted = CryptoUtils.getInstance().encrypt(SIGN_KEY, s);
		return urlEncode(encrypted);

	}

	/**
	 * Uses UTF-8 form encoding, so "a b" becomes "a+b"; the fallback encodes with the platform
	 * default charset.
	 */
	private static String urlEncode(String str) {
		String ret = null;
		try {
			ret = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ret = URLEncoder.encode(str);
		}
		return ret;
	}

	public static String buildIndexUrl(String visitBaseUrl, long magazineId, String indexUrl, int width, int height) {
		StringBuilder urlBuilder = new StringBuilder(visitBaseUrl);
		// With base x?id=1, width 720 and height 1280 this gives
		// x?id=1&width=720&height=1280&ps=10000; there is no trailing '&' check here.
		urlBuilder.append("&width=").append(width).append("&height=").append(height);
		urlBuilder.append("&ps=").append(10000);
		return urlBuilder.toString();
	}

	public static String buildMagazineUrl(String visitBaseUrl, long magazineId, int width, int height) {
		StringBuilder urlBuilder = new StringBuilder(visitBaseUrl);
		// Adds '&' only when missing, so x?id=1 becomes x?id=1&ps=20&width=…&height=….
		if (!visitBaseUrl.endsWith("&")) {
			urlBuilder.append("&");
		}
		urlBuilder.append("ps=20").append("&width=").append(width).append("&height=").append(height);
		return urlBuilder.toString();
	}

	public static final String buildPagedUrl(String visitBaseUrl, long bookId, int pageSize, int pageIndex, int width,
			int height) {
		StringBuilder urlBuilder = new StringBuilder(visitBaseUrl);
		urlBuilder.append("&ps=").append(pageSize).append("&pi=").append(pageIndex).append("&width=").append(width).append("&height=").append(height);
		return urlBuilder.toString();

	}

	/**
	 * Matches this pid against the running processes; returns null when the list is null or has no
	 * match.
	 */
	private static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		if (list == null)
			return null;
		for (ActivityManager.RunningAppProcessInfo process : list) {
			if (null == process)
				continue;
			if (process.pid == pid) {
				processName = process.processName;
				break;
			}
		}
		return processName;
	}

	public static void setWebViewDataSuffix(Context app) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			return;

		try {
			String suffix = "";
			final String pkg = app.getPackageName();
			final String currentProcessName = getCurrentProcessName(app);
			// The main process (its name equals the package) keeps the default directory and an
			// empty suffix. Other processes use their process name as the suffix, or the package
			// when the name is unknown, e.g. <pkg>:web gives app_webview_<pkg>:web.
			if (!TextUtils.equals(pkg, currentProcessName)) {
				String dataSuffix = TextUtils.isEmpty(currentProcessName) ? pkg : currentProcessName;
				WebView.setDataDirectorySuffix(dataSuffix);
				suffix = "_" + dataSuffix;
			}
			checkWebViewDataLock(app, suffix);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@TargetApi(Build.VERSION_CODES.P)
	private static void checkWebViewDataLock(Context app, String suffix) {
		// This is the directory WebView uses for the given suffix.
		final String path = app.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";
		File lockFile = new File(path);
		if (lockFile.exists()) {
			try (RandomAccessFile rafLock = new RandomAccessFile(lockFile, "rw")) {
				// tryLock returns null when another process holds the lock, and then the file is
				// deleted and recreated. A lock obtained here is released at once.
				FileLock lockChannel = rafLock.getChannel().tryLock();
				if (null != lockChannel) {
					lockChannel.close();
				} else {
					recreateLockFile(lockFile, lockFile.delete());
				}
			} catch (Exception e) {
				Logger.logException(e);
				// Errors such as OverlappingFileLockException, thrown when this process already
				// holds the lock, are logged, and the file is deleted (if present) and recreated.
				recreateLockFile(lockFile, lockFile.exists() ? lockFile.delete() : false);
			}
		}
	}
}
