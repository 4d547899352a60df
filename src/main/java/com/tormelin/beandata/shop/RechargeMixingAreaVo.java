/*
 * Serializable item of a coin shop zone. Each entry has slots for a charge item, svip and vip
 * offers and a new-bonus card, plus a style int and a sensors data string.
 */
package com.tormelin.beandata.shop;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import java.io.Serializable;

public class RechargeMixingAreaVo implements Serializable {
    public ChargeItem_3707 chargeItem;
    public StoreSvipDto svip;
    public StoreSvipDto vip;
    public CardInfo newBonus;
    public String rechargeSensorsData;

    /**
     * This is the only accessor. The other fields are read directly.
     */
    public String getRechargeSensorsData() {
        return rechargeSensorsData;
    }
    public int style;
}
