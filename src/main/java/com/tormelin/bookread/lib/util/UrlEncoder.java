/*
 * Percent-encodes strings for URL query use. Letters, digits and ".-*_" pass through unchanged, a
 * space becomes '+', and every other character becomes %XX for each of its bytes in uppercase hex.
 * urlEncode converts each character on its own with the platform default charset.
 * urlEncodeWithCharset gathers each run of other characters and converts the run with a named
 * charset through appendPercentEncoded.
 */
package com.tormelin.bookread.lib.util;

public class UrlEncoder {

	private UrlEncoder(){}
	
	static final String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Appends the percent-encoded bytes of {@code s} to {@code out}.
	 */
	private static void appendPercentEncoded(String s, StringBuffer out, String charsetName) throws java.io.UnsupportedEncodingException {
		byte[] c;
		c = s.getBytes(charsetName);
		for (int i = 0; i < c.length; i++) {
			out.append('%');
			// Masking before the shift keeps negative bytes in range 0 to 15: byte 0xE4 gives high
			// nibble 14, written as "E", then 4.
			out.append(HEX_DIGITS.charAt((c[i] & 0xf0) >> 4));
			out.append(HEX_DIGITS.charAt((c[i] & 0xf)));
		}

	}

	public static String urlEncode(String str) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ".-*_".indexOf(ch) > -1) {
				out.append(ch);
			} else if (ch == ' ') {
				out.append('+');
			} else {
				// Each character, or surrogate pair kept whole, is encoded on its own with the
				// platform default charset.
				String temp;
				if (Character.isHighSurrogate(ch) && i + 1 < str.length() && Character.isLowSurrogate(str.charAt(i + 1))) {
					temp = str.substring(i, i + 2);
					i++;
				} else {
					temp = new String(new char[] { ch });
				}
				byte[] c = temp.getBytes();
				for (int j = 0; j < c.length; j++) {
					out.append('%');
					out.append(HEX_DIGITS.charAt((c[j] & 0xf0) >> 4));
					out.append(HEX_DIGITS.charAt((c[j] & 0xf)));
				}
			}
		}
		return out.toString();
	}

	public static String urlEncodeWithCharset(String s, String charsetName) throws java.io.UnsupportedEncodingException {
		// An unknown charset throws UnsupportedEncodingException from getBytes.
		if (s == null || charsetName == null) {
			throw new NullPointerException();
		}

		StringBuffer out = new StringBuffer();

		// Start of the pending run of characters to encode, or -1 when no run is open.
		int startCopyPos = -1;

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || " .-*_".indexOf(ch) > -1) {
				if (startCopyPos >= 0) {
					appendPercentEncoded(s.substring(startCopyPos, i), out, charsetName);
					startCopyPos = -1;
				}
				if (ch != ' ') {
					out.append(ch);
				} else {
					out.append('+');
				}
			} else {
				if (startCopyPos < 0) {
					startCopyPos = i;
				}
			}
		}
		// Flushes a run that reaches the end of the string, so "a&&" ends as "a%26%26".
		if (startCopyPos >= 0) {
			appendPercentEncoded(s.substring(startCopyPos), out, charsetName);
		}
		return out.toString();
	}
}
