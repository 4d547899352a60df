/*
 * Caches store item data by id and turns it into display prices, titles and order parameters.
 * putItems fills the cache and stamps the time, isExpired tells callers when to refetch, and clear
 * empties it. A missing item or a failed format falls back to the caller's price, suffixed in test
 * mode.
 */
package localprice;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.tormelin.localprice.data.GoogleItemData;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalPriceData {

    /**
     * Item prices are held in micros, and dividing by this gives whole currency units.
     */
    public static final long MICROS_PER_UNIT = 1_000_000;
    private static final long CACHE_TTL_MS = 3600 * 1000;
    /**
     * Upper-case codes whose order price gets the English symbol swapped for the prefix from the
     * store's formatted price.
     */
    private static ArrayList<String> CURRENCY_WHITELIST = new ArrayList<>();
    private Currency currency;
    private String cachedPriceSymbol;
    private boolean testMode = false;

    static {
        CURRENCY_WHITELIST.add("TWD");
    }

    private String withTestSuffix(String originalPrice) {
        if (testMode) {
            return originalPrice + "test";
        } else {
            return originalPrice;
        }
    }

    /**
     * Only the first valid code sticks: once currency is set, later calls are ignored, and an
     * unknown code is swallowed and leaves it null.
     */
    public void setCurrencyCode(@Nullable String currencyCode) {
        if (currency == null && !TextUtils.isEmpty(currencyCode)) {
            try {
                currency = Currency.getInstance(currencyCode);
            } catch (Throwable ex) {
            }
        }
    }

    public GoogleItemData getItem(String itemId) {
        return itemCache.get(itemId);
    }

    //带系数的订单价格
    public String formatOrderPrice(String originalPrice, String itemId, float discount) {
        // An empty id or a zero discount gives an empty string, not the original price.
        if (TextUtils.isEmpty(itemId) || discount == 0F) {
            return "";
        }

        GoogleItemData item = itemCache.get(itemId);
        if (item == null) {
            return withTestSuffix(originalPrice);
        }

        // E.g. 10,000,000 micros with discount 0.8 gives 8,000,000 micros, which is 8.0 units
        // below, shown with at most two fraction digits.
        double priceMicros = (double) item.getPriceLong() * discount;
        try {
            String currencyCode = item.getPriceCurrencyCode();
            Currency currency = Currency.getInstance(currencyCode);

            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
            format.setCurrency(currency);
            format.setMaximumFractionDigits(2);
            double unitPrice = priceMicros / MICROS_PER_UNIT;
            String priceStr = format.format(unitPrice);
            // For whitelisted codes the English symbol is replaced only if a prefix can be
            // extracted; otherwise the English format is returned as is.
            if (CURRENCY_WHITELIST.contains(currencyCode.toUpperCase())) {
                String priceSymbol = extractPriceSymbol(item.getFormatPrice());
                if (!TextUtils.isEmpty(priceSymbol)) {
                    return priceStr.replace(currency.getSymbol(Locale.ENGLISH), priceSymbol);
                }
            }

            return priceStr;
        } catch (Throwable ex) {
        }

        return withTestSuffix(originalPrice);
    }

    /**
     * An empty id returns the original price without the test suffix, a missing item returns it
     * with the suffix, and a cached item returns its store-formatted price.
     */
    public String getDisplayPrice(String originalPrice, String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return originalPrice;
        }

        GoogleItemData item = itemCache.get(itemId);
        if (item == null) {
            return withTestSuffix(originalPrice);
        }

        return item.getFormatPrice();
    }

    public String formatTitle(String itemId, String textTitle, int discount) {
        if (!TextUtils.isEmpty(itemId)) {
            GoogleItemData item = itemCache.get(itemId);
            if (item != null) {
                String titleFormat = item.getTitleFormat(discount);
                // The format is used only if it has a %s slot; e.g. "Save %s" with title "Gems"
                // gives "Save Gems".
                if (!TextUtils.isEmpty(titleFormat) && titleFormat.contains("%s")) {
                    return String.format(titleFormat, textTitle);
                }
            }
        }

        return textTitle;
    }

    public Map<String, Object> getOrderParam(String itemId) {
        GoogleItemData item = itemCache.get(itemId);
        return item == null ? new HashMap<>() : item.getOrderParam().toMap();
    }

    public Map<String, Object> getOrderParamWithFactor(String itemId, float factor) {
        GoogleItemData item = itemCache.get(itemId);
        return item == null ? new HashMap<>() : item.getOrderParamWithFactor(factor).toMap();
    }


    /**
     * Takes everything before the first run of digits as the prefix, e.g. "NT$120" gives "NT$".
     * The first non-empty prefix is cached for all items until clear, so later arguments are
     * ignored. Leading digits store nothing, and with no digits the result is empty.
     */
    public String extractPriceSymbol(String currencyFormat) {
        if (!TextUtils.isEmpty(cachedPriceSymbol)) {
            return cachedPriceSymbol;
        }
        if (TextUtils.isEmpty(currencyFormat)) {
            return "";
        }
        java.util.regex.Pattern compile = java.util.regex.Pattern.compile(
                "-?\\d+"
        );

        java.util.regex.Matcher matcher = compile.matcher(currencyFormat);

        try {
            if (matcher.find()) {
                int start = matcher.start();
                // 判断是 数字在前 还是 数字在后
                if (start == 0) {
                    //数字在前
                    // do nothing
                } else {
                    //数字在后
                    cachedPriceSymbol = currencyFormat.substring(0, start);
                }
                return cachedPriceSymbol;
            }
        } catch (Throwable ex) {
        }
        return "";
    }

    public String getCurrencySymbol() {
        if (currency != null) {
            return currency.getSymbol();
        }
        return "";
    }

    /**
     * Test mode and an empty cache always count as expired; otherwise data expires 3,600,000 ms
     * after the last putItems.
     */
    public boolean isExpired() {
        if (testMode) {
            return true;
        }

        if (itemCache.isEmpty()) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        return currentTime - lastUpdateTime > CACHE_TTL_MS;
    }

    public void clear() {
        itemCache.clear();
        this.lastUpdateTime = 0;
        cachedPriceSymbol = "";
    }

    public void setTestMode(boolean enable) {
        this.testMode = enable;
    }

    private ConcurrentHashMap<String, GoogleItemData> itemCache = new ConcurrentHashMap<>();
    private long lastUpdateTime = 0;

    public void putItems(Map<String, GoogleItemData> googleItemDataMap) {
        // putAll merges, so ids missing from the new map stay cached, and each call restarts the
        // one-hour lifetime.
        itemCache.putAll(googleItemDataMap);
        lastUpdateTime = System.currentTimeMillis();
    }

    public static final int PRICE_MODE_SHORT = 1;
    public static final int PRICE_MODE_FULL = 2;

}
