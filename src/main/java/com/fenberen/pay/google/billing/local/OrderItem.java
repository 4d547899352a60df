package com.fenberen.pay.google.billing.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One Google Play purchase kept until the pay server has it: state 1 saved, 3 to consume, 4 to
 * acknowledge, 2 consumed or acknowledged and waiting to be committed; committed orders are deleted.
 */
@Entity(tableName = "t_google_order")
public class OrderItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String orderId;
    public String cdOrderId;
    public String purchaseToken;
    public String sku;
    public String itemType;
    public String purchaseInfo;
    public String signature;
    public String couponId;
    public String configId;
    public String jumpUrl;
    public int state;

    @Override
    public String toString() {
        return "OrderItem{id=" + id + ", orderId=" + orderId + ", cdOrderId=" + cdOrderId + ", sku=" + sku
                + ", itemType=" + itemType + ", state=" + state + '}';
    }
}
