/*
 * Presents a CardInfo as an AbstractPriceItem whose button text is the card's title, optionally
 * cut at the first slash, with a fixed default factor of 1. Unlike CardBasePrice, it overrides
 * isRequestEnabled, which holds only when the card's charge type is 2. The item id, validity
 * subtitle and code come from the same sources as in CardBasePrice.
 */
package com.tormelin.local.price.card;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.AbstractPriceItem;

public class CardPeriodTitlePrice extends AbstractPriceItem {
    @NonNull
    protected final CardInfo cardInfo;
    private final boolean splitByPeriod;

    public CardPeriodTitlePrice(@NonNull CardInfo cardInfo) {
        this(cardInfo, false);
    }

    public CardPeriodTitlePrice(@NonNull CardInfo cardInfo, boolean splitByPeriod) {
        this.cardInfo = cardInfo;
        this.splitByPeriod = splitByPeriod;
    }

    /**
     * Keeps only the text before the first "/" when splitting was requested, so "Monthly/auto"
     * becomes "Monthly". Null text, or text without a slash, is returned as is.
     */
    private String splitPeriodText(String text) {
        if (splitByPeriod && text != null) {
            int i = text.indexOf("/");
            if (i >= 0)
                text = text.substring(0, i);
        }
        return text;
    }

    @Override
    protected boolean isRequestEnabled() {
        return cardInfo.chargeType == 2;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(cardInfo);
    }

    @Override
    public float getDefaultFactor() {
        return 1F;
    }

    @Override
    public String getSubtitle() {
        return CardTextHelper.formatValidityText(cardInfo.avgPricePeriodType, 0, true);
    }

    @Override
    public String getButtonText() {
        return splitPeriodText(cardInfo.title);
    }

    @Override
    public int getCode() {
        return cardInfo.code;
    }
}
