/*
 * Presents a ChargeBonus as an AbstractPriceItem: the item id comes from
 * LocalPriceDataCheckHelper, the button text is the bonus's btnTitle and the code is the bonus's
 * code, each read from the stored bonus on every call.
 */
package app.price.local;

import androidx.annotation.NonNull;

import com.fenberen.pay.base.LocalPriceDataCheckHelper;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 额外礼券价格本地化
 */
public class BonusLocalPrice extends AbstractPriceItem {

    @NonNull
    private final ChargeBonus bonus;
    public BonusLocalPrice(@NonNull ChargeBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public String getItemId() {
        return LocalPriceDataCheckHelper.INSTANCE.getGoogleItemId(bonus);
    }

    @Override
    public String getButtonText() {
        return bonus.btnTitle;
    }

    @Override
    public int getCode() {
        return bonus.code;
    }
}
