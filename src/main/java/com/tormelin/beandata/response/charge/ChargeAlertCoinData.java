/*
 * A recharge alert whose item is a coin ChargeItem_3707.
 */
package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.response.ChargeItem_3707;

public class ChargeAlertCoinData extends ChargeAlertData {
    public ChargeItem_3707 item;
}
