/*
 * Looks up Android resources by name and picks a day or night variant by putting "dn_day_" or
 * "dn_night_" in front of the name, then resolving it with Resources.getIdentifier in the app
 * package. getResourceId does the name lookup. getColor3, getColorStateList3 and getDrawable3 turn
 * the found id into a value and fall back to an id the caller gives; the methods ending in 2 pass
 * 0, which means no fallback. The nested classes hold type strings and base names without a
 * prefix. The applySeekBar methods use these lookups to style a SeekBar. Every lookup goes through
 * ReadConstants.getAppContext(), so that context must be ready before any call.
 */
package com.tormelin.bookread.common;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.view.ViewUtils;
import com.tormelin.commonlib.utils.Logger;

public class DayNightResources {
    /**
     * The type strings are the resource type names passed to getIdentifier, such as "drawable" and
     * "color".
     */
    public static final class ResourceType {
        public static final String DRAWABLE = "drawable";

        public static final String COLOR = "color";

        public static final String STYLE = "style";

        public static final String DIMEN = "dimen";

        /**
         * Base names only; getResourceId adds the prefix, so at night MENU_TOP_BG is looked up as
         * "dn_night_menu_top_bg".
         */
        public static final class ReaderResourceNames {

            public static final String MENU_TOP_BG = "menu_top_bg";

            public static final String MENU_TOP_BTN_BG_SELECTOR = "menu_top_btn_bg_selector";

            public static final String MENU_TOP_BACK_SELECTOR = "menu_top_back_selector";

            public static final String MENU_TOP_CONTENT_SELECTOR = "menu_top_content_selector";

            public static final String MENU_TOP_BOOKMARK_SELECTOR = "menu_top_bookmark_selector";

            public static final String MENU_TOP_DOWNLOAD_SELECTOR = "menu_top_download_selector";

            public static final String PARA_COMMENT_OPEN_SELECTOR = "para_comment_open_selector";

            public static final String MENU_BOTTOM_BG = "menu_bottom_bg";

            public static final String MENU_BOTTOM_BTN_BG_SELECTOR = "menu_bottom_btn_bg_selector";

            public static final String MENU_BOTTOM_REPEAT_DRIVER_VERTICAL = "menu_bottom_repeat_driver_vertical";

            public static final String MENU_BOTTOM_REPEAT_DRIVER_HORIZONTAL = "menu_bottom_repeat_driver_horizontal";

            public static final String TEXT_TOP_CREATECUT_SELECTOR = "text_top_createcut_selector";

            public static final String TEXT_TOP_PRESENT_SELECTOR = "text_top_present_selector";

            public static final String TEXT_TOP_ERROR_REPORT = "text_top_error_report";

            public static final String TEXT_TOP_SEARCH_SELECTOR = "text_top_search_selector";

            public static final String TEXT_TOP_UPDATETIP_SELECTOR = "text_top_updatetip_selector";

            public static final String TEXT_TOP_UPDATETIP_NO_SELECTOR = "text_top_updatetip_no_selector";

            public static final String TITLE_SELECTOR = "title_selector";

            public static final String EDIT_BG = "edit_bg";

            public static final String READ_GIRL = "read_girl"; // 女声

            public static final String READ_BOY = "read_boy"; // 男声

            public static final String READ_SHICHUAN = "read_shichuan"; // 四川话

            public static final String READ_GUANDONG = "read_guandong"; // 广东话

            public static final String REAL_VOICE = "real_voice";

            public static final String PANEL_SETTING_SELECTOR = "panel_setting_selector";

            public static final String CHECKBOX_2_SELECTOR = "checkbox_2_selector";

            public static final String TEXT_PAGE_JUMP = "text_page_jump";

            public static final String TEXT_SETING_TURNPAGES_BG = "text_seting_turnpages_bg";

            public static final String FONT_REDUCE = "font_reduce";

            public static final String FONT_ADD = "font_add";

            public static final String SLID_IMG_BG = "slid_img_bg";

            public static final String SLID_IMG_BG_WEB = "slid_img_bg_web";

            public static final String SLID_IMG_SRC_SELECTOR = "slid_img_src_selector";

            public static final String LIGHTNESS_MIN_SELECTOR = "lightness_min_selector";

            public static final String LIGHTNESS_MAX_SELECTOR = "lightness_max_selector";

            public static final String TEXTER_SPEED_FAST_BG_SELECTOR = "texter_speed_fast_bg_selector";

            public static final String TEXTER_SPEED_SLOW_BG_SELECTOR = "texter_speed_slow_bg_selector";

            public static final String SPEED_FAST = "speed_fast";

            public static final String SPEED_SLOW = "speed_slow";

            public static final String TEXT_MORE_SETTING_BTN_FONT_NEW = "text_more_setting_btn_font_new";

            public static final String TEXT_MORE_SETTING_BTN_NOR = "text_more_setting_btn_nor";

            public static final String TEXT_READER_CLOSE_SELECTOR = "text_reader_close_selector";

            public static final String TEXT_SCROLL_CLOSE_SELECTOR = "text_scroll_close_selector";

            public static final String READ_CENTER_NOR = "read_center_nor";

            public static final String READ_CENTER_SELECT = "read_center_select";

            public static final String READ_LEFT_NOR = "read_left_nor";

            public static final String READ_LEFT_SELECT = "read_left_select";

            public static final String READ_RIGHT_NOR = "read_right_nor";

            public static final String READ_RIGHT_SELECT = "read_right_select";

            public static final String TEXT_BUTTOM_BG = "text_buttom_bg";

            public static final String BOTTOM_TIME_BG = "bottom_time_bg";

            public static final String CHANGDU_LOCK = "changdu_lock";

            public static final String CONTENT_NONE = "content_none";

            public static final String BOOKMARK_NONE = "bookmark_none";

            public static final String BOOKNOTE_NONE = "booknote_none";

            public static final String MORE_SETTING = "more_setting";

            public static final String TAB_LEFT_SELECTOR = "tab_left_selector";

            public static final String TAB_RIGHT_SELECTOR = "tab_right_selector";

            public static final String BG_TAB_LEFT_SELECTOR = "bg_tab_left_selector";

            public static final String BG_TAB_MIDDLE_SELECTOR = "bg_tab_middle_selector";

            public static final String BG_TAB_RIGHT_SELECTOR = "bg_tab_right_selector";

            public static final String TAB_CENTER_SELECTOR = "tab_center_selector";

            public static final String TAB_BAR_BG = "tab_bar_bg";

            public static final String LIST_HEIGHT_SELECTOR = "list_height_selector";

            public static final String LIST_SELECTOR = "list_selector";

            public static final String BTN_SUB_SELECTOR = "btn_sub_selector";

            public static final String BTN_ADD_SELECTOR = "btn_add_selector";

            public static final String BTN_PAGE_SELECTOR = "btn_page_selector";

            public static final String SHELF_MENU = "shelf_menu";

            public static final String BLANK = "blank";

            public static final String TEXT_SETTING_SYSTEM_BTN_NOR_NEW = "text_setting_system_btn_nor_new";

            public static final String BOOKNOTE_DETAIL = "booknote_detail";

            public static final String BOOKMARK_DETAIL = "bookmark_detail";

            public static final String TITLE_UNSEL = "title_unsel";

            public static final String BTN_STOP_WATCH = "btn_stop_watch";

            public static final String BTN_SEARCH_SELECTOR = "btn_search_selector";

            public static final String BTN_READ_EXIT = "btn_read_exit";

            public static final String SEEKBAR_STYLE = "seekbar_style";

            public static final String SEEKBAR_THUMB = "seekbar_thumb";

            public static final String SEEKBAR_THUMB_TEXT = "seekbar_thumb_text";

            public static final String DN_DAY_SEEKBAR_THUMB_TEXT = "dn_day_seekbar_thumb_text";

            public static String ICON_CHAPTER_REFRESH = "icon_chapter_refresh";

            public static final String SEEKBAR_STYLE_TEXT = "seekbar_style_text";
            
            public static final String TV_PERCENT_BG = "tv_percent_bg";
        }

        /**
         * Base names used with the same day/night prefixing as ReaderResourceNames.
         */
        public static final class MenuResourceNames {

            public static final String MENU_TOP_TITLE = "menu_top_title";

            public static final String TV_PERCENT_TEXT = "tv_percent_text";

            public static final String LABEL_ROLL = "label_roll";

            public static final String BTN_ROLLING_EXIT = "btn_rolling_exit";

            public static final String PLAY_PERCENT = "play_percent";

            public static final String SEARCH_TEXT = "search_text";

            public static final String SEARCH_BTN_TEXT = "search_btn_text";

            public static final String LIST_TEXT_SELECTOR = "list_text_selector";

            public static final String LABEL_RECOMMEND_TAB = "label_recommend_tab";

            public static final String UNIFORM_TAB_TITLE_SELECTOR = "uniform_tab_title_selector";

            public static final String CONTENT_BACKGROUND = "content_background";

            public static final String CARTOON_CHAPTER_NAME_SELECTOR = "cartoon_chapter_name_selector";

        }

        public static final class SeekBarResourceNames {
            public static final String SEEK_STYLE = "seek_style";
        }
    }

    /**
     * Both prefixes are joined directly to a base name, with no separator added.
     */
    private static final String DAY_PREFIX = "dn_day_";

    private static final String NIGHT_PREFIX = "dn_night_";

    /**
     * Tries the prefixed color first and then defaultId. It returns 0 when neither is found, and
     * that 0 is the same int as fully transparent black.
     */
    public static int getColor3(String resourceName, int defaultId,
                                boolean isDay) {
        // A null or empty name skips every lookup, even if defaultId is not 0, and the method
        // returns 0.
        if (!TextUtils.isEmpty(resourceName)) {
            int dayNightResId = getResourceId(ResourceType.COLOR, resourceName,
                    isDay);
            if (dayNightResId != 0) {
                return ReadConstants.getAppContext().getResources()
                        .getColor(dayNightResId);
            } else {
                // defaultId is used only when the prefixed name does not exist; 0 means there is
                // no fallback.
                if (defaultId != 0) {
                    return ReadConstants.getAppContext().getResources()
                            .getColor(defaultId);
                }
            }
        }
        return 0;
    }

    /**
     * Same as getColor3 with no fallback id, so a missing variant gives 0.
     */
    public static int getColor2(String resourceName,
                                boolean isDay) {
        return getColor3(resourceName, 0, isDay);
    }

    /**
     * Follows the same order as getColor3 but returns null instead of 0 when nothing is found or
     * the name is empty.
     */
    public static ColorStateList getColorStateList3(String resourceName, int defaultId, boolean isDay) {
        if (!TextUtils.isEmpty(resourceName)) {
            int dayNightResId = getResourceId(ResourceType.COLOR, resourceName,
                    isDay);
            if (dayNightResId != 0) {
                return ReadConstants.getAppContext().getResources()
                        .getColorStateList(dayNightResId);
            } else {
                if (defaultId != 0) {
                    return ReadConstants.getAppContext().getResources()
                            .getColorStateList(defaultId);
                }
            }
        }
        return null;
    }

    public static ColorStateList getColorStateList2(String resourceName, boolean isDay) {
        return getColorStateList3(resourceName, 0, isDay);
    }

    /**
     * Like the other getters, but with a third step: when there is no default id, the plain name
     * without a prefix is tried. For example, at night "blank" tries "dn_night_blank", then
     * defaultId, then "blank".
     */
    public static Drawable getDrawable3(String resourceName, int defaultId, boolean isDay) {
        if (!TextUtils.isEmpty(resourceName)) {
            int dayNightResId = getResourceId(ResourceType.DRAWABLE,
                    resourceName, isDay);
            // Any exception from loading a drawable, such as Resources.NotFoundException for a bad
            // defaultId, is logged, and null is returned.
            try {
                if (dayNightResId != 0) {
                    return ReadConstants.getAppContext().getResources()
                            .getDrawable(dayNightResId);
                } else {
                    if (defaultId != 0) {
                        return ReadConstants.getAppContext().getResources()
                                .getDrawable(defaultId);
                    } else {
                        // This runs only when both the prefixed lookup and defaultId gave 0.
                        int resId = ReadConstants.getAppContext()
                                .getResources()
                                .getIdentifier(resourceName,
                                        ResourceType.DRAWABLE,
                                        ReadConstants.getAppContext().getPackageName());
                        if (resId != 0) {
                            return ReadConstants.getAppContext()
                                    .getResources().getDrawable(resId);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    public static Drawable getDrawable2(String resourceName,
                                        boolean isDay) {
        return getDrawable3(resourceName, 0, isDay);
    }

    /**
     * Same as the four-argument form with a default of 0, so a missing variant returns 0.
     */
    public static int getResourceId(String resourceType, String resName,
                                    boolean isDay) {
        return getResourceId(resourceType, resName, 0, isDay);
    }

    /**
     * Builds the prefixed name and returns its id, or defaultResId when no resource has that name
     * and type. For example, a DRAWABLE lookup of "seekbar_thumb" by day searches
     * "dn_day_seekbar_thumb".
     */
    public static int getResourceId(String resourceType, String resName,
                                    int defaultResId, boolean isDay) {
        String realName = (isDay ? DAY_PREFIX : NIGHT_PREFIX) + resName;

        int resId = ReadConstants.getAppContext()
                .getResources()
                .getIdentifier(realName, resourceType,
                        ReadConstants.getAppContext().getPackageName());
        // getIdentifier returns 0 when nothing matches, so 0 is the not-found signal.
        return resId == 0 ? defaultResId : resId;
    }

    /**
     * Uses two fixed drawables picked by isDay instead of a name lookup; a null seekBar is
     * ignored.
     */
    public static void applySeekBarProgress(SeekBar seekBar, boolean isDay) {
        if (seekBar == null) {
            return;
        }
        seekBar.setProgressDrawable(ReadConstants.getAppContext()
                .getResources()
                .getDrawable(
                        isDay ? R.drawable.read_seekbar_progress_day
                                : R.drawable.read_seekbar_progress_night));
    }

    /**
     * Passes a progress drawable and a thumb resource id to ViewUtils.setSeekBarStyle. The
     * drawable comes from the prefixed "seekbar_style" with R.drawable.seekbar_style as fallback.
     * The thumb id comes from the prefixed "seekbar_thumb" with R.drawable.seekbar_thumb as
     * fallback.
     */
    public static void applySeekBarStyle(SeekBar seekBar, boolean isDay) {

        ViewUtils.setSeekBarStyle(
                seekBar,
                getDrawable3(
                        ResourceType.ReaderResourceNames.SEEKBAR_STYLE,
                        R.drawable.seekbar_style, isDay),
                getResourceId(ResourceType.DRAWABLE,
                        ResourceType.ReaderResourceNames.SEEKBAR_THUMB,
                        R.drawable.seekbar_thumb, isDay));

    }

    /**
     * The text variant of applySeekBarStyle. Here the thumb fallback is the day resource in every
     * mode, so at night a missing "dn_night_seekbar_thumb_text" gives
     * R.drawable.dn_day_seekbar_thumb_text.
     */
    public static void applySeekBarStyleText(SeekBar seekBar, boolean isDay) {

        ViewUtils.setSeekBarStyle(
                seekBar,
                getDrawable3(
                        ResourceType.ReaderResourceNames.SEEKBAR_STYLE_TEXT,
                        R.drawable.seekbar_style_text, isDay),
                getResourceId(ResourceType.DRAWABLE, ResourceType.ReaderResourceNames.SEEKBAR_THUMB_TEXT,
                        R.drawable.dn_day_seekbar_thumb_text, isDay));

    }
}
