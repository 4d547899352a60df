/*
 * Base for supplying Drawables to image tags, with helpers that read an element's style attribute
 * as semicolon-separated key:value pairs. getStyleValue returns the trimmed raw value, and
 * getStyleInt extracts a number from it; subclasses implement getDrawable.
 */
package com.tormelin.commonlib.taghandler;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public abstract class ImageGetter {
	/**
	 * 获取属性中对应的样式值
	 */
	public String getStyleValue(Attributes attributes, String key) {
		// An empty or null key returns "" without reading the style.
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String styles = attributes.getValue("style");
		try {
			if (!TextUtils.isEmpty(styles)) {
				String[] stylesArr = styles.split(";");
				for (String sty : stylesArr) {
					// An entry with more than one ':' splits into more than two parts and is
					// skipped. Key and value are trimmed, so " width" matches.
					String[] styValues = sty.split(":");
					if (styValues.length == 2 && key.equalsIgnoreCase(styValues[0].trim())) {
						return styValues[1].trim();
					}
				}
			}
		} catch (Throwable e) {
			Logger.logException(e);
		}
		return "";
	}

	/**
	 * 获取属性中的高度/宽度，带单位时按dp转换为px
	 */
	public int getStyleInt(Attributes attributes, String key, int defaultValue) {
		String styles = attributes.getValue("style");
		try {
			if (!TextUtils.isEmpty(styles)) {
				String[] stylesArr = styles.split(";");
				for (String sty : stylesArr) {
					String[] styValues = sty.split(":");
					if (styValues.length == 2 && key.equalsIgnoreCase(styValues[0].trim())) {
						String styNum = styValues[1].trim();
						// Only the first run of digits, with an optional minus, is used: "20px"
						// gives dipToPx(20) because "px" remains, plain "20" returns 20, and
						// "12.5px" uses 12. Without digits, or when a null key throws and is
						// logged, defaultValue is returned.
						Matcher matcher = Pattern.compile("-?\\d+").matcher(styNum);
						if (matcher.find()) {
							String matchStr = matcher.group(0);
							defaultValue = Float.valueOf(matchStr).intValue();
							String newStyle = styNum.replaceAll(matchStr, "");
							if (!TextUtils.isEmpty(newStyle)) {
								return DimenUtils.dipToPx(Float.valueOf(matchStr));
							}
						}
						return defaultValue;
					}
				}
			}
		} catch (Throwable e) {
			Logger.logException(e);
		}
		return defaultValue;
	}

	public abstract Drawable getDrawable(String source, Attributes attributes);
}
