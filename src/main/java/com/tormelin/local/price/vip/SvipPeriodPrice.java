/*
 * Behaves like SvipPriceBase but replaces the subtitle with a period text given at construction. A
 * null period text is shown as an empty string.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.StoreSvipDto;

public class SvipPeriodPrice extends SvipPriceBase {
    private final String periodType;

    public SvipPeriodPrice(@NonNull StoreSvipDto storeSvipDto, String periodType) {
        super(storeSvipDto);
        this.periodType = periodType;
    }

    @Override
    public String getSubtitle() {
        return (null == periodType ? "" : periodType);
    }
}
