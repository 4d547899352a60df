/*
 * Six display strings: gift effect and icon, author image, nick and thank remark, and fanValueStr.
 */
package com.tormelin.beandata.gift;

import java.io.Serializable;

public class Response400102 implements Serializable {
    public String giftEffect;
    public String giftIcon;
    public String authorImg;
    public String authorNick;
    public String authorThankRemark;
    public String fanValueStr;
}
