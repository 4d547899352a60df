package com.tormelin.local.price;

import pricerequest.LocalPriceRequest;

/**
 * Describes one price button or tier: its factor, request data, tier id, label, subtitle and code.
 */
public interface PriceInfo {
    /**
     * 系数
     */
    float getFactor();

    /**
     * 计费点请求数据
     */
    LocalPriceRequest getRequestData();

    /**
     * 充值档位 ID
     */
    String getItemId();

    /**
     * 按钮显示文字
     * 默认是按钮文字
     */
    String getLabel();

    /**
     * 副标题文案
     * 默认为空
     */
    String getSubtitle();

    /**
     * 标识ID
     */
    int getCode();
}
