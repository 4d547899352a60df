/*
 * Small helpers for the reader: file-name checks and clean-up, dp and density scaling, screen
 * size, storage path, a one-time exit-listener flag in the "setting" preferences, and trimming of
 * ASCII and ideographic spaces. Most calls delegate to commonlib utilities or read app-wide state.
 */
package com.tormelin.bookread.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.preferences.PrefsHolder;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.DimenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MiscUtils {

	public static final String SMILEY_CUSTOM_PATH = "/smiley_image/Custom/";

	private MiscUtils() {
	}

	public static boolean endsWithIgnoreCase(String fileName, String[] endings) {
		if (fileName == null) {
			return false;
		}
		for (String end : endings) {
			// Only the file name is lowercased, so endings must be given in lowercase: "A.TXT"
			// matches ".txt" but not ".TXT".
			if (fileName.toLowerCase().endsWith(end)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否包括书名标记符号《》
	 */
	public static boolean containsBookTitleMarks(String str) {
		// Both marks must appear, in any order and position; a null string throws
		// NullPointerException.
		if (str.contains("\u300a") && str.contains("\u300b")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param dp
	 *            Dp
	 * @return 对应的px的值
	 */
	public static float dpToPixel(float dp) {
		return DimenUtils.dipToPx(dp);
	}
	
	public static int dpToPixelInt(float dp) {
		// Adds 0.5 before truncating, which rounds non-negative values to the nearest integer: 2.5
		// px becomes 3.
		return (int) (dpToPixel(dp)+0.5f);
	}

	public static boolean isExitListenerSet() {
		SharedPreferences settings = PrefsHolder.INSTANCE.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// Paired with markExitListenerShown, which sets the same key; the value is false until
		// that is called.
		return settings.getBoolean("exit_listener", false);
	}
	
	public static String removeIllegalChars(String filename)
			throws PatternSyntaxException {
		if (TextUtils.isEmpty(filename)) {
			return "";
		}
		// Removes these characters anywhere in the name, then trims it: " a:b?.txt" becomes
		// "ab.txt".
		String regEx = "[:*?<>|\"“]"; // string 中非法字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(filename);
		String newFilename = "";
		newFilename = m.replaceAll("").trim();
		return newFilename;
	}
	
	public static long parseLongOrDefault(String str, long defaultValue) {
		// Any parse failure returns defaultValue, including a null, non-numeric or out-of-range
		// string.
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static String getStoragePath() {
		return StorageUtils.getInstance().getPath();
	}
	
	/**
	 * 缩放像素的大小
	 */
	public static int scalePixel(int px, int originalDENSITY) {
		int newDENSITY = ReadConstants.getAppContext().getResources().getDisplayMetrics().densityDpi;
		// Multiplies before dividing to keep precision: 30 px at 160 dpi on a 480 dpi screen gives
		// 90. An originalDENSITY of 0 throws ArithmeticException.
		return px * newDENSITY / originalDENSITY;
	}
	
	/**
	 * 获取屏幕宽高
	 * @return 0为宽，1为高
	 */
	public static int[] getScreenSize(Activity activity) {
		return CommonUtils.getScreenSize(activity);
	}

	/**
	 * apply writes to disk asynchronously, but isExitListenerSet sees the in-memory value at once.
	 */
	public static void markExitListenerShown() {
		PrefsHolder.INSTANCE.getSharedPreferences("setting",
				Context.MODE_PRIVATE).edit().putBoolean("exit_listener", true)
				.apply();
	}

	public static String trimIdeographicSpace(String str){
		int l=0;
		for(;l<=str.length()-1;){
			if(str.charAt(l)==' '||str.charAt(l)=='　'){
				l++;
			}else{
				break;
			}
		}
		if(l>=str.length()){
			/// 表示字符串没有不是空格的字符
			return "";
		}
		int r=str.length()-1;
		for(;r>=l;){
			if(str.charAt(r)==' '||str.charAt(r)=='　'){
				r--;
			}else{
				break;
			}
		}
		if(r<l){
			/// 表示字符串没有不是空格的字符
			return "";
		}
		if(l==0&&r==str.length()-1){
			/// 表示字符串首尾都没有空格
			return str;
		}else{
			return str.substring(l, r+1);
		}
	}
}
