/*
 * Serializable link, discount text and two int coin amounts.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class BuyOutPriceInfo implements Serializable {
    public String href;
    public String discountStr;
    public int coins;
    public int origin_Coin;
}
