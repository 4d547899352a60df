/*
 * Keeps all CardBasePrice behaviour but takes the default factor from the card's origin price
 * factor instead of the fixed 1.
 */
package com.tormelin.local.price.card;

import androidx.annotation.NonNull;

import com.tormelin.beandata.CardInfo;

public class CardOriginPrice extends CardBasePrice {
    public CardOriginPrice(@NonNull CardInfo cardInfo) {
        super(cardInfo);
    }

    @Override
    public float getDefaultFactor() {
        return cardInfo.getOriginPriceFactor();
    }
}
