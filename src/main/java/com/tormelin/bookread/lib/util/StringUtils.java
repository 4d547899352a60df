/*
 * Stateless static helpers for building, testing and formatting strings. Most methods work
 * independently. formatSize hands its fractional unit values to formatDecimal, which shortens them
 * before a unit suffix is appended.
 */
package com.tormelin.bookread.lib.util;

import java.util.Iterator;
import java.util.List;

public class StringUtils {

	/**
	 * Returns the input String unchanged.
	 * 
	 * @param s
	 * @return
	 */
	public static String identity(final String s) {
		return s;
	}

	/**
	 * Does nothing.
	 * 
	 * @param sb
	 */
	public static void skipBuffer(final StringBuffer sb) {
	}

	/**
	 * 连接一组字符串
	 */
	public static String join(List<String> list) {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			sb.append(it.next());
		}
		return sb.toString();
	}

	/**
	 * Every element is followed by a comma, including the last, so ("a","b") gives "a,b," and no
	 * arguments give an empty string.
	 */
	public static String joinWithComma(String... strings) {
		StringBuilder sb = new StringBuilder();
		for (String string : strings) {
			sb.append(string);
			sb.append(",");
		}
		return sb.toString();
	}
	
	/**
	 * Returns true at the first matching suffix and false for an empty array; an empty suffix
	 * matches any string.
	 */
	public static boolean endsWithAny(String checkItsEnd, String[] fileEndings){

	    for (String aEnd : fileEndings){
	        if (checkItsEnd.endsWith(aEnd))
	            return true;
	    }

	    return false;
	}

	/**
	 * 去掉首尾指定的字符串，如果不是首尾则不去掉
	 */
	public static String trimSurrounding(String mgs, String keymsg){
		// The whole of keymsg is removed from each end where it is present, whatever its length.
		if (mgs.startsWith(keymsg)) {
			mgs = mgs.substring(keymsg.length());
		}

		if (mgs.endsWith(keymsg)) {
			// The end check runs on the already-stripped string, so "abab" with "ab" becomes "ab"
			// and then "".
			mgs = mgs.substring(0, mgs.length() - keymsg.length());
		}

		return mgs;
	}

	/**
	 * Keeps two fractional digits only when fewer than three digits precede the dot; otherwise, or
	 * for an exact .0, it drops the fraction: 12.5 gives "12.5" and 5.0 gives "5".
	 */
	private static String formatDecimal(double value) {
		String origin = String.valueOf(value);

		// format 1012.34 -> 1012 ; 9.345 -> 9.34

		int posOfDot = origin.indexOf('.');
		if (posOfDot == -1) {
			return origin;
		} else if (posOfDot == 0) {
			origin = "0" + origin;
		}
		if (!origin.endsWith(".0") && posOfDot < 3) {
			if (origin.length() < posOfDot + 3) {
				return origin;
			}
			return origin.substring(0, posOfDot + 3);
		} else {
			return origin.substring(0, posOfDot);
		}
	}

	/**
	 * 将字符串解析为整数,失败则返回0
	 */
	public static int parseIntSafe(String text) {
		// Null, non-numeric and out-of-range text all yield 0, so a genuine "0" cannot be told
		// apart from a failure.
		if (text == null)
			return 0;
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字符串组合中第一个不为空
	 */
	public static String firstNotBlank(String... strs) {
		if (strs == null)
			return null;
		for (int i = 0; i < strs.length; i++) {
			// A string that is null or only whitespace after trim is skipped; null is returned if
			// every entry is skipped.
			if (!isBlank(strs[i])) {
				return strs[i];
			}
		}
		return null;
	}

	/**
	 * 判断是否为空白字符
	 */
	public static boolean isBlankChar(char c) {
		// Only backspace, ideographic space and ASCII space count; tab and newline do not.
		return '\b' == c || '\u3000' == c || ' ' == c;
	}

	/**
	 * 判断字符串是否是空字符串，如果是空字符串，返回true
	 */
	public static final boolean isEmpty(CharSequence str) {
		// Gives the same result as isBlank, but accepts any CharSequence and trims through
		// toString.
		return str == null || str.equals("") || str.toString().trim().equals("");
	}

	/**
	 * 判断字符串是否是空字符串，如果是空字符串，返回true
	 */
	public static final boolean isBlank(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * Units step by 1024. Below one unit the raw byte count is printed; otherwise the next unit's
	 * float value is shortened by formatDecimal, e.g. 1536 bytes gives 1.5 and "1.5KB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		long kbSize = size / 1024;
		if (kbSize < 1024) {
			return formatDecimal(size / 1024.0F) + "KB";
		}
		long mbSize = kbSize / 1024;
		if (mbSize < 1024) {
			return formatDecimal(kbSize / 1024.0F) + "MB";
		}
		return formatDecimal(mbSize / 1024.0F) + "GB";
	}

	/**
	 * 格式化文件大小。 exp:12MB
	 */
	public static String formatSizeLimited(long size, int max) {
		// Uses integer division and only switches unit from 2048 of the smaller one, so 2047 gives
		// "2047B" and 3000 gives "2KB".
		long fSize = 0;
		// 小于2KB 使用B为单位
		if (size < 2 * 1024) {
			return size + "B";
		} else {
			fSize = size / 1024;
		}
		// 小于2M 使用KB为单位
		if (fSize < 2 * 1024) {
			return fSize + "KB";
		} else {
			fSize = fSize / 1024;
		}
		// 小于2GB 使用MB为单位
		if (fSize < 2 * 1024) {
			return fSize + "MB";
		} else {
			fSize = fSize / 1024;
		}

		return fSize + "GB";
	}

}
