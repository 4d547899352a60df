/*
 * Specialises SvipPriceBase for instalment display. The default factor is the instalment period
 * count, and the button text is the instalment total price instead of the per-period price.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.InstallmentInfoVo;
import com.tormelin.beandata.response.StoreSvipDto;

public class SvipInstallmentPrice extends SvipPriceBase {
    public SvipInstallmentPrice(@NonNull StoreSvipDto storeSvipDto) {
        super(storeSvipDto);
    }

    @Override
    public float getDefaultFactor() {
        InstallmentInfoVo installmentInfo = storeSvipDto.installmentInfo;
        // Without instalment info, the factor falls back to 1. getButtonText likewise falls back
        // to an empty string, as the base class does.
        if (installmentInfo == null)
            return 1F;

        return installmentInfo.periodCount;
    }

    @Override
    public String getButtonText() {
        InstallmentInfoVo installmentInfo = storeSvipDto.installmentInfo;
        if (installmentInfo == null)
            return "";

        return installmentInfo.totalPrice;
    }
}
