/*
 * Implements PriceOption for a StoreSvipDto. getLabel and getFactor pass this object to
 * PriceHelper, and getSubtitle and getRequestData pass it to PriceDefaults. Because the helpers
 * receive the runtime instance, overrides in SvipInstallmentPrice and SvipPeriodPrice reach them.
 * The button text is the instalment per-period price, and the default factor is 1.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.InstallmentInfoVo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.local.price.PriceDefaults;
import com.tormelin.local.price.PriceHelper;
import com.tormelin.local.price.PriceOption;

import pricerequest.LocalPriceRequest;

public class SvipPriceBase implements PriceOption {
    @NonNull
    protected final StoreSvipDto storeSvipDto;

    public SvipPriceBase(@NonNull StoreSvipDto storeSvipDto) {
        this.storeSvipDto = storeSvipDto;
    }

    @Override
    public String getLabel() {
        return PriceHelper.getButtonText(this);
    }

    @Override
    public float getFactor() {
        return PriceHelper.getFactor(this);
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
        return PriceDefaults.getDefaultSubtitle(this);
    }

    @Override
    public String getButtonText() {
        InstallmentInfoVo installmentInfo = storeSvipDto.installmentInfo;
        // A DTO without instalment info yields an empty string rather than null, so callers get
        // text either way.
        if (installmentInfo == null)
            return "";

        return installmentInfo.periodPrice;
    }

    @Override
    public int getCode() {
        return storeSvipDto.code;
    }

    @Override
    public LocalPriceRequest getRequestData() {
        return PriceDefaults.getDefaultRequestData(this);
    }
}
