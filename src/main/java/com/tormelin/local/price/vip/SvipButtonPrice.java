/*
 * Wraps a StoreSvipDto as an AbstractPriceItem. The button text is the DTO's btnText, the subtitle
 * is formatted from its average-price period type and the default factor is 1. isRequestEnabled
 * holds only when the charge type is 2. SvipFactorPrice extends this class and replaces only the
 * factor.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.AbstractPriceItem;

public class SvipButtonPrice extends AbstractPriceItem {
    @NonNull
    protected final StoreSvipDto storeSvipDto;

    public SvipButtonPrice(@NonNull StoreSvipDto storeSvipDto) {
        this.storeSvipDto = storeSvipDto;
    }

    @Override
    protected boolean isRequestEnabled() {
        return storeSvipDto.chargeType == 2;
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
        return storeSvipDto.btnText;
    }

    @Override
    public int getCode() {
        return storeSvipDto.code;
    }
}
