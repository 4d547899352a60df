package com.tormelin.bookread.setting.theme;

/**
 * Kind of a reading skin in skin_config: written there as its ordinal ("0", "1") or its name.
 */
public enum ThemeType {
	normal,
	matrix;

	/** Unknown or empty values give {@link #normal}. */
	public static ThemeType toThemeType(String value) {
		if (value == null) {
			return normal;
		}
		String text = value.trim();
		try {
			int index = Integer.parseInt(text);
			return index >= 0 && index < values().length ? values()[index] : normal;
		} catch (NumberFormatException ignored) {
		}
		for (ThemeType type : values()) {
			if (type.name().equalsIgnoreCase(text)) {
				return type;
			}
		}
		return normal;
	}
}
