/*
 * Base for price buttons that leaves each subclass to supply the item id and the button text. The
 * label comes from getButtonText through PriceHelper. The factor falls back to getDefaultFactor,
 * which PriceHelper fixes at 1, and the subtitle is empty. getRequestData wraps these hooks in a
 * LocalPriceRequest.
 */
package com.tormelin.local.price;

import pricerequest.LocalPriceRequest;
import androidx.annotation.NonNull;

public abstract class AbstractPriceItem implements PriceOption {

    /**
     * label
     */
    @Override
    public String getLabel() {
        return PriceHelper.getButtonText(this);
    }

    /**
     * default-factor
     */
    @Override
    public float getFactor() {
        return PriceHelper.getFactor(this);
    }

    /**
     * 默认系数
     */
    @Override
    public float getDefaultFactor() {
        return PriceHelper.getDefaultFactor(this);
    }

    /**
     * sub-label
     */
    @Override
    public String getSubtitle() {
        return PriceDefaults.getDefaultSubtitle(this);
    }

    // ===================== LocalPriceRequest =====================

    /**
     * 是否启用
     */
    protected boolean isRequestEnabled() {
        return false;
    }

    /**
     * @return 默认空
     */
    @NonNull
    protected String getRequestAction() {
        return "";
    }

    @Override
    public LocalPriceRequest getRequestData() {
        // Builds a new object on each call that asks the item on every read, so it follows the
        // item's current answers. It is disabled with an empty action unless a subclass overrides
        // isRequestEnabled and getRequestAction.
        return new LocalPriceRequest() {
            @Override
            public boolean isEnabled() {
                return AbstractPriceItem.this.isRequestEnabled();
            }

            @NonNull
            @Override
            public String getAction() {
                return AbstractPriceItem.this.getRequestAction();
            }

            @NonNull
            @Override
            public String getItemId() {
                // A null item id becomes an empty string to honour @NonNull.
                String itemId = AbstractPriceItem.this.getItemId();
                return itemId == null ? "" : itemId;
            }

            @Override
            public float getFactor() {
                // Uses the default factor, not getFactor, so an override of getFactor does not
                // reach the request.
                return AbstractPriceItem.this.getDefaultFactor();
            }
        };
    }


    /**
     * 默认 0
     */
    @Override
    public int getCode() {
        return 0;
    }
}
