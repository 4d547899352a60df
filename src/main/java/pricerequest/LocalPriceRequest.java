package pricerequest;

import androidx.annotation.NonNull;

/**
 * What a price button asks of the local (store) price: the store item, the offer tag to look up
 * (empty for none), whether any tagged offer may be used, and the factor for the plain price.
 */
public interface LocalPriceRequest {
    boolean isEnabled();

    @NonNull
    String getAction();

    @NonNull
    String getItemId();

    float getFactor();
}
