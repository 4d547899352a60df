/*
 * Variant of the charge-item price adapter that keeps the default factor inherited from
 * AbstractPriceItem and uses the item's title as button text, with id and code taken from the same
 * ChargeItem_3707.
 */
package app.price.local;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 充值档位本地价
 */
public class ChargeItemLocalPrice2 extends AbstractPriceItem {

    @NonNull
    private final ChargeItem_3707 item;

    public ChargeItemLocalPrice2(@NonNull ChargeItem_3707 item) {
        this.item = item;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(item);
    }

    @Override
    public String getButtonText() {
        return item.title;
    }

    @Override
    public int getCode() {
        return item.code;
    }
}
