package com.fenberen.pay.google.billing.local;

import com.android.billingclient.api.ProductDetails;

/**
 * Result of a product lookup: the billing response code and the product, or null.
 */
public interface IProductSearchResult {
    void onSearchComplete(int responseCode, ProductDetails details);
}
