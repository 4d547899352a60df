/*
 * Exposes a StoreSvipDto as a PriceOption. The label and factor come from PriceHelper and the
 * request data from PriceDefaults, and each helper is given this object. The button text is the
 * DTO's per-day average price string. The default factor multiplies PriceTextUtils.getPriceRatio
 * by the DTO's average price ratio.
 */
package com.tormelin.local.price.vip;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.PriceDefaults;
import com.tormelin.local.price.PriceHelper;
import com.tormelin.local.price.PriceOption;
import com.tormelin.pay.PriceTextUtils;

import pricerequest.LocalPriceRequest;

public class SvipPriceInfo implements PriceOption {
    @NonNull
    private final StoreSvipDto storeSvipDto;

    public SvipPriceInfo(@NonNull StoreSvipDto storeSvipDto) {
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
        // A missing ratio string, a zero actual price or any exception, such as a
        // NumberFormatException from an unparsable ratio, gives 0. Here the actual price is read
        // only for that zero guard and does not enter the product, unlike CardInfoPrice, which
        // divides by it. For example, a price ratio of 2 and a ratio of "0.5" give 1.
        if (!TextUtils.isEmpty(storeSvipDto.avgPriceRatio)) {
            try {
                float actualPriceYuan = storeSvipDto.getActualPriceYuan();
                if (actualPriceYuan == 0) {
                    return 0;
                }
                float priceRatio = PriceTextUtils.getPriceRatio(storeSvipDto);
                return priceRatio * Float.parseFloat(storeSvipDto.avgPriceRatio);
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public String getSubtitle() {
        return CardTextHelper.formatValidityText(storeSvipDto.avgPricePeriodType, 0, true);
    }

    @Override
    public String getButtonText() {
        return storeSvipDto.avgPriceForDayStr;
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
