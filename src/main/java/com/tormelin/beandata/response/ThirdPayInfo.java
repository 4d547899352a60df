/*
 * One third-party pay option: icons, tip, pay URL and parameters, code, minimum amount as float,
 * channel, H5 flag and page type.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class ThirdPayInfo implements Serializable {
    public int uiStyle;
    public String imgUrlBlack;
    public String imgUrl;
    public String tip;
    public String payUrl;
    public String payParam;
    public int code;
    public String pmId;
    public float minMoney;
    public String payment_Channel;
    public boolean isH5;
    public int payLinkPageType;
    public String thirdPaymentUrl;
}
