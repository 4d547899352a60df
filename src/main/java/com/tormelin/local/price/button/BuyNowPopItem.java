/*
 * Price button for a buy-now popup entry; the item id comes from NdAction.getItemIdFromUrl on the
 * entry's href, not from NdActionUtils, and the button text is btnName.
 */
package com.tormelin.local.price.button;

import androidx.annotation.NonNull;

import com.tormelin.netprotocol.data.BuyNowPopListVo;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * "立即购买"弹窗按钮实体
 */
public class BuyNowPopItem extends AbstractPriceItem {

    @NonNull
    private final BuyNowPopListVo popList;

    public BuyNowPopItem(@NonNull BuyNowPopListVo data) {
        this.popList = data;
    }

    @Override
    public String getItemId() {
        return NdAction.getItemIdFromUrl(this.popList.href);
    }

    @Override
    public String getButtonText() {
        return popList.btnName;
    }
}
