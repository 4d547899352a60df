/*
 * Supplies a charge item's price strings to RechargeDiscountBinder; the origin price is the
 * straight-down formatting and there is never a suffix.
 */
package app.recharge.price;

import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.recharge.RechargeDiscountBinder.PriceSource;

import app.price.local.ChargeItemLocalPrice2;

public class ChargeItemPriceText implements PriceSource {

    private final ChargeItem_3707 item;

    public ChargeItemPriceText(ChargeItem_3707 item) {
        this.item = item;
    }

    @Override
    public String getPrice() {
        // ChargeItemLocalPrice2 is used here, so the formatted price carries the item's title as
        // its button text.
        return PriceTextUtils.formatPriceAble(new ChargeItemLocalPrice2(item));
    }

    @Override
    public String getOriginPrice() {
        return PriceTextUtils.formatStraightDown(item);
    }

    @Override
    public String getSuffix() {
        return "";
    }
}
