/*
 * Supplies device identifiers through static methods that read Android settings via
 * AppContext.context, so that context must be set before any call. getDeviceId caches one value in
 * a static field: a random UUID when the test configuration reports a first-new run, otherwise the
 * ANDROID_ID read through Settings.System. getAndroidId reads Settings.Secure on every call.
 * hasPhoneStatePermission reports whether READ_PHONE_STATE is granted to the calling package.
 */
package com.tormelin.commonlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormelin.commonlib.AppContext;

import java.util.UUID;

/**
 * 获取唯一识别的标示符
 *
 */
public class DeviceIds {
	/**
	 * Cached result of getDeviceId. It stays empty until filled, and once it is non-empty every
	 * later call returns it without reading settings again.
	 */
	private static String deviceId = "";

	public static String getDeviceId() {
		// A UUID is generated only when the flag is set and nothing is cached, so the same UUID is
		// returned for the rest of the process.
		if (TestConfig.getInstance().isFirstNew()) {
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
			}
		}
		if (TextUtils.isEmpty(deviceId)) {
			// Reached when no UUID was chosen. If the lookup yields null or empty, the field stays
			// empty and the next call tries again.
			deviceId = Settings.System.getString(AppContext.context.getContentResolver(), Settings.System.ANDROID_ID);
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.System.getString(AppContext.context.getContentResolver(), Settings.System.ANDROID_ID);
		}
		return deviceId;
	}

	/** The system's ANDROID_ID (Settings.Secure), or "" when it cannot be read. */
	public static String getAndroidId() {
		try {
			String id = android.provider.Settings.Secure.getString(AppContext.context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		return "";
	}

	public final static String getImsi(Context context) {
		return "";
	}

	/**
	 * 是否有读取电话存取器的权限
	 * 
	 * @param context 用于检查权限的上下文
	 * @return true 表示获得了读取电话存取器的权限 false 表示没有
	 */

	public static boolean hasPhoneStatePermission(Context context) {
		int per;
		try {
			// Any throwable from the package manager is logged and reported as not granted.
			per = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
		} catch (Throwable e) {
			Logger.logException(e);
			return false;
		}
		return per == PackageManager.PERMISSION_GRANTED;
	}
}
