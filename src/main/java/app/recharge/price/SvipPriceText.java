/*
 * Supplies SVIP subscription price strings to RechargeDiscountBinder. The main price depends on
 * whether the subscription is installment-based and whether the button text is a price; the origin
 * price needs a non-empty original title; the suffix depends on installment info or the button
 * flag.
 */
package app.recharge.price;

import com.tormelin.beandata.response.InstallmentInfoVo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.vip.SvipButtonPrice;
import com.tormelin.local.price.vip.SvipInstallmentPrice;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.recharge.RechargeDiscountBinder.PriceSource;

import app.util.parse.NumberParser;
import app.util.strings.StringUtils;

public class SvipPriceText implements PriceSource {
    private final StoreSvipDto svipDto;

    public SvipPriceText(StoreSvipDto svipDto) {
        this.svipDto = svipDto;
    }

    @Override
    public String getPrice() {
        // Installment subscriptions format through SvipInstallmentPrice; otherwise button text not
        // flagged as a price is returned verbatim.
        if (svipDto.isInstallSub()) {
            return PriceTextUtils.formatPriceAble(new SvipInstallmentPrice(svipDto));
        } else {
            String price = svipDto.btnText;
            if (svipDto.btnTextIsPrice) {
                return PriceTextUtils.formatPriceText(new SvipButtonPrice(svipDto), 0);
            }
            return price;
        }
    }

    @Override
    public String getOriginPrice() {
        if (StringUtils.isEmpty(svipDto.originalTitle)) {
            return "";
        }
        return PriceTextUtils.formatSvipPrice(svipDto);
    }

    @Override
    public String getSuffix() {
        InstallmentInfoVo installmentInfo = svipDto.installmentInfo;
        // This branch tests installmentInfo itself rather than isInstallSub; the card period unit
        // is parsed to an int with 0 as the fallback passed to NumberParser.
        if (installmentInfo != null) {
            return CardTextHelper.formatValidityText(NumberParser.parseInt(svipDto.installmentInfo.cardPeriodUnit, 0), 0, true);
        }
        // Without installment info, price-style button text gets the DTO's validity text and any
        // other button text gets an empty suffix.
        if (svipDto.btnTextIsPrice) {
            return CardTextHelper.formatValidityText(svipDto);
        }
        return "";
    }
}
