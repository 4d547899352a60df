/*
 * One record: a giftIcon, a nick and a giftTitle.
 */
package com.tormelin.beandata.gift;

import java.io.Serializable;

public class ResponseRecord400101 implements Serializable {
    public String giftIcon;
    public String nick;
    public String giftTitle;
}
