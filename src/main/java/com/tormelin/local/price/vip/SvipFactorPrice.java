/*
 * Reuses all of SvipButtonPrice, including its charge-type request check, but takes the default
 * factor from PriceTextUtils.getPriceRatio on the same DTO.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.pay.PriceTextUtils;

public class SvipFactorPrice extends SvipButtonPrice {
    public SvipFactorPrice(@NonNull StoreSvipDto storeSvipDto) {
        super(storeSvipDto);
    }

    @Override
    public float getDefaultFactor() {
        return PriceTextUtils.getPriceRatio(storeSvipDto);
    }

}
