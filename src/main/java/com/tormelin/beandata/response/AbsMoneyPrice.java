package com.tormelin.beandata.response;

import com.tormelin.beandata.response.active.ActiveData;
import com.tormelin.beandata.response.active.IActive2;
import com.tormelin.beandata.response.active.TopGroupData;

/**
 * A charge item with a price and an offer.
 */
public abstract class AbsMoneyPrice extends ActiveData implements IActive2, TopGroupData {
    public boolean isDefault;
    public String cornerMark;
    public int chargeType;
    public int limitTimeType;
    public float originPriceFactor;
    public LimitTimePopVo limitPop;

    /**
     * The price in the currency the server prices in.
     */
    public abstract float getActualPriceYuan();

    /**
     * Takes over the shared price and offer fields of another item, for a copy of it.
     */
    protected void copyPrice(AbsMoneyPrice source) {
        copyActive(source);
        isDefault = source.isDefault;
        cornerMark = source.cornerMark;
        chargeType = source.chargeType;
        limitTimeType = source.limitTimeType;
        originPriceFactor = source.originPriceFactor;
        limitPop = source.limitPop;
    }

    public float getOriginPriceFactor() {
        return originPriceFactor;
    }

    @Override
    public IActive2 getActiveData2() {
        return this;
    }

    @Override
    public String getCorner() {
        return cornerMark;
    }

    @Override
    public ActiveData getActiveData() {
        return this;
    }

    @Override
    public LimitTimePopVo getLimitPop() {
        return limitPop;
    }

    @Override
    public void clearLimitPop() {
        limitPop = null;
    }

    @Override
    public boolean hasOriginPrice() {
        return originPriceFactor > 0;
    }

    @Override
    public int getLimitTimeType() {
        return limitTimeType;
    }

    @Override
    public int getChargeType() {
        return chargeType;
    }
}
