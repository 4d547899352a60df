/*
 * Adapts a ChargeItem_3707 as an AbstractPriceItem for its straight-down original price: the
 * button text is that price's text and the default factor is its value divided by the item's
 * actual price.
 */
package app.price.local;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 直降档位原价
 */
public class StraightDownLocalPrice extends AbstractPriceItem {

    @NonNull
    private final ChargeItem_3707 item;

    public StraightDownLocalPrice(@NonNull ChargeItem_3707 item) {
        this.item = item;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(item);
    }

    @Override
    public float getDefaultFactor() {
        // Both missing straight-down data and a zero actual price return -1; otherwise an original
        // of 12 over an actual of 10 gives 1.2.
        if (null == item.straightDown) {
            return -1f;
        }

        float actualPriceYuan = item.getActualPriceYuan();
        if (actualPriceYuan != 0) {
            return item.straightDown.downOriginalPriceFloat / actualPriceYuan;
        }
        return -1f;
    }

    @Override
    public String getButtonText() {
        // Empty string, not null, when there is no straight-down data.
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
