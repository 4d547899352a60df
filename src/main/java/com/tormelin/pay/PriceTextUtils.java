/*
 * Builds the display text for prices and price-bearing titles. The formatters for cards,
 * straight-down items and Svip offers wrap their data in a PriceInfo adapter and pass it to
 * formatPriceText. formatPriceText returns the label unchanged when it is empty or its code is
 * blacklisted. Otherwise it first tries a local price from the item's request data, and failing
 * that hands label, item id, code and factor to LocalPriceHelper. Level 0 returns a localised
 * price bare, and level 1 inserts it into the item's title format; formatFallbackPrice uses the
 * request-data path only, always at level 1.
 */
package com.tormelin.pay;

import app.price.local.ChargeItemLocalPrice;
import pricerequest.LocalPriceRequest;

import android.text.TextUtils;

import com.fenberen.pay.base.LocalPriceFormatHelper;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.local.price.PriceInfo;
import com.tormelin.local.price.card.CardOriginPrice;
import com.tormelin.local.price.vip.SvipFactorPrice;
import com.tormelin.local.price.vip.SvipOriginPrice;
import com.tormelin.local.price.vip.SvipSubTitlePrice;
import com.tormelin.localprice.LocalPriceHelper;

import app.util.strings.StringUtils;

public class PriceTextUtils {

    /**
     * Any level other than 1 takes the default branch and returns the price text bare; level 1
     * wraps it in the item's title format, with defaultText as fallback.
     */
    private static String formatByLevel(String itemId, String priceText, String defaultText, int level) {
        switch (level) {
            default:
            case 0:
                return priceText;
            case 1:
                return formatTitle(itemId, priceText, defaultText);
        }
    }

    private static String formatTitle(String itemId, String priceText, String defaultText) {
        if (!TextUtils.isEmpty(priceText)) {
            String formatString = LocalPriceFormatHelper.INSTANCE.getTitleFormat(itemId);
            // Only a format with a %s slot is used, e.g. "Buy %s" with "$1.99" gives "Buy $1.99";
            // empty price text, a format without the slot, or one that throws (such as a second %s
            // with one argument) yields defaultText.
            if (formatString.contains("%s")) {
                try {
                    return String.format(formatString, priceText);
                } catch (Exception e) {
                    return defaultText;
                }
            }
        }
        return defaultText;
    }

    /**
     * 格式化 充值卡 标题
     */
    public static String formatCardPrice(CardInfo data, int level) {
        // A zero actual price skips localisation and shows the card's original title as is.
        if (data.getActualPriceYuan() == 0) {
            return data.originalTitle;
        }
        return formatPriceText(new CardOriginPrice(data), level);
    }

    public static String formatStraightDown(ChargeItem_3707 data) {
        // Returns null unless the item has straight-down data with both a tip and an original
        // price; only then is it formatted at level 0.
        if (data.straightDown != null) {
            if(!StringUtils.isEmpty(data.straightDown.downTip)
                    && !StringUtils.isEmpty(data.straightDown.downOriginalPrice)) {
                return formatPriceAble(new ChargeItemLocalPrice(data));
            }
        }
        return null;
    }

    //region 购买Svip

    /**
     * 格式化SvipTitle
     */
    public static String formatSvipPrice(StoreSvipDto storeSvipDto) {
        // Free offers and offers without an original title return that title unchanged, which may
        // be null or empty.
        if (storeSvipDto.getActualPriceYuan() == 0 || TextUtils.isEmpty(storeSvipDto.originalTitle)) {
            return storeSvipDto.originalTitle;
        }
        return formatPriceText(new SvipOriginPrice(storeSvipDto), 0);
    }

    /**
     * 商品原币价/X(人民币价)，用于计算优惠价
     */
    public static float getPriceRatio(StoreSvipDto storeSvipData) {
        try {
            // With code 12 or a zero priceFloat the title price is the numerator instead, e.g.
            // priceTitleFloat 30 over a calculation price of 6 gives 5; any exception while
            // computing yields the neutral ratio 1.
            if (storeSvipData.code == 12 || storeSvipData.priceFloat == 0) {
                return storeSvipData.priceTitleFloat / storeSvipData.getPriceForCalculate();
            }
            return storeSvipData.priceFloat / storeSvipData.getPriceForCalculate();
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * 用于购买Svip 按钮
     */
    public static String formatButtonText(StoreSvipDto storeSvipData) {
        // A zero actual price keeps the plain button text; otherwise the factor-scaled price is
        // formatted at level 0.
        if (storeSvipData.getActualPriceYuan() == 0) {
            return storeSvipData.btnText;
        }
        return formatPriceText(new SvipFactorPrice(storeSvipData), 0);
    }

    //endregion

    //region 本地化接口

    public static String formatPriceAble(PriceInfo data) {
        return formatPriceText(data, 0);
    }

    /**
     * 格式化
     *
     * @param data PriceInfo
     * @return 无需本地化：标题
     * 需要本地化：本地化金额
     * 空
     */
    public static String formatPriceText(PriceInfo data, int formatLevel) {
        if (data == null) {
            return null;
        }
        String label = data.getLabel();
        // 空标题不处理
        if (TextUtils.isEmpty(label)) {
            return label;
        }
        // 黑名单不做理会,直接返回默认标题
        if (isInBlacklist(data.getCode())) {
            return label;
        }
        // Request data takes priority: a non-empty local price goes through formatByLevel with the
        // label as fallback, while an empty result drops through to the helper below.
        LocalPriceRequest requestData = data.getRequestData();
        if (requestData != null) {
            // 优先走local
            String localPriceByRequestData = getLocalPrice(requestData);
            if (!TextUtils.isEmpty(localPriceByRequestData)) {
                return formatByLevel(data.getItemId(), localPriceByRequestData, label, formatLevel);
            }
        }
        int localPriceCode = data.getCode();
        if (localPriceCode == 0) {
            localPriceCode = 0;
        }
        // A zero factor is passed to the helper as -1.
        float localPriceRatio = data.getFactor();
        if (localPriceRatio == 0) {
            localPriceRatio = -1f;
        }
        return LocalPriceHelper.INSTANCE.getPriceText(label, data.getItemId(), localPriceCode, localPriceRatio, formatLevel);
    }

    /**
     * local接口
     */
    public static String getLocalPrice(LocalPriceRequest requestData) {
        return LocalPriceHelper.INSTANCE.getLocalPriceByRequestData(requestData);
    }

    /**
     * data must not be null; unlike formatPriceText there is no empty-label guard and no helper
     * fallback, so a blacklisted code or a missing or empty local price returns the label, and a
     * found price always gets the level-1 title format.
     */
    public static String formatFallbackPrice(PriceInfo data) {
        int code = data.getCode();
        String label = data.getLabel();
        // 黑名单不做理会,直接返回默认标题
        if (isInBlacklist(code)) {
            return label;
        }
        LocalPriceRequest requestData = data.getRequestData();
        if (requestData != null) {
            String localPriceByRequestData = getLocalPrice(requestData);
            if (!TextUtils.isEmpty(localPriceByRequestData)) {
                return formatByLevel(data.getItemId(), localPriceByRequestData, label, 1);
            }
        }
        return label;
    }

    public static String getPriceString(String itemId) {
        return LocalPriceHelper.INSTANCE.getPriceString(itemId);
    }

    /**
     * 是否黑名单
     */
    public static boolean isInBlacklist(int code) {
        return LocalPriceHelper.INSTANCE.isInLocalPriceBlack(code);
    }
    //endregion

    public static String formatSubTitle(StoreSvipDto selectedStoreData) {
        // Null data or an empty subtitle gives an empty string; the subtitle is localised only
        // when flagged as a price and its localized template holds a %s slot, otherwise the raw
        // subtitle is returned.
        if (selectedStoreData != null && !TextUtils.isEmpty(selectedStoreData.subTitle)) {
            if (selectedStoreData.subTitleIsPrice && !StringUtils.isEmpty(selectedStoreData.localizedSubTitle) && selectedStoreData.localizedSubTitle.contains("%s")) {
                return formatPriceAble(new SvipSubTitlePrice(selectedStoreData));
            }
            return selectedStoreData.subTitle;
        }
        return "";
    }
}
