/*
 * Exposes a CardInfo as a PriceOption. The label and factor come from PriceHelper and the request
 * data from PriceDefaults, and each of these helpers is handed this object. The button text is the
 * card's per-day average price string. The default factor scales the ratio of the title price to
 * the actual price by the card's average price ratio.
 */
package com.tormelin.local.price.card;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.PriceDefaults;
import com.tormelin.local.price.PriceHelper;
import com.tormelin.local.price.PriceOption;

import pricerequest.LocalPriceRequest;

public class CardInfoPrice implements PriceOption {
    @NonNull
    private final CardInfo cardInfo;

    public CardInfoPrice(@NonNull CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    @Override
    public String getLabel() {
        // PriceHelper receives this object, so the label is derived from this instance rather than
        // from the card directly.
        return PriceHelper.getButtonText(this);
    }

    @Override
    public float getFactor() {
        return PriceHelper.getFactor(this);
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(cardInfo);
    }

    @Override
    public float getDefaultFactor() {
        // Returns 0 in three cases: there is no ratio string, the actual price is zero, or parsing
        // throws. The zero check matters because float division by zero would not throw and would
        // give Infinity or NaN instead. For example, a title price of 30, an actual price of 15
        // and a ratio of "0.1" give 2 × 0.1 = 0.2.
        if (!TextUtils.isEmpty(cardInfo.avgPriceRatio)) {
            try {
                float actualPriceYuan = cardInfo.getActualPriceYuan();
                if (actualPriceYuan == 0) {
                    return 0;
                }
                float priceRatio = cardInfo.priceTitleFloat / actualPriceYuan;
                return priceRatio * Float.parseFloat(cardInfo.avgPriceRatio);
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public String getSubtitle() {
        return CardTextHelper.formatValidityText(cardInfo.avgPricePeriodType, 0, true);
    }

    @Override
    public String getButtonText() {
        return cardInfo.avgPriceForDayStr;
    }

    @Override
    public int getCode() {
        return cardInfo.code;
    }

    @Override
    public LocalPriceRequest getRequestData() {
        return PriceDefaults.getDefaultRequestData(this);
    }
}
