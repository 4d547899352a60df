/*
 * Presents a StoreSvipDto as an AbstractPriceItem that shows its original title as the button
 * text. The subtitle is a validity text built from the average-price period type, and the default
 * factor is fixed at 1. Unlike SvipButtonPrice, it does not override isRequestEnabled.
 * SvipOriginPrice extends it and changes only the factor.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.AbstractPriceItem;

public class SvipOriginalTitlePrice extends AbstractPriceItem {
    @NonNull
    protected final StoreSvipDto storeSvipDto;

    public SvipOriginalTitlePrice(@NonNull StoreSvipDto storeSvipDto) {
        this.storeSvipDto = storeSvipDto;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(storeSvipDto);
    }

    @Override
    public float getDefaultFactor() {
        return 1F;
    }

    @Override
    public String getSubtitle() {
        return CardTextHelper.formatValidityText(storeSvipDto.avgPricePeriodType, 0, true);
    }

    @Override
    public String getButtonText() {
        return storeSvipDto.originalTitle;
    }

    @Override
    public int getCode() {
        return storeSvipDto.code;
    }
}
