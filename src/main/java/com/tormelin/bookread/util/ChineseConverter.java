/*
 * Converts Chinese text between Simplified and Traditional forms in place. It scans left to right
 * and at each position prefers a three-character phrase from the ChineseDictionary phrase map,
 * then a two-character phrase, then a single-character mapping. Replacements are written over the
 * existing characters, so the text keeps its length. Access goes through a lazily created
 * singleton, and releaseDictionaries hands cleanup to ChineseDictionary.
 */
package com.tormelin.bookread.util;

import android.text.TextUtils;

import com.tormelin.commonlib.utils.Logger;

import java.util.HashMap;

/*
 * Converts text between Simplified and Traditional Chinese.
 */
public class ChineseConverter {
	private static ChineseConverter instance;

	public final static ChineseConverter getInstance() {
		if (instance == null) {
			instance = new ChineseConverter();
		}
		return instance;
	}

	/**
	 * Overwrites buf from index onward with words; the map argument is not read. A replacement
	 * shorter than the matched span leaves the rest of that span unchanged, and one that runs past
	 * the end of buf makes setCharAt throw StringIndexOutOfBoundsException.
	 */
	private void writeWordAt(StringBuffer buf, String words,
			int index, HashMap<String, String> simplified) {
		int len = words.length();
		for (int i = 0; i < len; i++) {
			buf.setCharAt(index + i, words.charAt(i));
		}
	}

	public String convertToTraditional(String str) {
		if (!TextUtils.isEmpty(str)) {
			StringBuffer buf = new StringBuffer(str);
			convertBufferToTraditional(buf);
			str = buf.toString();
		}
		return str;
	}

	public void convertBufferToTraditional(StringBuffer buf) {
		HashMap<String, String> convertPhrases = ChineseDictionary
				.getInstance().getTraditionalPhrases();
		HashMap<String, String> convertChars = ChineseDictionary.getInstance()
				.getTraditionalChars();

		int len = buf.length();
		for (int i = 0; i < len;) {
			try {
				if (i + 2 < len
						&& convertPhrases.get(buf.substring(i, i + 3)) != null) {
					writeWordAt(buf, convertPhrases.get(buf.substring(i, i + 3)),
							i, convertChars);
					// Together with the i++ at the end of the loop body, this moves past all three
					// matched characters, so a match at 4 resumes scanning at 7.
					i+=2;// 移动两个位置
				} else if (i + 1 < len
						&& convertPhrases.get(buf.substring(i, i + 2)) != null) {
					writeWordAt(buf, convertPhrases.get(buf.substring(i, i + 2)),
							i, convertChars);
					i++;
				} else if (convertChars.get(buf.substring(i, i + 1)) != null) {
					writeWordAt(buf, convertChars.get(buf.substring(i, i + 1)), i,
							convertChars);
				} else {
					writeWordAt(buf, buf.substring(i, i+1), i, convertChars);
				}
				i++;
			} catch (NullPointerException e) {
				Logger.logException(e);
				break;
			}
		}
	}

	public String convertToSimplified(String str) {
		if (!TextUtils.isEmpty(str)) {
			StringBuffer buf = new StringBuffer(str);
			convertBufferToSimplified(buf);
			str = buf.toString();
		}
		return str;
	}

	public void convertBufferToSimplified(StringBuffer buf) {
		HashMap<String, String> convertPhrases = ChineseDictionary
				.getInstance().getSimplifiedPhrases();
		HashMap<String, String> convertChars = ChineseDictionary.getInstance()
				.getSimplifiedChars();
		// Unlike the traditional path, missing dictionaries leave the whole buffer untouched
		// instead of throwing and logging.
		if (convertPhrases != null&&convertChars != null) {
			int len = buf.length();
			for (int i = 0; i < len; i++) {
				if (i + 2 < len
						&& convertPhrases.get(buf.substring(i, i + 3)) != null) {
					writeWordAt(buf, convertPhrases.get(buf.substring(i, i + 3)),
							i, convertChars);
					i+=2;
				} else if (i + 1 < len
						&& convertPhrases.get(buf.substring(i, i + 2)) != null) {
					writeWordAt(buf, convertPhrases.get(buf.substring(i, i + 2)),
							i, convertChars);
					i++;
				} else if (convertChars.get(buf.substring(i, i + 1)) != null) {
					writeWordAt(buf, convertChars.get(buf.substring(i, i + 1)), i,
							convertChars);
				} else {
					writeWordAt(buf, buf.substring(i, i+1), i,  convertChars);
				}
			}
		}
	}

	public void releaseDictionaries() {
		ChineseDictionary.release();
	}

}
