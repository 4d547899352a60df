/*
 * Static helpers that turn card and subscription data into display text and into stroked
 * rounded-rectangle backgrounds. A small integer validity type selects the text: 1, 2, 3 and 5
 * pick the week, month, quarter and day resources, and 4 picks the year resource only in the old
 * style. The monthly-gift binder fills a template and inserts a gift icon where the `{0}` slot
 * was. All methods are static except `getInstance`, which returns one shared instance.
 */
package com.tormelin.bookread.bundle;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.ResourceUtils;

public class CardTextHelper {
    /**
     * Only `PLACEHOLDER_0` is used here. It marks where the gift amount and its icon go.
     */
    public final static String PLACEHOLDER_0 = "{0}";
    public final static String PLACEHOLDER_1 = "{1}";
    public final static String PLACEHOLDER_2 = "{2}";
    /**
     * Returned by `getInstance`. The constructor is protected, so outside the package only
     * subclasses can create further instances.
     */
    static CardTextHelper INSTANCE = new CardTextHelper();

    protected CardTextHelper() {

    }

    public static void bindMonthGift(CardInfo data, TextView textView, Rect rectForInjectSubTitleIcon) {
        bindMonthGift(data, textView, rectForInjectSubTitleIcon, true);
    }

    /**
     * Hides the view when `finalMonthGetGift` is 0 or less. Otherwise it formats the template with
     * `canSignDays`, swaps `{0}` for the gift text and inserts the icon at the slot's position. If
     * the data or the view is null, it returns without changing visibility.
     */
    public static void bindMonthGift(CardInfo data, TextView textView, Rect rectForInjectSubTitleIcon, boolean dayMode) {
        if (null == data || null == textView) return;
        boolean hasMonthGift = data.finalMonthGetGift > 0;
        textView.setVisibility(hasMonthGift ? View.VISIBLE : View.GONE);
        if (hasMonthGift) {
            String template = ResourceUtils.getFormattedString(R.string.chick_rule1, data.canSignDays);
            // The index is taken before the replacement, so it points at the start of the inserted
            // gift text. For example, "Get {0} more" yields 4, and the icon lands just before the
            // amount.
            int point = template.indexOf(PLACEHOLDER_0);
            String content = template.replace(PLACEHOLDER_0, data.finalMonthGetGiftStr);
            Drawable gift = ResourceUtils.getDrawable(dayMode ? R.drawable.icon_chapter_pay_gift : R.drawable.icon_chapter_pay_gift_night);
            // The caller's rect sets the icon's size and offset inside the text, so it must not be
            // null here.
            gift.setBounds(rectForInjectSubTitleIcon);
            textView.setText(TextSpanHelper.insertImageWithOptions(content, point, gift, false, false, true));
        }
    }

    /**
     * Returns "" when the price text is null or empty, and for any type other than 1, 2, 3 or 5.
     * For example, type 4 with a price of "0.99" still gives "".
     */
    public static String formatAvgPrice(String avgPriceText, int cardValidityType) {
        if (avgPriceText == null || avgPriceText.isEmpty()) return "";
        switch (cardValidityType) {
            case 1:
                return ResourceUtils.getFormattedString(R.string.package_weekprice_new , avgPriceText);
            case 2:
                return ResourceUtils.getFormattedString(R.string.package_monthprice_new, avgPriceText);
            case 3:
                return ResourceUtils.getFormattedString(R.string.package_seasonprice_new, avgPriceText);
            case 5:
                return ResourceUtils.getFormattedString(R.string.package_dayprice_new , avgPriceText);
            default:
                return "";
        }
    }


    public static String formatValidityText(int cardValidityType, int numDay) {
        return formatValidityText(cardValidityType, numDay, false);
    }

    /**
     * The new style uses per-period labels and ignores `numDay`. The old style uses total-period
     * labels, also supports type 4, and for type 5 formats the day count. For example, `numDay` 3
     * selects `subscription_day3` with 3, while 1 or 0 selects `subscription_day2`.
     */
    public static String formatValidityText(int cardValidityType, int numDay, boolean isNewStyle) {
        if (isNewStyle) {
            switch (cardValidityType) {
                case 1:
                    return ResourceUtils.getString(R.string.per_week);
                case 2:
                    return ResourceUtils.getString(R.string.per_month);
                case 3:
                    return ResourceUtils.getString(R.string.per_quarter);
                case 5:
                    return ResourceUtils.getString(R.string.coin_pack_daily);
                default:
                    return "";
            }
        } else {
            switch (cardValidityType) {
                case 5:
                    return ResourceUtils.getFormattedString(numDay > 1 ? R.string.subscription_day3 : R.string.subscription_day2, numDay);
                case 4:
                    return ResourceUtils.getString(R.string.package_total_year);
                case 3:
                    return ResourceUtils.getString(R.string.package_total_quarter);
                case 2:
                    return ResourceUtils.getString(R.string.package_total_month);
                case 1:
                    return ResourceUtils.getString(R.string.package_total_week);
                // Unknown old-style types fall through to the empty string returned below.
                default:
            }
        }
        return "";
    }

    /**
     * Uses the old style with `canSignDays` as the day count. The card must not be null.
     */
    public static String formatValidityText(CardInfo cardInfo) {
        return formatValidityText(cardInfo.cardValidityType, cardInfo.canSignDays);
    }

    public static String formatValidityText(StoreSvipDto storeSvipDto) {
        return formatValidityText(storeSvipDto.cardValidityType, storeSvipDto.days);
    }

    public static CardTextHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A red 2dp stroke with a transparent fill and no gradient.
     */
    public static void applyRedBackground(@NonNull View v, int bgRadius) {
        applyGradientBackground(v, bgRadius, Color.parseColor("#F74747"), null);
    }

    /**
     * Builds a transparent rectangle with a 2dp stroke. `bgRadius` is in pixels, and the corner
     * radius is half a dp smaller than it. A non-empty `bgColors` array replaces the transparent
     * fill with a left-to-right gradient; null or empty keeps the fill transparent.
     */
    public static void applyGradientBackground(@NonNull View v, int bgRadius, int strokeColor, int[] bgColors) {
        GradientDrawable drawable = DrawableUtils.createStrokeRect(v.getContext(), Color.TRANSPARENT, strokeColor, AndroidUtils.dpToPx(2f), bgRadius - AndroidUtils.dpToPx(.5f));
        if (bgColors != null && bgColors.length > 0) {
            drawable.setColors(bgColors);
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        v.setBackground(drawable);
    }

    public static void applyDayBackground(@NonNull View v, int bgRadius) {
        applyBackground(v, bgRadius, true);
    }

    public static void applyBackground(@NonNull View v, int bgRadius, boolean dayMode) {
        // A 1dp stroke whose colour depends on day or night mode, with a transparent fill and the
        // same corner reduction as above.
        v.setBackground(DrawableUtils.createStrokeRect(v.getContext(), Color.TRANSPARENT, Color.parseColor(dayMode ? "#fb606e" : "#723437"), AndroidUtils.dpToPx(1f), bgRadius - AndroidUtils.dpToPx(.5f)));
    }
}
