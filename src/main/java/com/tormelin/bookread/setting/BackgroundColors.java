/*
 * Keeps a fixed table of twelve opaque preset colors and finds a color's position in that table by
 * linear search, giving 0 when the color is absent.
 */
package com.tormelin.bookread.setting;

import android.graphics.Color;

public class BackgroundColors {
	private static final int[] PRESET_COLORS = new int[] { 
		Color.rgb(0, 0, 0),// #000000
		Color.rgb(17,37,186),// #1125BA
	    Color.rgb(20,71,100),// #144764
	    Color.rgb(22,143,219),// #168FDB 
	    Color.rgb(51,0,0),// #330000
	    Color.rgb(82,116,32),// #527420
	    Color.rgb(112,186,6),// #70BA06
	    Color.rgb(127,26,242),// #7F1AF2
	    Color.rgb(153,153,153),// #999999
	    Color.rgb(205,1,1),// #CD0101
	    Color.rgb(209,26,203),// #D11ACB
	    Color.rgb(255,255,255),// #FFFFFF
	};

	public static int indexOfColor(int color) {
		for (int i = 0; i < PRESET_COLORS.length; i++) {
			// Matching compares the full ARGB int. Color.rgb sets alpha to 0xFF, so a color with
			// any other alpha never matches.
			if (color == PRESET_COLORS[i]) {
				return i;
			}
		}
		return 0;
	}
}
