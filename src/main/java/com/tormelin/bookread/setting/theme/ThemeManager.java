/*
 * Lazily created singleton that loads theme definitions once from the raw skin_config XML resource
 * and serves them by code. loadConfig reads each item element's child texts into a ThemeItem and
 * keys it by its code in a LinkedHashMap, so getThemes returns themes in file order. If parsing
 * yields no document or no item elements, the map stays empty. Lookups then return null, and
 * resolveThemeCode returns "default".
 */
package com.tormelin.bookread.setting.theme;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.XmlUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ThemeManager {

	private static final String TAG_ITEM = "item";
	private static final String TAG_TYPE = "type";
	private static final String TAG_CODE = "code";
	private static final String TAG_TITLE = "title";
	private static final String TAG_ICON = "icon";
	private static final String TAG_PREVIEW = "preview";
	private static final String TAG_DATA = "data";
	private static final String TAG_DESCRIPTION = "description";

	private static ThemeManager instance;
	private LinkedHashMap<String, ThemeItem> themesByCode = new LinkedHashMap<String, ThemeItem>();

	private ThemeManager() {
		loadConfig();
	}

	/**
	 * Being synchronized lets concurrent first calls create and parse only one instance.
	 */
	public synchronized static ThemeManager getInstance() {
		if (instance == null)
			instance = new ThemeManager();
		return instance;
	}

	private void loadConfig() {
		// Reading the resource needs the context from ReadConstants, so it must be set before the
		// first getInstance call.
		Document document = XmlUtils.parseStream(ReadConstants
				.getAppContext().getResources()
				.openRawResource(R.raw.skin_config));
		if (document == null)
			return;

		List<Element> themeElements = XmlUtils.findElements(document.getDocumentElement(), TAG_ITEM);
		if (themeElements == null || themeElements.isEmpty())
			return;

		ThemeItem  theme;
		for (Element themeElement : themeElements) {
			if (themeElement == null)
				continue;
			
			theme = new ThemeItem();
			theme.type = ThemeType.toThemeType(XmlUtils.getTextAtPath(themeElement, TAG_TYPE));
			theme.code = XmlUtils.getTextAtPath(themeElement, TAG_CODE);
			theme.title = XmlUtils.getTextAtPath(themeElement, TAG_TITLE);
			theme.icon = XmlUtils.getTextAtPath(themeElement, TAG_ICON);
			theme.preview = XmlUtils.getTextAtPath(themeElement, TAG_PREVIEW);
			theme.data = XmlUtils.getTextAtPath(themeElement, TAG_DATA);
			theme.description = XmlUtils.getTextAtPath(themeElement, TAG_DESCRIPTION);
			// A later item with a code already present replaces the earlier entry but keeps its
			// place in the order, because re-putting a key does not change a LinkedHashMap's
			// insertion order.
			themesByCode.put(theme.code, theme);

		}
	}

	public ThemeItem getTheme(String themeCode) {
		if (!isEmpty())
			return themesByCode.get(themeCode);
		else
			return null;
	}

	/**
	 * 获取列表
	 */
	public ArrayList<ThemeItem> getThemes() {
		if (isEmpty())
			return null;

		// Each call builds a new list, so callers can change the list without touching the map,
		// though the ThemeItem objects inside are shared.
		return new ArrayList<ThemeItem>(themesByCode.values());
	}

	public boolean isEmpty() {
		return themesByCode == null || themesByCode.isEmpty();
	}

	/**
	 * Any code that was not loaded, including null, resolves to "default", and the loaded map is
	 * not checked for a "default" entry.
	 */
	public String resolveThemeCode(String theme) {
		if (isEmpty() || !themesByCode.containsKey(theme))
			return "default";

		return theme;
	}

}
