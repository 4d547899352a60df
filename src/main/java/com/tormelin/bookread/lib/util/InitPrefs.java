/*
 * Reads and writes startup settings in the "pandareader_init" preferences file opened through
 * PrefsHolder: the loadingtimes counter, the network mode, the network-status and
 * network-listening flags, and the initial version. Each setter commits synchronously. The initial
 * version is also kept in the public static cachedVersion. getInitialVersion loads that field from
 * preferences on first use and setInitialVersion overwrites it. getVersionStatus and
 * isVersionCurrent both judge versions against that cached value.
 */
package com.tormelin.bookread.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.preferences.PrefsHolder;
import com.tormelin.commonlib.AppContext;

public class InitPrefs {

	public static final boolean ENABLED = true;
	private static final String KEY_INITIAL_VERSION = "pandareader_initial";

	private static final String KEY_NETWORK_ENABLE = "network_enable";
	private static final String KEY_SHOW_NETWORK_STATUS = "show_network_status";
	private static final String KEY_ENABLE_NETWORK_LISTENING = "enable_network_listening";

	public static final int STATUS_OK = 0;

	public static final int STATUS_EMPTY = 1;

	public static final int STATUS_OUTDATED = 2;

	/**
	 * Values for the network mode stored under KEY_NETWORK_ENABLE; MODE_NONE is returned when
	 * nothing is stored.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_DOUBLE = 2;
	public static final int MODE_LIMIT = 5;

	/**
	 * Null means not loaded yet. A stored null keeps it null, so getInitialVersion then reads
	 * preferences again on each call.
	 */
	public static String cachedVersion;

	/**
	 * The major number after an optional leading 'v' or 'V' is read, so "v4.9" is outdated and
	 * "5.0" is OK. A non-digit there makes parseInt throw NumberFormatException. A one-character
	 * "v" throws StringIndexOutOfBoundsException.
	 */
	public static int getVersionStatus() {
		// Reads the field rather than calling getInitialVersion, so it reports STATUS_EMPTY until
		// getInitialVersion or setInitialVersion has filled the cache.
		if (TextUtils.isEmpty(cachedVersion)) {
			return STATUS_EMPTY;
		} else {

			int offset = 0;

			String initSub = cachedVersion.substring(0, 1);
			if (initSub.equalsIgnoreCase("v"))
				offset = 1;
			// The character after the offset is taken without a digit check, followed by the run
			// of digits after it. So "v12.3" yields "12" and "4" yields "4".
			int end = offset + 1;
			while (end < cachedVersion.length() && Character.isDigit(cachedVersion.charAt(end)))
				end++;
			String sub = cachedVersion.subSequence(offset, end)
					.toString();
			int value = Integer.parseInt(sub);
			if (value < 5) {
				return STATUS_OUTDATED;
			}
		}
		return STATUS_OK;
	}

	/**
	 * The context argument is not used here or in getPrefs; the file comes from PrefsHolder.
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		return PrefsHolder.INSTANCE.getSharedPreferences(
				"pandareader_init", Context.MODE_PRIVATE).edit();
	}

	public static int getLoadingTimes(Context context) {
		int times = getPrefs(context).getInt("loadingtimes", 0);
		return times;
	}

	public static int getNetworkEnable(Context context) {
		return getPrefs(context).getInt(KEY_NETWORK_ENABLE, MODE_NONE);
	}

	private static SharedPreferences getPrefs(Context context) {
		return PrefsHolder.INSTANCE.getSharedPreferences(
				"pandareader_init", Context.MODE_PRIVATE);
	}

	public static boolean isNetworkListeningEnabled(Context context) {
		return getPrefs(context).getBoolean(KEY_ENABLE_NETWORK_LISTENING, false);
	}

	/**
	 * 版本是否与已保存的初始版本相同
	 */
	public static boolean isVersionCurrent(String version) {
		// A blank version is never current. Otherwise it is compared with the stored one, which
		// may first be loaded from preferences through AppContext.context.
		if (!StringUtils.isBlank(version))
			return version.equals(InitPrefs.getInitialVersion());
		return false;
	}

	public static boolean isShowNetworkStatus(Context context) {
		return getPrefs(context).getBoolean(KEY_SHOW_NETWORK_STATUS, false);
	}

	public static void setNetworkListeningEnabled(Context context, boolean enabled) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_ENABLE_NETWORK_LISTENING, enabled);
		editor.commit();
	}

	public static void setInitialVersion(Context context, String version) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_INITIAL_VERSION, version);
		// cachedVersion is updated too, so getInitialVersion returns the newly stored value.
		editor.commit();
		cachedVersion = version;
	}

	public static void setLoadingTimes(Context context, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt("loadingtimes", value);
		editor.commit();
	}

	public static void setNetworkEnable(Context context, int enable) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_NETWORK_ENABLE, enable);
		editor.commit();
	}

	public static void setShowNetworkStatus(Context context, boolean show) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_SHOW_NETWORK_STATUS, show);
		editor.commit();
	}

	public static String getInitialVersion() {
		// Loads lazily through the application context, so callers need no context of their own.
		if (cachedVersion == null)
			cachedVersion = getPrefs(AppContext.context).getString(
					KEY_INITIAL_VERSION, null);
		return cachedVersion;
	}

}
