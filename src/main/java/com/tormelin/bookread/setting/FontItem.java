/*
 * Mutable font record; TypefaceActivity's merge sets its selected flag, source and index.
 */
package com.tormelin.bookread.setting;

/**
 * 字体信息
 */
public class FontItem {
	public String fontName;
	public String source;
	public String path;
	public int id;
	public boolean selected;
	public int index;
}
