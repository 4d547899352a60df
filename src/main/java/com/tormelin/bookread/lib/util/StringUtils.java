package com.tormelin.bookread.lib.util;

public class StringUtils {

	/**
	 * Returns the input String unchanged.
	 * 
	 * @param s
	 * @return
	 */
	public static String identity(final String s) {
		// Returns the same reference, including null.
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
	 * True for null, empty, or whitespace-only strings.
	 */
	public static boolean isBlank(final String s) {
		return s == null || s.trim().isEmpty();
	}

}
