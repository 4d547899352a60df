/*
 * Holds one theme entry as read from configuration. For the matrix type, parseColorMatrix turns
 * the comma-separated data into a 20-value float array, and createDrawable builds a plain colour
 * swatch from icon.
 */
package com.tormelin.bookread.setting.theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.parse.NumberParser;

public class ThemeItem {

	/**
	 * data must split into exactly this many comma-separated values, or parseColorMatrix returns
	 * null.
	 */
	public static final int MATRIX_SIZE = 20;

	public ThemeType type;
	public String code;
	public String title;
	public String icon;
	public String preview;
	public String data;
	public String description;

	public float[] parseColorMatrix() {
		if (type != ThemeType.matrix)
			return null;
		if (TextUtils.isEmpty(data))
			return null;

		String[] values = data.split(",");
		// For example, data with 19 or 21 fields yields null rather than a partial or padded
		// array.
		if (values.length != MATRIX_SIZE)
			return null;

		float[] res = new float[MATRIX_SIZE];
		for (int i = 0; i < MATRIX_SIZE; i++) {
			res[i] = NumberParser.parseFloat(values[i]);
		}

		return res;
	}

	public Drawable createDrawable() {
		switch (type) {
		case matrix:
			// icon must be a colour string that Color.parseColor accepts, such as "#FF8800", or
			// parseColor throws IllegalArgumentException. A null type makes the switch throw
			// NullPointerException.
			return new ColorDrawable(Color.parseColor(icon));
		}

		return null;
	}

}
