/*
 * Reads reading schemes from two sources and keeps a page color for each scheme in a
 * SharedPreferences file. Presets come from numbered asset folders holding a cfg.ini. User schemes
 * come from a scheme.ini inside a named folder under SettingScheme, resolved through StorageUtils.
 * Both parsers read lines in a fixed order, cut values at '=' or at fixed offsets, and on the
 * first failure keep whatever fields were already set. Page colors are keyed by scheme name:
 * copyAssetSchemes seeds the presets once, guarded by an init flag in the same file, loading a
 * preset rewrites its color, and getCurrentPageColor reads the color back for image-backed
 * schemes.
 */
package com.tormelin.bookread.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;

import com.tormelin.bookread.ColorPickerView;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import app.preferences.PrefsHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class SchemeManager {
	/**
	 * Asset paths are built as this prefix, then the folder index, then a file name, e.g.
	 * TextBackImage/1/cfg.ini.
	 */
	private static final String TEXT_BACK_IMAGE_DIR = "TextBackImage/";
	/**
	 * copyAssetSchemes visits folders 1 through this count.
	 */
	private static final int PRESET_COUNT = 2;
	/**
	 * Name of the preferences file that maps scheme names to page colors.
	 * PREF_BACK_PAGE_COLOR_INIT is a key in the same file whose value 1 marks the presets as
	 * seeded.
	 */
	public static final String PREF_BACK_PAGE_COLOR = "back_page_color";
	public static final String PREF_BACK_PAGE_COLOR_INIT = "back_page_color_init";
	public static final int TYPE_COLOR = 0;
	public static final int TYPE_IMAGE = 1;
	/**
	 * ARGB values with alpha bytes 0xa0 and 0xb5. getCurrentPageColor picks the light one in day
	 * mode and the dark one otherwise. The light one is also the fallback for colors given as null
	 * or failing to parse.
	 */
	public static final int DEFAULT_COLOR_LIGHT = 0xa0fbfbe3;
	public static final int DEFAULT_COLOR_DARK = 0xb5222222;
	
	private SchemeManager() {}
	
	/**
	 * The 2 returned equals ReadingScheme.TYPE_COLOR, not this class's TYPE_COLOR, which is 0.
	 */
	public int getDefaultType() {
		return 2;
	}
	
	// Parse 16-based color value and return default value instead of exception if any
	public static int parseColor(String colorValueString) {
		// The fallback handed to ReaderUtils is DEFAULT_COLOR_LIGHT.
		return ReaderUtils.parseHexIntOrDefault(colorValueString, DEFAULT_COLOR_LIGHT);
	}
	
	/**
	 * Each part is a fraction that is multiplied by 256. For example 0.5 gives 128, and 1.0 gives
	 * 256, which is capped at 255.
	 */
	private static int parseColorArray(String[] strParts) {
		// Fewer than three parts throw ArrayIndexOutOfBoundsException and a non-numeric part
		// throws NumberFormatException, both caught by loadPresetInto. Parts after the third are
		// ignored, and the result is opaque.
		String colorStr = strParts[0];
		String strGreen = strParts[1];
		String strBlue = strParts[2];
		return Color.rgb(Math.min(255, (int) (Float.parseFloat(colorStr) * 256)),
				Math.min(255, (int) (Float.parseFloat(strGreen) * 256)),
				Math.min(255, (int) (Float.parseFloat(strBlue) * 256)));
	}
	
	// Marks the preset page colors as initialized
	public static void resetColorInit() {
        SharedPreferences sp = PrefsHolder.instance.openSharedPreferences(PREF_BACK_PAGE_COLOR, Context.MODE_PRIVATE);
        // commit writes synchronously. Once the flag is 1, copyAssetSchemes skips seeding on later
        // calls.
        sp.edit().putInt(PREF_BACK_PAGE_COLOR_INIT, 1).commit();
	}
	
	/**
	 * Starts from ReadSettings' background color and replaces it only when the current scheme
	 * folder exists and its scheme.ini says TYPE_IMAGE.
	 */
	public static int getCurrentPageColor() {
		int currentPageColor = 0;
		ReadSettings nd = ReadSettings.getInstance();
		currentPageColor = nd.getBackgroundColor();
		ReadingScheme currentScheme = null;
		String schemeName = nd.getSchemeName();
		// Without a scheme name the default scheme is loaded
		schemeName = TextUtils.isEmpty(schemeName) ? ReaderUtils.getColorThemeName() : schemeName;
		// loadSchemeByName returns null when the folder is missing, and that case falls through to
		// the color branch below.
		currentScheme = loadSchemeByName(schemeName);
		if (null != currentScheme && currentScheme.getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
			SharedPreferences sp = PrefsHolder.instance.openSharedPreferences(PREF_BACK_PAGE_COLOR, Context.MODE_PRIVATE);
			boolean isLight = nd.isDayMode();
			int defaultColor = isLight ? DEFAULT_COLOR_LIGHT : DEFAULT_COLOR_DARK;
			// Image schemes take the color saved under the scheme name by saveSchemeColor or by
			// copyAssetSchemes, or the mode default when none is saved.
			currentPageColor = sp.getInt(schemeName, defaultColor);
			// This only logs. A saved color equal to either default is logged the same way as a
			// missing one.
			if(DEFAULT_COLOR_LIGHT == currentPageColor || DEFAULT_COLOR_DARK == currentPageColor){
				DebugLog.error("%%  *** topic: default back page color by '" + schemeName + "'!!! ***");
			}
		} else {
			// Keeps the RGB bits and forces alpha to 0xa0; for example, 0xFF336699 becomes
			// 0xA0336699.
			int alphaColor = currentPageColor & 0x00ffffff;
			currentPageColor = alphaColor | (0xa0 << 24);
		}
		DebugLog.error("%%  *** schemeName: " + currentPageColor);
		return currentPageColor;
	}
	
	/**
	 * Seeds each preset's page color into the preferences file, once only.
	 */
	public static void copyAssetSchemes() {
		final SharedPreferences sp = PrefsHolder.instance.openSharedPreferences(PREF_BACK_PAGE_COLOR, Context.MODE_PRIVATE);
		// The read default is DEFAULT_COLOR_LIGHT, which is not 1, so a missing flag means the
		// presets are not yet seeded.
		final int initialized = sp.getInt(PREF_BACK_PAGE_COLOR_INIT, DEFAULT_COLOR_LIGHT);
		if (1 != initialized) {
			int defaultColor = DEFAULT_COLOR_LIGHT;
			SharedPreferences.Editor editor = sp.edit();
			String assetConfigPath = null;
			int count = PRESET_COUNT;
			for (int i = 1; i <= count; ++i) {
				BufferedReader bufferedReader = null;
				try {
					assetConfigPath = TEXT_BACK_IMAGE_DIR + i + "/cfg.ini";
					bufferedReader = new BufferedReader(new InputStreamReader(ReadConstants.getAppContext().getAssets().open(assetConfigPath)));
					// cfg.ini is read by position. The first line is skipped, the second gives the
					// title after '=', the third is skipped and the fourth gives the color after
					// '='.
					bufferedReader.readLine();
					String strLine2 = bufferedReader.readLine();
					// Without an '=', indexOf returns -1 and substring(0) keeps the whole line as
					// the title. A file with fewer than two lines makes strLine2 null, which
					// throws into the catch.
					String title = strLine2.substring( strLine2.indexOf("=") + 1);
					// The key here is the title converted to simplified characters, while
					// loadPresetInto saves under the title as read.
					title = ChineseConverter.getInstance().convertToSimplified(title);
					bufferedReader.readLine();
					String strLine4 = bufferedReader.readLine();
					String colorStrValue = strLine4.substring( strLine4.indexOf("=") + 1);
					// The literal text null selects the light default. Any other value goes
					// through parseColor, which also falls back to the light default.
					int color = "null".equals(colorStrValue) ? defaultColor : parseColor(colorStrValue);
					editor.putInt(title, color);
				} catch (Exception e) {
					// A failing preset is only logged. The loop moves on and the flag is still set
					// below, so this method never seeds that preset again.
					DebugLog.error(e);
				} finally {
					if (bufferedReader != null) {
						try {
							bufferedReader.close();
						} catch (Exception e) {
							DebugLog.verbose(e);
						}
					}
				}
			}
			// The colors and the flag go out in the same commit.
			editor.putInt(PREF_BACK_PAGE_COLOR_INIT, 1);
			editor.commit();
		}
	}
	
	/**
	 * index is the asset folder number, 1 or 2 in loadPresetSchemes. The result is never null and
	 * holds whatever fields were read before any failure.
	 */
	public static ReadingScheme loadPresetScheme(int index) {
		ReadingScheme scheme = new ReadingScheme();
		loadPresetInto(scheme, index);
		return scheme;
	}

	/**
	 * Reads a scheme from the scheme.ini file in the given directory.
	 * 
	 * @param schemeDir scheme directory
	 * @return the scheme, or null if the directory does not exist
	 */
	public static ReadingScheme loadSchemeFile(File schemeDir) {
		if (schemeDir == null || !schemeDir.exists()) {
			return null;
		}
		ReadingScheme data = new ReadingScheme();
		// The path is set before parsing, so it survives a failed read.
		RandomAccessFile randomAccessFileRead = null; String schemePath = schemeDir.getAbsolutePath();
		data.setPath(schemePath);
		String configPath = schemePath + "/scheme.ini";
		try {
			// The file is opened in "r" mode, so a missing scheme.ini fails to open and is not
			// created.
			randomAccessFileRead = new RandomAccessFile(new File(configPath), "r");
			String strType = null;
			// type
			data.setBackgroundType(Integer.parseInt(randomAccessFileRead.readLine().substring("backgroundType=".length())));
			// The next line holds either the image path or the color, depending on this type. The
			// other field keeps its default.
			if (data.getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
				// image path
				data.setBackgroundImagePath(randomAccessFileRead.readLine().substring("backgroundImagePath=".length()));
			} else {
				// color
				data.setBackgroundColor(Integer.parseInt(randomAccessFileRead.readLine().substring("backgroundColor=".length())));
			}
			// title
			data.setTitle(schemeDir.getName());
			// text color
			data.setTextColor(Integer.parseInt(randomAccessFileRead.readLine().substring("textColor=".length())));
			// font size
			data.setTextSize(Integer.parseInt(randomAccessFileRead.readLine().substring("fontSize=".length())));
			// font style
			data.setStyleIndex(Integer.parseInt(randomAccessFileRead.readLine().substring(11)));
			// line spacing
			data.setLineSpacing(Integer.parseInt(randomAccessFileRead.readLine().substring(9)));
			// character spacing
			data.setCharSpacing(Integer.parseInt(randomAccessFileRead.readLine().substring(9)));
			// bold
			strType = randomAccessFileRead.readLine().substring(9);
			// The literal text null becomes Java null, for bold and for the two flags below.
			if (!strType.equals("null")) {
				data.setBoldFlag(strType);
			} else {
				data.setBoldFlag(null);
			}
			// underline
			strType = randomAccessFileRead.readLine().substring(14);
			if (!strType.equals("null")) {
				data.setUnderlineFlag(strType);
			} else {
				data.setUnderlineFlag(null);
			}
			// italic
			strType = randomAccessFileRead.readLine().substring(11);
			if (!strType.equals("null")) {
				data.setItalicFlag(strType);
			} else {
				data.setItalicFlag(null);
			}
			// create timestamp
			long createTime = Long.parseLong(randomAccessFileRead.readLine().substring("createTime=".length()));
			data.setCreateTime(createTime);
			// custom style
			String fontStyleName = randomAccessFileRead.readLine();
			// The fontStyleName line is optional. When present, its value is kept and the next
			// line is read; otherwise the line already read is treated as the start X line.
			if (!TextUtils.isEmpty(fontStyleName) && fontStyleName.contains("fontStyleName=")) {
				try {
					data.setStyleName(fontStyleName.substring("fontStyleName=".length()));
				} catch (Exception e) {
				}
				// Continue reading anyway
				fontStyleName = randomAccessFileRead.readLine();
			}
			// A line that is empty, missing at end of file, or the text null falls back to
			// ColorPickerView.UNSET_VALUE_STRING, which is then parsed as a float like any other
			// value. The same rule covers the three point lines and the two position lines below.
			String startPointX = !TextUtils.isEmpty(fontStyleName) && (!"null".equalsIgnoreCase(fontStyleName)) ? fontStyleName.substring("startX=".length()) : ColorPickerView.UNSET_VALUE_STRING;

			String startPointY = randomAccessFileRead.readLine();
			startPointY = !TextUtils.isEmpty(startPointY) && (!"null".equalsIgnoreCase(startPointY)) ? startPointY.substring("startY=".length()) : ColorPickerView.UNSET_VALUE_STRING;

			String endPointX = randomAccessFileRead.readLine();
			endPointX = !TextUtils.isEmpty(endPointX) && (!"null".equalsIgnoreCase(endPointX)) ? endPointX.substring(13) : ColorPickerView.UNSET_VALUE_STRING;

			String endPointY = randomAccessFileRead.readLine();
			endPointY = !TextUtils.isEmpty(endPointY) && (!"null".equalsIgnoreCase(endPointY)) ? endPointY.substring(13) : ColorPickerView.UNSET_VALUE_STRING;

			data.setPoints(new PointF[] { new PointF(Float.parseFloat(startPointX), Float.parseFloat(startPointY)), new PointF(Float.parseFloat(endPointX), Float.parseFloat(endPointY)) });

			String tansPercentStart = randomAccessFileRead.readLine();
			tansPercentStart = !TextUtils.isEmpty(tansPercentStart) && (!"null".equalsIgnoreCase(tansPercentStart)) ? tansPercentStart.substring(12) : ColorPickerView.UNSET_VALUE_STRING;

			String tansPercentEnd = randomAccessFileRead.readLine();
			tansPercentEnd = !TextUtils.isEmpty(tansPercentEnd) && (!"null".equalsIgnoreCase(tansPercentEnd)) ? tansPercentEnd.substring(18) : ColorPickerView.UNSET_VALUE_STRING;

			data.setTansPercent(new float[] { Float.parseFloat(tansPercentStart), Float.parseFloat(tansPercentEnd) });

			// chapter separator line
			String chapterLine = randomAccessFileRead.readLine();
			// These four colors are decimal ints after '=', unlike the fraction triples in
			// cfg.ini, so an opaque ARGB color appears as a negative number.
			int color = Integer.parseInt(chapterLine.substring(chapterLine.indexOf("=") + 1));
			data.setChapterLineColor(color);

			// custom separator line
			chapterLine = randomAccessFileRead.readLine();
			color = Integer.parseInt(chapterLine.substring(chapterLine.indexOf("=") + 1));
			data.setTitleLineColor(color);

			// chapter background color
			chapterLine = randomAccessFileRead.readLine();
			color = Integer.parseInt(chapterLine.substring(chapterLine.indexOf("=") + 1));
			data.setChapterBgColor(color);

			// chapter text color
			chapterLine = randomAccessFileRead.readLine();
			color = Integer.parseInt(chapterLine.substring(chapterLine.indexOf("=") + 1));
			data.setChapterTextColor(color);
		} catch (Exception ioe) {
			// keep what was read so far
		} finally {
			if (randomAccessFileRead != null) {
				try {
					randomAccessFileRead.close();
				} catch (Exception e) {
					DebugLog.debug(e);
				}
			}
		}
		// A non-null result comes back whenever the folder exists. If scheme.ini cannot be opened,
		// only the path is set and the title reads as empty.
		return data;
	}
	
	public static ReadingScheme loadSchemeByName(String schemeName) {
		ReadingScheme retSchemeData = null;
		// String concatenation turns a null name into a folder called null rather than throwing.
		// The method returns null only when that folder is missing.
		File storageDir = new File(StorageUtils.resolvePath("/SettingScheme/" + schemeName));
		retSchemeData = loadSchemeFile(storageDir);
		return retSchemeData;
	}
	
	public static ReadingScheme[] loadPresetSchemes() {
		// Fills slot 0 from folder 1 and slot 1 from folder 2. Each load also rewrites that
		// preset's saved page color.
		ReadingScheme[] schemes = new ReadingScheme[2];
		for (int i = 1; i < 3; i++) {
			schemes[i - 1] = loadPresetScheme(i);
		}
		// Setting the flag afterwards stops copyAssetSchemes from seeding over the colors just
		// saved.
		resetColorInit();
		return schemes;
	}
	
	public static void saveSchemeColor(String schemeName, int color) {
		DebugLog.debug("%%  >>> schemeName: " + schemeName + ", color: " + color);
		SharedPreferences sp = PrefsHolder.instance.openSharedPreferences(PREF_BACK_PAGE_COLOR, Context.MODE_PRIVATE);
		// The name is used as the key exactly as given, and commit writes synchronously.
		sp.edit().putInt(schemeName, color).commit();
	}

	private static void loadPresetInto(ReadingScheme settingScheme, int index) {
		// A null target is ignored without reading anything.
		if (settingScheme == null) {
			return;
		}
		BufferedReader bufferedReader = null;
		try {
			String assetConfigPath = TEXT_BACK_IMAGE_DIR + index + "/cfg.ini";
			String assetImagePath = TEXT_BACK_IMAGE_DIR + index + "/image.jpg";
			bufferedReader = new BufferedReader(new InputStreamReader(ReadConstants.getAppContext().getAssets().open(assetConfigPath)));
			bufferedReader.readLine();
			String strLine2 = bufferedReader.readLine();
			String title = strLine2.substring(strLine2.indexOf("=") + 1);
			settingScheme.setTitle(title);
			String strLine3 = bufferedReader.readLine();
			// Offset 6 skips the key. The literal text null selects a color background; any other
			// value selects an image background using image.jpg from the same folder, and the
			// value itself is not used.
			String strBackColor = strLine3.substring(6);
			if ("null".equals(strBackColor)) {
				settingScheme.setBackgroundType(ReadingScheme.TYPE_COLOR);
			} else {
				settingScheme.setBackgroundType(ReadingScheme.TYPE_IMAGE);
				settingScheme.setBackgroundImagePath(assetImagePath);
			}
			// color
			String strLine4 = bufferedReader.readLine();
			int colorIndex = strLine4.indexOf("=");
			String colorStrValue = strLine4.substring(colorIndex + 1);
			// The page color is saved as soon as it is parsed, so a later failure still leaves it
			// stored. It overwrites any color saved under this title.
			saveSchemeColor(title, "null".equals(colorStrValue) ? DEFAULT_COLOR_LIGHT : parseColor(colorStrValue));

			// text color
			String strLine5 = bufferedReader.readLine();
			String strTextColor = strLine5.substring(strLine5.indexOf("=") + 1);
			// Colors in cfg.ini are comma-separated fractions. For example, 0.2,0.4,1.0 gives
			// rgb(51,102,255): 0.2*256 truncates to 51, 0.4*256 to 102, and 1.0*256 gives 256,
			// capped at 255.
			settingScheme.setTextColor(parseColorArray(strTextColor.split(",")));

			// background color
			String strLine6 = bufferedReader.readLine();
			String strBackColorR = strLine6.substring(strLine6.indexOf("=") + 1);
			settingScheme.setBackgroundColor(parseColorArray(strBackColorR.split(",")));

			// text size
			String strLine7 = bufferedReader.readLine();
			String strTextSize = strLine7.substring(strLine7.indexOf("=") + 1);
			// Size, style index and both spacings are plain decimal ints after '='. A malformed
			// value throws and leaves every later field unset.
			settingScheme.setTextSize(Integer.parseInt(strTextSize));

			// font style index
			String strLine8 = bufferedReader.readLine();
			strLine8 = strLine8.substring(strLine8.indexOf("=") + 1);
			settingScheme.setStyleIndex(Integer.parseInt(strLine8));

			// line spacing
			String strLine9 = bufferedReader.readLine();
			String strLineSpace = strLine9.substring(strLine9.indexOf("=") + 1);
			settingScheme.setLineSpacing(Integer.parseInt(strLineSpace));

			// character spacing
			String strLine10 = bufferedReader.readLine();
			String strCharSpace = strLine10.substring(strLine10.indexOf("=") + 1);
			settingScheme.setCharSpacing(Integer.parseInt(strCharSpace));

			// bold
			strLine10 = bufferedReader.readLine();
			// As in loadSchemeFile, fixed offsets skip each flag key and the literal text null
			// becomes Java null.
			String strBoldFlag = strLine10.substring(9);
			if (!strBoldFlag.equals("null")) {
				settingScheme.setBoldFlag(strBoldFlag);
			} else {
				settingScheme.setBoldFlag(null);
			}

			// underline
			strLine10 = bufferedReader.readLine();
			String strUnderLineFlag = strLine10.substring(14);
			if (!strUnderLineFlag.equals("null")) {
				settingScheme.setUnderlineFlag(strUnderLineFlag);
			} else {
				settingScheme.setUnderlineFlag(null);
			}

			// 斜体信息
			strLine10 = bufferedReader.readLine();
			String italicFlagKey = strLine10.substring(11);
			if (!italicFlagKey.equals("null")) {
				settingScheme.setItalicFlag(italicFlagKey);
			} else {
				settingScheme.setItalicFlag(null);
			}

			// build time
			strLine10 = bufferedReader.readLine();
			long createTime = Long.parseLong(strLine10.substring("createTime=".length()));
			settingScheme.setCreateTime(createTime);

			// chapter separator line
			strLine10 = bufferedReader.readLine();
			String strBackColorCL = strLine10.substring(strLine10.indexOf("=") + 1);
			// The four chapter and title colors use the same fraction triples as the text color.
			settingScheme.setChapterLineColor(parseColorArray(strBackColorCL.split(",")));

			// custom separator line
			strLine10 = bufferedReader.readLine();
			strBackColorCL = strLine10.substring(strLine10.indexOf("=") + 1);
			settingScheme.setTitleLineColor(parseColorArray(strBackColorCL.split(",")));

			// chapter background
			strLine10 = bufferedReader.readLine();
			strBackColorCL = strLine10.substring(strLine10.indexOf("=") + 1);
			settingScheme.setChapterBgColor(parseColorArray(strBackColorCL.split(",")));

			// chapter text color
			strLine10 = bufferedReader.readLine();
			strBackColorCL = strLine10.substring(strLine10.indexOf("=") + 1);
			settingScheme.setChapterTextColor(parseColorArray(strBackColorCL.split(",")));

			// custom style name
			strLine10 = bufferedReader.readLine();
			// The style name line is optional. At end of file readLine returns null and the
			// constructor's default name stays.
			if (null != strLine10) {
				strLine10 = strLine10.substring("fontStyleName=".length());
				settingScheme.setStyleName(strLine10);
			}
		} catch (Exception e) {
			// Any failure is logged, and the scheme keeps the fields that were set before it.
			DebugLog.error(e);
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					DebugLog.verbose(e);
				}
			}
		}
	}

}
