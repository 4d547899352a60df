/*
 * Shows the DTO's original title, as SvipOriginalTitlePrice does, but uses the DTO's origin price
 * factor as the default factor instead of 1.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.StoreSvipDto;

public class SvipOriginPrice extends SvipOriginalTitlePrice {
    public SvipOriginPrice(@NonNull StoreSvipDto storeSvipDto) {
        super(storeSvipDto);
    }

    @Override
    public float getDefaultFactor() {
        return storeSvipDto.getOriginPriceFactor();
    }
}
