/*
 * Carries an order's currency code and amount and turns them into a parameter map.
 */
package localprice;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderParam {
    public String currencyCode;
    public double orderMoney;
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both keys go in together or not at all: an empty code or an amount of zero or less gives
        // an empty map.
        if (!TextUtils.isEmpty(currencyCode) && orderMoney > 0) {
            params.put("CurrencyCode", currencyCode);
            params.put("CurrencyOrderMoney", orderMoney);
        }
        return params;
    }
}
