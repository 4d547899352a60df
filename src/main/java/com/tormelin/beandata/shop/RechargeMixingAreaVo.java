package com.tormelin.beandata.shop;

import java.io.Serializable;

public class RechargeMixingAreaVo implements Serializable {
    public com.tormelin.beandata.response.ChargeItem_3707 chargeItem;
    public com.tormelin.beandata.response.StoreSvipDto svip;
    public com.tormelin.beandata.response.StoreSvipDto vip;
    public com.tormelin.beandata.CardInfo newBonus;
    public String rechargeSensorsData;

    public String getRechargeSensorsData() {
        return rechargeSensorsData;
    }
    public int style;
}
