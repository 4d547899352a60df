package com.fenberen.pay.google.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Purchases as JSON text for the pay-path reports.
 */
public final class ConverterUtils {
    private ConverterUtils() {
    }

    /**
     * A JSON array of the purchases' original JSON; "[]" for none.
     */
    public static String toPurchaseJson(List<Purchase> purchases) {
        JSONArray array = new JSONArray();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase == null) {
                    continue;
                }
                try {
                    array.put(new JSONObject(purchase.getOriginalJson()));
                } catch (Exception e) {
                    array.put(purchase.getOriginalJson());
                }
            }
        }
        return array.toString();
    }
}
