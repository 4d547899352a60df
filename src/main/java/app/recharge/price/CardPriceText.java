/*
 * Supplies a card's price strings to RechargeDiscountBinder: the main price from its period-title
 * price, a validity suffix, and an origin price that appears only under the conditions checked
 * below.
 */
package app.recharge.price;

import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.local.price.card.CardPeriodTitlePrice;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.recharge.RechargeDiscountBinder.PriceSource;

import app.util.strings.StringUtils;

public class CardPriceText implements PriceSource {

    private final CardInfo card;

    public CardPriceText(CardInfo card) {
        this.card = card;
    }

    @Override
    public String getPrice() {
        return PriceTextUtils.formatPriceText(new CardPeriodTitlePrice(card), 0);
    }

    @Override
    public String getOriginPrice() {
        // The original title is only tested for emptiness; the shown text is formatted from the
        // card itself, and a zero actual price also gives an empty string.
        if (StringUtils.isEmpty(card.originalTitle)) {
            return "";
        }
        if (card.getActualPriceYuan() != 0f) {
            return PriceTextUtils.formatCardPrice(card, 0);
        }
        return "";
    }

    @Override
    public String getSuffix() {
        return CardTextHelper.formatValidityText(this.card);
    }
}
