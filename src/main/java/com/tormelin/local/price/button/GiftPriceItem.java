/*
 * Price button for sending a gift; NdActionUtils parses the item id from the gift's btnNdaction,
 * empty when none is found, and the text is btnTitle.
 */
package com.tormelin.local.price.button;

import androidx.annotation.NonNull;

import com.tormelin.beandata.gift.ResponseGift400101;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 送礼按钮
 */
public class GiftPriceItem extends AbstractPriceItem {

    @NonNull
    private final ResponseGift400101 gift;

    public GiftPriceItem(@NonNull ResponseGift400101 gift) {
        this.gift = gift;
    }

    @Override
    public String getItemId() {
        return NdActionUtils.getItemIdFromAction(this.gift.btnNdaction);
    }

    @Override
    public String getButtonText() {
        return gift.btnTitle;
    }
}
