/*
 * A recharge alert whose item is a bundle CardInfo.
 */
package com.tormelin.beandata.response.charge;

import com.tormelin.beandata.CardInfo;

public class ChargeAlertBundleData extends ChargeAlertData {
    public CardInfo item;
}
