/*
 * Price button for a chapter purchase built from a Response_40122; NdActionUtils parses the item
 * id from its href, empty when none is found, and the text is btnstr.
 */
package com.tormelin.local.price.button;

import androidx.annotation.NonNull;

import com.tormelin.beandata.batchchapter.Response_40122;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 章节订阅按钮实体
 */
public class ChapterPriceItem extends AbstractPriceItem {

    @NonNull
    private final Response_40122 response;

    public ChapterPriceItem(@NonNull Response_40122 data) {
        response = data;
    }

    @Override
    public String getItemId() {
        return NdActionUtils.getItemIdFromAction(response.href);
    }

    @Override
    public String getButtonText() {
        return response.btnstr;
    }

}
