/*
 * Serializable flat answer made of strings and one int status: links, button text, tips, coin and
 * discount strings, user balances and a track position, with no behaviour.
 */
package com.tormelin.beandata.batchchapter;

import java.io.Serializable;

public class Response_40122 implements Serializable {
    public String href;
    public String btnstr;
    public String tips;
    public String coins;
    public String origin_coin;
    public String discountstr;
    public String tochargelink;
    public int status;
    public String usercoins;
    public String giftmoney;
    public String trackposition;
}
