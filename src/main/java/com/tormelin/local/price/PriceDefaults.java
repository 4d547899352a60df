/*
 * Fallback values for price items: an empty subtitle and a null request, whatever option is
 * passed.
 */
package com.tormelin.local.price;

import pricerequest.LocalPriceRequest;

public final class PriceDefaults {

    public static String getDefaultSubtitle(PriceInfo option) {
        return "";
    }

    public static LocalPriceRequest getDefaultRequestData(PriceInfo option) {
        return null;
    }
}
