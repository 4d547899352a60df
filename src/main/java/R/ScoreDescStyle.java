/*
 * Picks day or night resources for score description items: a background drawable, a text color
 * state list, a star drawable and a single text color. Every getter first calls refreshDayMode,
 * which syncs the cached isDayMode flag with the current mode in ReadSettings, so each result
 * follows a mode switch without an explicit reset.
 */
package R;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.ResourceUtil;

public class ScoreDescStyle {

    /**
     * Cached mode; it starts as day, so in night mode the first getter call flips it.
     */
    private boolean isDayMode = true;    // 是否为白天模式

    @ColorRes
    private int dayTextColorRes = R.color.score_desc_item_text_color_selector;
    @ColorRes
    private int nightTextColorRes = R.color.score_desc_item_text_color_night_selector;
    @DrawableRes
    private int dayBgRes = R.drawable.score_desc_item_selector;
    @DrawableRes
    private  int nightBgRes = R.drawable.score_desc_item_night_selector;
    @DrawableRes
    private int dayStarRes = R.drawable.score_star_selector;
    @DrawableRes
    private int nightStarRes = R.drawable.score_star_night_selector;
    @ColorRes
    private int textColorRes = R.color.uniform_text_2;
    /**
     * Night text color for getTextColor: white with alpha 96 of 255, about 38% opaque.
     */
    @ColorInt
    private int defaultTextColor = Color.argb(96,255,255,255);

    public void refreshDayMode() {
        if (isModeChanged()) {
            isDayMode = ReadSettings.getInstance().isDayMode();
        }
    }

    public int getBackgroundRes() {
        refreshDayMode();
        return isDayMode ? dayBgRes : nightBgRes;
    }

    public ColorStateList getTextColorStateList() {
        refreshDayMode();
        return isDayMode ? ResourceUtil.getColorStateList(dayTextColorRes) : ResourceUtil.getColorStateList(nightTextColorRes);
    }

    @DrawableRes
    public int getStarRes() {
        refreshDayMode();
        return isDayMode ? dayStarRes : nightStarRes;
    }

    @ColorInt
    public int getTextColor() {
        refreshDayMode();
        // Day mode resolves textColorRes through ResourceUtil; night mode returns the fixed
        // defaultTextColor with no resource lookup.
        return isDayMode ? ResourceUtil.getColor(textColorRes) : defaultTextColor;
    }

    public boolean isModeChanged() {
        return isDayMode != ReadSettings.getInstance().isDayMode();
    }
}
