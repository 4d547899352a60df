/*
 * Adapts a CardInfo to the AbstractPriceItem contract. The item id comes from
 * LocalPriceDataCheckHelper, the subtitle is formatted from the card's average-price period type,
 * the button text is the card's original title and the code is read straight from the card. The
 * default factor is fixed at 1, and CardOriginPrice extends this class to replace only that
 * factor.
 */
package com.tormelin.local.price.card;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.AbstractPriceItem;

public class CardBasePrice extends AbstractPriceItem {
    @NonNull
    protected final CardInfo cardInfo;
    /**
     * When true, getButtonText keeps only the text before the first slash. The one-argument
     * constructor leaves it false.
     */
    private final boolean splitByPeriod;

    public CardBasePrice(@NonNull CardInfo cardInfo) {
        this(cardInfo, false);
    }

    public CardBasePrice(@NonNull CardInfo cardInfo, boolean splitByPeriod) {
        this.cardInfo = cardInfo;
        this.splitByPeriod = splitByPeriod;
    }

    /**
     * Returns the part before the first "/" only when splitting was requested, so "12 months/year"
     * becomes "12 months". Null text, or text without a slash, is returned unchanged.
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
        return splitPeriodText(cardInfo.originalTitle);
    }

    @Override
    public int getCode() {
        return cardInfo.code;
    }

}
