package com.tormelin.localprice.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The store items to look up, grouped by product id: one-time products in itemIds and subscriptions
 * in subItemIds. Saved as JSON by LocalPriceHelper and read back by GoodsInfoService.
 */
public class TransmissionData implements Serializable {
    private HashMap<String, List<GoogleItemData>> itemIds = new HashMap<>();
    private HashMap<String, List<GoogleItemData>> subItemIds = new HashMap<>();

    public TransmissionData() {}

    public TransmissionData(HashMap<String, List<GoogleItemData>> itemIds, HashMap<String, List<GoogleItemData>> subItemIds) {
        setItemIds(itemIds);
        setSubItemIds(subItemIds);
    }

    public HashMap<String, List<GoogleItemData>> getItemIds() {
        return itemIds;
    }

    public void setItemIds(HashMap<String, List<GoogleItemData>> itemIds) {
        this.itemIds = itemIds == null ? new HashMap<>() : itemIds;
    }

    public HashMap<String, List<GoogleItemData>> getSubItemIds() {
        return subItemIds;
    }

    public void setSubItemIds(HashMap<String, List<GoogleItemData>> subItemIds) {
        this.subItemIds = subItemIds == null ? new HashMap<>() : subItemIds;
    }
}
