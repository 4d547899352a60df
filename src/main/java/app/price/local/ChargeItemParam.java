/*
 * Adapts a ChargeItem_3707 as an AbstractPriceItem carrying the straight-down tip as button text
 * and a default factor derived from the straight-down original price relative to the actual price.
 */
package app.price.local;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 充值档位直降提示
 */
public class ChargeItemParam extends AbstractPriceItem {
    @NonNull
    private final ChargeItem_3707 item;

    public ChargeItemParam(@NonNull ChargeItem_3707 item) {
        this.item = item;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(item);
    }

    @Override
    public float getDefaultFactor() {
        // No straight-down data gives factor 0.
        if (null == item.straightDown) {
            return 0f;
        }

        float actualPriceYuan = item.getActualPriceYuan();
        // A zero actual price gives 0 instead of dividing.
        float v = actualPriceYuan != 0 ? item.straightDown.downOriginalPriceFloat / actualPriceYuan : 0f;
        // These two steps turn a positive ratio into a negative offset: 12 over 10 gives 1.2, then
        // 0.2, then -0.2; 8 over 10 gives 0.8 and then -0.8; a ratio of exactly 1 becomes -1.
        if (v > 1f) {
            v = v - 1f;
        }

        if (v > 0f) {
            v = -v;
        }
        return v;
    }

    @Override
    public String getButtonText() {
        if (null == item.straightDown) {
            return "";
        }
        return item.straightDown.downTip;
    }

    @Override
    public int getCode() {
        return item.code;
    }
}
