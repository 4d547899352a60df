package com.tormelin.beandata.response.active;

import com.tormelin.beandata.response.LimitTimePopVo;

/**
 * A charge item that may carry a time-limited offer and its pop-up.
 */
public interface IActive2 {
    ActiveData getActiveData();

    default LimitTimePopVo getLimitPop() {
        return null;
    }

    default void clearLimitPop() {
    }

    default boolean hasOriginPrice() {
        return false;
    }

    default int getLimitTimeType() {
        return 0;
    }

    default int getChargeType() {
        return 0;
    }
}
