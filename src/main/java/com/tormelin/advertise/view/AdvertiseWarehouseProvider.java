/*
 * Gives callers the AdvertiseWarehouse to load and take ads from.
 */
package com.tormelin.advertise.view;

public interface AdvertiseWarehouseProvider {
    /**
     * 获取当前使用的仓库来获取广告
     */
    AdvertiseWarehouse getWarehouse();
}
