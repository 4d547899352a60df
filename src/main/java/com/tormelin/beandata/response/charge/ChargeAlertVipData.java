/*
 * A recharge alert whose item is a subscription StoreSvipDto.
 */
package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.response.StoreSvipDto;

public class ChargeAlertVipData extends ChargeAlertData {
    public StoreSvipDto item;
}
