/*
 * Shows a StoreSvipDto's subtitle as the button text of an AbstractPriceItem, with the item id
 * from LocalPriceDataCheckHelper and the DTO's code. It overrides neither the factor nor the
 * subtitle, so both are inherited from AbstractPriceItem.
 */
package com.tormelin.local.price.vip;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.local.price.AbstractPriceItem;

public class SvipSubTitlePrice extends AbstractPriceItem {
    @NonNull
    private final StoreSvipDto storeSvipDto;

    public SvipSubTitlePrice(@NonNull StoreSvipDto storeSvipDto) {
        this.storeSvipDto = storeSvipDto;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(storeSvipDto);
    }

    @Override
    public String getButtonText() {
        return storeSvipDto.subTitle;
    }

    @Override
    public int getCode() {
        return storeSvipDto.code;
    }
}
