/*
 * Holds one purchasable item: a type code, its charge item from the 3703 response, and its
 * coupons. The no-arg constructor sets type 0, and the list and charge item stay null until they
 * are assigned.
 */
package app.pay.coupon;

import com.tormelin.beandata.coupon.CouponsData;
import com.tormelin.beandata.pay.Response_3703;

import java.util.List;

/**
 *  购买项目信息，包含了购买项目和可用的礼券
 */

public class PayItemInfo {
    public int itemType;
    public List<CouponsData> coupons;
    public Response_3703.ChargeItem_3703 chargeItem;

    public PayItemInfo(int itemType) {
        this.itemType = itemType;
    }

    public PayItemInfo() {
        this.itemType = 0;
    }
}
