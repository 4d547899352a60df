/*
 * Binds a price, its struck-out origin price and a period suffix into a rolling price view and its
 * companion text views, for card, SVIP and charge items. Each bind method either renders text
 * through bindPrice or, when asked for a focus notification, only drives the roll. Rendering uses
 * an item-specific PriceSource plus a check on the shared RechargeDiscountHelper that decides
 * whether the rolling discount may animate. A focus notification starts the roll and marks the
 * discount done in that helper. When a preView is supplied, setPriceText moves the text before the
 * number into it.
 */
package com.tormelin.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.tracking.TrackHelper;
import com.tormelin.widgets.RollingTextView;

import app.recharge.price.CardPriceText;
import app.recharge.price.ChargeItemPriceText;
import app.recharge.price.SvipPriceText;
import app.util.strings.StringUtils;

public class RechargeDiscountBinder {

    private final RechargeDiscountHelper discountHelper;

    @NonNull
    private final RollingTextView priceView;

    @NonNull
    private final TextView originView;

    @NonNull
    private final TextView suffixView;

    /**
     * When true and a suffix exists, the origin price is shown with the suffix appended.
     */
    private boolean showPeriodWithOrigin = false;

    @Nullable
    private final TextView preView;

    public void setShowPeriodWithOrigin(boolean showPeriodWithOrigin) {
        this.showPeriodWithOrigin = showPeriodWithOrigin;
    }

    public RechargeDiscountBinder(RechargeDiscountHelper rechargeDiscountHelper, @Nullable TextView preView, @NonNull RollingTextView priceView, @NonNull TextView originView, @NonNull TextView suffixView) {
        this.discountHelper = rechargeDiscountHelper;
        this.preView = preView;
        this.priceView = priceView;
        this.originView = originView;
        this.suffixView = suffixView;
    }

    public void setVisible(boolean value) {

        int visible = value ? View.VISIBLE : View.GONE;

        if (preView != null) {
            preView.setVisibility(visible);
        }

        priceView.setVisibility(visible);
        originView.setVisibility(visible);
        suffixView.setVisibility(visible);
    }

    /**
     * Binds the card, the SVIP item and the charge item in that order, skipping nulls; each one
     * rewrites the same views, so the text of the last non-null item stays.
     */
    public void bindData(RechargeInfo data, boolean needSendFocusNotifyToRollText, boolean isVisible, DiscountCallBack callBack) {
        if (data == null) {
            return;
        }

        CardInfo cardInfo = data.getCardInfo();
        if (cardInfo != null) {
            bindCardInfo(cardInfo, needSendFocusNotifyToRollText, isVisible, callBack);
        }

        StoreSvipDto svipData = data.getVipItem();
        if (svipData != null) {
            bindStoreSvip(svipData, needSendFocusNotifyToRollText, isVisible, callBack);
        }

        ChargeItem_3707 item_3707 = data.getChargeItem();
        if (item_3707 != null) {
            bindChargeItem(item_3707, needSendFocusNotifyToRollText, isVisible, callBack);
        }
    }

    public void bindCardInfo(CardInfo data, boolean needSendFocusNotifyToRollText, boolean isVisible, DiscountCallBack callBack) {
        // A focus notification only drives the roll of text bound earlier and does not read prices
        // again; the SVIP and charge-item binders follow the same rule.
        if (needSendFocusNotifyToRollText) {
            applyFocus(isVisible);
            return;
        }

        boolean useDiscountAnima = discountHelper.isDiscountAvailable(data);
        CardPriceText priceSource = new CardPriceText(data);
        bindPrice(priceSource, useDiscountAnima, callBack);
    }

    public void bindChargeItem(ChargeItem_3707 item_3707, boolean needSendFocusNotifyToRollText, boolean isVisible, DiscountCallBack callBack) {
        if (needSendFocusNotifyToRollText) {
            applyFocus(isVisible);
            return;
        }
        boolean useDiscountAnima = discountHelper.isDiscountAvailable(item_3707);
        ChargeItemPriceText priceSource = new ChargeItemPriceText(item_3707);
        bindPrice(priceSource, useDiscountAnima, callBack);
    }

    public void bindStoreSvip(StoreSvipDto data, boolean needSendFocusNotifyToRollText, boolean isVisible, DiscountCallBack callBack) {
        if (needSendFocusNotifyToRollText) {
            applyFocus(isVisible);
            return;
        }
        boolean useDiscountAnima = discountHelper.isDiscountAvailable(data);
        SvipPriceText priceSource = new SvipPriceText(data);
        bindPrice(priceSource, useDiscountAnima, callBack);
    }

    public void bindPrice(PriceSource callBack, boolean useDiscountAnima, DiscountCallBack discountCallBack) {
        String showOriginPrice = callBack.getOriginPrice();
        String showPrice = callBack.getPrice();
        String showSuffix = callBack.getSuffix();

        boolean noSuffix = StringUtils.isEmpty(showSuffix);
        boolean noOrigin = StringUtils.isEmpty(showOriginPrice);
        // A discount exists only when an origin price is present and differs as a string from the
        // current price: origin "$9.99" with price "$4.99" gives true, while equal strings or an
        // empty origin give false.
        boolean hasDiscount = !noOrigin && !showOriginPrice.equals(showPrice);

        // 原价
        originView.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        if (hasDiscount) {
            originView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            // With the flag set and suffix "/month", origin "$9.99" shows as "$9.99/month";
            // otherwise it shows as "$9.99".
            String originTitle = showPeriodWithOrigin && !noSuffix ?
                    showOriginPrice + showSuffix
                    : showOriginPrice;

            originView.setText(originTitle);
        }

        // 现价
        boolean haveOringAndNeedAnima = hasDiscount && useDiscountAnima;
        // Only an animated discount hands the callback to the helper and keeps both prices, so the
        // view rolls from the origin price to the current one.
        if (haveOringAndNeedAnima) {
            discountHelper.setCallBack(discountCallBack);
        } else {
            // Without the animation, the current price moves into the first slot and the second
            // becomes null, so the rolling view receives only the current price.
            showOriginPrice = showPrice;
            showPrice = null;
        }

        // 周期
        suffixView.setVisibility(noSuffix ? View.GONE : View.VISIBLE);
        if (!noSuffix) {
            suffixView.setText(showSuffix);
        }

        setPriceText(showOriginPrice, showPrice);
    }

    /**
     * Narrows the caller's flag using TrackHelper.isGlobalVisible on the price view. If the view
     * counts as visible but startRolling returns false, the scroll listener is notified directly.
     */
    private void applyFocus(boolean isVisible) {
        isVisible = isVisible ? TrackHelper.isGlobalVisible(priceView) : false;

        if (!priceView.startRolling(isVisible) && isVisible) {
            priceView.notifyScrollListener();
        }

        // markDone sets the helper's shown flag, so isDiscountAvailable returns false for later
        // binds that use this helper.
        if (isVisible) {
            discountHelper.markDone();
        }
    }

    private void setPriceText(String showOriginPrice, String showPrice) {
        // Both prices are split with TextSpanHelper.splitAtNumber. Element 0 of the origin split
        // goes to preView, and elements 1 and 2 of each split are joined into the rolling values,
        // so element 0 of the current price is not displayed.
        if (preView != null) {
            String[] originPriceParts = TextSpanHelper.splitAtNumber(showOriginPrice);
            String[] priceParts = null;
            if (null != showPrice) {
                priceParts = TextSpanHelper.splitAtNumber(showPrice);
            }

            preView.setText(originPriceParts[0]);
            String offValueText = priceParts != null ? priceParts[1] + priceParts[2] : null;
            String valueText = originPriceParts[1] + originPriceParts[2];
            priceView.setRollingText(valueText, offValueText);
        } else {
            priceView.setRollingText(showOriginPrice, showPrice);
        }
    }

    /**
     * Item-specific source of the three strings that bindPrice renders; an empty or null origin
     * hides the origin view, and an empty or null suffix hides the suffix view.
     */
    public interface PriceSource {
        String getOriginPrice();

        String getPrice();

        String getSuffix();
    }
}
