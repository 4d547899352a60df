package com.tormelin.beandata.response.active;

import com.tormelin.beandata.response.StraightDownDto;
import com.tormelin.beandata.response.ThirdSealVo;

/**
 * What the top corner of a charge item shows: its offer, seal, corner text, percent and tip.
 */
public interface TopGroupData {
    IActive2 getActiveData2();

    default ThirdSealVo getSealData() {
        return null;
    }

    default String getCorner() {
        return null;
    }

    default String getPercent() {
        return null;
    }

    default StraightDownDto getStraightDown() {
        return null;
    }

    default String getTipStr() {
        return null;
    }

    default boolean isTipNewStyle() {
        return false;
    }
}
