/*
 * A lazily built singleton wraps two preference stores, the main settings store and the font
 * store. Getters read the store on every call and fall back to a default; setters write with
 * apply, and many public methods are plain aliases of one another for different callers. Keys for
 * colours, backgrounds, scheme names and gradients get the current mode's name appended, so the
 * same call reads a different key after setDayMode. Pixel sizes are derived from stored dp or sp
 * steps through the display density. Two of them, lineSpacing and margin, are cached in fields and
 * refreshed only by their own setters.
 */
package com.tormelin.bookread.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.power.SavePower;
import com.tormelin.commonlib.AppContext;

import app.preferences.PrefsHolder;

/**
 * The reader's persisted settings (text size, spacing, margins, day/night colours and backgrounds,
 * page-turn mode, brightness and display switches), kept in the "setting" SharedPreferences.
 * Day and night keep their own colours and backgrounds; the plain getters answer for the current
 * mode.
 */
public class ReadSettings {

    /**
     * Every key below lives in this store except the two font keys, which go to the font store.
     */
    private static final String PREFS_NAME = "setting";
    private static final String FONT_PREFS_NAME = "font";

    private static final String KEY_TEXT_SIZE = "read_text_size";
    private static final String KEY_LINE_SPACING = "read_line_spacing";
    private static final String KEY_PARAGRAPH_DISTANCE = "read_paragraph_distance";
    private static final String KEY_CHAR_SPACING = "read_char_spacing";
    private static final String KEY_INDENT = "read_indent";
    private static final String KEY_EMPTY_LINE = "read_empty_line";
    private static final String KEY_STYLE_INDEX = "read_style_index";
    private static final String KEY_BOLD = "read_bold";
    private static final String KEY_ITALIC = "read_italic";
    private static final String KEY_UNDERLINE = "read_underline";
    private static final String KEY_PADDING_LEFT = "read_padding_left";
    private static final String KEY_PADDING_TOP = "read_padding_top";
    private static final String KEY_PADDING_RIGHT = "read_padding_right";
    private static final String KEY_PADDING_BOTTOM = "read_padding_bottom";
    private static final String KEY_DAY_MODE = "read_day_mode";
    /**
     * Keys ending in an underscore are prefixes: mode() is appended, so read_text_color_ becomes
     * read_text_color_day or read_text_color_night.
     */
    private static final String KEY_TEXT_COLOR = "read_text_color_";
    private static final String KEY_TEXT_COLOR_INDEX = "read_text_color_index_";
    private static final String KEY_BG_COLOR = "read_bg_color_";
    private static final String KEY_BG_PATH = "read_bg_path_";
    private static final String KEY_BG_TYPE = "read_bg_type_";
    private static final String KEY_SCHEME_NAME = "read_scheme_name_";
    private static final String KEY_SCHEME_TYPE = "read_scheme_type";
    private static final String KEY_CHAPTER_BG_COLOR = "read_chapter_bg_color";
    private static final String KEY_CHAPTER_LINE_COLOR = "read_chapter_line_color";
    private static final String KEY_CHAPTER_TEXT_COLOR = "read_chapter_text_color";
    private static final String KEY_TITLE_LINE_COLOR = "read_title_line_color";
    private static final String KEY_COLOR_MODE = "read_color_mode";
    private static final String KEY_CUSTOM_COLOR = "read_custom_color";
    private static final String KEY_COLOR_POINTS = "read_color_points";
    private static final String KEY_COLOR_POSITIONS = "read_color_positions";
    private static final String KEY_FACE = "read_face";
    private static final String KEY_PAGE_MODE = "read_page_mode";
    private static final String KEY_TURN_EFFECT = "read_turn_effect";
    private static final String KEY_SCROLL_TAB = "read_scroll_tab";
    /**
     * The scroll tab index is appended, so each tab keeps its own speed, such as
     * read_scroll_speed_1.
     */
    private static final String KEY_SCROLL_SPEED = "read_scroll_speed_";
    private static final String KEY_SCREEN_BRIGHTNESS = "read_screen_brightness";
    private static final String KEY_FOLLOW_SYSTEM = "read_follow_system_brightness";
    private static final String KEY_BRIGHT_TOUCH = "read_bright_touch_change";
    private static final String KEY_SAVE_POWER_MODE = "read_save_power_mode";
    private static final String KEY_EYESTRAIN = "read_eyestrain_index";
    private static final String KEY_FULL_SCREEN = "read_full_screen";
    private static final String KEY_GESTURE = "read_gesture";
    private static final String KEY_SHOW_CHAPTER_NAME = "read_show_chapter_name";
    private static final String KEY_SHOW_READ_DETAIL = "read_show_read_detail";
    private static final String KEY_SHOW_RIGHT_SIDE = "read_show_right_side";
    /**
     * Font names are split by mode through two separate keys, not through a mode suffix.
     */
    private static final String KEY_FONT_DAY = "fontStyleDayMode";
    private static final String KEY_FONT_NIGHT = "fontStyleNightMode";

    /** Text size in sp, less the 12 sp that every size starts from. */
    public static final int DEFAULT_FONT_SIZE = 6;
    /** Line spacing step, 10 to 30; half a step is a dp. */
    public static final int DEFAULT_LINE_SPACING = 16;
    /**
     * The paragraph gap as a multiple of line spacing; at a line spacing of 24 px this default
     * gives 36 px.
     */
    public static final float DEFAULT_PARAGRAPH_DISTANCE = 1.5f;
    /**
     * In dp, and the default for each of the four page margins.
     */
    public static final int DEFAULT_PADDING = 20;
    /**
     * Opaque ARGB colours, used when the current mode has no stored colour.
     */
    public static final int DEFAULT_DAY_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_NIGHT_TEXT_COLOR = 0xFF5A5A5A;
    public static final int DEFAULT_DAY_BG_COLOR = 0xFFFBF9FA;
    public static final int DEFAULT_NIGHT_BG_COLOR = Color.BLACK;
    /**
     * Stored per mode under read_bg_type_; a mode with nothing stored counts as BG_TYPE_COLOR.
     */
    public static final int BG_TYPE_IMAGE = 1;
    public static final int BG_TYPE_COLOR = 2;
    /** Page-turn effects, in the order of the page-turn panel. */
    public static final int TURN_CURL = 0;
    public static final int TURN_SLIDE = 1;
    public static final int TURN_SCROLL = 2;
    public static final int TURN_NONE = 3;

    /**
     * Built on first use by getInstance and dropped by reload.
     */
    private static ReadSettings instance;

    /**
     * These four flags are never persisted; they hold for the life of this instance and are read
     * by methods such as isPagePaddingEnabled and isNotchAdaptEnabled.
     */
    public boolean drawPaddingEnabled = true;
    public boolean hasRightInset = false;
    public boolean hideNavigationBar = false;
    public boolean statusBarOffsetEnabled = true;
    /** Line spacing and page margin in pixels, kept in step with the stored values. */
    public int lineSpacing;
    /**
     * Refreshed only by the constructor and setPaddingLeft; a padding written another way or a
     * change of density leaves the field as it was until a new instance is built.
     */
    public int margin;

    private final SharedPreferences prefs;
    private final SharedPreferences fontPrefs;
    private int changeFlag;
    private boolean schemeChanged;
    private boolean fontChanged;
    /**
     * Starts as "" and the setter maps null to "", so getCurrentBookId never returns null.
     */
    private String currentBookId = "";

    private ReadSettings(Context context) {
        // The app's own stores, where the reader's other screens (the typeface list) write too.
        prefs = open(context, PREFS_NAME);
        fontPrefs = open(context, FONT_PREFS_NAME);
        // These must come after both stores are opened, because the getters behind them read
        // prefs.
        lineSpacing = getLineSpacingValue();
        margin = getMargin();
    }

    private static SharedPreferences open(Context context, String name) {
        // A PrefsHolder instance, when one is set, opens the store; otherwise the context's own
        // SharedPreferences are used, both in private mode.
        return PrefsHolder.instance != null ? PrefsHolder.instance.openSharedPreferences(name, Context.MODE_PRIVATE)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls still build only one object, from the app-wide
     * context.
     */
    public static synchronized ReadSettings getInstance() {
        if (instance == null) {
            instance = new ReadSettings(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Reads the settings again, after another part of the app wrote them.
     */
    public static synchronized void reload() {
        // The next getInstance builds a fresh object; callers that kept the old one go on using
        // it, with its cached lineSpacing and margin.
        instance = null;
    }

    private static float density() {
        // Read on every call, so pixel sizes follow the current display metrics, unlike the two
        // cached fields.
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    private static int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 8 dp at
        // density 3 gives 24.5, which becomes 24.
        return (int) (value * density() + 0.5f);
    }

    private String mode() {
        // The suffix for every mode-keyed preference, taken from the day-mode flag at the time of
        // the call.
        return isDayMode() ? "day" : "night";
    }

    private void put(String key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a getter called
        // right after already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // ---------------------------------------------------------------- text

    /** The text size step; the text is drawn at (size + 12) sp. */
    public int getFontSize() {
        // The default step 6 means 18 sp.
        return prefs.getInt(KEY_TEXT_SIZE, DEFAULT_FONT_SIZE);
    }

    public int getTextSize() {
        return getFontSize();
    }

    /** The text size in pixels. */
    public int getTextSizeSetting() {
        // scaledDensity includes the user's font scale; with the default step 6 and a scaled
        // density of 3, (6 + 12) × 3 + 0.5 = 54.5 gives 54 px.
        return (int) ((getFontSize() + 12) * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public int getFontSizeSetting() {
        return getTextSizeSetting();
    }

    public float getTextSizePx() {
        return getTextSizeSetting();
    }

    public void setTextSize(int size, boolean save) {
        // Negative steps become 0, the 12 sp minimum.
        if (size < 0) {
            size = 0;
        }
        if (save) {
            // commit writes to disk before returning, while the other branch leaves the write to
            // apply.
            prefs.edit().putInt(KEY_TEXT_SIZE, size).commit();
        } else {
            put(KEY_TEXT_SIZE, size);
        }
    }

    public int getLineSpacing() {
        return prefs.getInt(KEY_LINE_SPACING, DEFAULT_LINE_SPACING);
    }

    /** Line spacing in pixels. */
    public int getLineSpacingValue() {
        // A step is half a dp: the default 16 gives 8 dp, which is 24 px at density 3; an odd step
        // such as 15 gives 7.5 dp, or 23 px.
        return dp(getLineSpacing() / 2f);
    }

    public int getLineSpace() {
        return getLineSpacing();
    }

    public float getLineSpacingRatio() {
        // 1.0 at the default step; a step of 20 gives 1.25.
        return getLineSpacing() / (float) DEFAULT_LINE_SPACING;
    }

    public void setLineSpacing(int spacing) {
        put(KEY_LINE_SPACING, spacing);
        // Keeps the cached pixel field in step with the stored step.
        lineSpacing = getLineSpacingValue();
    }

    /** Space between paragraphs, as a multiple of the line spacing (1.0 to 2.0). */
    public float getParagraphDistance() {
        return prefs.getFloat(KEY_PARAGRAPH_DISTANCE, DEFAULT_PARAGRAPH_DISTANCE);
    }

    public void setParagraphDistance(Float distance) {
        // A null distance stores the default 1.5 instead of clearing the key.
        prefs.edit().putFloat(KEY_PARAGRAPH_DISTANCE, distance == null ? DEFAULT_PARAGRAPH_DISTANCE : distance).apply();
    }

    /** Space between paragraphs in pixels. */
    public int getParagraphSpacing() {
        // Truncated, not rounded: 24 px × 1.5 = 36 px.
        return (int) (getLineSpacingValue() * getParagraphDistance());
    }

    public int getParagraphSpace() {
        return getParagraphSpacing();
    }

    public float getParaSpacing() {
        return getParagraphSpacing();
    }

    public int getParagraphEndSpacing() {
        // The gap beyond one line spacing: 36 − 24 = 12 px, and 0 when the distance is 1.0.
        return getParagraphSpacing() - getLineSpacingValue();
    }

    public int getSpecialParagraphOffset() {
        // Half the line spacing in pixels, such as 12 px for 24 px.
        return getLineSpacingValue() / 2;
    }

    public int getCharSpacing() {
        return prefs.getInt(KEY_CHAR_SPACING, 0);
    }

    public void setCharSpacing(int spacing) {
        put(KEY_CHAR_SPACING, spacing);
    }

    /** First-line indent in characters: 0 none, else the count. */
    public int getIndentSetting() {
        // Two characters when nothing is stored.
        return prefs.getInt(KEY_INDENT, 2);
    }

    public int getIndentMode() {
        return getIndentSetting();
    }

    /**
     * The line a page ends on shows again at the top of the next page, as PageBuilder lays pages
     * out forward and back; it goes with keeping the last line, not with the indent.
     */
    public boolean isIndentFirstLine() {
        return isKeepLastLine();
    }

    /** The first-line indent in pixels. */
    public int getIndentWidth() {
        // Each indent character counts as one text size wide: 2 × 54 px = 108 px.
        return getIndentSetting() * getTextSizeSetting();
    }

    public void setIndent(Integer indent) {
        // Null restores 2, the same default the getter uses.
        put(KEY_INDENT, indent == null ? 2 : indent);
    }

    /** Empty lines between paragraphs: 0 keep as written, 1 remove, 2 remove and add one. */
    public int getEmptyLineProcess() {
        // Removing empty lines is the default.
        return prefs.getInt(KEY_EMPTY_LINE, 1);
    }

    public int getEmptyLineMode() {
        return getEmptyLineProcess();
    }

    public void setEmptyLineMode(Integer mode) {
        // Null restores 1, the getter's default.
        put(KEY_EMPTY_LINE, mode == null ? 1 : mode);
    }

    public String getFontName() {
        // Reads the current mode's key in the font store, and gives "" when no font was chosen.
        return fontPrefs.getString(isDayMode() ? KEY_FONT_DAY : KEY_FONT_NIGHT, "");
    }

    public String getTypefaceName() {
        return getFontName();
    }

    public void setFontName(String fontName) {
        // Writes the same name under both the day and the night key, so a chosen font holds in
        // either mode; fontChanged is then set.
        fontPrefs.edit().putString(KEY_FONT_DAY, fontName).putString(KEY_FONT_NIGHT, fontName).apply();
        fontChanged = true;
    }

    public void setFont(String fontName, int styleIndex) {
        // The font name is written first, then the style index goes to the main store.
        setFontName(fontName);
        setStyleIndex(styleIndex);
    }

    /** Called once the font preferences were written elsewhere; the next layout reads them. */
    public void applyFontChange(boolean refresh) {
        // The OR keeps an earlier true, so this call can set the flag but never clears it.
        fontChanged = fontChanged || refresh;
    }

    public void setStyleIndex(int index) {
        put(KEY_STYLE_INDEX, index);
    }

    public int getStyleIndex() {
        return prefs.getInt(KEY_STYLE_INDEX, 0);
    }

    public void setFace(String face) {
        put(KEY_FACE, face);
    }

    public String getColorTheme() {
        // Reads the key that setFace writes, with "" when no face was set.
        return prefs.getString(KEY_FACE, "");
    }

    public String getBoldFlag() {
        // Unlike most string settings, the style flags default to null, not "".
        return prefs.getString(KEY_BOLD, null);
    }

    public String getBoldKey() {
        return getBoldFlag();
    }

    public String getBoldStyle() {
        return getBoldFlag();
    }

    public void setBoldFlag(String flag) {
        put(KEY_BOLD, flag);
    }

    public void setBoldStyle(String flag) {
        setBoldFlag(flag);
    }

    public String getItalicFlag() {
        return prefs.getString(KEY_ITALIC, null);
    }

    public String getItalicSetting() {
        return getItalicFlag();
    }

    public String getItalicStyle() {
        return getItalicFlag();
    }

    public void setItalicFlag(String flag) {
        put(KEY_ITALIC, flag);
    }

    public String getUnderlineFlag() {
        return prefs.getString(KEY_UNDERLINE, null);
    }

    public String getUnderlineStyle() {
        return getUnderlineFlag();
    }

    public void setUnderlineFlag(String flag) {
        put(KEY_UNDERLINE, flag);
    }

    public void setUnderlineStyle(String flag) {
        setUnderlineFlag(flag);
    }

    /** Writes what the setters have stored to disk now. */
    public void saveSettings(boolean notify) {
        prefs.edit().commit();
    }

    public void setChangeFlag(int flag) {
        changeFlag = flag;
    }

    // ---------------------------------------------------------------- margins (dp)

    public int getPaddingLeft() {
        // The four margins are stored in dp, each defaulting to 20.
        return prefs.getInt(KEY_PADDING_LEFT, DEFAULT_PADDING);
    }

    public int getPaddingTop() {
        return prefs.getInt(KEY_PADDING_TOP, DEFAULT_PADDING);
    }

    public int getPaddingRight() {
        return prefs.getInt(KEY_PADDING_RIGHT, DEFAULT_PADDING);
    }

    public int getPaddingBottom() {
        return prefs.getInt(KEY_PADDING_BOTTOM, DEFAULT_PADDING);
    }

    public void setPaddingLeft(int padding) {
        put(KEY_PADDING_LEFT, padding);
        // Only the left margin has a cached pixel field to refresh.
        margin = getMargin();
    }

    public void setPaddingTop(int padding) {
        put(KEY_PADDING_TOP, padding);
    }

    public void setPaddingRight(int padding) {
        put(KEY_PADDING_RIGHT, padding);
    }

    public void setPaddingBottom(int padding) {
        put(KEY_PADDING_BOTTOM, padding);
    }

    public int getPaddingLeftDp() {
        return getPaddingLeft();
    }

    public int getLeftPadding() {
        return getPaddingLeft();
    }

    public int getRightPadding() {
        return getPaddingRight();
    }

    public int getLeftMargin() {
        return getPaddingLeft();
    }

    public int getRightMargin() {
        return getPaddingRight();
    }

    /** The left page margin in pixels. */
    public int getMargin() {
        // 20 dp at density 3 gives 60 px.
        return dp(getPaddingLeft());
    }

    /** The bottom page margin in pixels. */
    public int getBottomMargin() {
        return dp(getPaddingBottom());
    }

    /** The top page margin in pixels, where a chapter's text starts. */
    public int getChapterOffset() {
        // Uses the top margin, so 20 dp is 60 px at density 3.
        return dp(getPaddingTop());
    }

    public int getTextTopOffset() {
        return getChapterOffset();
    }

    public float getTextOffsetY() {
        return 0;
    }

    public int getStatusPadding() {
        return 8;
    }

    public boolean isSymmetricPadding() {
        return getPaddingLeft() == getPaddingRight();
    }

    public boolean isPagePaddingEnabled() {
        return drawPaddingEnabled;
    }

    public int getPageMarginMode() {
        // 0 when the left and right margins are equal, 1 otherwise.
        return isSymmetricPadding() ? 0 : 1;
    }

    // ---------------------------------------------------------------- day / night and colours

    public boolean isDayMode() {
        // With no stored value, the reader starts in day mode.
        return prefs.getBoolean(KEY_DAY_MODE, true);
    }

    /** A view that does not follow the theme is always drawn as day. */
    public boolean isDayMode(boolean followTheme) {
        return !followTheme || isDayMode();
    }

    /** Despite its name, its callers (the pay section, the note screen, the reading panels) take true as day. */
    public boolean isNightMode() {
        return isDayMode();
    }

    public void setDayMode(boolean dayMode) {
        // Changes which suffix every mode-keyed getter uses; after false, getTextColor reads
        // read_text_color_night.
        put(KEY_DAY_MODE, dayMode);
    }

    /** 0 for day, 1 for night. */
    public int getThemeMode() {
        // Derived from the day-mode flag, so it changes together with mode().
        return isDayMode() ? 0 : 1;
    }

    /** Changes whenever the mode, colours or background change. */
    public int getThemeKey() {
        // With nothing stored in day mode the string is "day-13421773_-263686_2_" (text colour,
        // background colour, type 2, empty path); any change to one of these changes the string,
        // and so usually the hash.
        return (mode() + getTextColor() + "_" + getBackgroundColor() + "_" + getBackgroundType() + "_" + getBgPath()).hashCode();
    }

    public int getTextColor() {
        // Each mode has its own default: 0xFF333333 for day and 0xFF5A5A5A for night.
        return prefs.getInt(KEY_TEXT_COLOR + mode(), isDayMode() ? DEFAULT_DAY_TEXT_COLOR : DEFAULT_NIGHT_TEXT_COLOR);
    }

    public int getDefaultNightTextColor() {
        return DEFAULT_NIGHT_TEXT_COLOR;
    }

    /** index is the colour's place in the preset list, or 0 for a colour of one's own. */
    public void setTextColor(int color, int index) {
        // The colour and its preset index are written in one edit, so they are stored together.
        prefs.edit().putInt(KEY_TEXT_COLOR + mode(), color).putInt(KEY_TEXT_COLOR_INDEX + mode(), index).apply();
    }

    public void setDayTextColor(int color, int index) {
        // Writes the day keys whatever the current mode is; setNightTextColor does the same for
        // night.
        prefs.edit().putInt(KEY_TEXT_COLOR + "day", color).putInt(KEY_TEXT_COLOR_INDEX + "day", index).apply();
    }

    public void setNightTextColor(int color, int index) {
        prefs.edit().putInt(KEY_TEXT_COLOR + "night", color).putInt(KEY_TEXT_COLOR_INDEX + "night", index).apply();
    }

    public void setFontColor(int color) {
        // Index 0 marks the colour as one of the user's own, not a preset.
        setTextColor(color, 0);
    }

    public void setPageTextColor(int color) {
        setTextColor(color, 0);
    }

    public int getHighlightColor() {
        // These accent colours are fixed per mode and never stored.
        return isDayMode() ? 0xFFE95F4E : 0xFF9A4036;
    }

    public int getKeywordColor() {
        return isDayMode() ? 0x66FFC600 : 0x66806300;
    }

    public int getNoteColor() {
        return isDayMode() ? 0xFFFF8A00 : 0xFF804500;
    }

    public int getShadowColor() {
        // Keeps the background's RGB and sets alpha to half: 0xFFFBF9FA becomes 0x80FBF9FA.
        return getBackgroundColor() & 0x00FFFFFF | 0x80000000;
    }

    public int getBackgroundColor() {
        // The day default is 0xFFFBF9FA and the night default black.
        return prefs.getInt(KEY_BG_COLOR + mode(), isDayMode() ? DEFAULT_DAY_BG_COLOR : DEFAULT_NIGHT_BG_COLOR);
    }

    public int getBgColor() {
        return getBackgroundColor();
    }

    public void setBackgroundColor(int color) {
        // Writes only the current mode's colour; the other mode keeps its own.
        put(KEY_BG_COLOR + mode(), color);
    }

    public void setPageBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setDayBgColor(int color) {
        put(KEY_BG_COLOR + "day", color);
    }

    public void setDayBackgroundColor(int color) {
        setDayBgColor(color);
    }

    public void setNightBgColor(int color) {
        put(KEY_BG_COLOR + "night", color);
    }

    public void setNightBackgroundColor(int color) {
        setNightBgColor(color);
    }

    /** 1 for an image background, 2 for a plain colour. */
    public int getBackgroundType() {
        // A plain colour when nothing is stored.
        return prefs.getInt(KEY_BG_TYPE + mode(), BG_TYPE_COLOR);
    }

    public void setBackgroundType(int type) {
        put(KEY_BG_TYPE + mode(), type);
    }

    public void setDayBgType(int type) {
        put(KEY_BG_TYPE + "day", type);
    }

    public void setNightBgType(int type) {
        put(KEY_BG_TYPE + "night", type);
    }

    /** 1 when the page shows an image (with the book-side strips), 0 for a plain colour. */
    public int getBackgroundMode() {
        // Both conditions must hold: an image type with an empty path still gives 0.
        return getBackgroundType() == BG_TYPE_IMAGE && !TextUtils.isEmpty(getBgPath()) ? 1 : 0;
    }

    /** How the background image fills the page, as BookBackground.drawTiled reads it. */
    public String getBackgroundTileMode() {
        // Always "stretch"; no setting changes it.
        return "stretch";
    }

    public String getBgPath() {
        // Gives the stored path even when the type is colour; getBackgroundImagePath also checks
        // the type.
        return prefs.getString(KEY_BG_PATH + mode(), "");
    }

    public String getBackgroundImagePath() {
        // "" whenever the type is not image, even if a path is stored.
        return getBackgroundType() == BG_TYPE_IMAGE ? getBgPath() : "";
    }

    public String getDayBgPath() {
        return prefs.getString(KEY_BG_PATH + "day", "");
    }

    public String getNightBgPath() {
        return prefs.getString(KEY_BG_PATH + "night", "");
    }

    public void setBackgroundPath(String path) {
        put(KEY_BG_PATH + mode(), path);
    }

    public void setBackgroundImagePath(String path) {
        setBackgroundPath(path);
    }

    public void setDayBgPath(String path) {
        put(KEY_BG_PATH + "day", path);
    }

    public void setNightBgPath(String path) {
        put(KEY_BG_PATH + "night", path);
    }

    /** The page background as a drawable: the image when one is set, else the colour. */
    public Drawable getBackgroundDrawable(Context context) {
        String path = getBackgroundImagePath();
        // No path, a file that is missing, or a file that cannot be decoded all fall back to the
        // colour drawable.
        if (!TextUtils.isEmpty(path)) {
            // Decodes the whole file again on every call, at full size.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return new ColorDrawable(getBackgroundColor());
    }

    public String getDaySchemeName() {
        return prefs.getString(KEY_SCHEME_NAME + "day", "");
    }

    public String getNightSchemeName() {
        return prefs.getString(KEY_SCHEME_NAME + "night", "");
    }

    public String getSchemeName() {
        // Scheme names are kept per mode, with "" when none was saved.
        return prefs.getString(KEY_SCHEME_NAME + mode(), "");
    }

    public void setSchemeName(String name) {
        put(KEY_SCHEME_NAME + mode(), name);
    }

    public void setSchemeType(int type) {
        put(KEY_SCHEME_TYPE, type);
    }

    public void setSchemeChanged(boolean changed) {
        schemeChanged = changed;
    }

    public int getChapterBgColor() {
        // The chapter and title colours are shared by both modes and default to 0, a fully
        // transparent colour.
        return prefs.getInt(KEY_CHAPTER_BG_COLOR, 0);
    }

    public int getChapterLineColor() {
        return prefs.getInt(KEY_CHAPTER_LINE_COLOR, 0);
    }

    public int getChapterTextColor() {
        return prefs.getInt(KEY_CHAPTER_TEXT_COLOR, 0);
    }

    public int getTitleLineColor() {
        return prefs.getInt(KEY_TITLE_LINE_COLOR, 0);
    }

    public void setChapterBgColor(int color) {
        put(KEY_CHAPTER_BG_COLOR, color);
    }

    public void setChapterLineColor(int color) {
        put(KEY_CHAPTER_LINE_COLOR, color);
    }

    public void setChapterTextColor(int color) {
        put(KEY_CHAPTER_TEXT_COLOR, color);
    }

    public void setTitleLineColor(int color) {
        put(KEY_TITLE_LINE_COLOR, color);
    }

    public void setColorMode(int mode) {
        put(KEY_COLOR_MODE, mode);
    }

    public void setCustomColor(boolean custom) {
        put(KEY_CUSTOM_COLOR, custom);
    }

    public void setColorPoints(PointF[] points) {
        // Each point is stored as "x,y;", so two points give "0.2,0.2;0.8,0.8;".
        StringBuilder sb = new StringBuilder();
        for (PointF p : points) {
            sb.append(p.x).append(',').append(p.y).append(';');
        }
        // Saved for the current mode only.
        put(KEY_COLOR_POINTS + mode(), sb.toString());
    }

    public void setColorPositions(float[] positions) {
        StringBuilder sb = new StringBuilder();
        for (float p : positions) {
            // Stored as "0.3;0.7;", one value followed by ";" each.
            sb.append(p).append(';');
        }
        put(KEY_COLOR_POSITIONS + mode(), sb.toString());
    }

    /** The gradient points last set for the current mode, else the mode's defaults. */
    public PointF[] getColorPoints() {
        String value = prefs.getString(KEY_COLOR_POINTS + mode(), "");
        // String.split drops trailing empty strings, so "0.2,0.2;0.8,0.8;" gives two parts, while
        // "" gives one empty part.
        String[] parts = value.split(";");
        // Fewer than two stored points, or an empty value, fall back to the mode's defaults.
        if (value.isEmpty() || parts.length < 2) {
            return isDayMode() ? getDefaultColorPoints() : getNightColorPoints();
        }
        PointF[] points = new PointF[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] xy = parts[i].split(",");
            // Each part must read "x,y"; a part without a comma or with a non-number throws
            // instead of falling back.
            points[i] = new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        }
        return points;
    }

    /** The gradient positions last set for the current mode, else the mode's defaults. */
    public float[] getColorPositions() {
        String value = prefs.getString(KEY_COLOR_POSITIONS + mode(), "");
        String[] parts = value.split(";");
        if (value.isEmpty() || parts.length < 2) {
            // One stored position, or none, falls back to the mode's defaults, just as
            // getColorPoints does.
            return isDayMode() ? getDefaultColorPositions() : getNightColorPositions();
        }
        float[] positions = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A stored value that is not a number throws NumberFormatException.
            positions[i] = Float.parseFloat(parts[i]);
        }
        return positions;
    }

    public static PointF[] getDefaultColorPoints() {
        // A new array on every call, so a caller can change it without touching the defaults.
        return new PointF[]{new PointF(0.2f, 0.2f), new PointF(0.8f, 0.8f)};
    }

    public static float[] getDefaultColorPositions() {
        return new float[]{0.3f, 0.7f};
    }

    public static PointF[] getNightColorPoints() {
        return new PointF[]{new PointF(0.1f, 0.9f), new PointF(0.9f, 0.9f)};
    }

    public static float[] getNightColorPositions() {
        return new float[]{0.1f, 0.3f};
    }

    /** The paragraph-comment icon, tinted with the text colour. */
    public Drawable getParaCommentIcon(int color) {
        // Can be null, so the tint step is guarded.
        Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.para_edit_icon);
        if (drawable != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /** The mark drawn at a chapter's end. */
    public Bitmap getPageEndBitmap() {
        // Decodes a new bitmap on every call, picking the day or night resource from the current
        // mode.
        return BitmapFactory.decodeResource(AppContext.getContext().getResources(), isDayMode() ? R.drawable.text_read_chapter_end_icon_day : R.drawable.text_read_chapter_end_icon_night);
    }

    /** Shown in place of an image that cannot be loaded. */
    public Bitmap getDefaultImage() {
        return BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_image_default);
    }

    public float getImageScale() {
        // Half the display density: 1.5 at density 3.
        return density() / 2f;
    }

    public int getTargetDensity() {
        return AppContext.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public Object getExtraInfo() {
        return null;
    }

    // ---------------------------------------------------------------- page turn

    /** 1 when the text is read page by page, 0 when it scrolls up and down. */
    public int getPageMode() {
        // Paged reading is the default.
        return prefs.getInt(KEY_PAGE_MODE, 1);
    }

    public void setPageMode(int mode) {
        put(KEY_PAGE_MODE, mode);
    }

    public boolean isPageMode() {
        // True only for the curl and slide effects, so paged reading with TURN_NONE gives false
        // here.
        return isCurlEnabled();
    }

    public int getPageTurnMode() {
        return getPageMode();
    }

    public int getTurnMode() {
        return getPageMode();
    }

    public int getTurnPageMode() {
        return getPageMode();
    }

    public int getRollMode() {
        return getPageMode();
    }

    public int getReadMode() {
        return getPageMode();
    }

    public int getScrollMode() {
        // The inverse of the page mode: 1 gives 0, and any other value gives 1.
        return getPageMode() == 1 ? 0 : 1;
    }

    /** The page-turn panel's choice: curl, slide, scrolling or none. */
    public int getTurnIndex() {
        // Scrolling mode wins over the stored effect: with page mode 0 the result is TURN_SCROLL
        // whatever was stored, and otherwise the stored effect, or TURN_CURL when none is stored.
        return getPageMode() == 0 ? TURN_SCROLL : prefs.getInt(KEY_TURN_EFFECT, TURN_CURL);
    }

    public void setTurnIndex(int index) {
        if (index == TURN_SCROLL) {
            // Only the page mode changes, so the last chosen effect stays stored and comes back
            // once paged mode is set again.
            setPageMode(0);
        } else {
            // One edit sets paged mode and the effect together; as a result read_turn_effect is
            // never given TURN_SCROLL by this method.
            prefs.edit().putInt(KEY_PAGE_MODE, 1).putInt(KEY_TURN_EFFECT, index).apply();
        }
    }

    public boolean isTurnAnimationEnabled() {
        // Curl and slide animate; scrolling and TURN_NONE do not.
        return getTurnIndex() == TURN_CURL || getTurnIndex() == TURN_SLIDE;
    }

    public boolean isAnimationEnabled() {
        return isTurnAnimationEnabled();
    }

    public boolean isAnimationDisabled() {
        return !isTurnAnimationEnabled();
    }

    public boolean isCurlEnabled() {
        return isTurnAnimationEnabled();
    }

    /** 0 for a curl, 1 for a slide. */
    public int getTurnEffect() {
        // Anything but curl gives 1, including scrolling and TURN_NONE.
        return getTurnIndex() == TURN_CURL ? 0 : 1;
    }

    public int getTurnAnimationStyle() {
        return getTurnEffect();
    }

    public int getTurnAnimationType() {
        return getTurnEffect();
    }

    public int getCurlStyle() {
        return getTurnEffect();
    }

    public int getScrollTurnMode() {
        return 0;
    }

    public int getScrollEndMode() {
        return 0;
    }

    public int getLayoutMode() {
        // Gives the paragraph spacing in pixels, such as 36 px at the defaults.
        return getParagraphSpacing();
    }

    public int getRenderMode() {
        return 0;
    }

    public int getBitmapMode() {
        return getRenderMode();
    }

    public int getTypesetMode() {
        return 0;
    }

    public int getReadPageVersion() {
        return 1;
    }

    public int getViewMode() {
        return 0;
    }

    /** Tapping the left side turns forward too. */
    public boolean isLeftTapNext() {
        return false;
    }

    public boolean isFullScreenTapTurn() {
        return false;
    }

    public boolean isTapTurnDisabled() {
        return false;
    }

    public boolean isKeepLastLine() {
        return false;
    }

    public boolean isContinuousParagraph() {
        return true;
    }

    public boolean isGestureEnabled() {
        return prefs.getBoolean(KEY_GESTURE, true);
    }

    public void setGestureEnabled(boolean enabled) {
        put(KEY_GESTURE, enabled);
    }

    public int getScrollTabIndex() {
        return prefs.getInt(KEY_SCROLL_TAB, 0);
    }

    public int getScrollSpeed() {
        // Reads the speed of the tab that is currently selected, 50 when that tab has none stored.
        return prefs.getInt(KEY_SCROLL_SPEED + getScrollTabIndex(), 50);
    }

    public void saveScrollSpeed(int tabIndex, int speed, boolean selectTab) {
        // Speed and tab choice go in one edit, so they are written together.
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_SCROLL_SPEED + tabIndex, speed);
        if (selectTab) {
            editor.putInt(KEY_SCROLL_TAB, tabIndex);
        }
        editor.apply();
    }

    // ---------------------------------------------------------------- screen

    public int getScreenBrightness() {
        // Stored as given, with no range check here.
        return prefs.getInt(KEY_SCREEN_BRIGHTNESS, 56);
    }

    public void setScreenBrightness(int brightness) {
        put(KEY_SCREEN_BRIGHTNESS, brightness);
    }

    public int getBrightness() {
        return getScreenBrightness();
    }

    public void setBrightness(int brightness) {
        setScreenBrightness(brightness);
    }

    public int getScreenLightValue() {
        return getScreenBrightness();
    }

    public boolean isFollowSystemBrightness() {
        return prefs.getBoolean(KEY_FOLLOW_SYSTEM, false);
    }

    public boolean isBrightnessFollowSystem() {
        return isFollowSystemBrightness();
    }

    public void setFollowSystemBrightness(boolean follow) {
        put(KEY_FOLLOW_SYSTEM, follow);
    }

    public boolean isBrightTouchChange() {
        return prefs.getBoolean(KEY_BRIGHT_TOUCH, false);
    }

    public void setBrightTouchChange(boolean change) {
        put(KEY_BRIGHT_TOUCH, change);
    }

    public int getSavePowerMode() {
        // With nothing stored, the default comes from SavePower.defaultMode.
        return prefs.getInt(KEY_SAVE_POWER_MODE, SavePower.defaultMode);
    }

    public int getLightMode() {
        return getSavePowerMode();
    }

    public int getEyestrainIndex() {
        return prefs.getInt(KEY_EYESTRAIN, 0);
    }

    public boolean isFullScreen() {
        // Full screen is on by default.
        return prefs.getBoolean(KEY_FULL_SCREEN, true);
    }

    public void setFullScreen(boolean fullScreen) {
        put(KEY_FULL_SCREEN, fullScreen);
    }

    public boolean isShowChapterName() {
        return prefs.getBoolean(KEY_SHOW_CHAPTER_NAME, true);
    }

    public void setShowChapterName(boolean show) {
        put(KEY_SHOW_CHAPTER_NAME, show);
    }

    public boolean isShowReadDetail() {
        return prefs.getBoolean(KEY_SHOW_READ_DETAIL, true);
    }

    public void setShowReadDetail(boolean show) {
        put(KEY_SHOW_READ_DETAIL, show);
    }

    public boolean isShowRightSide() {
        // Each display switch defaults to shown.
        return prefs.getBoolean(KEY_SHOW_RIGHT_SIDE, true);
    }

    public void setShowRightSide(boolean show) {
        put(KEY_SHOW_RIGHT_SIDE, show);
    }

    public boolean isShowStatus() {
        // The status aliases below all read one of the three display switches above.
        return isShowReadDetail();
    }

    public boolean isInfoBarShown() {
        return isShowReadDetail();
    }

    public boolean isTopInfoShown() {
        return isShowChapterName();
    }

    public boolean isStatePanelEnabled() {
        return isShowReadDetail();
    }

    public boolean isBannerEnabled() {
        return isShowRightSide();
    }

    public boolean isShowBookSide() {
        return isShowRightSide();
    }

    public boolean isRightInsetApplied() {
        // Reads the runtime flag, not a stored preference.
        return hasRightInset;
    }

    public boolean isReserveRightMargin() {
        return hasRightInset;
    }

    public boolean isNotchAdaptEnabled() {
        return statusBarOffsetEnabled;
    }

    public int getNotchAdaptMode() {
        // 1 when the status-bar offset flag is set, 0 otherwise.
        return statusBarOffsetEnabled ? 1 : 0;
    }

    public boolean isSafeAreaEnabled() {
        return statusBarOffsetEnabled;
    }

    public boolean isTopAreaReserved() {
        // The top area is kept free only when full screen is off.
        return !isFullScreen();
    }

    public boolean isParagraphCommentEnabled() {
        return true;
    }

    public boolean isDecoratorEnabled() {
        return true;
    }

    /** The reader's light palette: its callers (the settings panel, the batch sheet) read it as day mode. */
    public boolean isOptionEnabled() {
        return isDayMode();
    }

    public String getCurrentBookId() {
        return currentBookId;
    }

    public void setCurrentBookId(String bookId) {
        // Null is stored as "", keeping the getter's result non-null.
        currentBookId = bookId == null ? "" : bookId;
    }
}
