/*
 * Price button for batch chapter purchases built from a MulityCore2Info; the item id is parsed
 * from its chargeUrl, empty when none is found, and the button text is its first text line.
 */
package com.tormelin.local.price.button;

import androidx.annotation.NonNull;

import com.tormelin.beandata.batchchapter.MulityCore2Info;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * "批量订阅"按钮实体
 */
public class BatchChapterPriceItem extends AbstractPriceItem {

    @NonNull
    private final MulityCore2Info info;

    public BatchChapterPriceItem(@NonNull MulityCore2Info data) {
        this.info = data;
    }

    @Override
    public String getItemId() {
        return NdActionUtils.getItemIdFromAction(info.chargeUrl);
    }

    @Override
    public String getButtonText() {
        return info.btnTextFirstLine;
    }
}
