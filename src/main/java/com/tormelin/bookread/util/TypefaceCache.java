/*
 * Holds a static, initially empty map from string keys to Typeface objects.
 */
package com.tormelin.bookread.util;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
	static private Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
}
