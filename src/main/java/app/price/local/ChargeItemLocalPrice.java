/*
 * Presents a ChargeItem_3707 as an AbstractPriceItem whose default factor is the item's
 * origin-price factor and whose button text is the straight-down original price; item id and code
 * come from the same item.
 */
package app.price.local;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 充值档位本地价格
 */
public class ChargeItemLocalPrice extends AbstractPriceItem {

    @NonNull
    private final ChargeItem_3707 item;

    public ChargeItemLocalPrice(@NonNull ChargeItem_3707 item) {
        this.item = item;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(item);
    }

    @Override
    public float getDefaultFactor() {
        // A zero actual price yields -1 instead of the item's factor; any other value, negative
        // included, passes the factor through.
        float actualPriceYuan = item.getActualPriceYuan();
        if (actualPriceYuan != 0) {
            return item.getOriginPriceFactor();
        }
        return -1f;
    }

    @Override
    public String getButtonText() {
        // Without straight-down data the button text is the empty string, not null.
        if (null == item.straightDown) {
            return "";
        }
        return item.straightDown.downOriginalPrice;
    }

    @Override
    public int getCode() {
        return item.code;
    }
}
