/*
 * A shop screen plus money and gift balances, lock and balance texts, and a user group int.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_200182 implements Serializable {
    public Response_20002_NewShopScreen newShopScreen;
    public int money;
    public int giftMoney;
    public String balanceNotEnough;
    public String lockNeedCoins;
    public int userGroup;
}
