/*
 * Static helpers for the reader: text and number parsing, MD5 hex digests, shared-preference
 * storage of the scroll mode and per-user purchase hints, unit conversion, bitmap scaling and
 * rounding, keyboard control, and theme-name building. Several helpers reach framework methods
 * through reflection and log or swallow any failure, returning false or doing nothing. Most
 * helpers read resources or services from ReadConstants.getAppContext(), so that context must be
 * available before they run; spToPxOrDefault alone checks for its absence.
 */
package com.tormelin.bookread.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.ReaderActivity;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.resource.dynamic.DynamicResourceManager;
import app.preferences.PrefsHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class ReaderUtils {

	public static Pattern DIGITS_PATTERN = Pattern.compile("[0-9]+");

	public static int instanceCount;

	/**
	 * True only for one or more ASCII digits with no sign, space or decimal point; null and empty
	 * input give false.
	 */
	public static boolean isNumeric (String str) {
		return (!TextUtils.isEmpty(str)) && DIGITS_PATTERN.matcher(str).matches();
	}

    /**
     * Looks up the telecom service and calls its isInCall method reflectively. A null service, a
     * missing method, a security failure or a non-Boolean result all give false.
     */
    public static boolean isPhoneInCall() {
        try {
            Object obj = ReadConstants.getAppContext().getSystemService(Context.TELECOM_SERVICE);
            Method method = obj.getClass().getDeclaredMethod("isInCall");
            method.setAccessible(true);
            obj = method.invoke(obj);
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            } 
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return false;
    }
    
    
	/**
	 * Reads the per-user flag that setPurchaseHint stores under "purchasehint" plus the uid, e.g.
	 * the key purchasehint42; it defaults to true until set.
	 */
	public static boolean isPurchaseHintEnabled(long uid) {
		SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(
				"USERDATA", Context.MODE_PRIVATE);
		boolean result = prefs.getBoolean("purchasehint" + uid, true);
		return result;
	}

	public static final boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	public static final boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * Calls View.isHardwareAccelerated reflectively; a null view or any reflection failure is
	 * logged and reported as false.
	 */
	public static boolean isHardwareAccelerated(View view) {
		if (view != null) {
			try {
				Method method = View.class.getMethod("isHardwareAccelerated");
				return (Boolean) method.invoke(view);
			} catch (NoSuchMethodException e) {
				Logger.logException(e);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return false;
	}

	/**
	 * Hashes the string's bytes in the platform default charset, and a null string throws
	 * NullPointerException; null is returned only when MD5 is unavailable.
	 */
	public static final String md5(String string) {
		byte[] hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return toHexString(hash);
	}

	public static String md5Lowercase(String string) {
		if (TextUtils.isEmpty(string))
			return "";
		return md5(string.toLowerCase());
	}

	/**
	 * The key "croll_model" in the "setting" file is shared with getScrollModel and must match it
	 * exactly.
	 */
	public static void saveScrollModel(int scrollModel) {
		SharedPreferences.Editor editor = PrefsHolder.instance.openSharedPreferences(
				"setting", Context.MODE_PRIVATE).edit();
		editor.putInt("croll_model", scrollModel);
		editor.commit();
	}

	public static void setLayerType(View view, int layerType) {
		setLayerTypeWithPaint(view, layerType, null);
	}

	public static void setLayerTypeWithPaint(View view, int layerType,
			Paint paint) {
		if (view != null) {
			try {
				Method method = View.class.getMethod("setLayerType", int.class,
						Paint.class);
				method.invoke(view, layerType, paint);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	public static void setPurchaseHint(long uid, boolean hint) {
		PrefsHolder.instance.openSharedPreferences("USERDATA", Context.MODE_PRIVATE)
				.edit().putBoolean("purchasehint" + uid, hint).commit();
	}

	/**
	 * Sets a ProgressBar field, named by the method argument, through reflection; any failure,
	 * such as no such field or a field that is not an int, is silently ignored.
	 */
	public static void setProgressBarFieldInt(ProgressBar view, String method,
			int value) {
		if (view != null) {

			try {
				Field field = ProgressBar.class.getDeclaredField(method);
				if (field != null) {
					field.setAccessible(true);
					field.setInt(view, value);
				}
			} catch (Exception e) {
			}
		}
	}

	public static void showKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isAcceptingText()) {
				imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	/**
	 * Unlike spToPxOrDefault, the converted value is passed through
	 * DynamicResourceManager.restoreDimension, and an app context is required.
	 */
	public static float spToPx(float sp) {
		return DynamicResourceManager.restoreDimension(
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
						ReadConstants.getAppContext().getResources().getDisplayMetrics()));
	}

	public static float spToPxOrDefault(float sp) {
		// Without an app context the sp value is returned unconverted, e.g. 14 stays 14.
		if (ReadConstants.getAppContext() == null)
			return sp;
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				ReadConstants.getAppContext().getResources().getDisplayMetrics());
	}

	public static String encodeText(String text) {
		return MiscUtils.trimIdeographicSpace(text);
	}

	/**
	 * Returns defValue for null text, for a radix outside 3 to 35, or when BigInteger cannot parse
	 * the text, and throws only when defValue itself is null. Before parsing, radix 16 drops a
	 * leading 0x or 0X and radix 8 drops one leading 0: radix 16 with "0x1F" parses "1F" as 31,
	 * and radix 8 with "017" parses "17" as 15.
	 */
	private static Number parseBigNumber(String text, Number defValue, int radix) {
		if (defValue == null) {
			throw new NumberFormatException();
		}
		if (radix <= 2 || radix >= 36) {
			return defValue;
		}
		if (text == null) {
			return defValue;
		}
		try {
			if ((radix == 16 && text.startsWith("0x")) || text.startsWith("0X")) {
				text = text.substring(2);
			}else if(radix == 8 && text.startsWith("0")){
				text = text.substring(1);
			}

			return new BigInteger(text, radix);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return defValue;
	}

	public static double parseDouble(String strDou) {
		return parseDoubleOrDefault(strDou, 0);
	}

	/**
	 * Null or empty text returns defValue without logging; unparsable text is logged and also
	 * returns defValue.
	 */
	public static double parseDoubleOrDefault(String strDou, double defValue) {
		if (!TextUtils.isEmpty(strDou)) {
			try {
				return Double.parseDouble(strDou);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return defValue;
	}

	public static int parseHexIntOrZero(String strInt) {
		return parseHexIntOrDefault(strInt, 0);
	}

	/**
	 * intValue keeps only the low 32 bits, so "FFFFFFFF" gives -1 and longer values wrap instead
	 * of failing.
	 */
	public static int parseHexIntOrDefault(String strInt, int defValue) {
		return parseBigNumber(strInt, defValue, 16).intValue();
	}

	public static int parseIntOrDefault(String strInt, int defValue) {
		if (!TextUtils.isEmpty(strInt)) {
			try {
				return Integer.parseInt(strInt);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return defValue;
	}

	/**
	 * Each byte is masked to 0 to 255 and written as two lowercase hex digits, with a 0 padding
	 * single digits, e.g. 10 becomes 0a; a 16-byte MD5 digest gives 32 characters.
	 */
	private static String toHexString(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

	/**
	 * Returns whether the lower-cased text ends with any entry of the given
	 * string array resource.
	 */
	public static boolean endsWithAnySuffix(String checkItsEnd,
			int extensionsId) {
		
		if(null == checkItsEnd){
			return false;
		}
		
		String[] fileExtensions = ReadConstants.getAppContext().getResources().getStringArray(
				extensionsId);
		for (String extension : fileExtensions) {
			// Only the input is lower-cased, so the resource entries must themselves be lower case
			// to match; an entry ".TXT" never matches.
			if (checkItsEnd.toLowerCase().endsWith(extension))
				return true;
		}

		return false;
	}

	public static Bitmap scaleBitmap(Bitmap orgBit, int destWidth,
			int destHeight) {
		return scaleAndRoundBitmap(orgBit, destWidth, destHeight, 0);
	}

	@SuppressLint("NewApi")
	public static Bitmap scaleAndRoundBitmap(Bitmap orgBit, int destWidth,
			int destHeight, int radius) {
		// The bitmap is scaled only when its size differs and both targets are positive; otherwise
		// the original is rounded as it is.
		Bitmap result = orgBit;
		if ((orgBit.getHeight() != destHeight || orgBit.getWidth() != destWidth)
				&& destWidth > 0 && destHeight > 0) {
			result = Bitmap.createScaledBitmap(orgBit, destWidth, destHeight,
					true);
			result.sameAs(orgBit);
		}

		Bitmap radiusBitmap = null;
		try {
			// A radius of 0 selects BitmapUtils' default rounding rather than a zero radius.
			if (radius == 0) {
				radiusBitmap = BitmapUtils.roundBitmapDefault(result);
			} else {
				radiusBitmap = BitmapUtils.roundBitmap(result, radius);
			}
		} catch (OutOfMemoryError e) {
			Logger.logException(e);
		}

		return radiusBitmap;
	}

	public static String stripExtension(String str) {
		// Cuts at the last period anywhere in the string, so "a.b.txt" becomes "a.b" and ".hidden"
		// becomes an empty string; a null string throws.
		final int lastPeriodPos = str.lastIndexOf('.');
		if (lastPeriodPos < 0) {
			return str;
		} else {
			return str.substring(0, lastPeriodPos);
		}
	}

	public static float dpToPxFloat(float dp) {
		return DimenUtils.dipToPx(dp);
	}

	public static int dpToPxInt(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative values, e.g.
		// 2.6 px becomes 3 and 2.4 becomes 2.
		return (int) (dpToPxFloat(dp) + 0.5F);
	}

	public static int dpToPxRounded(float dp) {
		return DimenUtils.dipToPx(dp);
	}

	/**
	 * When the name is longer than five characters, its first four parse as an int and the fifth
	 * is a space, the first four are cut off but the space stays: "0012 Title" becomes " Title",
	 * while "0012 " alone is returned unchanged.
	 */
	public static String stripNumberPrefix(String filename) {
		if (filename != null && filename.length() > 5) {
			String numberPrefix = filename.substring(0, 5);
			boolean isInt = true;
			try {
				Integer.valueOf(numberPrefix.substring(0, 4));
			} catch (Throwable e) {
				isInt = false;
			}

			if (numberPrefix.charAt(4) == ' ' && isInt) {
				return filename.substring(4);
			}
		}
		return filename;
	}

	/**
	 * Sizes below 1 MB are shown in KB with a floor of 0.01, so 0 bytes gives 0.01 KB and 512
	 * bytes gives 0.50 KB, while 1.5 MB worth of bytes gives 1.50 MB. String.format uses the
	 * default locale, so the decimal separator can vary.
	 */
	public static String formatFileSize(float sizeInBytes) {
		float SIZE_KB = 1 * 1024;
		float SIZE_MB = SIZE_KB * 1024;
		float SIZE_GB = SIZE_MB * 1024;

		if (sizeInBytes < SIZE_MB) {
			return String.format("%.2f KB", Math.max(0.01f, sizeInBytes / SIZE_KB));
		} else if (sizeInBytes < SIZE_GB) {
			return String.format("%.2f MB", sizeInBytes / SIZE_MB);
		} else {
			return String.format("%.2f GB", sizeInBytes / SIZE_GB);
		}

	}

	public static int getScrollModel() {
		SharedPreferences settings = PrefsHolder.instance.openSharedPreferences("setting",
				Context.MODE_PRIVATE);
		return settings.getInt("croll_model", 1);
	}

	public static String formatDateTime(long millis) {
		return formatDate(millis, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Formats in the device's default time zone and locale; a malformed pattern makes
	 * SimpleDateFormat throw IllegalArgumentException.
	 */
	public static String formatDate(long millis, String format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String time = formatter.format(calendar.getTime());
		return time;
	}

	/**
	 * Returns true for views outside a ReaderActivity; only inside one does the reader setting
	 * decide.
	 */
	public static boolean isReaderOptionEnabled(View view) {
		boolean enabled = true;
		Activity activity = ActivityUtils.getActivityFromView(view);
		if (activity instanceof ReaderActivity){
			enabled = ReadSettings.getInstance().isOptionEnabled();
		}
		return enabled;
	}

	/**
	 * Returns the buffer if it already holds textLineCount entries, and a new array of exactly
	 * that size when it is null. Otherwise it returns a copy with double the requested capacity: a
	 * 10-slot buffer asked for 12 becomes 24 slots, with the first 10 copied and the rest zero.
	 */
	public static float[] ensureFloatArrayCapacity(float[] ltopBuffer,
			int textLineCount) {
		if (null == ltopBuffer) {
			return new float[textLineCount];
		} else if (ltopBuffer.length < textLineCount) {
			float[] tmpBuffer = new float[textLineCount * 2];
			for (int i = 0, tmpLen = ltopBuffer.length; i < tmpLen; i++) {
				tmpBuffer[i] = ltopBuffer[i];
			}
			return tmpBuffer;
		} else {
			return ltopBuffer;
		}
	}

	public static float toPixels(int unit, float size) {
		return TypedValue.applyDimension(unit, size, ReadConstants.getAppContext().getResources()
				.getDisplayMetrics());
	}

	public static Bitmap decodeBitmapResource(int resId) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeResource(ReadConstants.getAppContext().getResources(),
					resId, bitmapOptions);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return bitmap;
	}

	/**
	 * Joins the day or night label and the custom color label with an underscore; isColorThemeName
	 * must accept the same form.
	 */
	public static String getColorThemeName() {

		boolean isDay = ReadSettings.getInstance().isDayMode();
		return ReadConstants.getAppContext().getString(
				isDay ? R.string.set_label_day : R.string.set_label_night)
				+ "_"
				+ ReadConstants.getAppContext().getString(R.string.custom_color);

	}

	public static int[] getActivityDisplaySize(Activity activity) {
		return AndroidUtils.getScreenRealSize(activity);
	}

	public static int[] getScreenSize() {
		return AndroidUtils.getScreenSize();
	}

	public static String getClassTag(Class<?> clz) {
		return "[" + clz.getSimpleName() + "]";
	}

	public static void hideKeyboard(View view) {
		// Clears focus before hiding, and uses the app context's input method service rather than
		// the view's own context.
		if(null != view){
			view.clearFocus();
			InputMethodManager imm = (InputMethodManager) ReadConstants.getAppContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboardIfActive(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static final boolean isRepeatedAction(int buttonid,
			int distance) {
		return ClickUtils.isRepeatedAction(buttonid, distance);
	}

	/**
	 * Checks the installed list case-insensitively, then asks for the package by exact name with
	 * GET_UNINSTALLED_PACKAGES and then with GET_ACTIVITIES. A lookup of an unknown name throws
	 * NameNotFoundException, which, like any other exception here, is swallowed and leaves the
	 * result false.
	 */
	public static boolean isPackageInstalled(Context context, String appName) {
		PackageManager manager = context.getPackageManager();
		boolean isInstalled = false;

		try {
			List<PackageInfo> list = manager.getInstalledPackages(0);
			for (int i = 0; i < list.size(); i++) {
				PackageInfo packageInfo = list.get(i);
				if (packageInfo.packageName.equalsIgnoreCase(appName)) {
					isInstalled = true;
					break;
				}
			}

			if (!isInstalled) {
				PackageInfo info = manager.getPackageInfo(appName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isInstalled = info != null;
			}

			if (!isInstalled) {
				PackageInfo info = manager.getPackageInfo(appName,
						PackageManager.GET_ACTIVITIES);
				isInstalled = info != null;
			}

		} catch (Exception e) {
		}
		return isInstalled;
	}

	/**
	 * Accepts the bare custom color label, or the day or night label joined to it with an
	 * underscore as getColorThemeName builds it; null gives false.
	 */
	public static boolean isColorThemeName(String name) {
		if (name != null) {
			String customColor = ReadConstants.getAppContext().getString(
					R.string.custom_color);
			String dayColor = ReadConstants.getAppContext().getString(
					R.string.set_label_day)
					+ "_" + customColor;
			String nightColor = ReadConstants.getAppContext().getString(
					R.string.set_label_night)
					+ "_" + customColor;

			return name.equals(customColor) || name.equals(dayColor)
					|| name.equals(nightColor);
		}
		return false;
	}
}
